/*
 * Shows a play-video label next to a wave image whose background is a frame animation, and lets
 * callers switch between hidden, shown with the waves still, and shown with the waves moving. The
 * layout is inflated once on construction, and the visibility methods then only toggle the view
 * and start or stop that one shared animation.
 */
package com.huawei.it.xinsheng.app.video.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.widget.utils.ResUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AudioWaveGraphView extends FrameLayout {

    private TextView playVideo;
    private ImageView waveGraph;
    private AnimationDrawable animationDrawable;

    public AudioWaveGraphView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AudioWaveGraphView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Inflates the layout into this frame and keeps the wave image's background as the animation
     * every visibility method drives; the cast fails unless that background is a frame animation
     * drawable.
     */
    protected void initView(Context context) {
        ResUtils.inflate(context, R.layout.audio_wave_graph, this);
        playVideo = (TextView) findViewById(R.id.tv_play_video);
        waveGraph = (ImageView) findViewById(R.id.iv_wave_graph);
        animationDrawable = (AnimationDrawable) waveGraph.getBackground();
    }

    /**
     * The given listener runs after the analytics click record, so it must not be null.
     */
    public void setOnPlayVideoListener(final View.OnClickListener listener) {
        playVideo.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                listener.onClick(v);
            }
        });
    }

    public void hide() {
        setVisibility(GONE);
        animationDrawable.stop();
    }

    /**
     * Unlike start, this shows the view with the waves frozen.
     */
    public void show() {
        setVisibility(VISIBLE);
        animationDrawable.stop();
    }

    public void start() {
        setVisibility(VISIBLE);
        animationDrawable.start();
    }

    public void stop(){
        animationDrawable.stop();
    }

}
