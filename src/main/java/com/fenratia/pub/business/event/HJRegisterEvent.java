/*
 * Relays the GalmeVelSDK auth server's registration callbacks to java.util.Observable observers.
 * The singleton registers itself as AuthRegisterListener when built. Each callback then logs,
 * calls setChanged and notifies observers with the shared NotifyCmd. That object's type names the
 * callback and its data holds the payload: a GalmeVel.eRegisterError, a UserInfo, an Integer code
 * or a text summary.
 */
package com.fenratia.pub.business.event;

import com.fenratia.galmevel.base.util.log.SRLog;

import java.util.Observable;

import okhttp3.Call;

import org.fenratia.galmevel.entry.UserInfo;
import org.fenratia.galmevel.sdk.AuthRegisterListener;
import org.fenratia.galmevel.sdk.GalmeVel;
import org.fenratia.galmevel.sdk.GalmeVelSDK;

public class HJRegisterEvent extends Observable implements AuthRegisterListener {

    private static final SRLog log = new SRLog(HJRegisterEvent.class
            .getName());

    private static volatile HJRegisterEvent instance;

    public static HJRegisterEvent getInstance() {
        if (instance == null) {
            synchronized (HJRegisterEvent.class) {
                if (instance == null) {
                    instance = new HJRegisterEvent();
                }
            }
        }
        return instance;
    }

    /**
     * Registration happens only in this constructor; if the SDK or its auth server is missing at
     * that moment, no registration callbacks reach this object.
     */
    public HJRegisterEvent() {
        GalmeVelSDK manager = GalmeVelSDK.getInstance();
        if (manager != null && manager.getAuthServer() != null) {
            manager.getAuthServer().addAuthRegisterListener(this);
        }

        // The field has no initialiser, so this assignment is what first gives it a value.
        notifyCmd = new NotifyCmd();
    }


    private NotifyCmd notifyCmd;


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
        HJ_REGISTER_ERROR,
        HJ_REGISTER_SUCCESS,
        HTTP_AUTH_REEOR,
        onHttpError_okHttp
    }

    @Override
    public void onRegisterError(GalmeVel.eRegisterError e) {
        log.E("HJRegisterEvent....注册失败");
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.HJ_REGISTER_ERROR, e));
    }

    @Override
    public void onRegisterSuccess(UserInfo info) {
        log.E("HJRegisterEvent....注册成功返回..");
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.HJ_REGISTER_SUCCESS, info));
    }

    @Override
    public void onHttpAuthError(int code, String msg) {
        log.E("HJRegisterEvent..Http..失败返回..errorCode：" + code);
        setChanged();
        // Only the numeric code is passed on; msg is dropped.
        notifyObservers(getNotifyCmd(NotifyType.HTTP_AUTH_REEOR, code));
    }

    @Override
    public void onHttpError(Call call, Exception e, int code) {
        log.E("HJRegisterEvent..Http..失败返回..e：" + e + "...onHttpError...." + e.toString() + " ..." + code + "\n" + call.toString());
        setChanged();
        notifyObservers(getNotifyCmd(NotifyType.onHttpError_okHttp, "onHttpError...." + e.toString() + " ..." + code + "\n" + call.toString()));
    }

    /**
     * Reuses the single NotifyCmd, so observers must copy type and data before the next callback
     * overwrites them.
     */
    private synchronized NotifyCmd getNotifyCmd(NotifyType type, Object obj) {
        if (notifyCmd == null) {
            notifyCmd = new NotifyCmd();
        }
        notifyCmd.setType(type);
        notifyCmd.setData(obj);
        return notifyCmd;
    }
}
