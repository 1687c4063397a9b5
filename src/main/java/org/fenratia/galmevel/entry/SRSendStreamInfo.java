/*
 * Send statistics of this terminal. They cover one audio stream and three sets of video figures
 * marked L, M and H, each with frame rate, bitrate, width and height. They also cover an H.239
 * share stream, the upstream rate in kbps and a network state int. Only the video codec name, the
 * L frame rate and size, and network_state have setters. Every other field has only a getter, so
 * values written through this class's own methods are limited to those.
 */
package org.fenratia.galmevel.entry;

/**
 * Statistics of the streams this terminal sends.
 */
public class SRSendStreamInfo {
    /**
     * The audio codec name, sample rate and bitrate are getter-only, so they keep null, 0 and 0
     * unless filled by other means.
     */
    private String audioCodecName;
    private int audioSampleRate;
    private int audioBitrate;
    private String videoCodecName;
    /**
     * The L set has setters for frame rate, width and height but not for bitrate, so videoLBitrate
     * stays 0 through this class's methods.
     */
    private int videoLFps;
    private int videoLBitrate;
    private int videoLWidth;
    private int videoLHeight;
    /**
     * The M and H sets are getter-only. A single videoCodecName field serves all three sets.
     */
    private int videoMFps;
    private int videoMBitrate;
    private int videoMWidth;
    private int videoMHeight;
    private int videoHFps;
    private int videoHBitrate;
    private int videoHWidth;
    private int videoHHeight;
    /**
     * The share stream has its own codec name, frame rate, bitrate and size, separate from the
     * camera video fields above.
     */
    private String h239CodecName;
    private int h239Fps;
    private int h239Bitrate;
    private int h239Width;
    private int h239Height;
    private int up_qos_kbps;
    private int network_state;

    public String getAudioCodecName() {
        return audioCodecName;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public String getVideoCodecName() {
        return videoCodecName;
    }

    public void setVideoCodecName(String videoCodecName) {
        this.videoCodecName = videoCodecName;
    }

    public int getVideoLFps() {
        return videoLFps;
    }

    public void setVideoLFps(int videoLFps) {
        this.videoLFps = videoLFps;
    }

    public int getVideoLBitrate() {
        return videoLBitrate;
    }

    public int getVideoLWidth() {
        return videoLWidth;
    }

    public void setVideoLWidth(int videoLWidth) {
        this.videoLWidth = videoLWidth;
    }

    public int getVideoLHeight() {
        return videoLHeight;
    }

    public void setVideoLHeight(int videoLHeight) {
        this.videoLHeight = videoLHeight;
    }

    public int getVideoMFps() {
        return videoMFps;
    }

    public int getVideoMBitrate() {
        return videoMBitrate;
    }

    public int getVideoMWidth() {
        return videoMWidth;
    }

    public int getVideoMHeight() {
        return videoMHeight;
    }

    public int getVideoHFps() {
        return videoHFps;
    }

    public int getVideoHBitrate() {
        return videoHBitrate;
    }

    public int getVideoHWidth() {
        return videoHWidth;
    }

    public int getVideoHHeight() {
        return videoHHeight;
    }

    public String getH239CodecName() {
        return h239CodecName;
    }

    public int getH239Fps() {
        return h239Fps;
    }

    public int getH239Bitrate() {
        return h239Bitrate;
    }

    public int getH239Width() {
        return h239Width;
    }

    public int getH239Height() {
        return h239Height;
    }

    public int getUp_qos_kbps() {
        return up_qos_kbps;
    }

    public int getNetwork_state() {
        return network_state;
    }

    public void setNetwork_state(int network_state) {
        this.network_state = network_state;
    }
}
