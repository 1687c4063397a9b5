/*
 * Collects this terminal's receive statistics: one entry per audio stream, one per video stream, a
 * separate H.239 share stream, the downstream rate in kbps and a network status int. Both lists
 * are stored by reference and are null until set.
 */
package org.fenratia.galmevel.entry;

import java.util.List;

/**
 * Statistics of the streams this terminal receives.
 */
public class SRRecvStreamInfo {
    private List<RecvAudioStreamInfo> recvAudioStreamInfoList;
    private List<RecvVideoStreamInfo> recvVideoStreamInfoList;
    /**
     * recvH239StreamInfo and down_qos_kbps have getters but no setters, so through this class's
     * methods they stay null and 0.
     */
    private RecvVideoStreamInfo recvH239StreamInfo;
    private int down_qos_kbps;
    private int network_status;

    public List<RecvAudioStreamInfo> getRecvAudioStreamInfoList() {
        return recvAudioStreamInfoList;
    }

    public void setRecvAudioStreamInfoList(List<RecvAudioStreamInfo> recvAudioStreamInfoList) {
        this.recvAudioStreamInfoList = recvAudioStreamInfoList;
    }

    public List<RecvVideoStreamInfo> getRecvVideoStreamInfoList() {
        return recvVideoStreamInfoList;
    }

    public void setRecvVideoStreamInfoList(List<RecvVideoStreamInfo> recvVideoStreamInfoList) {
        this.recvVideoStreamInfoList = recvVideoStreamInfoList;
    }

    public RecvVideoStreamInfo getRecvH239StreamInfo() {
        return recvH239StreamInfo;
    }

    public int getDown_qos_kbps() {
        return down_qos_kbps;
    }

    public int getNetwork_status() {
        return network_status;
    }

    public void setNetwork_status(int network_status) {
        this.network_status = network_status;
    }
}
