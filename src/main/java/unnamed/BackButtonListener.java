/*
 * Calling finish() drops the viewer from the back stack, so the screen under it shows again.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * Title bar icon button, as back: closes the viewer and returns to the screen it came from.
 */
public final class BackButtonListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public BackButtonListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
