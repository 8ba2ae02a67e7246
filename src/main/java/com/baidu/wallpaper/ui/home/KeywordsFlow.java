/*
 * Lays out words from a caller's list as TextViews of random size, colour and place, at most
 * MAX_WORDS of them, and replaces them batch by batch. setHotTopics starts at index 0. Each fling
 * that dispatchTouchEvent sees moves firstIndex past the shown words and calls showBatch, which
 * starts the old views' exit, builds the new views and animates them in. Placing the words needs
 * the view's size, so a batch asked for before layout waits and is shown from onSizeChanged
 * through the handler. Old views stay children until a delayed removal, so batches briefly
 * overlap.
 */
package com.baidu.wallpaper.ui.home;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Random;

import unnamed.KeywordsFlowGestureListener;
import unnamed.OnFlingListener;

/**
 * 热词云：把热词以大小、位置各异的可点击文字铺开，一次最多显示 MAX_WORDS 个。
 * A fling (KeywordsFlowGestureListener) moves the shown words out and the next batch in, both
 * travelling the fling's way: 1 toward the left/top, 2 toward the right/bottom. A tap on a word
 * calls the item click listener with the word's TextView.
 */
public class KeywordsFlow extends FrameLayout {
    /**
     * With DIRECTION_NONE, words scale in and out from their centres instead of sliding; any value
     * other than 0 or 1 slides like 2.
     */
    private static final int DIRECTION_NONE = 0;
    private static final int DIRECTION_LEFT_UP = 1;

    private static final int MAX_WORDS = 10;
    private static final int MIN_TEXT_SP = 14;
    private static final int MAX_TEXT_SP = 24;
    private static final int[] COLORS = {
        0xFF2F6FC9, 0xFFD9472B, 0xFF2E8B57, 0xFFE07B00, 0xFF8E44AD, 0xFF168A9C, 0xFF5A5A5A
    };

    private ArrayList<String> hotTopics;
    /** Index in hotTopics of the first word shown. */
    private int firstIndex = 0;
    private final ArrayList<TextView> shownViews = new ArrayList<TextView>();
    /** A batch waits for the view to get its size; pendingDirection is the way it comes in. */
    private boolean pending = false;
    private int pendingDirection = DIRECTION_NONE;

    /**
     * Also the delay before a leaving word is removed; a change affects only batches started
     * afterwards.
     */
    private long duration = 800L;
    private int flingDirection = DIRECTION_NONE;
    private View.OnClickListener itemClickListener;
    private OnFlingListener flingListener;
    private final GestureDetector gestureDetector;
    private final Random random = new Random();
    /** Main-thread queue; unlike View.post it runs also while the view is not attached. */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable relayoutRunnable = new Runnable() {
        public void run() {
            showBatch(pendingDirection);
        }
    };

