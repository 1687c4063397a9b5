/*
 * Declares the login presenter contract: accessors for the current account's stored details and
 * login states, setters for auto-login, remember-password, meeting login state and appid, and
 * request methods (register, two reqLogin overloads, updateUser) whose int type selects the flow.
 * The request methods return nothing, so their results must reach callers another way, such as the
 * IAuthView passed to reqLogin.
 */
package com.fenratia.pub.business.prestener;

import com.fenratia.pub.business.view.IAuthView;

public interface IUserPerstener {
    /**
     * 获取用户类型
     */
    int getUserType();
    /**
     * 设置自动登录
     */
    void setLoginAuto(boolean loginAuto);
    /**
     * 获取自动登录状态
     */
    boolean getLoginAuto();

    /**
     * 获取当前会议邮箱
     */
    String getCurrentEmail();

    /**
     * 获取当前会议SUID
     */
    String getCurrentSUID();

    /**
     * 获取当前会议用户名
     */
    String getCurrentUserName();

    /**
     * 获取当前会议Token
     */
    String getCurrentToken();

    /**
     * 获取当前会议账号
     */
    String getCurrentAccount();

    /**
     * 获取当前会议密码
     */
    String getCurrentPwd();

    /**
     * 获取会议登录状态
     */
    int getHJLoginState();

    /**
     * 设置会议登录状态
     */
    void setHJLoginState(int state);

    /**
     * 获取云登录状态
     */
    int getYunLoginState();

    /**
     * 获取登录方式
     */
    int getLoginType();

    /**
     * 获取是否临时登录状态
     */
    boolean isTempLogin();

    /**
     * 获取记住密码状态
     */
    boolean isRememberPwd();
    /**
     * 设置记住密码状态
     */
    void setRememberPwd(boolean isRemember);

    /**
     * 获取appid
     */
    String getAppid();
    /**
     * 设置appid
     */
    void setAppid(String appid);
    /**
     * 注册账号
     */
    void register(String appid, String serverAddress, String macAddr, int type, String nickName, String companyId);
    /**
     * 登录
     */
    void reqLogin(String account, String pwd, String appid, IAuthView authView, int type, boolean isremember);
    /**
     * TV登录
     */
    void reqLogin(String appid, String token, int type, String roles, IAuthView authView);
    /**
     * 更新用户信息
     */
    void updateUser(String suid, int type, String nickName, String token);


    /**
     * In UserPerstenerImpl, start subscribes to the auth, register and update-user events, and
     * stop unsubscribes, clears the model and drops the view, so start must run before any request
     * whose result matters.
     */
    void start();
    void stop();
}
