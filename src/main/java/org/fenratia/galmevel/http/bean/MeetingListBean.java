/*
 * Plain data holder for the meeting-list reply: data wraps a list of Conference rows, each a
 * meeting's settings as text. Some settings come in both camel case and lower case, and the
 * reply's naming decides which field of the pair is filled.
 */
package org.fenratia.galmevel.http.bean;

import java.util.List;

/**
 * Reply of the meeting-list request, read by HttpServiceImplFactory.setMeetingList.
 */
public class MeetingListBean {
    public Data data;

    public static class Data {
        /**
         * The list stays null when the reply has no list key, so readers check it before use.
         */
        public List<Conference> list;
    }

    public static class Conference {
        public String confId;
        public String confName;
        public String confPwd;
        public String suid;
        public String nickname;
        public String startTime;
        public String endTime;
        public String confType;
        public String startType;
        public String anonymous;
        public String hasStarted;
        public String createTime;
        public String msgType;
        public String micAutoEnable;
        public String camaraAutoEnable;
        public String encryptAlg;
        public String chairmanName;
        public String chairman;
        // V3
        public String thirdConfId;
        /**
         * Here maxTerm belongs to the V3 naming and maxterm to the older one; in the detail reply
         * both namings use maxTerm.
         */
        public String maxTerm;
        public String videoEnable;
        public String audioEnable;
        public String permanentEnable;
        public String ctrlUserId;
        public String ctrlPwd;
        // older service
        public String subject;
        public String maxterm;
        public String videoenable;
        public String audioenable;
        public String permanentenable;
        public String ctrluserid;
        public String ctrlpwd;
    }
}
