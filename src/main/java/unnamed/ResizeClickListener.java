/*
 * Opens the resize dialog from either the zip or the convert options screen. It passes along the
 * video size text currently shown on that screen. Each constructor takes the screen's own media
 * info field, which may be null.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dralatro.anyvideoconvg.R;
import com.dralatro.anyvideoconvg.metadataRetriever;
import com.dralatro.anyvideoconvg.optionconvert;
import com.dralatro.anyvideoconvg.optionzip;
import com.dralatro.anyvideoconvg.resize.resizerDialog;

public class ResizeClickListener implements View.OnClickListener {
    public final Activity activity;
    public final metadataRetriever metadata;


    /**
     * Takes the metadata field from the zip screen.
     */
    public ResizeClickListener(optionzip activity) {
        this.activity = activity;
        this.metadata = activity.metadata;
    }

    /**
     * Takes the mediaInfo field from the convert screen.
     */
    public ResizeClickListener(optionconvert activity) {
        this.activity = activity;
        this.metadata = activity.mediaInfo;
    }

    public void onClick(View view) {
        try {
            // The size comes from the text shown on screen, not from the metadata.
            TextView textView = activity.findViewById(R.id.textVideoSize);
            String videoSize = textView.getText().toString();

            resizerDialog dialog = new resizerDialog();

            // Both branches show the same dialog with the same arguments.
            if (this.metadata == null) {
                View contentView = this.activity.findViewById(android.R.id.content);
                this.activity.findViewById(android.R.id.content);
                dialog.showDialog(this.activity, contentView, videoSize);
            } else {
                View contentView = this.activity.findViewById(android.R.id.content);
                this.metadata.getResolution();
                this.activity.findViewById(android.R.id.content);
                dialog.showDialog(this.activity, contentView, videoSize);
            }

        } catch (Exception ex) {
            // Any failure, such as the size view not being present in the layout, is only printed
            // and no dialog opens.
            ex.printStackTrace();
        }

    }

}
