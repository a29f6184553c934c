/*
 * Lists the stored video history for the current mask id and lets the user open an entry, clear
 * all entries after confirming, or jump to video search. setData loads the entries from
 * HistoryType.VIDEO into resultsVideo and hands them to the list holder. It runs from initViewData
 * and again from every onResume, so the list reloads each time the page returns to the front. Item
 * taps index resultsVideo by position, so that list and the holder's rows must stay in step;
 * deleteHistory clears both together.
 */
package com.huawei.it.xinsheng.app.video;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.holder.VideoHistoryHolder;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseActivity;
import com.huawei.it.xinsheng.lib.publics.publics.base.dialog.simple.QueryDialog;
import com.huawei.it.xinsheng.lib.publics.publics.config.NickInfo;
import com.huawei.it.xinsheng.lib.publics.publics.history.HistoryType;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.widget.carddetail.bean.PersonalResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import z.td.component.holder.ZListViewHolder;
import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.toast.ToastEngine;

public class VideoHistoryActivity extends AppBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private TextView tv_clear_all;
    /**
     * Builds a VideoHistoryHolder for each row; its root view is placed into the contain frame.
     */
    private ZListViewHolder<PersonalResult> mListHolder;
    /**
     * The same list object given to the holder in setData; null or empty when there is no history.
     */
    private List<PersonalResult> resultsVideo;

    @Override
    protected int getContentLayoutId() {
        return R.layout.video_history_layout;
    }

    @Override
    protected void initContentView(Bundle view) {

        //fragment添加的容器
        FrameLayout contain = (FrameLayout) findViewById(R.id.contain);
        tv_clear_all = (TextView) findViewById(R.id.tv_clear_all);
        mListHolder = new ZListViewHolder<PersonalResult>(this) {

            @Override
            protected BaseHolder<PersonalResult> getHolder(int position) {
                return new VideoHistoryHolder(mContext);
            }
        };
        mListHolder.setIsZShow(true);
        contain.addView(mListHolder.getRootView());
    }

    @Override
    protected void initViewData() {
        setData();
    }

    @Override
    protected void initViewListener() {
        mListHolder.setOnItemClickListener(this);
        tv_clear_all.setOnClickListener(this);
    }

    @Override
    protected void initActionBarView(boolean isNightMode) {
        super.initActionBarView(isNightMode);
        setTitle(R.string.history_type_video);
        listenBackBtn(null);

        //设置右侧搜索按钮
        listenRightBtn(this);
        setRightBtnBg(R.drawable.icon_title_search);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // Only null is guarded; position comes from the rows built from this same list.
        if (resultsVideo != null) {
            ActivitySkipUtils.videoPlayVodSkip(this, resultsVideo.get(position).getVideoId());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // This listener also receives the title bar's right button, which initActionBarView
        // registers.
        if (v.getId() == R.id.tv_clear_all) {
            showDialog();
        } else if (v.getId() == R.id.btn_right) {
            //跳转到搜索
            ActivitySkipUtils.searchSkip(this,"video");
        }
    }

    private void showDialog(){
        // Deletion runs only when the user confirms the dialog.
        QueryDialog.Companion.show(this, R.string.publics_history_delete_all, new QueryDialog.OnQueryListener() {
            @Override
            public void onConfirm() {
                deleteHistory();

            }
        });
    }

    private void deleteHistory(){
        // When the list is null or empty, the user gets a toast and no delete is attempted.
        if (resultsVideo == null || resultsVideo.size() == 0) {
            ToastEngine.$(R.string.train_history_empty);
            return;
        }
        // The stored entries are deleted first, because the in-memory list is the argument and is
        // cleared just after.
        HistoryType.VIDEO.delete(resultsVideo);
        if (tv_clear_all.getVisibility() == View.VISIBLE){
            tv_clear_all.setVisibility(View.GONE);
        }
        // Clearing the list shared with the holder removes its rows; the holder is then refreshed
        // and switched to the empty state.
        resultsVideo.clear();
        mListHolder.performRefresh();
        mListHolder.notifyDataSetChanged();
        mListHolder.setStateEmpty();
    }

    private void setData(){
        resultsVideo = HistoryType.VIDEO.getHistories(NickInfo.getMaskId());
        // When nothing is loaded, tv_clear_all is left as it was; only a non-empty load makes it
        // visible.
        if (resultsVideo == null || resultsVideo.size() <= 0) {
            mListHolder.setStateEmpty();
            return;
        }
        tv_clear_all.setVisibility(View.VISIBLE);
        mListHolder.setData(resultsVideo);
        mListHolder.setStateSuccess();
    }

    @Override
    protected void onResume() {
        // Reloads so that entries added while another page was in front appear when the user
        // returns.
        super.onResume();
        setData();
        mListHolder.notifyDataSetChanged();
    }
}
