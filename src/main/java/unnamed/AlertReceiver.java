/*
 * Reacts to broadcasts by logging every action. Only the restart action restarts the automatic
 * change scheduler and, when push is enabled in the settings, starts the push service.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 
 * 顾名思义，接受广播信息的AlertReceiver
 * 
 */
public class AlertReceiver extends BroadcastReceiver {

	private final String RESTART_ACTION = "com.baidu.wallpaper.restart";
	private final String tag = "AlertReceiver";

	public AlertReceiver() {
	}

	public void onReceive(Context context, Intent intent) {
		Logger.debug("AlertReceiver", "get receiver");
		Logger.debug("AlertReceiver", intent.getAction().toString());
		Logger.info("restart", "AlertReceiver receive");
		if (intent.getAction().equals("com.baidu.wallpaper.restart")) {
			Logger.debug("AlertReceiver", "StartService");
			AutoChangeScheduler.start(context);
			if (SettingsStore.getInstance(context).isPushEnabled()) {
				Logger.info("PUSH", "startPushService");
				// setPackage limits the start intent to this app's own package, so only a service
				// of this app can answer it.
				context.startService(new Intent(
						"com.baidu.vs.video.push.intent.START_SERVICE").setPackage(context.getPackageName()));
			}
		}
	}
}
