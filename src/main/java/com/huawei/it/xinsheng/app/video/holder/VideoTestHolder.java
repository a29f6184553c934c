/*
 * Provides a hidden diagnostic popup for the live video player. test installs a click listener on
 * a view, and four quick taps open a popup whose content is this holder, showing the first two
 * quality streams as JSON, the network type string and the quality data's text. One button sends
 * an entered network-type string to the fragment's test method and closes the popup; the other
 * moves to the next quality index, asks the fragment to switch stream and redraws the fields. The
 * static sSimplePopupWindow keeps the last popup, so it can be dismissed before a new one opens.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.XsLiveVideoPlayerFragment;
import com.huawei.it.xinsheng.lib.publics.video.player.interfaces.bean.IVideoPlayerInfoable;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.PopupWindowUtil;
import com.huawei.it.xinsheng.lib.publics.widget.dialog.SimplePopupWindow;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import z.td.component.base.BaseActivity;
import z.td.component.holder.base.BoxBaseHolder;
import z.td.component.utils.JsonUtil;

public class VideoTestHolder extends BoxBaseHolder implements View.OnClickListener {
    private final XsLiveVideoPlayerFragment xsLiveVideoPlayerFragment;
    /**
     * The popup that hosts this holder; the send button dismisses it.
     */
    private SimplePopupWindow simplePopupWindow;
    private final IVideoUseQualityable liveData;
    private final String netTypeStr;


    public VideoTestHolder(Context context, XsLiveVideoPlayerFragment xsLiveVideoPlayerFragment, SimplePopupWindow simplePopupWindow, IVideoUseQualityable iVideoUseQualityable, String netTypeStr) {
        super(context);
        this.xsLiveVideoPlayerFragment = xsLiveVideoPlayerFragment;
        this.simplePopupWindow = simplePopupWindow;
        this.liveData = iVideoUseQualityable;
        this.netTypeStr = netTypeStr;
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        // A PopupWindow must be focusable for its EditText fields to take keyboard input, and the
        // input field then takes focus.
        this.simplePopupWindow.setFocusable(true);
        et_video_stream.requestFocus();
        set(this.liveData);
    }

    /**
     * Shared by every hooked view in the process, so any new popup first dismisses the one before
     * it.
     */
    private static SimplePopupWindow sSimplePopupWindow;

    // four clicks within 666 ms open the test popup
    public static void test(View hookView, final Activity act, final Context hookContext, final XsLiveVideoPlayerFragment xsLiveVideoPlayerFragment, final IVideoUseQualityable liveData, String netTypeStr) {
        // Holds the times of the last four clicks; each click shifts them left and appends the
        // current time. The popup opens when the oldest of the four is within 666 ms of now:
        // clicks at 1000, 1200, 1400 and 1600 give 1000 >= 934, so it opens. The starting zeros
        // keep it closed until four clicks have been made.
        long[] mHits = new long[4];
        // This replaces any click listener the hook view already had.
        hookView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - 666)) {
                    showTextPopu(hookView, act, hookContext, xsLiveVideoPlayerFragment, liveData, netTypeStr);
                }
            }
        });
    }

    /**
     * Any earlier popup is dismissed first, with errors ignored. A new one is created only for a
     * BaseActivity that is not being destroyed. It is anchored at the top right of the hook view's
     * window, with the keyboard shown and the layout resized around it.
     */
    private static void showTextPopu(View hookView, Activity activity, Context hookContext, XsLiveVideoPlayerFragment xsLiveVideoPlayerFragment, IVideoUseQualityable liveData, String netTypeStr) {
        try {
            PopupWindowUtil.safeDimssPopupWindow(activity, sSimplePopupWindow);
        } catch (Exception e) {
        }
        if (!(activity instanceof BaseActivity) || ((BaseActivity) activity).isPerformOnDestroy()) {
            return;
        }

        sSimplePopupWindow = PopupWindowUtil.createSimplePopupWindow(activity);
        VideoTestHolder testHolder = new VideoTestHolder(hookContext, xsLiveVideoPlayerFragment, sSimplePopupWindow, liveData, netTypeStr);
        sSimplePopupWindow.zsetContentView(testHolder.getRootView()).zsetWidth(ViewGroup.LayoutParams.WRAP_CONTENT).zsetHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        sSimplePopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        sSimplePopupWindow.showAtLocation(hookView, Gravity.NO_GRAVITY | Gravity.RIGHT | Gravity.TOP, 0, 0);
    }


    /**
     * Writes the first two quality entries into two fields. The playing prefix goes on the first
     * entry when the index is 0, and on the second entry for any other index, including 2 or more.
     * A null or shorter list throws inside the try blocks, and those fields keep their old text.
     */
    private void set(IVideoUseQualityable iVideoUseQualityable) {
        List<IVideoUseQualityable.QualityBean> qualityBeans = iVideoUseQualityable.zgetQualityList();
        try {
            IVideoUseQualityable.QualityBean qualityBean = qualityBeans.get(0);
            et_video_stream_1.setText((iVideoUseQualityable.zgetQualityIndex() == 0 ? "播放中：" : "") + JsonUtil.toJSONString(qualityBean));
        } catch (Exception ignored) {
        }
        try {
            IVideoUseQualityable.QualityBean qualityBean = qualityBeans.get(1);
            et_video_stream_2.setText((iVideoUseQualityable.zgetQualityIndex() != 0 ? "播放中：" : "") + JsonUtil.toJSONString(qualityBean));
        } catch (Exception ignored) {
        }
        // This line is outside any try block, so the data's toString and the network string are
        // always written.
        this.et_video_infos.setText(netTypeStr + "  , " + iVideoUseQualityable.toString());
    }


    private TextView tv_video_info;
    private EditText et_video_stream,
            et_video_stream_1,
            et_video_stream_2,
            et_video_infos;
    private Button bt_video_stream,
            bt_video_stream_switch;

    protected View initView() {
        View view = inflateByLayoutId(R.layout.holder_video_test);
        tv_video_info = view.findViewById(R.id.tv_video_info);
        tv_video_info.setText("播放器类型: welink");
        et_video_stream = view.findViewById(R.id.et_video_stream);
        bt_video_stream = view.findViewById(R.id.bt_video_stream);
        et_video_stream_1 = view.findViewById(R.id.et_video_stream_1);
        et_video_stream_2 = view.findViewById(R.id.et_video_stream_2);
        bt_video_stream_switch = view.findViewById(R.id.bt_video_stream_switch);
        et_video_infos = view.findViewById(R.id.et_video_infos);
        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();
        bt_video_stream.setOnClickListener(this);
        bt_video_stream_switch.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        int id = v.getId();
        if (id == R.id.bt_video_stream) {
            PopupWindowUtil.safeDimssPopupWindow(mContext, simplePopupWindow);
            // The entered text is inserted unquoted, so typing 4g sends "{ nettype: 4g }".
            xsLiveVideoPlayerFragment.test("{ nettype: " + et_video_stream.getText().toString() + " }");
        } else if (id == R.id.bt_video_stream_switch) {
            // Advances the quality index. Only data that is also an IVideoPlayerInfoable makes the
            // fragment switch stream, but the fields are redrawn in every case so the playing
            // marker moves.
            liveData.zsetNextQualityIndexCircle();
            if (liveData instanceof IVideoPlayerInfoable) {
                xsLiveVideoPlayerFragment.switchPlayVideoStream((IVideoPlayerInfoable) liveData, false, true);
            }
            set(liveData);
        }
    }
}
