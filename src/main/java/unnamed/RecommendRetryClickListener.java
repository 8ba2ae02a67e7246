/*
 * The clicked view is ignored, and each tap makes a new call with no debounce of its own.
 */
package unnamed;

import android.view.View;

/**
 * Retry button; hands the click to RecommendFragment.loadNextPage.
 */
final class RecommendRetryClickListener implements View.OnClickListener {
    final RecommendFragment fragment;

    RecommendRetryClickListener(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        RecommendFragment.loadNextPage(fragment);
    }
}
