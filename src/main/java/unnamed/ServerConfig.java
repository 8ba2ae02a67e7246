/*
 * Lazily created singleton whose get reads a long from the server_config preferences through the
 * application instance on every call, with no caching.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.wallpaper.WallpaperApp;

/**
 * Numeric values the server hands the app, kept in preferences. timeOffsetKey holds the server
 * clock minus the local clock, in seconds; every value is 0 until stored.
 */
public final class ServerConfig {
    public static final String timeOffsetKey = "time_offset";
    private static final String prefsName = "server_config";
    private static ServerConfig instance;

    public static synchronized ServerConfig getInstance() {
        if (instance == null) {
            instance = new ServerConfig();
        }
        return instance;
    }

    private ServerConfig() {
    }

    public final long get(String key) {
        Context context = WallpaperApp.getInstance();
        // Before the application instance exists every key reads as 0, the same as a value never
        // stored.
        if (context == null) {
            return 0L;
        }
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Example: a stored offset of 30 makes RecommendLoader stamp its requests 30 seconds ahead
        // of local time.
        return prefs.getLong(key, 0L);
    }
}
