// Stand-in for ExoPlayer 2's ExoPlayerFactory, written from its callers in HorizonPreviewFragment (not from the maker's code).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** The stand-in plays through android.media.MediaPlayer, which picks its own tracks. */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // The track selector is ignored here, unlike ExoPlayer, which uses it.
        return new SimpleExoPlayer(context);
    }
}
