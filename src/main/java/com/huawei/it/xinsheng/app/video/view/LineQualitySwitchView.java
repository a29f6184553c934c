/*
 * Builds a panel of tappable line and quality chips, plus an audio-only toggle for live sources,
 * from a quality source, and reports each choice to a listener before hiding itself. Setup goes
 * through setOnLineQualitySelectListener, which copies the source's indexes into fields, builds
 * both rows and arms the hide timer; click handlers write each new choice back to the source and
 * to those fields. Every chip is a ViewHolder whose view carries the holder as its tag, which is
 * how a row is cleared before one chip is marked. A handler makes the panel invisible after a
 * delay.
 */
package com.huawei.it.xinsheng.app.video.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.base.ScreenManager;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoUseQualityable;
import com.huawei.it.xinsheng.lib.widget.interfaces.OnChangedListener;
import com.huawei.it.xinsheng.lib.widget.switchbutton.SlipButton;
import com.huawei.it.xinsheng.lib.widget.utils.ResUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 切换线路和画质
 */
public class LineQualitySwitchView extends LinearLayout {
    /**
     * Message code the close handler reacts to; hideDelayed removes pending ones before posting a
     * new one.
     */
    private static final int CLOSE = 1;
    private TextView tvLine;
    private TextView tvAudio;
    private LinearLayout mLineContainer;
    private LinearLayout mQualityContainer;
    private Context mContext;
    private OnLineQualitySwitchListener onLineQualitySwitchListener;
    private CloseHandler closeHandler = new CloseHandler();
    private SlipButton audioSwitcher;
    /**
     * Right margin between chips in pixels, set from screen density in initData.
     */
    private int margin;
    /**
     * These two mirror the source's line and quality indexes; when a row is built, the chip whose
     * position matches is drawn selected.
     */
    private int curLineIndex;
    private int curQualityIndex;
    /**
     * Label of the current quality, passed to the listener along with the index.
     */
    private String curQualityName;
    private boolean onlyAudio;
    private IVideoUseQualityable iVideoUseQualityable;
    private boolean isLive;

