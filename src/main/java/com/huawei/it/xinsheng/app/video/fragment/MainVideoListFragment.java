/*
 * Shows one category's videos in a two-column pull-to-refresh grid under a search header row,
 * paging through a VideoListReq. An initial load, started on first show, retry, pull-down or
 * refreshFragment, requests page 1 with the init tag; pull-up requests the next page with the more
 * tag, one request at a time. Responses arrive in onMessageResponse. Code "1" replaces the list
 * and rebuilds the adapter for init, or appends to it for more. Other codes show the error or
 * no-network state, and a failed more-page steps the page number back. Loading waits until
 * setUserVisible or isShouldLoadData asks for it, and a non-null listResult marks the page as
 * loaded.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.adapter.VideoListAdapter;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoListResultObject;
import com.huawei.it.xinsheng.lib.publics.video.model.BussMessageResponse;
import com.huawei.it.xinsheng.lib.publics.video.model.CommonGetModel;
import com.huawei.it.xinsheng.lib.publics.video.util.VideoParsers;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.HeaderGridView;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshGridView;

import org.json.JSONException;
import org.json.JSONObject;

import z.td.component.holder.base.ZShowView;
import z.td.component.utils.LogUtil;
import z.td.component.utils.NetUtils;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.TimeUtils;

/**
 * 视频首页列表
 */
public class MainVideoListFragment extends AppBaseFragment implements AdapterView.OnItemClickListener, BussMessageResponse {

    private ZShowView zShowView;
    private PullToRefreshGridView mPullDownView;
    private VideoListAdapter adapter = null;
    /**
     * Set when a more-page returns fewer than rowCount items; the footer then shows the
     * end-of-list text.
     */
    private boolean isLoadDataFinish = false;
    /**
     * 1-based number of the last requested page; each initial load resets it to 1, and a failed
     * more-page steps it back.
     */
    private int currentPager = 1;
    private String currentSortName;
    /**
     * Page size used only to detect the last page: a more-page shorter than this ends the list.
     */
    public int rowCount = 10;
    /**
     * Guard for loadMoreData: it is false while a more-page request is pending.
     */
    private boolean ifScroll = true;
    private TextView video_foot_more;
    private ViewGroup searchLayout;
    private ProgressBar video_foot_progress;
    private ViewGroup mainView = null;

    /**
     * Accumulated videos shown by the adapter. It is null until initValue runs and again after
     * onDestroyView, and setUserVisible treats null as not loaded.
     */
    private VideoListResultObject listResult;

    private String labelId = "";
    private String videoCateId = "";
    private String cateType = "";
    private String sortType;

    /**
     * Records a load request made before the fragment could start one; initViewData then calls
     * initValue.
     */
    private boolean shouldLoadData;

    /**
     * Action tags sent with each request and returned to onMessageResponse, where they decide
     * between replacing the list and appending to it.
     */
    private final String videoInitList = "video_init_list";
    private final String videoMoreList = "video_more_list";

