package com.garmevel.horizonSDK;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.util.Log;

import com.garmevel.horizonSDK.av.AudioEncoderCore;
import com.garmevel.horizonSDK.av.Muxer;

import java.nio.ByteBuffer;

/**
 * Encode audio to AAC using MediaCodec.
 * <p/>
 * To use: call prepareRecording(), then startRecording(), then eventually stopRecording().
 */
public class MicrophoneEncoder implements Runnable
{
    protected static final int SAMPLES_PER_FRAME = 1024;  // AAC, samples/frame/channel
    /**
     * 1024 samples times 2 bytes of 16-bit PCM gives 2048 bytes per channel.
     */
    protected static final int BYTES_PER_MONO_FRAME = 2048;  // AAC, nb of bytes per frame of one channel
    protected static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    MediaCodec mediaCodec;
    int inputBufferIndex;
    int bytesRead;
    long presentationTimeUs;
    private final Object threadLock = new Object();
    private boolean prepared;
    private volatile boolean recording;
    private boolean recordingStopped;
    private AudioRecord audioRecord = null;
    private AudioEncoderCore encoderCore;
    private boolean threadRunning;
    private boolean threadReady;
    private int channelCount;

    // Size in bytes of each read
    private int readSize;

    private final Object releaseLock = new Object();
    private AudioTimestamper timestamps;
    private int bytesPerFrame;

    public MicrophoneEncoder()
    {
        // Initializes encoder state. Prepare was not called
        resetState();

    }

    /**
     * encoderCore and audioRecord are not cleared here. Only run() clears them after a recording,
     * and setupEncoder throws if they are still set.
     */
    private void resetState()
    {
        prepared = false;
        mediaCodec = null;
        threadReady = false;
        threadRunning = false;
        recording = false;
    }

    /**
     * Waits for any previous recording thread to finish, since that thread releases the encoder
     * and AudioRecord. Interrupts are printed and the wait goes on.
     */
    public void prepareRecording(Muxer muxer, HVTCamcorderProfile profile)
    {
        synchronized (threadLock)
        {
            while (threadRunning)
            {
                try
                {
                    threadLock.wait();
                }
                catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }

            // Initializes encoder state.
            resetState();

            setupEncoder(muxer, profile);
        }
    }

    private void setupEncoder(Muxer muxer, HVTCamcorderProfile profile)
    {
        if(encoderCore != null)
            throw new RuntimeException("Encoder wasn't released");

        channelCount = profile.audioChannels;
        encoderCore = new AudioEncoderCore(channelCount, profile.audioBitrate, profile.audioSampleRate, muxer);
        setupAudioRecord();
        prepared = true;
    }

    private void setupAudioRecord()
    {
        int minBufferSize = AudioRecord.getMinBufferSize(
                encoderCore.mSampleRate,
                encoderCore.mChannelConfig,
                AUDIO_FORMAT
        );

        // Example for stereo: 2048 * 2 = 4096 bytes per frame, so the default buffer is 16 frames,
        // 65536 bytes.
        bytesPerFrame = BYTES_PER_MONO_FRAME * channelCount;

        // AudioRecord buffer size
        int bufferSize = bytesPerFrame * 16;
        // A larger platform minimum is rounded up to whole frames and quadrupled. Example: minimum
        // 70000 with 4096-byte frames gives (17 + 1) * 4096 * 4 = 294912.
        if (bufferSize < minBufferSize)
        {
            // Internal buffer size must be an integer multiple of the frame size
            bufferSize = ((minBufferSize / bytesPerFrame) + 1) * bytesPerFrame * 4;
        }

        // Each read takes four frames and must fit both the AudioRecord buffer and the codec's
        // input buffer.
        readSize = bytesPerFrame * 4;
        if (readSize > bufferSize)
            throw new RuntimeException("Read size can't be larger the AudioRecord's buffer size.");

        if (readSize > encoderCore.mMax_input_size)
            throw new RuntimeException("Read size can't be larger the MediaCodec's max input size.");

        if (audioRecord != null)
            throw new RuntimeException("AudioRecord wasn't released");

        audioRecord = new AudioRecord(
                MediaRecorder.AudioSource.CAMCORDER,
                encoderCore.mSampleRate,
                encoderCore.mChannelConfig,
                AUDIO_FORMAT,
                bufferSize);
    }

