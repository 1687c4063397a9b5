/*
 * Carries thirteen account and server strings as one object. A caller fills them all in one
 * setServerInfo call. The class has no getters, so the values leave only through serialisation of
 * the fields.
 */
package org.fenratia.html.entry;

/**
 * Account and server values handed to the page by op getServerInfo (serialised as they are named).
 */
public class ServerInfo {

    private String appId;
    private String secretKey;
    private String token;
    private String uid;
    private String domain;
    private String nickName;
    private String phone;
    private String email;
    private String pwd;
    private String netVersion;
    private String companyID;
    private String hjAccount;
    private String loginId;

    /**
     * Replaces every field at once, matched by position; two swapped arguments of the same type
     * land in the wrong fields without error.
     */
    public void setServerInfo(String appId, String secretKey, String token, String uid, String domain,
                              String nickName, String phone, String email, String pwd, String netVersion,
                              String companyID, String hjAccount, String loginId) {
        this.appId = appId;
        this.secretKey = secretKey;
        this.token = token;
        this.uid = uid;
        this.domain = domain;
        this.nickName = nickName;
        this.phone = phone;
        this.email = email;
        this.pwd = pwd;
        this.netVersion = netVersion;
        this.companyID = companyID;
        this.hjAccount = hjAccount;
        this.loginId = loginId;
    }
}
