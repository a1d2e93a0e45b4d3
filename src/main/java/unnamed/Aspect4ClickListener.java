/*
 * Connects one resizer dialog button to resizerDialog.applyAspectRatio with the fixed option 4,
 * passing the dialog held since construction on each click.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.resize.resizerDialog;

/**
 * Exceptions from applyAspectRatio are printed and not rethrown.
 */
public class Aspect4ClickListener implements android.view.View.OnClickListener {
  public final resizerDialog dialog;

  public Aspect4ClickListener(resizerDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    try {
      resizerDialog.applyAspectRatio(dialog, 4);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
