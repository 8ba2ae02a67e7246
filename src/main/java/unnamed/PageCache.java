/*
 * Turns the adapter's visible row range into thumbnail load requests and keeps the per-row page
 * slots that those loads fill. setVisibleRange takes back the ids the loader returns, then
 * prefetch walks the visible rows and then rows ever farther around them. loadRow gets or recycles
 * a page and enqueues each column that still needs an image, with a BitmapLoadCallback.
 * pendingLoads counts queued loads across all pages and caps each pass. CellRowView reads the same
 * pages map and masks to draw rows.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;

import com.baidu.wallpaper.WallpaperApp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * Keeps up to 30 row pages. Each page is a screen-wide bitmap one row tall, with one mask bit per
 * column. Image loads are queued for the visible rows first, then for rows around them.
 */
final class PageCache {
    final PagedImageAdapter adapter;
    int firstRow;  // visible row start index
    int lastRow;  // visible row end index
    Bitmap placeholder = DisplayUtil.createPlaceholder(WallpaperApp.getInstance().getBaseContext());
    final Handler handler;
    final Runnable callback;
    final ArrayList items;
    final ThumbnailLoader loader;
    final int cellWidth;
    ArrayList pendingItems;
    final int cellHeight;
    private final int itemCount;
    private final int rowCount;
    final HashMap pages;
    int pendingLoads;  // pending loads count
    Paint blankPaint;

    PageCache(PagedImageAdapter adapter, Handler handler, Runnable callback, ArrayList items, ThumbnailLoader loader, int columnCount) {
        this.adapter = adapter;
        this.firstRow = 0;
        this.lastRow = 0;
        this.handler = handler;
        this.callback = callback;
        this.items = items;
        this.loader = loader;
        adapter.columnCount = columnCount;
        this.cellWidth = DisplayUtil.getScreenWidth(WallpaperApp.getInstance().getBaseContext());
        this.pendingItems = items;
        this.cellHeight = DisplayUtil.getThumbnailSize(WallpaperApp.getInstance().getBaseContext()) + 3;
        this.itemCount = items.size();
        // Rows are rounded up, so 10 items in 3 columns give 4 rows; prefetch uses this as its
        // upper bound.
        this.rowCount = (this.itemCount + adapter.columnCount - 1) / adapter.columnCount;
        this.pages = new HashMap();
        this.pendingLoads = 0;
        this.blankPaint = new Paint();
        this.blankPaint.setStyle(Paint.Style.FILL);
        this.blankPaint.setColor(Color.BLACK);
    }

    public final void setVisibleRange(int firstRow, int lastRow) {
        if (firstRow != this.firstRow || lastRow != this.lastRow) {
            this.firstRow = firstRow;
            this.lastRow = lastRow;
            // Each id is an item index, so id 7 with 3 columns is page 2, column 1. Its in-flight
            // bit is cleared and pendingLoads drops, so loadRow can queue that column again.
            for (int id : loader.takeIds()) {
                int pageIdx = id / adapter.columnCount;
                int slotIdx = id - adapter.columnCount * pageIdx;
                PageSlot page = (PageSlot) pages.get(pageIdx);
                page.loadedMask = ~(1 << slotIdx) & page.loadedMask;
                page.cache.pendingLoads--;
            }
            prefetch();
        }
    }

    final void prefetch() {
        // Nothing new is queued while 3 or more loads are pending. Each loadRow call returns true
        // once 6 or more are pending, and the pass stops.
        if (pendingLoads < 3) {
            for (int row = this.firstRow; row <= this.lastRow; row++) {
                if (loadRow(row)) {
                    return;
                }
            }
            // This loop rings around the visible rows. Rows 2 to 7 give (30-5)/2 = 12 steps; each
            // step tries the row after, then the row before, and the loop stops once both fall off
            // the list.
            int i = (30 - (this.lastRow - this.firstRow)) / 2;
            for (int row = 1; row <= i; row++) {
                int after = this.lastRow - 1 + row;
                int before = this.firstRow - row;
                if ((after >= this.rowCount && before < 0) || (after < this.rowCount && loadRow(after)) || (before >= 0 && loadRow(before))) {
                    return;
                }
            }
        }
    }

