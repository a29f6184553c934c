// Stand-in for the WeLive player SDK's types, written from its callers (not from the maker's code): the enums and the listener that WeLiveView reports through.
package com.huawei.works.welive;

public final class WeLive {

    private WeLive() {
    }

    public enum VIDEO_TYPE { LIVE, LIVE_AUDIO, VOD, VOD_AUDIO }

    public enum RATIO { VIDEO_RATIO_FIT_PARENT }

    public enum DECODE { }

    public enum RENDER { }

    /** For VIDEO_SIZE_CHANGED the int is the width and the extra the height (Integer). */
    public enum State { PREPARED, COMPLETED, VIDEO_SIZE_CHANGED, SEEK_END }

    public enum Info { BUFFERING_START, BUFFERING_PERCENT, BUFFERING_END }

    public enum Error { IOERROR, PREPARE_TIMEOUT, READ_FRAME_TIMEOUT, UNKNOWN }

    /** Everything WeLiveView reports; called on the main thread. */
    public interface OnPlayListener {
        void onRatioChanged(RATIO ratio);

        void onDecodeChanged(DECODE decode);

        void onRenderChanged(RENDER render);

        void onCurrentTime(int position, int duration);

        void onPlayerStateChanged(State state, int resId, Object extra);

        void onPlayerInfo(Info info, int resId, Object extra);

        void onPlayerError(Error error, int resId, Object extra);
    }
}
