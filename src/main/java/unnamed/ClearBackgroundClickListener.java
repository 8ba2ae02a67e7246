package unnamed;

import android.view.View;

final class ClearBackgroundClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    // Click Listener implementation - Clear background
    ClearBackgroundClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // Color 0 is fully transparent, which removes the clicked view's background.
        view.setBackgroundColor(0);
    }
}
