/*
 * Shows a centred popup with a row of line chips and a row of quality chips built from fixed
 * labels, and reports each quality tap, together with its line, to a listener. Three line labels
 * map to the same list of four quality labels, in insertion order. Tapping a line marks it and
 * rebuilds the quality row with the first quality selected; tapping a quality marks it and calls
 * the listener. Chips are ViewHolder instances whose views carry the holder as their tag, which is
 * how a row is cleared before one chip is marked.
 */
package com.huawei.it.xinsheng.app.video.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.base.BasePopupWindow;
import com.huawei.it.xinsheng.lib.widget.utils.ResUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 切换线路和画质
 */
public class SwitchQualityWindow extends BasePopupWindow {
    private LinearLayout mLineContainer;
    private LinearLayout mQualityContainer;
    /**
     * Insertion-ordered so the line chips appear in the order the labels were put in.
     */
    private LinkedHashMap<String, List<String>> lines = new LinkedHashMap<>();
    private Context mContext;
    private OnLineQualitySelectListener onLineQualitySelectListener;

    public SwitchQualityWindow(Context context, OnLineQualitySelectListener onLineQualitySelectListener) {
        super(context);
        this.mContext = context;
        this.onLineQualitySelectListener = onLineQualitySelectListener;
        initView(context);
        initData(context);
    }

    public static void show(Context context, View view, OnLineQualitySelectListener onLineQualitySelectListener) {
        // The window is created and shown in one step, centred with a -500 px offset on the
        // vertical axis; no reference to it is kept.
        new SwitchQualityWindow(context, onLineQualitySelectListener).showAtLocation(view, Gravity.CENTER, 0, -500);
    }

    private void initView(Context context) {
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = ResUtils.inflate(context, R.layout.video_switch_quality);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mLineContainer = (LinearLayout) view.findViewById(R.id.video_line_container);
        mQualityContainer = (LinearLayout) view.findViewById(R.id.video_quality_container);

    }

    private void initData(Context context) {
        final List<String> qualities = new LinkedList<>();
        qualities.add("极速");
        qualities.add("流畅");
        qualities.add("高清");
        qualities.add("超清");
        // All three lines share one list object, so each line offers the same four qualities.
        lines.put("线路1", qualities);
        lines.put("线路2", qualities);
        lines.put("线路3", qualities);
        List<String> lineList = new LinkedList<>();
        // The keys are copied into a list so a line can be taken by position and the first one
        // picked by default.
        lineList.addAll(lines.keySet());
        for (int i = 0; i < lineList.size(); i++) {
            String line = lineList.get(i);

            final ViewHolder holder = new ViewHolder(mContext);
            holder.setSelected(i == 0);
            holder.setValue(line);
            mLineContainer.addView(holder.bg);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bg.getLayoutParams();
            // A fixed 20 px gap, not scaled by screen density.
            params.rightMargin = 20;
            final String line1 = line;
            holder.bg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    resetBg(mLineContainer);
                    holder.setSelected(true);
                    // A line tap only rebuilds the quality row; the listener hears nothing until a
                    // quality is tapped.
                    onLineSelect(line1, qualities);
                }
            });
        }

        // The first line starts selected, so its quality row is built right away.
        onLineSelect(lineList.get(0), qualities);
    }

    private void onLineSelect(final String line, final List<String> qualities) {
        mQualityContainer.removeAllViews();
        for (int i = 0; i < qualities.size(); i++) {
            String quality = qualities.get(i);

            final ViewHolder holder = new ViewHolder(mContext);
            // Each rebuild starts with the first quality marked, whatever was chosen before.
            holder.setSelected(i == 0);
            holder.setValue(quality);
            mQualityContainer.addView(holder.bg);
            final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.bg.getLayoutParams();
            params.rightMargin = 20;
            final String quality1 = quality;
            holder.bg.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    resetBg(mQualityContainer);
                    // The listener gets the line this row was built for and the tapped label.
                    onLineQualitySelectListener.onLineQualitySelect(line, quality1);
                    holder.setSelected(true);
                }
            });
        }
    }

    /**
     * Unselects each chip in the row; each child must carry a ViewHolder tag, which every chip
     * view gets in its constructor.
     */
    private void resetBg(LinearLayout mContainer) {
        int size = mContainer.getChildCount();
        for (int i = 0; i < size; i++) {
            View view = mContainer.getChildAt(i);
            ViewHolder holder = (ViewHolder) view.getTag();
            holder.setSelected(false);
        }
    }

    class ViewHolder {
        private View bg;
        private TextView item;

        /**
         * Selected chips get the rounded background and accent text colour; others get the plain
         * resource and white text.
         */
        public void setSelected(boolean isSelect) {
            if (isSelect) {
                bg.setBackgroundResource(R.drawable.bg_round_rect);
                item.setTextColor(Color.parseColor("#ff8833"));
            } else {
                bg.setBackgroundResource(2047344885);
                item.setTextColor(Color.WHITE);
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
     * Receives the line label and the quality label of each quality tap.
     */
    public interface OnLineQualitySelectListener {
        void onLineQualitySelect(String line, String quality);
    }

}
