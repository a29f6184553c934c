/*
 * Builds a banner from an AdvViewPager and a translucent bottom bar that holds a one-line title
 * and a ViewPagerStaticIndecator. setAdapter wraps an AutoScrollAdapter in a PagerAdapter that
 * creates one ImageView per position and maps pager positions to item indexes with a modulo. In
 * cycle mode the pager holds count × CYCLE_PAGES positions and starts in the middle, so either
 * direction has room. Every page change goes through showPage, which rebinds the title and moves
 * the indicator dot.
 */
package com.huawei.it.xinsheng.lib.widget.autoscroll;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A banner: an auto-scrolling pager of images with the current page's title and a dot
 * indicator along the bottom. Its height is half its width.
 */
public class AutoScrollLayout extends FrameLayout {

    /**
     * Multiplier for the virtual page count in cycle mode; for example, 3 items give 30000 pager
     * positions.
     */
    private static final int CYCLE_PAGES = 10000;

    private final AdvViewPager pager;
    private final TextView tvTitle;
    private final ViewPagerStaticIndecator indecator;
    private AutoScrollAdapter adapter;

    public AutoScrollLayout(Context context) {
        this(context, null);
    }

    public AutoScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new AdvViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        // 8dp converted to pixels; the bar's vertical padding is half of that.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        bottom.setPadding(pad, pad / 2, pad, pad / 2);
        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setMaxLines(1);
        bottom.addView(tvTitle, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        indecator = new ViewPagerStaticIndecator(context);
        bottom.addView(indecator);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Registered once here, so every adapter set later shares this listener and its title and
        // dot updates.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly width / 2 whatever the parent offered; for example, 1080 px
        // wide gives 540 px high.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(width / 2, MeasureSpec.EXACTLY));
    }

    public void setAdapter(final AutoScrollAdapter adapter) {
        this.adapter = adapter;
        final int count = adapter.getCount();
        // A single item never cycles, so a one-page banner is never wrapped or moved.
        final boolean cycle = adapter.isCycle() && count > 1;
        pager.setCycle(cycle);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return cycle ? count * CYCLE_PAGES : count;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Maps a virtual position to an item index; with 3 items, position 15001 gives
                // index 1. The index is final so the click listener captures it.
                final int index = position % count;
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                adapter.bindView(imageView, index);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        adapter.onItemClick(v, index);
                    }
                });
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        indecator.initIndecator(count, 0);
        if (count > 0) {
            // With 3 items the start is 3 × 5000 = 15000, which is index 0 and leaves 15000
            // positions on each side; a multiple of count keeps the first item shown first.
            int start = cycle ? count * (CYCLE_PAGES / 2) : 0;
            pager.setCurrentItem(start, false);
            // Called directly so the first title and dot don't depend on onPageSelected firing for
            // the start page.
            showPage(start);
        }
    }

    private void showPage(int position) {
        // Guards against page changes before setAdapter and against an empty adapter, whose count
        // would be a modulo by zero below.
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        int index = position % adapter.getCount();
        adapter.bindView(tvTitle, index);
        indecator.updateIndecator(index);
    }

    public void startAutoScroll() {
        pager.startAutoScroll();
    }

    public void stopAutoScroll() {
        pager.stopAutoScroll();
    }
}
