/*
 * Posts message 4 to the activity's handler; no view is touched on the Timer thread.
 */
package unnamed;

import com.baidu.wallpaper.MainActivity;

import java.util.TimerTask;

/**
 * Runs on the Timer thread when the auto-hide delay ends; message 4 hides the title bar on the
 * main thread.
 */
public final class AutoHideTask extends TimerTask {
    final MainActivity activity;

    public AutoHideTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.handler.sendEmptyMessage(4);
    }
}
