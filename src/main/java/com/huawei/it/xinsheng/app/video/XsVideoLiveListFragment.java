/*
 * Shows a paged, pull-to-refresh list of live video items and sends taps to a replay page, the
 * live player or a subscription request. initContentView creates mListHolder, and both
 * initViewData and initViewListener use it. initViewData sets up a paged network protocol whose
 * callback gathers each page into targetList and hands that list to the holder. initViewListener
 * lets the list take touch events only while an enclosing AppBarLayout is fully shown, and
 * registers a broadcast receiver that starts a refresh. The receiver is unregistered in onDestroy,
 * and pending loads are stopped in onDetach.
 */
package com.huawei.it.xinsheng.app.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.huawei.it.xinsheng.app.video.bean.VideoLiveListItemBean;
import com.huawei.it.xinsheng.app.video.holder.VideoLiveListItemHolder;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.base.dialog.simple.QueryDialog;
import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsPage;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.request.Requester;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import z.td.component.constant.Broadcast;
import z.td.component.holder.PullNestedlListViewHolder;
import z.td.component.holder.base.BaseHolder;
import z.td.component.holder.listener.IHolderViewHandler;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.protocol.ProtocolEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.protocol.publics.callback.impl.ZPageCallImpl;
import z.td.component.protocol.publics.protocol.IProtPageAble;

/**
 * 直播列表Fragment
 */
public class XsVideoLiveListFragment extends AppBaseFragment implements AdapterView.OnItemClickListener, IHolderViewHandler<VideoLiveListItemHolder.IVideoListItemAble> {
    /**
     * Pull-to-refresh list view that renders targetList; the paging callback also receives it so
     * it can drive the list's load state.
     */
    private PullNestedlListViewHolder<VideoLiveListItemHolder.IVideoListItemAble> mListHolder;
    /**
     * Items from every page loaded so far; onItemClick reads it by position, so it must stay the
     * same list that was last passed to mListHolder.setData.
     */
    private List<VideoLiveListItemHolder.IVideoListItemAble> targetList = new ArrayList<>();
    /**
     * Kept in a field so onDestroy can unregister it; it stays null if initViewListener never ran.
     */
    private BroadcastReceiver click_head_do_refresh;

    /**
     * Found lazily by canInterceptEvent and cached after the first successful lookup.
     */
    private AppBarLayout mAppBarLayout;
    /**
     * Kept in a field so onDetach can stop a load that is still running.
     */
    private IProtPageAble<VideoLiveListItemBean.VideoLiveListBean> pageCacheNetProtocol;

    @Override
    protected boolean isPaddingLR() {
        return true;
    }

    @Override
    protected View initContentView(Bundle savedInstanceState) {
        View rootView = inflate(R.layout.fragment_video_type);
        FrameLayout fl_contain = (FrameLayout) rootView.findViewById(R.id.fy_container);
        // Each row gets a new VideoLiveListItemHolder with this fragment as its handler, so taps
        // on a row's button reach onHolderViewHandle.
        mListHolder = new PullNestedlListViewHolder<VideoLiveListItemHolder.IVideoListItemAble>(mContext) {
            @Override
            protected BaseHolder<VideoLiveListItemHolder.IVideoListItemAble> getHolder(int position) {
                VideoLiveListItemHolder videoLiveListItemHolder = new VideoLiveListItemHolder(mContext);
                videoLiveListItemHolder.setHolderViewHandler(XsVideoLiveListFragment.this);
                return videoLiveListItemHolder;
            }
        };
        fl_contain.addView(mListHolder.getRootView());
        // The list shows its loading state until the first page arrives.
        mListHolder.setStateLoading();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (click_head_do_refresh != null) {
            Broadcast.unregisterReceiver(click_head_do_refresh);
        }
    }

    @Override
    protected void initViewData() {
        super.initViewData();

        // Pages are counted from 1, and the page-size request parameter is named "limit".
        pageCacheNetProtocol = ProtocolEngine.get().getUnionPageCacheNetProtocol(mContext);
        pageCacheNetProtocol.setPageLimitName("limit");
        pageCacheNetProtocol.setPageStartPage(1);
        pageCacheNetProtocol.setReqUrl(UrlManager.phpUrlMobile("video", "getLiveList")).setListener(new ZPageCallImpl<VideoLiveListItemBean.VideoLiveListBean>(mContext, pageCacheNetProtocol, VideoLiveListItemBean.VideoLiveListBean.class, mListHolder, 2) {
            @Override
            public void onResponse(VideoLiveListItemBean.VideoLiveListBean response, int startPage, int page, int limit) {
                super.onResponse(response, startPage, page, limit);

                // A response can arrive after the fragment is detached; the isAdded check keeps it
                // from touching the list then.
                if (XsVideoLiveListFragment.this.isAdded()) {
                    // The first page replaces the old items and later pages are appended; for
                    // example, pages of 10 and then 8 items leave 18 in targetList.
                    if (isFirstPage()) {
                        targetList.clear();
                    }

                    targetList.addAll(response.result);
                    mListHolder.setData(targetList);
                }
            }

            @Override
            protected int curDataSize(VideoLiveListItemBean.VideoLiveListBean response, int startPage, int page, int limit) {
                return response.result.size();
            }
        });

        pageCacheNetProtocol.loadData();
    }

