/*
 * Forwards every broadcast it is registered for to MainActivity.refreshNetworkSettings with the
 * activity given at construction. The intent's action and extras are never read, so every
 * registered action does the same thing.
 */
package com.baidu.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * MainActivity's receiver of network changes and of the manual quality change: either picks the
 * picture quality and network label again.
 */
public final class NetworkSettingsReceiver extends BroadcastReceiver {
    final MainActivity activity;

    public NetworkSettingsReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        MainActivity.refreshNetworkSettings(activity);
    }
}
