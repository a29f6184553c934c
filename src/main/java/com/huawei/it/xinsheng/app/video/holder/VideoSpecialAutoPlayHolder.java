/*
 * Shows a row with a switch for auto-playing the next video and a label with the number of videos
 * in the bound list. The switch state is stored as a shared-preferences boolean through the static
 * isVodVideoAutoPlay and setVodVideoAutoPlay, which VideoSpecialInfoHolder also reads, so the
 * setting outlives this view. refreshView loads the stored value into the switch, and OnChanged
 * saves each toggle straight away.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.it.xinsheng.app.video.R;
import com.huawei.it.xinsheng.app.video.bean.interfaces.IVideoListItemable;
import com.huawei.it.xinsheng.lib.widget.interfaces.OnChangedListener;
import com.huawei.it.xinsheng.lib.widget.switchbutton.SlipButton;

import z.td.component.holder.base.BaseHolder;
import z.td.component.utils.ResourceUtil;
import z.td.component.utils.SPUtils;

public class VideoSpecialAutoPlayHolder extends BaseHolder<IVideoListItemable> implements OnChangedListener {

    public VideoSpecialAutoPlayHolder(Context context) {
        super(context);
    }

    @Override
    protected void refreshView() {
        IVideoListItemable data = getData();
        // Each refresh resets the switch from storage rather than keeping whatever state it showed
        // on screen.
        swb_autoplay_switch.setChangeState(isVodVideoAutoPlay());
        // The count is the size of zgetVideoList, so a list of 8 videos shows the str_video_count
        // text formatted with 8.
        tv_autoplay_videocount.setText(ResourceUtil.getString(R.string.str_video_count, data.zgetVideoList().size()));
    }


    private TextView tv_autoplay_videocount;
    private SlipButton swb_autoplay_switch;

    protected View initView() {
        View view = inflateByLayoutId(R.layout.holder_video_special_autoplay);
        tv_autoplay_videocount = view.findViewById(R.id.tv_autoplay_videocount);
        swb_autoplay_switch = view.findViewById(R.id.swb_autoplay_switch);
        return view;
    }

    @Override
    protected void initListener() {
        super.initListener();
        swb_autoplay_switch.setOnChangedListener(this);
    }

    @Override
    public void OnChanged(boolean checkState) {
        setVodVideoAutoPlay(checkState);
    }


    public static boolean isVodVideoAutoPlay() {
        // The stored value defaults to true, so autoplay stays on until the user turns it off.
        return SPUtils.getBoolean("com.huawei.setting", "Video.vodvido.autoplay", true);
    }

    public static void setVodVideoAutoPlay(Boolean isAutoPlay) {
        SPUtils.putBoolean("com.huawei.setting", "Video.vodvido.autoplay", isAutoPlay);
    }

}
