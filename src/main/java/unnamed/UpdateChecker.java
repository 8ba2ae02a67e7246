/*
 * Decides when to check for updates and fetches the online version info. checkUpdateIfDue starts
 * silent checks within a daily time window and an interval stored in UpdatePrefs, while the public
 * constructor with startUpdateCheck runs a visible check. Both go through CheckVersionTask, which
 * reads context, request, resources, silent and apkUrl from this object.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Date;

import org.json.JSONObject;

public class UpdateChecker {
    private static final String logTag = AppUtils.tagOf(UpdateChecker.class);

    final Context context;
    final UpdateRequest request;
    final DialogTheme resources;

    boolean silent = false;
    /**
     * Set by CheckVersionTask.onVersionParsed from the server's appurl.
     */
    String apkUrl = "";

    private UpdateChecker(Context context, UpdateRequest request, DialogTheme resources, boolean silent) {
        this.context = context;
        this.request = request;
        this.resources = resources;
        this.silent = silent;
    }

    public UpdateChecker(Context context, UpdateRequest request, DialogTheme resources) {
        this(context, request, resources, false);
    }

    /**
     * Returns whether a silent check was started. Two fixed channels never check, and nothing
     * happens outside 10:00 to 21:59 local time. Elapsed time is counted in whole hours, so 23h59m
     * counts as 23, which is not yet due for 24. The time is saved when the check starts, not when
     * it succeeds.
     */
    public static boolean checkUpdateIfDue(Context context, UpdateRequest request, DialogTheme resources) {
        boolean isDue = false;
        if ("124p".equals(AppConstants.channel) || "1045b".equals(AppConstants.channel)) {
            isDue = false;
            return isDue;
        }
        final Date currentTime = new Date();
        if (currentTime.getHours() < 10 || currentTime.getHours() >= 22) {
            isDue = false;
            return isDue;
        }
        final UpdatePrefs prefs = UpdatePrefs.getInstance(context);
        final Date lastCheckedTime = prefs.getLastCheckTime();
        if (lastCheckedTime == null) {
            isDue = true;
        } else {
            final long hoursSinceLastCheck = (currentTime.getTime() - lastCheckedTime.getTime()) / (60 * 60 * 1000);
            // The disabled flag widens the interval to 72 hours rather than stopping checks.
            final long hoursBetweenChecks = prefs.isCheckDisabled() ? 24 * 3 : 24;
            isDue = hoursSinceLastCheck >= hoursBetweenChecks;
        }
        if (isDue) {
            new UpdateChecker(context, request, resources, true).startUpdateCheck();
            prefs.setLastCheckTime(currentTime);
        }
        return isDue;
    }

    public final void startUpdateCheck() {
        // Nothing runs without a theme. Under AsyncTask rules, execute has to be called on the
        // main thread.
        if (resources != null) {
            new CheckVersionTask(this).execute(new Void[0]);
        }
    }

    public static final UpdateCheckResult checkOnlineVersion(String appName, VersionParseCallback callback) {
        UpdateCheckResult result;
        JSONObject json;
        try {
            json = HttpUtils.fetchVersionInfo(appName);
            // A buildid of "13" against versionCode 12 is newer, while "12" is up to date. A
            // missing or non-numeric buildid throws and yields ERROR_CHECK_VERSION.
            if (Integer.parseInt(json.getString("buildid")) <= AppConstants.versionCode) {
                result = UpdateCheckResult.ALREADY_UP_TO_DATE;
            } else {
                if (callback != null) {
                    callback.onVersionParsed(json);
                }
                // "".endsWith(url) is true only for an empty url, so any non-empty appurl gives
                // NEWER_VERSION_FOUND.
                result = !"".endsWith(json.getString("appurl")) && json.getString("appurl") != null
                        ? UpdateCheckResult.NEWER_VERSION_FOUND : UpdateCheckResult.ALREADY_UP_TO_DATE;
            }
        } catch (Exception e) {
            result = UpdateCheckResult.ERROR_CHECK_VERSION;
            Log.e(logTag, "Error checking online version: " + e.getMessage());
        }
        return result;
    }
}
