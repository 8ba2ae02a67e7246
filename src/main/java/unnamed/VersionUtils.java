package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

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
        versionName = readVersionName(context);
    }

    public static String getVersionName(Context context) {
        if (versionName == null) {
            versionName = readVersionName(context);
        }
        return versionName;
    }

    private static String readVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (info.versionName != null) {
                return info.versionName;
            }
        } catch (Exception e) {
        }
        return AppConstants.versionName;
    }
}
