/*
 * Adds nothing to SetWallpaperCallback: the constructor only passes the activity up, so saving,
 * setting and the failure text all behave as in the parent.
 */
package unnamed;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * "Set as wallpaper" on a pushed picture: as SetWallpaperCallback, the saved file is recorded and
 * set as the wallpaper. The push screen shows no progress ring (a toast said the download
 * started), so the ring it drives stays hidden.
 */
public final class PushDownloadCallback extends SetWallpaperCallback {

    public PushDownloadCallback(LargePiclActivity activity) {
        super(activity);
    }
}
