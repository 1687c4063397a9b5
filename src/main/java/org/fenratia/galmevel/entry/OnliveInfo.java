/*
 * A mutable holder for a broadcast's chairman, subject, digest, public flag and play and pull
 * address prefixes; no value is validated. The two prefixes can be set but not read back through
 * this class, unlike the matching getters on MeetingInfo.
 */
package org.fenratia.galmevel.entry;

/**
 * Settings of a live broadcast of the meeting.
 */
public class OnliveInfo {
    private String chairman;
    private String subject;
    private String digest;
    /**
     * This int flag reads 0 until set, and any other int is accepted unchanged.
     */
    private int ispublic;
    private String playaddrprefix;
    private String pulladdrprefix;

    public String getChairman() {
        return chairman;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public int getIspublic() {
        return ispublic;
    }

    public void setIspublic(int ispublic) {
        this.ispublic = ispublic;
    }

    public void setPlayaddrprefix(String playaddrprefix) {
        this.playaddrprefix = playaddrprefix;
    }

    public void setPulladdrprefix(String pulladdrprefix) {
        this.pulladdrprefix = pulladdrprefix;
    }
}
