/*
 * Cancels the version-check task and interrupts its worker thread when the progress dialog is
 * cancelled.
 */
package unnamed;

import android.content.DialogInterface;

final class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final CheckVersionTask task;

	ProgressCancelListener(CheckVersionTask task) {
		this.task = task;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
