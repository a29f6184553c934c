// Stand-in for ExoPlayer 2's AdaptiveTrackSelection, written from its callers in HorizonPreviewFragment (not from the maker's code): MediaPlayer picks its own tracks, so this selects nothing.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {

        /**
         * The bandwidth meter is ignored, unlike in ExoPlayer.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
