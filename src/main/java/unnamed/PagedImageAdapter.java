/*
 * List adapter that shows one grid row per list position, each drawn by a CellRowView from the
 * shared PageCache. The scroll listener stores the visible window with setVisibleRange. A row view
 * later feeds it back through updateWindow, which moves the cache's load window. refresh cancels
 * loads and frees page bitmaps.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Objects;

public final class PagedImageAdapter extends BaseAdapter {
    public static int defaultColumns = 3;
    int columnCount;  // grid column count
    private int itemTotal;  // total item count
    private final Handler handler = new Handler();

    private Context context;
    private ArrayList items;
    private PageCache cache;
    private ThumbnailLoader loader;

    private int selectedIndex = -1;
    int firstVisibleRow = 0;
    int lastVisibleRow = 0;
    int totalCount = 0;

    public PagedImageAdapter(Context context, ArrayList items, Runnable callback) {
        this.context = context;
        this.items = items;
        this.loader = new ThumbnailLoader();
        // The cache writes defaultColumns into columnCount, so columnCount is set only once this
        // returns.
        this.cache = new PageCache(this, handler, callback, items, loader, defaultColumns);
        if (this.cache != null) {
            this.cache.releasePages();
        }
    }

    public final void updateWindow(int firstVisiblePosition, int lastVisiblePosition, int totalItemCount) {
        this.itemTotal = totalItemCount;
        // Clamps the first row into 0..itemTotal-1, so first 12 with a total of 10 becomes 9; an
        // empty total gives 0.
        int start = Math.max(Math.min(firstVisiblePosition, itemTotal - 1), 0);
        cache.setVisibleRange(start, lastVisiblePosition);
    }

    public final void refresh() {
        if (cache != null) {
            cache.releasePages();
        }
    }

    @Override
    public final int getCount() {
        // Rows are rounded up, so 10 items in 3 columns give 4 rows.
        return this.items != null ? (this.items.size() + this.defaultColumns - 1) / this.defaultColumns : 0;
    }

    @Override
    public final Object getItem(int position) {
        // Items are not looked up by position here. RecommendItemClickListener maps the row and
        // touched column to an item index instead.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            CellRowView cellRowView = new CellRowView(Objects.requireNonNull(this.cache), this.context);
            view = cellRowView;
            cellRowView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // A reused view is rebound to its new row before it draws.
        if (view instanceof CellRowView) {
            ((CellRowView) view).setRow(position);
        }
        return view;
    }

    public final void setVisibleRange(int firstVisible, int lastVisible, int total) {
        this.firstVisibleRow = firstVisible;
        // The value is stored one lower and floored at 0; CellRowView adds 1 back when it calls
        // updateWindow.
        this.lastVisibleRow = Math.max(lastVisible - 1, 0);
        this.totalCount = total;
    }

    public final void reset() {
        if (this.cache != null) {
            PageCache pageCache = this.cache;
            // Zeroing the counter lets prefetch queue again. setVisibleRange acts only if 0..0
            // differs from the current range.
            pageCache.pendingLoads = 0;
            pageCache.setVisibleRange(0, 0);
        }
    }
}
