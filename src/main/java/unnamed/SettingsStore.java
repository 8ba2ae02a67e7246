/*
 * Singleton wrapper over one private SharedPreferences file opened from the application context,
 * so holding it never keeps a screen alive. Typed methods cover the push switch and the applied
 * wallpaper path; get and put take any string key, which is how the feedback and contact drafts
 * are kept under FEEDBACK_KEY and CONTACT_KEY. Every write is committed synchronously on the
 * calling thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The More screen's settings in one SharedPreferences file: the push switch, the path of the
 * wallpaper last set by the app, and the feedback and contact drafts.
 */
public final class SettingsStore {
    public static final String FEEDBACK_KEY = "feedback_content";
    public static final String CONTACT_KEY = "feedback_contact";
    private static final String PREFS_NAME = "wallpaper_settings";
    private static final String PUSH_KEY = "push_enabled";
    private static final String APPLIED_WALLPAPER_KEY = "applied_wallpaper";

    private static SettingsStore instance = null;
    private final SharedPreferences prefs;

    private SettingsStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later calls ignore theirs and get the same store.
     */
    public static synchronized SettingsStore getInstance(Context context) {
        if (instance == null) {
            instance = new SettingsStore(context);
        }
        return instance;
    }

    /**
     * Uses the application instance, so it works before any screen exists.
     */
    public static SettingsStore getInstance() {
        return getInstance(BaseApplication.getInstance());
    }

    /**
     * Push is off until the user turns it on in More (that is what starts the push service).
     */
    public boolean isPushEnabled() {
        return prefs.getBoolean(PUSH_KEY, false);
    }

    public void setPushEnabled(boolean enabled) {
        // commit writes before returning, so a read right after sees the new value.
        prefs.edit().putBoolean(PUSH_KEY, enabled).commit();
    }

    /**
     * The path given to the last successful AutoChangeScheduler.setWallpaper, or null.
     */
    public String getAppliedWallpaper() {
        // Returns null, not an empty string, when nothing has been stored.
        return prefs.getString(APPLIED_WALLPAPER_KEY, null);
    }

    public void setAppliedWallpaper(String path) {
        prefs.edit().putString(APPLIED_WALLPAPER_KEY, path).commit();
    }

    public String get(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, String value) {
        // Any key is accepted; using PUSH_KEY or APPLIED_WALLPAPER_KEY here would store a string
        // where the typed methods expect their own types.
        prefs.edit().putString(key, value).commit();
    }
}
