/*
 * start and stop send intents for the rotation service. setWallpaper streams a file into
 * WallpaperManager, records the path in SettingsStore, and reports success as a boolean.
 */
package unnamed;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;

import com.baidu.wallpaper.service.BaiduWallpaperService;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Drives the timed wallpaper rotation and sets the system wallpaper from a file.
 */
public final class AutoChangeScheduler {
    private static final String TAG = "AutoChangeScheduler";

    private AutoChangeScheduler() {
    }

    /**
     * Starts the service unless it runs already. It reads the interval only when it is created, so
     * a new interval needs stop first (AutoChangeTimeDialog.saveConfig). With auto change off in
     * the config it idles.
     */
    public static void start(Context context) {
        // Starting a running service creates no new instance; the running service only receives
        // the start again.
        context.startService(new Intent(context, BaiduWallpaperService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, BaiduWallpaperService.class));
    }

    /**
     * Returns true when the system wallpaper was set from the file; the path is then kept as the
     * applied wallpaper.
     */
    public static boolean setWallpaper(Context context, String path) {
        // Declared outside the try so the finally block can close the stream on success and on
        // failure alike.
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            WallpaperManager.getInstance(context).setStream(in);
            // The path is recorded only after setStream returns, so a failure keeps the path
            // recorded before.
            SettingsStore.getInstance(context).setAppliedWallpaper(path);
            return true;
        } catch (Exception e) {
            Logger.error(TAG, e.toString());
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
