/*
 * Shows a string, held as the holder's data, in one TextView inflated from the video chat room
 * time-item layout.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;

import z.td.component.holder.base.BaseHolder;

public class VideoChatRoomTimeItemHolder extends BaseHolder<String> {
    private TextView textView;

    public VideoChatRoomTimeItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        // textView is set only in initView, so initView must run before this call or it throws a
        // NullPointerException.
        textView.setText(getData());
    }


    @Override
    protected View initView() {
        View rootView = inflateByLayoutId(R.layout.holder_video_chatroom_timeitem);
        textView = (TextView) rootView.findViewById(R.id.tv_video_chatroom_tiem);
        return rootView;
    }
}
