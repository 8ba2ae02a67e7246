/*
 * One listener goes with each slide and knows the visibility that slide leads to. When the slide
 * ends it applies that visibility, except that a slide-out gives way when the activity's
 * chromeVisible flag says the bars are shown again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.baidu.wallpaper.ui.home.LargePiclActivity;

/**
 * Applies the final visibility of a bar when its slide ends, so a slid-out bar stays gone.
 */
public final class AnimationEndListener implements Animation.AnimationListener {
    /**
     * Read only when the slide ends, so the check sees the chromeVisible value current at that
     * moment.
     */
    final LargePiclActivity activity;
    private final LinearLayout layout;
    /**
     * True for a slide-in, false for a slide-out.
     */
    private final boolean visible;

    public AnimationEndListener(LargePiclActivity activity, LinearLayout layout, boolean visible) {
        this.activity = activity;
        this.layout = layout;
        this.visible = visible;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A slide-out cut short by a tap that shows the bars again must not hide them.
        if (!visible && activity.chromeVisible) {
            return;
        }
        layout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
