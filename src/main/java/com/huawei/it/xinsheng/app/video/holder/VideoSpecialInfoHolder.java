/*
 * Shows a playlist panel for the current video: name, description, a current/total counter, and an
 * expandable list whose first row is the autoplay switch and whose other rows are the videos. The
 * constructor registers an inner player view, so that when a video completes and autoplay is on,
 * the next video in the list is played. The list is placed in an outside ViewGroup through
 * bindContentViewGroup, which needs the list holder built by initView, and toggleShowContent
 * animates that group's height. Item clicks and completion both request playback changes through
 * the IVideoPlayerable given to the constructor.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoListItemable;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoPlayerable;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoItemable;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.HolderUtils;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListHolder;
import com.huawei.it.xinsheng.lib.publics.widget.commonhodler.list.ListItemHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import z.td.component.holder.ZListViewHolder;
import z.td.component.holder.base.BaseHolder;
import z.td.component.utils.LogUtil;

public class VideoSpecialInfoHolder extends BaseHolder<IVideoListItemable> implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Receives every playback switch request, both from item clicks and from autoplay on
     * completion.
     */
    private final IVideoPlayerable iVideoPlayerable;

    public VideoSpecialInfoHolder(Context context, IVideoPlayerable iVideoPlayerable, IVideoPlayerOperate iVideoPlayerOperate) {
        super(context);
        this.iVideoPlayerable = iVideoPlayerable;

        // The player view is registered once, when the holder is constructed.
        SpecialVideoPlayerView playerView = new SpecialVideoPlayerView();
        iVideoPlayerOperate.addVideoPlayerView(playerView);
    }


    /**
     * Reacts only to completion: if the stored autoplay setting is on, it looks up the video after
     * the current id and asks the player to play it; an empty result requests no switch.
     */
    private class SpecialVideoPlayerView extends ISimpleVideoPlayerView {
        @Override
        public void onCompletion() {
            super.onCompletion();
            if (VideoSpecialAutoPlayHolder.isVodVideoAutoPlay()) {
                IVideoListItemable videoListItemable = VideoSpecialInfoHolder.this.getData();
                // getData can still be null if completion fires before any data is bound.
                if (videoListItemable != null) {
                    String videoId = IVideoListItemable.IVideoListUtil.nextVideoId(videoListItemable.zgetVideoListz(), videoListItemable.zgetCurrenVideoId());
                    if (!TextUtils.isEmpty(videoId)) {
                        // video type 3329 for the next video of the special
                        iVideoPlayerable.switchPlayVideo(ActivitySkipUtils.VIDEO_TYPE_VOD, videoId);
                    }
                }
            }
        }
    }


    /**
     * True while the panel is expanded; it is flipped only when an animation actually starts.
     */
    private boolean isShow = false;

    public void bindContentViewGroup(ViewGroup viewGroup) {
        // The list root view is appended to the given group, which later expands and collapses as
        // a whole.
        this.contentViewGroup = viewGroup;
        contentViewGroup.addView(zListViewHolder.getRootView());
    }


    @Override
    protected void refreshView() {
        IVideoListItemable videoListItemable = getData();
        tv_special_name.setText(videoListItemable.zgetVideoListName());
        tv_special_desc.setText(videoListItemable.zgetVideoListDesc());

        // The rows are rebuilt on every refresh: row 0 is a type 0 header carrying the whole
        // playlist for the autoplay switch, and each video follows as a type 1 row, so list
        // position p holds video p - 1.
        targetList = new ArrayList<>();
        targetList.add(new ListHolder.SimpleIListHolderable(0, videoListItemable));
        List<ListItemHolder.IListItemable> itemList = HolderUtils.converListData(videoListItemable.zgetVideoList());
        // selectIndex is the 0-based index among the videos only, and stays 0 when the current id
        // is empty or matches no video.
        int selectIndex = 0;
        int index = 0;
        for (ListItemHolder.IListItemable listItemable : itemList) {
            targetList.add(new ListHolder.SimpleIListHolderable(1, listItemable));
            String videoId = videoListItemable.zgetCurrenVideoId();
            if (!TextUtils.isEmpty(videoId)) {
                // Each converted item is cast to IVideoItemable to read its id for the comparison.
                if (videoId.equals(((IVideoItemable) listItemable).zgetVideoInfoId())) {
                    selectIndex = index;
                }
            }
            index++;
        }
        zListViewHolder.setData(targetList);
        // Exceptions while setting the counter or the selection are swallowed, so the refresh
        // still completes.
        try {
            // The additions run left to right, so selectIndex + 1 is summed before the string
            // join: with 5 videos and the third playing, selectIndex 2 gives "3/5".
            tv_special_count.setText(selectIndex + 1 + "/" + itemList.size());
            // 1 is added to skip the header row, so the third video is selected at list position
            // 3.
            zListViewHolder.getAbsListView().setSelection(1 + selectIndex);
        } catch (Exception ignored) {

        }
    }

    private ViewGroup contentViewGroup;
    private TextView tv_special_name,
            tv_special_desc,
            tv_special_count;
    private ImageView iv_special_show;
    private ZListViewHolder<ListHolder.IListHolderable> zListViewHolder;

    private List<ListHolder.IListHolderable> targetList;

    protected View initView() {
        View view = inflateByLayoutId(R.layout.holder_video_specialinfo);
        tv_special_name = view.findViewById(R.id.tv_special_name);
        tv_special_desc = view.findViewById(R.id.tv_special_desc);
        tv_special_count = view.findViewById(R.id.tv_special_count);
        iv_special_show = view.findViewById(R.id.iv_special_show);
        // The adapter has two row kinds: holder type 0 wraps VideoSpecialAutoPlayHolder in a
        // ListHolder, and any other type wraps a ListItemHolder. ListView requires view types in
        // the range 0 to count - 1, and the types used here, 0 and 1, fit the count of 2.
        zListViewHolder = new ZListViewHolder<ListHolder.IListHolderable>(mContext) {
            @Override
            protected BaseHolder<ListHolder.IListHolderable> getHolder(int position) {
                BaseHolder resultHolder;
                switch (getData().get(position).getHolderType()) {
                    case 0: {
                        resultHolder = new ListHolder(mContext, new VideoSpecialAutoPlayHolder(mContext));
                        break;
                    }
                    default: {
                        resultHolder = new ListHolder(mContext, new ListItemHolder(mContext, true, false));
                        break;
                    }
                }
                return resultHolder;
            }

            @Override
            protected int getHolderType(int position) {
                return getData().get(position).getHolderType();
            }

            @Override
            protected int getHolderTypeCount() {
                return 2;
            }
        };
        zListViewHolder.setIsZShow(false);
        zListViewHolder.getAbsListView().setSelector(R.drawable.holder_selector_listitem);
        return view;
    }


    @Override
    protected void initListener() {
        super.initListener();
        iv_special_show.setOnClickListener(this);
        zListViewHolder.setOnItemClickListener(this);
    }


    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
        // The header row is ignored. For a video row, position - 1 skips the header to find the
        // video. Playback switches only when a current id exists and differs from the clicked
        // video, so clicking the video already playing does nothing; after a switch the panel is
        // toggled.
        if (targetList.get(position).getHolderType() != 0) {
            {
                IVideoListItemable videoListItemable = getData();
                String currenVideoId = videoListItemable.zgetCurrenVideoId();
                IVideoItemable itemable = videoListItemable.zgetVideoListz().get(position - 1);
                if (!TextUtils.isEmpty(currenVideoId)) {
                    if (!currenVideoId.equals(itemable.zgetVideoInfoId())) {
                        iVideoPlayerable.switchPlayVideo(itemable.zgetVideoType(), itemable.zgetVideoInfoId());
                        toggleShowContent();

                    }
                }
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.iv_special_show) {
            toggleShowContent();
        }
    }


    /**
     * Built lazily on the first toggle and reused afterwards; height is the full panel height
     * recorded at that first toggle.
     */
    private ValueAnimator heightObjAni;
    private int height;

    /**
     * On the first call it makes the group visible, records its laid-out height as the expanded
     * target, sets the layout height to 0, and builds a 350 ms animator that writes the height on
     * each frame. Each call then animates toward the opposite state. For example, with a recorded
     * height of 600, a collapsed panel animates 0 to 600, and the next toggle animates 600 to 0.
     */
    private void toggleShowContent() {
        if (heightObjAni == null) {
            contentViewGroup.setVisibility(View.VISIBLE);
            height = contentViewGroup.getHeight();
            contentViewGroup.getLayoutParams().height = 0;
            heightObjAni = ValueAnimator.ofInt(0, height);
            heightObjAni.setDuration(350).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer integer = (Integer) animation.getAnimatedValue();
                    VideoSpecialInfoHolder.this.contentViewGroup.getLayoutParams().height = integer;
                    // Setting the layout params again makes the group lay itself out at the new
                    // height on each frame.
                    VideoSpecialInfoHolder.this.contentViewGroup.setLayoutParams(VideoSpecialInfoHolder.this.contentViewGroup.getLayoutParams());
                    LogUtil.$_sys("--- height:" + integer);
                }
            });
        }

        // Taps that arrive while an animation is running are ignored, so isShow stays in step with
        // the panel.
        if (!heightObjAni.isRunning()) {
            {
                // An expanded panel collapses and shows the up arrow; a collapsed one expands and
                // shows the down arrow.
                if (isShow) {
                    iv_special_show.setImageResource(R.mipmap.xs_video_arrow_up);
                    heightObjAni.setIntValues(height, 0);
                } else {
                    iv_special_show.setImageResource(R.mipmap.xs_video_arrow_down);
                    heightObjAni.setIntValues(0, height);
                }
                heightObjAni.setDuration(350).start();
                isShow = !isShow;
            }

        }
    }

}
