// Stand-in for ExoPlayer 2's TrackSelection type, written from its callers in HorizonPreviewFragment (not from the maker's code).
package com.google.android.exoplayer2.trackselection;

/**
 * Declares no methods here, unlike ExoPlayer's TrackSelection, which reports the selected tracks.
 */
public interface TrackSelection {

    interface Factory {
    }
}
