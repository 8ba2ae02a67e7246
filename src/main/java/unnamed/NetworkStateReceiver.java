/*
 * On each broadcast it sets the wifi and mobile-data switches to match the current system state,
 * reading mobile data through HomeFragment's reflective getter.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NetworkStateReceiver extends BroadcastReceiver {

    final HomeFragment fragment;

    public NetworkStateReceiver(HomeFragment homeFragment) {

        super();
        fragment = homeFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // onResume registers this receiver only while the home data is not loaded.
        if (fragment.wifiManager.isWifiEnabled()) {
            fragment.wifiSwitch.setChecked(true);
        } else {
            fragment.wifiSwitch.setChecked(false);
        }
        if (HomeFragment.queryConnectivity(fragment, "getMobileDataEnabled")) {
            fragment.gprsSwitch.setChecked(true);
            return;
        }
        fragment.gprsSwitch.setChecked(false);

    }
}
