/*
 * Drives the bottom control bar of a live video player: a fullscreen toggle, a danmaku (barrage)
 * on/off button, a barrage settings popup and an embedded comment area. The player reports full
 * and small screen changes to the inner VideoPlayerBottomPlayerView, which updates isFull, the
 * popup size fields and the icons. Clicks go to the player or the barrage logic and are then
 * passed to every registered IVideoBottomOperateClickListener with an action name. While the bar
 * is attached, a broadcast receiver shows or hides the barrage buttons, and the lock callback
 * disables the fullscreen button.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.interfaces.IToggleLockListener;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoBottomOperateClickListener;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoBottomOperateable;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoToggleLockable;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoDetailable;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.PopupWindowUtil;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.SimplePopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedList;
import java.util.List;

import z.td.component.constant.Broadcast;
import z.td.component.holder.base.BaseHolder;

public class LiveVideoPlayerBottomOperateHolder extends BaseHolder<IVideoDetailable> implements View.OnClickListener, IToggleLockListener, IVideoBottomOperateable {

    /**
     * True when the player counts as full screen. It is set from the orientation at construction,
     * updated by the full/small screen callbacks, and decides the popup size and anchor.
     */
    public  boolean isFull;
    private ImageView ivPlayerTogglescreen;
    private ImageView ivPlayerBarrageToggle;
    private ImageView ivPlayerBarrageSet;
    private LinearLayout llPlayerBottomComment;

    private VideoCommentHolder videoCommentHolder;
    private final IVideoToggleLockable iVideoToggleLockable;
    private final IVideoPlayerOperate iVideoPlayerOperate;
    /**
     * 直播补充 之 弹幕开关
     */
    private boolean isDanmaShowOpen = defalut_isDanmaShowOpen;
    /**
     * Listeners get the toggleScreen, toggleBarrage and setBarrage events in registration order.
     * Duplicates are kept, so a listener added twice is called twice, and remove drops only the
     * first match.
     */
    private List<IVideoBottomOperateClickListener> iOperateClickListenerList = new LinkedList<>();
    private VideoPlayerLiveBottomOperateListener videoPlayerLiveBottomOperateListener;

    private SimplePopupWindow videoCommentPopWindow;
    private BarageSwitchBroadcast barageSwitchBroadcast;
    /**
     * Static, so it is shared by all instances. It only seeds isDanmaShowOpen when a holder is
     * created; later toggles do not write back to it.
     */
    static boolean defalut_isDanmaShowOpen = true;
    /**
     * Popup size in pixels, recomputed by getWidthAndHeight. In full screen, setBarrage may
     * replace popWidth with the measured content width.
     */
    private int popWidth;
    private int popHeight;
    private final Activity activity;


    public LiveVideoPlayerBottomOperateHolder(Context context, IVideoPlayerOperate iVideoPlayerOperate, IVideoToggleLockable iVideoToggleLockable, Activity activity) {
        super(context);
        this.iVideoToggleLockable = iVideoToggleLockable;
        this.iVideoPlayerOperate = iVideoPlayerOperate;
        this.activity = activity;
        // Any orientation other than portrait counts as full screen from the start.
        isFull = (getOrientiation() != Configuration.ORIENTATION_PORTRAIT)?true:false;
        // Registers for the player's screen-change and destroy callbacks, handled by the inner
        // class below.
        iVideoPlayerOperate.addVideoPlayerView(new VideoPlayerBottomPlayerView());
        getWidthAndHeight(isFull);
    }

    private int getOrientiation() {
        return activity.getResources().getConfiguration().orientation;
    }

    @Override
    protected void refreshView() {

    }

    @Override
    protected View initView() {
        View videoBottomOperate = inflateByLayoutId(R.layout.holder_video_live_videoplayer_bottomoperate);
        llPlayerBottomComment = (LinearLayout) videoBottomOperate.findViewById(R.id.ll_player_bottom_comment);
        ivPlayerTogglescreen = (ImageView) videoBottomOperate.findViewById(R.id.iv_player_togglescreen);
        ivPlayerBarrageSet = (ImageView) videoBottomOperate.findViewById(R.id.iv_player_barrage_set);
        ivPlayerBarrageToggle = (ImageView) videoBottomOperate.findViewById(R.id.iv_player_barrage_toggle);
        // The comment holder lives inside the bottom comment container, which onSmallScreen hides
        // and onFullScreen shows.
        videoCommentHolder = new VideoCommentHolder(mContext,true);

        videoCommentHolder.addSelf2View(llPlayerBottomComment);

        return videoBottomOperate;
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivPlayerTogglescreen.setOnClickListener(this);
        // The lock listener registered here is removed in the inner view's onDestroy, which ties
        // its lifetime to the player.
        iVideoToggleLockable.regeditToggleLockListener(this);
        ivPlayerBarrageSet.setOnClickListener(this);
        ivPlayerBarrageToggle.setOnClickListener(this);

    }


    @Override
    public void onViewAttachedToWindow(View v) {
        super.onViewAttachedToWindow(v);
        // A new receiver is made on each attach and dropped on detach, so it reacts only while the
        // bar is on screen. The settings action is in the filter, but onReceive acts only on the
        // switch action.
        barageSwitchBroadcast = new BarageSwitchBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_video_barrage_setting");
        intentFilter.addAction("action_video_barrage_switch");
        Broadcast.registerReceiver(barageSwitchBroadcast, intentFilter);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        super.onViewDetachedFromWindow(v);
        // The null check keeps a second detach from unregistering the same receiver twice.
        if (barageSwitchBroadcast != null){
            Broadcast.unregisterReceiver(barageSwitchBroadcast);
            barageSwitchBroadcast = null;
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        int id = view.getId();
        if (id == R.id.iv_player_togglescreen) {
            //全屏状态切换
            iVideoPlayerOperate.toggleScreen();
            for (IVideoBottomOperateClickListener iOperateClickListener : iOperateClickListenerList) {
                iOperateClickListener.onOperateClick("toggleScreen", false);
            }
            // The popup size is recomputed from isFull as it stands at this point.
            getWidthAndHeight(isFull);
        }  else if (id == R.id.iv_player_barrage_set) {      //弹幕设置
           setBarrage();

        } else if (id == R.id.iv_player_barrage_toggle) {    //弹幕开关
            toggleBarrage();
        }
    }

    /**
     * 弹幕开关
     */
    private void toggleBarrage() {
        if (isDanmaShowOpen) {
            isDanmaShowOpen = false;
            ivPlayerBarrageToggle.setImageResource(2046952502);
        } else {
            isDanmaShowOpen = true;
            ivPlayerBarrageToggle.setImageResource(2046952503);
        }
        // The live listener gets the new state (true means shown), while the generic listeners get
        // its inverse. For example, turning danmaku off calls onToggleBarrage(false) and then
        // onOperateClick("toggleBarrage", true).
        if (videoPlayerLiveBottomOperateListener != null) {
            videoPlayerLiveBottomOperateListener.onToggleBarrage(isDanmaShowOpen);
        }

        for (IVideoBottomOperateClickListener iOperateClickListener : iOperateClickListenerList) {
            iOperateClickListener.onOperateClick("toggleBarrage", !isDanmaShowOpen);
        }

    }

    /**
     * 弹幕设置
     */
    private void setBarrage() {
        // Every click builds a new popup and a new settings holder. The popup is kept in the field
        // so that screen changes can dismiss it.
        videoCommentPopWindow = PopupWindowUtil.createSimplePopupWindow(activity);
        final VideoBarrageSetHolder videoBarrageSetHolder = new VideoBarrageSetHolder(mContext);

        //全屏时按内容宽度显示
        if (isFull == true) {
            View inflate = videoBarrageSetHolder.getRootView();
            // measure(0, 0) passes an unspecified MeasureSpec, so the content reports its natural
            // width, and a positive result replaces the half-screen width. For example, 600 px of
            // content on a 1920 px wide display gives 600 instead of 960. The new width stays in
            // popWidth until getWidthAndHeight runs again.
            inflate.measure(0, 0);
            int mMeasuredWidth = inflate.getMeasuredWidth();
            if (mMeasuredWidth > 0) {
                popWidth = mMeasuredWidth;
            }
        }

        videoCommentPopWindow
                .zsetContentView(videoBarrageSetHolder.getRootView())
                .zsetWidth(popWidth)
                .zsetHeight(popHeight)
                .zsetBackgroundDrawableTRANSPARENT();
        videoCommentPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //popupWindow看到可以获取焦点
        videoCommentPopWindow.setFocusable(true);
        if (isFull == false) {
            videoCommentPopWindow.showAtLocation(ivPlayerBarrageSet, Gravity.TOP, 0, 0);
        } else {
            videoCommentPopWindow.showAtLocation(ivPlayerBarrageSet, Gravity.RIGHT, 0, 0);
        }
        for (IVideoBottomOperateClickListener iOperateClickListener : iOperateClickListenerList) {
            iOperateClickListener.onOperateClick("setBarrage", false);
        }
    }

    @Override
    public void onToggleLock(boolean isLockMode) {
        // While locked, the fullscreen toggle ignores taps; the barrage buttons stay enabled.
        ivPlayerTogglescreen.setEnabled(!isLockMode);
    }

    /**
     * 直播底部的(直播补充)
     */
    public void setVideoPlayerLiveBottomOperateListener(VideoPlayerLiveBottomOperateListener videoPlayerLiveBottomOperateListener) {
        // Only one live listener is kept: a new one replaces the old one, and null stops the
        // callbacks.
        this.videoPlayerLiveBottomOperateListener = videoPlayerLiveBottomOperateListener;
    }

    /**
     * 直播底部弹幕开关回调
     */
    public interface VideoPlayerLiveBottomOperateListener {
        void onToggleBarrage( boolean isOpen);
    }

    public VideoCommentHolder getInnerVideoCommentHolder() {
        return videoCommentHolder;
    }

    private class VideoPlayerBottomPlayerView extends ISimpleVideoPlayerView {

        @Override
        public void onDestroy() {
            super.onDestroy();
            iVideoToggleLockable.unRegeditToggleLockListener(LiveVideoPlayerBottomOperateHolder.this);
        }

        @Override
        public void onSmallScreen() {
            super.onSmallScreen();
            // An open barrage popup is closed on every screen change, because its size and gravity
            // were chosen for the old mode.
            PopupWindowUtil.safeDimssPopupWindow(activity,videoCommentPopWindow);

            isFull = false;
            getWidthAndHeight(isFull);
            ivPlayerTogglescreen.setImageResource(2046952484);
            llPlayerBottomComment.setVisibility(View.GONE);
        }

        @Override
        public void onFullScreen() {
            super.onFullScreen();
            PopupWindowUtil.safeDimssPopupWindow(activity,videoCommentPopWindow);

            isFull = true;
            getWidthAndHeight(isFull);
            ivPlayerTogglescreen.setImageResource(2046952501);
            llPlayerBottomComment.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void regeditVideoBottomOperateListener(IVideoBottomOperateClickListener iVideoBottomOperateClickListener) {
        iOperateClickListenerList.add(iVideoBottomOperateClickListener);
    }

    @Override
    public void unRegeditVideoBottomOperateListener(IVideoBottomOperateClickListener iVideoBottomOperateClickListener) {
        iOperateClickListenerList.remove(iVideoBottomOperateClickListener);
    }

    // 广播接收
    private class BarageSwitchBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents without an action are ignored. isShowBarrage defaults to false, so a switch
            // intent without that extra hides both barrage buttons.
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case "action_video_barrage_switch": // 弹幕
                        boolean isShowBarrage = intent.getBooleanExtra("isShowBarrage", false);
                        toggleShowBarageView(isShowBarrage);
                        break;
                }
            }
        }
    }

    private void toggleShowBarageView(boolean isShowBarrage) {
        if (isShowBarrage) {
            ivPlayerBarrageSet.setVisibility(View.VISIBLE);
            ivPlayerBarrageToggle.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the buttons' space, so the rest of the bar does not
            // shift.
            ivPlayerBarrageSet.setVisibility(View.INVISIBLE);
            ivPlayerBarrageToggle.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Computes the popup size from the default display. Full screen uses half the width and the
     * full height, so 1920x1080 gives 960x1080. Otherwise it uses the full width and 9/16 of it as
     * height, so a width of 1080 gives 1080x607 after the cast truncates 607.5. The parameter
     * shadows the field.
     */
    private void getWidthAndHeight( boolean isFull) {
        WindowManager windowManager = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE));

        if (isFull == true) {
            int widthPixels = windowManager.getDefaultDisplay().getWidth();
            int heightPixels = windowManager.getDefaultDisplay().getHeight();
            popWidth = widthPixels / 2;
            popHeight = heightPixels;
        } else {
            int widthPixels = windowManager.getDefaultDisplay().getWidth();
            popWidth = widthPixels;
            popHeight = (int) (widthPixels * 0.5625F);
        }
    }
    /**
     * Resets the popup size to the small-screen values without touching isFull.
     */
    public void  setPopSize(){
        getWidthAndHeight(false);
    }
}
