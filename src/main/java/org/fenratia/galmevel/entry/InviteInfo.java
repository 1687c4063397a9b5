/*
 * Data for an invitation into a meeting: the meeting id, the inviting terminal, the targets, the
 * message type, a token, a call option and a company. Values pass through the getters and setters
 * unchanged.
 */
package org.fenratia.galmevel.entry;

/**
 * An invitation to the meeting (MeetingService.meetingInvite).
 */
public class InviteInfo {
    private String confId;
    private String termName;
    /**
     * rooms and participants are each a single String rather than a list, so the caller must pack
     * several targets into one text; this class does no splitting.
     */
    private String rooms;
    private String participants;
    private String msgType;
    /**
     * termId is the only int field and is 0 when never set, while the text fields default to null.
     */
    private int termId;
    private String token;
    private String callOption;
    private String companyID;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getTermName() {
        return termName;
    }

    public void setTermName(String termName) {
        this.termName = termName;
    }

    public String getRooms() {
        return rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getParticipants() {
        return participants;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getTermId() {
        return termId;
    }

    public void setTermId(int termId) {
        this.termId = termId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCallOption() {
        return callOption;
    }

    public void setCallOption(String callOption) {
        this.callOption = callOption;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }
}
