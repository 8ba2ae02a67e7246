/*
 * Keeps the app's version name in a static field, filled from the package manager by init or by
 * the first getVersionName. The singleton instance only gives init a receiver, and both paths
 * share the same static value. compare stands alone and orders dotted version strings.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.math.BigInteger;

/**
 * The app's own version. init reads it once from the package manager; getVersionName falls back
 * to AppConstants.versionName when the package cannot be read.
 */
public final class VersionUtils {
    private static VersionUtils instance;
    private static String versionName;

    public static synchronized VersionUtils getInstance() {
        if (instance == null) {
            instance = new VersionUtils();
        }
        return instance;
    }

    public void init(Context context) {
        // init rereads every time it is called, replacing any value getVersionName has already
        // cached.
        versionName = readVersionName(context);
    }

    public static String getVersionName(Context context) {
        if (versionName == null) {
            versionName = readVersionName(context);
        }
        return versionName;
    }

    /**
     * Compares two dotted versions part by part, as numbers where both parts are digits, so "1.10"
     * is newer than "1.9"; a missing part counts as 0. Other parts compare as text, so an empty
     * version is never the newer one.
     */
    public static int compare(String version, String other) {
        // The dot is escaped because split takes a regular expression. Example: "1.2" and "1.2.0"
        // give two and three parts; the missing third part counts as "0", so they compare equal.
        String[] parts = version.split("\\.");
        String[] otherParts = other.split("\\.");
        for (int i = 0; i < parts.length || i < otherParts.length; i++) {
            String part = i < parts.length ? parts[i] : "0";
            String otherPart = i < otherParts.length ? otherParts[i] : "0";
            // BigInteger keeps long parts from overflowing. Example: "1.10" against "1.9" compares
            // 10 with 9, so the first is newer. "1.0b" against "1.0" compares "0b" with "0" as
            // text, and the first is newer.
            int result = part.matches("\\d+") && otherPart.matches("\\d+")
                    ? new BigInteger(part).compareTo(new BigInteger(otherPart)) : part.compareTo(otherPart);
            if (result != 0) {
                // Only the sign matters, since text comparison can return any magnitude.
                return result;
            }
        }
        return 0;
    }

    private static String readVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
        }
        // Reached when the lookup throws or reports no versionName.
        return AppConstants.versionName;
    }
}
