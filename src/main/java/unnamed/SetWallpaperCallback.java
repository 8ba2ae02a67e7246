/*
 * Overrides two DownloadCallback hooks: on save it passes the file path to
 * LargePiclActivity.setWallpaperFromPath, and on failure it supplies the set-failed string instead
 * of the inherited text.
 */
package unnamed;

import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * "Set as wallpaper" on a picture not saved yet: once the download is recorded, the saved file is
 * set as the wallpaper.
 */
public class SetWallpaperCallback extends DownloadCallback {

    public SetWallpaperCallback(LargePiclActivity activity) {
        super(activity);
    }

    @Override
    void onSaved(ImageData image, String path) {
        LargePiclActivity.setWallpaperFromPath(activity, path);
    }

    @Override
    int failureText() {
        return R.string.app_wallpaperchosser_setfailed;
    }
}
