/*
 * Dialog button handler bound to MainActivity: it dismisses the dialog first, then sends the
 * picQualityChangeAction broadcast through the activity, so whatever listens for that action runs
 * the quality choice again.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.baidu.wallpaper.MainActivity;

/**
 * Closes the picture quality dialog and announces the manual change, so the quality is chosen
 * again.
 */
public final class DialogOkListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    public DialogOkListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.sendBroadcast(new Intent(MainActivity.picQualityChangeAction));
    }
}
