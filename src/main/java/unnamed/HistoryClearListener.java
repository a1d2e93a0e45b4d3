/*
 * Dialog click handler that cancels the dialog and then clears the given history, whatever button
 * index is passed.
 */
package unnamed;

import android.content.DialogInterface;

import group.pals.android.lib.ui.filechooser.utils.history.History;

public final class HistoryClearListener implements DialogInterface.OnClickListener {

	public final History history;

	public HistoryClearListener(History history) {
		this.history = history;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		this.history.clear();
	}
}
