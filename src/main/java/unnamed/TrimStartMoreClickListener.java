/*
 * Click handler that forwards each click on its view to the trim dealer's start_more, passing the
 * clicked view along.
 */
package unnamed;

import android.view.View;

import com.dralatro.anyvideoconvg.videoEditor.trimdealerminimal;

public class TrimStartMoreClickListener implements android.view.View.OnClickListener {
  public final trimdealerminimal trimDealer;

  public TrimStartMoreClickListener(trimdealerminimal trimDealer) {
    this.trimDealer = trimDealer;
  }

  @Override
  public void onClick(View v) {
    trimDealer.start_more(v);
  }
}
