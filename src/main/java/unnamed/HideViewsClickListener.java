/*
 * Click listener for the error view. It hides the error view through showErrorView, restarts
 * loading of the fragment's current page when mode is 1 or 3, and then hides the refresh button
 * and the given image and text views. Any other mode only hides.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class HideViewsClickListener implements View.OnClickListener {
    final RecommendFragment fragment;
    private final int mode;
    private final ImageView imageView;
    private final TextView textView;

    HideViewsClickListener(RecommendFragment fragment, int mode, ImageView imageView, TextView textView) {
        this.fragment = fragment;
        this.mode = mode;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        RecommendFragment.showErrorView(fragment, false, 1);
        if (mode == 1) {
            fragment.startLoad(fragment.page);
        } else if (mode == 3) {
            fragment.startLoad(fragment.page);
        }
        fragment.refreshButton.setVisibility(View.GONE);
        imageView.setVisibility(View.GONE);
        textView.setVisibility(View.GONE);
    }
}
