package com.garmevel.horizonSDK.av;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.google.common.eventbus.EventBus;
import com.garmevel.horizonSDK.events.MuxerFinishedEvent;
import com.garmevel.horizonSDK.events.MuxerStartedAllTracksEvent;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Gathers the encoded tracks of one recording (video and audio) into a file. Writing starts once
 * both tracks are added (MuxerStartedAllTracksEvent); samples that come earlier are held until
 * then. When both tracks have ended the file is closed (MuxerFinishedEvent). The encoders call
 * in from their own drain threads.
 */
public abstract class Muxer {

    public enum FORMAT {
        MPEG4
    }

    private static final int EXPECTED_TRACKS = 2;

    protected final String outputPath;
    protected final FORMAT format;
    private EventBus eventBus;
    private int addedTracks;
    private int finishedTracks;
    private boolean started;
    private long[] lastPresentationUs = new long[EXPECTED_TRACKS];
    private final List<Sample> pending = new ArrayList<>();

    protected Muxer(String outputPath, FORMAT format) {
        this.outputPath = outputPath;
        this.format = format;
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

    /**
     * Adds a track of the format and returns its index. The last expected track starts writing.
     */
    public synchronized int addTrack(MediaFormat trackFormat) {
        if (started) {
            throw new IllegalStateException("Muxer already started");
        }
        int track = onAddTrack(trackFormat);
        lastPresentationUs[track] = -1;
        if (++addedTracks == EXPECTED_TRACKS) {
            onStart();
            started = true;
            for (Sample s : pending) {
                write(s.track, s.data, s.info);
            }
            pending.clear();
            post(new MuxerStartedAllTracksEvent());
        }
        return track;
    }

    public synchronized void writeSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        if (started) {
            write(track, data, info);
            return;
        }
        // Held as a copy: the codec reuses its buffer once it is released.
        ByteBuffer copy = ByteBuffer.allocateDirect(info.size);
        data.position(info.offset).limit(info.offset + info.size);
        copy.put(data).flip();
        MediaCodec.BufferInfo copyInfo = new MediaCodec.BufferInfo();
        copyInfo.set(0, info.size, info.presentationTimeUs, info.flags);
        pending.add(new Sample(track, copy, copyInfo));
    }

    private void write(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
        // Timestamps of one track must rise.
        if (info.presentationTimeUs <= lastPresentationUs[track]) {
            info.presentationTimeUs = lastPresentationUs[track] + 1;
        }
        lastPresentationUs[track] = info.presentationTimeUs;
        onWriteSampleData(track, data, info);
    }

    /**
     * The encoder of the track has drained its end of stream. The last one closes the file.
     */
    public synchronized void onTrackFinished(int track) {
        if (++finishedTracks == EXPECTED_TRACKS) {
            onStop();
            post(new MuxerFinishedEvent(new File(outputPath)));
        }
    }

    private void post(Object event) {
        if (eventBus != null) {
            eventBus.post(event);
        }
    }

    protected abstract int onAddTrack(MediaFormat trackFormat);

    protected abstract void onStart();

    protected abstract void onWriteSampleData(int track, ByteBuffer data, MediaCodec.BufferInfo info);

    /**
     * Stops and releases the output.
     */
    protected abstract void onStop();

    private static final class Sample {
        final int track;
        final ByteBuffer data;
        final MediaCodec.BufferInfo info;

        Sample(int track, ByteBuffer data, MediaCodec.BufferInfo info) {
            this.track = track;
            this.data = data;
            this.info = info;
        }
    }
}
