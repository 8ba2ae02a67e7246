/*
 * Small static helpers for type checks, string emptiness, posting to the main thread, short toasts
 * and readable byte sizes.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class AppUtils {

    /**
     * A null value or a value of another type both yield null, and callers still have to cast the
     * result.
     */
    public static Object castIfInstance(Object value, Class type) {
        return !(value == null || !type.isInstance(value)) ? value : null;
    }

    public static boolean isNotEmpty(String value) {
        return value != null && value.length() > 0;
    }

    public static boolean isEmpty(String value) {
        return !isNotEmpty(value);
    }

    /**
     * Posts even when already on the main thread, so the runnable always runs later and never
     * inline.
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Divides by 1024 until the value is under 1024 or the unit is TB, so 1536 gives 1.50KB and
     * 2048 TB stays 2048.00TB. The decimal separator follows the default locale.
     */
    public static String formatSize(double size) {
        String[] units = { "B", "KB", "MB", "GB", "TB" };
        int unitIndex = 0;
        while (size >= 1024 && unitIndex < units.length - 1) {
            size = size / 1024;
            ++unitIndex;
        }
        return String.format("%.2f%s", size, units[unitIndex]);
    }

    public static String tagOf(Class clazz) {
        return clazz.getSimpleName();
    }

    private static final String logTag = tagOf(AppUtils.class);
}
