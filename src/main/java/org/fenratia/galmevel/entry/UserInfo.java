/*
 * A mutable record of the logged-in user: suid, contact details, nickname, token with its
 * timestamp, company, account, the exclusive conference and a server address. Every field is a
 * String with a getter and a setter, and none is validated. Values such as suid or the timestamp
 * therefore arrive as text, and each is null until set.
 */
package org.fenratia.galmevel.entry;

/**
 * The logged-in user (login/register/update-user replies).
 */
public class UserInfo {
    private String suid;
    private String email;
    private String phone;
    private String nickname;
    private String token;
    private String timestamp;
    private String companyID;
    private String account;
    /**
     * exclusiveConf and stServer resemble MeetingInfo's exclusiveConfId and stServer but are
     * separate fields, so setting one object does not update the other.
     */
    private String exclusiveConf;
    private String stServer;

    public String getSuid() {
        return suid;
    }

    public void setSuid(String suid) {
        this.suid = suid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getExclusiveConf() {
        return exclusiveConf;
    }

    public void setExclusiveConf(String exclusiveConf) {
        this.exclusiveConf = exclusiveConf;
    }

    public String getStServer() {
        return stServer;
    }

    public void setStServer(String stServer) {
        this.stServer = stServer;
    }
}
