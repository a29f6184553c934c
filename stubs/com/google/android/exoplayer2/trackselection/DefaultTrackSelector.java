// Stand-in for ExoPlayer 2's DefaultTrackSelector, written from its callers in HorizonPreviewFragment (not from the maker's code): MediaPlayer picks its own tracks, so this selects nothing.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    /**
     * The factory is ignored, unlike in ExoPlayer.
     */
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
