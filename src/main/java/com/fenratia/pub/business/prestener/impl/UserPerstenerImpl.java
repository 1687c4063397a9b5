/*
 * Implements the login presenter by passing requests to the shared UserModelImpl instance and
 * reading stored account fields through LoginSharePreferencesUtil. Results come back as observer
 * notifications: start registers this object with the AuthEvent, RegisterEvent and UpdateUserEvent
 * singletons. update turns each notification into saved account info, an IMiddleManage callback
 * and IAuthView loading or error calls. Validation failures in the request methods are not
 * returned; they are raised as AuthEvent.onAuthError(0). The IAuthView from the latest reqLogin is
 * kept and reused by updateUser and by the login callbacks.
 */
package com.fenratia.pub.business.prestener.impl;

import android.content.Context;
import android.text.TextUtils;

import com.fenratia.pub.business.contant.SRIMConfigure;
import com.fenratia.pub.business.event.AuthEvent;
import com.fenratia.pub.business.event.RegisterEvent;
import com.fenratia.pub.business.event.UpdateUserEvent;
import com.fenratia.pub.business.manage.IMiddleManage;
import com.fenratia.pub.business.model.IUserModel;
import com.fenratia.pub.business.model.bean.HJAccountInfo;
import com.fenratia.pub.business.model.impl.UserModelImpl;
import com.fenratia.pub.business.prestener.IUserPerstener;
import com.fenratia.pub.business.util.LoginSharePreferencesUtil;
import com.fenratia.pub.business.view.IAuthView;
import com.fenratia.galmevel.base.util.log.SRLog;

import java.util.Observable;
import java.util.Observer;

import org.fenratia.pub.login.R;

public class UserPerstenerImpl implements IUserPerstener, Observer {
    private static final SRLog log=new SRLog(UserPerstenerImpl.class.getName());

    /**
     * Shared model obtained once in the constructor; stop clears it and sets this field to null,
     * so no method that reads it may run after stop.
     */
    private IUserModel userModel = null;
    /**
     * View from the most recent reqLogin call, possibly null; updateUser, loginSuccess,
     * loginFailer and loginIm all read it, so each use is null-checked.
     */
    private IAuthView authView;
    /**
     * Used both for LoginSharePreferencesUtil reads and writes and for resolving the
     * R.string.im_login_failer message.
     */
    private Context appContext;

    public UserPerstenerImpl(Context context){
        this.appContext=context;
        userModel = UserModelImpl.getInstance();
    }

    @Override
    public void start() {
        // java.util.Observable ignores an observer that is already registered, so calling start
        // twice does not deliver each event twice.
        AuthEvent.getInstance().addObserver(this);
        RegisterEvent.getInstance().addObserver(this);
        UpdateUserEvent.getInstance().addObserver(this);
    }

    @Override
    public void stop() {
        log.E("UserPerstenerImpl...清除。。AuthEvent。。。");
        // Observers are removed before userModel is nulled, because update reads userModel on
        // success events.
        AuthEvent.getInstance().deleteObserver(this);
        RegisterEvent.getInstance().deleteObserver(this);
        UpdateUserEvent.getInstance().deleteObserver(this);
        userModel.clear();
        userModel = null;
        authView=null;
    }

    /**
     * Auto-login and the login states come from the model, while the account fields further down
     * are read through LoginSharePreferencesUtil with appContext.
     */
    @Override
    public boolean getLoginAuto() {
        return userModel.getLoginAuto();
    }

    @Override
    public void setLoginAuto(boolean loginAuto) {
        userModel.setLoginAuto(loginAuto);
    }

    @Override
    public String getCurrentSUID() {
        return LoginSharePreferencesUtil.getLoginSuid(appContext);
    }

    @Override
    public String getCurrentUserName() {
        return LoginSharePreferencesUtil.getLoginNikeName(appContext);
    }

    @Override
    public String getCurrentToken() {
        return LoginSharePreferencesUtil.getLoginToken(appContext);
    }

    @Override
    public String getCurrentEmail() {
        return LoginSharePreferencesUtil.getEmail(appContext);
    }

    @Override
    public int getHJLoginState() {
        // Reads the model, whereas the set_login_state event handled in update writes the state
        // through LoginSharePreferencesUtil.
        return userModel.getHJLoginState();
    }

    @Override
    public void setHJLoginState(int state) {
        userModel.setHJLoginState(state);
    }

    @Override
    public int getYunLoginState() {
        return userModel.getYunLoginState();
    }

    @Override
    public int getLoginType() {
        return LoginSharePreferencesUtil.getLoginType(appContext);
    }

    @Override
    public boolean isTempLogin() {
        return LoginSharePreferencesUtil.getLoginTemp(appContext);
    }

    @Override
    public boolean isRememberPwd() {
        return LoginSharePreferencesUtil.getRememberPwd(appContext);
    }

