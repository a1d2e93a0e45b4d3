/*
 * Click listener that reveals the layoutoption LinearLayout inside layoutView and hides textView.
 * It only ever shows the options and never hides them again.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.trimvideo.extractMP3Activity;

public class OptionToggleListener implements View.OnClickListener {
        public final extractMP3Activity activity;
        public final View layoutView;
        public final TextView textView;

        public OptionToggleListener(extractMP3Activity activity, View layoutView, TextView textView) {
            this.activity = activity;
            this.layoutView = layoutView;
            this.textView = textView;
            
        }

        @Override
        public void onClick(View v) {
            try {
                // The layout is looked up on every click. If it is missing, the call to
                // setVisibility throws before textView is hidden, and the exception is printed.
                LinearLayout layoutsettings = layoutView.findViewById(R.id.layoutoption);
                layoutsettings.setVisibility(View.VISIBLE);
                textView.setVisibility(View.GONE);
                 
            } catch (Exception e) {
                 e.printStackTrace();
            }  
        }
    }
