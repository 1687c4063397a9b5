/*
 * A mutable holder for the state of one meeting. Every field is null until its setter runs, except
 * joinMeet, which starts false. Nothing is checked or converted, so flags, times, ids and
 * addresses stay exactly as the strings they were given. Several fields have a setter but no
 * getter, including the paas token, the relay addresses, the encryption algorithm and the options;
 * code outside the class can store them but cannot read them back through this type. The start
 * type and conference type are kept in a separate MeetingOptions object, referenced by m_options.
 */
package org.fenratia.galmevel.entry;

/**
 * The meeting the SDK is in: the start/join reply (HttpServiceImplFactory.getMeetingInfo) and OnMeetPort.
 */
public class MeetingInfo {
    /**
     * The paas token, uid and nickname are stored separately from userName. The uid and nickname
     * have getters, but the token can only be set.
     */
    private String paasToken;
    private String paasUid;
    private String paasNickname;
    private String mediaGroupId;
    private String thirdAudioKey;
    /**
     * Kept as a String like every id here, so no numeric range is checked. It stays null until
     * setM_confId runs and is separate from exclusiveConfId.
     */
    private String m_confId;
    /**
     * These are the mc and relay address strings. m_relaymcInfo and m_relaymcInfos are independent
     * fields, so setting one never changes the other.
     */
    private String m_mcAddr;
    private String m_relayServer;
    private String m_relaymcAddr;
    private String m_relaymcInfo;
    private String m_relaymcInfos;
    /**
     * Start and end times are opaque strings with no parsing or ordering check. An end time
     * earlier than the start is stored as given.
     */
    private String m_startTime;
    private String m_endTime;
    /**
     * This is a String, not a boolean, so any text passed to setHasStarted is kept as it is. It
     * has no getter.
     */
    private String hasStarted;
    /**
     * The MeetingOptions reference passed to setM_options is stored directly, so later changes
     * made through that object show through here.
     */
    private MeetingOptions m_options;
    private String confPwd;
    private String confName;
    private String userName;
    private String OCI;
    private String playAddrPrefix;
    private String pullAddrPrefix;
    /**
     * autoRec and the video, audio, mic and camera flags below are strings rather than booleans.
     * Callers must compare their text themselves, and an unset flag is null, not false.
     */
    private String autoRec;
    private String m_subject;
    private String videoenable;
    private String audioenable;
    private String micautoenable;
    private String camaraautoenable;
    /**
     * From encryptAlg through confCategory, only exclusiveConfId has a getter; the rest can be
     * written but not read through this class.
     */
    private String encryptAlg;
    private String level;
    private String stServer;
    private String relatedCompanys;
    private String confCategory;
    private String exclusiveConfId;
    /**
     * This is the only primitive field. It defaults to false, so a MeetingInfo never passed to
     * setJoinMeet(true) reads as not joined.
     */
    private boolean joinMeet;

    public void setPaasToken(String paasToken) {
        this.paasToken = paasToken;
    }

    public String getPaasUid() {
        return paasUid;
    }

    public void setPaasUid(String paasUid) {
        this.paasUid = paasUid;
    }

    public String getPaasNickname() {
        return paasNickname;
    }

    public void setPaasNickname(String paasNickname) {
        this.paasNickname = paasNickname;
    }

    public void setMediaGroupId(String mediaGroupId) {
        this.mediaGroupId = mediaGroupId;
    }

    public void setThirdAudioKey(String thirdAudioKey) {
        this.thirdAudioKey = thirdAudioKey;
    }

    public String getM_confId() {
        return m_confId;
    }

    public void setM_confId(String m_confId) {
        this.m_confId = m_confId;
    }

    public void setM_mcAddr(String m_mcAddr) {
        this.m_mcAddr = m_mcAddr;
    }

    public void setM_relayServer(String m_relayServer) {
        this.m_relayServer = m_relayServer;
    }

    public void setM_relaymcAddr(String m_relaymcAddr) {
        this.m_relaymcAddr = m_relaymcAddr;
    }

    public void setM_relaymcInfo(String m_relaymcInfo) {
        this.m_relaymcInfo = m_relaymcInfo;
    }

    public void setM_relaymcInfos(String m_relaymcInfos) {
        this.m_relaymcInfos = m_relaymcInfos;
    }

    public String getM_startTime() {
        return m_startTime;
    }

    public void setM_startTime(String m_startTime) {
        this.m_startTime = m_startTime;
    }

    public String getM_endTime() {
        return m_endTime;
    }

    public void setM_endTime(String m_endTime) {
        this.m_endTime = m_endTime;
    }

    public void setHasStarted(String hasStarted) {
        this.hasStarted = hasStarted;
    }

    public void setM_options(MeetingOptions m_options) {
        this.m_options = m_options;
    }

    public String getConfPwd() {
        return confPwd;
    }

    public void setConfPwd(String confPwd) {
        this.confPwd = confPwd;
    }

    public String getConfName() {
        return confName;
    }

    public void setConfName(String confName) {
        this.confName = confName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setOCI(String OCI) {
        this.OCI = OCI;
    }

    public String getPlayAddrPrefix() {
        return playAddrPrefix;
    }

    public void setPlayAddrPrefix(String playAddrPrefix) {
        this.playAddrPrefix = playAddrPrefix;
    }

    public String getPullAddrPrefix() {
        return pullAddrPrefix;
    }

    public void setPullAddrPrefix(String pullAddrPrefix) {
        this.pullAddrPrefix = pullAddrPrefix;
    }

    public String getAutoRec() {
        return autoRec;
    }

    public void setAutoRec(String autoRec) {
        this.autoRec = autoRec;
    }

    public String getM_subject() {
        return m_subject;
    }

    public void setM_subject(String m_subject) {
        this.m_subject = m_subject;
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

    public String getMicautoenable() {
        return micautoenable;
    }

    public void setMicautoenable(String micautoenable) {
        this.micautoenable = micautoenable;
    }

    public String getCamaraautoenable() {
        return camaraautoenable;
    }

    public void setCamaraautoenable(String camaraautoenable) {
        this.camaraautoenable = camaraautoenable;
    }

    public void setEncryptAlg(String encryptAlg) {
        this.encryptAlg = encryptAlg;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setStServer(String stServer) {
        this.stServer = stServer;
    }

    public void setRelatedCompanys(String relatedCompanys) {
        this.relatedCompanys = relatedCompanys;
    }

    public void setConfCategory(String confCategory) {
        this.confCategory = confCategory;
    }

    public String getExclusiveConfId() {
        return exclusiveConfId;
    }

    public void setExclusiveConfId(String exclusiveConfId) {
        this.exclusiveConfId = exclusiveConfId;
    }

    public boolean isJoinMeet() {
        return joinMeet;
    }

    public void setJoinMeet(boolean joinMeet) {
        this.joinMeet = joinMeet;
    }
}
