/*
 * Receives a finished thumbnail for one column of a page slot and posts a BitmapDrawTask to the
 * cache's handler, so the bitmap is handled on that handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;

final class BitmapLoadCallback implements BitmapCallback {
    final PageSlot page;
    private final ImageData item;
    private final int column;

    BitmapLoadCallback(PageSlot slot, ImageData imageData, int column) {
        this.page = slot;
        this.item = imageData;
        this.column = column;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        this.page.cache.handler.post(new BitmapDrawTask(this, this.item, bitmap, this.column));
    }
}
