/*
 * Click handler that forwards to the activity's setAsWallpaper; all three set buttons share that
 * one path and differ only in where they sit.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * The set button above the button bar, shown with the bars (portrait): sets the current picture as the wallpaper, downloading it first if needed.
 */
public final class SetUpClickListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public SetUpClickListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setAsWallpaper();
    }
}
