package unnamed;

import com.dralatro.anyvideoconvg.trimvideo.extractGIFActivity;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The progress dialog's Cancel button: stops the GIF task before the dialog is dismissed.
 */
public class ExtractCancelListener implements SweetAlertDialog.OnSweetClickListener {
    public final extractGIFActivity activity;

    public ExtractCancelListener(extractGIFActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog sweetAlertDialog) {
        activity.gifTask.cancel();
        extractGIFActivity.progressDialog.dismiss();
    }
}
