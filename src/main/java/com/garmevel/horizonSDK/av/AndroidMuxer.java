/*
 * Adapts the Muxer hooks to a MediaMuxer that writes MPEG-4 to the output path. The MediaMuxer is
 * made in the constructor, so create already opens the file. MediaMuxer needs every addTrack
 * before start, and writeSampleData only between start and stop.
 */
package com.garmevel.horizonSDK.av;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A Muxer writing through android.media.MediaMuxer.
 */
public class AndroidMuxer extends Muxer {
    private final MediaMuxer mediaMuxer;

    private AndroidMuxer(String outputPath, FORMAT format) {
        super(outputPath, format);
        try {
            // The format argument goes only to the superclass; the file is always MPEG-4.
            mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            // The checked IOException is rethrown unchecked, so create throws it to its caller.
            throw new RuntimeException("Cannot create muxer for " + outputPath, e);
        }
    }

    public static AndroidMuxer create(String outputPath, FORMAT format) {
        return new AndroidMuxer(outputPath, format);
    }

    @Override
    protected int onAddTrack(MediaFormat trackFormat) {
        return mediaMuxer.addTrack(trackFormat);
    }

    @Override
    protected void onStart() {
        mediaMuxer.start();
    }

    @Override
    protected void onWriteSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        mediaMuxer.writeSampleData(track, data, info);
    }

    @Override
    protected void onStop() {
        try {
            mediaMuxer.stop();
        } catch (IllegalStateException e) {
            // Never started (a track failed) or nothing written: the file is not playable.
            Log.e("AndroidMuxer", "Muxer stop failed", e);
        } finally {
            // In finally, so the MediaMuxer is released even when stop fails.
            mediaMuxer.release();
        }
    }
}
