/*
 * Drives one MediaCodec encoder from configuration to release. A subclass calls configure, starts
 * the codec and then calls startDraining. The drain thread pulls output buffers, registers the
 * track with the muxer when the output format changes, and writes each sample until end of stream.
 * However draining ends, the codec is stopped and released, the muxer is told the track finished,
 * and callers of waitUntilReleased are woken.
 */
package com.garmevel.horizonSDK.av;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A started MediaCodec encoder whose output a thread of its own drains into the muxer, until the
 * end of stream; then the codec is released and the track finished.
 */
abstract class EncoderCore implements Runnable {
    /**
     * Each dequeue waits at most 10 ms, so the loop polls instead of blocking indefinitely.
     */
    private static final long TIMEOUT_US = 10000;

    protected MediaCodec codec;
    private final Muxer muxer;
    private final Object releaseLock = new Object();
    private boolean released;
    /**
     * Stays -1 until the output format arrives; samples before that are dropped, and if the format
     * never arrives, -1 is what onTrackFinished gets.
     */
    private int track = -1;

    EncoderCore(Muxer muxer) {
        this.muxer = muxer;
    }

    /** Creates and configures the encoder for the format's MIME type into {@link #codec}. */
    protected void configure(MediaFormat format) {
        String mime = format.getString(MediaFormat.KEY_MIME);
        try {
            // A missing encoder becomes an unchecked exception thrown from the subclass
            // constructor.
            codec = MediaCodec.createEncoderByType(mime);
        } catch (IOException e) {
            throw new RuntimeException("No " + mime + " encoder", e);
        }
        // No output surface and no crypto; the flag makes the codec an encoder.
        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    /**
     * Called once the codec is configured and started.
     */
    protected void startDraining(String name) {
        new Thread(this, name).start();
    }

    @Override
    public void run() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        try {
            while (true) {
                int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The format change is reported before the data buffers, and its format
                    // carries the codec config.
                    track = muxer.addTrack(codec.getOutputFormat());
                } else if (index >= 0) {
                    ByteBuffer data = codec.getOutputBuffer(index);
                    // The codec config went into the track format already.
                    boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    // Skips config buffers, empty buffers and anything that arrives before the
                    // track exists.
                    if (!config && info.size > 0 && data != null && track >= 0) {
                        muxer.writeSampleData(track, data, info);
                    }
                    // Every dequeued buffer is given back, written or not, so the codec does not
                    // run out of output buffers.
                    codec.releaseOutputBuffer(index, false);
                    // The end-of-stream buffer is written first if it holds data, then the loop
                    // stops.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        break;
                    }
                }
            }
        } catch (RuntimeException e) {
            Log.e("EncoderCore", "Encoder drain failed", e);
        } finally {
            // stop can throw after a codec failure, and release must still follow.
            try {
                codec.stop();
            } catch (RuntimeException e) {
                Log.e("EncoderCore", "Encoder stop failed", e);
            }
            codec.release();
            muxer.onTrackFinished(track);
            // Set under the lock and notified, so the waiters in waitUntilReleased wake.
            synchronized (releaseLock) {
                released = true;
                releaseLock.notifyAll();
            }
        }
    }

    /**
     * Blocks until the end of stream was drained and the codec released.
     */
    public void waitUntilReleased() {
        synchronized (releaseLock) {
            // The loop re-checks the flag after each wakeup, since wait can return without a
            // notify.
            while (!released) {
                try {
                    releaseLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early with the flag restored, possibly before the
                    // codec has been released.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }
}
