/*
 * Extends Gallery with a self-reposting timer and single-step flings. startAutoScroll sets
 * autoScroll and posts scrollTask after scrollInterval ms. Each run advances the selection by one
 * and reposts itself while the flag stays true. stopAutoScroll clears the flag and drops the
 * pending post. Touches and detaching from the window only remove or delay the post and leave the
 * flag as it is.
 */
package com.baidu.common.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * Poster gallery that moves one poster per fling and, while auto-scroll is on, steps to the next
 * poster every few seconds. A touch holds the auto-scroll until the finger lifts.
 */
public class YoukuGallery extends Gallery {
    /**
     * 5000 ms between automatic steps; the same wait restarts after each touch.
     */
    private static final long scrollInterval = 5000L;
    private boolean autoScroll = false;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            if (autoScroll) {
                if (getCount() > 1) {
                    // A poster fills the gallery, so the next one is not laid out yet and a key
                    // step would not move: select it instead.
                    setSelection(getSelectedItemPosition() + 1);
                }
                postDelayed(this, scrollInterval);
            }
        }
    };

    public YoukuGallery(Context context) {
        super(context);
    }

    public YoukuGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        autoScroll = true;
        // Removing first keeps a second call from queuing a second task, which would step twice
        // per interval.
        removeCallbacks(scrollTask);
        postDelayed(scrollTask, scrollInterval);
    }

    public void stopAutoScroll() {
        autoScroll = false;
        removeCallbacks(scrollTask);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // One poster per fling, whatever its speed.
        if (e1 != null && e2 != null && e2.getX() > e1.getX()) {
            // A finger moving right (e2 right of e1) steps back to the previous poster; the else
            // branch, null events included, steps forward. Returning true keeps Gallery from also
            // scrolling by speed.
            onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
        } else {
            onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(scrollTask);
        } else if (autoScroll
                && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            removeCallbacks(scrollTask);
            postDelayed(scrollTask, scrollInterval);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(scrollTask);
        super.onDetachedFromWindow();
    }
}
