/*
 * Builds the danmaku (barrage) settings panel as five seek-bar rows: maximum number, speed,
 * transparency, font size and shadow. Each static factory pairs a type key and label with a
 * default seek index and an adapter that turns a seek index into a value, a label and a maximum
 * index. On refresh, each row's saved index is loaded from shared preferences before the row is
 * bound. The row holder later calls sendBroadcast and writeBarrageSetData, which share the same
 * "video.barrageset." + type key scheme as readBarrageSetData.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.it.xinsheng.app.video.R;

import java.util.ArrayList;
import java.util.List;

import z.td.component.constant.Broadcast;
import z.td.component.holder.base.BoxBaseHolder;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.SPUtils;

public class VideoBarrageSetHolder extends BoxBaseHolder {

    public static final String ACTION_RECIEVER_BARRAGE_SWITCH = "action_video_barrage_switch";
    /**
     * 视频设置，弹幕设置
     */
    public static final String ACTION_RECIEVER_BARRAGE_SETTING = "action_video_barrage_setting";
    /**
     * These type keys name each setting both in the preference key and in equality between
     * BarrageSetData objects.
     */
    public static final String TYPE_RECIEVER_BARRAGE_NUMBER_SETTING = "barrage_number";
    public static final String TYPE_RECIEVER_BARRAGE_SPEED_SETTING = "barrage_speed";
    public static final String TYPE_RECIEVER_BARRAGE_TRANSPARENT_SETTING = "barrage_transparent";
    public static final String TYPE_RECIEVER_BARRAGE_FONTSIZE_SETTING = "barrage_fontsize";
    public static final String TYPE_RECIEVER_BARRAGE_SHADOW_SETTING = "barrage_shadow";

    private LinearLayout ll_contain;

    public VideoBarrageSetHolder(Context context) {
        super(context);
    }

    @Override
    protected View initView() {

        View view = inflateByLayoutId(R.layout.popup_video_barrage_set);
        ll_contain = view.findViewById(R.id.ll_contain);
        return view;
    }

    @Override
    protected void refreshView() {
        super.refreshView();
        // Clearing first keeps repeated refreshes from stacking duplicate rows.
        ll_contain.removeAllViews();

        List<VideoBarrageSetItemHolder.BarrageSetData> itemHolders = new ArrayList<>();
        itemHolders.add(cBarrageNumberData());
        itemHolders.add(cBarrageSpeedData());
        itemHolders.add(cBarrageTransparentData());
        itemHolders.add(cBarrageFontsizeData());
        itemHolders.add(cBarrageShadowData());

        for (VideoBarrageSetItemHolder.BarrageSetData itemData : itemHolders) {
            //在这里修改当前列表的选中状态
            readBarrageSetData(itemData);
            VideoBarrageSetItemHolder itemHolder = new VideoBarrageSetItemHolder(mContext);
            ll_contain.addView(itemHolder.getRootView(), createLayoutParams());
            itemHolder.setData(itemData);
        }
    }

    private LinearLayout.LayoutParams createLayoutParams() {
        // A height of 0 with weight 1 gives each of the five rows an equal share of the
        // container's height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        layoutParams.weight = 1;
        return layoutParams;
    }


    /**
     * 获取弹幕数量
     *
     * @return
     */
    public static VideoBarrageSetItemHolder.BarrageSetData<Integer> cBarrageNumberData() {
        // Index 79 is both the default and the top of the seek range, and it means "unlimited",
        // stored as value 0. Indexes 0 to 78 map to counts 1 to 79, so index 10 gives 11.
        return new VideoBarrageSetItemHolder.BarrageSetData<Integer>(TYPE_RECIEVER_BARRAGE_NUMBER_SETTING,
                ResourceUtil.getString(R.string.vidoe_barrage_max_number), 79,
                new VideoBarrageSetItemHolder.IBarrageDataAdapter<Integer>() {
                    @Override
                    public Integer getDataByProgress(int progress) {
                        return progress == 79 ? 0 : progress + 1;
                    }

                    @Override
                    public String getDataDescByProgress(int progress) {
                        return progress == 79 ? ResourceUtil.getString(R.string.video_barrage_unit_unlimited) : (progress + 1) + "";
                    }

                    @Override
                    public int getDataSize() {
                        return 79;
                    }
                });
    }

    /**
     * 获取弹幕速度
     *
     * @return
     */
    public static VideoBarrageSetItemHolder.BarrageSetData<Float> cBarrageSpeedData() {
        // The default index 3 gives 0.7 + 0.3 = 1.0. The range 0 to 6 covers values 0.7 to 1.3,
        // while the labels read 4 to 10 with the seconds unit, so index 3 is shown as 7.
        return new VideoBarrageSetItemHolder.BarrageSetData<Float>(TYPE_RECIEVER_BARRAGE_SPEED_SETTING,
                ResourceUtil.getString(R.string.video_barrage_speed), 3,
                new VideoBarrageSetItemHolder.IBarrageDataAdapter<Float>() {
                    @Override
                    public Float getDataByProgress(int progress) {
                        return 0.7f + progress * 0.1f;
                    }

                    @Override
                    public String getDataDescByProgress(int progress) {
                        return (progress + 4) + ResourceUtil.getString(R.string.video_barrage_unit_sec);
                    }

                    @Override
                    public int getDataSize() {
                        return 6;
                    }
                });
    }

    /**
     * 获取弹幕透明度
     *
     * @return
     */
    public static VideoBarrageSetItemHolder.BarrageSetData<Float> cBarrageTransparentData() {
        // The default 100 gives 1.0 and "100%". Each index step adds 0.01, so 50 gives 0.5 and
        // "50%".
        return new VideoBarrageSetItemHolder.BarrageSetData<Float>(TYPE_RECIEVER_BARRAGE_TRANSPARENT_SETTING,
                ResourceUtil.getString(R.string.video_barrage_transparent), 100,
                new VideoBarrageSetItemHolder.IBarrageDataAdapter<Float>() {
                    @Override
                    public Float getDataByProgress(int progress) {
                        return progress * 0.01f;
                    }

                    @Override
                    public String getDataDescByProgress(int progress) {
                        return progress + "%";
                    }

                    @Override
                    public int getDataSize() {
                        return 100;
                    }
                });
    }

    /**
     * 获取弹幕字体大小
     *
     * @return
     */
    public static VideoBarrageSetItemHolder.BarrageSetData<Float> cBarrageFontsizeData() {
        //字体大小，默认大小1.0f
        return new VideoBarrageSetItemHolder.BarrageSetData<Float>(TYPE_RECIEVER_BARRAGE_FONTSIZE_SETTING,
                ResourceUtil.getString(R.string.video_barrage_font_size), 5,
                new VideoBarrageSetItemHolder.IBarrageDataAdapter<Float>() {
                    @Override
                    public Float getDataByProgress(int progress) {
                        return 0.5f + progress * 0.1f;
                    }

                    @Override
                    public String getDataDescByProgress(int progress) {
                        return (int) ((0.5f + progress * 0.1f) * 1000) * 1.0 / 1000 + ResourceUtil.getString(R.string.video_barrage_unit_double);
                    }

                    @Override
                    public int getDataSize() {
                        return 15;
                    }
                });
    }

    /**
     * 获取弹幕阴影设置
     *
     * @return
     */
    public static VideoBarrageSetItemHolder.BarrageSetData<Float> cBarrageShadowData() {
        // The default index 0 gives 2.8, and the range 0 to 15 reaches 4.3. The label uses the
        // same three-decimal truncation plus " px".
        return new VideoBarrageSetItemHolder.BarrageSetData<Float>(TYPE_RECIEVER_BARRAGE_SHADOW_SETTING,
                ResourceUtil.getString(R.string.video_barrage_shadow), 0,
                new VideoBarrageSetItemHolder.IBarrageDataAdapter<Float>() {
                    @Override
                    public Float getDataByProgress(int progress) {
                        return 2.8f + progress * 0.1f;
                    }

                    @Override
                    public String getDataDescByProgress(int progress) {
                        return (int) ((2.8f + progress * 0.1f) * 1000) * 1.0 / 1000 + " px";
                    }

                    @Override
                    public int getDataSize() {
                        return 15;
                    }
                });
    }


    /**
     * Sends the whole data object under the "zdata" extra with the settings action, so a receiver
     * can tell the setting apart by type and read its value with getRealValue.
     */
    public static void sendBroadcast(Context context, VideoBarrageSetItemHolder.BarrageSetData iData) {
        Intent intent = new Intent(ACTION_RECIEVER_BARRAGE_SETTING);
        intent.putExtra("zdata", iData);
        Broadcast.send2(intent);
    }

    public static void writeBarrageSetData(VideoBarrageSetItemHolder.BarrageSetData iData) {
        // Only the index is persisted; the value is recomputed from the adapter when it is read,
        // so changing an adapter's mapping changes what a saved index means.
        SPUtils.putInt("com.huawei.setting", "video.barrageset." + iData.type, iData.zdataIndex);
    }

    public static VideoBarrageSetItemHolder.BarrageSetData readBarrageSetData(VideoBarrageSetItemHolder.BarrageSetData iData) {
        // The object's current index is the fallback, so a missing key leaves the factory default
        // in place. The same object is changed and returned.
        iData.zdataIndex = SPUtils.getInt("com.huawei.setting", "video.barrageset." + iData.type, iData.zdataIndex);
        return iData;
    }
}