    public void startRecording()
    {
        // Set before the thread starts, so the loop in run() sees it true on its first check.
        recording = true;
        recordingStopped = false;
        startThread();
    }

    public void stopRecording()
    {
        // Only clears the flag and returns at once. The thread then sends one end-of-stream buffer
        // and releases everything.
        recording = false;
    }

    /**
     * Begin endless buffer iteration:  read and write
     */
    private void startThread()
    {
        // wait() releases threadLock so run() can set threadReady. Returns only after
        // audioRecord.startRecording() has run on the new thread.
        synchronized (threadLock)
        {
            if (threadRunning)
            {
                Log.w("MicrophoneEncoder", "Audio thread running already!");
                return;
            }

            threadRunning = true;
            Thread thread = new Thread(this, "com.garmevel.horizonSDK.MicrophoneEncoder");
            // Create a new thread to encode on
            thread.setPriority(Thread.MAX_PRIORITY);
            thread.start();

            // Wait until the encoding thread is ready
            while (!threadReady)
            {
                try
                {
                    threadLock.wait();
                }
                catch (InterruptedException ie)
                {
                    // keep waiting
                }
            }
        }
    }

    @Override
    public void run()
    {
        if (prepared)
        {
            timestamps = new AudioTimestamper(encoderCore.mSampleRate, channelCount);
            // Set some initial microphone latency for the A/V synchronizer to adjust.
            timestamps.reset(-17000L, 0, 0);
            audioRecord.startRecording();
        }

        synchronized (threadLock)
        {
            threadReady = true;
            // A thread that was not prepared ends just below, so it no longer counts as running.
            threadRunning = prepared;
            threadLock.notify();
        }

        // Checked after signalling readiness, so startThread still returns when the exception ends
        // this thread.
        if (!prepared)
            throw new RuntimeException("prepareEncoder() was not called before startRecording()");

        while (recording)
        {
            feedEncoder(false);
        }

        // One last read carries the end-of-stream flag so the codec can drain.
        feedEncoder(true);
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        recordingStopped = true;
        encoderCore.waitUntilReleased();
        encoderCore = null;
        prepared = false;
        // Wakes a prepareRecording call waiting for this recording to end.
        synchronized (threadLock)
        {
            threadReady = false;
            threadRunning = false;
            threadLock.notify();
        }
    }

    private void feedEncoder(final boolean isEndOfStream)
    {
        // Fetched once per recording. resetState nulls it so the next recording picks up its new
        // codec.
        if (mediaCodec == null)
        {
            mediaCodec = encoderCore.getMediaCodec();
        }
        try
        {
            // Filling input Buffer(s) && Stats
            ByteBuffer[] inputBuffers = mediaCodec.getInputBuffers(); //TODO: dont get input buffers each time

            // An inputBuffer is a ByteBuffer, filled with input audio bytes read from Mic.
            inputBufferIndex = mediaCodec.dequeueInputBuffer(-1); // -1: doesnt timeout

            // With -1 the dequeue blocks until a buffer frees, so this loop runs at the pace of
            // the codec and the microphone.
            if (inputBufferIndex >= 0)
            {
                final ByteBuffer inputBuffer = inputBuffers[inputBufferIndex];
                inputBuffer.clear();

                // Bytes read from mic into the input buffer
                bytesRead = audioRecord.read(inputBuffer, readSize);
                // Taken after the read returns, so it marks the end of the data. AudioTimestamper
                // subtracts the read's duration.
                presentationTimeUs = System.nanoTime() / 1000;
                presentationTimeUs = timestamps.adjustTimestamp(presentationTimeUs, Math.max(bytesRead, 0));

                // Read errors are logged, and the buffer goes to the codec empty, so an
                // end-of-stream read still ends the stream.
                if (bytesRead == AudioRecord.ERROR_INVALID_OPERATION)
                    Log.e("MicrophoneEncoder", "Audio read error: invalid operation");

                if (bytesRead == AudioRecord.ERROR_BAD_VALUE)
                    Log.e("MicrophoneEncoder", "Audio read error: bad value");

                if (bytesRead < 0)
                    bytesRead = 0;

                if (isEndOfStream)
                {
                    // send BUFFER_FLAG_END_OF_STREAM
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, bytesRead, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                }
                else
                {
                    mediaCodec.queueInputBuffer(inputBufferIndex, 0, bytesRead, presentationTimeUs, 0 /*flags*/);
                }
            }
        }
        catch (Throwable t)
        {
            Log.e("MicrophoneEncoder", "_offerAudioEncoder exception");
            t.printStackTrace();
        }
    }

