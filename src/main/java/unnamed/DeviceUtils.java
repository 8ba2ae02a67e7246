/*
 * Returns whatever UuidStore.getUuid gives, so every caller shares one id.
 */
package unnamed;

import android.content.Context;

/**
 * The device id the app sends to its servers: the UUID kept in the shared file.
 */
public final class DeviceUtils {

    public static String getUuid(Context context) {
        return UuidStore.getUuid();
    }
}
