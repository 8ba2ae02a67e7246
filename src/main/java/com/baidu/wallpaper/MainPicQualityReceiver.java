package com.baidu.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MainActivity's receiver of the manual quality change: the picture quality is picked again with
 * the new setting.
 */
public final class MainPicQualityReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public MainPicQualityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MainActivity.refreshNetworkSettings(activity);
    }
}