    /**
     * Builds timestamps from the sample count instead of the wall clock. Resyncs when the real
     * time stays well ahead of that count.
     */
    private static class AudioTimestamper
    {
        /**
         * 100 ms tolerance. More than 10 late reads in a row trigger a resync.
         */
        private final long driftToleranceUs = 100000L;
        private final long resyncThreshold = 10;
        private long sampleRate;
        private long channels;
        private long baseOffsetUs;
        private long minDriftUs;

        private int driftCount;
        private AudioTimestamper resyncTimestamps;
        private long startTimeUs;
        private long samplesWritten;

        public AudioTimestamper(long sampleRate, long channels)
        {
            this.sampleRate = sampleRate;
            this.channels = channels;
            reset(0,0,0);
        }

        private void reset(long baseOffsetUs, long startTimeUs, long samplesWritten)
        {
            this.baseOffsetUs = baseOffsetUs;
            this.startTimeUs = startTimeUs;
            this.samplesWritten = samplesWritten;
            driftCount = 0;
            minDriftUs = 0;
        }

        // Timestamp is sent as usecs from System.nanoTime(). Instead, we just want a relative timestamp.
        public long adjustTimestamp(long timestamp, long readSize)
        {
            // 16-bit PCM, so bytes / channels / 2. Example: 8192 bytes of stereo is 2048 samples,
            // which at 44100 Hz is 46439 us.
            long sampleCount = readSize / channels / 2;
            long sampleTimestamp = timestamp - 1000000L * sampleCount / sampleRate;

            // 0 means not started yet, so the first read sets the start.
            if (startTimeUs == 0)
            {
                startTimeUs = sampleTimestamp;
            }

            // Computed before samplesWritten advances, so it is the time of this read's first
            // sample.
            long relativeTimestamp = baseOffsetUs + startTimeUs + 1000000L * samplesWritten / sampleRate;

            // I want to track the drift between the conceptual 'relativeTimestamp' and the real one.
            // For that, I'll use the 'sampleTimestamp' value which is the real one, adjusted down to the point
            // we produce the real sample (which is where 'relativeTimestamp refers to).
            //There can be drifts when audio hardware is not clock-synced to the timestamping source (the system steady anroid timestamps)

            samplesWritten += sampleCount;

            updateDrift(sampleTimestamp, relativeTimestamp);

            // Only late reads count as drift. A read within tolerance resets the counter.
            if (sampleTimestamp > relativeTimestamp + driftToleranceUs)
            {
                driftCount++;
                if (driftCount == 1)
                {
                    // A fresh timestamper starts at the first late read and keeps running
                    // alongside, so its start reflects the drifted clock.
                    resyncTimestamps = new AudioTimestamper(sampleRate, channels);
                }
                // Turns samples back into bytes for the inner call.
                long resyncCount = sampleCount * 2 * channels;
                resyncTimestamps.adjustTimestamp(timestamp, resyncCount);

                if (driftCount > resyncThreshold)
                {
                    Log.w("MicrophoneEncoder", "Audio drifted more than " + (sampleTimestamp - relativeTimestamp) + " us. Resetting start: " + resyncTimestamps.startTimeUs + " offset: " + resyncTimestamps.minDriftUs);
                    // Adopts the parallel timeline. Its minimum drift, never above 0, becomes the
                    // base offset, and driftCount returns to 0.
                    reset(resyncTimestamps.minDriftUs, resyncTimestamps.startTimeUs, resyncTimestamps.samplesWritten);
                }
            }
            else
            {
                driftCount = 0;
            }
            return relativeTimestamp;
        }

        private void updateDrift(long sampleTimestamp, long relativeTimestamp)
        {
            // Starts at 0 and keeps the most negative difference between real and computed time.
            minDriftUs = Math.min(sampleTimestamp - relativeTimestamp, minDriftUs);
        }
    }
}
