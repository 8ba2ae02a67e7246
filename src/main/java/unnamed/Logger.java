/*
 * Static wrappers over android.util.Log: debug and d write at debug level, log and info at info
 * level, verbose at verbose level, error at error level.
 */
package unnamed;

import android.util.Log;

/**
 * Log output by level, each call taking a tag and a message.
 */
public final class Logger {

    public static void debug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
