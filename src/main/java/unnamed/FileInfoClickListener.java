/*
 * Any click on the panel hides the activity's infoNotifyView; GallerySelectListener refills the
 * panel only while it is shown, so a closed panel stays closed while scrolling.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * A tap on the info panel closes it.
 */
public final class FileInfoClickListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public FileInfoClickListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View panel) {
        activity.infoNotifyView.setVisibility(View.GONE);
    }
}
