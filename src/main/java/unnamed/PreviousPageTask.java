/*
 * A Runnable that looks up the loader for the activity's data source and sends that loader's own
 * image list object, not a copy, to the activity's handler as MSG_PREVIOUS_PAGE. The handler
 * therefore sees the list exactly as the loader holds it when the message is handled.
 */
package unnamed;

import android.os.Message;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * Going back past the first picture. The viewer shows its RecommendLoader's list from the first
 * page on, so no page lies before it: the list is taken again from the loader (it may have been
 * refreshed or re-sorted behind the viewer) and handed to the UiHandler.
 */
public final class PreviousPageTask implements Runnable {
    final LargePiclActivity activity;

    public PreviousPageTask(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RecommendLoader loader = RecommendLoader.getInstance(LargePiclActivity.getDataSource(activity));
        Message message = activity.handler.obtainMessage(UiHandler.MSG_PREVIOUS_PAGE, loader.getImages());
        activity.handler.sendMessage(message);
    }
}
