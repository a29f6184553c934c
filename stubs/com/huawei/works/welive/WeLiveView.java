// Stand-in for the WeLive player SDK's view, written from its callers (not from the maker's code): a plain View that renders nothing; it opens the stream (StreamProbe), then its own clock and state machine answer play/pause/seek/position and report through WeLive.OnPlayListener on the main thread.
package com.huawei.works.welive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

public class WeLiveView extends View {

    private static final int IDLE = 0;
    private static final int PREPARING = 1;
    private static final int PREPARED = 2;
    private static final int PLAYING = 3;
    private static final int PAUSED = 4;
    private static final int COMPLETED = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mCompletion = this::complete;
    private WeLive.OnPlayListener mListener;
    private Map<String, String> mCookies = new HashMap<>();
    private WeLive.VIDEO_TYPE mVideoType = WeLive.VIDEO_TYPE.VOD;
    /** Bumped by every new path and teardown, so answers for an older stream are dropped. */
    private int mGeneration;
    private int mState = IDLE;
    private boolean mResumePlay;
    private StreamProbe mStream;
    /** Position at mClockStart; the clock runs only while playing. */
    private int mBasePosition;
    private long mClockStart;

    public WeLiveView(Context context) {
        super(context);
    }

    public WeLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCookie(Map<String, String> cookies) {
        mCookies = new HashMap<>(cookies);
    }

    public void setOnPlayListener(WeLive.OnPlayListener listener) {
        mListener = listener;
    }

    public void setVideoType(WeLive.VIDEO_TYPE videoType) {
        mVideoType = videoType;
    }

    public void setRatio(WeLive.RATIO ratio) {
        if (mListener != null) {
            mListener.onRatioChanged(ratio);
        }
    }

    /** Drops the current stream and starts opening path; PREPARED (or an error) follows. */
    public void setPath(String path, int startPosition) {
        onDestroy();
        mState = PREPARING;
        mBasePosition = Math.max(0, startPosition);
        final int generation = mGeneration;
        final Map<String, String> cookies = mCookies;
        final boolean live = isLive();
        info(WeLive.Info.BUFFERING_START);
        new Thread(() -> {
            StreamProbe stream = new StreamProbe();
            IOException failure = null;
            try {
                stream.open(path, cookies, live);
            } catch (IOException | RuntimeException e) {
                failure = e instanceof IOException ? (IOException) e : new IOException(e);
            }
            final IOException error = failure;
            mHandler.post(() -> {
                if (generation == mGeneration) {
                    onOpened(stream, error);
                }
            });
        }, "WeLiveView-open").start();
    }

    private void onOpened(StreamProbe stream, IOException error) {
        if (error != null) {
            mState = IDLE;
            if (mListener != null) {
                WeLive.Error type = error instanceof SocketTimeoutException ? WeLive.Error.PREPARE_TIMEOUT : WeLive.Error.IOERROR;
                mListener.onPlayerError(type, 0, String.valueOf(error.getMessage()));
            }
            return;
        }
        mStream = stream;
        if (stream.durationMs > 0) {
            mBasePosition = Math.min(mBasePosition, stream.durationMs);
        }
        mState = PREPARED;
        info(WeLive.Info.BUFFERING_END);
        if (mListener != null) {
            mListener.onPlayerStateChanged(WeLive.State.PREPARED, 0, null);
        }
    }

    public void play() {
        if (mState == PREPARED || mState == PAUSED || mState == COMPLETED) {
            if (mState == COMPLETED && mBasePosition >= getDuration()) {
                mBasePosition = 0;
            }
            mState = PLAYING;
            mClockStart = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public void pause() {
        if (mState == PLAYING) {
            mBasePosition = getCurrentPosition();
            mState = PAUSED;
            mHandler.removeCallbacks(mCompletion);
        }
    }

    /** Before the stream is open this only moves the start position; afterwards SEEK_END follows. */
    public void seekTo(int position) {
        int duration = getDuration();
        mBasePosition = Math.max(0, duration > 0 ? Math.min(position, duration) : position);
        if (mState < PREPARED) {
            return;
        }
        mClockStart = SystemClock.uptimeMillis();
        scheduleCompletion();
        final int generation = mGeneration;
        mHandler.post(() -> {
            if (generation == mGeneration && mListener != null) {
                mListener.onPlayerStateChanged(WeLive.State.SEEK_END, 0, null);
            }
        });
    }

    /** The host is pausing: playback stops and comes back with onResume. */
    public void onPause() {
        mResumePlay = mState == PLAYING;
        pause();
    }

    public void onResume() {
        if (mResumePlay) {
            mResumePlay = false;
            play();
        }
    }

    /** Drops the stream; the view takes a new path afterwards. */
    public void onDestroy() {
        mGeneration++;
        mHandler.removeCallbacksAndMessages(null);
        mState = IDLE;
        mResumePlay = false;
        mStream = null;
        mBasePosition = 0;
    }

    /** Milliseconds; 0 for live streams and streams whose length is unknown. */
    public int getDuration() {
        return mStream == null || isLive() ? 0 : mStream.durationMs;
    }

    public int getCurrentPosition() {
        int position = mBasePosition;
        if (mState == PLAYING) {
            position += (int) (SystemClock.uptimeMillis() - mClockStart);
        }
        int duration = getDuration();
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** The stand-in renders no picture. */
    public float getFPS() {
        return 0;
    }

    /** Bits per second of the open stream, from its length and duration. */
    public long getBitRate() {
        int duration = getDuration();
        return duration > 0 && mStream.length > 0 ? mStream.length * 8000 / duration : 0;
    }

    /** Bytes per second measured while opening the stream. */
    public long getTcpSpeed() {
        return mStream == null ? 0 : mStream.bytesPerSecond;
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        int duration = getDuration();
        if (mState == PLAYING && duration > 0) {
            mHandler.postDelayed(mCompletion, Math.max(0, duration - mBasePosition));
        }
    }

    private void complete() {
        mBasePosition = getDuration();
        mState = COMPLETED;
        if (mListener != null) {
            mListener.onPlayerStateChanged(WeLive.State.COMPLETED, 0, null);
        }
    }

    private void info(WeLive.Info info) {
        if (mListener != null) {
            mListener.onPlayerInfo(info, 0, null);
        }
    }

    private boolean isLive() {
        return mVideoType == WeLive.VIDEO_TYPE.LIVE || mVideoType == WeLive.VIDEO_TYPE.LIVE_AUDIO;
    }
}
