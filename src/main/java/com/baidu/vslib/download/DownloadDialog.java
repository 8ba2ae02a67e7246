/*
 * Shows one download task's progress in an activity with no title bar. The task is looked up by an
 * id taken from the starting intent. When no task is found, the notification with that id is
 * cancelled and the activity closes at once. Otherwise the layout and view ids come from the
 * task's params, the bar starts at the known size and byte count, and a receiver is registered for
 * media-mounted plus three dialog broadcast actions. Progress and maximum changes post one
 * coalesced handler message, reaching the maximum closes the dialog, and leaving without closing
 * hands the current percent back to the notifier.
 */
package com.baidu.vslib.download;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.Analytics;
import unnamed.DownloadHandler;
import unnamed.DownloadInfo;
import unnamed.DownloadNotifier;
import unnamed.DownloadReceiver;
import unnamed.NegativeButtonListener;
import unnamed.PositiveButtonListener;
import unnamed.UpdateParams;

public class DownloadDialog extends Activity {
    private ProgressBar progressBar;
    private TextView percentView;
    private TextView numberView;
    private Button positiveButton;
    private Button negativeButton;
    private Handler handler;
    private DownloadInfo downloadInfo;
    private DownloadNotifier downloadManager;
    private BroadcastReceiver receiver;
    /**
     * Set only by finishDownload. While it is false, onStop pushes the current progress to the
     * notification.
     */
    private boolean finished = false;
    private Intent intent;

    /**
     * These static accessors expose the private views, task and notifier outside the class. The
     * views are null when onCreate closed early because no task was found.
     */
    public static ProgressBar getProgressBar(DownloadDialog dialog) {
        return dialog.progressBar;
    }

    public static TextView getPercentView(DownloadDialog dialog) {
        return dialog.percentView;
    }

    public static TextView getNumberView(DownloadDialog dialog) {
        return dialog.numberView;
    }

    public static DownloadInfo getDownloadInfo(DownloadDialog dialog) {
        return dialog.downloadInfo;
    }

    public static DownloadNotifier getDownloadManager(DownloadDialog dialog) {
        return dialog.downloadManager;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // メンバ intent の取得・設定。
        intent = this.getIntent();

        // A null notifier leaves downloadInfo null below, so the activity takes the close-at-once
        // path.
        this.downloadManager = DownloadNotifier.getInstance(null);

        // タイトル非表示。
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Intent から ID を取得し、ダウンロード情報を取得する。
        final int id = intent.getIntExtra("com.baidu.vslib.download.intent_extra.downloadInfo_id", 0);
        if (id != 0 && this.downloadManager != null) {
            this.downloadInfo = DownloadNotifier.getTask(id);
        }

        if (this.downloadInfo == null) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // The same id names the notification, so the notification for a task that cannot be
            // found is removed before closing.
            notificationManager.cancel(id);
            finishDownload();

        } else {
            final UpdateParams params = this.downloadInfo.params;
            final int dialogProgressId = params.dialogProgressId;
            setContentView(params.downloadLayoutId);
            // downloadInfo is set only when the notifier is non-null, so on this branch the
            // notifier can be called without a null check.
            this.downloadManager.cancelDownload(this.downloadInfo);

            this.progressBar = (ProgressBar) findViewById(dialogProgressId);
            this.percentView = (TextView) findViewById(params.dialogProgressPercentId);
            this.numberView = (TextView) findViewById(params.dialogProgressNumberId);
            this.positiveButton = (Button) findViewById(params.hideButtonId);
            this.negativeButton = (Button) findViewById(params.cancelButtonId);

            this.handler = new DownloadHandler(this);
            ((TextView) findViewById(params.titleId)).setText(params.dialogTitle);

            // The bar counts bytes: the file size is its maximum (zero until the task knows it, then
            // 100 stands in so onStop never divides by zero) and the bytes so far its progress.
            if (this.downloadInfo.fileSize <= 0) {
                setMaxProgress(100);
            } else {
                setMaxProgress(this.downloadInfo.fileSize);
            }

            // A task with no download object yet starts the bar at 0. If the bar already reaches
            // its maximum here, updateProgress closes the dialog straight away.
            updateProgress(this.downloadInfo.downloadTask == null ? 0 : this.downloadInfo.downloadTask.currentSize);
            this.positiveButton.setOnClickListener(new PositiveButtonListener(this));
            this.negativeButton.setOnClickListener(new NegativeButtonListener(this));
            this.receiver = new DownloadReceiver(this);

            IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction("com.baidu.vslib.download.download_dialog.update_dialog_progressbar");
            filter.addAction("com.baidu.vslib.download.download_dialog.finish_dialog");
            filter.addAction("com.baidu.vslib.download.download_dialog.set_file_size");
            registerReceiver(this.receiver, filter);

        }
    }

    @Override
    protected void onDestroy() {
        // Null on the close-at-once path, because the receiver is created and registered only when
        // a task is found.
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }

        super.onDestroy();
    }

    @Override
    protected void onStop() {
        if (!finished) {
            // Reached after back or any other exit that skips finishDownload. The percent is
            // progress divided by max, times 100, truncated: 512 of 2048 bytes gives 25. On the
            // close-at-once path finished is already true, so the null progressBar there is never
            // read.
            downloadManager.updateNotification(downloadInfo);
            downloadManager.updateProgress(this.downloadInfo, (int) (((double) this.progressBar.getProgress() / (double) this.progressBar.getMax()) * 100));
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onResume(this);
    }

    @Override
    public void onBackPressed() {
        // Plain finish() leaves finished false, so onStop still refreshes the notification.
        finish();
    }

    /**
     * Takes the bytes downloaded so far. Only an exact match with the bar's maximum closes the
     * dialog: with max 2048, progress 2048 finishes and 2047 does not. The argument is compared,
     * not the bar's clamped value. Before the views exist the call does nothing.
     */
    public final void updateProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
            notifyHandler();
            if (progress == progressBar.getMax()) {
                finishDownload();
            }
        }
    }

    public static void applyMaxProgress(DownloadDialog dialog, int max) {
        dialog.setMaxProgress(max);
    }

    private void setMaxProgress(int max) {
        if (progressBar != null) {
            progressBar.setMax(max);
            notifyHandler();
        }
    }

    private void notifyHandler() {
        // Message 0 is sent only when none is already queued, so many updates between handler runs
        // collapse into one message.
        if (handler != null && !handler.hasMessages(0)) {
            handler.sendEmptyMessage(0);
        }
    }

    public static void dismissDialog(DownloadDialog dialog) {
        dialog.finishDownload();
    }

    private void finishDownload() {
        // The flag is set before finish() so that the onStop which follows sees it and skips the
        // notification update.
        finished = true;
        finish();
    }
}
