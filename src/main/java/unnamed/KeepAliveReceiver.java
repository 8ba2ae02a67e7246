/*
 * Handles the keep-alive alarm broadcast that PushService schedules. If no keep-alive thread is
 * held and the network is connected, it starts one.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;

final class KeepAliveReceiver extends BroadcastReceiver {
    final PushService service;

    KeepAliveReceiver(PushService pushService) {
        this.service = pushService;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        synchronized (service.keepAliveReceiver) {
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

            // Waits up to 5 seconds on the receiver object before returning. wait releases the
            // lock during that time, and an interrupt just ends the wait.
            try {
                service.keepAliveReceiver.wait(5000);
            } catch (InterruptedException e) {
            }
        }
    }
}
