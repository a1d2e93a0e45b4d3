/*
 * Cancels the wrapped ImportTask, passing true to its cancel call, whenever the dialog this
 * listener is attached to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

public class CancelTaskListener implements DialogInterface.OnCancelListener {
    public final ImportTask cancel_task;


    public CancelTaskListener(ImportTask cancel_task) {
        this.cancel_task = cancel_task;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        this.cancel_task.cancel(true);
    }
}