    private boolean loadRow(int row) {
        int startIndex = -1;
        int countBefore = this.pendingLoads;
        PageSlot page = (PageSlot) this.pages.get(row);
        if (page == null) {
            // Once 30 pages exist, an existing slot and its bitmap are reused rather than
            // allocating a new one.
            if (this.pages.size() >= 30) {
                // evict the idle page farthest outside the visible rows
                int longestDist = -1;
                for (Integer pageIndex : (Set<Integer>) pages.keySet()) {
                    int pageIdx = pageIndex;
                    PageSlot ps = (PageSlot) pages.get(pageIdx);
                    boolean busy = (ps.loadedMask != 0);
                    // Only pages with no queued load may be evicted, since a queued load still
                    // refers to its slot through its BitmapLoadCallback.
                    if (!busy) {
                        int dist;
                        // A page at lastRow counts as distance 1, and rows firstRow to lastRow-1
                        // are never chosen.
                        if (pageIdx >= lastRow) {
                            dist = pageIdx - lastRow + 1;
                        } else if (pageIdx < firstRow) {
                            dist = firstRow - pageIdx;
                        } else {
                            continue;
                        }
                        if (dist > longestDist) {
                            longestDist = dist;
                            startIndex = pageIdx;
                        }
                    }
                }
                page = (PageSlot) this.pages.remove(startIndex);
            } else {
                page = new PageSlot(this);
            }
            // A reused or new slot starts with no pinned columns, so every column of its new row
            // is loaded again.
            page.pageIndex = row;
            page.pinnedMask = 0;
            this.pages.put(row, page);
        }
        int filled = Math.min(adapter.columnCount, this.pendingItems.size() - adapter.columnCount * page.pageIndex);
        // These are columns that hold an item but are neither drawn nor in flight. With 3 columns,
        // pinnedMask 0b001 and loadedMask 0b010 leave 0b100.
        int needed = (1 << filled) - 1 & ~(page.pinnedMask | page.loadedMask);
        int loadedCount = 0;
        if (needed != 0) {
            startIndex = page.pageIndex * adapter.columnCount;
            for (int col = 0; col < filled; col++) {
                if ((needed & (1 << col)) != 0) {
                    int idx = startIndex + col;
                    ImageData imageData = (ImageData)page.cache.items.get(idx);
                    // Null entries are skipped and keep their bit clear, so the next call tries
                    // them again.
                    if (imageData != null) {
                        BitmapLoadCallback callback = new BitmapLoadCallback(page, imageData, col);
                        page.cache.loader.enqueue(imageData, callback, idx);
                        page.loadedMask = (1 << col) | page.loadedMask;
                        loadedCount++;
                    }
                }
            }
        }
        // The count is the value at entry plus the loads queued by this call.
        this.pendingLoads = countBefore + loadedCount;
        return this.pendingLoads >= 6;
    }

    public final void releasePages() {
        for (PageSlot page : (Collection<PageSlot>) pages.values()) {
            for (int col = 0; col < page.cache.adapter.columnCount; col++) {
                if ((page.loadedMask & (1 << col)) != 0) {
                    int idx = page.pageIndex * page.cache.adapter.columnCount + col;
                    ImageData imageData = (ImageData)page.cache.items.get(idx);
                    // Only loads the loader reports as cancelled come off the counter; the others
                    // keep their bit.
                    if (page.cache.loader.cancel(imageData)) {
                        page.loadedMask = ~(1 << col) & page.loadedMask;
                        page.cache.pendingLoads--;
                    }
                }
            }
            // Every bitmap is recycled and the map cleared, so later loadRow calls allocate fresh
            // slots.
            page.bitmap.recycle();
            page.bitmap = null;
        }
        this.pages.clear();
    }
}
