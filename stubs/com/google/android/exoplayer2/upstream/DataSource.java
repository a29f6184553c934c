// Stand-in for ExoPlayer 2's DataSource type, written from its callers in HorizonPreviewFragment (not from the maker's code).
package com.google.android.exoplayer2.upstream;

/**
 * Declares no open, read or close here, unlike ExoPlayer's DataSource.
 */
public interface DataSource {

    interface Factory {
    }
}
