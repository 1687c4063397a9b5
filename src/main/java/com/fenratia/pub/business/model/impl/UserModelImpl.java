/*
 * Keeps login session state and drives the SDK's AuthServer. reqLogin, register and updateUser
 * validate their input, build an AuthInfo and call the server. Results come back through update()
 * from HJBackEvent and HJRegisterEvent, which it turns into AuthEvent, UpdateUserEvent or
 * RegisterEvent calls. HJLState goes 0 when input is rejected, 1 when a login is sent, 2 on
 * success and 3 on error, and each change is forwarded to AuthEvent. clear() unregisters the
 * model, drops pending work and nulls the singleton, so the next getInstance builds and registers
 * a new model.
 */
package com.fenratia.pub.business.model.impl;

import android.os.Handler;
import android.text.TextUtils;

import com.fenratia.pub.business.event.AuthEvent;
import com.fenratia.pub.business.event.HJBackEvent;
import com.fenratia.pub.business.event.HJRegisterEvent;
import com.fenratia.pub.business.event.IMLoginBackEvent;
import com.fenratia.pub.business.event.RegisterEvent;
import com.fenratia.pub.business.event.UpdateUserEvent;
import com.fenratia.pub.business.model.IUserModel;
import com.fenratia.pub.business.model.bean.HJAccountInfo;
import com.fenratia.galmevel.base.util.log.SRLog;

import java.util.Observable;
import java.util.Observer;

import org.fenratia.galmevel.entry.AuthInfo;
import org.fenratia.galmevel.entry.UserInfo;
import org.fenratia.galmevel.sdk.AuthServer;
import org.fenratia.galmevel.sdk.GalmeVel;
import org.fenratia.galmevel.sdk.GalmeVelSDK;

public class UserModelImpl implements IUserModel, Observer {

