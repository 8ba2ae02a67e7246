/*
 * Keeps the activity's current position, selected index and set buttons in step with the gallery
 * selection.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * The viewer's gallery settled on a picture: it becomes the current one, its set buttons and info
 * panel follow it, and its neighbours are loaded ahead.
 */
public final class GallerySelectListener implements AdapterView.OnItemSelectedListener {
    final LargePiclActivity activity;

    public GallerySelectListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.currentPosition = position;
        activity.setSelectedIndex(position);
        activity.refreshSetButtons();
        // The info panel is redrawn only when it is already open, so scrolling never opens it.
        if (activity.infoNotifyView.isShown()) {
            LargePiclActivity.showFileInfo(activity);
        }
        if (activity.recommendAdapter != null) {
            // At the first picture position - 1 is -1, and it is passed on unchanged.
            activity.recommendAdapter.preload(position + 1);
            activity.recommendAdapter.preload(position - 1);
        }
    }

    /**
     * No picture (an empty list): the adapter loads nothing ahead until one is selected again.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        activity.setSelectedIndex(-1);
    }
}
