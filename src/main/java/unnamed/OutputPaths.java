package unnamed;

import android.os.Vibrator;

import java.util.ArrayList;

/**
 * The app's shared state: the folders that launchScreenActivity.prepareStorage sets (each ends
 * with "/"), the premium flag that only a purchase sets, and the conversion queue that mainList
 * creates.
 */
public class OutputPaths {

    /** Converted and edited videos: the app's folder under Documents. */
    public static String videoOutputFolder;
    /** Converted and extracted audio: the app's folder under Music. */
    public static String audioOutputFolder;
    /** Temporary files, frames and thumbnails: the app's tmp folder. */
    public static String tempFolder;

    /** True once the premium purchase is known; billing never says so otherwise. */
    public static boolean isPremium = false;

    public static String defaultTimeLabel = "00:00:00.00";

    public static Vibrator vibrator;

    /** The tasks behind taskQueue, in the order they were added. */
    public static ArrayList<ConvertTask> conversionList;
    public static ConvertListAdapter taskQueue;
}