    private static UserModelImpl instance;
    private HJAccountInfo aInfo;
    private String currentPwd = "";
    /**
     * Stays 0 until a request changes it. setHJLoginState should be used instead of writing this
     * directly, so AuthEvent sees the change.
     */
    private int HJLState = 0;
    /**
     * Only reqLogin type 0 with empty input and clear() write this, both with 0.
     */
    private int YLState = 0;
    private int loginType = 0;
    private boolean isTempLogin = false;
    private boolean isLoginAuto = false;
    private String appId = "";
    private int userType = 1;
    private AuthServer authServer;
    private UserInfo updateUserInfo;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this model, so the
     * delayed temp login runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Reads the authServer field when it runs. clear() removes this task first, so a cleared model
     * does not run it.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            authServer.tempLogin();
        }
    };
    private static final SRLog log = new SRLog(UserModelImpl.class.getName());

    /**
     * Each new instance registers itself on all three event sources. Using getInstance instead of
     * this public constructor avoids duplicate listeners.
     */
    public UserModelImpl() {
        authServer = GalmeVelSDK.getInstance().getAuthServer();
        HJBackEvent.getInstance().addObserver(this);
        HJRegisterEvent.getInstance().addObserver(this);
        IMLoginBackEvent.getInstance().addObserver(this);
    }

    public static synchronized UserModelImpl getInstance() {
        if (instance == null) {
            instance = new UserModelImpl();
        }
        return instance;
    }


    /**
     * Removing all callbacks with a null token drops a pending temp login. aInfo, appId, loginType
     * and userType are not reset, but the instance is discarded, so a new getInstance starts from
     * the field defaults.
     */
    public void clear() {
        HJBackEvent.getInstance().deleteObserver(this);
        HJRegisterEvent.getInstance().deleteObserver(this);
        IMLoginBackEvent.getInstance().deleteObserver(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        currentPwd = "";
        HJLState = 0;
        YLState = 0;
        isTempLogin = false;
        isLoginAuto = false;
        authServer = null;
        instance = null;
    }

    @Override
    public boolean getLoginAuto() {
        return isLoginAuto;
    }

    @Override
    public void setLoginAuto(boolean isLoginAuto) {
        this.isLoginAuto = isLoginAuto;
    }

    @Override
    public String getAppid() {
        return appId;
    }

    @Override
    public void setAppid(String appid) {
        this.appId = appid;
    }

    /**
     * The password, type, temp flag and appid are recorded before validation, so a rejected
     * request still overwrites them. The type sets both loginType and userType. Only type 1 sends
     * a request. Types other than 0 and 1 only record the fields.
     */
    @Override
    public void reqLogin(final String accout, String pwd, String appid, int type, boolean isTemp) {
        setCurrentPwd(pwd);
        setCurrentLoginType(type);
        setTempLogin(isTemp);
        setAppid(appid);
        setUserType(type);
        switch (type) {
            case 0:
                // Type 0 only checks its input here. Empty account or password sets the Yun state
                // to 0.
                if (TextUtils.isEmpty(accout) || TextUtils.isEmpty(pwd)) {
                    setYunLoginState(0);
                    return;
                }
                break;
            case 1:
                if (TextUtils.isEmpty(accout) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(appid)) {
                    setHJLoginState(0);
                    return;
                }
                // State 1 must be set before HJLogin, whose temp branch schedules tempLogin only
                // while the state is 1.
                setHJLoginState(1);
                HJLogin(accout,pwd,appid,type,isTemp);
                break;

        }
    }

    @Override
    public void reqLogin(final String appId,final String pwd, int type, final String companyID) {
        setCurrentLoginType(type);
        setAppid(appId);
        setUserType(type);
        log.E("reqLogin:...."+type);
        switch (type) {
            case 6:
                if (TextUtils.isEmpty(appId)) {
                    setHJLoginState(0);
                    return;
                }
                setHJLoginState(1);
                tvLogin(appId,pwd,companyID,type);
                break;
        }
    }

    private void HJLogin(final String accout, final String pwd, final String appid, final int type, final boolean isTemp) {
        // A temp login builds no AuthInfo. It schedules authServer.tempLogin() one second later,
        // while the login that reqLogin marked with state 1 is pending.
        if (isTemp) {
            if (HJLState == 1) {
                mHandler.postDelayed(task, 1000);
            }
        } else {
            final AuthInfo aInfo = new AuthInfo();
            aInfo.setAccount(accout);
            aInfo.setPwd(pwd);
            aInfo.setAppid(appid);
            aInfo.setType("" + type);
            // Copies the field so the background thread uses the server held at call time even if
            // clear() later sets the field to null.
            final AuthServer server = authServer;
            // Login runs on a new thread so the caller is not blocked. The outcome arrives later
            // through update().
            new Thread(new Runnable() {
                @Override
                public void run() {
                    server.Login(aInfo);
                }
            }).start();
        }
    }

    @Override
    public void register(String appId,final String registerUrl,String macAddr, int type, String  nickname, String companyID) {
        log.E("register:...."+"type:"+type);
        switch (type) {
            case 6:
                if (TextUtils.isEmpty(appId)||TextUtils.isEmpty(registerUrl)||
                        TextUtils.isEmpty(macAddr)||TextUtils.isEmpty(nickname)) {
                    log.E("register:...."+"parm is null:");
                    return;
                }
                GalmeVelSDK.getInstance().setPassUrl(registerUrl);
                AuthInfo registerAuthInfo = new AuthInfo();
                registerAuthInfo.setAppid(appId);
                // The appId doubles as the secret key, and the MAC address is also sent as the
                // uuid.
                registerAuthInfo.setSecretKey(appId);
                registerAuthInfo.setType("" + type);
                registerAuthInfo.setCpuNo("");
                registerAuthInfo.setDiskNo("");
                registerAuthInfo.setMacAddr(macAddr);
                registerAuthInfo.setUuid(macAddr);
                registerAuthInfo.setNickname(nickname);
                registerAuthInfo.setCompanyID(companyID);
                log.E(" register:" +registerUrl+" registerinfo :" + registerAuthInfo.getAuthInfoString());
                // Unlike login, this runs on the caller's thread. The outcome arrives through
                // HJRegisterEvent.
                authServer.Register(registerAuthInfo);
                break;
        }
    }

    @Override
    public void updateUser(String appId, int type, String token,String nickname) {
        switch (type) {
            case 6:
                if (TextUtils.isEmpty(appId)||TextUtils.isEmpty(token)||TextUtils.isEmpty(nickname)) {
                    log.E("updateUser:...."+"parm is null:");
                    return;
                }
                AuthInfo updateAuthInfo = new AuthInfo();
                updateAuthInfo.setAppid(appId);
                updateAuthInfo.setSecretKey(appId);
                updateAuthInfo.setType("" + type);
                updateAuthInfo.setToken(token);
                updateAuthInfo.setNickname(nickname);
                log.E(" updateUser: :" + updateAuthInfo.getAuthInfoString());
                authServer.updateUser(updateAuthInfo);
                break;
        }
    }

    /**
     * Builds a new snapshot on each success or registration and replaces the stored one. A null
     * info is ignored and leaves the state unchanged.
     */
    public void setLoginInfo(UserInfo info) {
        if(null == info){
            return;
        }
        // The state is set to 2 before the snapshot is built, so its loginState field reads 2.
        setHJLoginState(2);
        HJAccountInfo aInfo = new HJAccountInfo();
        aInfo.setUserInfo(info);
        aInfo.setPwd(getCurrentPwd());
        aInfo.setLoginType(getLoginType());
        aInfo.setLoginState(getHJLoginState());
        aInfo.setAuto(getLoginAuto());
        aInfo.setTemp(isTempLogin());
        aInfo.setUserType(getUserType());
        this.aInfo = aInfo;
    }

    /**
     * The value passed as pwd is sent as the MAC address and uuid, while the password field is
     * left empty. The appId is also the secret key.
     */
    private void tvLogin(String appId,String pwd,String companyID, int type){
        final AuthInfo aInfo = new AuthInfo();
        aInfo.setAppid(appId);
        aInfo.setSecretKey(appId);
        aInfo.setPwd("");
        aInfo.setType("" + type);
        aInfo.setCpuNo("");
        aInfo.setDiskNo("");
        aInfo.setMacAddr(pwd);
        aInfo.setUuid(pwd);
        aInfo.setCompanyID(companyID);
        log.E("tvLogin:: login :" + aInfo.getAuthInfoString());
        new Thread(new Runnable() {
            @Override
            public void run() {
                authServer.Login(aInfo);
            }
        }).start();
    }

    public String getCurrentPwd() {
        return currentPwd;
    }

    public void setCurrentPwd(String currentPwd) {
        this.currentPwd = currentPwd;
    }

    public int getUserType() {
        return userType;
    }

    public HJAccountInfo getHJAccountInfo() {
        return aInfo;
    }

    public int getLoginType() {
        return loginType;
    }

    public boolean isTempLogin() {
        return isTempLogin;
    }

    public void setTempLogin(boolean tempLogin) {
        isTempLogin = tempLogin;
    }

    public int getHJLoginState() {
        return HJLState;
    }

    /**
     * Every state change, including 0 for rejected input, is forwarded to AuthEvent so its
     * listeners follow the login.
     */
    public void setHJLoginState(int HJLState) {
        this.HJLState = HJLState;
        AuthEvent.getInstance().setHJLoginState(HJLState);
    }

    /**
     * Returns "" until an update succeeds and stores the returned user info.
     */
    @Override
    public String getUpdateNickName() {
        if(updateUserInfo == null){
            return "";
        }
        return updateUserInfo.getNickname();
    }

    public void setUserType(int type) {
        this.userType = type;
    }

    public int getYunLoginState() {
        return YLState;
    }

    public void setYunLoginState(int YLState) {
        this.YLState = YLState;
    }
    public void setCurrentLoginType(int loginType) {
        this.loginType = loginType;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (o instanceof HJBackEvent) {
            if (arg instanceof HJBackEvent.NotifyCmd) {
                HJBackEvent.NotifyCmd notifyCmd = (HJBackEvent.NotifyCmd) arg;
                switch (notifyCmd.type) {
                    case HJ_LOGIN_SUCCESS:
                        log.E("UserModelImpl....登录成功");
                        UserInfo info = (UserInfo) notifyCmd.data;
                        setLoginInfo(info);
                        // Login success stores the account snapshot (state 2) and then reports
                        // code 1 to AuthEvent.
                        AuthEvent.getInstance().onAuthSuccess(1);
                        break;
                    case HJ_LOGIN_ERROR:
                        log.E("UserModelImpl....失败");
                        // Login errors set state 3. A plain login error reports 1, an HTTP auth
                        // error reports the server's code, and an OkHttp error reports 2.
                        setHJLoginState(3);
                        GalmeVel.eLoginError eLoginError = (GalmeVel.eLoginError) notifyCmd.data;
                        AuthEvent.getInstance().onAuthError(1);
                        break;
                    case HJ_UPDATE_USER_SUCCESS:
                        log.E("UserModelImpl....更新用户信息成功");
                        updateUserInfo = (UserInfo) notifyCmd.data;
                        // Update results are reported to UpdateUserEvent as fixed codes: 5 for
                        // success and 4 for failure.
                        UpdateUserEvent.getInstance().onUpdateUserSuccess(5);
                        break;
                    case HJ_UPDATE_USER_ERROR:
                        log.E("UserModelImpl....更新用户信息失败");
                        UpdateUserEvent.getInstance().onUpdateUserError(4);
                        break;
                    case HTTP_AUTH_REEOR:
                        log.E("UserModelImpl....HTTP_AUTH_REEOR");
                        setHJLoginState(3);
                        int errorCode = (int) notifyCmd.data;
                        AuthEvent.getInstance().onAuthError(errorCode);
                        break;
                    case onHttpError_okHttp:
                        log.E("UserModelImpl....onHttpError_okHttp");
                        setHJLoginState(3);
                        String msg = (String) notifyCmd.data;
                        AuthEvent.getInstance().onAuthError(2);
                        break;
                }
            }
        } else if (o instanceof IMLoginBackEvent) {
            if (arg instanceof IMLoginBackEvent.NotifyCmd) {
                IMLoginBackEvent.NotifyCmd notifyCmd = (IMLoginBackEvent.NotifyCmd) arg;
                notifyCmd.type.ordinal();
            }
        } else if (o instanceof HJRegisterEvent) {
            if (arg instanceof HJRegisterEvent.NotifyCmd) {
                HJRegisterEvent.NotifyCmd notifyCmd = (HJRegisterEvent.NotifyCmd) arg;
                switch (notifyCmd.type) {
                    case HJ_REGISTER_SUCCESS:
                        UserInfo info = (UserInfo) notifyCmd.data;
                        log.E("UserModelImpl....注册成功..."+"getNickname:"+info.getNickname()+" : "+info.getSuid());
                        // A successful registration also fills the login snapshot and sets state
                        // 2, so the user counts as logged in.
                        setLoginInfo(info);
                        RegisterEvent.getInstance().onRegisterSuccess(1);
                        break;
                    case HJ_REGISTER_ERROR:
                        log.E("UserModelImpl....注册失败");
                        // Registration failures report 100, the server's code for HTTP auth
                        // errors, or 2 for OkHttp errors. None of them change the login state.
                        RegisterEvent.getInstance().onRegisterError(100);
                        break;
                    case HTTP_AUTH_REEOR:
                        int errorCode = (int) notifyCmd.data;
                        log.E("UserModelImpl....errorCode" + errorCode);
                        RegisterEvent.getInstance().onRegisterError(errorCode);
                        break;
                    case onHttpError_okHttp:
                        log.E("UserModelImpl...服务器错误");
                        String msg = (String) notifyCmd.data;
                        RegisterEvent.getInstance().onRegisterError(2);
                        break;
                }
            }
        }
    }
}
