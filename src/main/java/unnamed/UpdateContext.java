/*
 * Shared by both prompt listeners; the positive one casts context to Activity, so it must be one.
 */
package unnamed;

import android.content.Context;

/**
 * The context of the legacy update prompt, and whether a server version "1.00" is read as "1.0"
 * before it is compared with the local version.
 */
public final class UpdateContext {
    public final Context context;
    public boolean trimVersionSuffix = true;

    public UpdateContext(Context context) {
        this.context = context;
    }
}
