/*
 * Handles the second button of the upgrade dialog. When built with the force flag and the fragment
 * still has an activity, it finishes that activity, waits half a second and ends the process; in
 * every other case it just dismisses the fragment's current exitDialog.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
	final MoreFragment owner;
	private final boolean shouldExit;

	ExitDialogClickListener(MoreFragment moreview, boolean flag) {
		owner = moreview;
		shouldExit = flag;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		// a forced upgrade that is declined closes the app
		if (shouldExit) {
			if (owner.getActivity() != null) {
				owner.getActivity().finish();
				try {
					Thread.sleep(500L);
				} catch (InterruptedException e) {
				}
				System.exit(0);
			} else {
				owner.exitDialog.dismiss();
			}
		} else {
			owner.exitDialog.dismiss();
		}
	}
}
