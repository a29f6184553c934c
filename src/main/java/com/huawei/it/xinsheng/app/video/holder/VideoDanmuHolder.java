/*
 * Drives a danmaku (scrolling comment) overlay for video playback. It inflates the danmaku view,
 * prepares it with a context built from the stored barrage settings, and starts drawing once the
 * library reports that preparation is done. Chat items arrive from an IVideoChatController through
 * appendChatData and are posted to the main thread one at a time. Broadcasts from the barrage
 * settings screen either rewrite the live DanmakuContext or show and hide the overlay, together
 * with the bottom-bar toggle held in isDanmaShowOpen. A DanmaVideoPlayerView registered with the
 * player follows its pause, resume and destroy; on destroy it stops the controller, unregisters
 * the receiver and releases the view.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatCall;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatController;
import com.huawei.it.xinsheng.app.video.controller.interfaces.IVideoChatData;
import com.huawei.it.xinsheng.app.video.holder.widget.XsDanmakuParser;
import com.huawei.it.xinsheng.lib.publics.video.player.ISimpleVideoPlayerView;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.IVideoPlayerOperate;
import com.huawei.it.xinsheng.stub.AppConfigs;

import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

import z.td.component.constant.Broadcast;
import z.td.component.holder.base.BoxBaseHolder;

/**
 * 描述：弹幕视玩播放控制操作
 * <p>
 */
public class VideoDanmuHolder extends BoxBaseHolder implements IVideoChatCall, DrawHandler.Callback, LiveVideoPlayerBottomOperateHolder.VideoPlayerLiveBottomOperateListener {

    /**
     * Danmaku view found in the layout. Every drawing call goes through it, and it is usable only
     * after prepare() and before release().
     */
    private IDanmakuView danmakuview_video;

    /**
     * Source of chat items. It is replaced through setXsVideoChatDataController, which first stops
     * and unregisters the previous controller.
     */
    private IVideoChatController iVideoChatController;
    /**
     * Kept so onDestroy can unregister it. It is set to null afterwards, so a second destroy skips
     * unregistering.
     */
    private DanmaBroadcastReceiver danmaBroadcastReceiver;

    /**
     * Main-thread handler that staggers additions in appendChatData, so calls on the danmaku view
     * run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Bottom-bar toggle state. The settings switch broadcast shows danmakus only when this is also
     * true.
     */
    private boolean isDanmaShowOpen = LiveVideoPlayerBottomOperateHolder.defalut_isDanmaShowOpen;

    public VideoDanmuHolder(Context mContext) {
        super(mContext);
    }


    @Override
    protected View initView() {
        View rootView = inflateByLayoutId(R.layout.holder_video_danmu);
        FrameLayout fl_danma_container = (FrameLayout) rootView.findViewById(R.id.fl_danmu_container);
        danmakuview_video = (IDanmakuView) rootView.findViewById(R.id.danmakuview_video);
        // A SurfaceView draws beneath the window by default, so placing it on top keeps the
        // danmakus above the video surface.
        if (danmakuview_video instanceof DanmakuSurfaceView) {//顶层
            ((DanmakuSurfaceView) danmakuview_video).setZOrderOnTop(true);
        }
        return rootView;
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        danmakuview_video.showFPS(AppConfigs.isSysLog);// 是否显示FPS
        danmakuview_video.enableDanmakuDrawingCache(true);// 启用弹幕绘制缓存
        // prepare runs asynchronously in the danmaku library. When it completes, it calls
        // prepared() on the callback set in initListener, and that call starts drawing.
        danmakuview_video.prepare(new XsDanmakuParser(), getDanmakuContext());// 创建解析器对象
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Without this callback, prepared() is never called and the view never starts.
        danmakuview_video.setCallback(this);
        //注册弹幕设置的广播监听
        danmaBroadcastReceiver = new DanmaBroadcastReceiver();
        IntentFilter broadfilter = new IntentFilter();
        broadfilter.addAction("action_video_barrage_setting");
        broadfilter.addAction("action_video_barrage_switch");
        // DanmaBroadcastReceiver handles both actions. The receiver is unregistered in
        // DanmaVideoPlayerView.onDestroy.
        Broadcast.registerReceiver(danmaBroadcastReceiver, broadfilter);
    }


