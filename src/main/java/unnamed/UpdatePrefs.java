/*
 * Stores update-check state in a private preference file named after the package: the last check
 * time as a formatted string, the disabled flag and a last restart time. One soft-referenced
 * instance is shared and rebuilt if the garbage collector clears it. Each setter commits
 * synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UpdatePrefs implements SharedPreferences.OnSharedPreferenceChangeListener {
    private final Context appContext;
    private final SharedPreferences prefs;
    private final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private UpdatePrefs(Context context) {
        // Keeps the application context, so the shared instance does not hold the caller's
        // context.
        appContext = context.getApplicationContext();
        prefs = appContext.getSharedPreferences(appContext.getPackageName() + ".pref_vslib_info", Context.MODE_PRIVATE);
    }

    private static SoftReference instanceRef = null;

    /**
     * A new instance is made when none exists or the soft reference was cleared. Only the first
     * caller's context is used.
     */
    public static synchronized UpdatePrefs getInstance(Context context) {
        UpdatePrefs instance = instanceRef == null ? null : (UpdatePrefs) instanceRef.get();
        if (instance == null) {
            synchronized (UpdatePrefs.class) {
                instance = instanceRef == null ? null : (UpdatePrefs) instanceRef.get();
                if (instance == null) {
                    instance = new UpdatePrefs(context);
                    instanceRef = new SoftReference(instance);
                }
            }
        }
        return instance;
    }

    private String cachedAppUid = null;

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPrefs, String key) {
        // Only a change to app_uid in this instance's own file clears the cached value.
        if (sharedPrefs == prefs && "app_uid".equals(key)) {
            cachedAppUid = null;
        }
    }

    public final Date getLastCheckTime() {
        Date lastCheckTime = null;
        try {
            // The fixed default lies in the past, so a missing value makes a check due. Null comes
            // back only when the stored string fails to parse.
            String value = prefs.getString("last_checked_update_time", "2012-10-01 00:00:00");
            lastCheckTime = dateFormat.parse(value);
        }
        catch (ParseException ex) { }
        return lastCheckTime;
    }

    public final void setLastCheckTime(Date timestamp) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("last_checked_update_time", dateFormat.format(timestamp));
        editor.commit();
    }

    public final boolean isCheckDisabled() {
        return prefs.getBoolean("dont_check_update", false);
    }

    public final void setCheckDisabled(boolean value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("dont_check_update", value);
        editor.commit();
    }

    public final long getLastRestartMsecs() {
        // -1 means no value was ever stored.
        return prefs.getLong("last_restart_msecs", -1L);
    }

    public final void setLastRestartMsecs(long msecs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_restart_msecs", msecs);
        editor.commit();
    }
}
