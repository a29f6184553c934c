// Stand-in for ExoPlayer 2's SimpleExoPlayer, written from its callers in HorizonPreviewFragment (not from the maker's code): hands playback, looping and volume on to android.media.MediaPlayer and reports its states to the listeners; it renders no picture.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.LoopingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    private static final String TAG = "SimpleExoPlayer";

    private final Context mContext;
    private final List<EventListener> mListeners = new CopyOnWriteArrayList<>();
    private MediaPlayer mMediaPlayer;
    private int mState = STATE_IDLE;
    private boolean mPlayWhenReady;
    private float mVolume = 1f;

    SimpleExoPlayer(Context context) {
        mContext = context;
    }

    /** Opens the source's file; a LoopingMediaSource plays it over and over. */
    public void prepare(MediaSource source) {
        releaseMediaPlayer();
        boolean looping = source instanceof LoopingMediaSource;
        // Any source other than an ExtractorMediaSource, alone or wrapped once in a
        // LoopingMediaSource, throws ClassCastException here, while ExoPlayer accepts any
        // MediaSource.
        Uri uri = ((ExtractorMediaSource) (looping ? ((LoopingMediaSource) source).getChild() : source)).getUri();
        MediaPlayer mp = new MediaPlayer();
        mMediaPlayer = mp;
        mp.setOnPreparedListener(p -> {
            if (p == mMediaPlayer) {
                if (mPlayWhenReady) {
                    p.start();
                }
                setState(STATE_READY);
            }
        });
        mp.setOnCompletionListener(p -> {
            if (p == mMediaPlayer && !p.isLooping()) {
                setState(STATE_ENDED);
            }
        });
        // An error is only logged and the state goes back to STATE_IDLE; ExoPlayer also reports
        // errors through onPlayerError.
        mp.setOnErrorListener((p, what, extra) -> {
            Log.w(TAG, "playback error " + what + "/" + extra + " on " + uri);
            if (p == mMediaPlayer) {
                releaseMediaPlayer();
                setState(STATE_IDLE);
            }
            return true;
        });
        try {
            mp.setDataSource(mContext, uri);
            mp.setLooping(looping);
            mp.setVolume(mVolume, mVolume);
            setState(STATE_BUFFERING);
            mp.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open " + uri, e);
            releaseMediaPlayer();
            setState(STATE_IDLE);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (mPlayWhenReady == playWhenReady) {
            return;
        }
        mPlayWhenReady = playWhenReady;
        if (mState == STATE_READY) {
            if (playWhenReady) {
                mMediaPlayer.start();
            } else {
                mMediaPlayer.pause();
            }
        }
        setState(mState);
    }

    @Override
    public boolean getPlayWhenReady() {
        return mPlayWhenReady;
    }

    @Override
    public int getPlaybackState() {
        return mState;
    }

    public float getVolume() {
        return mVolume;
    }

    public void setVolume(float volume) {
        mVolume = volume;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        mListeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void stop() {
        releaseMediaPlayer();
        setState(STATE_IDLE);
    }

    @Override
    public void release() {
        releaseMediaPlayer();
        mListeners.clear();
        mState = STATE_IDLE;
    }

    private void releaseMediaPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void setState(int state) {
        mState = state;
        for (EventListener listener : mListeners) {
            listener.onPlayerStateChanged(mPlayWhenReady, state);
        }
    }
}
