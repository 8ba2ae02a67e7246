/*
 * The state changes by two routes. A tap ends in performClick, which flips the state, redraws and
 * reports to the listener with its key. setChecked changes the state silently, for restoring a
 * saved value. The adjust methods change scale, which onMeasure turns into the wanted size. onDraw
 * derives the track and knob from the size actually given.
 */
package com.baidu.wallpaper.ui.home;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ValueChangeListener;

/**
 * An on/off switch drawn in code: a blue track with the knob on the right when on, a grey track
 * with the knob on the left when off. A tap flips it and tells the listener, with the key it was
 * given. Its size is in pixels for 240 dpi; the adjust methods rescale it for 160 and 320 dpi.
 */
public class SlipButton extends View {
    /**
     * At scale 160/240 this gives 60x30 pixels, and at 320/240 it gives 120x60.
     */
    private static final int baseWidth = 90;
    private static final int baseHeight = 45;

    private boolean checked = false;
    private String key;
    private ValueChangeListener listener;
    /**
     * 1.0 keeps the 240-dpi size until an adjust method is called.
     */
    private float scale = 1.0f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public SlipButton(Context context) {
        super(context);
        setClickable(true);
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Sets the state without telling the listener. */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
        }
    }

    public void setOnValueChangeListener(String key, ValueChangeListener listener) {
        this.key = key;
        this.listener = listener;
    }

    /** Size for 160 dpi. */
    public void adjustForMediumDensity() {
        setScale(160f / 240f);
    }

    /** Size for 320 dpi. */
    public void adjustForXhighDensity() {
        setScale(320f / 240f);
    }

    private void setScale(float scale) {
        // An unchanged scale skips the new layout pass and the redraw.
        if (this.scale != scale) {
            this.scale = scale;
            requestLayout();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize lets an exact spec override the wanted size and lets an at-most spec cap it.
        setMeasuredDimension(resolveSize(Math.round(baseWidth * scale), widthMeasureSpec),
                resolveSize(Math.round(baseHeight * scale), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A radius of half the height gives round track ends and a knob as tall as the track. For
        // h = 45: r = 22.5, inset = max(2, 3.75) = 3.75, and the knob radius is 18.75, centred at
        // x = 22.5 (off) or w − 22.5 (on).
        float r = h / 2;
        rect.set(0, 0, w, h);
        paint.setColor(checked ? 0xFF30A5FF : 0xFFBBBBBB);
        canvas.drawRoundRect(rect, r, r, paint);
        paint.setColor(Color.WHITE);
        float inset = Math.max(2f, h / 12);
        float cx = checked ? w - r : r;
        canvas.drawCircle(cx, r, r - inset, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled switch returns false, so the touch goes on to its parents and nothing flips.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Only a lift inside the bounds counts, so sliding off the switch before lifting
            // cancels the tap.
            if (event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0
                    && event.getY() <= getHeight()) {
                performClick();
            }
        }
        // Returning true for the down event keeps the gesture's later events coming, so the up
        // event arrives.
        return true;
    }

    @Override
    public boolean performClick() {
        // The state flips before the listener runs, so the listener receives the new value; super
        // also fires any plain click listener.
        checked = !checked;
        invalidate();
        if (listener != null) {
            listener.onValueChanged(key, checked);
        }
        return super.performClick();
    }
}