    /**
     * Created in onCreate and replaced by the request object's model after each request;
     * setUserVisible takes a non-null value to mean onCreate has run.
     */
    private CommonGetModel dataModel;
    private VideoListReq videoListReq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataModel = new CommonGetModel(getActivity());
        dataModel.addMessageResponse(this);
        videoListReq = new VideoListReq(getActivityZ());
    }

    /**
     * 初始化组件
     */
    private void initViews() {

        zShowView = new ZShowView(getActivity()) {
            @Override
            public void onErrorRetry() {
                super.onErrorRetry();
                loadInitData(true);
                zShowView.setStateLoading(true);
            }
        };
        mainView.addView(zShowView.getRootViewZshow());
        zShowView.setStateLoading(true);

        mPullDownView = (PullToRefreshGridView) mainView.findViewById(R.id.pull_down_view);
        searchLayout = (ViewGroup) inflate(R.layout.layout_video_search);
        // The search header stays invisible until the first successful response shows it.
        searchLayout.setVisibility(View.INVISIBLE);
        ((HeaderGridView) mPullDownView.getRefreshableView()).addHeaderView(searchLayout);

        mPullDownView.getRefreshableView().setNumColumns(2);
        mPullDownView.getRefreshableView().setHorizontalSpacing(ResourceUtil.dip2px(11.0F));
        mPullDownView.getRefreshableView().setVerticalSpacing(ResourceUtil.dip2px(8.0F));
        mPullDownView.getRefreshableView().setSelector(new ColorDrawable(Color.TRANSPARENT)); //去除点击item出现的底色

        mPullDownView.setBackgroundResource(R.drawable.bg_e3e3e4_alpha_10);
        mPullDownView.getRefreshableView().setBackgroundResource(R.drawable.bg_e3e3e4_alpha_10);

        LinearLayout footerView = (LinearLayout) inflate(R.layout.layout_listview_footer);

        footerView.setClickable(false);
        footerView.setLongClickable(false);

        video_foot_more = (TextView) footerView.findViewById(R.id.listview_foot_more);
        video_foot_progress = (ProgressBar) footerView.findViewById(R.id.listview_foot_progress);

        if (isLoadDataFinish) {
            video_foot_progress.setVisibility(View.GONE);
            video_foot_more.setText(R.string.list_end_tittle);
        }
    }

    /**
     * 设置最后刷新时间文本
     */
    private void setUpdateTime() {
        String label = TimeUtils.getUpdateTime();
        // 更新下拉刷新的显示时间
        mPullDownView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(ResourceUtil.getString(R.string.pull_to_refresh_last_updated_label) + label);
    }

    /**
     * 设置监听器
     */
    private void setListeners() {
        mPullDownView.setOnItemClickListener(this);
        mPullDownView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                loadInitData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                loadMoreData();
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivitySkipUtils.searchSkip(getActivity(), "video");
            }
        });
    }

    /**
     * 加载初始数据
     *
     * @param isCache 是否使用缓存
     */
    private void loadInitData(boolean isCache) {
        // Each initial load refreshes the update label, clears the end flag and restarts at page 1
        // before it sends the request.
        setUpdateTime();
        isLoadDataFinish = false;
        initPageNum();
        getNetData(isCache);
    }

    /**
     * 初始化页码信息
     */
    private void initPageNum() {
        currentPager = 1;
    }

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // Allows only one more-request at a time. moreDisview clears the guard after a more-page
        // response, onMessageResponse after a failed one.
        if (ifScroll) {
            ifScroll = false;
            // The page advances before the request. If the response fails, onMessageResponse
            // subtracts it again: page 3 failing goes back to 2, so the next pull-up retries page
            // 3.
            currentPager += 1;
            videoListReq.request(videoCateId, labelId, currentPager, currentSortName, cateType, sortType, videoMoreList, this);
            dataModel = videoListReq.getDataModel(false);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (!XsViewUtil.isFastDoubleClick(1500L)) {//判读点几次
            int size = listResult.getResultList().size();
            // Example with 5 videos: grid position 2 opens video 0 and position 6 opens video 4;
            // positions 0, 1 and 7 or more do nothing.
            position = position - 2;// 去掉头部占用的位置
            if (position >= size || position < 0)
                return;

            String infoId = listResult.getResultList().get(position).getInfoId();
            ActivitySkipUtils.videoPlayVodSkip(getActivity(), infoId);
        }
    }

    /**
     * 数据请求后置，更新界面元素
     */
    private void moreDisview() {
        // Frees the more-page guard and ends the pull-up animation. The footer shows the
        // load-error text when offline and the end text once isLoadDataFinish is set.
        ifScroll = true;
        mPullDownView.onRefreshComplete();
        // The adapter is built by the init response, so a more-page response has to follow a
        // successful init.
        adapter.notifyDataSetChanged();//更新显示
        if (!NetUtils.isNetworkConnected(getActivity())) {
            video_foot_progress.setVisibility(View.GONE);
            video_foot_more.setText(R.string.pull_to_load_error);
        } else {
            if (isLoadDataFinish) {
                video_foot_progress.setVisibility(View.GONE);
                video_foot_more.setText(R.string.list_end_tittle);
            }
        }
    }

    private void updateUIView() {
        setAdapter();
        //这里判断是否禁用底部加载功能
        if (10 > listResult.getResultList().size() && listResult.getResultList().size() > 0) {
            mPullDownView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if (listResult.getResultList().size() == 0) {
            mPullDownView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else {
            mPullDownView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    /**
     * 加载首页视频数据
     */
    private void getNetData(boolean cache) {
        // Does nothing when onCreate has not yet created the request object.
        if (null != videoListReq) {
            videoListReq.request(videoCateId, labelId, currentPager, currentSortName, cateType, sortType, videoInitList, this);
            dataModel = videoListReq.getDataModel(true);
        }
    }

    public void refreshFragment(String cate_id, String labelId, String cateType) {
        // Ignored while the fragment is not attached.
        if (!isAdded())
            return;

        // Reloads only when the label or category id changes; both arguments must be non-null. An
        // empty cateType keeps the current one.
        if (!labelId.equals(this.labelId) || !cate_id.equals(this.videoCateId)) {
            videoCateId = cate_id;
            this.labelId = labelId;
            if (!TextUtils.isEmpty(cateType))
                this.cateType = cateType;
            currentPager = 1;//重新赋值为初始页，重新请求
            isLoadDataFinish = false;
            getNetData(true);
        }
    }

    private void setAdapter() {
        // Each call builds a new adapter over the current list and sort name, in the current day
        // or night mode.
        adapter = new VideoListAdapter(getActivity(), listResult.getResultList(), currentSortName);
        adapter.setDisMode(getDayOrNight());
        mPullDownView.setAdapter(adapter);
    }

    @Override
    public void onMessageResponse(String actionTag, String response, int requestCode) {
        // Responses that arrive while the fragment is not added are dropped.
        if (!isAdded())
            return;
        try {
            mPullDownView.onRefreshComplete();// 接口请求结束、下拉刷新组件回弹动作
            JSONObject jsonObj = new JSONObject(response);
            // A missing code counts as "-1", so the response takes the failure branch.
            String code = jsonObj.optString("code", "-1");
            if (code.equals("1")) {
                processCodeEqualOne(actionTag, jsonObj);
            } else {
                if (!NetUtils.isNetworkConnected(getActivity())) {
                    zShowView.setStateNoNetwork();
                } else {
                    zShowView.setStateError(ResourceUtil.getString(R.string.data_request_failed));
                }
                // A failure clears the shown list for init and more responses alike.
                if (listResult != null && listResult.getResultList().size() > 0) {
                    listResult.getResultList().clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                // A failed more-page frees the guard and steps the page back for the next pull-up.
                if (actionTag.equals(videoMoreList)) {
                    ifScroll = true;
                    currentPager -= 1;
                }
            }
        } catch (JSONException e) {
            // A response that is not JSON shows the success state over whatever list is already
            // displayed.
            LogUtil.$_sys("---Exception---" + e.getMessage());
            zShowView.setStateSuccess();
            if (actionTag.equals(videoMoreList)) {
                ifScroll = true;
                currentPager -= 1;
            }
        }

    }

    private void processCodeEqualOne(String actionTag, JSONObject jsonObj) {
        if (actionTag.equals(videoInitList)) {
            // An init response replaces the whole list and rebuilds the adapter; the empty state
            // shows when the list has no items.
            listResult = VideoParsers.getVideoListObj(jsonObj);
            updateUIView();
            if (listResult.getResultList().size() == 0) {
                zShowView.setStateEmpty();
            } else {
                zShowView.setStateSuccess();
            }
            hideSearchLayout();
        } else if (actionTag.equals(videoMoreList)) {
            VideoListResultObject pageResult = VideoParsers.getVideoListObj(jsonObj);
            // Example: with rowCount 10, a page of 6 items marks the list finished. A page of
            // exactly 10 does not, so one more request is made, and an empty page then ends the
            // list.
            if (pageResult.getResultList().size() < rowCount) {
                isLoadDataFinish = true;
            }
            for (int i = 0; i < pageResult.getResultList().size(); i++) {
                // Items are appended in order to the list already held by listResult.
                listResult.getResultList().add(pageResult.getResultList().get(i));
            }
            if (searchLayout.getVisibility() != View.VISIBLE)
                searchLayout.setVisibility(View.VISIBLE);
            moreDisview();
        }
    }

    /**
     * 显示搜索框，首页时定位列表
     */
    private void hideSearchLayout() {
        if (searchLayout.getVisibility() != View.VISIBLE)
            searchLayout.setVisibility(View.VISIBLE);
        // After an initial load currentPager is 1, so the grid jumps to selection 3;
        // refreshFragment also resets the page to 1 before it loads.
        if (currentPager == 1) {
            mPullDownView.getRefreshableView().setSelection(3);
        }
    }

    @Override
    protected View initContentView(Bundle savedInstanceState) {
        mainView = (ViewGroup) inflate(R.layout.fragment_video_main_list);
        initViews();
        return mainView;
    }

    /**
     * Takes effect only if called before initViewData, which is the only place that reads the
     * flag.
     */
    public void isShouldLoadData(boolean isShouldLoadData) {
        this.shouldLoadData = isShouldLoadData;
    }

    @Override
    protected void initViewData() {
        // Request parameters come from the fragment arguments, with empty strings as defaults.
        cateType = (String) getArgumentValues("cateType", "");
        sortType = (String) getArgumentValues("sortType", "");
        videoCateId = (String) getArgumentValues("cate_id", "");
        labelId = (String) getArgumentValues("labelId", "");
        currentSortName = (String) getArgumentValues("currentSortName", "");
        if (shouldLoadData)
            initValue();
    }

    @Override
    protected void initViewListener() {
        setListeners();
    }

    public void setUserVisible(boolean isVisibleToUser) {
        // Loads only when the page becomes visible with nothing loaded. If onCreate has not run
        // yet, the load waits for initViewData through shouldLoadData.
        if (isVisibleToUser && listResult == null) {
            if (dataModel != null) {
                initValue();
            } else {
                shouldLoadData = true;
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Dropping the list lets the next setUserVisible or initValue call reload it for the new
        // view.
        listResult = null;
        mPullDownView.setAdapter(null);
        super.onDestroyView();

    }

    /**
     * 初始化数据
     */
    private void initValue() {
        // Keeps a list that already has items, so showing the page again does not fetch it again.
        if (listResult != null && listResult.getResultList().size() != 0)
            return;
        // listResult becomes non-null before the first request, which stops setUserVisible from
        // starting a second load while this one is pending.
        listResult = new VideoListResultObject();
        if (listResult.getResultList().size() == 0) {
            loadInitData(true);
        }
        // The hosting category page is handed the grid (a target fragment must share the
        // FragmentManager, and the host is the parent).
        Fragment targetFragment = getParentFragment();
        if (targetFragment instanceof MainVideoCommonFragment) {
            ((MainVideoCommonFragment) targetFragment).setScrollView(mPullDownView.getRefreshableView());
        }
    }

    @Override
    protected void initDayOrNight(boolean day, boolean change) {
        // Only the loading view and the adapter follow the day flag; the main view and the search
        // bar get the same backgrounds in both modes.
        zShowView.onDisModeChangeZ(day);
        mainView.setBackgroundResource(R.drawable.bg_ffffff);
        searchLayout.getChildAt(0).setBackgroundResource(R.drawable.gs_filter_bar_bg);
        if (adapter != null) {
            adapter.setDisMode(day);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        // Rebinds the visible items each time the fragment starts.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        super.onStart();
    }

}
