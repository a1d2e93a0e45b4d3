package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.dralatro.anyvideoconvg.infomedia.mediainfo;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Confirm button of the ringtone permission dialog: closes it and opens the system screen where
 * the user lets this app write the settings.
 */
public final class WriteSettingsListener implements SweetAlertDialog.OnSweetClickListener {

    public final mediainfo activity;

    public WriteSettingsListener(mediainfo activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
