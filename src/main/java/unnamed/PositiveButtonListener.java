/*
 * Hide button of the DownloadDialog: it only calls finish on the dialog, leaving the download
 * itself untouched.
 */
package unnamed;

import android.view.View;

import com.baidu.vslib.download.DownloadDialog;

/**
 * Hide: closes the dialog while the download goes on; onStop hands the progress back to the
 * notification.
 */
public final class PositiveButtonListener implements View.OnClickListener {
    final DownloadDialog dialog;

    public PositiveButtonListener(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.finish();
    }
}
