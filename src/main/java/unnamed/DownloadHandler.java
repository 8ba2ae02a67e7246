/*
 * Reads the dialog's progress bar on each message 0 and copies its state into the dialog's percent
 * and number text views; every other message is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import com.baidu.vslib.download.DownloadDialog;

/**
 * Message 0 writes the progress bar's state as text: the percent, and the bytes so far of the
 * whole.
 */
public final class DownloadHandler extends Handler {
    final DownloadDialog dialog;

    public DownloadHandler(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what != 0) {
            return;
        }
        ProgressBar bar = DownloadDialog.getProgressBar(dialog);
        int max = bar.getMax();
        int progress = bar.getProgress();
        // 100L makes the product a long so large byte counts do not overflow: 30,000,000 of
        // 60,000,000 gives 50. A max of zero shows 0%.
        int percent = max > 0 ? (int) (100L * progress / max) : 0;
        DownloadDialog.getPercentView(dialog).setText(percent + "%");
        DownloadDialog.getNumberView(dialog).setText(
                AppUtils.formatSize(progress) + "/" + AppUtils.formatSize(max));
    }
}
