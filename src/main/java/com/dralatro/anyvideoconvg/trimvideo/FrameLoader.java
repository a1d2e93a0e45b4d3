/*
 * Runs on the UI thread after CropWorker: decodes the image file at path, stores the bitmap as the
 * activity's current one, shows it in the crop view with the worker's rectangle, then deletes the
 * file.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class FrameLoader implements Runnable {

    public final CropWorker worker;
    public final String path;

    public FrameLoader(CropWorker worker, String path)
    {
        this.worker = worker;
        this.path = path;
    }


    @Override
    public void run()
    {

        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        this.worker.activity.currentBitmap = bitmap;

        this.worker.activity.cropView.setImageBitmap(bitmap);
        this.worker.activity.cropView.setCropRect(worker.rect);

        File file = new File (path);
        // Deletion comes only after decoding, because the bitmap already holds the pixels by then.
        file.delete();

    }


}
