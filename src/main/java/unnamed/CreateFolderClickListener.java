/*
 * Handles the confirm button of the folder-creation dialog in the file chooser. The typed name is
 * trimmed and checked with FileNameValidator, and an invalid name shows an error toast. Otherwise
 * the absolute path from m() and the name are joined with "/" and passed to f.d, and mkdir is
 * called on the result. Success shows a done toast and calls o with m(); a false result from mkdir
 * shows a cannot-create toast naming the folder.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralatro.anyvideoconvg.R;

import group.pals.android.lib.ui.filechooser.FileChooserActivity;

public class CreateFolderClickListener implements DialogInterface.OnClickListener {
    public final FileChooserActivity creat_folderactiv;
    public final EditText creat_folderinput;

    public CreateFolderClickListener(FileChooserActivity creat_folderactiv, EditText creat_folderinput) {
        this.creat_folderactiv = creat_folderactiv;
        this.creat_folderinput = creat_folderinput;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        String str = this.creat_folderinput.getText().toString().trim();
        if (!FileNameValidator.isValid(str)) {
            CoroutineIntrinsics.showToast(this.creat_folderactiv, this.creat_folderactiv.getString(R.string.afc_pmsg_filename_is_invalid, str), 0);
        } else if (this.creat_folderactiv.f.d(String.format("%s/%s", this.creat_folderactiv.m().getAbsolutePath(), str)).mkdir()) {
            CoroutineIntrinsics.showToast(this.creat_folderactiv, this.creat_folderactiv.getString(R.string.afc_msg_done), 0);
            FileChooserActivity fileChooserActivity = this.creat_folderactiv;
            fileChooserActivity.o(fileChooserActivity.m(), null, null);
        } else {
            CoroutineIntrinsics.showToast(this.creat_folderactiv, this.creat_folderactiv.getString(R.string.afc_pmsg_cannot_create_folder, str), 0);
        }
    }
    
}
