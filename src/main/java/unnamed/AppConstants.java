/*
 * Builds external-storage paths and reads the version, channel and language once, when the class
 * first loads. The app directory is named after the application's name, or its package name if
 * that is empty, or an eight-character random name when no application instance exists. The
 * version code, version name and channel keep fixed defaults whenever reading package info or the
 * channel fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.util.Locale;
import java.util.UUID;

public final class AppConstants {
    /**
     * Every path below ends in a slash, so file names can be appended directly.
     */
    public static final String externalRoot = Environment.getExternalStorageDirectory() + "/";
    public static final String baiduDir = externalRoot + "Baidu/";
    public static final String appDir;
    public static final String logDir;
    public static final String updateDir;
    public static final String commonDir;
    public static final String uuidFile;

    public static final int versionCode;
    public static final String versionName, channel, language;

    static {
        BaseApplication application = BaseApplication.getInstance();
        String appName;
        if (application != null) {
            Context baseContext = application.getBaseContext();
            appName = application.getAppName();
            if (AppUtils.isEmpty(appName)) {
                appName = baseContext.getPackageName();
            }
        } else {
            // No application instance: use a short random directory name
            appName = UUID.randomUUID().toString();
            // A UUID string has eight hex digits before its first dash, so a fresh random name is
            // chosen each time the class loads.
            if (appName != null && appName.length() > 8) {
                appName = appName.substring(0, 8);
            }
        }
        appDir = baiduDir + appName + "/";
        logDir = appDir + "Log/";
        updateDir = appDir + "Update/";
        commonDir = baiduDir + "Common/";
        uuidFile = commonDir + ".uuid";

        BaseApplication app = BaseApplication.getInstance();
        int versionCode1 = 1;
        String versionName1 = "1.0.0";
        String channel1 = "8xXx8";
        try {
            // With no application instance this call throws, and the empty catch leaves all three
            // defaults in place.
            Context appContext = app.getBaseContext();
            PackageManager manager = appContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(appContext.getPackageName(), 0);
            versionCode1 = info.versionCode;
            versionName1 = info.versionName;
            channel1 = ChannelReader.getChannel(appContext);
        } catch (Exception e) {}
        versionCode = versionCode1;
        versionName = versionName1;
        channel = channel1;
        // Captured once, so later locale changes do not update it.
        language = Locale.getDefault().getLanguage();
    }
}
