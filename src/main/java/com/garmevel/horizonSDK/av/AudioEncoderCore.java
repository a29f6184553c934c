/*
 * Sets up an AAC-LC encoder for the given channel count, bit rate and sample rate, starts it, and
 * at once starts EncoderCore's drain thread. The public fields tell whoever fills the input
 * buffers of getMediaCodec the rate, channel layout and buffer size the codec expects. The encoded
 * output reaches the muxer from the drain thread.
 */
package com.garmevel.horizonSDK.av;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;


/**
 * An AAC encoder; the microphone fills its input buffers, and its output is drained into the
 * muxer on its own thread.
 */
public class AudioEncoderCore extends EncoderCore {
    private static final String MIME_TYPE = MediaFormat.MIMETYPE_AUDIO_AAC;
    /**
     * Bytes one microphone read puts into an input buffer, per channel: four AAC frames of 16-bit
     * samples.
     */
    private static final int READ_BYTES_PER_CHANNEL = 4 * 2048;

    public int mSampleRate;
    /** AudioFormat.CHANNEL_IN_MONO or CHANNEL_IN_STEREO, for the AudioRecord. */
    public int mChannelConfig;
    /** Capacity of the codec's input buffers in bytes. */
    public int mMax_input_size;

    public AudioEncoderCore(int channelCount, int bitRate, int sampleRate, Muxer muxer) {
        super(muxer);
        mSampleRate = sampleRate;
        // Any channel count other than 1 is taken as stereo.
        mChannelConfig = channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        // Example: stereo asks for 4 * 2048 * 2 = 16384 bytes as the maximum input size.
        mMax_input_size = READ_BYTES_PER_CHANNEL * channelCount;

        MediaFormat format = MediaFormat.createAudioFormat(MIME_TYPE, sampleRate, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_CHANNEL_MASK, mChannelConfig);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mMax_input_size);
        configure(format);
        // The codec may grant less than asked; the microphone checks its reads against this.
        MediaFormat input = codec.getInputFormat();
        if (input.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            mMax_input_size = input.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        }
        // Started before draining begins, because dequeueOutputBuffer needs a started codec.
        codec.start();
        startDraining("com.garmevel.horizonSDK.AudioEncoderCore");
    }

    /**
     * The started codec, whose input buffers the microphone fills.
     */
    public MediaCodec getMediaCodec() {
        return codec;
    }
}
