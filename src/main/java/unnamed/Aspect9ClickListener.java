/*
 * Each click calls resizerDialog.applyAspectRatio with the held dialog and option 9; an exception
 * is printed and the click returns normally.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.resize.resizerDialog;

public class Aspect9ClickListener implements View.OnClickListener {
        public final resizerDialog dialog;

        public Aspect9ClickListener(resizerDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                resizerDialog.applyAspectRatio(dialog, 9);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
