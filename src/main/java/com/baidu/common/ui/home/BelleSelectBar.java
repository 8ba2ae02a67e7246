/*
 * Turns each child of an animated bar into a choice. After inflation every child gets a
 * SortClickListener that holds the bar and the child's index. onButtonClick takes a bar and an
 * index, marks only that child selected and hides the bar with GONE.
 */
package com.baidu.common.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import unnamed.AnimatedLayout;
import unnamed.SortClickListener;

/**
 * A bar of choice buttons, its children. Tapping one marks it selected, clears the others and
 * closes the bar.
 */
public class BelleSelectBar extends AnimatedLayout {
    public BelleSelectBar(Context context) {
        super(context);
    }

    public BelleSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new SortClickListener(this, i));
        }
    }

    public static void onButtonClick(BelleSelectBar bar, Integer index) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            // Compares with intValue, so an index past the last child leaves no child selected.
            bar.getChildAt(i).setSelected(i == index.intValue());
        }
        bar.setVisibility(View.GONE);
    }
}