    public KeywordsFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new KeywordsFlowGestureListener(this));
    }

    /**
     * Shows the first batch of the given words; the list is kept (not copied), so later flings see
     * words added to it.
     */
    public void setHotTopics(ArrayList<String> topics) {
        hotTopics = topics;
        // Restarts at the first word; the current words scale out rather than slide.
        firstIndex = 0;
        showBatch(DIRECTION_NONE);
    }

    /**
     * How long words take to move in or out, in ms.
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Called with the tapped word's TextView.
     */
    public void setOnItemClickListener(View.OnClickListener listener) {
        itemClickListener = listener;
        // Only the words on show are rewired; words already leaving had their listener removed and
        // get none.
        for (TextView view : shownViews) {
            view.setOnClickListener(listener);
        }
    }

    public void setOnFlingListener(OnFlingListener listener) {
        flingListener = listener;
    }

    /**
     * The way the next batch travels: 1 toward the left/top, 2 toward the right/bottom.
     */
    public static void setFlingDirection(KeywordsFlow flow, int direction) {
        flow.flingDirection = direction;
    }

    public static OnFlingListener getFlingListener(KeywordsFlow flow) {
        return flow.flingListener;
    }

    /**
     * Every touch also goes to the gesture detector, those on a word too, so a fling can start
     * anywhere. The detector answers true for an up only when its listener took it as a fling;
     * then the next batch comes in the direction the listener set.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (handled && event.getAction() == MotionEvent.ACTION_UP) {
            showNextBatch(flingDirection);
        }
        // True also for a down on empty space, so the rest of the gesture reaches the detector.
        return super.dispatchTouchEvent(event) || handled;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Words are placed from the size, so a waiting batch is shown (and a shown one placed
        // again) once the size is known; views are not added during layout, hence the post.
        if (w > 0 && h > 0 && (pending || !shownViews.isEmpty())) {
            if (!pending) {
                // A resize with no batch waiting shows the current words again, placed afresh and
                // scaled in rather than slid.
                pendingDirection = DIRECTION_NONE;
            }
            pending = true;
            // Removing first merges several size changes before the post runs into one redraw.
            handler.removeCallbacks(relayoutRunnable);
            handler.post(relayoutRunnable);
        }
    }

    private void showNextBatch(int direction) {
        if (hotTopics == null || hotTopics.isEmpty()) {
            return;
        }
        // Skips the words just shown, wrapping round: with 23 words and firstIndex 20, ten shown
        // words (20..22 and 0..6) make the next start 7.
        firstIndex = (firstIndex + shownViews.size()) % hotTopics.size();
        showBatch(direction);
    }

    /**
     * Moves the shown words out and the batch starting at firstIndex in.
     */
    private void showBatch(int direction) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (width <= 0 || height <= 0) {
            // No usable size yet, so the request is kept for onSizeChanged and the words on show
            // stay as they are.
            pending = true;
            pendingDirection = direction;
            return;
        }
        pending = false;

        // Old words leave before the list check, so an emptied list still clears the screen.
        for (TextView old : shownViews) {
            moveOut(old, direction, width, height);
        }
        shownViews.clear();

        if (hotTopics == null || hotTopics.isEmpty()) {
            return;
        }
        int size = hotTopics.size();
        // The list may have shrunk since firstIndex was set, so start over rather than index past
        // its end.
        if (firstIndex >= size) {
            firstIndex = 0;
        }
        int count = Math.min(MAX_WORDS, size);

        // One row a word, rows taken in random order, so big and small words mix top to bottom.
        int[] rows = new int[count];
        for (int i = 0; i < count; i++) {
            rows[i] = i;
        }
        // Fisher–Yates shuffle, so every order of the rows is equally likely.
        for (int i = count - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = rows[i];
            rows[i] = rows[j];
            rows[j] = t;
        }
        // Example: a 500 px height and 10 words give 50 px rows.
        int rowHeight = height / count;

        for (int i = 0; i < count; i++) {
            // Indices wrap to the list's start, so a batch near the end continues from word 0; a
            // null entry shows as the text null.
            String word = String.valueOf(hotTopics.get((firstIndex + i) % size));
            TextView view = new TextView(getContext());
            view.setText(word);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP,
                    MIN_TEXT_SP + random.nextInt(MAX_TEXT_SP - MIN_TEXT_SP + 1));
            view.setTextColor(COLORS[random.nextInt(COLORS.length)]);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            // A word wider than the view is cut with an ellipsis instead of running off the edge.
            view.setMaxWidth(width);
            view.setGravity(Gravity.CENTER);
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    getResources().getDisplayMetrics());
            view.setPadding(pad, pad, pad, pad);
            view.setClickable(true);
            view.setOnClickListener(itemClickListener);

            // Measured with the paint that setTextSize just updated, plus padding on both sides
            // and capped at the view's width, so the spot picked below keeps the word inside.
            int textWidth = Math.min(width, (int) view.getPaint().measureText(word) + 2 * pad);
            int textHeight = (int) view.getPaint().getFontSpacing() + 2 * pad;
            // Random left edge in 0..width−textWidth; Math.max(1, …) keeps nextInt's bound
            // positive when the word fills the width.
            int left = random.nextInt(Math.max(1, width - textWidth + 1));
            // Random offset within the word's row, e.g. 0..20 for a 50 px row and a 30 px word. A
            // word taller than its row gets offset 0, and the clamp below keeps it inside the
            // view.
            int top = rows[i] * rowHeight + random.nextInt(Math.max(1, rowHeight - textHeight + 1));
            top = Math.max(0, Math.min(top, height - textHeight));

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
            params.leftMargin = left;
            params.topMargin = top;
            addView(view, params);
            moveIn(view, direction, width, height);
            shownViews.add(view);
        }
    }

    private void moveIn(TextView view, int direction, int width, int height) {
        // true makes the scale or slide and the fade share one interpolator, so they run together.
        AnimationSet set = new AnimationSet(true);
        if (direction == DIRECTION_NONE) {
            set.addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        } else {
            // Coming from the side opposite the fling: from the right/bottom for 1.
            int sign = direction == DIRECTION_LEFT_UP ? 1 : -1;
            // Starts half the view's width and height away diagonally: at 480×800 with direction
            // 1, that is 240 px right and 400 px down.
            set.addAnimation(new TranslateAnimation(sign * width / 2f, 0f, sign * height / 2f, 0f));
        }
        set.addAnimation(new AlphaAnimation(0f, 1f));
        set.setDuration(duration);
        view.startAnimation(set);
    }

    private void moveOut(final TextView view, int direction, int width, int height) {
        // Leaving words stop taking taps at once, so a tap during the exit cannot report a word no
        // longer in the batch.
        view.setOnClickListener(null);
        view.setClickable(false);
        AnimationSet set = new AnimationSet(true);
        if (direction == DIRECTION_NONE) {
            set.addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        } else {
            // Leaving toward the fling: to the left/top for 1.
            int sign = direction == DIRECTION_LEFT_UP ? -1 : 1;
            set.addAnimation(new TranslateAnimation(0f, sign * width / 2f, 0f, sign * height / 2f));
        }
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(duration);
        // Keeps the faded end state until the view is removed, so it does not flash back at full
        // opacity.
        set.setFillAfter(true);
        view.startAnimation(set);
        // Removed by time rather than by the animation's end, which never comes if nothing draws.
        handler.postDelayed(new Runnable() {
            public void run() {
                view.clearAnimation();
                removeView(view);
            }
        }, duration);
    }
}
