/*
 * Cancel button of the DownloadDialog. It flags the running task to stop, asks the download
 * manager to cancel the download, and dismisses the dialog.
 */
package unnamed;

import android.view.View;

import com.baidu.vslib.download.DownloadDialog;

/**
 * Cancel: stops the download task, removes its notification and closes the dialog.
 */
public final class NegativeButtonListener implements View.OnClickListener {
    final DownloadDialog dialog;

    public NegativeButtonListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        DownloadInfo info = DownloadDialog.getDownloadInfo(dialog);
        if (info.downloadTask != null) {
            // Only sets the flag. With no task yet, the cancel and dismiss below still run.
            info.downloadTask.stopRequested = true;
        }
        DownloadDialog.getDownloadManager(dialog).cancelDownload(info);
        DownloadDialog.dismissDialog(dialog);
    }
}
