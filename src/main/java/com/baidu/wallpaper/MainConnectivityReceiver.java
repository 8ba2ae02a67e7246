package com.baidu.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MainActivity's connectivity receiver: a network change picks the picture quality and network
 * label again.
 */
public final class MainConnectivityReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public MainConnectivityReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MainActivity.refreshNetworkSettings(activity);
    }
}
