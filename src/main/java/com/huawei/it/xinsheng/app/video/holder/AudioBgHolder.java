/*
 * Audio-mode overlay made of a background image and an animated icon inside one container. The
 * overlay starts hidden. show and hide change the container's visibility and start or stop the
 * icon animation together, while animaStart and animaStop drive the animation alone. setBgUrl
 * loads the background through the image engine.
 */
package com.huawei.it.xinsheng.app.video.holder;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.huawei.it.xinsheng.app.video.R;

import z.td.component.holder.base.BoxBaseHolder;
import z.td.component.manager.image.engine.ImageEngine;

public class AudioBgHolder extends BoxBaseHolder {

    private FrameLayout fl_contain;
    private ImageView audio_bg,audio_icon;

    public AudioBgHolder(Context mContext) {
        super(mContext);
    }

    @Override
    protected View initView() {
        View view = inflateByLayoutId(R.layout.holder_audio);
        fl_contain=view.findViewById(R.id.fl_contain);
        audio_bg=view.findViewById(R.id.audio_bg);
        audio_icon=view.findViewById(R.id.audio_icon);
        // Runs only after all three views are found, so the overlay starts gone with its animation
        // stopped.
        hide();
        return view;
    }

    public void hide(){
        fl_contain.setVisibility(View.GONE);
        // The cast assumes the icon's background in the layout is an AnimationDrawable; any other
        // drawable throws ClassCastException here and in every method below.
        AnimationDrawable ad=(AnimationDrawable)audio_icon.getBackground();
        ad.stop();
    }
    public void show(){
        fl_contain.setVisibility(View.VISIBLE);
        AnimationDrawable ad=(AnimationDrawable)audio_icon.getBackground();
        ad.start();
    }
    public void animaStart(){
        AnimationDrawable ad=(AnimationDrawable)audio_icon.getBackground();
        ad.start();
    }
    public void animaStop(){
        AnimationDrawable ad=(AnimationDrawable)audio_icon.getBackground();
        ad.stop();
    }
    public void setBgUrl(String url){
        ImageEngine.get().displayImage(mContext,audio_bg,url);
    }
}
