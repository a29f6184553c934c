/*
 * Pops up a question with a ten-second countdown and a button that adds the user to that
 * question's askers through a request. The countdown starts when the window is constructed: a
 * handler posts one message per second, each carrying the seconds left, and dismisses the window
 * when it reaches zero. Success shows a toast and dismisses; failure shows the error message and
 * leaves the window open. Showing and dismissing both run slide animations on the content view,
 * and the actual dismissal waits for the slide-out to finish.
 */
package com.huawei.it.xinsheng.app.video.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.VideoLiveCommentBean;
import com.huawei.it.xinsheng.app.video.request.XsVideoRequest;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseActivity;
import com.huawei.it.xinsheng.lib.publics.publics.base.BasePopupWindow;
import com.huawei.it.xinsheng.lib.publics.publics.base.ScreenManager;
import com.huawei.it.xinsheng.lib.publics.publics.manager.text.ContentHandleManager;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.DialogUtil;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.PopupWindowUtil;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.ProgressDialog;
import com.huawei.it.xinsheng.lib.widget.utils.ResUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.manager.toast.ToastEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;

public class AlsoAskWindow extends BasePopupWindow {

    /**
     * Message code for one countdown step; arg1 holds the seconds left to display.
     */
    private static final int TICK = 1;
    private TextView tvTimeRemaining;
    /**
     * Set while an add-asker request is in flight, so taps during it start no second request.
     */
    private boolean isRequesting = false;
    private TimeHandler mTimeHandler = new TimeHandler();
    private final VideoLiveCommentBean.LiveStatusBean.Ask ask;
    private final String liveId;

    public AlsoAskWindow(Context context, VideoLiveCommentBean.LiveStatusBean.Ask ask, String id) {
        super(context);
        this.ask = ask;
        liveId = id;
        initView(context);
    }

    /**
     * Returns null when the window cannot be shown for this context, otherwise the shown window.
     */
    public static AlsoAskWindow show(Context context, View view, VideoLiveCommentBean.LiveStatusBean.Ask ask, String id) {
        AlsoAskWindow popupWindow = new AlsoAskWindow(context, ask, id);
        if (!PopupWindowUtil.checkSafeShowPopupWindow(context, popupWindow)) {
            // The countdown started in the constructor stops with a window never shown.
            popupWindow.mTimeHandler.removeMessages(TICK);
            popupWindow = null;
        } else {
            if (AppBaseActivity.isLandScape) {
                // Landscape places it three quarters down the screen height, e.g. 810 px of 1080;
                // portrait uses half the screen width as the offset, e.g. 540 px on a 1080 px wide
                // screen.
                popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, ScreenManager.getHeight(context) * 3 / 4);
            } else {
                popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, 0, ScreenManager.getScreenWidth(context) / 2);
            }
        }
        return popupWindow;
    }

    private void initView(final Context context) {
        setAnimationStyle(R.style.left_in_right_out);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Two thirds of the screen width, e.g. 720 px on a 1080 px wide screen.
        setWidth(ScreenManager.getScreenWidth(context) * 2 / 3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // It neither takes focus nor closes on an outside touch, so it closes on countdown end, a
        // successful request or an explicit dismiss.
        setOutsideTouchable(false);
        setFocusable(false);

        View view = ResUtils.inflate(context, R.layout.video_also_ask);
        setContentView(view);

        initText(context, view);
        initAskBtn(context, view);
    }


    private void initText(Context context, View view) {
        TextView tvQuestion = (TextView) view.findViewById(R.id.tv_question);
        tvQuestion.setText(ContentHandleManager.handleXsContentAtFaceUrl(context, ask.content));
        tvTimeRemaining = (TextView) view.findViewById(R.id.tv_time_remaining);
        // The first value is shown at once; the posted tick arrives a second later with 9, so the
        // label runs 10, 9 down to 1 and the tenth tick, carrying 0, dismisses.
        tvTimeRemaining.setText("(10)");
        tick(9);
    }

    private void initAskBtn(final Context context, View view) {
        view.findViewById(R.id.ll_also_contain).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Taps are ignored while a request is running; the flag is set when the request
                // starts and cleared after it ends, whatever the outcome.
                if (!isRequesting) {
                    final ProgressDialog progressDialog = ProgressDialog.create(context);
                    progressDialog.setCancelable(true);
                    XsVideoRequest.addAskUser(context, liveId, ask.id, new ZBaseCallImpl<String>() {

                        @Override
                        public void onRequestPre() {
                            super.onRequestPre();
                            isRequesting = true;
                        }

                        @Override
                        public void onRequestAfter() {
                            super.onRequestAfter();
                            isRequesting = false;
                            // The progress dialog is closed here so it goes away on success and
                            // failure alike.
                            DialogUtil.closeDialogSafe(progressDialog);
                        }

                        @Override
                        public void onResponseClass(@NonNull String s) {
                            super.onResponseClass(s);
                            ToastEngine.$(R.string.also_ask_successful);
                            // A successful add ends the window early, before the countdown runs
                            // out.
                            AlsoAskWindow.this.dismiss();
                        }

                        @Override
                        public void onErrorResponse(int errCode, @NonNull String errMsg) {
                            super.onErrorResponse(errCode, errMsg);
                            // On failure the window stays up, so the user can tap again until the
                            // countdown ends.
                            ToastEngine.$(errMsg);
                        }
                    });
                }
            }
        });

    }

    @Override
    public void dismiss() {
        // Any dismissal ends the countdown, so no later tick updates or dismisses it again.
        mTimeHandler.removeMessages(TICK);
        // Slides the content out and dismisses the popup through the base class only when that
        // animation ends.
        Animation animation = AnimationUtils.makeOutAnimation(mContext, false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                getContentView().requestLayout();
            }
        });
        getContentView().startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The base dismissal is deferred to here, so the popup stays on screen for the
                // whole slide-out.
                AlsoAskWindow.super.dismiss();
            }
        });

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The slide-in starts on the content view just before the popup is shown.
        Animation anim = AnimationUtils.makeInAnimation(mContext, true);
        getContentView().startAnimation(anim);
        super.showAtLocation(parent, gravity, x, y);
    }


    /**
     * Posts one countdown message for one second from now, carrying the value to show at that
     * time.
     */
    private void tick(final int time) {
        Message msg = Message.obtain();
        msg.what = TICK;
        msg.arg1 = time;
        mTimeHandler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Created with the window, it runs on the looper of the thread that built it; a message at
     * zero dismisses, and any other value updates the label and posts the next lower value.
     */
    class TimeHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TICK:
                    int time = msg.arg1;
                    if (time == 0) {
                        dismiss();
                    } else {
                        String timeStr = "(" + time + ")";
                        tvTimeRemaining.setText(timeStr);
                        tick(time - 1);
                    }
                    break;
            }
        }
    }
}
