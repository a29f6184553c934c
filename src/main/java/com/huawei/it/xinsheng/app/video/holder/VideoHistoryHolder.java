/*
 * Binds one viewing-history entry to a list row. `initView` looks up the row's views, and
 * `refreshView` fills them from the bound result: thumbnail, title, masked author name, view count
 * and an optional time label. `refreshView` writes into fields that only `initView` assigns, so it
 * works only after `initView` has run.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.config.FontMode;
import com.huawei.it.xinsheng.lib.publics.widget.carddetail.bean.PersonalResult;

import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.image.engine.ImageEngine;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.StringUtil;

public class VideoHistoryHolder extends BaseHolder<PersonalResult> {
    private TextView tv_author;
    private TextView tv_viewcount;
    private ImageView im_smallImage;
    private TextView tv_title;
    private TextView tv_long_time;

    public VideoHistoryHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        PersonalResult result = getData();
        ImageEngine.get().displayImage(mContext, im_smallImage, result.getUrl(),
                2046952875, 2046952875);
        tv_title.setText(result.getTitle());
        tv_author.setText(result.getMaskName());
        // The raw count is first put into a format resource string. That string is then shortened
        // by `formatNumber2Kilo`, and a trailing space is appended.
        String viewCount = ResourceUtil.getString(2047149042, result.getViewCount());
        tv_viewcount.setText(StringUtil.formatNumber2Kilo(viewCount).concat(" "));
        // The time label is shown only for a non-empty value other than "0". A null, empty or "0"
        // value sets it to `GONE`, so it takes no space in the row.
        if (!TextUtils.isEmpty(result.gettTime()) && !"0".equals(result.gettTime())) {
            tv_long_time.setVisibility(View.VISIBLE);
            tv_long_time.setText(result.gettTime());
        } else {
            tv_long_time.setVisibility(View.GONE);
        }

        // The title colour is reapplied on every refresh instead of once in `initView`.
        tv_title.setTextColor(mContext.getResources().getColor(2047344844));
    }

    @Override
    protected View initView() {
        View mRootView = inflate(R.layout.video_history_holder);
        im_smallImage = mRootView.findViewById(R.id.im_small);
        tv_title = (TextView) mRootView.findViewById(2131689506);
        // Text size is read from the global font mode once, when the view is built, not on each
        // refresh.
        tv_title.setTextSize(FontMode.getFontMode().getListFontSize());
        tv_author = (TextView) mRootView.findViewById(R.id.tv_bottom);
        tv_viewcount = (TextView) mRootView.findViewById(R.id.viewcount);
        tv_long_time = (TextView) mRootView.findViewById(R.id.new_long_time);
        return mRootView;
    }

}
