/*
 * Rotates the wallpaper through downloaded pictures on a timer. onCreate loads the download
 * records, restores the position from the name saved in the autoset file, reads the period from
 * the more-config file and schedules RestartTask with it; with no period no timer runs.
 * rotateWallpaper reloads the list, sets the next picture whose file exists, saves the following
 * picture's name for the next start, and at most once an hour requests BitmapDecoder's update URL.
 * onStart with op 1 reloads the list, and the timer is cancelled on destroy.
 */
package com.baidu.wallpaper.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;

import com.baidu.wallpaper.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AutoChangeScheduler;
import unnamed.BitmapDecoder;
import unnamed.DownloadDatabaseHelper;
import unnamed.DownloadItem;
import unnamed.FileStorage;
import unnamed.Logger;
import unnamed.RestartTask;
import unnamed.WallpaperHttpClient;

public class BaiduWallpaperService extends Service {

	private final String tag = "BaiduWallpaperService";
	public final int serviceVersion = 1;
	
	Timer timer;
	TimerTask task;
	
	private int currentIndex = 0;

	private String currentPath = "";
	ArrayList wallpapers = null;
	
	/**
	 * Extra attempts after a non-200 answer; reset to 3 after each hourly request.
	 */
	private int retryCount = 3;
	
	/**
	 * Static and starting one hour in the past, so the first rotation in a process always makes
	 * the request.
	 */
	private static long lastFetchTime = -1000 * 3600;
	
	
	@Override
	public void onCreate() {
		Logger.debug(tag, "onCreate");
		timer = new Timer();
		task = new RestartTask(this);
		
		// Must come before loadCurrentIndex, which searches this list.
		loadWallpapers();
		
		//load current index
		currentIndex = loadCurrentIndex();

		int time = 0;
		
		//get delta time

		String configContent = "";
		try {
			String configPathReplace = getResources().getString(R.string.more_config_path);
	        File configFile = new File(FileStorage.getAppDir(this) + configPathReplace);
	        configContent = FileStorage.readFile(configFile, 0);	        
		} catch(Exception e){
			Logger.debug(tag, e.toString());
		}
		
	    String[] configs;
	    // If the file is missing or unreadable, configContent stays empty and the default below
	    // applies.
	    if(configContent.equals("")) {
	    	// The default's first field is "0", so it sets no period and no timer.
	    	configContent = "0_30分钟_0_30";
	    }
        // 1_1小时_0_20分钟
        // 0_x_1_20
        // 0_30分钟_0_20
        configs = configContent.split("_");
        
        // Only a first field of "1" enables rotation; anything else leaves time at 0.
        try {
        	// get time
        	if(configs.length > 0 && configs[0].equals("1")
        			&& configs.length > 1) {	        		

        		// The "x" form gives hours and minutes in the third and fourth fields: "1_x_1_20"
        		// gives 3600000 + 1200000 = 4800000 ms.
        		if(configs[1].equals("x") && configs.length > 3) {
        			time += Integer.parseInt(configs[2]) * 3600 * 1000;
        			time += Integer.parseInt(configs[3]) * 60 * 1000;
        		} else if(configs[1].endsWith(this.getString(R.string.baiduwallpapersevice_minute))){
        			// Drops the last two characters before parsing, and the value may be
        			// fractional: "1.5" followed by two suffix characters gives 1.5 × 60000 =
        			// 90000 ms.
        			time = (int)(Float.parseFloat(configs[1].substring(0, configs[1].length() - 2)) * 60 * 1000);
        		} else if(configs[1].endsWith(this.getString(R.string.baiduwallpapersevice_hour))){
        			time = (int)(Float.parseFloat(configs[1].substring(0, configs[1].length() - 2)) * 60 * 1000 * 60);
        		} else if(configs[1].endsWith(this.getString(R.string.baiduwallpapersevice_second))){
        			time = (int)(Float.parseFloat(configs[1].substring(0, configs[1].length() - 1)) * 1000);
        		}
        	}
	     } catch (NumberFormatException e) {
			Logger.debug(tag, e.toString());
			// A malformed number cancels rotation instead of using a partial value.
			time = 0;
	     }
        
        Logger.debug(tag, "time = " + time);
        
        if(time != 0) {
        	timer.schedule(task, time, time);
        }
        
	}

	@Override
	public IBinder onBind(Intent i) {
			return null;
	}	
	
	@Override
	public void onDestroy() {
			Logger.debug(tag, "onDestroy");
			timer.cancel();
	}
	
	@Override
	public void onStart(Intent intent, int startId) {
		Logger.debug(tag, "onStart");
		if(intent != null) {
			Bundle b = intent.getExtras();
			if(b != null) {
				switch(b.getInt("op")) {
				case 1:
					loadWallpapers();
					break;
				default:
					break;
				}
			}
		}
	}
	

