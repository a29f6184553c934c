/*
 * Shows one live-video list entry. The bound item fills the image, title and button itself through
 * `IVideoListItemAble`; the holder only adds the year-and-month text. Taps on the button are
 * reported to the analytics helper and then passed on through `performHolderViewHandle`.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.widget.scale.ScaleImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.bean.zinterface.base.BaseBeanAble;
import z.td.component.holder.base.BaseHolder;

public class VideoLiveListItemHolder extends BaseHolder<VideoLiveListItemHolder.IVideoListItemAble>
        implements View.OnClickListener {
    
    private ScaleImageView iv_iamge;
    private TextView tv_button;
    private TextView tv_title;
    private TextView tv_year_and_month;
    
    public VideoLiveListItemHolder(Context context) {
        super(context);
    }
    
    @Override
    protected void initListener() {
        super.initListener();
        // Only the button is clickable here; the image and title have no listener.
        tv_button.setOnClickListener(this);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        performHolderViewHandle(v);
        
    }
    
    @Override
    protected void refreshView() {
        IVideoListItemAble data = getData();
        // Rendering is delegated to the data object, so each implementation decides how the image,
        // title and button look.
        data.zsetImage(mContext, iv_iamge);
        data.zsetTitle(tv_title);
        data.zsetButton(tv_button);
        tv_year_and_month.setText(data.zgetTime());
    }
    
    @Override
    protected View initView() {
        View rootView = inflate(R.layout.video_live_item);
        
        iv_iamge = (ScaleImageView) rootView.findViewById(R.id.iv_iamge);
        // The scale value 5/12 (about 0.417) is set once, when the view is built.
        iv_iamge.setScaleValue(5f / 12);
        tv_button = (TextView) rootView.findViewById(R.id.tv_button);
        
        tv_title = (TextView) rootView.findViewById(2131689748);
        tv_year_and_month = (TextView) rootView.findViewById(R.id.tv_year_and_month);
        
        return rootView;
    }
    
    /**
     * Contract for bound items: the three `zset` methods called in `refreshView` draw into the
     * views they are given, and `zgetTime` supplies the date label text.
     */
    public interface IVideoListItemAble extends BaseBeanAble {
        /**
         * 设置图片
         */
        void zsetImage(Context context, ScaleImageView scaleImageView);
        
        /**
         * 设置标题
         */
        void zsetTitle(TextView textView);
        
        void zsetButton(TextView status);
        
        void zsetStatus(Button status);
        
        String zgetTime();
        
    }
}
