/*
 * Builds a horizontal row of equal-width text buttons in code, one per entry of LABELS, and
 * reports taps by index. Each button stores its position as an Integer tag, which onClick reads
 * back and passes to MainEventListener.onTabClick. A tap does not move the selection itself, so
 * the listener has to call setFocusedButton. focusedIndex names the one button drawn selected,
 * starting at 0.
 */
package com.baidu.common.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.wallpaper.R;

import unnamed.MainEventListener;

/**
 * The bottom bar of five tab buttons: 0 home, 1 discover, 2 downloads, 3 more, 4 search. A tap
 * goes to the listener with the button's index; the focused button is drawn selected.
 */
public class TabBar extends LinearLayout implements View.OnClickListener {
    /**
     * The order here fixes each tab's index, both in the tag sent to the listener and in
     * setFocusedButton.
     */
    private static final int[] LABELS = {R.string.tab_home, R.string.tab_discover, R.string.tab_downloaded,
            R.string.tab_more, R.string.tab_search};
    private final TextView[] buttons = new TextView[LABELS.length];
    private MainEventListener listener;
    private int focusedIndex = 0;

    public TabBar(Context context) {
        super(context);
        init(context);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.image_tabbar_background);
        for (int i = 0; i < LABELS.length; i++) {
            TextView button = new TextView(context);
            button.setText(LABELS[i]);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            // A colour state list, so the text changes with the selected state that
            // setFocusedButton sets.
            button.setTextColor(getResources().getColorStateList(R.color.tabbar_button_text));
            button.setBackgroundResource(R.drawable.tabbar_button);
            button.setClickable(true);
            button.setTag(Integer.valueOf(i));
            button.setOnClickListener(this);
            // Width 0 with weight 1 shares the bar's width equally, so five buttons get a fifth
            // each.
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            buttons[i] = button;
        }
        buttons[focusedIndex].setSelected(true);
    }

    public void setListener(MainEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onTabClick(((Integer) v.getTag()).intValue());
        }
    }

    public int getFocusedButtonIndex() {
        return focusedIndex;
    }

    /** Moves the focus to a button; an index outside 0..4 is ignored, as only tabs have histories. */
    public void setFocusedButton(int index) {
        if (index < 0 || index >= buttons.length) {
            return;
        }
        // The old button is cleared before focusedIndex moves, so exactly one button stays
        // selected.
        buttons[focusedIndex].setSelected(false);
        focusedIndex = index;
        buttons[focusedIndex].setSelected(true);
    }
}
