/*
 * Holds one meeting as it appears in a list or an invitation. Every value is kept as a String,
 * including ids, times, counts and on/off switches. Each getter and setter passes the value
 * through unchanged, so parsing, defaults and comparisons fall to the callers, and an unset field
 * reads as null.
 */
package org.fenratia.galmevel.entry;

/**
 * A meeting of the meeting list, or of an invitation pushed over the websocket.
 */
public class ConferenceInfo {
    /**
     * confId, confName and confPwd are text, so ids compare as strings, e.g. "0123" and "123" are
     * different ids.
     */
    private String confId;
    private String confName;
    private String confPwd;
    /**
     * suid is text here, while DelParticipant keeps suid as an int, so values must be converted
     * when moving between them.
     */
    private String suid;
    private String nickname;
    /**
     * startTime, endTime and createTime are raw strings with no parsing or format check. Sorting
     * them as text works only if every value uses the same fixed format.
     */
    private String startTime;
    private String endTime;
    private String confType;
    private String startType;
    /**
     * anonymous and hasStarted are text flags, and the caller decides which strings count as true.
     */
    private String anonymous;
    private String hasStarted;
    private String createTime;
    private String msgType;
    /**
     * micAutoEnable and camaraAutoEnable keep their own spelling, while MeetDetailInfo names the
     * same kind of values micautoenable and cameraautoenable. Copying between the two classes must
     * map the names by hand.
     */
    private String micAutoEnable;
    private String camaraAutoEnable;
    private String encryptAlg;
    /**
     * chairmanName and chairman are stored separately, and this class never keeps them in step.
     */
    private String chairmanName;
    private String chairman;
    private String subject;
    /**
     * maxterm holds text, so reading it as a number needs parsing, which throws on null or
     * non-digits.
     */
    private String maxterm;
    /**
     * videoenable, audioenable and permanentenable are text switches, in the same form as the
     * audioenable and videoenable of MeetInfo.
     */
    private String videoenable;
    private String audioenable;
    private String permanentenable;
    /**
     * ctrluserid and ctrlpwd are a second id and password pair, held apart from confPwd.
     */
    private String ctrluserid;
    private String ctrlpwd;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getConfType() {
        return confType;
    }

    public void setConfType(String confType) {
        this.confType = confType;
    }

    public String getStartType() {
        return startType;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
    }

    public String getHasStarted() {
        return hasStarted;
    }

    public void setHasStarted(String hasStarted) {
        this.hasStarted = hasStarted;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMicAutoEnable() {
        return micAutoEnable;
    }

    public void setMicAutoEnable(String micAutoEnable) {
        this.micAutoEnable = micAutoEnable;
    }

    public String getCamaraAutoEnable() {
        return camaraAutoEnable;
    }

    public void setCamaraAutoEnable(String camaraAutoEnable) {
        this.camaraAutoEnable = camaraAutoEnable;
    }

    public String getEncryptAlg() {
        return encryptAlg;
    }

    public void setEncryptAlg(String encryptAlg) {
        this.encryptAlg = encryptAlg;
    }

    public String getChairmanName() {
        return chairmanName;
    }

    public void setChairmanName(String chairmanName) {
        this.chairmanName = chairmanName;
    }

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

    public String getMaxterm() {
        return maxterm;
    }

    public void setMaxterm(String maxterm) {
        this.maxterm = maxterm;
    }

    public String getVideoenable() {
        return videoenable;
    }

    public void setVideoenable(String videoenable) {
        this.videoenable = videoenable;
    }

    public String getAudioenable() {
        return audioenable;
    }

    public void setAudioenable(String audioenable) {
        this.audioenable = audioenable;
    }

    public String getPermanentenable() {
        return permanentenable;
    }

    public void setPermanentenable(String permanentenable) {
        this.permanentenable = permanentenable;
    }

    public String getCtrluserid() {
        return ctrluserid;
    }

    public void setCtrluserid(String ctrluserid) {
        this.ctrluserid = ctrluserid;
    }

    public String getCtrlpwd() {
        return ctrlpwd;
    }

    public void setCtrlpwd(String ctrlpwd) {
        this.ctrlpwd = ctrlpwd;
    }
}
