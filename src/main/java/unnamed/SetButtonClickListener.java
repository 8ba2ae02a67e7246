/*
 * Click handler that forwards to the activity's setAsWallpaper; SetInnerClickListener and
 * SetUpClickListener do the same from their own buttons.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * The set button shown alone while the bars are hidden (portrait): sets the current picture as the wallpaper, downloading it first if needed.
 */
public final class SetButtonClickListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public SetButtonClickListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.setAsWallpaper();
    }
}
