/*
 * Click handler that forwards to the activity's setAsWallpaper, the same call as
 * SetButtonClickListener and SetUpClickListener make for their buttons.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * The set button inside the button bar (landscape): sets the current picture as the wallpaper, downloading it first if needed.
 */
public final class SetInnerClickListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public SetInnerClickListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setAsWallpaper();
    }
}
