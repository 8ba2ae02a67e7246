/*
 * Finishes only the given activity; a null activity is ignored.
 */
package unnamed;

import android.app.Activity;

/**
 * Quits the app by finishing the given activity. The process is left to the system.
 */
public final class AppExitHelper {

    public static void exit(Activity activity) {
        if (activity != null) {
            activity.finish();
        }
    }
}
