/*
 * A singleton that reads the active network from ConnectivityManager and maps it to one of three
 * constants.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Reports the current connection type. One instance, on the application context.
 */
public final class NetworkMonitor {
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    private static NetworkMonitor instance;
    private final Context context;

    private NetworkMonitor(Context context) {
        this.context = context;
    }

    public static synchronized NetworkMonitor getInstance(Context context) {
        if (instance == null) {
            // The first caller's application context is kept for every later call, so the
            // singleton never retains an activity.
            instance = new NetworkMonitor(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * NETWORK_WIFI or NETWORK_MOBILE for a connected network, else NETWORK_NONE. Any failure counts
     * as no network.
     */
    public int getNetworkType() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network, or one that is present but not connected, counts as none.
            if (info == null || !info.isConnected()) {
                return NETWORK_NONE;
            }
            // Every connected type other than Wi-Fi, such as mobile, is reported as
            // NETWORK_MOBILE.
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            }
            return NETWORK_MOBILE;
        } catch (Exception e) {
            return NETWORK_NONE;
        }
    }
}
