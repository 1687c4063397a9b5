/*
 * A mutable description of a terminal: id, name, suid, several int type codes, and booleans for
 * muted, camera on, hand raised and online. The same class also carries stream choices through
 * videoType, delayflag and replaceterid, which are plain ints with no check. Every int defaults to
 * 0 and every boolean to false. A fresh object therefore reads as unmuted, camera off, no hand
 * raised and offline.
 */
package org.fenratia.galmevel.entry;

/**
 * A terminal in the meeting, or a stream selection (termid, videoType, delayflag, replaceterid).
 */
public class TermInfo {
    private int termid;
    private String tername;
    /**
     * suid is an int here but a String in UserInfo, so comparing the two needs a conversion.
     */
    private int suid;
    private int videoType;
    private int delayflag;
    private int replaceterid;
    private int usertype;
    private int specialtype;
    private int devicetype;
    /**
     * termtype has a getter but no setter, so it stays 0 through this class's methods, unlike
     * usertype, specialtype and devicetype.
     */
    private int termtype;
    private boolean ismuted;
    private boolean iscamera_on;
    private boolean ishandup;
    private boolean online;

    public int getTermid() {
        return termid;
    }

    public void setTermid(int termid) {
        this.termid = termid;
    }

    public String getTername() {
        return tername;
    }

    public void setTername(String tername) {
        this.tername = tername;
    }

    public int getSuid() {
        return suid;
    }

    public void setSuid(int suid) {
        this.suid = suid;
    }

    public int getVideoType() {
        return videoType;
    }

    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public int getDelayflag() {
        return delayflag;
    }

    public void setDelayflag(int delayflag) {
        this.delayflag = delayflag;
    }

    public int getReplaceterid() {
        return replaceterid;
    }

    public void setReplaceterid(int replaceterid) {
        this.replaceterid = replaceterid;
    }

    public int getUsertype() {
        return usertype;
    }

    public void setUsertype(int usertype) {
        this.usertype = usertype;
    }

    public int getSpecialtype() {
        return specialtype;
    }

    public void setSpecialtype(int specialtype) {
        this.specialtype = specialtype;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public int getTermtype() {
        return termtype;
    }

    public boolean isIsmuted() {
        return ismuted;
    }

    public void setIsmuted(boolean ismuted) {
        this.ismuted = ismuted;
    }

    public boolean isIscamera_on() {
        return iscamera_on;
    }

    public void setIscamera_on(boolean iscamera_on) {
        this.iscamera_on = iscamera_on;
    }

    public boolean isIshandup() {
        return ishandup;
    }

    public void setIshandup(boolean ishandup) {
        this.ishandup = ishandup;
    }

    /**
     * Callers use isonline, lower case after "is", unlike isIsmuted and the other boolean getters.
     */
    public boolean isonline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
