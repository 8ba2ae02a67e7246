/*
 * setProgress clamps the value and redraws. onDraw fits a square ring into the view, draws the
 * full faint track, then the blue sweep from the top, then the number centred inside.
 */
package com.baidu.wallpaper.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise from the top as a download goes from 0 to 100, with the percentage
 * in its middle.
 */
public class ArcProgressView extends View {
    private int progress;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ArcProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        // Both strokes are 4 dp; at a density of 3 that is 12 px.
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(0x66ffffff);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.parseColor("#2e8bef"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /**
     * progress is kept within 0..100.
     */
    public void setProgress(int progress) {
        // Out-of-range input is clamped, so 150 draws as 100 and −5 as 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the stroke inside the view instead of clipped at its
        // edge.
        float inset = arcPaint.getStrokeWidth() / 2;
        // The ring uses the shorter side and is centred. A 200x100 view with a 4 px stroke gets
        // size 100, inset 2 and bounds (52, 2, 148, 98).
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawOval(bounds, trackPaint);
        // −90 degrees is the top; at 25 the sweep is 360 × 25 / 100 = 90 degrees, ending at the
        // right. The float literal keeps the division from truncating.
        canvas.drawArc(bounds, -90, 360f * progress / 100, false, arcPaint);
        // Subtracting half of (ascent + descent) from the centre puts the baseline where the text
        // sits vertically centred.
        float baseline = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", bounds.centerX(), baseline, textPaint);
    }
}
