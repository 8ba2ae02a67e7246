/*
 * Watches connectivity changes for the LargePiclActivity and calls refreshOrDownloadAgain when the
 * connection goes from none to any network. It keeps the last seen type and compares each
 * broadcast against it.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * Registered by the viewer for CONNECTIVITY_ACTION. When a network comes back after having been
 * lost, the downloads that were cut off are started again.
 */
public final class NetworkReceiver extends BroadcastReceiver {
    final LargePiclActivity activity;
    private int lastType;

    public NetworkReceiver(LargePiclActivity activity) {
        this.activity = activity;
        // Seeded with the type at construction, so the first broadcast is compared with the real
        // starting state.
        this.lastType = NetworkMonitor.getInstance(activity).getNetworkType();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = NetworkMonitor.getInstance(context).getNetworkType();
        // The sticky broadcast delivered on registration repeats the current state; only a change
        // from no network to a network restarts the downloads.
        if (lastType == NetworkMonitor.NETWORK_NONE && type != NetworkMonitor.NETWORK_NONE) {
            activity.refreshOrDownloadAgain();
        }
        // Updated on every broadcast, so a later drop and return triggers the restart again.
        lastType = type;
    }
}
