/*
 * Displays one danmaku (barrage) setting as a labelled seek bar and saves the user's choice.
 * BarrageSetData holds a type key, a label and a seek index, and hands the index to an
 * IBarrageDataAdapter to get the real value and its display text. refreshView sets the bar's
 * maximum and position from the adapter and the index. Dragging updates the index and the value
 * label. Releasing the bar broadcasts the data and persists the index through
 * VideoBarrageSetHolder.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import z.td.component.bean.base.BaseBean;
import z.td.component.holder.base.BaseHolder;
import z.td.component.utils.LogUtil;

public class VideoBarrageSetItemHolder extends BaseHolder<VideoBarrageSetItemHolder.BarrageSetData> implements SeekBar.OnSeekBarChangeListener {


    /**
     * getDataSize is used as the SeekBar maximum, so valid indexes run from 0 to that size
     * inclusive, and the other two methods must accept every index in that range.
     */
    public static interface IBarrageDataAdapter<T> {
        /**
         * 进度对应实际的数据
         *
         * @param progress
         * @return
         */
        T getDataByProgress(int progress);

        /**
         * 根据进度获取数据的描述
         *
         * @param progress
         * @return
         */
        String getDataDescByProgress(int progress);

        /**
         * 数据总量
         *
         * @return
         */
        int getDataSize();
    }

    /**
     * The seek index is the only state that changes; type acts as the identity and desc is the row
     * label.
     */
    public static class BarrageSetData<T> extends BaseBean {

        private IBarrageDataAdapter<T> iBarrageDataAdapter;
        public String type;
        public String desc;
        /**
         * Seek position of the setting. The same number is stored in preferences and passed to the
         * adapter.
         */
        public int zdataIndex;

        public BarrageSetData(String type, String desc, int zdataIndex, IBarrageDataAdapter<T> iBarrageDataAdapter) {
            this.type = type;
            this.desc = desc;
            this.zdataIndex = zdataIndex;
            this.iBarrageDataAdapter = iBarrageDataAdapter;
        }

        /**
         * 返回实际数据
         *
         * @return
         */
        public T getRealValue() {
            return iBarrageDataAdapter.getDataByProgress(zdataIndex);
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return super.equals(obj);
            if (obj instanceof BarrageSetData) {
                // Two settings are equal when their type keys match, whatever their indexes are.
                return type.equals(((BarrageSetData) obj).type);
            } else {
                return super.equals(obj);
            }
        }

        @Override
        public String toString() {
            return "BarrageSetData{" +
                    "iBarrageDataAdapter=" + iBarrageDataAdapter +
                    ", type='" + type + '\'' +
                    ", desc='" + desc + '\'' +
                    ", zdataIndex=" + zdataIndex +
                    ", realValue=" + getRealValue() +
                    '}';
        }
    }

    private SeekBar sb_video_barrageset_seek;
    private TextView tv_video_barrageset_desc;
    private TextView tv_video_barrageset_values;

    public VideoBarrageSetItemHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {
        View view = inflateByLayoutId(R.layout.popup_video_barrage_setitem);

        sb_video_barrageset_seek = view.findViewById(R.id.sb_video_barrageset_seek);
        tv_video_barrageset_desc = view.findViewById(R.id.tv_video_barrageset_desc);
        tv_video_barrageset_values = view.findViewById(R.id.tv_video_barrageset_values);
        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();
        sb_video_barrageset_seek.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void refreshView() {
        BarrageSetData data = getData();
        tv_video_barrageset_desc.setText(data.desc);

        // Both conversions pass the number through unchanged, so the stored index equals the seek
        // position. Changing one mapping needs the inverse change in getRealData.
        sb_video_barrageset_seek.setMax(getProgressData(data.iBarrageDataAdapter.getDataSize()));
        sb_video_barrageset_seek.setProgress(getProgressData(data.zdataIndex));
        tv_video_barrageset_values.setText(data.iBarrageDataAdapter.getDataDescByProgress(data.zdataIndex));
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BarrageSetData data = getData();
        int realData = getRealData(seekBar.getProgress());
        // Only user drags write back into the data, so the setProgress call in refreshView just
        // refreshes the label.
        if (fromUser) {
            data.zdataIndex = realData;
        }
        tv_video_barrageset_values.setText(data.iBarrageDataAdapter.getDataDescByProgress(realData));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @SensorsDataInstrumented
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        BarrageSetData data = getData();
        LogUtil.$_sys(data.toString());
        VideoBarrageSetHolder.sendBroadcast(mContext, data);
        VideoBarrageSetHolder.writeBarrageSetData(data);
    }

    private static int getProgressData(int realData) {
        return realData;
    }

    private static int getRealData(int progressData) {
        return progressData;
    }
}
