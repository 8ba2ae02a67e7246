/*
 * A lazily created singleton over the private "config" SharedPreferences file, opened through the
 * BaseApplication instance. getString and putString take any key; the KEY_ constants name the
 * fields the update check writes.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide string settings kept in one SharedPreferences file: the newest version data written by
 * the More screen's update check, plus flags such as _ACTIVE_TIME.
 */
public final class ConfigStore {
    public static final String KEY_VERSION = "version";
    public static final String KEY_TIME = "time";
    public static final String KEY_NOTE = "note";
    public static final String KEY_IS_FORCE = "isforce";
    public static final String KEY_APP_URL = "appurl";
    private static final String PREFS_NAME = "config";
    private static ConfigStore instance;
    private final SharedPreferences prefs;

    private ConfigStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads cannot create two instances. It needs the application to exist
     * already, since it takes its context from BaseApplication.
     */
    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore(BaseApplication.getInstance());
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // commit() writes to disk before it returns, on the calling thread.
        prefs.edit().putString(key, value).commit();
    }

    /** The newest version the server reported, or "" when none is stored. */
    public String getNewestVersion() {
        // The empty default lets callers compare the value without a null check.
        return getString(KEY_VERSION, "");
    }
}
