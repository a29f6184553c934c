/*
 * Adapts any BaseHolder to rows of IListHolderable. The wrapped holder's root view becomes this
 * holder's view, and each refresh passes the row's getHolderData on to it. The caller picks the
 * wrapped holder when constructing the ListHolder; the row only carries its holder type.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list;

import android.content.Context;
import android.view.View;

import z.td.component.holder.base.BaseHolder;

/**
 * A row of a mixed list: wraps the holder for the row's type and hands it the row's data.
 */
public class ListHolder extends BaseHolder<ListHolder.IListHolderable> {

    /**
     * A row: its type (which picks the holder) and its data.
     */
    public interface IListHolderable {
        int getHolderType();

        Object getHolderData();
    }

    public static class SimpleIListHolderable implements IListHolderable {
        private final int holderType;
        private final Object holderData;

        public SimpleIListHolderable(int holderType, Object holderData) {
            this.holderType = holderType;
            this.holderData = holderData;
        }

        @Override
        public int getHolderType() {
            return holderType;
        }

        @Override
        public Object getHolderData() {
            return holderData;
        }
    }

    /**
     * Shorthand for a SimpleIListHolderable with a fixed type and data.
     */
    public static IListHolderable createIListHoderable(int holderType, Object holderData) {
        return new SimpleIListHolderable(holderType, holderData);
    }

    private final BaseHolder innerHolder;

    public ListHolder(Context context, BaseHolder innerHolder) {
        super(context);
        this.innerHolder = innerHolder;
    }

    @Override
    protected View initView() {
        // The wrapped holder builds its view the first time it is asked, so this holder owns no
        // views of its own.
        return innerHolder.getRootView();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void refreshView() {
        // The data goes in through a raw BaseHolder with no compile-time check, so it must be of
        // the type the wrapped holder expects.
        innerHolder.setData(getData().getHolderData());
    }
}
