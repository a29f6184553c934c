/*
 * Shows a tabbed pager whose pages come from one flat array of alternating titles and holders
 * passed to setData. setData checks the array, keeps it, and then installs an inner adapter that
 * reads the page count, the page holders and the tab titles straight from that shared array by
 * index arithmetic.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;

import z.td.component.holder.TabViewPagerHolder2;
import z.td.component.holder.adapter.interfaces.IAdapter;
import z.td.component.holder.base.BaseHolder;

/**
 * 分页Holder，数据为标题与Holder交替排列
 */
public class VideoInfosViewPagerHolder extends TabViewPagerHolder2 {

    private Object[] objects;

    public VideoInfosViewPagerHolder(Context context) {
        super(context);
    }

    public void setData(Object... objects) {
        assertData(objects);
        this.objects = objects;
        IAdapter<BaseHolder> iVideoAdapter = new IVideoAdapter();
        setAdapter(iVideoAdapter);
    }

    private void assertData(Object[] objects) {
        // A null array or an odd length fails here, before the loop, so objects[i + 1] below never
        // reads past the end.
        if (objects == null || objects.length % 2 != 0) {
            throw new IllegalArgumentException(
                    "VideoInfosViewPagerHolder setData");
        }
        for (int i = 0; i < objects.length; i = i + 2) {
            if (!((objects[i] instanceof CharSequence)) || !(objects[i + 1] instanceof BaseHolder)) {
                throw new IllegalArgumentException(
                        "VideoInfosViewPagerHolder setData");
            }
        }
    }

    private class IVideoAdapter implements IAdapter<BaseHolder> {

        @Override
        public BaseHolder getItem(int pos) {
            // Holders sit at odd indices, so page 1 reads objects[3].
            return (BaseHolder) objects[pos * 2 + 1];
        }

        @Override
        public int getSize() {
            // Each page uses two entries, so six entries give three pages.
            return objects.length / 2;
        }

        /**
         * Titles sit at even indices, so page 1 reads objects[2].
         */
        public CharSequence getPageTitle(int position) {
            return (CharSequence) objects[position * 2];
        };

    }
}
