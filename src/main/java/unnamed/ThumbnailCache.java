package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The video library's thumbnails: rows queue a load for their ImageView on the UI thread, one
 * background thread reads the media store's thumbnail of each video id, and the UI thread caches it
 * by id and shows it, unless the row has since been bound to another video.
 */
public class ThumbnailCache {

    public static Activity activity;
    public static ThumbnailCache instance;

    public LinkedList<PendingLoad> pendingLoads = new LinkedList<PendingLoad>();
    public HashMap<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();
    /** The video id each view waits for. */
    public final WeakHashMap<ImageView, String> wanted = new WeakHashMap<ImageView, String>();
    public final ExecutorService loader = Executors.newSingleThreadExecutor();

    public static synchronized ThumbnailCache getInstance() {
        if (instance == null) {
            instance = new ThumbnailCache();
        }
        return instance;
    }

    public class PendingLoad implements Runnable {
        public final ImageView view;
        public final String id;
        public final BitmapFactory.Options options;
        /** True for the mini thumbnail, false for the micro one. */
        public final boolean mini;
        public final Activity owner = activity;

        public PendingLoad(ImageView view, String id, BitmapFactory.Options options, boolean mini) {
            this.view = view;
            this.id = id;
            this.options = options;
            this.mini = mini;
        }

        @Override
        public void run() {
            final Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(owner.getContentResolver(),
                    Long.parseLong(id), mini ? MediaStore.Video.Thumbnails.MINI_KIND
                            : MediaStore.Video.Thumbnails.MICRO_KIND, options);
            if (bitmap != null) {
                owner.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        thumbnails.put(id, bitmap);
                        if (id.equals(wanted.get(view))) view.setImageBitmap(bitmap);
                    }
                });
            }
        }
    }

    /** Hands the queued loads to the loading thread; called on the UI thread. */
    public void processPending() {
        while (!pendingLoads.isEmpty()) {
            PendingLoad load = pendingLoads.removeFirst();
            wanted.put(load.view, load.id);
            loader.execute(load);
        }
    }
}
