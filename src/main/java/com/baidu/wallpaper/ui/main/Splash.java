/*
 * The start screen is built in code as a FrameLayout, with the app name centred and a horizontal
 * bar at the bottom. The constructor stores itself in the static current, so the static
 * updateProgress can reach it from code that holds no view. Each step adds 10 of 100, so ten steps
 * fill the bar. hide() fills the bar, removes the view and notifies the listener, and the
 * visibility check makes sure that happens only once.
 */
package com.baidu.wallpaper.ui.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.wallpaper.R;

import unnamed.MainEventListener;

/**
 * The start screen over the whole window: the app's name and a bar the home data load advances.
 * hide() removes it and tells the listener, which opens the home tab.
 */
public class Splash extends FrameLayout {
    /**
     * Ten calls fill 0..100; ProgressBar caps any further calls at the maximum.
     */
    private static final int PROGRESS_STEP = 10;
    /** The splash on screen; the progress messages carry no view, so they reach it here. */
    private static Splash current;
    private final ProgressBar progressBar;
    private MainEventListener listener;

    public Splash(Context context) {
        this(context, null);
    }

    public Splash(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.image_splash_background);
        setClickable(true); // taps stay on the splash, off the screens under it

        TextView name = new TextView(context);
        name.setText(R.string.app_name);
        name.setTextColor(Color.WHITE);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // Converts 48 dp to pixels; at a density of 2.0 that is 96 px, used as the side and bottom
        // margins.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.setMargins(margin, 0, margin, margin);
        addView(progressBar, params);
        // A later Splash replaces an earlier one as the target of updateProgress.
        current = this;
    }

    public void setListener(MainEventListener listener) {
        this.listener = listener;
    }

    /** One more step of the start-up load. */
    public static void updateProgress() {
        if (current != null) {
            current.progressBar.incrementProgressBy(PROGRESS_STEP);
        }
    }

    /** Removes the splash once; later calls do nothing. */
    public void hide() {
        // After the first call the view is GONE, so the listener is never told twice.
        if (getVisibility() != VISIBLE) {
            return;
        }
        progressBar.setProgress(progressBar.getMax());
        setVisibility(GONE);
        if (listener != null) {
            listener.onSplashHidden();
        }
    }
}
