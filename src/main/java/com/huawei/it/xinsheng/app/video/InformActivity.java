/*
 * Lets a user submit a report text for a video whose id arrives as the "infoId" intent extra.
 * initContentView binds the views and reads that id, and initViewListener routes the submit button
 * to onClick. A tap validates the trimmed text, disables the button and posts VIDEO_INFORM to the
 * handler. The handler checks connectivity and sends the request, and the request callbacks post
 * SUCCESS or FAILED back to that same handler. SUCCESS closes the page, while FAILED or
 * NETWORK_ERROR re-enables the button and shows a toast.
 */
package com.huawei.it.xinsheng.app.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.huawei.it.xinsheng.app.video.request.XsVideoRequest;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONObject;

import z.td.component.manager.toast.ToastEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.utils.NetUtils;
import z.td.component.utils.ResourceUtil;

public class InformActivity extends AppBaseActivity implements View.OnClickListener {

    private EditText edt_inform_content;
    private Button btn_inform;//举报按钮
    Intent intent;
    /**
     * Overwritten by the intent extra in initViews; becomes null if the launching intent carries
     * no "infoId".
     */
    private String infoId = "";//视频Id

    /**
     * A single instance shared by the button path and the request callbacks, so every step of a
     * submission passes through handleMessage on the looper of the thread that built the activity.
     */
    private InformHandler handler = new InformHandler();


    /**
     * Binds the input and button and reads the video id; initViewData and initViewListener
     * dereference these fields, so this must have run first.
     */
    private void initViews() {
        LinearLayout il_ton_parent = (LinearLayout) findViewById(R.id.inform_root);

        edt_inform_content = (EditText) findViewById(R.id.edt_inform_content);//举报内容

        btn_inform = (Button) findViewById(R.id.btn_inform); //提交按钮
        btn_inform.setBackgroundResource(R.drawable.publics_selector_publics_btn_send_base);

        intent = getIntent();
        infoId = intent.getStringExtra("infoId");
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        // Only the submit button is registered with this listener, so other ids fall through and
        // nothing happens.
        if (v.getId() == R.id.btn_inform) {
            prepareInform();
        }
    }

    /**
     * 提交前的准备工作
     */
    private void prepareInform() {
        // The trimmed length picks the branch: 0 shows the empty toast, 1 to 139 submits, and 140
        // or more shows the limit toast. For example, "  hi  " trims to length 2 and is sent.
        String content = edt_inform_content.getText().toString().trim();
        //举报内容限制为140字以内
        int length = content.length();
        if (length == 0) {
            //举报内容为空
            toastInfo(R.string.inform_none);
        } else if (length < 140) {
            // Disabled before posting so repeated taps cannot queue a second request; only FAILED
            // and NETWORK_ERROR turn it back on, since SUCCESS finishes the page instead.
            btn_inform.setClickable(false);
            handler.informVideo();
        } else {
            //不能超过140字
            toastInfo(R.string.inform_limit_exit);
        }
    }

    /**
     * Shows a toast for the given string resource id; used by validation and by every outcome
     * branch of the handler.
     */
    public void toastInfo(int strId) {
        ToastEngine.$(strId);
    }

    /**
     * Its what-codes form a small state machine: VIDEO_INFORM starts the work, and SUCCESS, FAILED
     * and NETWORK_ERROR are outcomes posted back into this same handler.
     */
    @SuppressLint("HandlerLeak")
    class InformHandler extends Handler {
        private final int VIDEO_INFORM = 0; //视频举报
        private final int SUCCESS = 1; //视频举报内容提交成功
        private final int FAILED = -1; //视频举报内容提交失败
        private final int NETWORK_ERROR = 2; //网络状况不佳

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case VIDEO_INFORM: {
                    // When offline, no request is made; NETWORK_ERROR is posted instead.
                    if (NetUtils.isNetworkConnected(InformActivity.this)) {
                        // The text is read again here rather than passed along, trimmed the same
                        // way prepareInform checked it.
                        String informContent = edt_inform_content.getText().toString().trim();
                        XsVideoRequest.reqVideoReport(InformActivity.this, infoId, informContent,
                                new ZBaseCallImpl<JSONObject>() {
                                    @Override
                                    public void onResponseClass(@NonNull JSONObject jsonObject) {
                                        super.onResponseClass(jsonObject);
                                        // The callbacks post a what-code instead of touching views
                                        // directly, so all UI changes happen inside handleMessage.
                                        handler.sendEmptyMessage(SUCCESS);
                                    }

                                    @Override
                                    public void onErrorResponse(int statusCode, @NonNull String error) {
                                        super.onErrorResponse(statusCode, error);
                                        handler.sendEmptyMessage(FAILED);
                                    }
                                });
                    } else {
                        handler.sendEmptyMessage(NETWORK_ERROR);
                    }
                    break;
                }
                // The button stays disabled on this path because the page is closed right after
                // the toast.
                case SUCCESS: {
                    //提交举报内容成功
                    toastInfo(2047148543);
                    //finish当前页面
                    finish();
                    break;
                }
                case FAILED: {
                    //提交举报内容失败
                    btn_inform.setClickable(true);
                    toastInfo(R.string.str_error);
                    break;
                }
                case NETWORK_ERROR: {
                    //网络状况不好
                    btn_inform.setClickable(true);
                    toastInfo(R.string.no_network);
                    break;
                }
            }
        }

        /**
         * Called from prepareInform; it only posts the message, so the network check and request
         * run on a later pass of the handler's looper.
         */
        public void informVideo() {
            sendEmptyMessage(VIDEO_INFORM);
        }
    }


    @Override
    protected void initActionBarView(boolean isNightMode) {
        super.initActionBarView(isNightMode);
        //标题
        setTitle(getResources().getString(R.string.inform));
        listenBackBtn(null);
    }

    @Override
    protected void initViewData() {
        // Relies on initViews having bound edt_inform_content and btn_inform.
        edt_inform_content.setHint(ResourceUtil.getString(R.string.upload_hint));
        btn_inform.setText(ResourceUtil.getString(R.string.publics_finish_publish));

    }

    @Override
    protected void initViewListener() {
        btn_inform.setOnClickListener(this);
    }

    @Override
    protected void initDayOrNight(boolean isNightMode) {
        super.initDayOrNight(isNightMode);
    }

    @Override
    protected void initContentView(Bundle view) {
        initViews();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_user_inform;
    }
}
