// Stand-in for ExoPlayer 2's DefaultBandwidthMeter, written from its callers in HorizonPreviewFragment (not from the maker's code): the stand-in player plays local files and measures nothing.
package com.google.android.exoplayer2.upstream;

/**
 * This implements only BandwidthMeter; ExoPlayer's is also a TransferListener.
 */
public final class DefaultBandwidthMeter implements BandwidthMeter {
}
