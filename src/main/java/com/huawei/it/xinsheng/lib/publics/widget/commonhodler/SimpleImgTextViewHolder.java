/*
 * Inflates lib_holder_img_text and fills its title and image from an ISimpleImgTextViewItemBean.
 * The click handler is attached once in initView and looks up the listener and the data only when
 * the click happens. So the listener may be set or changed later, and it always gets the row's
 * current bean.
 */
package com.huawei.it.xinsheng.lib.publics.widget.commonhodler;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.lib.R;

import z.td.component.holder.base.BaseHolder;

/**
 * A row with a text and an image; a tap passes the row's bean to the listener.
 */
public class SimpleImgTextViewHolder extends BaseHolder<SimpleImgTextViewHolder.ISimpleImgTextViewItemBean> {

    public static class ISimpleImgTextViewItemBean {
        public String text;
        public int drawableId;
        /**
         * Not read by the holder; it reaches the listener inside the bean.
         */
        public int index;

        public ISimpleImgTextViewItemBean(String text, int drawableId, int index) {
            this.text = text;
            this.drawableId = drawableId;
            this.index = index;
        }
    }

    public interface onItemClickListener {
        void onItemClick(ISimpleImgTextViewItemBean itemBean);
    }

    private TextView tvTitle;
    private ImageView ivImg;
    private onItemClickListener itemClickListener;

    public SimpleImgTextViewHolder(Context context) {
        super(context);
    }

    public void setItemClickListener(onItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    protected View initView() {
        View view = inflateByLayoutId(R.layout.lib_holder_img_text);
        tvTitle = view.findViewById(R.id.tv_title);
        ivImg = view.findViewById(R.id.iv_img);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any data or listener is set does nothing.
                if (itemClickListener != null && getData() != null) {
                    itemClickListener.onItemClick(getData());
                }
            }
        });
        return view;
    }

    @Override
    protected void refreshView() {
        ISimpleImgTextViewItemBean data = getData();
        tvTitle.setText(data.text);
        // Zero clears the image, so a reused row does not keep the previous row's icon.
        if (data.drawableId != 0) {
            ivImg.setImageResource(data.drawableId);
        } else {
            ivImg.setImageDrawable(null);
        }
    }
}
