/*
 * On a connectivity change, starts the push keep-alive session if no keep-alive thread is held and
 * the active network is connected. Losing the network triggers nothing here.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class ConnectivityReceiver extends BroadcastReceiver {
    final PushService service;

    ConnectivityReceiver(PushService pushService) {
        this.service = pushService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // A non-null thread field means the service already holds a session or an attempt, so none
        // is started twice.
        if (service.keepAliveThread == null) {

            boolean connected = false;
            NetworkInfo info = service.connectivityManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                connected = true;
            }
            if (connected) {
                service.startKeepAlive();
            }
        }
    }
}
