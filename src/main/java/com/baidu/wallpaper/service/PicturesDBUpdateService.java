/*
 * Registers pictures already in the external Pictures directory as download records, once per
 * install. onCreate prepares one DownloadItem with fixed save paths and opens the database and the
 * DBUpdate preferences. onHandleIntent runs the scan only while the isupdate flag is 0 and then
 * sets it to 1. Each matching file's name becomes the thumb, large and source uid, and is inserted
 * unless a record with that source uid exists.
 */
package com.baidu.wallpaper.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

import unnamed.DownloadDatabaseHelper;
import unnamed.DownloadItem;
import unnamed.Logger;

public class PicturesDBUpdateService extends IntentService {
    private SharedPreferences prefs;
    private DownloadItem pictureEntry = null;
    private DownloadDatabaseHelper database = null;
    private String externalDir = Environment.getExternalStorageDirectory().toString();
    private String picturesDir = externalDir + "/Pictures";
    private String prefsName = "DBUpdate";
    private String updateFlagKey = "isupdate";
    private SharedPreferences.Editor prefsEditor = null;
    /**
     * Counts every plain file seen, matched or not; used only for the log line.
     */
    int totalCount = 0;

    public PicturesDBUpdateService() {
        super("PicturesDBUpdateService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (prefs.getInt(updateFlagKey, 0) == 0) {
            long start = System.currentTimeMillis();
            int lastDotIndex = -1;
            int lastSlashIndex = -1;
            String pictureName = "";
            File pictureDir = new File(picturesDir);
            String originFilePath = null;
            // listFiles returns null if the directory is missing or unreadable; the loop is then
            // skipped but the flag is still set, so no later scan happens.
            File[] files = pictureDir.listFiles();
            if (files != null) {
                int len = files.length;
                for (int i = 0; i < len; i++) {
                    if (!files[i].isDirectory()) {
                        totalCount++;
                        // Lowercased, so the stored uids are lowercase too.
                        originFilePath = files[i].getAbsolutePath()
                                .toLowerCase();
                        // The comma may be anywhere in the path, not only in the file name.
                        if (originFilePath.endsWith(".jpg")
                                && originFilePath.contains(",")) {
                            lastSlashIndex = originFilePath.lastIndexOf("/");
                            lastDotIndex = originFilePath.lastIndexOf(".");
                            // For ".../Pictures/A,1.JPG" the path becomes ".../pictures/a,1.jpg"
                            // and the name is "a,1".
                            pictureName = originFilePath.substring(
                                    lastSlashIndex + 1, lastDotIndex);
                            // The one DownloadItem is reused and only its three uid fields change
                            // per file, so the save paths set in onCreate apply to every record.
                            pictureEntry.thumbUid = pictureName;
                            pictureEntry.largeUid = pictureName;
                            pictureEntry.sourceUid = pictureName;
                            if (!database.hasRecord(pictureEntry.sourceUid)) {
                                database.insertRecord(pictureEntry);
                            }
                        }
                    }
                }
            }
            long end = System.currentTimeMillis();
            Logger.info("moon", "total = " + totalCount);
            Logger.info("moon", "timepast = " + (end - start));
            // Set after the scan so it runs only once; clearing these preferences would allow
            // another scan.
            prefsEditor.putInt(updateFlagKey, 1);
            prefsEditor.commit();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        pictureEntry = new DownloadItem();
        database = new DownloadDatabaseHelper(this);
        pictureEntry.thumbSavePath = "baidu_wallpaper_download_thum/";
        pictureEntry.largeSavePath = "baidu_wallpaper_download_large/";
        pictureEntry.sourcePath = "/Pictures/";
        prefs = getSharedPreferences(prefsName, Context.MODE_APPEND);
        prefsEditor = prefs.edit();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closed after all queued intents are done, since the helper is opened once in onCreate
        // for the whole service instance.
        database.close();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        return super.onStartCommand(intent, flags, startId);
    }

}
