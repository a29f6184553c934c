/*
 * Binds a list of video items to adapter rows, each showing a thumbnail, a title with an optional
 * flag icon, and play and comment counts. Rows are inflated once with their child views cached in
 * a ViewHodler tag, then rebound for each position. The title text size is read from a dimension
 * resource and scaled by the screen density and width captured in the constructor, shrinking the
 * text on screens denser than 2.
 */
package com.huawei.it.xinsheng.app.video.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.lib.publics.publics.base.ScreenManager;
import com.huawei.it.xinsheng.lib.publics.publics.xsutils.XsViewUtil;
import com.huawei.it.xinsheng.lib.publics.video.bean.VideoItemObj;

import java.util.List;

import z.td.component.manager.image.engine.ImageEngine;
import z.td.component.utils.ResourceUtil;

public class VideoListAdapter extends BaseAdapter {

    private Context context; // 上下文对象
    private List<VideoItemObj> videoList; // 视频列表
    private float density; // 屏幕密度
    private float widthPixel; // 屏幕宽度
    private boolean isDay;
    public void setDisMode(boolean isday) {
        this.isDay = isday;
    }
    // 构造函数
    public VideoListAdapter(Context context, List<VideoItemObj> videoList, String selTagKey) {
        this.context = context;
        this.videoList = videoList;
        // Density and width are read once here, so the size scaling in getView reflects the screen
        // at construction time.
        density = ScreenManager.getDensity(context);
        widthPixel = ScreenManager.getWidth(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
        return videoList == null ? 0 : videoList.size();
    }

    @Override
    public Object getItem(int position) {
        return videoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // Child views are looked up only when a row is first inflated; a recycled row takes its
        // cached holder from the tag.
        if (convertView == null) {
            convertView = ResourceUtil.inflate(context, R.layout.liste_video_main_item);
            viewHodler = new ViewHodler();
            viewHodler.rly_bottom_view = (RelativeLayout) convertView.findViewById(R.id.rly_bottom_view);
            viewHodler.img_pic_url = (ImageView) convertView.findViewById(R.id.img_pic_url);
            viewHodler.tv_title = (TextView) convertView.findViewById(R.id.textView_title);
            viewHodler.tv_playCount = (TextView) convertView
                    .findViewById(R.id.textView_play_count);
            viewHodler.tv_reviewCount = (TextView) convertView
                    .findViewById(R.id.textView_review_count);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // An item whose isOpen is "1" passes 0 as its flag, any other value passes a flag icon
        // resource to be appended to the title; getIsOpen must not return null here.
        viewHodler.tv_title.setText(XsViewUtil.appenXsTitleFlagIcon(context, videoList.get(position).getTitle(), viewHodler.tv_title, new int[]{videoList.get(position).getIsOpen().equals("1") ? 0: 2046952459}));
        viewHodler.tv_playCount.setText(videoList.get(position).getWatchNum());
        viewHodler.tv_reviewCount.setText(videoList.get(position).getCmtNum());
        float titleSize = context.getResources()
                                .getDimension(2047213730); // 标题字体大小
        float size_adv = 0;
        // On 1080-pixel-wide screens denser than 2 the shrunk size gets 10 pixels back: density 3
        // gives size_adv 1, so a 30 px title becomes 30 - 30 * 1 / 3 + 10 = 30 px.
        if (widthPixel == 1080) {
            if (density > 2) {
                size_adv = density - 2;
                titleSize = titleSize - titleSize * size_adv / density + 10;
            } else if (density < 2) {
                titleSize = titleSize + titleSize * size_adv / density;
            }
        } else {
            // On other widths only the shrink applies: density 3 turns 30 px into 30 - 10 = 20 px,
            // and density 2 or below keeps the resource size.
            if (density > 2) {
                size_adv = density - 2;
                titleSize = titleSize - titleSize * size_adv / density;
            }
        }
        // The computed size is in pixels, so it is applied with COMPLEX_UNIT_PX rather than scaled
        // units.
        viewHodler.tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        String uri = videoList.get(position).getSmallImgId();
        ImageEngine.get().displayImage(context, viewHodler.img_pic_url, uri, 2046952875, 2046952875);
        // The same two background drawables are set on every bind, behind the thumbnail and behind
        // the bottom bar.
        viewHodler.img_pic_url.setBackgroundResource(R.drawable.xinsheng_new_video_item_up_bg);
        viewHodler.rly_bottom_view.setBackgroundResource(R.drawable.xinsheng_new_video_item_down_bg);
        return convertView;
    }

    static class ViewHodler {
        RelativeLayout rly_bottom_view;
        ImageView img_pic_url;
        TextView tv_title;
        TextView tv_playCount;
        TextView tv_reviewCount;
    }
}
