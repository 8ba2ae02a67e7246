package unnamed;

import android.content.Context;

/**
 * Holds the process-wide PushService; the first creation also registers its receivers.
 */
public final class PushServiceHolder {
    public PushService service = null;

    public PushServiceHolder(Context context) {
        service = PushService.getInstance(context);
    }
}
