/*
 * Plain holder of the account, app, device and session fields sent to the authorization server for
 * login, registration and user updates. Each field has a getter and a setter that store and return
 * the value as given. getAuthInfoString builds a readable text from most of the fields.
 */
package org.fenratia.galmevel.entry;

/**
 * Login, register and update-user request (AuthServer).
 */
public class AuthInfo {
    /**
     * Account name; it is the first value in getAuthInfoString.
     */
    private String account;
    /**
     * The password is left out of getAuthInfoString.
     */
    private String pwd;
    private String appid;
    private String type;
    /**
     * Left out of getAuthInfoString, like pwd.
     */
    private String secretKey;
    /**
     * cpuNo, diskNo, macAddr and uuid are stored as plain text with no format check, and all four
     * are printed by getAuthInfoString.
     */
    private String cpuNo;
    private String diskNo;
    private String macAddr;
    private String uuid;
    private String nickname;
    private String companyID;
    /**
     * Stored as given and printed in full by getAuthInfoString.
     */
    private String token;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getCpuNo() {
        return cpuNo;
    }

    public void setCpuNo(String cpuNo) {
        this.cpuNo = cpuNo;
    }

    public String getDiskNo() {
        return diskNo;
    }

    public void setDiskNo(String diskNo) {
        this.diskNo = diskNo;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCompanyID() {
        return companyID;
    }

    public void setCompanyID(String companyID) {
        this.companyID = companyID;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Builds the text by plain concatenation in the order account, appid, type, cpuNo, diskNo,
     * macAddr, uuid, nickname, companyID, token. A null field shows as null inside the quotes,
     * e.g. account='null'.
     */
    public String getAuthInfoString() {
        return "AuthInfo{" +
                "account='" + account + '\'' +
                ", appid='" + appid + '\'' +
                ", type='" + type + '\'' +
                ", cpuNo='" + cpuNo + '\'' +
                ", diskNo='" + diskNo + '\'' +
                ", macAddr='" + macAddr + '\'' +
                ", uuid='" + uuid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", companyID='" + companyID + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
