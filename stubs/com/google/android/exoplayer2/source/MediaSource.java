// Stand-in for ExoPlayer 2's MediaSource type, written from its callers in HorizonPreviewFragment (not from the maker's code).
package com.google.android.exoplayer2.source;

/**
 * Empty in this stub, while ExoPlayer's MediaSource declares methods.
 */
public interface MediaSource {
}
