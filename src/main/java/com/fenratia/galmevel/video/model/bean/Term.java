/*
 * Plain holder with getter and setter pairs. The fields of the kind of change it does not carry
 * keep their defaults of 0, null or false.
 */
package com.fenratia.galmevel.video.model.bean;

/**
 * One term change: a rename (termId, termName) or a hand up/down (handupterid, handUp).
 */
public class Term {
    private int termId;
    private String termName;
    private boolean handUp;
    /**
     * Separate from termId, so a hand change leaves termId at 0 unless that is set as well.
     */
    private int handupterid;

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public boolean isHandUp() {
        return handUp;
    }

    public void setHandUp(boolean handUp) {
        this.handUp = handUp;
    }

    public int getHandupterid() {
        return handupterid;
    }

    public void setHandupterid(int handupterid) {
        this.handupterid = handupterid;
    }
}