    public LineQualitySwitchView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public LineQualitySwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }


    public void setOnLineQualitySelectListener(IVideoUseQualityable iVideoUseQualityable, boolean isLive, OnLineQualitySwitchListener onLineQualitySwitchListener) {
        this.iVideoUseQualityable = iVideoUseQualityable;
        this.onLineQualitySwitchListener = onLineQualitySwitchListener;
        curLineIndex = iVideoUseQualityable.zgetLineIndex();
        curQualityIndex = iVideoUseQualityable.zgetQualityIndex();
        // The source's quality list must be non-empty and hold the current index, or this lookup
        // throws before anything is built.
        curQualityName = ((IVideoUseQualityable.QualityBean) iVideoUseQualityable.zgetQualityList().get(curQualityIndex)).name;
        onlyAudio = iVideoUseQualityable.isOnlyAudio();
        this.isLive = isLive;
        // initData reads isLive, so the flag has to be assigned before this call.
        initData();
        initAudioSwitcher();
        // 5 * 1000 = 5000 ms. Each call replaces any CLOSE message still pending, so only the
        // latest delay hides the panel.
        hideDelayed(5 * 1000);
    }

    private void initView() {
        ResUtils.inflate(mContext, R.layout.line_quality_switch, this);
        tvLine = (TextView) findViewById(R.id.tv_line);
        tvAudio = (TextView) findViewById(R.id.tv_audio);
        mLineContainer = (LinearLayout) findViewById(R.id.video_line_container);
        mQualityContainer = (LinearLayout) findViewById(R.id.video_quality_container);
        audioSwitcher = (SlipButton) findViewById(R.id.video_only_audio);
    }

    private void initAudioSwitcher() {
        // The old listener is detached before the stored state is applied to the switch, and a new
        // one is attached only afterwards.
        audioSwitcher.setOnChangedListener(null);
        audioSwitcher.setChangeState(onlyAudio);
        audioSwitcher.setOnChangedListener(new OnChangedListener() {
            @Override
            public void OnChanged(boolean CheckState) {
                // The flag is flipped from its own value rather than taken from the argument, then
                // pushed to the source and reported with the unchanged quality index and name.
                onlyAudio = !onlyAudio;
                iVideoUseQualityable.setOnlyAudio(onlyAudio);
                onLineQualitySwitchListener.onLineQualitySelect(curQualityIndex, curQualityName, onlyAudio);
                hideDelayed(200);
            }
        });
    }

    private void initData() {
        // The audio label and switch are shown only for live sources.
        if (!isLive) {
            tvAudio.setVisibility(GONE);
            audioSwitcher.setVisibility(GONE);
        }
        // Twenty density-independent units in pixels, e.g. 20 at density 1.0 or 60 at density 3.0.
        margin = ((int) (ScreenManager.getDensity(mContext) * 20));
        List<String> lines = iVideoUseQualityable.zgetLineList();
        mLineContainer.removeAllViews();
        // The line row appears only with at least two lines; with null, zero or one line its label
        // and container are hidden.
        if (lines != null && lines.size() >= 2) {
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);

                final ViewHolder holder = new ViewHolder(mContext);
                holder.setSelected(i == curLineIndex);
                holder.setValue(line);
                mLineContainer.addView(holder.bg);
                // The margin is set on the params the chip has once it is added to the row.
                final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bg.getLayoutParams();
                params.rightMargin = margin;

                final int pos = i;
                holder.bg.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // The whole row is cleared through each child's tag before this chip is
                        // marked, so only one line shows selected.
                        resetBg(mLineContainer);
                        holder.setSelected(true);
                        iVideoUseQualityable.zsetLineIndex(curLineIndex = pos);
                        // After the line changes, the current quality is written back and then
                        // read back again, so the field holds whatever the source kept for the new
                        // line, and the quality row is rebuilt from the new line's list.
                        iVideoUseQualityable.zsetQualityIndex(curQualityIndex);
                        curQualityIndex = iVideoUseQualityable.zgetQualityIndex();
                        curQualityName = ((IVideoUseQualityable.QualityBean) iVideoUseQualityable.zgetQualityList().get(curQualityIndex)).name;
                        onLineSelect(curLineIndex, iVideoUseQualityable.zgetQualityList());
                        // The first argument is the quality index, as quality clicks pass it.
                        onLineQualitySwitchListener.onLineQualitySelect(curQualityIndex, curQualityName, onlyAudio);
                        hideDelayed(200);
                    }
                });
            }
        } else {
            tvLine.setVisibility(View.GONE);
            mLineContainer.setVisibility(View.GONE);
        }

        // The quality row is always built from the source's current list, even when the line row
        // is hidden. A line click rebuilds it for the new line.
        onLineSelect(curLineIndex, iVideoUseQualityable.zgetQualityList());
    }

    /**
     * Unselects each child of the given row; every child must be a chip view built by ViewHolder,
     * since the holder is read back from its tag.
     */
    private void resetBg(LinearLayout mContainer) {
        int size = mContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mContainer.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.setSelected(false);
        }
    }

    /**
     * Rebuilds the quality row from the given list, marking the chip at curQualityIndex; lineIndex
     * is captured so that a quality click also records the line the row was built for.
     */
    private void onLineSelect(final int lineIndex, final List<IVideoUseQualityable.QualityBean> qualities) {
        mQualityContainer.removeAllViews();
        for (int i = 0; i < qualities.size(); i++) {
            IVideoUseQualityable.QualityBean quality = qualities.get(i);

            final ViewHolder holder = new ViewHolder(mContext);
            holder.setSelected(i == curQualityIndex);
            holder.setValue(quality.name);
            mQualityContainer.addView(holder.bg);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bg.getLayoutParams();
            params.rightMargin = margin;
            final int pos = i;
            holder.bg.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    resetBg(mQualityContainer);
                    holder.setSelected(true);
                    // A quality click writes line, quality and audio flag to the source together,
                    // so the source matches the panel even when only the quality changed.
                    iVideoUseQualityable.zsetLineIndex(curLineIndex = lineIndex);
                    iVideoUseQualityable.zsetQualityIndex(curQualityIndex = pos);
                    iVideoUseQualityable.setOnlyAudio(onlyAudio);
                    // The name comes from the list this row was built from, at the same position
                    // that is sent as the index.
                    curQualityName = qualities.get(curQualityIndex).name;
                    onLineQualitySwitchListener.onLineQualitySelect(pos, curQualityName, onlyAudio);
                    hideDelayed(200);
                }
            });
        }
    }

    /**
     * Setup posts 5000 ms and every choice 200 ms, so after a tap the panel goes away within a
     * fifth of a second instead of waiting out the rest of the setup delay.
     */
    private void hideDelayed(int delayed) {
        closeHandler.removeMessages(CLOSE);
        closeHandler.sendEmptyMessageDelayed(CLOSE, delayed);
    }

    /**
     * One chip: an inflated item view with its text, tagged with this holder so row-wide resets
     * can find it.
     */
    class ViewHolder {
        private View bg;
        private TextView item;

        /**
         * Selected chips get the rounded background and accent text colour; others get the plain
         * resource and white text.
         */
        public void setSelected(boolean isSelect) {
            if (isSelect) {
                item.setTextColor(Color.parseColor("#ff8833"));
                bg.setBackgroundResource(R.drawable.bg_round_rect);
            } else {
                item.setTextColor(Color.WHITE);
                bg.setBackgroundResource(2047344885);
            }
        }

        public ViewHolder(Context context) {
            bg = ResUtils.inflate(context, R.layout.video_quality_item);
            item = (TextView) bg.findViewById(R.id.quality_item);
            bg.setTag(this);
        }

        public void setValue(String value) {
            item.setText(value);
        }
    }


    /**
     * Created with the view, it runs on the looper of the thread that built it, and hides the
     * panel with INVISIBLE, which keeps its layout space, unlike GONE.
     */
    class CloseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case CLOSE:
                    setVisibility(INVISIBLE);
                    break;
            }
        }
    }

    /**
     * Receives the quality index, its name and the audio-only flag after every line, quality or
     * audio change.
     */
    public interface OnLineQualitySwitchListener {
        void onLineQualitySelect(int curQualityIndex, String curQualityName, boolean onlyAudio);
    }
}
