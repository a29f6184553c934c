/*
 * Shows one live-video question row with the asker's masked name, the content, a marker for pinned
 * questions and the also-ask count and state. Tapping the also-ask button or anywhere on the row
 * sends an also-ask request for this question under the holder's videoId. A success updates the
 * bean, and the count and button are redrawn when the request ends.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.interfaces.VideoLiveAskBean;
import com.huawei.it.xinsheng.app.video.request.XsVideoRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.holder.base.BaseHolder;
import z.td.component.manager.toast.ToastEngine;
import z.td.component.protocol.publics.callback.impl.ZBaseCallImpl;
import z.td.component.utils.ResourceUtil;

public class LiveVideoAskHolder extends BaseHolder<VideoLiveAskBean> implements View.OnClickListener {

    private TextView tvQuestioner;//提问人
    private TextView tvAsk;//我也想问
    private TextView tvAskCount;//提问人数
    private TextView tvContent;//内容
    private ImageView ivPromotion;//是否置顶
    /**
     * Fixed at construction and sent with every also-ask request from this row.
     */
    private String videoId;

    public LiveVideoAskHolder(Context context, String videoId) {
        super(context);
        this.videoId = videoId;
    }

    @Override
    protected View initView() {
        View root = inflate(R.layout.holder_live_video_ask);
        tvQuestioner = (TextView) root.findViewById(R.id.tv_questioner);
        ivPromotion = (ImageView) root.findViewById(R.id.iv_promotion);
        tvAsk = (TextView) root.findViewById(R.id.tv_also_ask);
        tvAskCount = (TextView) root.findViewById(R.id.tv_ask_count);
        tvContent = (TextView) root.findViewById(R.id.tv_content);
        return root;
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvAsk.setOnClickListener(this);
        getRootView().setOnClickListener(this);
    }

    @Override
    protected void refreshView() {
        final VideoLiveAskBean ask = getData();
        // With null data the views keep whatever they showed before.
        if (ask != null) {
            // Any nonzero topTime shows the marker, and 0 hides it.
            if (ask.topTime != 0) {
                ivPromotion.setVisibility(View.VISIBLE);
            } else {
                ivPromotion.setVisibility(View.GONE);
            }
            tvQuestioner.setText(ask.maskName);
            tvContent.setText(ask.content);
            updateAsk(ask);
        }
    }

    private void updateAsk(VideoLiveAskBean ask) {
        // Only isAsk 1 counts as asked, and every other value gets the second background. The
        // count text is askCount followed by a resource string, so 3 gives "3" plus that string.
        if (ask.isAsk == 1) {
            tvAsk.setBackgroundResource(2047344745);
        } else {
            tvAsk.setBackgroundResource(2047344921);
        }
        tvAskCount.setText(String.valueOf(ask.askCount) + ResourceUtil.getString(2047148074));
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (tvAsk == v || getRootView() == v) {

            final VideoLiveAskBean ask = getData();
            // Rows already asked ignore taps. isAsk changes only when a success response arrives,
            // so each tap before then sends another request.
            if (ask.isAsk != 1) {
                XsVideoRequest.addAskUser(mContext, videoId, ask.id, new ZBaseCallImpl<String>() {
                    @Override
                    public void onResponseClass(@NonNull String response) {
                        super.onResponseClass(response);
                        // The bean is changed in place, so the new state stays with this data
                        // object for later refreshes of the row.
                        ask.isAsk = 1;
                        ask.askCount++;
                        ToastEngine.$(R.string.also_ask_successful);
                    }

                    @Override
                    public void onErrorResponse(int type, @NonNull String message) {
                        super.onErrorResponse(type, message);
                        ToastEngine.$(message);
                    }

                    @Override
                    public void onRequestAfter() {
                        super.onRequestAfter();
                        // The redraw happens here rather than in the success branch, and after an
                        // error the bean is unchanged, so the row shows its old values.
                        updateAsk(ask);
                    }
                });
            }
        }
    }
}
