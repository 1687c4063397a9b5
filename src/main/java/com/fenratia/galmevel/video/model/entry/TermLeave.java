package com.fenratia.galmevel.video.model.entry;

import org.fenratia.galmevel.entry.SRError;

/**
 * A term that left the meeting, with the error the engine gave (null for a plain leave).
 */
public class TermLeave {
    private int leaveterid;
    private SRError srError;

    public int getLeaveterid() {
        return leaveterid;
    }

    public void setLeaveterid(int leaveterid) {
        this.leaveterid = leaveterid;
    }

    public SRError getSrError() {
        return srError;
    }

    public void setSrError(SRError srError) {
        this.srError = srError;
    }
}
