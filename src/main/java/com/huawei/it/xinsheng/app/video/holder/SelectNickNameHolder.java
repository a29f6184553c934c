/*
 * Shows a list of nicknames (masks) to choose from inside a popup. refreshView builds one
 * SelectNickNameItemHolder per Nick, marks the one whose status is 1 as selected, and registers
 * itself as each item's listener. A tap on an item reaches onNickChange, which passes the tapped
 * nick and the whole list to the outside listener and then rewrites the statuses so only that nick
 * is 1. A tap on the root outside the items dismisses the popup set through setPopupWindow.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.Space;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.manager.db.bean.Nick;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.SimplePopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import z.td.component.holder.base.BaseHolder;

public class SelectNickNameHolder extends BaseHolder<List<Nick>> implements SelectNickNameItemHolder.ISelectNickNameItemListener, View.OnClickListener {
    private LinearLayout ll_contain;
    private SimplePopupWindow mPopupWindow;
    private List<Nick> data;
    private SelectNickNameOnclickListener mSelectNickNameOnclickListener;
    private Space spaceBottom;
    private Space spaceLeft;

    public SelectNickNameHolder(Context mContext) {
        super(mContext);
    }

    @Override
    protected void refreshView() {
        data = getData();
        // Old item views are removed first, so repeated refreshes do not stack duplicates.
        ll_contain.removeAllViews();
        for (Nick nick : data) {
            SelectNickNameItemHolder itemholder = new SelectNickNameItemHolder(mContext);
            ll_contain.addView(itemholder.getRootView());
            itemholder.setiSelectNickNameItemListener(this);
            // Status is parsed as an integer string, and Integer.parseInt throws
            // NumberFormatException for non-numeric text. setSelected must come before setData,
            // because the item reads the flag while it refreshes.
            if(Integer.parseInt(nick.getStatus())==1) {
                itemholder.setSelected(true);
            }
            itemholder.setData(nick);

        }
    }


    @Override
    protected View initView() {
        final View rootView = inflateByLayoutId(R.layout.holder_video_nickselect);
        ll_contain = (LinearLayout) rootView.findViewById(R.id.ll_contain);
        spaceBottom = (Space) rootView.findViewById(R.id.space_bottom);
        spaceLeft = (Space) rootView.findViewById(R.id.space_left);
        //延时重新布局
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootView.requestLayout();
                rootView.invalidate();
            }
        }, 200);
        return rootView;
    }

    @Override
    protected void initListener() {
        super.initListener();
        getRootView().setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void setSelectNickNameOnclickListener(SelectNickNameOnclickListener selectNickNameOnclickListener) {
        this.mSelectNickNameOnclickListener = selectNickNameOnclickListener;
    }

    @Override
    public void onNickChange(Nick nick) {
        if (mSelectNickNameOnclickListener != null) {
            // The outside listener is called before the statuses change, so the list it receives
            // still marks the previous selection. With no listener set, the statuses are not
            // changed at all.
            mSelectNickNameOnclickListener.onNickChange(nick,data);
            for (Nick result:data){
                // Nicks are matched by mask id. For example, tapping B in [A:1, B:0] leaves [A:0,
                // B:1]. The item views are not redrawn here.
                if (result.getMaskId().equals(nick.getMaskId())){
                    result.setStatus(String.valueOf(1));
                    continue;
                }
                result.setStatus(String.valueOf(0));
            }

        }
    }

    public void setSpaceBottomSize(int height) {
        // Changing the layout params has no visible effect until the requestLayout that follows.
        spaceBottom.getLayoutParams().height = height;
        getRootView().requestLayout();
    }
    public void setSpaceLeftSize(int width) {
        spaceLeft.getLayoutParams().width = width;
        getRootView().requestLayout();
    }

    public void setCurrentNick(Nick currentNick) {

    }


    public interface SelectNickNameOnclickListener {
        void onNickChange(Nick nick,List<Nick> nickList);
    }

    public void setPopupWindow(SimplePopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }

    /**
     * 控制是否为半透明
     * @param isShow
     */
    public void setShowBackground(boolean isShow) {
        if (isShow) {
            getRootView().findViewById(R.id.ll_contain_root).setBackgroundColor(Color.parseColor("#44000000"));
        } else {
            getRootView().findViewById(R.id.ll_contain_root).setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
