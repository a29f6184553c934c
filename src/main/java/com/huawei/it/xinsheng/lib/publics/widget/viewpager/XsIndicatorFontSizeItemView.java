/*
 * Renders one indicator tab whose text size and colour follow its selected state: 15 sp in the
 * primary text colour when unselected, 18 sp in the brand colour when selected.
 */
package com.huawei.it.xinsheng.lib.publics.widget.viewpager;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;

/**
 * A tab of {@link XsViewpagerIndicator} whose text gets larger and coloured while selected.
 */
public class XsIndicatorFontSizeItemView extends TextView {

    private static final float NORMAL_SP = 15f;
    private static final float SELECTED_SP = 18f;

    public XsIndicatorFontSizeItemView(Context context) {
        this(context, null);
    }

    public XsIndicatorFontSizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(pad, 0, pad, 0);
        // Called once here so that a new tab starts with the unselected size and colour.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        // The style changes inside setSelected itself, so any caller that selects the view, such
        // as the indicator, also restyles it.
        super.setSelected(selected);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? SELECTED_SP : NORMAL_SP);
        setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.lib_brand : R.color.lib_text_primary));
    }
}
