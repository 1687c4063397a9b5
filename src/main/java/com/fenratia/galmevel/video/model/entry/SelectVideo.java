package com.fenratia.galmevel.video.model.entry;

/**
 * One selected remote video: term id, stream type (GalmeVel.VideoType value), delay flag and the
 * term it replaces.
 */
public class SelectVideo {
    private int termId;
    private int videoType;
    private int delayType;
    private int replaceterid;

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getDelayType() {
        return delayType;
    }

    public void setDelayType(int delayType) {
        this.delayType = delayType;
    }

    public int getReplaceterid() {
        return replaceterid;
    }

    public void setReplaceterid(int replaceterid) {
        this.replaceterid = replaceterid;
    }
}
