/*
 * Hosts a pull-to-refresh list of live-video questions, each row a ListHolder wrapping a
 * LiveVideoAskHolder built with the current videoId. The items list is the shared backing store:
 * notifyData hands it to the list holder, reInit clears it, and getAskList refills it from the
 * server response. show enables pulling from the start, displays the cached items and starts a
 * fetch, while hide sets the empty state and turns pulling off. A pull refresh fetches again, and
 * each finished request ends the refresh animation.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.interfaces.VideoLiveAskBean;
import com.huawei.it.xinsheng.app.video.request.XsVideoRequest;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListHolder;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.ILoadingLayout;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.pulltorefreshbaseinterface.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import z.td.component.holder.BoxPListViewHolder;
import z.td.component.holder.PullListViewHolder;
import z.td.component.holder.base.BaseHolder;
import z.td.component.holder.base.BoxBaseHolder;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.utils.JsonUtil;
import z.td.component.utils.ResourceUtil;

public class LiveVideoAskListHolder extends BoxBaseHolder implements AbsListView.OnScrollListener, View.OnClickListener {

    //提问集合
    private List<ListHolder.IListHolderable> items = new LinkedList<>();

    //提问列表
    private PullListViewHolder<ListHolder.IListHolderable> pullListViewHolder;

    /**
     * Read when each row holder is created and on each fetch, so set it before show; rows built
     * earlier keep the id they were created with.
     */
    private String videoId;

    public LiveVideoAskListHolder(Context context) {
        super(context);
    }


    /**
     * Shows the empty state and turns pull-to-refresh off, but keeps the items list, so show can
     * display it again.
     */
    public void hide() {
        pullListViewHolder.setStateEmpty();
        ((BoxPListViewHolder) pullListViewHolder.getViewHolderIntance())
                .getPullTorefreshListView()
                .setMode(PullToRefreshBase.Mode.DISABLED);
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    protected View initView() {
        pullListViewHolder = new PullListViewHolder<ListHolder.IListHolderable>(mContext) {
            @Override
            protected BaseHolder<ListHolder.IListHolderable> getHolder(int position) {
                return new ListHolder(mContext, new LiveVideoAskHolder(mContext, videoId));
            }

            @Override
            protected int getHolderTypeCount() {
                // With one holder type, each item's getHolderType must return 0, since Android
                // list adapters need types below the type count.
                return 1;
            }

            @Override
            protected int getHolderType(int position) {
                return getData().get(position).getHolderType();
            }
        };
        pullListViewHolder.getAbsListView().setSelector(2047344885);
        pullListViewHolder.getAbsListView().setFastScrollEnabled(false);
        pullListViewHolder.getAbsListView().setVerticalScrollBarEnabled(false);
        pullListViewHolder.setIsZShow(true);
        // The loading header labels are reached through the BoxPListViewHolder cast, the same path
        // hide, show and the refresh callbacks use.
        ILoadingLayout proxy = ((BoxPListViewHolder) pullListViewHolder.getViewHolderIntance())
                .getPullTorefreshListView()
                .getLoadingLayoutProxy();
        proxy.setPullLabel(ResourceUtil.getString(R.string.str_vide_livechat_pullloadmore));
        proxy.setReleaseLabel(ResourceUtil.getString(1057292309));
        proxy.setRefreshingLabel(ResourceUtil.getString(1191444503));
        return pullListViewHolder.getRootView();
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        // Sets the text for the empty state before pushing the current items.
        pullListViewHolder.setEmptyDesString(ResourceUtil.getString(R.string.str_video_visitpower));
        notifyData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        pullListViewHolder.getAbsListView().setOnScrollListener(this);
        ((BoxPListViewHolder) pullListViewHolder.getViewHolderIntance())
                .getPullTorefreshListView()
                .setOnRefreshListener(new OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // Each pull from the start refetches the whole list for the current
                        // videoId.
                        getAskList(videoId);
                    }
                });
    }

    /**
     * Shows the cached items right away with pulling enabled, then fetches a fresh list that
     * replaces them on success.
     */
    public void show() {
        pullListViewHolder.setStateSuccess();
        ((BoxPListViewHolder) pullListViewHolder.getViewHolderIntance())
                .getPullTorefreshListView()
                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        notifyData();
        getAskList(videoId);
    }

    /**
     * Clears the cached items and pushes the empty list without fetching.
     */
    public void reInit() {
        items.clear();
        notifyData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.tv_video_chatroom_msgtip:
                // items.size() is one past the last index, so with 5 items it passes 5.
                pullListViewHolder.setSelection(items.size());
                break;
        }
    }

    /**
     * Hands the shared items list, not a copy made here, to the list holder.
     */
    private synchronized void notifyData() {
        pullListViewHolder.setData(items);
    }

    private void getAskList(String videoId) {
        XsVideoRequest.getAskList(mContext, videoId, new ZBaseCallImpl<JSONObject>() {
            @Override
            public void onResponseClass(@NonNull JSONObject jsonObject) {
                super.onResponseClass(jsonObject);
                String code = jsonObject.optString("code");
                // Only code "1" replaces the items. An empty array or a missing or null data field
                // leaves the list empty. Any other code keeps the previous items but still switches
                // to the success state.
                if ("1".equals(code)) {
                    // A data field that is missing or JSON null parses as an empty array, so
                    // {"code":"1","data":null} clears the list, and two entries in data give two
                    // rows, each built with 0 as the first argument.
                    List<VideoLiveAskBean> beans = JsonUtil.parseArray(jsonObject.isNull("data") ? "[]"
                            : jsonObject.optJSONArray("data").toString(), VideoLiveAskBean.class);
                    items.clear();
                    for (VideoLiveAskBean bean : beans) {
                        items.add(ListHolder.createIListHoderable(0, bean));
                    }
                }
                pullListViewHolder.setData(items);
                pullListViewHolder.setStateSuccess();
            }

            @Override
            public void onErrorResponse(int type, @NonNull String message) {
                super.onErrorResponse(type, message);
                // An error shows the no-data message in the error state and leaves items
                // untouched.
                pullListViewHolder.setStateError(ResourceUtil.getString(R.string.no_data));
            }

            @Override
            public void onRequestAfter() {
                // Ends the pull-to-refresh animation once the request finishes, so the header does
                // not stay in its refreshing state.
                super.onRequestAfter();
                ((BoxPListViewHolder) pullListViewHolder.getViewHolderIntance())
                        .getPullTorefreshListView()
                        .onRefreshComplete();
            }
        });
    }
}
