// Stand-in for ExoPlayer 2's SimpleExoPlayerView, written from its callers in HorizonPreviewFragment (not from the maker's code): a plain FrameLayout that holds its player; it shows no picture and no controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

public class SimpleExoPlayerView extends FrameLayout {

    private SimpleExoPlayer mPlayer;

    public SimpleExoPlayerView(Context context) {
        super(context);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(SimpleExoPlayer player) {
        // This only keeps the player; ExoPlayer's also hands the player its video surface and the
        // controller.
        mPlayer = player;
    }

    public Player getPlayer() {
        return mPlayer;
    }

    /** No picture is drawn, so there is nothing to resize. */
    public void setResizeMode(int resizeMode) {
    }

    /** The stand-in has no playback controls. */
    public void setUseController(boolean useController) {
    }
}
