/*
 * Settings the app passes when it starts or joins a meeting: subject, display name, password,
 * options, the camera and mute state at start, a token, audio and video switches, and the terminal
 * type. Fields are stored and returned unchanged.
 */
package org.fenratia.galmevel.entry;

/**
 * What the app asks for when it starts or joins a meeting (MeetingService.StartMeeting/joinMeeting).
 */
public class MeetInfo {
    private String m_subject;
    private String nickName;
    private String m_confPwd;
    /**
     * Holds the MeetingOptions object by reference, so changes made to that object after it is set
     * show up here.
     */
    private MeetingOptions m_options;
    /**
     * thirdAudioVersion has a setter but no getter, so nothing in this class reads it back;
     * termtype is the same.
     */
    private String thirdAudioVersion;
    /**
     * cameraOn and mute are real booleans that default to false, while audioenable and videoenable
     * are text, so the two pairs are set in different forms.
     */
    private boolean cameraOn;
    private boolean mute;
    private String token;
    private String audioenable;
    private String videoenable;
    private int termtype;

    public String getM_subject() {
        return m_subject;
    }

    public void setM_subject(String m_subject) {
        this.m_subject = m_subject;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getM_confPwd() {
        return m_confPwd;
    }

    public void setM_confPwd(String m_confPwd) {
        this.m_confPwd = m_confPwd;
    }

    public MeetingOptions getM_options() {
        return m_options;
    }

    public void setM_options(MeetingOptions m_options) {
        this.m_options = m_options;
    }

    public void setThirdAudioVersion(String thirdAudioVersion) {
        this.thirdAudioVersion = thirdAudioVersion;
    }

    public boolean isCameraOn() {
        return cameraOn;
    }

    public void setCameraOn(boolean cameraOn) {
        this.cameraOn = cameraOn;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAudioenable() {
        return audioenable;
    }

    public void setAudioenable(String audioenable) {
        this.audioenable = audioenable;
    }

    public String getVideoenable() {
        return videoenable;
    }

    public void setVideoenable(String videoenable) {
        this.videoenable = videoenable;
    }

    public void setTermtype(int termtype) {
        this.termtype = termtype;
    }
}
