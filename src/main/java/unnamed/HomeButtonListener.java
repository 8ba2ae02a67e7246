/*
 * Sends the viewer back to the app's main screen by starting MainActivity and then closing itself.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.baidu.wallpaper.MainActivity;
import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * Title bar home button (a pushed picture, opened without the app behind it): opens the app's main
 * screen and closes the viewer.
 */
public final class HomeButtonListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public HomeButtonListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, MainActivity.class);
        // CLEAR_TOP closes any activities above an existing MainActivity in the task and brings
        // that one forward, instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        // Finishing the viewer keeps it from staying behind the main screen.
        activity.finish();
    }
}
