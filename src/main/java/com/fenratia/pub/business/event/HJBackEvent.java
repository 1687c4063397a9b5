/*
 * Bridges the GalmeVelSDK auth server's login and user-update callbacks to java.util.Observable
 * observers. The singleton registers itself with the auth server when built. Each callback then
 * logs, marks the object changed and notifies observers with a fresh NotifyCmd. Its type
 * identifies the callback and its data is the callback's payload: an error enum, a UserInfo, an
 * int code or a text summary.
 */
package com.fenratia.pub.business.event;

import com.fenratia.galmevel.base.util.log.SRLog;

import java.util.Observable;

import okhttp3.Call;

import org.fenratia.galmevel.entry.UserInfo;
import org.fenratia.galmevel.sdk.AuthLoginListener;
import org.fenratia.galmevel.sdk.GalmeVel;
import org.fenratia.galmevel.sdk.GalmeVelSDK;
import org.fenratia.galmevel.sdk.UpdateUserListener;

public class HJBackEvent extends Observable implements AuthLoginListener, UpdateUserListener {

    private static final SRLog log = new SRLog(HJBackEvent.class
            .getName());

    private static volatile HJBackEvent instance;

    public static HJBackEvent getInstance() {
        if (instance == null) {
            synchronized (HJBackEvent.class) {
                if (instance == null) {
                    instance = new HJBackEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Registration happens only here, so if the SDK or its auth server is not yet available when
     * getInstance first runs, this singleton never receives callbacks.
     */
    public HJBackEvent() {
        GalmeVelSDK manager = GalmeVelSDK.getInstance();
        if (manager != null && manager.getAuthServer() != null) {
            manager.getAuthServer().addAuthLoginListener(this);
            manager.getAuthServer().addUpdateListener(this);
        }
    }


    /**
     * For HJ_LOGIN_SUCCESS and HJ_UPDATE_USER_SUCCESS data is a UserInfo, for HTTP_AUTH_REEOR an
     * Integer code, and for onHttpError_okHttp a String.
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

    public enum NotifyType {
        HJ_LOGIN_ERROR,
        HJ_LOGIN_SUCCESS,
        HTTP_AUTH_REEOR,
        onHttpError_okHttp,
        HJ_UPDATE_USER_ERROR,
        HJ_UPDATE_USER_SUCCESS
    }


    @Override
    public void onLoginError(GalmeVel.eLoginError errorCode) {
        log.E("HJBackEvent..Login..登录失败返回..");
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.HJ_LOGIN_ERROR, errorCode));
    }

    @Override
    public void onLoginSuccess(UserInfo info) {
        log.E("HJBackEvent....登录成功返回..");
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.HJ_LOGIN_SUCCESS, info));
    }

    @Override
    public void onUpdateError(GalmeVel.eError eError) {
        log.E("HJBackEvent..Http..登录失败返回..erronUpdateError：");
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.HJ_UPDATE_USER_ERROR, eError));
    }

    @Override
    public void onUpdateSuccess(UserInfo info) {
        log.E("onUpdateSuccess...更新用户成功");
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.HJ_UPDATE_USER_SUCCESS, info));
    }

    @Override
    public void onHttpAuthError(int errorCode, String msg) {
        log.E("HJBackEvent..Http..登录失败返回..errorCode：" + errorCode);
        setChanged();
        // Only the numeric code reaches observers; msg is left out of the payload.
        notifyObservers(getNotifyCmd(NotifyType.HTTP_AUTH_REEOR, errorCode));
    }

    @Override
    public void onHttpError(Call call, Exception e, int code) {
        log.E("HJBackEvent..Http..登录失败返回..e：" + e + "...onHttpError...." + e.toString() + " ..." + code + "\n" + call.toString());
        setChanged();
        // Observers get a String built from the exception text, the status code and the call
        // description, not the exception object itself.
        notifyObservers(getNotifyCmd(NotifyType.onHttpError_okHttp, "onHttpError...." + e.toString() + " ..." + code + "\n" + call.toString()));
    }

    private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object obj) {
        // A new object per call, so a payload already delivered is not changed by later
        // notifications.
        NotifyCmd cmd = new NotifyCmd();
        cmd.setType(type);
        cmd.setData(obj);
        return cmd;
    }
}
