/*
 * Answers the update check from fixed or activity values: a constant app name, the channel
 * constant, and the running package's name as the app id.
 */
package unnamed;

import com.baidu.wallpaper.MainActivity;

/**
 * What the update check asks about this app. getAppName gives the name the version server expects
 * as "appname".
 */
public final class UpdateCallback implements UpdateRequest {
    final MainActivity activity;

    public UpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getAppName() {
        return "wallpaper";
    }

    @Override
    public String getChannel() {
        return AppConstants.channel;
    }

    @Override
    public String getAppId() {
        return activity.getPackageName();
    }
}
