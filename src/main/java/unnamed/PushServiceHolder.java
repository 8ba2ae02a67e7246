package unnamed;

import android.content.Context;

/**
 * Holds the process-wide PushService; its receivers are registered by start().
 */
public final class PushServiceHolder {
    public PushService service = null;

    public PushServiceHolder(Context context) {
        service = PushService.getInstance(context);
    }
}
