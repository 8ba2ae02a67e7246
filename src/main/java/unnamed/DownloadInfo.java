/*
 * Built once per APK url: the constructor derives the id and the file name, while notification,
 * downloadTask and fileSize are left unset for callers to fill.
 */
package unnamed;

import android.app.Notification;

/**
 * One APK download: where it comes from and goes, its notification and task. The id is the url's
 * hash, the key DownloadNotifier and DownloadTask file it under.
 */
public final class DownloadInfo {
    public final String url;
    public final String saveDir;
    public final int id;
    public final UpdateParams params;
    public Notification notification;
    public DownloadTask downloadTask;
    public int fileSize;

    public DownloadInfo(String url, String saveDir, UpdateRequest request, DialogTheme theme) {
        this.url = url;
        this.saveDir = saveDir;
        // String.hashCode always gives the same id for the same url, and two different urls can
        // collide.
        this.id = url.hashCode();
        this.params = new UpdateParams(request, theme);
        // The APK keeps the last segment of its address as its file name.
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // Example: ".../app.apk?x=1" gives "app.apk"; an address ending in "/" falls back to the
        // app name plus ".apk".
        if (name.length() == 0) {
            name = request.getAppName() + ".apk";
        }
        this.params.fileName = name;
        this.params.displayName = name;
    }
}
