// Stand-in for ExoPlayer 2's BandwidthMeter type, written from its callers in HorizonPreviewFragment (not from the maker's code).
package com.google.android.exoplayer2.upstream;

/**
 * Declares no getBitrateEstimate here, unlike ExoPlayer's BandwidthMeter.
 */
public interface BandwidthMeter {
}
