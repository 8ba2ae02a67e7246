/*
 * Forwards a tap on the viewer's Download button to LargePiclActivity.startDownload with the
 * activity held since construction; the tapped view is not used.
 */
package com.baidu.wallpaper.ui.home;

import android.view.View;

/**
 * The viewer's Download button: saves the current picture (LargePiclActivity.startDownload).
 */
final class LargePicDownloadClickListener implements View.OnClickListener {
    final LargePiclActivity activity;

    LargePicDownloadClickListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LargePiclActivity.startDownload(activity);
    }
}
