/*
 * Shows a horizontal row of equal oval dots, one per page, coloured with lib_brand for the
 * selected index and lib_divider for the rest. initIndecator rebuilds the dots for a new count,
 * and updateIndecator only recolours the existing ones.
 */
package com.huawei.it.xinsheng.lib.widget.autoscroll;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.it.xinsheng.lib.R;

/**
 * A row of dots, one per page, the current one highlighted.
 */
public class ViewPagerStaticIndecator extends LinearLayout {

    public ViewPagerStaticIndecator(Context context) {
        this(context, null);
    }

    public ViewPagerStaticIndecator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void initIndecator(int count, int selected) {
        removeAllViews();
        // Each dot is 6dp square with 3dp margins on each side, so neighbouring dots sit 6dp
        // apart.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams lp = new LayoutParams(size, size);
            lp.leftMargin = size / 2;
            lp.rightMargin = size / 2;
            addView(dot, lp);
        }
        // An index outside 0..count-1 leaves every dot in the off colour.
        updateIndecator(selected);
    }

    public void updateIndecator(int selected) {
        int on = ContextCompat.getColor(getContext(), R.color.lib_brand);
        int off = ContextCompat.getColor(getContext(), R.color.lib_divider);
        // Every dot gets a fresh oval background on each call, so the work grows with the number
        // of pages.
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == selected ? on : off);
            getChildAt(i).setBackground(dot);
        }
    }
}