    @Override
    public void setRememberPwd(boolean isRemember) {
        LoginSharePreferencesUtil.setRememberPwd(appContext,isRemember);
    }

    @Override
    public String getAppid() {
        return LoginSharePreferencesUtil.getAppId(appContext);
    }

    @Override
    public void setAppid(String appid) {
        log.E("INIT_SERVER_ADDR.setAppid."+appid);
        // Written to the model, while getAppid reads it back through LoginSharePreferencesUtil.
        userModel.setAppid(appid);
    }

    @Override
    public int getUserType() {
        return LoginSharePreferencesUtil.getUserType(appContext);
    }

    @Override
    public void register(String appid, String serverAddress, String macAddr, int type, String nickName, String companyId) {
        log.E("register:....type:"+type+" appid:"+appid+" serverAddress:"+ serverAddress +" macAddr:"+ macAddr +" nickName:"+ nickName +
                " companyId: "+ companyId);
        // Only type 6 is handled; any other type returns without logging an error or raising any
        // event.
        switch(type){
            case 6:
                // companyId is not checked, so an empty company id still reaches the model; for
                // example, type 6 with an empty nickName returns here instead.
                if(TextUtils.isEmpty(appid) ||TextUtils.isEmpty(serverAddress) ||TextUtils.isEmpty(macAddr) ||TextUtils.isEmpty(nickName)){
                    log.E("register:....parm is null:");
                    return;
                }
                userModel.register(appid, serverAddress,  macAddr, type, nickName,  companyId);
                break;
        }
    }

