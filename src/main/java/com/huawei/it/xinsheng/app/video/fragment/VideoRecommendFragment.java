/*
 * Shows a pull-to-refresh list of recommended videos, loaded page by page over a network protocol,
 * with an auto-scrolling banner of featured videos as the list header. initViewData creates the
 * parser and protocol and starts a refresh. A pull calls loadFirstPageData or loadNextPageData,
 * which save the old page number in tmpcurrenPage, set mPageNum and call loadNet. The protocol
 * callback passes the JSON to processSuccess, which parses it into dataParser's resultLabel
 * (banner items) and resultData (list rows) and then fills the banner and the list; processError
 * restores the saved page number instead. Banner taps and adapter callbacks both reach clickAdv,
 * which starts live or on-demand playback.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.adapter.VideoAutoScrollAdapter;
import com.huawei.it.xinsheng.app.video.bean.MainVideoData;
import com.huawei.it.xinsheng.app.video.bean.MainVideoItemData;
import com.huawei.it.xinsheng.app.video.model.VideoRecommendDataParser;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.config.UrlManager;
import com.huawei.it.xinsheng.lib.publics.publics.history.HistoryType;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.widget.autoscroll.AdvViewPager;
import com.huawei.it.xinsheng.lib.widget.autoscroll.ViewPagerStaticIndecator;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

import z.td.component.constant.Broadcast;
import z.td.component.holder.base.IZShowable;
import z.td.component.holder.base.ZShowView;
import z.td.component.manager.ContextManager;
import z.td.component.manager.image.engine.ImageEngine;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.protocol.ProtocolEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.protocol.publics.protocol.IProtNetAble;
import z.td.component.utils.AppUtil;
import z.td.component.utils.TdZ;
import z.td.component.utils.TimeUtils;

/**
 * Acts as its own pull-to-refresh listener and as the banner adapter's click listener, so both
 * refresh gestures and banner item clicks arrive at methods of this class.
 */
