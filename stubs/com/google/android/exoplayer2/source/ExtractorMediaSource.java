// Stand-in for ExoPlayer 2's ExtractorMediaSource, written from its callers in HorizonPreviewFragment (not from the maker's code): names the media that SimpleExoPlayer hands to MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    private final Uri mUri;

    private ExtractorMediaSource(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public static final class Factory {

        /** MediaPlayer reads the media itself, so the data source factory is not needed. */
        public Factory(DataSource.Factory dataSourceFactory) {
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(uri);
        }
    }
}