    @Override
    protected void initViewListener() {
        super.initViewListener();
        mListHolder.setOnItemClickListener(this);

        mListHolder.setOnInterceptEvnetCall(new PullToRefreshBase.OnInterceptEvnetCall() {
            @Override
            public boolean canInterceptEvent() {
                // If no AppBarLayout is found, the lookup is tried again on the next call, and the
                // list may take events meanwhile.
                if (mAppBarLayout != null || (mAppBarLayout = findAppbarLayout(getRootView())) != null) {
                    // An AppBarLayout's top is 0 when fully expanded and negative while scrolled
                    // away, so pull and overscroll are allowed only when it is fully shown.
                    boolean canFling = mAppBarLayout.getTop() >= 0;
                    mListHolder.setOverScrollEnable(canFling);
                    return canFling;
                }
                return true;
            }
        });

        click_head_do_refresh = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only the page the user is looking at refreshes when the broadcast arrives.
                if (getUserVisibleHint()) {
                    mListHolder.setRefresh(true);
                }
            }
        };
        Broadcast.REFRESH_HEADLINE.registerReceiver(click_head_do_refresh);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);


        // A second tap within 1500 ms of the previous one is ignored.
        if (!XsViewUtil.isFastDoubleClick(1500)) {
            // This cast assumes every element in targetList is a VideoLiveListItemBean.
            final VideoLiveListItemBean iVideoListItemAble = (VideoLiveListItemBean) targetList.get(position);
            // An ended live with a replay link opens the replay, an ended live without one does
            // nothing, and a live that has not ended opens the live player by id.
            if (iVideoListItemAble.isLiveEnd() && !TextUtils.isEmpty(iVideoListItemAble.historyVideo)) {
                XsPage.Companion.skip(mContext, iVideoListItemAble.historyVideo);
            } else if (!iVideoListItemAble.isLiveEnd()) {
                ActivitySkipUtils.videoPlayLiveFromCardSkip(mContext, String.valueOf(iVideoListItemAble.id));
            }
        }
    }

    @Override
    public boolean onHolderViewHandle(String tag, final BaseHolder<VideoLiveListItemHolder.IVideoListItemAble> baseHolder, final VideoLiveListItemHolder.IVideoListItemAble data, View view) {
        // Only taps on tv_button are handled, but the method returns true for any view.
        if (view.getId() == R.id.tv_button) {
            final VideoLiveListItemBean listItemBean = (VideoLiveListItemBean) data;
            // Before a live starts, an existing subscription is cancelled only after confirmation,
            // while a new one is requested at once; both go through the same request.
            if (listItemBean.isLiveNotStart()) {
                if (listItemBean.hasSubscribed()) {
                    QueryDialog.Companion.show(mContext, R.string.card_cancel_appointment, new QueryDialog.OnQueryListener() {
                        @Override
                        public void onConfirm() {
                            reqSubscription(baseHolder, listItemBean);
                        }
                    });
                } else {
                    reqSubscription(baseHolder, listItemBean);
                }
            } else if (listItemBean.isLiveEnd() && !TextUtils.isEmpty(listItemBean.historyVideo)) {
                XsPage.Companion.skip(mContext, listItemBean.historyVideo);
            } else if (!listItemBean.isLiveEnd()) {
                ActivitySkipUtils.videoPlayLiveFromCardSkip(mContext, String.valueOf(listItemBean.id));
            }
        }
        return true;
    }

    private void reqSubscription(final BaseHolder<VideoLiveListItemHolder.IVideoListItemAble> baseHolder, final VideoLiveListItemBean data) {
        // The live's id goes in the URL as the liveId parameter.
        String url = UrlManager.phpUrlMobile("forum", "subscription", "liveId", String.valueOf(data.id));
        Requester.reqJson(mContext, url, new ZBaseCallImpl<JSONObject>(JSONObject.class) {
            @Override
            public void onResponseClass(@NonNull JSONObject response) {
                super.onResponseClass(response);
                ToastEngine.$(response.optString("desc"));
                // On success the local flag is flipped and only this row is redrawn, with no list
                // reload.
                data.toggleSubscribed();
                baseHolder.performRefresh();
            }

            @Override
            public void onErrorResponse(int code, @NonNull String msg) {
                super.onErrorResponse(code, msg);
                // On failure the subscribed flag is left unchanged and only the message is shown.
                ToastEngine.$(msg);
            }
        });
    }

    /**
     * Walks up the parent chain to the first CoordinatorLayout and returns its descendant tagged
     * "AppBarLayout". It returns null if no tagged view is there, or if no CoordinatorLayout is
     * found before a parent that is not a View.
     */
    private AppBarLayout findAppbarLayout(View target) {
        if (target instanceof CoordinatorLayout) {
            return (AppBarLayout) target.findViewWithTag("AppBarLayout");
        } else {
            if (target.getParent() != null && target.getParent() instanceof View) {
                return findAppbarLayout((View) target.getParent());
            } else {
                return null;
            }
        }
    }

    @Override
    protected void initDayOrNight(boolean isDay, boolean isRefreshUI) {
        super.initDayOrNight(isDay, isRefreshUI);
        // 设置颜色
        if (isDay) {
            // The container background is chosen by day or night mode.
            getRootView().findViewById(R.id.fy_container).setBackgroundResource(1191575562);
        } else {
            getRootView().findViewById(R.id.fy_container).setBackgroundResource(1057488907);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (pageCacheNetProtocol != null) {
            pageCacheNetProtocol.stopLoad();
        }
    }
}
