/*
 * Adds two fields to the plain width and height of a child; they start as false and zero.
 */
package unnamed;

import android.view.ViewGroup;

/**
 * Layout params of a stacked child: overlays go above the others, and order sorts within each
 * group.
 */
public class StackLayoutParams extends ViewGroup.LayoutParams {
    public boolean isOverlay;
    public int order;

    public StackLayoutParams(int width, int height) {
        super(width, height);
    }
}
