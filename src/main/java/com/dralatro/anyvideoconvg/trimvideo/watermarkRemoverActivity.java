/*
 * Reloads a video frame into the crop view while keeping the user's crop selection; a DecodeThread
 * extracts the frame and a DecodeRunnable shows it on the UI thread.
 */
package com.dralatro.anyvideoconvg.trimvideo;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

public class watermarkRemoverActivity extends AppCompatActivity {

    public CropImageView cropView;
    public boolean removing;

    public Bitmap bitmap;
    public String filePath;
    public View container;
    public int frameSecond;
    public ImageButton undoButton;
    public ImageButton redoButton;

    public watermarkRemoverActivity() {

    }

    public void removeWatermark(final String path, int seconds) {
        try {
            
        	// Read before the thread starts, so the same rectangle is re-applied once the new
        	// frame is displayed.
        	Rect cropped = cropView.getCropRect();
        	
            File videoFile = new File(path);

            Uri.parse(videoFile.toString());

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();

            // A file that cannot be opened throws here, so the thread is never started.
            retriever.setDataSource(videoFile.getAbsolutePath());
            
            DecodeThread thread = new DecodeThread(this, path, seconds, cropped);

            thread.start();

            retriever.release();
            
        }
        catch( Exception e ) {
            e.printStackTrace();
        }
    }
}
