/*
 * Runs on the UI thread once a frame file exists: decodes it, hands the bitmap to the activity and
 * its crop view, re-applies the crop rectangle carried by the thread, then deletes the file.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class DecodeRunnable implements Runnable {

	public final DecodeThread thread;
	public final String framePath;
	
	public DecodeRunnable(DecodeThread decodeThread, String path) {
		thread = decodeThread;
		framePath = path;
	}

	@Override
	public void run() {
		
		BitmapFactory.Options options = new BitmapFactory.Options();

	    Bitmap bitmap = BitmapFactory.decodeFile( framePath, options);
		
	    thread.activity.bitmap = bitmap;
        
		thread.activity.cropView.setImageBitmap(thread.activity.bitmap);
		
		thread.activity.cropView.setCropRect( thread.cropRect);
        
        (new File( framePath )).delete();
	}
}
