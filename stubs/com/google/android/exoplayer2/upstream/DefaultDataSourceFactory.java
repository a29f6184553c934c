// Stand-in for ExoPlayer 2's DefaultDataSourceFactory, written from its callers in HorizonPreviewFragment (not from the maker's code): MediaPlayer reads the media itself, so this opens nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    /**
     * All three arguments are ignored; ExoPlayer's keeps them and uses the user agent for its HTTP
     * requests.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
    }
}
