/*
 * One public method returns a new empty SparseArray on every call, so crop hints are always absent
 * and the class has no state.
 */
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Test-only stand-in for the API 36 class that Robolectric's ShadowWallpaperManager names in its
 * fields and methods: the only android-all here is SDK 35, which lacks it, so WallpaperManager
 * could not load under Robolectric. The shadow calls only getCropHints, and only on a description
 * it was handed (never, for setStream/setBitmap).
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<Rect>();
    }
}
