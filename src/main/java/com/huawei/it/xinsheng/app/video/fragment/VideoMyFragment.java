/*
 * Shows the video "my" page as a one-column grid of three fixed entries: watch history, my videos
 * and favorites. initContentView inflates the layout and creates the adapter, initViewData fills
 * the item list and attaches the adapter, and initViewListener hands the adapter a click listener.
 * Each row holder forwards taps to that listener with its adapter position. The listener opens a
 * different screen for each position. The order of the items in initDatas must match the cases in
 * ItemClickListener.
 */
package com.huawei.it.xinsheng.app.video.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.base.AppBaseFragment;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.ActivitySkipUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import z.td.component.utils.ResourceUtil;

public class VideoMyFragment extends AppBaseFragment {

    /**
     * Updated by initDayOrNight; rows are bound with fixed colours whatever this value is.
     */
    private boolean isDay = true;

    /**
     * 我的界面的图片和文本
     */
    public static class ItemBean {

        private int imgResId;
        private String showName;

        public ItemBean(int imgResId, String name) {
            this.imgResId = imgResId;
            this.showName = name;
        }

        public int getImgResId() {
            return imgResId;
        }

        public String getShowName() {
            return showName;
        }

    }

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static VideoMyFragment newInstance(){
        Bundle args = new Bundle();
        VideoMyFragment fragment = new VideoMyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private RecyclerView rvMain;
    private VideoMyAdapter adapter;
    private List<ItemBean> itemBeens = new ArrayList<>();
    @Override
    protected View initContentView(Bundle savedInstanceState) {
        View viewRoot =inflate(R.layout.video_my_list);
        rvMain = viewRoot.findViewById(R.id.rv_main);
        // One span with every item taking one span gives a single vertical column.
        GridLayoutManager gdManager = new GridLayoutManager(getActivityZ(),1, GridLayoutManager.VERTICAL,false);
        gdManager.setSpanSizeLookup(new MyLookUp());
        adapter = new VideoMyAdapter(getActivityZ());
        rvMain.setLayoutManager(gdManager);
        return viewRoot;
    }

    @Override
    protected void performPv() {
    }

    @Override
    protected void initViewData() {
        // Fills the list before the adapter is attached, so the first layout already shows the
        // three rows.
        initDatas();//初始化item的数据源
        rvMain.setAdapter(adapter);
    }

    @Override
    protected void initViewListener() {
        adapter.setOnItemClickListener(new ItemClickListener());//item的监听
    }

    private class ItemClickListener implements VideoMyFragment.OnItemClickListener {
        @Override
        public void onItemClick(VideoMyFragment.VideoMyHolder item, int itemPosition) {
            // Positions follow the order built in initDatas; a holder with no adapter position
            // (-1) falls to default and does nothing.
            switch (itemPosition) {//item中分类处理
                //观看历史
                case 0:
                    ActivitySkipUtils.videoHistoryActivitySkip(getActivityZ());
                    break;
                //我的视频
                case 1:
                    ActivitySkipUtils.uploadVideoListActivitySkip(getActivityZ(),"");
                    break;
                //我的收藏
                case 2:
                    ActivitySkipUtils.collectsActivitySkip(getActivityZ(),"video");
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void initDayOrNight(boolean day, boolean isBroadcast) {
        // Rebinding every row reapplies the colours set in setContent.
        this.isDay = day;
        adapter.notifyDataSetChanged();
    }

    /**
     * 我的item数据源
     */
    private void initDatas() {
        // Filled only when empty, so rebuilding the view does not add the entries a second time.
        if (itemBeens.isEmpty()) {
            itemBeens.addAll(Arrays.asList(
                    new ItemBean(R.drawable.video_my_history, ResourceUtil.getString(R.string.str_video_history)),//观看历史，用户已观看是视频
                    new ItemBean(R.drawable.video_my_first, ResourceUtil.getString(R.string.str_video_my_videos)),
                    new ItemBean(R.drawable.video_my_later, ResourceUtil.getString(R.string.str_video_favorites))));
        }
    }

    //网格布局参数实现类
    private class MyLookUp extends GridLayoutManager.SpanSizeLookup {
        @Override
        public int getSpanSize(int position) {
            return 1;
        }
    }

    /**
     * Receives the tapped holder and its adapter position.
     */
    public interface OnItemClickListener {
        void onItemClick(VideoMyFragment.VideoMyHolder item, int itemPosition);
    }

    private class VideoMyAdapter extends RecyclerView.Adapter<VideoMyFragment.VideoMyHolder> {
        private OnItemClickListener onItemClickListener;

        public VideoMyAdapter(Context context) {
        }

        @Override
        public VideoMyFragment.VideoMyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewItem = ResourceUtil.inflate(VideoMyFragment.this.getContext(), R.layout.video_my_item, parent, false);
            return new VideoMyFragment.VideoMyHolder(viewItem, this);
        }

        @Override
        public void onBindViewHolder(VideoMyFragment.VideoMyHolder holder, int position) {
            // Positions come from itemBeens, the list the fragment fills, so the adapter holds no
            // data of its own.
            VideoMyFragment.ItemBean aBean = itemBeens.get(position);
            holder.setContent(aBean);
        }

        @Override
        public int getItemCount() {
            return itemBeens.size();
        }

        /**
         * 获取Item回调
         *
         * @return listener
         */
        public OnItemClickListener getOnItemClickListener() {
            return onItemClickListener;
        }

        /**
         * 设置监听
         *
         * @param onItemClickListener listener
         */
        public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
            this.onItemClickListener = onItemClickListener;
        }


    }

    /**
     * Inner class so that it can reach the fragment; it keeps its adapter to look up the click
     * listener at tap time.
     */
    private class VideoMyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivHead;
        private TextView tvName;
        private View gap1;
        private VideoMyAdapter adapter;

        public VideoMyHolder(View itemView, VideoMyAdapter adapter) {
            super(itemView);
            itemView.setOnClickListener(this);//item的监听
            this.adapter = adapter;
            ivHead = itemView.findViewById(R.id.iv_Head);
            tvName = itemView.findViewById(R.id.tv_videomy_name);
            gap1 = itemView.findViewById(R.id.gap1);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            // The listener is fetched at click time, so one set after the holder was created is
            // still used.
            OnItemClickListener listener = adapter.getOnItemClickListener();
            if (listener != null) {
                //绑定位置，item对象
                listener.onItemClick(VideoMyHolder.this, getAdapterPosition());
            }
        }

        /**
         * 内容设置
         *
         * @param itemBean item
         */
        public void setContent(VideoMyFragment.ItemBean itemBean) {
            // Zero means no image, and the image view is then left as it is.
            if (itemBean.getImgResId() != 0)
                ivHead.setImageResource(itemBean.getImgResId());
            tvName.setText(itemBean.getShowName());
            // Text and divider colours come from fixed resources on every bind.
            tvName.setTextColor(itemView.getResources().getColor(R.color.video_con_one));
            gap1.setBackgroundColor(itemView.getResources().getColor(R.color.video_con_five));
        }
    }
}
