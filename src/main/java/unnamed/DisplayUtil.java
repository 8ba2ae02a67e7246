/*
 * Derives sizes from the display metrics and caches two solid-colour bitmaps in static fields.
 * Width and height fall back to 480×800 when the metrics report zero. Every list size comes from
 * getThumbnailSize, so changing that one formula moves the column, grid and placeholder sizes
 * together. The bitmap getters are synchronized and rebuild their bitmap once it has been
 * recycled.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.DisplayMetrics;

import com.baidu.wallpaper.WallpaperApp;

/**
 * Screen and list geometry, and the stand-in bitmaps shown before a picture arrives. The wallpaper
 * list has 3 square thumbnails a row, each in a slot thumbnail size + 2 px wide with 1 px before
 * the first one.
 */
public final class DisplayUtil {
    private static final int columns = 3;
    private static Bitmap defaultBitmap;
    private static Bitmap placeholder;

    private DisplayUtil() {
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels > 0 ? dm.widthPixels : 480;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels > 0 ? dm.heightPixels : 800;
    }

    /**
     * Side of one list thumbnail: 3 slots of size + 2 px and 1 px margin fill the screen width.
     */
    public static int getThumbnailSize(Context context) {
        // Example: a 720 px screen gives 719 / 3 - 2 = 237; three 239 px slots plus the 1 px
        // margin take 718 px. Math.max keeps the size at least 1 on tiny widths.
        return Math.max(1, (getScreenWidth(context) - 1) / columns - 2);
    }

    /** Width of one list column, always positive. */
    public static int getColumnWidth(Context context) {
        return getThumbnailSize(context) + 2;
    }

    /** Largest size of a prefetched list thumbnail. */
    public static int getGridWidth(Context context) {
        return getThumbnailSize(context);
    }

    public static int getGridHeight(Context context) {
        return getThumbnailSize(context);
    }

    /** Size of one home poster: the screen width, half as tall. */
    public static int getCellWidth(Context context) {
        return getScreenWidth(context);
    }

    public static int getCellHeight(Context context) {
        // A 720 px screen gives a 720×360 poster.
        return getScreenWidth(context) / 2;
    }

    /**
     * Grey picture shown for a poster or category cover that has not arrived. One shared bitmap;
     * ImageViews scale it.
     */
    public static synchronized Bitmap getDefaultBitmap(Context context) {
        // Recreated only when absent or recycled, so a caller that recycles the shared bitmap does
        // not leave the next caller with a dead one.
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            defaultBitmap = Bitmap.createBitmap(64, 32, Bitmap.Config.RGB_565);
            new Canvas(defaultBitmap).drawColor(Color.rgb(0xD8, 0xD8, 0xD8));
        }
        return defaultBitmap;
    }

    /**
     * Thumbnail-sized dark grey square drawn over list slots whose picture has not arrived.
     */
    public static synchronized Bitmap createPlaceholder(Context context) {
        int size = getThumbnailSize(context);
        // The width check rebuilds the square whenever getThumbnailSize changes with the screen
        // width.
        if (placeholder == null || placeholder.isRecycled() || placeholder.getWidth() != size) {
            placeholder = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
            new Canvas(placeholder).drawColor(Color.rgb(0x40, 0x40, 0x40));
        }
        return placeholder;
    }

    /** Network check for code that holds no Context. */
    public static boolean isNetworkAvailable() {
        Context context = WallpaperApp.getInstance();
        // Null while the application instance is not set; the answer is then false.
        return context != null && HttpUtils.isNetworkAvailable(context);
    }
}
