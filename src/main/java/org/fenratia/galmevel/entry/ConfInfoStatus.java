/*
 * Snapshot of the meeting-wide state: name, subtitle, mode, chairman, dual video, lock, mute,
 * recording and live streaming. Every field has a getter, but only some have setters. Callers can
 * change the name, chairman, dual-video terminal, lock, name display, dual-video start, force
 * mute, recording and live state, and the play URL. The rest can only be read here.
 */
package org.fenratia.galmevel.entry;

/**
 * State of the meeting as a whole (lock, force mute, share, recording, live).
 */
public class ConfInfoStatus {
    /**
     * confname and liveplayurl are the only text fields with a setter.
     */
    private String confname;
    private String subtitlemsg;
    /**
     * confmode and stdterseeingstyle have getters only.
     */
    private int confmode;
    private int chairmansuid;
    private int duovideoterid;
    private int stdterseeingstyle;
    /**
     * The boolean getters use all lower-case names such as isconflocked rather than the bean form
     * isConflocked.
     */
    private boolean conflocked;
    private boolean displaytername;
    private boolean duovideostart;
    private boolean forcemute;
    private boolean subtitlestart;
    /**
     * Recording and live state are plain ints, each paired with a failure-reason text that has no
     * setter.
     */
    private int recstate;
    private String recfailreason;
    private int livestate;
    private String livefailreason;
    private String liveplayurl;

    public String getConfname() {
        return confname;
    }

    public void setConfname(String confname) {
        this.confname = confname;
    }

    public String getSubtitlemsg() {
        return subtitlemsg;
    }

    public int getConfmode() {
        return confmode;
    }

    public int getChairmansuid() {
        return chairmansuid;
    }

    public void setChairmansuid(int chairmansuid) {
        this.chairmansuid = chairmansuid;
    }

    public int getDuovideoterid() {
        return duovideoterid;
    }

    public void setDuovideoterid(int duovideoterid) {
        this.duovideoterid = duovideoterid;
    }

    public int getStdterseeingstyle() {
        return stdterseeingstyle;
    }

    public boolean isconflocked() {
        return conflocked;
    }

    public void setConflocked(boolean conflocked) {
        this.conflocked = conflocked;
    }

    public boolean isdisplaytername() {
        return displaytername;
    }

    public void setDisplaytername(boolean displaytername) {
        this.displaytername = displaytername;
    }

    public boolean isduovideostart() {
        return duovideostart;
    }

    public void setDuovideostart(boolean duovideostart) {
        this.duovideostart = duovideostart;
    }

    public boolean isforcemute() {
        return forcemute;
    }

    public void setForcemute(boolean forcemute) {
        this.forcemute = forcemute;
    }

    public boolean issubtitlestart() {
        return subtitlestart;
    }

    public int getRecstate() {
        return recstate;
    }

    public void setRecstate(int recstate) {
        this.recstate = recstate;
    }

    public String getRecfailreason() {
        return recfailreason;
    }

    public int getLivestate() {
        return livestate;
    }

    public void setLivestate(int livestate) {
        this.livestate = livestate;
    }

    public String getLivefailreason() {
        return livefailreason;
    }

    public String getLiveplayurl() {
        return liveplayurl;
    }

    public void setLiveplayurl(String liveplayurl) {
        this.liveplayurl = liveplayurl;
    }
}
