/*
 * Quality-selection popup built from the bound data's quality list. refreshView rebuilds one row
 * per quality, marking the current index with a distinct drawable, then adds a final cancel row.
 * Picking an unselected row stores the new index, reports an event, notifies the listener and
 * redraws the rows. Picking the selected row, the cancel row or the surrounding container only
 * notifies cancel.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.config.ModeInfo;
import com.huawei.it.xinsheng.lib.publics.publics.manager.hwa.HwaManager;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoUseQualityable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.SimpleImgTextViewHolder;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.SimpleImgTextViewHolder.ISimpleImgTextViewItemBean;

import java.util.ArrayList;
import java.util.List;

import z.td.component.holder.base.BaseHolder;
import z.td.component.utils.ResourceUtil;

/**
 * 功能：视频清晰度选择弹窗
 */

public class VideoQualitySelectHolder extends BaseHolder<IVideoUseQualityable> implements
        View.OnClickListener, SimpleImgTextViewHolder.onItemClickListener {

    private View view;
    private LinearLayout ll_contain;
    /**
     * Row beans for the current rebuild, cleared and refilled on each refresh.
     */
    private List<SimpleImgTextViewHolder.ISimpleImgTextViewItemBean> targetData = new ArrayList<>();


    public VideoQualitySelectHolder(Context mContext) {
        super(mContext);
    }

    @Override
    protected void refreshView() {
        // Clears views and beans first so a refresh after a switch does not duplicate rows.
        ll_contain.removeAllViews();
        targetData.clear();

        IVideoUseQualityable mData = getData();


        for (int i = 0; i < mData.zgetQualityList().size(); i++) {
            String[] strings = mData.zgetQualityList().get(i);
            // Label is strings[0]; the drawable id marks selection, e.g. list size 3 with index 1
            // gives rows 0 and 2 the unselected id and row 1 the selected id, plus the cancel row,
            // 4 rows in all.
            ISimpleImgTextViewItemBean bean
                    = new ISimpleImgTextViewItemBean(strings[0],
                    mData.zgetQualityIndex() == i ? 2046952011 : 2046951971,
                    i);
            targetData.add(bean);

        }
        // Cancel row uses index -1 and a drawable other than the unselected one, so onItemClick
        // routes it to the cancel branch.
        targetData.add(new ISimpleImgTextViewItemBean(ResourceUtil.getString(2047148961), 2046951936, -1));

        for (ISimpleImgTextViewItemBean iSimpleImgTextViewItemBean : targetData) {
            SimpleImgTextViewHolder simpleImgTextViewHolder = new SimpleImgTextViewHolder(mContext);
            ll_contain.addView(simpleImgTextViewHolder.getRootView());
            simpleImgTextViewHolder.setItemClickListener(this);
            simpleImgTextViewHolder.setData(iSimpleImgTextViewItemBean);
        }
    }

    @Override
    protected View initView() {
        View view = inflateByLayoutId(2047017056);
        // The field holds the container view found inside the layout; the layout root itself is
        // what gets returned.
        this.view = view.findViewById(R.id.video_quality_select_pop_contain);
        this.ll_contain = view.findViewById(R.id.video_quality_select_contain);

        view.findViewById(R.id.view_line).setBackgroundResource(
                ModeInfo.isDay() ? 1057488918 : 2047344902);

        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Tapping the container is treated as cancel.
        view.setOnClickListener(this);
    }

    @Override
    public void onItemClick(ISimpleImgTextViewItemBean itemBean) {
        // 点击未选中的清晰度则切换，点击已选中项或取消项则关闭
        if (itemBean.drawableId == 2046951971) {
            // Only rows carrying the unselected drawable reach this branch.
            IVideoUseQualityable mData = getData();
            // The index is stored before the listener runs, so the listener sees the new
            // selection.
            mData.zsetQualityIndex(itemBean.index);
            //hwa start
            HwaManager.get().performEvent(2047475977, 2047149326,""+itemBean.index);
            //hwa end
            if (iVideoQualitySelectListener != null) {
                iVideoQualitySelectListener.onIVideoQualitySelectSwitch(mData);
            }
            // Rebuilds the rows so the selected mark moves to the new index.
            refreshView();
        } else {
            if (iVideoQualitySelectListener != null) {
                iVideoQualitySelectListener.onIVideoQualitySelectCancel();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (iVideoQualitySelectListener != null) {
            iVideoQualitySelectListener.onIVideoQualitySelectCancel();
        }
    }


    /*对外接口*/
    private IVideoQualitySelectListener iVideoQualitySelectListener;

    public void setiVideoQualitySelectListener(IVideoQualitySelectListener iVideoQualitySelectListener) {
        this.iVideoQualitySelectListener = iVideoQualitySelectListener;
    }

    /**
     * Callbacks for the popup's owner: cancel on dismissal, switch with the updated data after a
     * new quality is picked.
     */
    public interface IVideoQualitySelectListener {
        void onIVideoQualitySelectCancel();

        void onIVideoQualitySelectSwitch(IVideoUseQualityable iVideoUseQualityable);
    }


}
