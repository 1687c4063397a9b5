/*
 * Holds the fields of one saved login as a mutable bean with getters and setters. It does no
 * checks, so unset fields keep Java's defaults of null, 0 or false.
 */
package com.fenratia.pub.business.model.bean;

import org.fenratia.galmevel.entry.UserInfo;

/**
 * The account of the last login, saved by LoginSharePreferencesUtil.onSaveHJAccount.
 */
public class HJAccountInfo {
    private UserInfo userInfo;
    private String pwd;
    /**
     * loginType, loginState and userType are plain ints. This class defines no allowed values for
     * them, and unset ones read as 0.
     */
    private int loginType;
    private int loginState;
    private boolean auto;
    /**
     * temp is stored as given and read back by isTemp(); nothing here ties it to the other fields.
     */
    private boolean temp;
    private int userType;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public int getLoginState() {
        return loginState;
    }

    public void setLoginState(int loginState) {
        this.loginState = loginState;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
