/*
 * Renders a list section header from an IListMulItemable and reports taps on its operation button
 * to one optional listener. initView looks up the bar, title and button once and wires up the
 * button; refreshView then restyles them for each bound item. The listener may be set or replaced
 * at any time, because the click handler reads it when the tap happens.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;

import z.td.component.holder.base.BaseHolder;

/**
 * A section head of a list: a coloured bar, the title and an operation button (e.g. the sort
 * order) whose taps go to the listener.
 */
public class ListMulItemHolder extends BaseHolder<ListMulItemHolder.IListMulItemable> {

    /**
     * The two colours here are ARGB colour values passed straight to setBackgroundColor and
     * setTextColor, not colour resource ids.
     */
    public interface IListMulItemable {
        int zgetBarColor();

        int zgetTitleColor();

        String zgetTitle();

        /**
         * Drawable of the operation button, 0 for none.
         */
        int zgetOperateRes();
    }

    /**
     * Receives the holder, its current data and the button view, so the receiver can, for example,
     * swap the button's drawable after a tap.
     */
    public interface IListMulItemListener {
        void onListMulItemOperaterViewClick(ListMulItemHolder holder, IListMulItemable data, ImageView operateView);
    }

    /**
     * An immutable IListMulItemable for headers that need no backing model. The values given to
     * the constructor are returned unchanged.
     */
    public static class SimpleListMulItemBean implements IListMulItemable {
        private final int barColor;
        private final int titleColor;
        private final String title;
        private final int operateRes;

        public SimpleListMulItemBean(int barColor, int titleColor, String title, int operateRes) {
            this.barColor = barColor;
            this.titleColor = titleColor;
            this.title = title;
            this.operateRes = operateRes;
        }

        @Override
        public int zgetBarColor() {
            return barColor;
        }

        @Override
        public int zgetTitleColor() {
            return titleColor;
        }

        @Override
        public String zgetTitle() {
            return title;
        }

        @Override
        public int zgetOperateRes() {
            return operateRes;
        }
    }

    private View vBar;
    private TextView tvTitle;
    private ImageView ivOperate;
    private IListMulItemListener iListMulItemListener;

    public ListMulItemHolder(Context context) {
        super(context);
    }

    public void setiListMulItemListener(IListMulItemListener listener) {
        iListMulItemListener = listener;
    }

    @Override
    protected View initView() {
        View view = inflateByLayoutId(R.layout.lib_holder_mul_item);
        vBar = view.findViewById(R.id.v_mulitem_bar);
        tvTitle = view.findViewById(R.id.tv_title);
        ivOperate = view.findViewById(R.id.iv_mulitem_operate);
        ivOperate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iListMulItemListener != null) {
                    // getData() is read at tap time, so the callback gets the item bound by the
                    // latest refresh, not the one bound when the view was built.
                    iListMulItemListener.onListMulItemOperaterViewClick(ListMulItemHolder.this, getData(), ivOperate);
                }
            }
        });
        return view;
    }

    @Override
    protected void refreshView() {
        IListMulItemable data = getData();
        vBar.setBackgroundColor(data.zgetBarColor());
        tvTitle.setTextColor(data.zgetTitleColor());
        tvTitle.setText(data.zgetTitle());
        // A resource of 0 hides the button with GONE, so it takes no room in the header. Any other
        // value is set as the image and makes the button visible again, which matters when a
        // recycled header shows a different item.
        if (data.zgetOperateRes() != 0) {
            ivOperate.setImageResource(data.zgetOperateRes());
            ivOperate.setVisibility(View.VISIBLE);
        } else {
            ivOperate.setVisibility(View.GONE);
        }
    }
}
