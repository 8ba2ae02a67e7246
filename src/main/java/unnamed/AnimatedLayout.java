/*
 * A LinearLayout whose one addition is setShown, an instant visibility switch. The slide
 * animations use the animation listeners instead of this switch.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A bar that slides in and out: the title bar and the belle select bar. The animation listeners
 * set its visibility when an animation ends.
 */
public class AnimatedLayout extends LinearLayout {

    public AnimatedLayout(Context context) {
        super(context);
    }

    public AnimatedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows (VISIBLE) or removes (GONE) the bar at once. */
    public void setShown(boolean shown) {
        // GONE rather than INVISIBLE, so a hidden bar gives up its space in the layout.
        setVisibility(shown ? VISIBLE : GONE);
    }
}