    /**
     * Builds the initial DanmakuContext. Each setting is created with its defaults, overwritten
     * from storage by readBarrageSetData, then applied through the same setter the settings
     * broadcast uses, so startup and live changes share one mapping.
     */
    private DanmakuContext getDanmakuContext() {
        DanmakuContext danmakuContext = DanmakuContext.create();
        VideoBarrageSetItemHolder.BarrageSetData<Integer> barrage_number = VideoBarrageSetHolder.cBarrageNumberData();
        VideoBarrageSetHolder.readBarrageSetData(barrage_number);
        setDanmaKu_barrage_number(danmakuContext, barrage_number);

        VideoBarrageSetItemHolder.BarrageSetData<Float> barrage_speed = VideoBarrageSetHolder.cBarrageSpeedData();
        VideoBarrageSetHolder.readBarrageSetData(barrage_speed);
        setDanmaKu_barrage_speed(danmakuContext, barrage_speed);

        VideoBarrageSetItemHolder.BarrageSetData<Float> barrage_transparent = VideoBarrageSetHolder.cBarrageTransparentData();
        VideoBarrageSetHolder.readBarrageSetData(barrage_transparent);
        setDanmaKu_barrage_transparent(danmakuContext, barrage_transparent);

        VideoBarrageSetItemHolder.BarrageSetData<Float> barrage_fontsize = VideoBarrageSetHolder.cBarrageFontsizeData();
        VideoBarrageSetHolder.readBarrageSetData(barrage_fontsize);
        setDanmaKu_barrage_fontsize(danmakuContext, barrage_fontsize);

        VideoBarrageSetItemHolder.BarrageSetData<Float> barrage_shadow = VideoBarrageSetHolder.cBarrageShadowData();
        VideoBarrageSetHolder.readBarrageSetData(barrage_shadow);
        setDanmaKu_barrage_shadow(danmakuContext, barrage_shadow);

        danmakuContext.setCacheStuffer(new SpannedCacheStuffer(), null); // 缓存，重复的渲染不再重新测量

        return danmakuContext;
    }


    /**
     * 设置 弹幕数
     */
    private void setDanmaKu_barrage_number(DanmakuContext danmakuContext, VideoBarrageSetItemHolder.BarrageSetData<Integer> barrage_number_data) {
        // Scroll rows: a value of 1 keeps one row, 0 allows all 8 rows, and any other value gives
        // a tenth of itself clamped to 1..8. For example, 35 gives 3, 5 gives max(0,1)=1, and 120
        // gives min(8,12)=8.
        HashMap<Integer, Integer> maxlines = new HashMap<>();
        maxlines.put(BaseDanmaku.TYPE_SCROLL_RL, barrage_number_data.getRealValue() == 1 ? 1 : (barrage_number_data.getRealValue() == 0 ? 8 : Math.min(8, Math.max(barrage_number_data.getRealValue() / 10, 1)))); // 设置最大显示行数
        danmakuContext.setMaximumVisibleSizeInScreen(barrage_number_data.getRealValue()); // 限制屏幕上弹幕数量
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // Overlap prevention for right-to-left scrolling is on only when the number setting is 0.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, barrage_number_data.getRealValue() == 0); // 设置是否禁止重叠
        // Applied to the context passed in, which is either a freshly created one or the view's
        // live config from the receiver.
        danmakuContext.setMaximumLines(maxlines).preventOverlapping(overlappingEnablePair); //设置最大显示行数
    }

    /**
     * 设置 弹幕速度
     */
    private void setDanmaKu_barrage_speed(DanmakuContext danmakuContext, VideoBarrageSetItemHolder.BarrageSetData<Float> barrageData) {
        // Passed straight to the library as its scroll speed factor, with no scaling.
        danmakuContext.setScrollSpeedFactor(barrageData.getRealValue());
    }

    /**
     * 设置 弹幕透明度
     */
    private void setDanmaKu_barrage_transparent(DanmakuContext danmakuContext, VideoBarrageSetItemHolder.BarrageSetData<Float> barrageData) {
        danmakuContext.setDanmakuTransparency(barrageData.getRealValue());// 设置弹幕透明度
    }

    /**
     * 设置 弹幕大小
     */
    private void setDanmaKu_barrage_fontsize(DanmakuContext danmakuContext, VideoBarrageSetItemHolder.BarrageSetData<Float> barrageData) {
        danmakuContext.setScaleTextSize(barrageData.getRealValue()); //弹幕大小 弹幕字体缩放系数（相对于默认值的倍数）
    }

    /**
     * 设置 弹幕阴影
     */
    private void setDanmaKu_barrage_shadow(DanmakuContext danmakuContext, VideoBarrageSetItemHolder.BarrageSetData<Float> barrageData) {
        // The shadow setting is passed as the single parameter of style 1, the library's shadow
        // style (2 is its stroke).
        danmakuContext.setDanmakuStyle(1, new float[]{barrageData.getRealValue()}); //弹幕阴影
    }

    /**
     * Must be called for the holder to follow the player lifecycle. Without it, the danmaku view
     * is never paused, resumed or released.
     */
    public void regeditVideoPlayerView(IVideoPlayerOperate iVideoPlayerOperate) {
        iVideoPlayerOperate.addVideoPlayerView(new DanmaVideoPlayerView());
    }

    /**
     * The argument must be non-null because it is registered and started at once. The old
     * controller is stopped and unregistered first, so it no longer feeds this holder.
     */
    public void setXsVideoChatDataController(IVideoChatController iVideoChatController) {
        if (this.iVideoChatController != null) {
            this.iVideoChatController.stop();
            this.iVideoChatController.unRegeditCall(this);
        }
        this.iVideoChatController = iVideoChatController;
        this.iVideoChatController.regeditCall(this);
        this.iVideoChatController.start();
    }

