/*
 * Turns each public call into a NotifyCmd that pairs a NotifyType with a payload, and posts it
 * synchronously, on the caller's thread, to every observer registered on the single shared
 * instance. Observers get the NotifyCmd as the update argument and switch on its type. The payload
 * is an Activity or Context, a String, a boxed Boolean or Integer, or a callback object. Calls
 * that carry no data pass an empty string instead of null. The overridden clearChanged leaves the
 * changed flag set after the first post, so all later posts reach observers too.
 */
package com.fenratia.pub.business.manage;

import android.app.Activity;
import android.content.Context;

import com.fenratia.pub.business.util.GetVersionCallBack;
import com.fenratia.galmevel.base.util.log.SRLog;

import java.util.Observable;

public class IMiddleManage extends Observable {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process; there is
     * no reset.
     */
    private static IMiddleManage instance;
    /**
     * Holds the most recently posted command. getNotifyCmd replaces it with a new object on every
     * post.
     */
    private NotifyCmd notifyCmd = new NotifyCmd();
    private static final SRLog log = new SRLog(IMiddleManage.class.getName());

    /**
     * The method-level lock already serializes callers, so the inner check runs under two locks.
     * The instance is built only on the first call.
     */
    public static synchronized IMiddleManage getInstance() {
        if (instance == null) {
            synchronized (IMiddleManage.class) {
                if (instance == null) {
                    instance = new IMiddleManage();
                }
            }
        }
        return instance;
    }

    public void onLogin(Activity activity) {
        // Observable.notifyObservers does nothing unless setChanged was called first, so every
        // post needs this pair.
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.LOGIN_SUCCESS,activity));
    }


    public void onSetupServerAddr(Context context){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.SET_SERVER_ADDR,context));
    }

    public void joinUrlConf(){
        setChanged();
        // Calls without a payload pass "" so observers that cast data to String get an empty
        // string, not null.
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.JOIN_URL_MEETING,""));
    }
    public void clearjoinUrlConf(){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.CLEAR_JOIN_URL_CONF,""));
    }
    public void setLoginToken(String token){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.SET_LOGIN_TOKEN,token));
    }

    public void initServerAddr(Context context){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.INIT_SERVER_ADDR,context));
    }


    public void onLoginBackPressed() {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.ON_LOGIN_BACK,""));
    }

    public void onVpnLogin(){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.VPN_LOGIN,""));
    }

    public void vpnLogout(){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.VPN_LOGOUT,""));
    }

    public void getVpnLoginStatus(){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.GET_VPN_LOGIN_STATUS,""));
    }

    /**
     * The overload is picked by argument type: onLoginState(true) posts LOGIN_STATE with
     * Boolean.TRUE, while the int overload below posts a different type.
     */
    public void onLoginState(boolean state){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.LOGIN_STATE,state));
    }

    /**
     * An int argument, e.g. onLoginState(3), posts LOGIN_FAIL with Integer 3, not LOGIN_STATE.
     */
    public void onLoginState(int state){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.LOGIN_FAIL, state));
    }

    public void onRegisterSuccess() {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.REGIST_SUCCESS, ""));
    }

    public void onRegisterFail(int errorcode) {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.REGIST_FAIL, errorcode));
    }

    public void onUpdateUserError(int errorcode) {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.UPDATE_USER_FAIL, errorcode));
    }

    public void onUpdateUserSuccess() {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.UPDATE_USER_SUCCESS, ""));
    }

    public void exitApp(){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.EXIT_APP,""));
    }
    public void onChangeServerIp(){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.ON_CHANGE_SERVER_IP,""));
    }

    /**
     * Returns nothing itself; it hands the callback to observers so that a handler of
     * ON_VERSION_STATE can reply through it.
     */
    public void getVersion(GetVersionCallBack data) {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.ON_VERSION_STATE,data));
    }

    public void onJoinMeetingError(String errorMsg) {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.onJoinMeetingError,errorMsg));
    }

    public void onLoadPretprty(String property) {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.LOAD_PROPTERY,property));
    }

    public void showWsConnectDailog(){
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.SHOW_WS_CONNECT_DIALOG,""));
    }

    public void showWsConnectMsg(String message) {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.SHOW_WS_MSG, message));
    }

    /**
     * With no argument this reports a connected state by posting true, the same as
     * updateWSStatus(true).
     */
    public void updateWSStatus() {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.UPDATE_WS_STATS, true));
    }

    public void updateWSStatus(boolean isWSConnect) {
        setChanged();
        notifyObservers(getNotifyCmd(IMiddleManage.NotifyType.UPDATE_WS_STATS, isWSConnect));
    }

    /**
     * Each post gets its own NotifyCmd, so a later call does not overwrite its type and data.
     */
    private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object obj) {
        notifyCmd = new NotifyCmd();
        notifyCmd.setType(type);
        notifyCmd.setData(obj);
        return notifyCmd;
    }

    /**
     * Keeps the changed flag set, so a post from one thread is not dropped when another thread's
     * notifyObservers runs between its setChanged and notifyObservers calls.
     */
    @Override
    protected synchronized void clearChanged() {
    }

    /**
     * An inner, non-static class, so each command holds a reference to the manager. Observers read
     * the public fields directly.
     */
    public class NotifyCmd {
        public NotifyType type;
        public Object data;

        public void setType(NotifyType type) {
            this.type = type;
        }

        public void setData(Object data) {
            this.data = data;
        }
    }

    /**
     * The order of the constants sets their ordinal values, so adding or reordering them changes
     * any code that stores or compares ordinals.
     */
    public enum NotifyType {
        LOGIN_SUCCESS,
        SET_SERVER_ADDR,
        JOIN_URL_MEETING,
        CLEAR_JOIN_URL_CONF,
        SET_LOGIN_TOKEN,
        INIT_SERVER_ADDR,
        ON_LOGIN_BACK,
        VPN_LOGIN,
        VPN_LOGOUT,
        GET_VPN_LOGIN_STATUS,
        LOGIN_STATE,
        LOGIN_FAIL,
        REGIST_SUCCESS,
        REGIST_FAIL,
        UPDATE_USER_SUCCESS,
        UPDATE_USER_FAIL,
        EXIT_APP,
        ON_CHANGE_SERVER_IP,
        ON_VERSION_STATE,
        onJoinMeetingError,
        LOAD_PROPTERY,
        SHOW_WS_CONNECT_DIALOG,
        SHOW_WS_MSG,
        UPDATE_WS_STATS,
    }
}
