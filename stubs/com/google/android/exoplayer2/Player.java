// Stand-in for ExoPlayer 2's Player interface, written from its callers in HorizonPreviewFragment (not from the maker's code).
package com.google.android.exoplayer2;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    int getPlaybackState();

    void stop();

    void release();

    /**
     * Only this state callback exists here; ExoPlayer's listener also has others, such as
     * onPlayerError.
     */
    interface EventListener {
        /** Called on every change of the state or of playWhenReady. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }
    }
}
