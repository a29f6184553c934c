/*
 * Displays one nickname entry with its avatar and name, highlights it when marked selected, and
 * reports taps to the listener with the bound Nick. setSelected only stores a flag that
 * refreshView reads, so it has to be called before setData to take effect.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.manager.db.bean.Nick;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.widget.roundview.RoundView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.image.engine.ImageEngine;
import z.td.component.utils.ResourceUtil;

public class SelectNickNameItemHolder extends BaseHolder<Nick> implements View.OnClickListener {
    private RoundView face;
    private TextView nick_name;
    private View rootView;
    private ISelectNickNameItemListener iSelectNickNameItemListener;
    private  boolean mSelected;


    public SelectNickNameItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        Nick nick = getData();

        // Without an avatar-box URL, the plain face image is loaded with view type 0. Otherwise
        // type 1 is used, and the box and face images are merged into the view.
        if (TextUtils.isEmpty(nick.getSmallAvatarBoxUrl())) {
            face.setType(0);
            ImageEngine.get().displayImage(mContext,face,nick.getFaceUrl());
        } else {
            face.setType(1);
            XsViewUtil.displayMergeBitmap2(mContext, nick.getSmallAvatarBoxUrl(), nick.getFaceUrl(), face);
        }
        nick_name.setText(nick.getMaskName());
        // The highlight color is applied only when selected; an unselected item keeps the text
        // color from the layout.
        if (mSelected){
            nick_name.setTextColor(ResourceUtil.getColor(2047344826));
        }

    }

    @Override
    protected View initView() {
        rootView = inflateByLayoutId(R.layout.selectnickname_item_holder);
        face = (RoundView) rootView.findViewById(R.id.face);
        nick_name = (TextView) rootView.findViewById(R.id.nick_name);
        return rootView;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The whole row is clickable, not just the avatar or the name.
        rootView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

        if (iSelectNickNameItemListener != null) {
            // Passes the Nick bound at click time, which lets the parent match it by mask id.
            iSelectNickNameItemListener.onNickChange(getData());
        }
    }

    public void setiSelectNickNameItemListener(ISelectNickNameItemListener iSelectNickNameItemListener) {
        this.iSelectNickNameItemListener = iSelectNickNameItemListener;
    }



    public interface ISelectNickNameItemListener {
        void onNickChange(Nick nick);
    }

    public void setSelected(boolean select) {
        mSelected = select;
    }
}
