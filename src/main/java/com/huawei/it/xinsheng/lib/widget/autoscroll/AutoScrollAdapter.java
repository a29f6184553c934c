/*
 * Supplies an AutoScrollLayout with a page count, a cycle flag, and callbacks that fill each
 * page's image and the shared title view and handle taps; AutoScrollLayout passes positions
 * already reduced to 0..count-1.
 */
package com.huawei.it.xinsheng.lib.widget.autoscroll;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The pages of an {@link AutoScrollLayout}: a fixed number of images, each with a title.
 */
public abstract class AutoScrollAdapter {

    private final int count;
    /**
     * AutoScrollLayout ignores a true value when count is 1 or less.
     */
    private final boolean cycle;

    /**
     * @param count number of pages
     * @param cycle whether the last page is followed by the first
     */
    public AutoScrollAdapter(int count, boolean cycle) {
        this.count = count;
        this.cycle = cycle;
    }

    public int getCount() {
        return count;
    }

    public boolean isCycle() {
        return cycle;
    }

    protected abstract void onItemClick(View view, int position);

    protected abstract void bindView(ImageView imageView, int position);

    protected abstract void bindView(TextView textView, int position);
}
