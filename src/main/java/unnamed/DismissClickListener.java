/*
 * Handles the note's dismiss button: it hides the note text and the clicked button, then stores
 * "true" under ISFIRSTSHOWSUCCESSNOTE in ConfigStore.
 */
package unnamed;

import android.view.View;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * "Got it" on the saved-picture note: hides the note and its button for good; later saves show a
 * toast instead.
 */
public final class DismissClickListener implements View.OnClickListener {
    final LargePiclActivity activity;

    public DismissClickListener(LargePiclActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        LargePiclActivity.getDownloadNotifyText(activity).setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        // DownloadCallback.onSaved reads this key, and any value other than "false" makes it show
        // a toast instead of the note.
        ConfigStore.getInstance().putString("ISFIRSTSHOWSUCCESSNOTE", "true");
    }
}
