/*
 * Runs frame extraction off the UI thread: run passes the path and a scaled time to FrameExtractor
 * and, when a non-empty output path comes back, posts a FrameLoader to the activity's UI thread
 * together with the saved crop rectangle.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.graphics.Rect;

import unnamed.FrameExtractor;

public class CropWorker extends Thread {

    public final cropActivity activity;
    public final String path;
    public final int seconds;
    public final Rect rect;

    public CropWorker(cropActivity activity, String path, int seconds, Rect rect)
    {
        this.activity = activity;
        this.path = path;
        this.seconds = seconds;
        this.rect = rect;
    }


    @Override
    public void run()
    {
        // seconds is multiplied by 1000, so 3 becomes 3000; an empty result means nothing is
        // posted to the activity.
        String pathOut = FrameExtractor.extractFrame(path, seconds * 1000, "", "", true);

        if (pathOut.length() > 0) {
            try
            {
                activity.runOnUiThread(new FrameLoader(this, pathOut));
            }catch (Exception ex)
            {
                ex.printStackTrace();
                return;
            }

        }

    }



}
