/*
 * Runs on a background thread to pull a 266x150 frame from the video at filePath into an image
 * file. It then hops to the UI thread to paint that image as the background of the activity's
 * collapsing toolbar. The two constructors differ only in which field of the launching screen
 * supplies the path. The thread must be started with start(), not run(), for the frame extraction
 * to stay off the UI thread.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.optionconvert;
import com.dralatro.anyvideoconvg.optionzip;

import java.io.File;

public class ActivityIconLoader extends Thread {
    public final Activity activity;
    public final String filePath;

    public ActivityIconLoader(optionconvert activity) {
        this.activity = activity;
        this.filePath = activity.filePath;
    }

    public ActivityIconLoader(optionzip activity) {
        this.activity = activity;
        this.filePath = activity.inputPath;
    }

    @Override
    public void run() {

        // A one-element array is used so the anonymous Runnable below can read a value assigned
        // after the array is created, since captured locals must be effectively final.
        final String split[] = new String[] {""};
        split[0] = FrameExtractor.extractFrame(filePath, 2000L, "266x150", "", false);

        // An empty result means no frame file was produced, so the toolbar keeps its current
        // background.
        if (split[0].length()>0)
        {

            try {

                // The decode, the toolbar update and the file removal are posted to the UI thread
                // because views may only be touched there.
                activity.runOnUiThread(new Runnable() {

                    public void run() {


                        final BitmapFactory.Options options = new BitmapFactory.Options();

                        final Bitmap bitmap = BitmapFactory.decodeFile(split[0], options);

                        CollapsingToolbarLayout collapsingToolbar =
                                (CollapsingToolbarLayout) activity.findViewById(R.id.toolbar_layout);
                        Drawable dr=new BitmapDrawable(activity.getResources(), bitmap);
                        collapsingToolbar.setBackground(dr);

                        // Once decodeFile has returned, the bitmap lives in memory and no longer
                        // needs the image file, so the file is removed.
                        File f2=new File(split[0]);
                        f2.delete();

                    }
                });
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
