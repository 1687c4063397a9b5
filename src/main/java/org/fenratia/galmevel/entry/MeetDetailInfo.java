/*
 * Full details of one meeting as returned by the meeting-info request. It holds much the same
 * settings as ConferenceInfo as Strings, plus two lists of Participantes for rooms and
 * participants. Each getter returns the stored field itself, so a returned list is the same object
 * held inside, and changes to it show up here. Unset fields and lists read as null, not empty.
 */
package org.fenratia.galmevel.entry;

import java.util.List;

/**
 * Details of one meeting (HttpServiceImpl.getMeetingInfo).
 */
public class MeetDetailInfo {
    /**
     * chairmanname is all lower case here, while ConferenceInfo uses chairmanName; createtime,
     * msgtype, encryptalg and others differ the same way. Copying data across must map each name
     * by hand.
     */
    private String chairmanname;
    private String chairman;
    /**
     * maxTerm keeps camel case here, unlike maxterm in ConferenceInfo.
     */
    private String maxTerm;
    private String endTime;
    private String confType;
    private String createtime;
    /**
     * startTime and endTime are raw text with no parsing, as is createtime above.
     */
    private String startTime;
    private String anonymous;
    private String suid;
    private String nickname;
    private String confPwd;
    /**
     * hasStarted, anonymous and the enable fields are string flags, and the caller decides which
     * values mean on.
     */
    private String hasStarted;
    private String startType;
    private String confId;
    private String confName;
    /**
     * rooms and participates share the Participantes element type, so a room entry carries suid,
     * nickname, thirduid and type just as a person does.
     */
    private List<Participantes> rooms;
    private List<Participantes> participates;
    private String micautoenable;
    private String ctrluserid;
    /**
     * Spelled differently from camaraAutoEnable in ConferenceInfo.
     */
    private String cameraautoenable;
    private String audioenable;
    private String msgtype;
    /**
     * Stored next to confPwd with no link between the two.
     */
    private String ctrlpwd;
    private String permanentenable;
    /**
     * Plain text; nothing here checks it against known algorithm names.
     */
    private String encryptalg;
    private String subject;
    private String videoenable;

    public String getChairmanname() {
        return chairmanname;
    }

    public void setChairmanname(String chairmanname) {
        this.chairmanname = chairmanname;
    }

    public String getChairman() {
        return chairman;
    }

    public void setChairman(String chairman) {
        this.chairman = chairman;
    }

    public String getMaxTerm() {
        return maxTerm;
    }

    public void setMaxTerm(String maxTerm) {
        this.maxTerm = maxTerm;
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

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAnonymous() {
        return anonymous;
    }

    public void setAnonymous(String anonymous) {
        this.anonymous = anonymous;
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

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public String getHasStarted() {
        return hasStarted;
    }

    public void setHasStarted(String hasStarted) {
        this.hasStarted = hasStarted;
    }

    public String getStartType() {
        return startType;
    }

    public void setStartType(String startType) {
        this.startType = startType;
    }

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

    /**
     * Returns the stored list itself, or null when none was set, so callers iterating it should
     * check for null first.
     */
    public List<Participantes> getRooms() {
        return rooms;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * also change this object.
     */
    public void setRooms(List<Participantes> rooms) {
        this.rooms = rooms;
    }

    public List<Participantes> getParticipates() {
        return participates;
    }

    public void setParticipates(List<Participantes> participates) {
        this.participates = participates;
    }

    public String getMicautoenable() {
        return micautoenable;
    }

    public void setMicautoenable(String micautoenable) {
        this.micautoenable = micautoenable;
    }

    public String getCtrluserid() {
        return ctrluserid;
    }

    public void setCtrluserid(String ctrluserid) {
        this.ctrluserid = ctrluserid;
    }

    public String getCameraautoenable() {
        return cameraautoenable;
    }

    public void setCameraautoenable(String cameraautoenable) {
        this.cameraautoenable = cameraautoenable;
    }

    public String getAudioenable() {
        return audioenable;
    }

    public void setAudioenable(String audioenable) {
        this.audioenable = audioenable;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public String getCtrlpwd() {
        return ctrlpwd;
    }

    public void setCtrlpwd(String ctrlpwd) {
        this.ctrlpwd = ctrlpwd;
    }

    public String getPermanentenable() {
        return permanentenable;
    }

    public void setPermanentenable(String permanentenable) {
        this.permanentenable = permanentenable;
    }

    public String getEncryptalg() {
        return encryptalg;
    }

    public void setEncryptalg(String encryptalg) {
        this.encryptalg = encryptalg;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getVideoenable() {
        return videoenable;
    }

    public void setVideoenable(String videoenable) {
        this.videoenable = videoenable;
    }

    /**
     * One entry of rooms or participates. Here suid is a String, while DelParticipant holds suid
     * as an int.
     */
    public static class Participantes {
        private String suid;
        private String nickname;
        private String thirduid;
        private String type;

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

        public String getThirduid() {
            return thirduid;
        }

        public void setThirduid(String thirduid) {
            this.thirduid = thirduid;
        }

        public String getType() {
            return type;
        }

        /**
         * Stores any text, null included, and nothing here checks the value.
         */
        public void setType(String type) {
            this.type = type;
        }
    }
}
