/*
 * Takes the frame at 2 seconds of the video, scaled to 266x150, into a temp JPEG off the UI
 * thread. On the UI thread it then becomes the mediainfo screen's header background, the header
 * animation starts and the file is deleted. When no frame comes out, the header is left as it was.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.dralatro.anyvideoconvg.infomedia.mediainfo;

import java.io.File;

public class ThumbnailLoader extends Thread{
    public final mediainfo activity;
    public final String path;

    public ThumbnailLoader(mediainfo activity,String path){
        this.activity=activity;
        this.path=path;
    }

    @Override
    public void run(){
        
        // An empty name gives a fresh random file name; "" comes back when ffmpeg fails or writes
        // an empty image.
        String thumbPath = FrameExtractor.extractFrame(path, 2000L, "266x150", "", false);
        if(thumbPath.length() > 0){
            try {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeFile(thumbPath, options);
                        activity.headerImage.setBackground(new BitmapDrawable(activity.getResources(), bitmap));
                        mediainfo.startHeaderAnimation(activity);
                        // Deleted only after decoding, because extractFrame leaves the image to
                        // its caller.
                        new File(thumbPath).delete();
                    }
                });
            }
            catch(Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
