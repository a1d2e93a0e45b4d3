/*
 * Handles a tap on a dialog list: it closes the dialog, takes the integer stored at the tapped
 * position in choices and starts a LoadingTask for the host with it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dralatro.anyvideoconvg.R;

public final class DialogItemClickListener implements AdapterView.OnItemClickListener {
    public final AlertDialog dialog;
    public final ConversionHost host;
    public final Integer[] choices;

    public DialogItemClickListener(AlertDialog dialog, ConversionHost host, Integer[] choices) {
        this.dialog = dialog;
        this.host = host;
        this.choices = choices;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.dismiss();
        ConversionHost host = this.host;
        // position indexes choices directly, so the array must follow the list's order; a null
        // entry throws on unboxing.
        int intValue = choices[position];
        // The host must be a ConversionHostImpl, whose view supplies the Context for the task.
        ConversionHostImpl impl = (ConversionHostImpl) host;
        if (impl == null) { throw null; }
        new LoadingTask(impl, impl.view.getContext(), R.string.afc_msg_loading, false, intValue).execute(new Void[0]);
    }
}
