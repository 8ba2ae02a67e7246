/*
 * Draws one decoded thumbnail into its slot on a page's canvas, or the cache's placeholder if the
 * bitmap is missing or recycled, and then recycles the bitmap. It then updates the slot's mask
 * bits and pendingLoads, refreshes visible pages and asks the cache to prefetch.
 */
package unnamed;

import android.graphics.Bitmap;

import com.baidu.wallpaper.WallpaperApp;

final class BitmapDrawTask implements Runnable {
	private final Bitmap bitmap;
	private final ImageData info;
	final BitmapLoadCallback owner;
	private final int index;

	BitmapDrawTask(BitmapLoadCallback owner, ImageData info,
			Bitmap bitmap, int index) {
		this.owner = owner;
		this.info = info;
		this.bitmap = bitmap;
		this.index = index;
	}

	@Override
	public final void run() {
		PageSlot page = owner.page;
		final Bitmap bitmap = this.bitmap;
		final int slotIndex = index;
		if (page.bitmap == null) {
			return;
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			// Each slot is the thumbnail size plus 2 pixels wide, offset by 1. With a size of 100,
			// slot 2 is drawn at x = 102 * 2 + 1 = 205, y = 1.
			page.canvas.drawBitmap(bitmap, (DisplayUtil.getThumbnailSize(WallpaperApp
					.getInstance().getBaseContext()) + 2)
					* slotIndex + 1, 1.0F, null);
		} else {
			page.canvas
					.drawBitmap(
							page.cache.placeholder,
							(DisplayUtil.getThumbnailSize(WallpaperApp
									.getInstance().getBaseContext()) + 2)
									* slotIndex + 1, 1.0F, null);
		}

		if (bitmap != null) {
			bitmap.recycle();
		}

		// One bit per slot in an int mask, so slotIndex must be below 32.
		int slotBit = 1 << slotIndex;

		page.loadedMask &= ~slotBit;
		page.pinnedMask |= slotBit;
		--page.cache.pendingLoads;

		// The visible range is half-open: a page at lastRow is treated as off screen.
		boolean updateDisplay = page.pageIndex >= page.cache.firstRow && page.pageIndex < page.cache.lastRow;

		if (updateDisplay) {
			page.cache.callback.run();
		}

		page.cache.prefetch();
	}
}
