/*
 * Describes the user-session contract that UserModelImpl implements: login requests, registration,
 * user updates, and the login type, state and account data that callers read back. Results of the
 * requests come back asynchronously, not through return values.
 */
package com.fenratia.pub.business.model;

import com.fenratia.pub.business.model.bean.HJAccountInfo;

public interface IUserModel {
    /**
     * Overload used by the type 6 flow in the implementation; the other overload handles account
     * and password logins.
     */
    void reqLogin(String appId, String pwd, int type, String companyId);
    void reqLogin(String accout, String pwd, String appId, int type, boolean isTemp);
    String getCurrentPwd();
    int getUserType();
    HJAccountInfo getHJAccountInfo();
    int getLoginType();
    boolean isTempLogin();
    /**
     * The implementation sets this to 0, 1, 2 or 3 as a login is rejected, sent, succeeds or
     * fails.
     */
    int getHJLoginState();
    void setHJLoginState(int state);
    String getUpdateNickName();
    void register(String appId, String registerUrl, String macAddr, int type, String nickname, String companyId);
    void setUserType(int type);
    int getYunLoginState();
    boolean getLoginAuto();
    void setLoginAuto(boolean loginAuto);
    String getAppid();
    void setAppid(String appid);
    void updateUser(String appId, int type, String token, String nickname);
    void clear();
}
