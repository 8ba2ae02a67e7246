/*
 * Keeps a RecommendFragment's wifiSwitch and gprsSwitch in step with the device, reading
 * WifiManager for the first and RecommendFragment.isMobileDataEnabled for the second.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class RecommendNetworkStateReceiver extends BroadcastReceiver {
    final RecommendFragment fragment;

    // Network state receiver
    public RecommendNetworkStateReceiver(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Mirrors the current Wi-Fi and mobile data states into the two switches on every
        // broadcast. The intent's action and extras are not read.
        if (fragment.wifiManager.isWifiEnabled()) {
            // setChecked runs the switch's OnCheckedChangeListener, if one is set, whenever the
            // state actually changes, so such a listener also fires from here.
            fragment.wifiSwitch.setChecked(true);
        } else {
            fragment.wifiSwitch.setChecked(false);
        }
        // The getter's name is passed as a string.
        if (RecommendFragment.isMobileDataEnabled(fragment, "getMobileDataEnabled")) {
            fragment.gprsSwitch.setChecked(true);
        } else {
            fragment.gprsSwitch.setChecked(false);
        }
    }
}
