/*
 * Sets the next available downloaded picture as wallpaper each time an intent arrives. onCreate
 * reads the last used position from the oneKey_set_wallpaper preferences. onHandleIntent, on the
 * IntentService worker thread, reloads the records, scans forward from that position for a picture
 * whose file exists and sets it, then at most once an hour requests BitmapDecoder's update URL and
 * saves the position. Any exception in the handler is printed and the position is not saved.
 */
package com.baidu.wallpaper.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.widget.Toast;

import com.baidu.wallpaper.R;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import unnamed.AutoChangeScheduler;
import unnamed.BitmapDecoder;
import unnamed.DownloadDatabaseHelper;
import unnamed.DownloadItem;
import unnamed.WallpaperHttpClient;

public class OneKeySetWallPaperService extends IntentService {

    private ArrayList wallpapers = null;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private String prefsName = "oneKey_set_wallpaper";
    private String indexKey = "index";
    /**
     * Last picture set; read from the preferences in onCreate and written back after each handled
     * intent, so it survives service restarts.
     */
    int index = 0;
    /**
     * Static, so the hourly limit holds across instances in one process; the initial value lets
     * the first request go through.
     */
    private static long lastFetchTime = -1000 * 3600;
    private int retryCount = 3;

    public OneKeySetWallPaperService() {
        super("OneKeySetWallPaperService");
    }
    
    @Override
    protected void onHandleIntent(Intent intent) {
        try{
        DownloadDatabaseHelper downloadDbHelper = new DownloadDatabaseHelper(this);
        wallpapers = downloadDbHelper.getDownloadRecords();
        downloadDbHelper.close();

        int total = wallpapers.size();
        if(total > 0){

            int newIndex = 0;

            DownloadItem item = null;
            File wp = null;
            // Starts after the last picture: with 4 pictures and saved index 3 the order tried is
            // 0, 1, 2, 3.
            int start = index + 1;
            boolean success =false;
            for (int i = 0; i < total; i++) {
                 newIndex = (start + i) % total;
                 // Updated before the file check, so if none exists index ends at (start + total −
                 // 1) % total, which equals the saved value when that is below total.
                 index = newIndex;
                 if (wallpapers != null && wallpapers.size() > 0) {
                     int count = wallpapers.size();
                     item = (DownloadItem)wallpapers.get(newIndex % count);
                 }

                 wp = BitmapDecoder.getDownloadedFile(this, item.sourceUid);
                 if(wp != null && wp.exists()){
                     AutoChangeScheduler.setWallpaper(getBaseContext(), wp.getPath());
                     success = true;
                     break;
                 } 
            }
            if(!success) {
                // Shown when none of the listed files exist; the wallpaper is left unchanged.
                Toast.makeText(getApplicationContext(), getString(R.string.app_titile_more_onekey_set_wallpaper_NoPic_Toast), Toast.LENGTH_SHORT).show();
            }
            
            String url = BitmapDecoder.getUpdateUrl();
            long currTimeMillis = SystemClock.elapsedRealtime();
            if(currTimeMillis - lastFetchTime > 1000 * 60 * 60) {
                // request the url at most once an hour
                try {
                    URL connUrl = new URL(url);
                    URLConnection conn = connUrl.openConnection();
                    conn.setConnectTimeout(WallpaperHttpClient.connectTimeout);
                    conn.setReadTimeout(WallpaperHttpClient.readTimeout);
                    
                    HttpURLConnection httpConn = (HttpURLConnection)conn;
                    httpConn.setAllowUserInteraction(false);
                    httpConn.setInstanceFollowRedirects(true);
                    
                    httpConn.connect();
                    int responseCode = httpConn.getResponseCode();
                    
                    // Each non-200 answer uses one of retryCount's attempts; only the status is
                    // checked, never the body.
                    while(responseCode != HttpURLConnection.HTTP_OK)
                    {
                        if(retryCount == 0)
                            break;
                        
                        // A connection that has answered can't connect again: each retry opens a new one.
                        httpConn.disconnect();
                        httpConn = (HttpURLConnection) connUrl.openConnection();
                        httpConn.setConnectTimeout(WallpaperHttpClient.connectTimeout);
                        httpConn.setReadTimeout(WallpaperHttpClient.readTimeout);
                        httpConn.connect();
                        responseCode = httpConn.getResponseCode();
                        retryCount--;
                    }
                    httpConn.disconnect();
                    // Recorded even when all retries failed; an exception skips it, so the next
                    // intent tries again.
                    lastFetchTime = currTimeMillis;
                } catch (Exception e) {
                    e.printStackTrace();
                } 
            }
            if (index >= wallpapers.size())
                index = 0;
            
            prefsEditor.putInt(indexKey, index);
            // commit writes synchronously, so the position is stored before onHandleIntent
            // returns.
            prefsEditor.commit();
        }
        
    } catch(Exception e){e.printStackTrace();}
    }
    
    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        
        // Defaults to 0, so the first intent starts at index 1, which wraps to 0 when there is one
        // picture.
        index = prefs.getInt(indexKey, 0);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
