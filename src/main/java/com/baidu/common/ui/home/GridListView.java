/*
 * ListView that calls an optional ScrollListener's onScrolled after every pass that draws its
 * children, so anything tied to the visible rows can update on each frame of a scroll, a fling or
 * a data change.
 */
package com.baidu.common.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.ScrollListener;

/**
 * ListView that tells its listener each time it draws, so the visible rows can be followed while
 * the list scrolls.
 */
public class GridListView extends ListView {
    private ScrollListener drawListener;

    public GridListView(Context context) {
        super(context);
    }

    public GridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDrawListener(ScrollListener listener) {
        this.drawListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The rows are drawn first, so the listener runs after the frame's children are in place.
        super.dispatchDraw(canvas);
        if (drawListener != null) {
            drawListener.onScrolled();
        }
    }
}