public class VideoRecommendFragment extends AppBaseFragment
        implements PullToRefreshBase.OnRefreshListener2<ListView>,
        VideoAutoScrollAdapter.VideoAdvItemListener {

    private Context mContext;
    private ViewGroup rootView;
    /**
     * Wraps rootView and switches it between loading, error, no-network, empty and success states;
     * the view it returns, not rootView, is the fragment's content view.
     */
    private IZShowable zShowView;
    private ViewGroup videoAdvView;
    /**
     * Banner container; fillAdvView shows it only when resultLabel has at least one item.
     */
    private View animal_viewpager;
    private AdvViewPager mAutoScrollViewPager;//新闻（图片）轮播控件
    private ViewPagerStaticIndecator pager_indicator_v;
    private TextView tv_adv_title;
    private VideoRecommendDataParser dataParser;
    /**
     * True only while the next request should show its loading state with content hidden: set for
     * the first load and after a page-one error, then cleared in onRequestPre once it has been
     * passed on.
     */
    private boolean isHideContent = false;
    private PullToRefreshListView refreshView;
    private IProtNetAble<String> protocol;

    /**
     * One-based page index sent as the "current" request parameter; 1 means the list is being
     * replaced rather than extended.
     */
    private int mPageNum = 1;
    /**
     * Page size sent as "size"; a response with at least this many items is taken to mean more
     * pages exist.
     */
    private int mPageLimitNum = 20;
    private VideoListAdapter videoListAdapter;
    /**
     * Page number in effect before the pending request, so processError can roll mPageNum back.
     */
    private int tmpcurrenPage = 1;
    private BroadcastReceiver boundErrorReceiver;

    public VideoRecommendFragment() {
    }

    public static VideoRecommendFragment newInstance() {
        return new VideoRecommendFragment();
    }


    @Override
    protected View initContentView(Bundle savedInstanceState) {
        mContext = getActivityZ();
        rootView = (ViewGroup) inflate(R.layout.fragment_video_top);
        initView(rootView);
        // onErrorRetry asks the refresh view to show its refreshing state, relying on it to start
        // a pull-down refresh and so reload page one.
        zShowView = new ZShowView(mContext, rootView) {
            @Override
            public void onErrorRetry() {
                super.onErrorRetry();
                refreshView.setRefreshing(true);
            }
        };
        return zShowView.getRootViewZshow();
    }

    private void initView(View view) {
        refreshView = (PullToRefreshListView) view.findViewById(R.id.lvw_video_module);
        // Empty drawables as selector and divider remove the row press highlight and the separator
        // lines between rows.
        refreshView.getRefreshableView().setSelector(new BitmapDrawable());
        refreshView.getRefreshableView().setDivider(new BitmapDrawable());
        videoAdvView = (ViewGroup) inflate(R.layout.video_home_adv_new);
        animal_viewpager = videoAdvView.findViewById(R.id.animal_viewpager);
        tv_adv_title = (TextView) videoAdvView.findViewById(R.id.tv_adv_title);
        pager_indicator_v = (ViewPagerStaticIndecator) videoAdvView.findViewById(R.id.pager_indicator_v);
        mAutoScrollViewPager = (AdvViewPager) videoAdvView.findViewById(R.id.rolling_view_pager);
        // The banner is added as a list header here, before fillVideoList sets the adapter, so it
        // scrolls together with the rows.
        refreshView.getRefreshableView().addHeaderView(videoAdvView);
    }

    @Override
    protected void initViewData() {
        // Every method that reads resultLabel or resultData assumes this parser exists, so it must
        // be created before any request or banner touch.
        dataParser = new VideoRecommendDataParser(getActivityZ());
        isHideContent = true;
        initProtocol();
        // Puts the list into its refreshing state so the first page is loaded through the same
        // refresh path a user pull would take.
        refreshView.setRefreshing(true);
    }

    @Override
    protected void initViewListener() {
        refreshView.setOnRefreshListener(this);
        // The receiver is created and registered once per view, even if listeners are set up again;
        // it is unregistered in onDestroyView.
        if (boundErrorReceiver == null) {
            boundErrorReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A broadcast can arrive after the view is gone; without this check getView()
                    // would return null.
                    if (getView() == null) {
                        return;
                    }
                    getView().requestLayout();
                    getView().invalidate();
                }
            };
            Broadcast.BOUND_UPDATE_VIEW.registerReceiver(boundErrorReceiver);
        }
        // The touch listener returns false, so the pager still handles swipes while taps are
        // caught for banner clicks.
        mAutoScrollViewPager.setOnTouchListener(new AutoViewPagerOnTouchListener());
        mAutoScrollViewPager.setOnPageChangeListener(new AutoAdvPageChangeListener());

    }

    @Override
    public void onItemClick(int position) {
        // Called by VideoAutoScrollAdapter with an index into resultLabel.
        clickAdv(position);
    }

    private void clickAdv(int position) {
        // position must be a valid index in resultLabel; the label's isLive value selects live or
        // on-demand playback.
        playAdvVideo(dataParser.resultLabel.get(position).infoId,
                dataParser.resultLabel.get(position).title,
                dataParser.resultLabel.get(position).isLive);
    }


    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {
        // When offline, no request is sent and mPageNum is left unchanged; completing the refresh
        // at once stops the indicator from spinning.
        if (!AppUtil.isNetworkConnected(ContextManager.getAppContext())) {
            ToastEngine.$(2047148674);
            refreshView.onRefreshComplete();
        } else {
            // Pull-up is re-enabled here because hideContentView or an earlier short page may have
            // limited the mode to pull-from-start.
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            setUpdateTime();
            loadFirstPageData();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        if (!AppUtil.isNetworkConnected(ContextManager.getAppContext())) {
            ToastEngine.$(2047148674);
            refreshView.onRefreshComplete();
        } else {
            loadNextPageData();
        }
    }

    private void setUpdateTime() {
        String label = TimeUtils.getUpdateTime();
        // getLoadingLayoutProxy(true, false) targets only the pull-down header, so the update time
        // is not shown on the pull-up footer.
        refreshView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel(getResources().getString(2047148566) + label);
    }

    @Override
    public void initDayOrNight(boolean isDay, boolean isBroadcast) {
        zShowView.onDisModeChangeZ(isDay);
        // Rebinding the rows makes them pick up the colours of the current display mode.
        rootView.setBackgroundColor(getColorZ(1191575562));
        if (videoListAdapter != null)
            videoListAdapter.notifyDataSetChanged();
    }


    private void playItemVideo(String infoId, String title) {
        // Only null is rejected here; an empty id is still passed on to playback.
        if (infoId != null) {
            ActivitySkipUtils.videoPlayVodSkip(getActivity(), infoId);
        } else {
            ToastEngine.$(getResources().getString(R.string.str_video_error_noexist));
        }
    }

    private void playAdvVideo(String infoId, String title, String video_type) {
        // The id must be numeric unless it is empty: "123" passes, "abc" shows the error toast and
        // returns, and "" skips the numeric check.
        if (infoId != null) {
            try {
                if (!"".equals(infoId)) {
                    Integer.parseInt(infoId);
                }
            } catch (NumberFormatException e) {
                ToastEngine.$(getResources().getString(R.string.str_video_error_noexist));
                return;
            }
            // Only a type of exactly "1" opens live playback; null, empty or any other value opens
            // on-demand playback.
            if (!TextUtils.isEmpty(video_type) && video_type.equals("1"))
                ActivitySkipUtils.videoPlayLiveSkip(getActivity(), infoId);
            else
                ActivitySkipUtils.videoPlayVodSkip(getActivity(), infoId);
        } else {
            ToastEngine.$(getResources().getString(R.string.str_video_error_noexist));
        }
    }


    private class AutoAdvPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * Pager positions are virtual because fillAdvView starts at size * 10000, so the modulo
         * maps them back to an item index: with 3 items, position 30001 gives 30001 % 3 = 1.
         */
        @Override
        public void onPageSelected(int position) {
            int size = dataParser.resultLabel.size();
            if (size > 0) {
                position = position % size;
                tv_adv_title.setText(dataParser.resultLabel.get(position).title);
                pager_indicator_v.updateIndecator(position);
            }
        }

    }


    private class AutoViewPagerOnTouchListener implements View.OnTouchListener {
        /**
         * X coordinate of the last ACTION_DOWN, compared at ACTION_UP to tell a tap from a swipe.
         */
        private float downX;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            float curX = event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = curX;
                    break;
                case MotionEvent.ACTION_UP:
                    // a tap without horizontal movement counts as a click on the current banner
                    if (Math.abs(downX - curX) < 10) {
                        // The current item is a virtual index, so it is reduced modulo the item
                        // count: with 4 items, index 40002 maps to item 2.
                        int position = mAutoScrollViewPager.getCurrentItem() % dataParser.resultLabel.size();
                        clickAdv(position);
                    }
                    break;
                default:
                    break;
            }
            // Returning false leaves the event to the pager, so swiping and auto-scroll keep
            // working.
            return false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll runs only while the fragment is resumed; it is stopped here and started
        // again in onResume.
        if (mAutoScrollViewPager != null) {
            mAutoScrollViewPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAutoScrollViewPager != null) {
            mAutoScrollViewPager.startAutoScroll();
        }

    }

    @Override
    public void onDestroyView() {
        // The field is cleared after unregistering so initViewListener creates and registers a
        // fresh receiver for the next view.
        Broadcast.unregisterReceiver(boundErrorReceiver);
        boundErrorReceiver = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mAutoScrollViewPager.stopAutoScroll();
    }

    @Override
    public void onStart() {
        // Rebinding rows on start re-reads watch history, so a video watched in another screen
        // gets its watched title colour on return.
        if (videoListAdapter != null) {
            videoListAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }


    private void initProtocol() {
        //get list
        protocol = ProtocolEngine.get().getNetProtocol(getActivity());
        ZBaseCallImpl<String> zPageCall = new ZBaseCallImpl<String>(String.class) {

            @Override
            public void onResponseClass(@NonNull String json) {
                super.onResponseClass(json);
                // Responses that arrive after the fragment is no longer added are dropped, since
                // processSuccess uses resources and views.
                if (VideoRecommendFragment.this.isAdded()) {
                    processSuccess(json);
                }
            }

            @Override
            public void onRequestPre() {
                super.onRequestPre();
                // Only the first request of a load sequence hides the content during loading;
                // later requests keep the current list visible.
                zShowView.setStateLoading(isHideContent);
                isHideContent = false;
            }

            @Override
            public void onErrorResponse(int code, @NonNull String msg) {
                super.onErrorResponse(code, msg);
                // processError, unlike processSuccess, runs even when the fragment is not added.
                processError(msg);
            }

            @Override
            public void onRequestAfter() {
                super.onRequestAfter();
                // Whatever the outcome, the refresh indicator is ended here after the request.
                refreshView.onRefreshComplete();
            }
        };
        protocol.setListener(zPageCall);
    }

    private void loadNet() {
        if (protocol != null) {
            // Page and size come from mPageNum and mPageLimitNum, so loading page 2 sends
            // current=2 and size=20.
            protocol.setReqUrl(UrlManager.videoUrl("doPhoneVideoIndex", "topSize", "5", "sortType", "0", "filterPic", "3", "current", "" + mPageNum, "size", "" + mPageLimitNum)).loadData();
        }
    }

    private void processError(String errMsg) {
        // Only a page-one failure replaces the screen with an error or no-network state; a failed
        // next page keeps the rows already shown.
        if (mPageNum == 1) {
            isHideContent = true;
            hideContentView();
            if (TdZ.isNetworkConnected()) {
                zShowView.setStateError(errMsg);
            } else {
                zShowView.setStateNoNetwork();
            }
        }
        // Rolls back the page increment or reset: if pulling up from page 2 to page 3 fails,
        // mPageNum returns to 2 so the next pull-up asks for page 3 again.
        mPageNum = tmpcurrenPage;
    }

    /**
     * Empties the rows, hides the banner and root view, and limits refresh to pull-down, since
     * pull-up would make no sense without a first page.
     */
    private void hideContentView() {
        if (dataParser.resultData != null && dataParser.resultData.size() > 0)
            dataParser.resultData.clear();
        if (videoListAdapter != null)
            videoListAdapter.notifyDataSetChanged();
        videoAdvView.setVisibility(View.GONE);
        rootView.setVisibility(View.GONE);
        refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    private void processSuccess(String json) {
        // Page one goes to parseFirstPageData and later pages go to addMoreData.
        if (mPageNum == 1) {
            dataParser.parseFirstPageData(json);
        } else {
            dataParser.addMoreData(json);
        }
        rootView.setVisibility(View.VISIBLE);
        // The banner is only made visible here; when there are no labels, fillAdvView hides its
        // inner container instead.
        if (dataParser.resultLabel != null && dataParser.resultLabel.size() > 0)
            videoAdvView.setVisibility(View.VISIBLE);

        fillAdvView();
        fillVideoList();
        zShowView.setStateSuccess();

        boolean currHasMoreData = false;
        boolean currNoData = false;
        // A full page means more may follow: 20 items with a limit of 20 keep pull-up enabled,
        // while 12 items switch to pull-from-start only.
        currHasMoreData = dataParser.curPageSize >= mPageLimitNum;
        // The empty state needs both an empty page and no banner items, and it is only shown for
        // page one.
        currNoData = dataParser.curPageSize == 0 && dataParser.resultLabel.size() == 0;

        if (!currHasMoreData) {
            refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            if (currNoData && mPageNum == 1) {
                zShowView.setStateEmpty();
            }
        } else {
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    private void loadFirstPageData() {
        // Saves the current page before resetting it to 1, so a failure can restore it.
        tmpcurrenPage = mPageNum;
        mPageNum = 1;
        loadNet();
    }

    private void loadNextPageData() {
        // Saves the current page before advancing it, so processError can undo the increment.
        tmpcurrenPage = mPageNum;
        mPageNum += 1;
        loadNet();
    }

    private void fillAdvView() {
        if (dataParser.resultLabel.size() > 0) {
            tv_adv_title.setText(dataParser.resultLabel.get(0).title);
            pager_indicator_v.initIndecator(dataParser.resultLabel.size(), 0);
            // A single item gets a non-cycling adapter with auto-scroll stopped, so the banner
            // shows it without looping.
            if (dataParser.resultLabel.size() == 1) {
                mAutoScrollViewPager.setAdapter(new VideoAutoScrollAdapter(mContext, dataParser.resultLabel, false, this));
                mAutoScrollViewPager.stopAutoScroll();
                mAutoScrollViewPager.setCycle(false);
            } else {
                mAutoScrollViewPager.setAdapter(new VideoAutoScrollAdapter(mContext, dataParser.resultLabel, true, this));
                // Starting at size * 10000 leaves room to swipe backwards through the loop and
                // still maps to item 0: with 5 items, 50000 % 5 = 0, matching the title and
                // indicator set above.
                mAutoScrollViewPager.setCurrentItem(dataParser.resultLabel.size() * 10000);
                mAutoScrollViewPager.startAutoScroll();
                mAutoScrollViewPager.setCycle(true);
            }
            animal_viewpager.setVisibility(View.VISIBLE);
        } else {
            animal_viewpager.setVisibility(View.GONE);
        }
    }

    private void fillVideoList() {
        // The adapter is created once, holding the resultData list reference it receives here;
        // later pages only notify it of changes.
        if (videoListAdapter == null) {
            videoListAdapter = new VideoListAdapter(dataParser.resultData);
            refreshView.setAdapter(videoListAdapter);
        }else{
            videoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Has two row types: a row with a non-empty category name is a label header (type 0); any
     * other row holds up to two video cells, item1 and item2.
     */
    private class VideoListAdapter extends BaseAdapter {

        private List<MainVideoData> resultData;

        public VideoListAdapter(List<MainVideoData> resultData) {
            this.resultData = resultData;
        }

        @Override
        public int getCount() {
            return resultData.size();
        }

        @Override
        public MainVideoData getItem(int position) {
            return resultData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            final MainVideoData item = getItem(position);
            return !TextUtils.isEmpty(item.getCateName()) ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            // Must equal the number of distinct values getItemViewType returns, 0 and 1, so
            // ListView keeps a separate recycle pool for each type.
            return 2;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final MainVideoData item = getItem(position);
            if (getItemViewType(position) == 0) {
                LabelViewHolder labelViewHolder;
                // ListView only passes back a recycled view of the same type, so the tag can be
                // cast to the holder type of this branch.
                if (convertView == null) {
                    labelViewHolder = new LabelViewHolder();
                    convertView = inflate(R.layout.list_video_top_label_item);
                    labelViewHolder.labelTv = (TextView) convertView.findViewById(R.id.hotspot_item_title);
                    convertView.setTag(labelViewHolder);
                    // The second image in the label layout is hidden on creation only; recycled
                    // label rows keep that state.
                    convertView.findViewById(R.id.imageView2).setVisibility(View.GONE);
                } else {
                    labelViewHolder = (LabelViewHolder) convertView.getTag();
                }
                String labelStr = item.getCateName();
                labelViewHolder.labelTv.setText(labelStr);
                setItemLabelDayOrNight(labelViewHolder);
            } else {
                ContentViewHolder contentViewHolder;
                if (convertView == null) {
                    contentViewHolder = new ContentViewHolder();
                    convertView = inflate(R.layout.list_video_top_content_item);
                    View item1View = convertView.findViewById(R.id.item1);
                    View item2View = convertView.findViewById(R.id.item2);
                    contentViewHolder.item1 = initContentView(item1View);
                    contentViewHolder.item2 = initContentView(item2View);
                    convertView.setTag(contentViewHolder);
                } else {
                    contentViewHolder = (ContentViewHolder) convertView.getTag();
                }
                setItemValue(item.getItemData1(), contentViewHolder.item1);
                // Click listeners are set again on every bind because cells are recycled and each
                // listener captures the row's item.
                contentViewHolder.item1.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playItemVideo(item.getItemData1().infoId, item.getItemData1().title);
                    }
                });
                setItemDayOrNight_1(contentViewHolder.item1, item);
                // A row may hold only one video; its second cell is then made INVISIBLE, which
                // keeps its space so the first cell keeps its width.
                if (item.getItemData2() != null) {
                    setItemValue(item.getItemData2(), contentViewHolder.item2);
                    contentViewHolder.item2.itemView.setVisibility(View.VISIBLE);
                    contentViewHolder.item2.itemView.setOnClickListener(new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            playItemVideo(item.getItemData2().infoId, item.getItemData2().title);
                        }
                    });
                    setItemDayOrNight_2(contentViewHolder.item2, item);
                } else {
                    contentViewHolder.item2.itemView.setVisibility(View.INVISIBLE);
                }
            }

            return convertView;
        }

        private void setItemValue(MainVideoItemData itemData, ContentItemView itemView) {
            // The title gets a flag icon argument of 0 when isOpen is "1" and a fixed resource
            // number otherwise.
            CharSequence sequence = XsViewUtil.appenXsTitleFlagIcon(getActivity(), itemData.title, itemView.titleTv, new int[]{itemData.isOpen.equals("1") ? 0 : 2046952459});
            itemView.titleTv.setText(sequence);
            itemView.playCountTv.setText(itemData.watchNum);
            itemView.reviewCountTv.setText(itemData.cmtNum);
            ImageEngine.get().displayImage(getActivity(), itemView.imageView, itemData.smallImgId, 2046952875, 2046952875);
        }

        /**
         * Looks up each cell's child views once at row creation, so binding does not repeat
         * findViewById.
         */
        private ContentItemView initContentView(View itemView) {
            ContentItemView contentItemView = new ContentItemView();
            contentItemView.itemView = itemView;
            contentItemView.imageView = (ImageView) itemView.findViewById(R.id.hot_pre_img);
            contentItemView.rl = itemView.findViewById(R.id.rly_bottom_view);
            contentItemView.titleTv = (TextView) itemView.findViewById(R.id.hot_item_title);
            contentItemView.playCountTv = (TextView) itemView.findViewById(R.id.text_play_count_left);
            contentItemView.reviewCountTv = (TextView) itemView.findViewById(R.id.text_review_count_left);
            return contentItemView;
        }

        private class LabelViewHolder {
            TextView labelTv;
        }

        private class ContentViewHolder {
            ContentItemView item1;
            ContentItemView item2;
        }

        private void setItemLabelDayOrNight(LabelViewHolder labelViewHolder) {
            labelViewHolder.labelTv.setTextColor(getColorZ(2047344844));

        }

        /**
         * A cell counts as watched if the video history knows its id; any exception from that
         * lookup is treated as not watched. Watched titles get a different colour from unwatched
         * ones.
         */
        private void setItemDayOrNight_1(ContentItemView contentView, MainVideoData itemData) {
            boolean watched = false;
            try {
                watched = HistoryType.VIDEO.isBrowser(itemData.getItemData1().infoId);
            } catch (Exception e) {
                watched = false;
            }
            if (watched) {
                contentView.titleTv.setTextColor(getActivity().getResources().getColor(2047344878));
            } else {
                contentView.titleTv.setTextColor(getColorZ(2047344844));
            }
            contentView.imageView.setBackgroundResource(R.drawable.xinsheng_new_video_item_up_bg);
            contentView.rl.setBackgroundResource(R.drawable.xinsheng_new_video_item_down_bg);
        }

        /**
         * Same rule as setItemDayOrNight_1, applied to the row's second video.
         */
        private void setItemDayOrNight_2(ContentItemView contentView, MainVideoData itemData) {
            boolean watched = false;
            try {
                watched = HistoryType.VIDEO.isBrowser(itemData.getItemData2().infoId);
            } catch (Exception e) {
                watched = false;
            }
            if (watched) {
                contentView.titleTv.setTextColor(getActivity().getResources().getColor(2047344878));
            } else {
                contentView.titleTv.setTextColor(getColorZ(2047344844));
            }
            contentView.imageView.setBackgroundResource(R.drawable.xinsheng_new_video_item_up_bg);
            contentView.rl.setBackgroundResource(R.drawable.xinsheng_new_video_item_down_bg);
        }

        /**
         * Holds the child views of one video cell; a content row has two of these.
         */
        private class ContentItemView {
            View itemView;
            ImageView imageView;
            View rl;
            TextView titleTv;
            TextView playCountTv;
            TextView reviewCountTv;
        }
    }
}
