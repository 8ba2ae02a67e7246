/*
 * Filters broadcasts by their downloadInfo_id extra against the dialog's current DownloadInfo,
 * then dispatches on the action. Progress goes to updateProgress, a positive file size sets the
 * bar's maximum, and the finish action dismisses the dialog.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.vslib.download.DownloadDialog;

/**
 * Takes DownloadTask's broadcasts for the dialog's own download: bytes so far, the file size, and
 * the end.
 */
public final class DownloadReceiver extends BroadcastReceiver {
    final DownloadDialog dialog;

    public DownloadReceiver(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        DownloadInfo info = DownloadDialog.getDownloadInfo(dialog);
        int id = intent.getIntExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", 0);
        // A missing id reads as 0, and a dialog with no download yet drops everything, so
        // broadcasts for other downloads never move this bar.
        if (info == null || id != info.id) {
            return;
        }
        String action = intent.getAction();
        if ("com.baidu.vslib.download.download_dialog.update_dialog_progressbar".equals(action)) {
            dialog.updateProgress(intent.getIntExtra("com.baidu.vslib.download.intent_extra.rate", 0));
        } else if ("com.baidu.vslib.download.download_dialog.set_file_size".equals(action)) {
            int size = intent.getIntExtra("com.baidu.vslib.download.intent_extra.file_size", 0);
            // A size of 0 or less, which is also the default when the extra is missing, leaves the
            // maximum as it was.
            if (size > 0) {
                DownloadDialog.applyMaxProgress(dialog, size);
            }
        } else if ("com.baidu.vslib.download.download_dialog.finish_dialog".equals(action)) {
            DownloadDialog.dismissDialog(dialog);
        }
    }
}
