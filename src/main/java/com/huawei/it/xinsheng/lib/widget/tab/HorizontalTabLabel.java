/*
 * Shows a horizontal, scrollable row of centred text tabs built by setTabs inside a single
 * LinearLayout. Tapping a tab calls select, which records the index, recolours all tabs through
 * updateMode and smooth-scrolls so the tab is centred, before the TabItemClickListener is told.
 * updateMode keeps the last day/night choice in isDay, so setTabs and select repaint with the
 * current theme. The selected index lives only in currentPosition and is reset to 0 whenever the
 * tabs are replaced.
 */
package com.huawei.it.xinsheng.lib.widget.tab;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;
import com.huawei.it.xinsheng.lib.widget.interfaces.TabItemClickListener;

/**
 * A horizontally scrolling row of text tabs, one of them selected.
 */
public class HorizontalTabLabel extends HorizontalScrollView {

    /**
     * The only direct child of the scroll view, since a HorizontalScrollView holds one child;
     * every tab goes inside it.
     */
    private final LinearLayout tabContainer;
    private TabItemClickListener tabClickListener;
    private int currentPosition;
    private boolean isDay = true;

    public HorizontalTabLabel(Context context) {
        this(context, null);
    }

    public HorizontalTabLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Replaces the tabs; the first one is selected.
     *
     * @param tabWidth width of each tab, a size in pixels or a LayoutParams constant
     */
    public void setTabs(String[] tabs, int tabWidth) {
        tabContainer.removeAllViews();
        // Resets the selection so the first tab is highlighted after a replacement. With an empty
        // array, no tab exists and the index stays 0.
        currentPosition = 0;
        // 12 dp of horizontal padding per side; at density 3 that is 36 px.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.length; i++) {
            // A final copy of the loop index for the click listener. Each tab reports its own
            // position rather than the loop's final value.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection happens before the listener call, so getCurrentPosition already
                    // returns the tapped index inside onTabClick.
                    select(index);
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(index, v);
                    }
                }
            });
            tabContainer.addView(tab, new LinearLayout.LayoutParams(tabWidth, LayoutParams.MATCH_PARENT));
        }
        // Colours the fresh tabs with the theme set by the last updateMode call; the theme
        // defaults to day.
        updateMode(isDay);
    }

    public void setTabClickListener(TabItemClickListener listener) {
        tabClickListener = listener;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    private void select(int index) {
        currentPosition = index;
        updateMode(isDay);
        View tab = tabContainer.getChildAt(index);
        if (tab != null) {
            // Scrolls so the tab sits centred. With the tab's left edge at 300, view width 400 and
            // tab width 100, the target is 300 - 150 = 150. HorizontalScrollView clamps targets
            // outside the scroll range, such as the negative value a first tab gives.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
    }

    /**
     * Colours the tabs for the day or the night theme.
     */
    public void updateMode(boolean isDay) {
        this.isDay = isDay;
        // Only the unselected text colour depends on the theme; the selected tab uses the brand
        // colour in both themes.
        int normal = ContextCompat.getColor(getContext(), isDay ? R.color.lib_text_primary : R.color.lib_text_secondary);
        int selected = ContextCompat.getColor(getContext(), R.color.lib_brand);
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            // The cast holds because setTabs adds only TextViews to the container.
            TextView tab = (TextView) tabContainer.getChildAt(i);
            tab.setTextColor(i == currentPosition ? selected : normal);
            tab.setSelected(i == currentPosition);
        }
    }
}
