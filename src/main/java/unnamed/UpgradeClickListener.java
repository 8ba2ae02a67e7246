/*
 * Handles the upgrade dialog's first button. It builds an UpgradeWrapper for the fragment's
 * activity and starts an UpgradeDownloadTask with that wrapper's downloadUrl.
 */
package unnamed;

import android.content.DialogInterface;

final class UpgradeClickListener implements DialogInterface.OnClickListener {
	final MoreFragment owner;

	UpgradeClickListener(MoreFragment moreview) {
		owner = moreview;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		UpgradeWrapper mUpgradeWrapper = new UpgradeWrapper(
				owner.getActivity());
		UpgradeDownloadTask task = new UpgradeDownloadTask(mUpgradeWrapper);
		task.execute(mUpgradeWrapper.downloadUrl);
	}
}
