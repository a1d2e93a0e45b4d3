package unnamed;

import com.dralatro.anyvideoconvg.videoEditor.addAudioActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The progress dialog's Cancel button: stops ffmpeg before the dialog is dismissed.
 */
public class AddAudioCancelListener implements SweetAlertDialog.OnSweetClickListener {
    public final addAudioActivity activity;

    public AddAudioCancelListener(addAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        activity.trackHelper.cancel();
        activity.progressDialog.dismiss();
    }
}
