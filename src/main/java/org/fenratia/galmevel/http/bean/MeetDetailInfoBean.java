/*
 * Plain data holder for the meeting-detail reply: data holds the meeting's settings as text plus
 * two lists of Participantes. Several settings appear twice, in camel case and in lower case, and
 * the naming the service replies with decides which of each pair has a value.
 */
package org.fenratia.galmevel.http.bean;

import java.util.List;

/**
 * Reply of the meeting-detail request, read by HttpServiceImplFactory.setMeetDetailInfo.
 */
public class MeetDetailInfoBean {
    public Data data;

    public static class Data {
        /**
         * Both the chairman's display name and the chairman's identifier are kept, as two separate
         * strings.
         */
        public String chairmanName;
        public String chairman;
        public String maxTerm;
        public String endTime;
        public String confType;
        public String createtime;
        public String startTime;
        /**
         * Flags such as anonymous and hasStarted stay text; StringUtil.StringToInt can turn them
         * into numbers, giving 0 for null or non-numeric text.
         */
        public String anonymous;
        public String suid;
        public String nickname;
        public String confPwd;
        public String hasStarted;
        public String startType;
        public String confId;
        public String confName;
        /**
         * Rooms and participants share the Participantes shape, so one reader handles both lists.
         */
        public List<Participantes> rooms;
        public List<Participantes> participates;
        // V3
        public String thirdConfId;
        /**
         * Each of these camel-case fields has a lower-case twin below that holds the same setting.
         */
        public String micAutoEnable;
        public String ctrlUserId;
        public String camaraAutoEnable;
        public String audioEnable;
        public String msgType;
        public String ctrlPwd;
        public String permanentEnable;
        public String encryptAlg;
        public String videoEnable;
        // older service
        public String subject;
        public String micautoenable;
        public String ctrluserid;
        public String camaraautoenable;
        public String audioenable;
        public String msgtype;
        public String ctrlpwd;
        public String permanentenable;
        public String encryptalg;
        public String videoenable;
    }

    public static class Participantes {
        public String suid;
        public String nickname;
        /**
         * thirdUid and thirduid are the same value in the two namings.
         */
        public String thirdUid;
        public String thirduid;
        public String type;
    }
}
