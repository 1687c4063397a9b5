package org.fenratia.galmevel.http.bean;

/**
 * Reply of the start-meeting and join-meeting requests, read by
 * HttpServiceImplFactory.getMeetingInfo. The V3 service names fields in camel case
 * (thirdConfId, videoEnable, ...), the older one in lower case (subject, videoenable, ...).
 */
public class MeetingBean {
    public String paasToken;
    public String paasUid;
    public String paasNickname;
    public Conference conference;

    public static class Conference {
        public String mediaGroupId;
        public String TAK;
        public String confId;
        public String mcAddr;
        public String[] relayServer;
        public String startTime;
        public String endTime;
        public String hasStarted;
        public String confType;
        public String confStartType;
        public String confPwd;
        public String confName;
        public String OCI;
        public String playAddrPrefix;
        public String pullAddrPrefix;
        public String autoRec;
        public String encryptAlg;
        public String level;
        public String confCategory;
        // V3
        public String thirdConfId;
        public String videoEnable;
        public String audioEnable;
        public String micAutoEnable;
        public String camaraAutoEnable;
        public String relayMcInfos;
        public String[] stServer;
        public String[] relatedCompanys;
        // older service
        public String subject;
        public String videoenable;
        public String audioenable;
        public String micautoenable;
        public String camaraautoenable;
        public String[] relaymcAddr;
        public String[] relayMcInfo;
    }
}
