/*
 * Handles gestures on the file chooser's list. Fling, single tap and long press are ignored, and
 * only a double tap can act. The double tap is matched to a list row by hit-testing the visible
 * child views. Depending on the activity's j flag, the matched file's name either goes into the
 * activity's text view and to its static e, or the file itself is handed to activity.j.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;
import group.pals.android.lib.ui.filechooser.services.FileProviderService;

public class FileChooserGestureListener extends GestureDetector.SimpleOnGestureListener {

    public FileChooserGestureListener(FileChooserActivity activity) {
        super();

        this.activity = activity;
    }

    public final FileChooserActivity activity;

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        return false;}

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The activity flags k and i both gate the gesture: if k is false or i is true, the tap is
        // left unconsumed.
        if (!activity.k) return false;
        if (activity.i) {
            return false;
        }

        //:::DETECT THE ITEM AT THE TOUCHED POINT
        final float x = e.getX();
        final float y = e.getY();
        int pos = -1;
        Rect hit = new Rect();
        // Child indices count from the first visible row, so a match is offset by
        // getFirstVisiblePosition below. pos stays -1 when no child contains the point.
        for (int i = 0; i < activity.s.getChildCount(); i++) {
            activity.s.getChildAt(i).getHitRect(hit);

            if (hit.contains((int) x, (int) y)) {
                pos = i;

                break;
            }
        }
        //the item at the point
        Object item = null;
        if (pos >= 0)
            item = activity.s.getItemAtPosition(pos + activity.s.getFirstVisiblePosition());

        // A miss leaves item null, which also fails instanceof, so misses and non-FileListItem
        // rows return false together.
        if (!(item instanceof FileListItem)) return false;
        final FileListItem fli = (FileListItem) item;

        //do nothing if we click on a directory in FilesOnly mode
        if (fli.file.isDirectory()
                && FileProviderOptions.ChooserMode.FilesOnly.equals(((FileProviderService) activity.f).h))

        {                return false;}

        // When j is set, only regular files are accepted and a directory falls through to return
        // false. Otherwise any file or directory goes to activity.j.
        if (activity.j) {
            if (fli.file.isFile()) {
                //show the name of the double-tapped file
                activity.v.setText(fli.file.getName());

               FileChooserActivity.e(activity, fli.file.getName());

                return true;
            }
        } else {
            activity.j(fli.file);

            return true;
        }
        return false;
    }
}
