/*
 * Holds six strings, each set and read on its own; all of them are null until set. Nothing here
 * parses the times or checks the id, password or subject, so the values read back are exactly what
 * was stored.
 */
package com.fenratia.galmevel.video.passsdk.manages;

/**
 * The running meeting as the integrator sees it.
 */
public class ConferenceInfo {
    private String confId;
    private String confPwd;
    /**
     * The start and end times are kept as strings. This class fixes and checks no format for them.
     */
    private String startTime;
    private String endTime;
    private String nikeName;
    private String confSubject;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getConfSubject() {
        return confSubject;
    }

    public void setConfSubject(String confSubject) {
        this.confSubject = confSubject;
    }
}
