/*
 * Click listener that only finishes the LargePiclActivity, returning to whatever activity lies
 * beneath it.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * Title bar icon button: closes the viewer and returns to the screen it came from.
 */
public final class IconButtonListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public IconButtonListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
