/*
 * Back button for the recommend fragment: when its arguments carry setBackType, the main
 * activity's last tab is set to 1, then the fragment handles a back key press.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

final class RecommendBackClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    // Click Listener implementation - Back button
    RecommendBackClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Only the presence of the "setBackType" key matters; its value is not read.
        if (fragment.getArguments() != null && fragment.getArguments().containsKey("setBackType")) {
            fragment.getMainActivity().setLastTab(1);
        }
        // Only the key code is supplied; the KeyEvent passed is null.
        fragment.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
