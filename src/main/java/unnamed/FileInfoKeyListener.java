/*
 * Consumes a Back key event only while infoNotifyView is showing, and hides it; any other key, or
 * Back with the panel hidden, returns false so normal handling goes on.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * Back while the info panel has focus closes the panel, not the viewer.
 */
public final class FileInfoKeyListener implements View.OnKeyListener {
    final LargePiclActivity activity;

    public FileInfoKeyListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View panel, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && activity.infoNotifyView.isShown()) {
            activity.infoNotifyView.setVisibility(View.GONE);
            return true;
        }
        return false;
    }
}
