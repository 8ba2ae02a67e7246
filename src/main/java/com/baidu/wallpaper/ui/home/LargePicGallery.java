/*
 * A Gallery for the full-screen viewer in which onFling never scrolls freely while a neighbour is
 * ready. It compares the selected position with the item count, and at either end it sends the
 * fling to the activity's edge toast or to the scroll listener. Otherwise it sends a one-step
 * D-pad key to onKeyDown and falls back to the normal fling only when that key is refused. Until
 * setParentActivity is called, taps and edge toasts do nothing. setMode only refreshes the
 * adapter, which rebuilds the pictures for the new size.
 */
package com.baidu.wallpaper.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.SpinnerAdapter;

import unnamed.ScrollChangeListener;

/**
 * The viewer's full-screen gallery: a fling moves exactly one picture; a fling past the first or
 * last picture goes to the scroll-change listener; a single tap shows or hides the viewer's bars.
 */
public class LargePicGallery extends Gallery {
    /**
     * Null until setParentActivity runs; every use checks it first.
     */
    private LargePiclActivity parentActivity;
    private ScrollChangeListener scrollChangeListener;
    private int mode = LargePiclActivity.MODE_PORTRAIT;
    private boolean managerView;

    public LargePicGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParentActivity(LargePiclActivity activity) {
        this.parentActivity = activity;
    }

    /**
     * MODE_PORTRAIT or MODE_LANDSCAPE: on a change the pictures are laid out again for the new
     * screen size.
     */
    public void setMode(int mode) {
        // An unchanged mode returns early, so no picture is rebuilt for nothing.
        if (this.mode == mode) {
            return;
        }
        this.mode = mode;
        SpinnerAdapter adapter = getAdapter();
        // Only a BaseAdapter can be told its data changed; other adapter types are not refreshed
        // here.
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        }
    }

    /**
     * True for the download list: its end is final, so no listener is asked to load more; the
     * viewer only says it is the last picture.
     */
    public void setManagerView(boolean managerView) {
        this.managerView = managerView;
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.scrollChangeListener = listener;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A leftward fling (negative velocity) goes forward.
        boolean forward = velocityX < 0;
        int position = getSelectedItemPosition();
        // With 5 pictures at position 4, a leftward fling is at the end because 4 >= 4, and a
        // rightward fling at position 0 is at the start. With no items, getSelectedItemPosition
        // gives -1, so both directions count as an end.
        boolean atEnd = forward ? position >= getCount() - 1 : position <= 0;
        if (atEnd) {
            // In manager view without a parent activity, the scroll listener is asked instead.
            if (managerView && parentActivity != null) {
                parentActivity.showEdgeToast(forward);
            } else if (scrollChangeListener != null) {
                scrollChangeListener.onScrollChanged(forward);
            }
            // Consuming the fling keeps the gallery's own fling from running at the edge.
            return true;
        }
        // One picture, as the arrow keys move; when the neighbour is not laid out yet (a flick
        // with no drag before it), the gallery flings as usual.
        int keyCode = forward ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
        // Only a key-down is sent; onKeyDown returns false when it cannot move, and then the fling
        // below runs.
        if (onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode))) {
            return true;
        }
        return super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (parentActivity != null) {
            parentActivity.toggleChrome();
        }
        // The tap is always reported as handled, even with no parent activity.
        return true;
    }
}
