package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * One row page. loadedMask marks columns with a load in flight. Set pinnedMask bits suppress the
 * placeholder.
 */
final class PageSlot {
    int loadedMask;  // bit per column (0..columnCount)
    int pinnedMask;  // pinned columns
    final PageCache cache;
    Bitmap bitmap;  // page bitmap (W x H)
    final Canvas canvas;  // page canvas
    int pageIndex;  // page number being rendered

    public PageSlot(PageCache cache) {
        this.cache = cache;
        // RGB_565 has no alpha and uses 2 bytes per pixel.
        this.bitmap = Bitmap.createBitmap(cache.cellWidth, cache.cellHeight, Bitmap.Config.RGB_565);
        this.canvas = new Canvas(this.bitmap);
        // Stays -1 until loadRow assigns a row.
        this.pageIndex = -1;
    }
}
