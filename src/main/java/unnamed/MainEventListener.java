/*
 * Forwards main-screen events to MainActivity: tab taps go to selectTabIndex, the splash's end to
 * dismissSplash, and any click it is set on to onKeyDown.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.baidu.wallpaper.MainActivity;

/**
 * Joins the main screen's bars to MainActivity: a tab button opens its tab, the splash's end opens
 * the home tab, and the title bar's icon button, while no screen has wired it, acts as back.
 */
public final class MainEventListener implements View.OnClickListener {
    final MainActivity activity;

    public MainEventListener(MainActivity activity) {
        this.activity = activity;
    }

    /** A tab bar button was tapped. */
    public final void onTabClick(int index) {
        activity.selectTabIndex(index);
    }

    /** The splash has been hidden. */
    public final void onSplashHidden() {
        activity.dismissSplash();
    }

    @Override
    public final void onClick(View v) {
        // Acts as the back key by calling onKeyDown directly with KEYCODE_BACK and no KeyEvent
        // object.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
