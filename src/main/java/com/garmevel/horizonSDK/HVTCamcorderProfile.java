package com.garmevel.horizonSDK;

import android.media.CamcorderProfile;

public class HVTCamcorderProfile {
    public static final int QUALITY_HIGH = 0;
    public static final int QUALITY_MEDIUM = 1;
    public static final int QUALITY_LOW = 2;

    public int videoFrameWidth;
    public int videoFrameHeight;
    public int videoBitrate;
    public int videoIFrameInterval;

    public int audioChannels;
    public int audioSampleRate;
    public int audioBitrate;

    public HVTCamcorderProfile() {
    }

    /**
     * Constructs an HVTCamcorderProfile object out of the MediaRecorder CamcorderProfile.
     */
    public HVTCamcorderProfile(CamcorderProfile profile) {
        videoFrameWidth = profile.videoFrameWidth;
        videoFrameHeight = profile.videoFrameHeight;
        videoBitrate = profile.videoBitRate;
        // The I-frame interval is fixed at 3 in every constructor, regardless of the profile
        // passed in.
        videoIFrameInterval = 3;

        audioChannels = profile.audioChannels;
        audioSampleRate = profile.audioSampleRate;
        audioBitrate = profile.audioBitRate;
    }

    /**
     * Constructs a CamcorderProfile with good defaults.
     * 
     * @param videoFrameWidth target video frame width (required)
     * @param videoFrameHeight target video frame height (required)
     */
    public HVTCamcorderProfile(int videoFrameWidth, int videoFrameHeight) {
        this(videoFrameWidth, videoFrameHeight, QUALITY_MEDIUM);
    }

    /**
     * Constructs a CamcorderProfile with good defaults.
     * 
     * @param videoFrameWidth target video frame width (required)
     * @param videoFrameHeight target video frame height (required)
     */
    public HVTCamcorderProfile(int videoFrameWidth, int videoFrameHeight, int videoQuality) {
        this.videoFrameWidth = videoFrameWidth;
        this.videoFrameHeight = videoFrameHeight;
        this.videoBitrate = calculateVideoBitrate(videoFrameWidth, videoFrameHeight, videoQuality);
        this.videoIFrameInterval = 3;

        // Load default audio values.
        CamcorderProfile cp = CamcorderProfile.get(0,
            CamcorderProfile.QUALITY_HIGH);
        audioChannels = cp.audioChannels;
        audioSampleRate = cp.audioSampleRate;
        audioBitrate = cp.audioBitRate;
    }

    public static int calculateVideoBitrate(int width, int height, int videoQuality) {
        float videoFactor;
        // Any quality value other than HIGH or MEDIUM is treated as LOW.
        switch (videoQuality) {
            case QUALITY_HIGH:
                videoFactor = 1.0f;
                break;
            case QUALITY_MEDIUM:
                videoFactor = 0.7f;
                break;
            case QUALITY_LOW:
            default:
                videoFactor = 0.4f;
                break;
        }

        // bits per pixel, about 18 Mbit/s at 1920x1080
        int videoBitrate = (int)(videoFactor * (8.680555f * width * height));
        // For example, 1920x1080 gives 18.0 Mbit/s at HIGH, 12.6 at MEDIUM and 7.2 at LOW.
        // 3840x2160 at HIGH would be 72 Mbit/s, so it is capped to 20.
        if (videoBitrate > 20000000) {
            videoBitrate = 20000000;
        }
        return videoBitrate;
    }
}
