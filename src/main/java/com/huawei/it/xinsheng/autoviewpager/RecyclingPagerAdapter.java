/*
 * PagerAdapter that keeps destroyed page views in scrap, one stack per view type, and passes one
 * back as convertView when a page of that type is instantiated. instantiateItem tags each view
 * with its type, so destroyItem can file it under the same type.
 */
package com.huawei.it.xinsheng.autoviewpager;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.it.xinsheng.lib.R;

import java.util.ArrayDeque;

/**
 * A PagerAdapter that hands the views of destroyed pages back to {@link #getView} for reuse,
 * like a ListView adapter.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final SparseArray<ArrayDeque<View>> scrap = new SparseArray<>();

    /**
     * @param convertView a view of an earlier page of the same view type to reuse, or null
     */
    public abstract View getView(int position, View convertView, ViewGroup container);

    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int type = getItemViewType(position);
        ArrayDeque<View> views = scrap.get(type);
        // poll on an empty stack gives null, and a missing stack also gives null, so getView must
        // then build a view; it must never return null, since setTag follows.
        View view = getView(position, views == null ? null : views.poll(), container);
        view.setTag(R.id.lib_pager_view_type, type);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        Object type = view.getTag(R.id.lib_pager_view_type);
        // A view without an Integer type tag is filed as type 0.
        int key = type instanceof Integer ? (Integer) type : 0;
        ArrayDeque<View> views = scrap.get(key);
        if (views == null) {
            views = new ArrayDeque<>();
            scrap.put(key, views);
        }
        // push and poll both work at the head, so the most recently destroyed view is reused
        // first.
        views.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
