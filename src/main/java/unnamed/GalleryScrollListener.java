/*
 * Called with forward true at the list's end and false at its start. It chooses between paging and
 * the edge toast using the activity's source type, its data source and the RecommendLoader for
 * that data source.
 */
package unnamed;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * At the ends of the viewer's list: past the last picture of a recommend list that has more pages,
 * the next page is loaded; past the first, the list is taken again from its loader. Otherwise the
 * first/last picture toast is shown.
 */
public final class GalleryScrollListener implements ScrollChangeListener {
    final LargePiclActivity activity;

    public GalleryScrollListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollChanged(boolean forward) {
        // Banners (data source 3) and pushed pictures are a fixed list; only the recommend lists
        // have a loader behind them.
        boolean paged = LargePiclActivity.getSourceType(activity) == SourceType.mRecommand
                && LargePiclActivity.getDataSource(activity) != 3;
        // Forward past the last picture loads the next page and returns without a toast; once the
        // loader reports it is complete, the toast shows instead.
        if (paged && forward
                && !RecommendLoader.getInstance(LargePiclActivity.getDataSource(activity)).isLoadComplete()) {
            activity.loadNextPage();
            return;
        }
        // Backward on a paged list reloads and still shows the first-picture toast.
        if (paged && !forward) {
            activity.loadPreviousPage();
        }
        activity.showEdgeToast(forward);
    }
}