    //重新加载
    public void reInit() {
        // Stops the controller but leaves it registered. The view is emptied and resumed, so the
        // next start begins with no leftover danmakus.
        if (iVideoChatController != null)
            iVideoChatController.stop();
        danmakuview_video.removeAllDanmakus(true); //移除全部, 清空
        danmakuview_video.resume();
    }


    //直播底部显示镖旗
    @Override
    public void onToggleBarrage(boolean isOpen) {
        // Ignored before the view is prepared, in which case isDanmaShowOpen keeps its previous
        // value.
        if (danmakuview_video != null && danmakuview_video.isPrepared()) {
            isDanmaShowOpen = isOpen;
            if (isOpen)
                danmakuview_video.show();
            else
                danmakuview_video.hide();
        }
    }

    @Override
    public void connectServering() {
    }

    @Override
    public void connectServerSuccess() {
    }

    @Override
    public void connectServerError() {
    }

    //点播、直播
    @Override
    public void appendChatData(long lCurrTime, List<IVideoChatData> listChatData) {
        // Each item is posted 55 ms after the one before it, so a batch enters the screen in
        // sequence; for example, four items run at 0, 55, 110 and 165 ms. Every item receives the
        // same lCurrTime.
        for (int i = 0, iSize = listChatData.size(); i < iSize; i++) {
            final IVideoChatData iVideoChatData = listChatData.get(i);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (danmakuview_video.isPrepared())//视玩可能在请求的时，已经看完了释放完了
                        danmakuview_video.addDanmaku(iVideoChatData.createDanmaku(mContext, danmakuview_video, lCurrTime));
                }
            }, i * 55);
        }
    }

    //是否准备好
    @Override
    public void prepared() {
        // Called by the library once prepare finishes, and only then can drawing start.
        danmakuview_video.start();
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {
    }

    @Override
    public void drawingFinished() {
    }


    /**
     * 描述：视频播放器视图
     * <p>
     */
    private class DanmaVideoPlayerView extends ISimpleVideoPlayerView {

        @Override
        public void onStart() {
            super.onStart();
            // Resumes only a view that is both prepared and paused. The null check covers a start
            // that happens before initView.
            if (null != danmakuview_video
                    && danmakuview_video.isPrepared()
                    && danmakuview_video.isPaused()) {
                danmakuview_video.resume();
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (null != danmakuview_video
                    && danmakuview_video.isPrepared()) {
                danmakuview_video.pause();
            }
        }

        @Override
        public void onDestroy() {
            // Teardown order: the controller is stopped and unregistered so no more chat data is
            // posted, then the settings receiver is dropped, then the view is released. Delayed
            // runnables still pending check isPrepared before adding.
            super.onDestroy();
            if (iVideoChatController != null) {
                iVideoChatController.stop();
                iVideoChatController.unRegeditCall(VideoDanmuHolder.this);
            }
            if (danmaBroadcastReceiver != null) {
                Broadcast.unregisterReceiver(danmaBroadcastReceiver);
                danmaBroadcastReceiver = null;
            }
            danmakuview_video.release();
        }


    }


    /**
     * 处理弹幕设置的广播监听
     */
    private class DanmaBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored.
            String strAction = intent.getAction();
            if (TextUtils.isEmpty(strAction))
                return;
            switch (strAction) {
                case "action_video_barrage_setting":
                    DanmakuContext danmaku_holder = danmakuview_video.getConfig();
                    // The setting arrives as a serialized BarrageSetData under "zdata", and its
                    // type string picks which setter rewrites the live config. If the data, its
                    // type or the config is missing, nothing changes.
                    VideoBarrageSetItemHolder.BarrageSetData barrage_holder = (VideoBarrageSetItemHolder.BarrageSetData) intent.getSerializableExtra("zdata");
                    if (barrage_holder != null && !TextUtils.isEmpty(barrage_holder.type) && danmaku_holder != null) {
                        switch (barrage_holder.type) {
                            case "barrage_number":
                                setDanmaKu_barrage_number(danmaku_holder, barrage_holder);
                                break;
                            case "barrage_speed":
                                setDanmaKu_barrage_speed(danmaku_holder, barrage_holder);
                                break;
                            case "barrage_transparent":
                                setDanmaKu_barrage_transparent(danmaku_holder, barrage_holder);
                                break;
                            case "barrage_fontsize":
                                setDanmaKu_barrage_fontsize(danmaku_holder, barrage_holder);
                                break;
                            case "barrage_shadow":
                                setDanmaKu_barrage_shadow(danmaku_holder, barrage_holder);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case "action_video_barrage_switch":
                    // A missing extra counts as off. The overlay is visible only when both the
                    // settings switch and the bottom-bar toggle are on; for example, switch on
                    // with toggle off still hides it.
                    boolean isShowBarrage = intent.getBooleanExtra("isShowBarrage", false);//设置页设置是否显示弹幕
                    if (isShowBarrage) {
                        if (isDanmaShowOpen) {//如果设置页显示，底部显示镖旗才显示
                            danmakuview_video.show();
                        } else
                            danmakuview_video.hide();
                    } else
                        danmakuview_video.hide();
                    break;
            }
        }
    }


}