	public final void rotateWallpaper() {
		
		loadWallpapers();
		
		int total = wallpapers.size();
		
		if(total > 0){
			int newIndex = currentIndex;
			
			DownloadItem item = null;
			if(wallpapers != null && wallpapers.size() > 0) {
				int count = wallpapers.size();
				// The modulo keeps a stale index valid after the list has shrunk, e.g. index 5
				// with 3 records picks record 2.
				item = (DownloadItem)wallpapers.get(newIndex % count);
				currentIndex = newIndex % count;
			}
			
			File wp = BitmapDecoder.getDownloadedFile(this, item.sourceUid);
			
			// Skips missing files, trying each listed picture at most once.
			for(int tries = 1; (wp == null || !wp.exists()) && tries < total; tries++) {
				// With 3 pictures, a start at 1 and file 1 missing, the first try moves to 2;
				// after total − 1 tries the loop stops even if no file exists.
				currentIndex = (newIndex + tries) % total;
				item = (DownloadItem)wallpapers.get(currentIndex);
				wp = BitmapDecoder.getDownloadedFile(this, item.sourceUid);
			}
			
			if(wp != null && wp.exists()){
				//set picture as wallpaper
				AutoChangeScheduler.setWallpaper(getBaseContext(), wp.getPath());

				currentIndex++ ;
				// Wraps to 0, so after the last picture is set the saved name is the first one's.
				if(currentIndex >= wallpapers.size())
					currentIndex = 0;
				
				// The next picture's name, so a restarted service goes on from there.
				currentPath = ((DownloadItem)wallpapers.get(currentIndex)).sourceUid;
				File configFile = 
					FileStorage.getFile(this, getResources().getString(R.string.autoset_config_path));
				FileStorage.writeFile(currentPath, configFile);
			}
			else {
				// If no listed file exists, the next rotation starts over from the first record
				// and nothing is saved.
				currentIndex = 0;
			}
			
			String str = BitmapDecoder.getUpdateUrl();
			long currTimeMillis = SystemClock.elapsedRealtime();
			if(currTimeMillis - lastFetchTime > 1000 * 60 * 60) {
				// request the url at most once an hour
				try {
				    URL url = new URL(str);
				    URLConnection conn = url.openConnection();
				    conn.setConnectTimeout(WallpaperHttpClient.connectTimeout);
				    conn.setReadTimeout(WallpaperHttpClient.readTimeout);
				    
				    HttpURLConnection httpConn = (HttpURLConnection)conn;			
				    httpConn.setAllowUserInteraction(false);
				    httpConn.setInstanceFollowRedirects(true);
				    
				    httpConn.connect();
				    int responseCode = httpConn.getResponseCode();
				    
				    // Up to retryCount more requests are made; only the status is checked, the
				    // body is never read.
				    while(responseCode != HttpURLConnection.HTTP_OK)
				    {
				    	if(retryCount == 0)
				    		break;
				    	
				    	// A connection that has answered can't connect again: each retry opens a new one.
				    	httpConn.disconnect();
				    	httpConn = (HttpURLConnection) url.openConnection();
				    	httpConn.setConnectTimeout(WallpaperHttpClient.connectTimeout);
				    	httpConn.setReadTimeout(WallpaperHttpClient.readTimeout);
				    	httpConn.connect();
				    	responseCode = httpConn.getResponseCode();
				    	retryCount--;
				    }
				    httpConn.disconnect();
				    retryCount = 3;
				    // Set even when every retry failed, but not when an exception is thrown, so a
				    // network error lets the next rotation try again.
				    lastFetchTime = currTimeMillis;
				    
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		}
	}
	
	private void loadWallpapers(){
		DownloadDatabaseHelper downloadDbHelper = new DownloadDatabaseHelper(this);
		wallpapers = downloadDbHelper.getDownloadRecords();
		downloadDbHelper.close();
	}
	
	private int loadCurrentIndex() {
		int currentIndex = 0;

        String configPath = getResources().getString(R.string.autoset_config_path);
        File file = new File(FileStorage.getAppDir(this) + configPath);
        try {
        	// A name not in the list, or a failed read, leaves position 0.
        	String name = FileStorage.readFile(file, 0);
        	currentIndex = findIndexByName(name);
        } catch (Exception e) {
        	Logger.error(tag, e.toString());
        }
        
        return currentIndex;
	}
	
	private int findIndexByName(String name){
		for(int i = 0; i < wallpapers.size(); i++) {
			if(((DownloadItem)wallpapers.get(i)).sourceUid.equals(name)){
				return i;
			}
		}
		return 0;
	}

}
