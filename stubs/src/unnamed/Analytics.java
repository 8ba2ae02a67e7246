// Stand-in for the statistics SDK, which is outside this code: it only logs the events and pages.
package unnamed;

import android.content.Context;
import android.util.Log;

public final class Analytics {
    private static final String TAG = "Analytics";

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "event " + eventId + " " + label);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + (context == null ? "" : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + (context == null ? "" : context.getClass().getSimpleName()));
    }
}
