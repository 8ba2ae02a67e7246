/*
 * Click handler that hands the held LargePiclActivity to its static openPreview, keeping no other
 * state.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * Preview button: shows the current picture as it would look on the home screen.
 */
public final class PreviewClickListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public PreviewClickListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LargePiclActivity.openPreview(activity);
    }
}
