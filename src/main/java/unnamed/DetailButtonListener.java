/*
 * Hands a click on the title bar's detail button to the viewer activity's static showFileInfo,
 * passing the activity this listener was built with.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * Title bar detail button: opens the info panel (size and source) of the current picture.
 */
public final class DetailButtonListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public DetailButtonListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        LargePiclActivity.showFileInfo(activity);
    }
}
