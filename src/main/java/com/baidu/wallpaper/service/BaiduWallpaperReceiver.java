/*
 * After boot, starts the auto-change scheduling and, when push is on in the settings, starts the
 * push service by action within this package. For every broadcast it gets, boot or not, it then
 * sets a half-hourly wake-up alarm that sends the restart action to AlertReceiver.
 */
package com.baidu.wallpaper.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import unnamed.AlertReceiver;
import unnamed.AutoChangeScheduler;
import unnamed.Logger;
import unnamed.SettingsStore;

public class BaiduWallpaperReceiver extends BroadcastReceiver {
	private final String bootAction = "android.intent.action.BOOT_COMPLETED";
	private final String logTag = "BaiduWallpaperReceiver";
	private final long alarmInterval = AlarmManager.INTERVAL_HALF_HOUR;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.verbose(logTag, "get receiver");
		Logger.verbose(logTag, intent.getAction().toString());
		if(intent.getAction().equals(bootAction)) {
			Logger.verbose(logTag, "StartService");
			
			AutoChangeScheduler.start(context);
			
			if(SettingsStore.getInstance(context).isPushEnabled()) {
				// setPackage keeps the implicit action inside this app, which newer Android
				// versions require for starting a service.
				context.startService(new Intent("com.baidu.vs.video.push.intent.START_SERVICE").setPackage(context.getPackageName()));
			}
		}
		
		
		// repeating alarm that restarts the app
        Logger.info("restart", "set alarm");
        Intent i = new Intent(context, AlertReceiver.class);  
        i.setAction("com.baidu.wallpaper.restart");
        // Request code 0 and no flags give the same PendingIntent each time, so a new setRepeating
        // replaces the old alarm instead of adding one.
        PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, 0);
        // The trigger time is now, so the first alarm fires at once.
        long trigTime = SystemClock.elapsedRealtime();
        AlarmManager mgr =  (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        mgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, trigTime, alarmInterval, pi); 

	}
	
}
