/*
 * Draws one chat row with a nickname view and a message view. The bound item writes into each view
 * itself, and the holder only decides what happens when that write reports false. Timing marks
 * tagged with this holder's hash code bracket both steps.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.interfaces.IVideoChatRoomItemable;

import z.td.component.holder.base.BaseHolder;
import z.td.component.utils.LogUtil;

public class VideoChatRoomItemHolder extends BaseHolder<IVideoChatRoomItemable> {


    private TextView tv_video_chatroom_nick;
    private TextView tv_video_chatroom_msg;

    public VideoChatRoomItemHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        LogUtil.$_sys_time("VideoChatRoomItemHolder_refreshView","startNick_"+hashCode());
        IVideoChatRoomItemable data = getData();
        // On true the view is made visible. On false only its text is cleared, and the visibility
        // is left as it was.
        if (data.zsetNickname(mContext, tv_video_chatroom_nick)) {
            tv_video_chatroom_nick.setVisibility(View.VISIBLE);
        } else {
            tv_video_chatroom_nick.setText("");
        }
        LogUtil.$_sys_time("VideoChatRoomItemHolder_refreshView","startMessage_"+hashCode());
        // Same rule as the nickname, applied to the message view.
        if (data.zsetChatMessage(mContext, tv_video_chatroom_msg)) {
            tv_video_chatroom_msg.setVisibility(View.VISIBLE);
        } else {
            tv_video_chatroom_msg.setText("");
        }
        LogUtil.$_sys_time("VideoChatRoomItemHolder_refreshView","end_"+hashCode());
    }

    @Override
    protected View initView() {
        View rootView = inflateByLayoutId(R.layout.holder_video_chatroom_item);
        tv_video_chatroom_nick = (TextView) rootView.findViewById(R.id.tv_video_chatroom_nick);
        tv_video_chatroom_msg = (TextView) rootView.findViewById(R.id.tv_video_chatroom_msg);
        return rootView;
    }

}
