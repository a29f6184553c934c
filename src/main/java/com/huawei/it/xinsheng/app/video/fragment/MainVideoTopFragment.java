/*
 * Shows the home video page: a pull-to-refresh list whose header is an auto-scrolling banner, with
 * a ZShowView overlay for the loading, error, no-network and success states. initViewData creates
 * MainVideoModel, registers this fragment as its response listener and requests the list.
 * Pull-to-refresh and the overlay's retry send the same request. Each reply lands in
 * onMessageResponse. On success it builds a fresh banner adapter over the model's resultLabel and
 * binds the list adapter to the model's resultData; on failure it shows an error state and empties
 * both lists. Banner scrolling starts in onResume and stops in onPause or onDetach.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.VideoCateListActivity;
import com.huawei.it.xinsheng.app.video.bean.MainVideoData;
import com.huawei.it.xinsheng.app.video.bean.MainVideoItemData;
import com.huawei.it.xinsheng.app.video.model.MainVideoModel;
import com.huawei.it.xinsheng.lib.publics.app.publics.VideoInfoManager;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.video.model.BussMessageResponse;
import com.huawei.it.xinsheng.lib.widget.autoscroll.AutoScrollAdapter;
import com.huawei.it.xinsheng.lib.widget.autoscroll.AutoScrollLayout;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshBase;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.PullToRefreshListView;
import com.huawei.it.xinsheng.lib.widget.pulltorefresh.pulltorefreshbaseinterface.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import z.td.component.constant.Broadcast;
import z.td.component.holder.base.ZShowView;
import z.td.component.manager.image.engine.ImageEngine;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.utils.NetUtils;
import z.td.component.utils.TimeUtils;

/**
 * 首页视频顶层Fragment
 */
public class MainVideoTopFragment extends AppBaseFragment implements BussMessageResponse {

    private final String videoHplistRquestFlag = "hplist_vedio";// 视频首页列表信息请求 flag
    private PullToRefreshListView mListView;
    private AutoScrollLayout mAutoScrolllayout;// 轮播滚动控件
    private MainVideoModel dataModel;
    private VideoListAdapter videoListAdapter;
    private ZShowView zShowView;
    private BroadcastReceiver boundErrorReceiver; // 界面刷新广播
    private ViewGroup mainView;
    /**
     * Replaced in onCreate by the "labelId" argument, with "000000" passed there as the fallback
     * value.
     */
    private String labelId = "000000"; // 频道id   全部标签页面传"000000"

    public static MainVideoTopFragment newInstance() {
        return new MainVideoTopFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getArgumentdata();
        super.onCreate(savedInstanceState);
    }

    private void getArgumentdata() {
        labelId = (String) getArgumentValues("labelId", "000000");
    }

    @Override
    protected View initContentView(Bundle savedInstanceState) {
        // mainView is assigned before initView runs, and initView adds the overlay to it, so these
        // two steps must stay in this order.
        mainView = (ViewGroup) inflate(R.layout.fragment_video_top);
        initView(mainView);
        return mainView;
    }

    private void initView(View view) {
        // The overlay's retry sends the list request again, with false as the second argument
        // unlike the first load in initViewData. It then puts the overlay back into its loading
        // state until onMessageResponse changes it.
        zShowView = new ZShowView(getActivity()) {
            @Override
            public void onErrorRetry() {
                super.onErrorRetry();
                dataModel.getMainVideoListData(videoHplistRquestFlag, false);
                zShowView.setStateLoading(true);
            }
        };
        mainView.addView(zShowView.getRootViewZshow());
        // The overlay starts in the loading state and leaves it only through onMessageResponse.
        zShowView.setStateLoading(true);

        mListView = (PullToRefreshListView) view.findViewById(R.id.lvw_video_module);
        // Empty BitmapDrawables give the rows no visible pressed highlight and no drawn divider,
        // so the 5-pixel divider height shows as a plain gap between rows.
        mListView.getRefreshableView().setSelector(new BitmapDrawable());
        mListView.getRefreshableView().setDivider(new BitmapDrawable());
        mListView.getRefreshableView().setDividerHeight(5);
        // The banner header starts hidden and is added before any adapter is set on the list,
        // which older ListView versions require; onMessageResponse makes it visible once the model
        // has banner entries.
        mAutoScrolllayout = new AutoScrollLayout(getActivity());
        mAutoScrolllayout.setVisibility(View.GONE);
        mListView.getRefreshableView().addHeaderView(mAutoScrolllayout);
    }

