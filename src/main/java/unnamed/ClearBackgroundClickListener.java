/*
 * Click listener that sets the clicked view's background to transparent and leaves every other
 * view as it is.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;

final class ClearBackgroundClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    // Click Listener implementation - Clear background
    ClearBackgroundClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        view.setBackgroundColor(Color.TRANSPARENT);
    }
}