    @Override
    public void reqLogin(String account, String pwd, String appid, IAuthView authView,int type, boolean isremember) {
        log.E("UserPerstenerImpl..登录..account:" + account + "  appid:" + appid+" type: "+ type);
        // Stored before the type switch, so even a call with an unhandled type replaces the view
        // used by later callbacks.
        this.authView = authView;
        switch(type){
            case 0:
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                    AuthEvent.getInstance().onAuthError(0);
                }else {
                    log.E("IM登录 ");
                    if (authView != null) {
                        authView.showLoading();
                    }
                    // Type 0 ignores the appid argument and always passes an empty appid to the
                    // model.
                    userModel.reqLogin(account, pwd, "", type, isremember);
                }
                break;
            case 1:
                // The account is written before validation, so an empty account is stored even
                // when the request is then rejected.
                LoginSharePreferencesUtil.setLoginAccount(appContext,account);
                // Unlike type 0, this flow also requires appid and does not show a loading
                // indicator.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd) || TextUtils.isEmpty(appid)) {
                    log.E("UserPerstenerImpl。。。。111 ");
                    AuthEvent.getInstance().onAuthError(0);
                }else {
                    log.E("UserPerstenerImpl。。。。会见登录 ");
                    userModel.reqLogin(account, pwd, appid, type, isremember);
                }
                break;
        }
    }

    @Override
    public void reqLogin(String appid, String token, int type, String roles,IAuthView authView) {
        log.E("UserPerstenerImpl..TV登录.:  appid:" + appid+" type: "+ type);
        this.authView = authView;
        // Only type 6 is handled; roles is passed through without validation and may be empty.
        switch(type){
            case 6:
                if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(token)) {
                    log.E("UserPerstenerImpl。。。。111 ");
                    AuthEvent.getInstance().onAuthError(0);
                }else {
                    log.E("UserPerstenerImpl。。。。会见TV登录 ");
                    if (authView != null) {
                        authView.showLoading();
                    }
                    userModel.reqLogin(appid, token, type, roles);
                }
                break;
        }
    }

    @Override
    public void updateUser(String suid, int type, String nickName, String token) {
        // Relies on the authView captured by the last reqLogin; a failed check is raised on
        // AuthEvent, not UpdateUserEvent.
        switch(type){
            case 6:
                if (TextUtils.isEmpty(suid) || TextUtils.isEmpty(nickName) || TextUtils.isEmpty(token)) {
                    log.E("UserPerstenerImpl。updateUser。。。111 ");
                    AuthEvent.getInstance().onAuthError(0);
                }else {
                    log.E("UserPerstenerImpl。updateUser。。。会见TV updateuser ");
                    if (authView != null) {
                        authView.showLoading();
                    }
                    userModel.updateUser(suid, type, token, nickName);
                }
                break;
        }
    }

    @Override
    public String getCurrentAccount() {
        return LoginSharePreferencesUtil.getLoginAccount(appContext);
    }

    @Override
    public String getCurrentPwd() {
        return LoginSharePreferencesUtil.getPassword(appContext);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof AuthEvent) {
            if (data instanceof AuthEvent.NotifyCmd) {
                AuthEvent.NotifyCmd notifyCmd = (AuthEvent.NotifyCmd) data;
                switch (notifyCmd.type) {
                    case e_Auth_success:
                        // Unboxes the payload as an Integer, so a non-Integer payload throws
                        // ClassCastException. With SRIMConfigure.isIMLogin true, 0 finishes the
                        // login and any other value, such as 2, starts the follow-up IM login;
                        // with it false every value finishes the login.
                        int number = (int) notifyCmd.data;
                        // The account info is saved here, and loginSuccess saves it again after
                        // notifying IMiddleManage.
                        LoginSharePreferencesUtil.onSaveHJAccount(appContext,userModel.getHJAccountInfo());
                        log.E("登录成功..." + number);
                        if (SRIMConfigure.isIMLogin) {
                            if(number==0){
                                loginSuccess();
                            }else{
                                loginIm();
                            }
                        }else{
                            loginSuccess();
                        }
                        break;
                    case e_Auth_error:
                        int errorCode = (int) notifyCmd.data;
                        log.E("errorCode: " + errorCode);
                        try {
                            // Only error 3 gets the localized IM-failure text; for example, code 5
                            // reaches the view with an empty message.
                            if(3 == errorCode){
                                loginFailer(errorCode,appContext.getString(R.string.im_login_failer));
                            }else{
                                loginFailer(errorCode,"");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            loginFailer(errorCode,"");
                        }
                        break;
                    case set_login_state:
                        LoginSharePreferencesUtil.setHJLoginState(appContext,(int) notifyCmd.data);
                        break;

                }
            }
        }else if(observable instanceof RegisterEvent){
            if(data instanceof RegisterEvent.NotifyCmd){
                RegisterEvent.NotifyCmd notifyCmd=(RegisterEvent.NotifyCmd) data;
                log.E("UserPerstentlImpl RegisterEvent...."+"cmd.type"+notifyCmd.type);
                switch(notifyCmd.type){
                    case e_Register_error:
                        int errorCode = (int) notifyCmd.data;
                        // Register results go to IMiddleManage only; the IAuthView is not
                        // involved.
                        IMiddleManage.getInstance().onRegisterFail(errorCode);
                        break;
                    case e_Register_success:
                        // The account info is saved before IMiddleManage is told, so a listener
                        // reading stored fields sees the new account.
                        LoginSharePreferencesUtil.onSaveHJAccount(appContext,userModel.getHJAccountInfo());
                        IMiddleManage.getInstance().onRegisterSuccess();
                        break;
                }
            }
        }else if(observable instanceof UpdateUserEvent){
            if(data instanceof UpdateUserEvent.NotifyCmd){
                UpdateUserEvent.NotifyCmd notifyCmd=(UpdateUserEvent.NotifyCmd) data;
                log.E("UserPerstentlImpl UpdateUserEvent...."+"cmd.type"+notifyCmd.type);
                switch(notifyCmd.type){
                    case e_UpdateUser_error:
                        int errorCode = (int) notifyCmd.data;
                        IMiddleManage.getInstance().onUpdateUserError(errorCode);
                        break;
                    case e_UpdateUser_success:
                        // The stored nickname comes from the model's pending update value, not
                        // from the arguments passed to updateUser.
                        LoginSharePreferencesUtil.setLoginNikeName(appContext,userModel.getUpdateNickName());
                        IMiddleManage.getInstance().onUpdateUserSuccess();
                        break;
                }
            }
        }
    }

    private void loginSuccess(){
        // IMiddleManage learns of success before the account is saved and before the loading
        // indicator is hidden.
        IMiddleManage.getInstance().onLoginState(true);
        LoginSharePreferencesUtil.onSaveHJAccount(appContext,userModel.getHJAccountInfo());
        if (authView != null) {
            authView.hideLoading();
        }
    }

    private void loginFailer(int errorCode,String messages){
        log.E("loginFailer: " + errorCode);
        IMiddleManage.getInstance().onLoginState(false);
        // Both onLoginState overloads are called: first with false, then with the error code
        // itself.
        IMiddleManage.getInstance().onLoginState(errorCode);
        if (authView != null) {
            authView.showError(errorCode, messages);
        }
    }

    //IM登录
    private void loginIm() {
        // Replays a type-0 login with the saved SUID as the account and the saved password, an
        // empty appid and remember set to false. If no account info is saved, nothing is reported.
        // Any exception, such as a null user info, is turned into error 3 with the IM-failure
        // message, but only while appContext is set.
        try {
            HJAccountInfo saveHJAccountInfo = userModel.getHJAccountInfo();
            if (saveHJAccountInfo != null) {
                reqLogin(saveHJAccountInfo.getUserInfo().getSuid(), saveHJAccountInfo.getPwd(), "", authView, 0,false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if(appContext!=null)
                loginFailer(3, appContext.getString(R.string.im_login_failer));
        }
    }
}
