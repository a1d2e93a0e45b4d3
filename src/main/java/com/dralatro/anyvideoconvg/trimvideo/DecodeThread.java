/*
 * Background thread that extracts one video frame at a given second and posts a DecodeRunnable to
 * the activity's UI thread, carrying the crop rectangle captured before extraction began.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.graphics.Rect;

import unnamed.FrameExtractor;

public class DecodeThread extends Thread {

	public final watermarkRemoverActivity activity;
	public final String path;
	public final int seconds;
	public final Rect cropRect;
	
	public DecodeThread(watermarkRemoverActivity owner, String file, int time, Rect cropped) {
		activity = owner;
		path = file;
		
		seconds = time;
		
		cropRect = cropped;
	}
	
	@Override
    public void run() {

        final String cutPath = FrameExtractor.extractFrame(path, seconds * 1000, "", "", true );

        // An empty path means extraction produced nothing, so no UI update is posted and the crop
        // view keeps its current image.
        if( cutPath.length() > 0 ) {
            try {

                activity.runOnUiThread( new DecodeRunnable( this, cutPath ) );

            }
            catch( Exception e) {
                e.printStackTrace();
            }
        }
    }
}
