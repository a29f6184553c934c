/*
 * Represents one scheduled live broadcast in a list: cover image, title, start time, status and
 * subscription flag. It binds these to the views of VideoLiveListItemHolder. Status and
 * subscription are integer codes; zsetButton reads both to choose the button label, and
 * toggleSubscribed flips the flag locally.
 */
package com.huawei.it.xinsheng.app.video.bean;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.holder.VideoLiveListItemHolder;
import com.huawei.it.xinsheng.lib.publics.widget.scale.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

import z.td.component.bean.base.BaseBean;
import z.td.component.manager.image.engine.ImageEngine;
import z.td.component.utils.ResourceUtil;

public class VideoLiveListItemBean extends BaseBean implements VideoLiveListItemHolder.IVideoListItemAble {
    private static final long serialVersionUID = 8640199562984289694L;
    public int id;
    public int channelId;
    public String waitImage;
    public String title;  //标题
    public String historyVideo;    //历史id
    public String startTime;  //开始时间
    public int status; //1：待开播，2：正在直播，3：已停播
    public int subscribed;   //1已预约,0没有预约


    public void toggleSubscribed() {
        // Any value other than 1 becomes 1; e.g. 0 becomes 1, 1 becomes 0 and 5 becomes 1.
        subscribed = 1 == subscribed ? 0 : 1;
    }

    public boolean hasSubscribed() {
        return subscribed == 1;
    }

    public boolean isLiveNotStart() {
        return status == 1;
    }

    public boolean isLiveEnd() {
        return status == 3;
    }

    @Override
    public void zsetImage(Context context, ScaleImageView scaleImageView) {
        // Loads the waitImage URL through the shared ImageEngine.
        ImageEngine.get().displayImage(context, scaleImageView, waitImage);
    }

    @Override
    public void zsetTitle(TextView textView) {
        textView.setText(title);
    }

    @Override
    public void zsetStatus(Button statusBtn) {
    }

    @Override
    public void zsetButton(TextView statusButton) {
        // Status 1 shows a label that depends on subscribed. Statuses 2 and 3 show fixed labels,
        // and any other status leaves the button's visibility and text unchanged.
        if (1 == status) {
            statusButton.setVisibility(View.VISIBLE);
            if (1 == subscribed) {
                statusButton.setText(ResourceUtil.getString(2047149185));
            } else {
                statusButton.setText(ResourceUtil.getString(2047149184));
            }
        } else if (2 == status) {
            statusButton.setVisibility(View.VISIBLE);
            statusButton.setText(ResourceUtil.getString(2047149181));
        } else if (3 == status) {
            statusButton.setVisibility(View.VISIBLE);
            statusButton.setText(ResourceUtil.getString(2047149183));
        }


    }

    @Override
    public String zgetTime() {
        // The start time string is returned as received.
        return startTime;
    }


    public static class VideoLiveListBean extends BaseBean {
        private static final long serialVersionUID = 5441551405098318185L;
        /**
         * Starts empty and is replaced when the parsed payload supplies results.
         */
        public List<VideoLiveListItemBean> result = new ArrayList<>(0);
    }
}
