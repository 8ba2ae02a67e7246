/*
 * Handles the decline button of the update prompt.
 */
package unnamed;

import android.content.DialogInterface;

final class NeverAskClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;

	NeverAskClickListener(UpdateChecker owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Only automatic checks set the flag, which stretches the next automatic interval from 24
		// to 72 hours.
		if (owner.silent) {
			UpdatePrefs.getInstance(owner.context).setCheckDisabled(true);
		}
		dialog.dismiss();
	}
}
