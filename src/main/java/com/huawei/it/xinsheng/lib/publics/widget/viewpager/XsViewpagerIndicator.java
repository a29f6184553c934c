/*
 * Shows one tab view per title in a horizontal scrolling row and keeps it in step with a
 * ViewPager. A tab tap moves the pager unless a special listener is registered for that index.
 * Pager events come back through a listener added in setViewPager, which updates position and
 * offset for the bar, marks the selected tab, scrolls it to the middle and passes each event on to
 * an optional outside listener. The bar is painted in dispatchDraw on top of the tabs. Tabs and
 * pager may be set in either order, because each path calls select with the current page.
 */
package com.huawei.it.xinsheng.lib.publics.widget.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;

import java.lang.reflect.Constructor;

/**
 * A scrolling row of tabs for a ViewPager with a bar under the current tab. A tap selects the
 * tab's page, unless a special click listener is set for that tab.
 */
public class XsViewpagerIndicator extends HorizontalScrollView {

    private final LinearLayout tabs;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Keyed by tab index and never cleared, so entries survive a new set of titles and apply to
     * whichever tab then has that index.
     */
    private final SparseArray<OnClickListener> specialClicks = new SparseArray<>();
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * position is the page at the left of the current scroll, and offset is the fraction, from 0
     * to below 1, toward the next page. dispatchDraw reads both.
     */
    private int position;
    private float offset;

    public XsViewpagerIndicator(Context context) {
        this(context, null);
    }

    public XsViewpagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        barPaint.setColor(ContextCompat.getColor(context, R.color.lib_brand));
    }

    /**
     * One tab per title, each an instance of itemViewClass made with its (Context) constructor.
     */
    public void setIndicatorAndItemView(String[] titles, Class<? extends View> itemViewClass) {
        tabs.removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            View item = createItem(itemViewClass);
            if (item instanceof TextView) {
                ((TextView) item).setText(titles[i]);
            }
            final int index = i;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A special listener replaces the page change for its tab. Without a special
                    // listener and without a pager, the tap does nothing.
                    OnClickListener special = specialClicks.get(index);
                    if (special != null) {
                        special.onClick(v);
                    } else if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            tabs.addView(item, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    /**
     * Needs a public constructor that takes only a Context. If the class lacks one or construction
     * fails, a default XsIndicatorFontSizeItemView is used instead of throwing.
     */
    private View createItem(Class<? extends View> itemViewClass) {
        try {
            Constructor<? extends View> constructor = itemViewClass.getConstructor(Context.class);
            return constructor.newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            return new XsIndicatorFontSizeItemView(getContext());
        }
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                position = pos;
                offset = positionOffset;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(pos, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int pos) {
                // select resets offset to 0; later onPageScrolled calls in the same swipe set it
                // again.
                select(pos);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(pos);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        select(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setSpecialClickListener(int index, OnClickListener listener) {
        specialClicks.put(index, listener);
    }

    /**
     * Marks only the tab at index as selected. An index with no tab deselects every tab and skips
     * the scrolling.
     */
    private void select(int index) {
        position = index;
        offset = 0;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            tabs.getChildAt(i).setSelected(i == index);
        }
        View tab = tabs.getChildAt(index);
        if (tab != null) {
            // Centres the tab. In a 1000 px row, a tab at left 1200 that is 200 wide scrolls to
            // 800, which places it at 400 to 600. smoothScrollTo keeps the scroll within range.
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabs.getChildAt(position);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabs.getChildAt(position + 1);
        // Moves the bar partway toward the next tab. Tabs spanning 0 to 100 and 100 to 260 at
        // offset 0.5 give a bar from 50 to 180.
        if (next != null && offset > 0) {
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        float height = 3 * getResources().getDisplayMetrics().density;
        // Trims a quarter of the width from each side, so the 3 dp bar covers the middle half. For
        // example, 50 to 180 becomes 82.5 to 147.5.
        float inset = (right - left) / 4;
        canvas.drawRect(left + inset, getHeight() - height, right - inset, getHeight(), barPaint);
    }
}
