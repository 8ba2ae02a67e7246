/*
 * Draws one list row of the thumbnail grid from the cached page bitmap for that row, and covers
 * each column that has no drawn image with the cache's placeholder. A row with no page yet gets
 * placeholders only. Drawing the last visible row also passes the visible window back to the
 * adapter, which makes the cache queue more loads, so loading follows what is drawn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.ImageView;

import com.baidu.wallpaper.WallpaperApp;

public final class CellRowView extends ImageView {
    private int row;  // row index
    final PageCache cache;

    public CellRowView(PageCache cache, Context context) {
        super(context);
        this.cache = cache;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        PageSlot page = (PageSlot)this.cache.pages.get(this.row);
        if (page != null) {
            // This is the number of columns the row really holds: columnCount for a full row,
            // fewer on the last row. For example, 10 items in 3 columns on page 3 give min(3, 1) =
            // 1.
            int colsInPage = Math.min(page.cache.adapter.columnCount, page.cache.pendingItems.size() - page.cache.adapter.columnCount * page.pageIndex);
            if (colsInPage == page.cache.adapter.columnCount) {
                canvas.drawBitmap(page.bitmap, 0.0f, 0.0f, null);
            } else {
                canvas.drawRect(0.0f, 0.0f, page.cache.cellWidth, page.cache.cellHeight, page.cache.blankPaint);
                // Only the occupied width of a short last row is copied. Each cell is thumbnail
                // size + 2 wide, plus a 1 px left edge, so size 100 and 2 columns give 205.
                int right = (DisplayUtil.getThumbnailSize(WallpaperApp.getInstance().getBaseContext()) + 2) * colsInPage + 1;
                Rect srcRect = new Rect(0, 0, right, page.cache.cellHeight);
                Rect destRect = new Rect(srcRect);
                destRect.offset(0, 0);
                canvas.drawBitmap(page.bitmap, srcRect, destRect, null);
            }
            // Columns whose bit is not in pinnedMask have no drawn image yet. With 3 columns and
            // pinnedMask 0b101, 0b010 is left, so only the middle cell gets a placeholder.
            int fullMask = (1 << colsInPage) - 1;
            int missingCols = fullMask & ~page.pinnedMask;
            if (missingCols != 0) {
                int x = 1;
                for (int col = 0; col < colsInPage; col++) {
                    if ((missingCols & (1 << col)) != 0) {
                        canvas.drawBitmap(page.cache.placeholder, x, 1.0f, null);
                    }
                    x += DisplayUtil.getThumbnailSize(WallpaperApp.getInstance().getBaseContext()) + 2;
                }
            }
        } else {
            drawPlaceholder(canvas, this.row);
        }
        // lastVisibleRow is stored one below the real last position, so adding 1 hands the adapter
        // its original value.
        if (this.row == this.cache.adapter.lastVisibleRow) {
            this.cache.adapter.updateWindow(this.cache.adapter.firstVisibleRow, this.cache.adapter.lastVisibleRow + 1, this.cache.adapter.totalCount);
        }
    }

    /**
     * This is the fallback for a row without a page: a black fill, then a placeholder in each
     * column the row holds, at the same x steps as onDraw.
     */
    private void drawPlaceholder(Canvas canvas, int rowIdx) {
        canvas.drawRect(0.0f, 0.0f, this.cache.cellWidth, this.cache.cellHeight, this.cache.blankPaint);
        int x = 1;
        int colsInRow = Math.min(this.cache.adapter.columnCount, this.cache.pendingItems.size() - this.cache.adapter.columnCount * rowIdx);
        for (int col = 0; col < colsInRow; col++) {
            canvas.drawBitmap(this.cache.placeholder, x, 1.0f, null);
            x += DisplayUtil.getThumbnailSize(WallpaperApp.getInstance().getBaseContext()) + 2;
        }
    }

    public final void setRow(int i) {
        this.row = i;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs: screen width by thumbnail size + 3, the same size as the page
        // bitmap.
        setMeasuredDimension(DisplayUtil.getScreenWidth(WallpaperApp.getInstance().getBaseContext()), DisplayUtil.getThumbnailSize(WallpaperApp.getInstance().getBaseContext()) + 3);
    }
}
