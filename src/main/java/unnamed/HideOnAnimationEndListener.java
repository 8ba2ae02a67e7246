/*
 * Hides a layout once its animation finishes. onAnimationEnd sets the target to GONE, and the
 * start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the target's visibility when the animation ends.
 */
final class HideOnAnimationEndListener implements Animation.AnimationListener {
    final RecommendFragment fragment;
    private final AnimatedLayout target;
    private final boolean visibleAtEnd;

    HideOnAnimationEndListener(RecommendFragment fragment, AnimatedLayout target) {
        this.fragment = fragment;
        this.target = target;
        // The only constructor fixes this to false, so the target always ends up GONE.
        this.visibleAtEnd = false;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        target.setVisibility(visibleAtEnd ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
