/*
 * The constructor stores the one instance before onCreate runs. onCreate wraps the default crash
 * handler. On a crash the new handler relaunches activityClass if enough time has passed, then
 * passes the crash to the handler that was there before, so the normal crash handling still
 * happens.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;

/**
 * The application base: keeps the one instance, and relaunches activityClass after a crash,
 * at most once every intervalMillis.
 */
public abstract class BaseApplication extends Application {
    private static BaseApplication instance;
    protected Class activityClass;
    protected long intervalMillis;

    public BaseApplication() {
        // Set in the constructor, so getInstance() works even before onCreate; it is null before
        // the application object exists.
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public abstract String getAppName();

    @Override
    public void onCreate() {
        super.onCreate();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                UpdatePrefs prefs = UpdatePrefs.getInstance(BaseApplication.this);
                long now = System.currentTimeMillis();
                // The time of the last restart lives in UpdatePrefs, so it survives the dying
                // process. With intervalMillis at 60000 and the last restart 30 s ago, no relaunch
                // happens. A null activityClass turns relaunching off.
                if (activityClass != null && now - prefs.getLastRestartMsecs() > intervalMillis) {
                    prefs.setLastRestartMsecs(now);
                    // NEW_TASK is needed because an application context, not an activity, starts
                    // this activity.
                    startActivity(new Intent(BaseApplication.this, activityClass)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }
}
