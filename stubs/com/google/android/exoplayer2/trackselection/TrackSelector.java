// Stand-in for ExoPlayer 2's TrackSelector type, written from its callers in HorizonPreviewFragment (not from the maker's code).
package com.google.android.exoplayer2.trackselection;

/**
 * ExoPlayer's TrackSelector makes subclasses implement selectTracks; this one declares nothing.
 */
public abstract class TrackSelector {
}
