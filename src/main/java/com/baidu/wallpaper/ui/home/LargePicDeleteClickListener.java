/*
 * Handles both the viewer's Delete tap and the confirm button of the dialog that tap opens, with
 * one object acting as both listeners. The tap builds a title, a message and confirm and cancel
 * buttons from string resources. Only confirm is wired back here, where an analytics event is
 * logged before the deletion.
 */
package com.baidu.wallpaper.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.baidu.wallpaper.R;

import unnamed.Analytics;

/**
 * The viewer's Delete button (pictures opened from the download list): asks, then removes the
 * current picture's record and file (LargePiclActivity.deleteCurrentImage).
 */
final class LargePicDeleteClickListener implements View.OnClickListener, DialogInterface.OnClickListener {
    final LargePiclActivity activity;

    LargePicDeleteClickListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.downloadmanageact_deletepic));
        // The count placed in the message is always 1, since only the current picture is deleted.
        builder.setMessage(activity.getString(R.string.downloadmanageact_deletedialogtip1) + 1
                + activity.getString(R.string.downloadmanageact_deletedialogtip2));
        builder.setPositiveButton(activity.getString(R.string.downloadmanageact_confirm), this);
        builder.setNegativeButton(activity.getString(R.string.downloadmanageact_cancelmenu), null);
        builder.show();
    }

    /**
     * The dialog's confirm button.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        Analytics.onEvent(activity, "LargePicDelete", "Delete");
        activity.deleteCurrentImage();
    }
}
