/*
 * Forwards each click, together with the clicked view, to end_less on the trimdealerminimal the
 * listener was built with.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.videoEditor.trimdealerminimal;

public class TrimEndClickListener implements android.view.View.OnClickListener {
  public final trimdealerminimal trimDealer;

  public TrimEndClickListener(trimdealerminimal trimDealer) {
    this.trimDealer = trimDealer;
  }

  @Override
  public void onClick(View v) {
    trimDealer.end_less(v);
  }
}
