/*
 * Applies the reports of the page tasks and of RecommendLoader on the main thread, whatever thread
 * sends them. MSG_PAGE_LOADING only shows the loading bar and returns. Every other message
 * replaces or extends activity.recommendImages, or shows a toast. It then goes on to clear both
 * loading flags and hide the bar, so the activity may ask for another page.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.baidu.wallpaper.R;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

import java.util.ArrayList;

/**
 * The viewer's handler: gets the page tasks' messages and RecommendLoader's reports (2 a page
 * appended, 0/7 the list reloaded, 3/4 nothing more, others a failure) and applies them to the
 * gallery on the UI thread.
 */
public final class UiHandler extends Handler {
    /** The task starts a request: the loading bar is shown. */
    static final int MSG_PAGE_LOADING = 201;
    /** obj is the loader's list, taken again. */
    static final int MSG_PREVIOUS_PAGE = 202;
    /** The loader has no more pages. */
    static final int MSG_NO_MORE_PAGES = 203;

    final LargePiclActivity activity;

    public UiHandler(LargePiclActivity activity) {
        // Bound to the main looper, so a handler built on any thread still delivers on the UI
        // thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PAGE_LOADING:
                activity.setLoadingVisible(true);
                return;
            case MSG_PREVIOUS_PAGE:
                // Replaces the list with the one the task sent back and redraws; the position is
                // clamped if that list is shorter.
                activity.recommendImages = (ArrayList) msg.obj;
                activity.removeRecommendImages();
                keepPositionInList();
                break;
            case 2:
                // Code 2 reads the loader's grown list and only appends, so the current position
                // stays valid.
                activity.recommendImages = loaderImages();
                activity.addRecommendImages();
                break;
            case 0:
            case 7:
                // A reload may shorten the list, hence the clamp after redrawing.
                activity.recommendImages = loaderImages();
                activity.removeRecommendImages();
                keepPositionInList();
                break;
            case MSG_NO_MORE_PAGES:
            case 3:
            case 4:
                activity.showEdgeToast(true);
                break;
            default:
                // Any other code, failures included, shows the network-failure text on the
                // activity's shared toast.
                Toast toast = LargePiclActivity.getToast(activity);
                toast.setText(R.string.app_network_loadfailed);
                toast.show();
                break;
        }
        // Every case except loading reaches this point, so both directions are free again.
        activity.loadingPrevious = false;
        activity.loadingNext = false;
        activity.setLoadingVisible(false);
    }

    /**
     * A shorter list moves the current picture to its last one.
     */
    private void keepPositionInList() {
        int size = activity.recommendImages.size();
        // Example: with 20 pictures and position 25, the position becomes 19 and the gallery jumps
        // there; an empty list leaves the position alone.
        if (size > 0 && activity.currentPosition >= size) {
            activity.currentPosition = size - 1;
            activity.gallery.setSelection(activity.currentPosition);
        }
    }

    private ArrayList loaderImages() {
        // Looks up the loader by the activity's data source on each call.
        return RecommendLoader.getInstance(LargePiclActivity.getDataSource(activity)).getImages();
    }
}
