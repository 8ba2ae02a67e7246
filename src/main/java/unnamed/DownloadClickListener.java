/*
 * Handles the download button: re-enables automatic checks, records now as the last check time,
 * starts the APK download into the update directory and closes the prompt.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.Date;

final class DownloadClickListener implements DialogInterface.OnClickListener {
	final UpdateChecker owner;
	private final String apkUrl;

	DownloadClickListener(UpdateChecker owner, String apkUrl) {
		this.owner = owner;
		this.apkUrl = apkUrl;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		UpdatePrefs.getInstance(owner.context).setCheckDisabled(false);
		UpdatePrefs.getInstance(owner.context).setLastCheckTime(new Date());
		// The URL was captured when the prompt was built, so later changes to owner.apkUrl do not
		// affect this download.
		DownloadInfo downloadInfo = new DownloadInfo(apkUrl, AppConstants.updateDir, owner.request, owner.resources);
		DownloadNotifier.getInstance(owner.context).startDownload(downloadInfo);
		dialog.dismiss();
	}
}