    @Override
    protected void initViewData() {
        dataModel = new MainVideoModel(getActivity());
        // Registering as listener before sending the request makes sure the reply reaches
        // onMessageResponse.
        dataModel.addMessageResponse(this);
        dataModel.getMainVideoListData(videoHplistRquestFlag, true);
        setUpdateTime();
    }

    @Override
    protected void initViewListener() {
        // A pull sends the same request as the initial load, and onMessageResponse closes the
        // refresh indicator for every reply.
        mListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                dataModel.getMainVideoListData(videoHplistRquestFlag, false);/*再次异步获取最新数据*/
            }
        });

        // The null check keeps a repeated call from registering a second receiver; onDestroyView
        // unregisters it and sets the field back to null, so the next view registers a fresh one.
        if (boundErrorReceiver == null) {
            //注册界面刷新广播
            boundErrorReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //收到广播后刷新界面
                    if (getView() != null) {
                        // requestLayout plus invalidate re-measures and redraws the fragment's
                        // current view without reloading any data.
                        getView().requestLayout();
                        getView().invalidate();
                    }
                }
            };
            Broadcast.BOUND_UPDATE_VIEW.registerReceiver(boundErrorReceiver);
        }
    }

    private void setUpdateTime() {
        // Only initViewData calls this, so the label shows a fixed prefix string followed by the
        // time of the first load.
        String label = TimeUtils.getUpdateTime();
        mListView.getLoadingLayoutProxy(true, false)
                .setLastUpdatedLabel(getResources().getString(2047148566) + label);
    }

    /**
     * 播放Item视频
     */
    private void playItemVideo(String infoId, String title) {
        // A null id shows the missing-video toast; any non-null id, even an empty one, goes
        // straight to the on-demand player.
        if (null != infoId) {
            ActivitySkipUtils.videoPlayVodSkip(getActivity(), infoId);
        } else {
            ToastEngine.$(getResources().getString(R.string.str_video_error_noexist));
        }
    }

    /**
     * 日夜间调用
     */
    @Override
    public void initDayOrNight(boolean day, boolean isBroadcast) {
        // Besides switching the overlay and background, notifying the adapter makes getView run
        // again, so label rows pick up the text color for the new mode.
        zShowView.onDisModeChangeZ(day);
        mainView.setBackgroundColor(getColorZ(1191575562));
        if (videoListAdapter != null) {
            videoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each entry of the model's list becomes one row: a category label when its cateName is
     * non-empty, otherwise a content row showing one or two videos side by side. The adapter keeps
     * the list object it is given, so changes made to that same list appear after
     * notifyDataSetChanged.
     */
    private class VideoListAdapter extends BaseAdapter {

        private List<MainVideoData> resultData;

        public VideoListAdapter(List<MainVideoData> resultData) {
            this.resultData = resultData;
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
        public int getCount() {
            return resultData.size();
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns, 0 and 1; the list then only hands
            // back a recycled view of the same type, which keeps the getTag casts in getView
            // valid.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            MainVideoData item = getItem(position);
            // For example a cateName of "Music" gives type 0 (label row), while null or "" gives
            // type 1 (content row).
            return !TextUtils.isEmpty(item.getCateName()) ? 0 : 1;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final MainVideoData item = getItem(position);
            if (getItemViewType(position) == 0) {//分类标签
                LabelViewHolder labelViewHolder;
                // Child views are looked up once per inflated row and kept in the tag; recycled
                // rows reuse that holder.
                if (convertView == null) {
                    labelViewHolder = new LabelViewHolder();
                    convertView = inflate(R.layout.list_video_top_label_item); //加载布局  item图标
                    labelViewHolder.labelTv = (TextView) convertView.findViewById(R.id.hotspot_item_title);
                    convertView.setTag(labelViewHolder);
                } else {
                    labelViewHolder = (LabelViewHolder) convertView.getTag();
                }

                final String cateName = item.getCateName();
                final String cateId = item.getCateId();
                labelViewHolder.labelTv.setText(cateName);
                // Listeners are set on every bind because a recycled row may still carry the
                // listener of the entry it showed before.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        if (getActivity() != null) {
                            // When the "hasFromHotspot" argument is false or absent, the category
                            // name is broadcast under the "receiver_to_model" action. When it is
                            // true, the category list screen opens for the label found by cateId.
                            if (!(boolean) getArgumentValues("hasFromHotspot", false)) {
                                Intent mIntent = new Intent("receiver_to_model");
                                mIntent.putExtra("receiver_value_key", cateName);
                                Broadcast.send2(mIntent);
                            } else {
                                VideoCateListActivity.skipThis(getActivityZ(), VideoInfoManager.getVideoLabelById(cateId));
                            }
                        }
                    }
                });
                setItemLabelDayOrNight(labelViewHolder);
            } else {//内容
                ContentViewHolder contentViewHolder;
                if (convertView == null) {
                    contentViewHolder = new ContentViewHolder();
                    convertView = inflate(R.layout.list_video_top_content_item); //加载布局
                    View itemView1 = convertView.findViewById(R.id.item1);//Item1
                    View itemView2 = convertView.findViewById(R.id.item2);//Item2
                    contentViewHolder.item1 = initContentView(itemView1);
                    contentViewHolder.item2 = initContentView(itemView2);
                    convertView.setTag(contentViewHolder);
                } else {
                    contentViewHolder = (ContentViewHolder) convertView.getTag();
                }

                // The first video of a content row is bound unconditionally, so every content
                // entry needs a non-null itemData1.
                setItemValue(item.getItemData1(), contentViewHolder.item1);
                View.OnClickListener item1Listener = new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        playItemVideo(item.getItemData1().infoId, item.getItemData1().title);
                    }
                };
                contentViewHolder.item1.itemView.setOnClickListener(item1Listener);
                setItemDayOrNight_1(contentViewHolder.item1, item);
                // The second slot is optional. Its visibility is set in both branches because a
                // recycled row may have had it shown or hidden for another entry, and INVISIBLE
                // keeps the slot's space in the row.
                if (item.getItemData2() != null) {
                    setItemValue(item.getItemData2(), contentViewHolder.item2);
                    contentViewHolder.item2.itemView.setOnClickListener(new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            playItemVideo(item.getItemData2().infoId, item.getItemData2().title);
                        }
                    });
                    contentViewHolder.item2.itemView.setVisibility(View.VISIBLE);
                    setItemDayOrNight_2(contentViewHolder.item2, item);
                } else {
                    contentViewHolder.item2.itemView.setVisibility(View.INVISIBLE);
                }
            }
            return convertView;
        }

        private class LabelViewHolder {
            TextView labelTv;
        }

        private class ContentViewHolder {
            ContentItemView item1;
            ContentItemView item2;
        }

        /**
         * Inside the adapter this one-argument method is the one called, not the fragment's
         * initContentView. It collects the child views of one video slot so setItemValue and the
         * day-night helpers reach them without further lookups.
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

        private class ContentItemView {
            View itemView;
            ImageView imageView;
            View rl;
            TextView titleTv;
            TextView playCountTv;
            TextView reviewCountTv;
        }

        private void setItemValue(MainVideoItemData item, ContentItemView contentView) {
            // The flag array holds 0 when isOpen is "1" and a fixed non-zero value otherwise;
            // isOpen must not be null, since equals is called on it.
            CharSequence titleStr = XsViewUtil.appenXsTitleFlagIcon(getActivity(), item.title, contentView.titleTv,
                    new int[]{item.isOpen.equals("1") ? 0 : 2046952459});
            contentView.titleTv.setText(titleStr);
            // watchNum and cmtNum are shown exactly as received, with no formatting.
            contentView.playCountTv.setText(item.watchNum);
            contentView.reviewCountTv.setText(item.cmtNum);
            // The same value is passed for both trailing image arguments.
            ImageEngine.get().displayImage(getActivity(), contentView.imageView, item.smallImgId, 2046952875,
                    2046952875);
        }

        private void setItemLabelDayOrNight(LabelViewHolder labelViewHolder) {
            labelViewHolder.labelTv.setTextColor(MainVideoTopFragment.this.getColorZ(2047344844));
        }

        private void setItemDayOrNight_1(ContentItemView item, MainVideoData itemData) {
            item.imageView.setBackgroundResource(R.drawable.xinsheng_new_video_item_up_bg);
            item.rl.setBackgroundResource(R.drawable.xinsheng_new_video_item_down_bg);
        }

        private void setItemDayOrNight_2(ContentItemView item, MainVideoData itemData) {
            item.imageView.setBackgroundResource(R.drawable.xinsheng_new_video_item_up_bg);
            item.rl.setBackgroundResource(R.drawable.xinsheng_new_video_item_down_bg);
        }
    }

    /**
     * 播放直播或点播视频
     */
    private void playAdvVideo(String info_Id, String title, String video_type) {
        if (null != info_Id) {
            try {
                if (!"".equals(info_Id)) {
                    // The parsed value is discarded; the call serves only as the numeric check.
                    Integer.parseInt(info_Id);
                }
            } catch (NumberFormatException e) {
                ToastEngine.$(getResources().getString(R.string.str_video_error_noexist));
                return;
            }
            if (!TextUtils.isEmpty(video_type) && video_type.equals("1")) {
                ActivitySkipUtils.videoPlayLiveSkip(getActivity(), info_Id);
            } else {
                ActivitySkipUtils.videoPlayVodSkip(getActivity(), info_Id);
            }
        } else {
            ToastEngine.$(getResources().getString(R.string.str_video_error_noexist));
        }
    }

    @Override
    public void onMessageResponse(String url, String json, int flag) {
        // Replies that arrive after the fragment is detached are dropped, since getResources and
        // the view calls below need an attached fragment.
        if (!isAdded()) {
            return;
        }
        // The refresh indicator is closed for every reply, whether it succeeds or fails.
        mListView.onRefreshComplete();

        try {
            JSONObject jsonObject = JSONObject.parseObject(json);
            int code = jsonObject.getIntValue("code");
            // A code of 1 marks success; any other code, including a missing one that getIntValue
            // reads as 0, takes the failure branch.
            if (1 == code) {
                if (dataModel.resultLabel != null && dataModel.resultLabel.size() > 0) {
                    mAutoScrolllayout.setVisibility(View.VISIBLE);
                }
                // A new banner adapter is built on every successful reply because the adapter
                // takes the entry count when it is constructed.
                mAutoScrolllayout.setAdapter(createAdvAdapter());
                // Only a reply whose first argument equals the list request flag updates the list,
                // while the banner above is rebuilt for any successful reply.
                if (url.equals(videoHplistRquestFlag)) {
                    handleResponseData();
                }
                zShowView.setStateSuccess();
            } else {// 请求失败
                // Without a connection the overlay shows its no-network state; otherwise it shows
                // the fixed error message.
                if (!NetUtils.isNetworkConnected(getActivityZ())) {
                    zShowView.setStateNoNetwork();
                } else {
                    zShowView.setStateError(getStringZ(2047148649));
                }

                // Failure empties the model's lists in place. Because the list adapter holds the
                // same resultData object, notifying it blanks the rows instead of leaving old
                // content on screen.
                if (dataModel.resultData != null && dataModel.resultData.size() > 0) {
                    dataModel.resultData.clear();
                    mAutoScrolllayout.setVisibility(View.GONE);
                }
                if (dataModel.resultLabel != null && dataModel.resultLabel.size() > 0) {
                    dataModel.resultLabel.clear();
                }
                if (videoListAdapter != null) {
                    videoListAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            // A response that fails to parse leaves the loading state for the error state, so the
            // spinner does not stay up and a retry is offered.
            zShowView.setStateError(getStringZ(2047148649));
        }

    }

    private AutoScrollAdapter createAdvAdapter() {
        // The count is read once here, while onItemClick and bindView look up resultLabel by
        // position each time they are called.
        return new AutoScrollAdapter(dataModel.resultLabel.size(), true) {
            @Override
            protected void onItemClick(View v, int position) {
                // The entry's isLive value is passed as video_type, so "1" opens the live player.
                playAdvVideo(dataModel.resultLabel.get(position).infoId, dataModel.resultLabel.get(position).title, dataModel.resultLabel.get(position).isLive);
            }

            @Override
            protected void bindView(ImageView imageView, int position) {

                ImageEngine.get().displayImage(getActivity(), imageView, dataModel.resultLabel.get(position).littlePreImg,
                        2046952875, 2046952875);
            }

            @Override
            protected void bindView(TextView textView, int position) {
                textView.setText(dataModel.resultLabel.get(position).title);
            }
        };
    }

    private void handleResponseData() {
        // The first successful reply creates the adapter and attaches it. Later replies only
        // notify it, relying on the model still holding the same resultData list object.
        if (videoListAdapter == null) {
            videoListAdapter = new VideoListAdapter(dataModel.resultData);
            mListView.setAdapter(videoListAdapter);
        } else {
            videoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAutoScrolllayout != null) {
            // Banner scrolling stops whenever the fragment is paused and restarts in onResume.
            mAutoScrolllayout.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAutoScrolllayout != null) {
            mAutoScrolllayout.startAutoScroll();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters the receiver registered in initViewListener; a new view registers a new one.
        Broadcast.unregisterReceiver(boundErrorReceiver);
        boundErrorReceiver = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (mAutoScrolllayout != null) {
            mAutoScrolllayout.stopAutoScroll();
        }
    }

    @Override
    public void onStart() {
        // Rows are rebound each time the fragment starts again, before the base onStart runs.
        if (videoListAdapter != null) {
            videoListAdapter.notifyDataSetChanged();
        }
        super.onStart();
    }
}
