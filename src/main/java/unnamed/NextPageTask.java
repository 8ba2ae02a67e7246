/*
 * Runs the viewer's load-more. When the loader has nothing left it sends MSG_NO_MORE_PAGES;
 * otherwise it sends MSG_PAGE_LOADING and asks the loader for the next page, with results going to
 * the viewer's handler.
 */
package unnamed;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * Loads the next page of the viewer's recommend list through its RecommendLoader (the list the
 * viewer shows is the loader's own). The loader reports to the viewer's UiHandler.
 */
public final class NextPageTask implements Runnable {
    final LargePiclActivity activity;

    public NextPageTask(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecommendLoader loader = RecommendLoader.getInstance(LargePiclActivity.getDataSource(activity));
        // When the loader is complete, only the no-more-pages message is sent and no load starts.
        if (loader.isLoadComplete()) {
            activity.handler.sendEmptyMessage(UiHandler.MSG_NO_MORE_PAGES);
            return;
        }
        activity.handler.sendEmptyMessage(UiHandler.MSG_PAGE_LOADING);
        // Page 0, no title and type 0 with mode 1 append to what the loader holds, keeping its
        // title and type, as the list screen's own load-more does.
        loader.load(false, 0, null, 0, activity.handler, 1);
    }
}
