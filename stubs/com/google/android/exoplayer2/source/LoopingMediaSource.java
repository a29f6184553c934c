// Stand-in for ExoPlayer 2's LoopingMediaSource, written from its callers in HorizonPreviewFragment (not from the maker's code): marks its child for endless looping.
package com.google.android.exoplayer2.source;

public final class LoopingMediaSource implements MediaSource {

    private final MediaSource mChild;

    public LoopingMediaSource(MediaSource childSource) {
        mChild = childSource;
    }

    public MediaSource getChild() {
        return mChild;
    }
}
