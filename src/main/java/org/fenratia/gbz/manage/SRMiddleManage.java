/*
 * Routes commands from three observable event sources (IMiddleManage, DataEvent and
 * IPubMiddleEvent) into app actions: opening the home screen after login, configuring server
 * addresses, joining a meeting from a link, saving meeting history, and opening or closing the IM
 * websocket through one registered ILoginCallBackListener. A single shared instance subscribes to
 * all three sources when it is built. Join parameters arrive through onjoinUrlConf and wait in
 * fields until a JOIN_URL_MEETING command uses them. Logout, clear and CLEAR_JOIN_URL_CONF reset
 * them. init should run before onLoginOut and getTempNickNameOrUid, which read mContext with no
 * fallback; several update branches fall back to the application context instead.
 */
package org.fenratia.gbz.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.fenratia.pub.business.SRIMLoginClient;
import com.fenratia.pub.business.contant.SRIMConfigure;
import com.fenratia.pub.business.manage.IMiddleManage;
import com.fenratia.pub.business.manage.VpnEvent;
import com.fenratia.pub.business.util.GetVersionCallBack;
import com.fenratia.pub.business.util.LoginSharePreferencesUtil;
import com.fenratia.galmevel.base.ui.dialog.LoadingProgress;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.DataEvent;
import com.fenratia.galmevel.video.third.HuiJianVersionResful;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.yueyun.im.ImMeetManage;

import java.util.Observable;
import java.util.Observer;

import org.fenratia.gbz.AppApplication;
import org.fenratia.gbz.AppConfigure;
import org.fenratia.gbz.MainActivity;
import org.fenratia.gbz.R;
import org.fenratia.gbz.dialog.SettingServerDialog;
import org.fenratia.gbz.util.HistoryUtil;
import org.fenratia.gbz.util.ILoginCallBackListener;
import org.fenratia.html.HomeActivity;
import org.fenratia.html.event.HtmlEvent;
import org.fenratia.pub.IPubMiddleEvent;
import org.fenratia.pub.PubErrorUtil;
import org.fenratia.pub.PubLogUtil;
import org.fenratia.galmevel.entry.MeetingInfo;

public class SRMiddleManage implements Observer {
    private final static String TAG = "org.fenratia.gbz.manage.SRMiddleManage";
    private final static SRLog log = new SRLog(TAG, AppConfigure.LOG_LEVE);
    /**
     * Created lazily by getInstance and kept for the life of the process; clear removes its
     * subscriptions but does not reset this field.
     */
    private static SRMiddleManage instance;
    /**
     * Set by init, or filled from the application singleton by update branches and setLoginToken
     * when it is still null.
     */
    private Context mContext;
    /**
     * Join parameters from the last onjoinUrlConf; they stay as empty strings or 0 until a bundle
     * arrives and return to those values after clearJoinUrlConf.
     */
    private String appid = "";
    private String secretKey = "";
    private String domain = "";
    private String uid = "";
    private String nikename = "";
    private String meeting_number = "";
    private String pwd = "";
    private int th_type = 0;
    /**
     * One listener slot: adding a second listener replaces the first, and while it is null every
     * websocket callback below is skipped.
     */
    private ILoginCallBackListener listener;

    /**
     * Private so that getInstance is the only way in; the three registrations here start event
     * delivery, and building a second instance would deliver each command twice.
     */
    private SRMiddleManage() {
        IMiddleManage.getInstance().addObserver(this);
        DataEvent.getInstance().addObserver(this);
        IPubMiddleEvent.getInstance().addObserver(this);
    }

    /**
     * synchronized so two threads cannot both see null and each build an instance.
     */
    public static synchronized SRMiddleManage getInstance() {
        if (instance == null) {
            instance = new SRMiddleManage();
        }
        return instance;
    }

    public void addLoginCallBackListener(ILoginCallBackListener listener1) {
        this.listener = listener1;
    }

    public void removeLoginCallBackListener() {
        listener = null;
    }

    /**
     * Sets the global IM login flag before the login client is initialised, then keeps the context
     * for later preference calls.
     */
    public void init(Context context, boolean isLogin) {
        mContext = context;
        SRIMConfigure.isIMLogin = isLogin;
        SRIMLoginClient.init(mContext);
    }

    /**
     * Stores login state 0, drops any pending join parameters, then asks the listener to close the
     * websocket; mContext must already be set by init.
     */
    public void onLoginOut() {
        LoginSharePreferencesUtil.setHJLoginState(mContext, 0);
        log.E("SRMiddleManage...退出登录状态");
        clearJoinUrlConf();//清除入会信息
        if (listener != null) {
            log.E("setupWebSocket...退出登录,断开WebSocket连接");
            listener.onDisConnectWS();
        }
    }

    /**
     * Undoes the constructor's three registrations and clears the join fields; getInstance will
     * then return this same object, still unsubscribed.
     */
    public void clear() {
        IMiddleManage.getInstance().deleteObserver(this);
        DataEvent.getInstance().deleteObserver(this);
        SRIMLoginClient.getRemoveAuthService();
        IPubMiddleEvent.getInstance().deleteObserver(this);
        clearJoinUrlConf();//清除入会信息
        log.E("SRMiddleManage.....clear()..........注意啦");
    }


    /**
     * Only stores parameters; the actual join happens later, when JOIN_URL_MEETING arrives. A null
     * bundle leaves the previous values in place, and a missing key yields "" or 0.
     */
    public void onjoinUrlConf(Bundle bundle) {
        if (bundle == null)
            return;
        appid = bundle.getString("appId", "");
        secretKey = bundle.getString("secretKey", "");
        domain = bundle.getString("do_main", "");
        uid = bundle.getString("uid", "");
        nikename = bundle.getString("nickName", "");
        meeting_number = bundle.getString("MeetingNumber", "");
        pwd = bundle.getString("PWD", "");
        th_type = bundle.getInt("th_type", 0);
        // If the bundle carried no nickname, the logged-in user's nickname from ThirdApi is used,
        // provided it is not empty.
        if (StringUtil.isEmpty(nikename)) {
            String login_nickname = ThirdApi.getIntance(AppApplication.getInstance())
                    .getNickname();
            if ((!StringUtil.isEmpty(login_nickname))
                    && (!login_nickname.equals(nikename))) {
                nikename = login_nickname;
            }
        }
        // The same summary goes both to the log file and to logcat.
        PubLogUtil.writeToFile(TAG, "SRMiddleManage...登录后，链接入会...."
                + "th_type:" + th_type + "  domain:" + domain
                + "  meeting_number:" + meeting_number + "  nikename:"
                + nikename);
        log.E("SRMiddleManage...登录后，链接入会...."
                + "th_type:" + th_type + "  domain:" + domain
                + "  meeting_number:" + meeting_number + "  nikename:"
                + nikename);

    }

    @Override
    public void update(Observable observable, final Object data) {
        // Three independent checks by source type; each also checks the payload type, so an
        // unexpected payload from a source is ignored.
        if (observable instanceof IMiddleManage) {
            if (data instanceof IMiddleManage.NotifyCmd) {
                IMiddleManage.NotifyCmd cmd = (IMiddleManage.NotifyCmd) data;
                switch (cmd.type) {
                    // cmd.data is expected to be the login Activity. It opens MainActivity, or
                    // HomeActivity when AppConfigure.isHtml is true, and finishes itself so it
                    // leaves the back stack.
                    case LOGIN_SUCCESS :
                        Activity activity = (Activity) cmd.data;
                        if (activity != null) {
                            activity.startActivity(!AppConfigure.isHtml ? new Intent(activity, MainActivity.class)
                                    : new Intent(activity, HomeActivity.class));
                            activity.finish();
                        }
                        break;
                    // Configures ThirdApi with the server URL, the fixed app id and secret key,
                    // the stored domain and the page path, then persists the app id.
                    case INIT_SERVER_ADDR :
                        if (mContext == null) {
                            mContext = AppApplication.getInstance();
                        }
                        log.E("SRMiddleManage...INIT_SERVER_ADDR....");
                        ThirdApi.getIntance(mContext).initServerAddr(
                                mContext,
                                SRUtil.getServerUrl(mContext),
                                AppConfigure.appId,
                                AppConfigure.secretKey,
                                ThirdApi.getIntance(mContext)
                                        .getSharePreferDoMain(),
                                "/SRhuijian.html?id=");
                        LoginSharePreferencesUtil.setAppId(mContext, AppConfigure.appId);
                        break;
                    // cmd.data must be an Activity, because it hosts both the settings dialog and
                    // the loading spinner.
                    case SET_SERVER_ADDR :
                        final Activity context = (Activity) cmd.data;
                        final SettingServerDialog settingServerDialog = new SettingServerDialog(
                                context, R.style.sr_custom_dialog);
                        settingServerDialog.show();
                        settingServerDialog.setClicklistener(new SettingServerDialog.ClickListenerInterface() {
                            @Override
                            public void onComplete(String newDoMain,
                                                   final String newProxyDomain,
                                                   final String newCompanyID) {
                                // These empty starting values are overwritten at once by the
                                // currently saved domain, proxy domain and company id.
                                String doMain = "";
                                String  proxyDomain = "";
                                String companyId = "";
                                doMain = ThirdApi.getIntance(
                                        context).getLocalDomain();
                                proxyDomain = ThirdApi.getIntance(
                                        context).getProxyDomain();
                                companyId = ThirdApi.getIntance(context)
                                        .getCompanyID();
                                // When both proxy and company id are left blank, the stored proxy
                                // settings are reset before the comparison below.
                                if (StringUtil.isEmpty(newProxyDomain) && StringUtil.isEmpty(newCompanyID)) {
                                    ThirdApi.getIntance(context).updateProxyDomain("", "");
                                }
                                log.E("SettingServerDialog...onComplete..."
                                        + "doMain:" + doMain
                                        + "   newDoMain:" + newDoMain
                                        + "  newProxyDomain:" + newProxyDomain
                                        + "  proxyDomain:" + proxyDomain
                                        + "  newCompanyID:" + newCompanyID
                                        + "   companyId:" + companyId
                                );
                                // A blank new domain is never treated as a change; only a
                                // differing proxy or company id counts. Example: newDoMain "",
                                // same proxy, companyId "A" vs new "B" gives a reload.
                                // newProxyDomain and newCompanyID are compared directly, so the
                                // dialog must pass non-null strings.
                                if ((!StringUtil.isEmpty(newDoMain) && !newDoMain.equals(doMain))
                                        || !newProxyDomain.equals(proxyDomain)
                                        || !newCompanyID.equals(companyId)) {
                                    // The spinner stays up until one of the two version callbacks
                                    // hides it.
                                    LoadmediumDialog(context, true);
                                    // Asks the server for its version at the address built from
                                    // the new domain and proxy, which checks the new settings
                                    // before they are applied.
                                    HuiJianVersionResful.getInstance(context)
                                            .loadRestfulVersion(
                                                    SRUtil.getConnectDomain(newDoMain, newProxyDomain)
                                                    , AppConfigure.secretKey
                                                    , "", newCompanyID
                                                    , "/api/version/get"
                                                    , new HuiJianVersionResful.LoadVersionCallBack() {
                                                        @Override
                                                        public void onVersion(
                                                                String host,
                                                                String doMain, String callbackInfo) {
                                                            // On success, the domain reported by the callback
                                                            // (it shadows the outer doMain) is loaded with flag
                                                            // true, and the settings dialog closes.
                                                            LoadmediumDialog(context, false);
                                                            VpnEvent.getInstance().noServerSet(
                                                                    Configure.isSetServer);
                                                            AppApplication
                                                                    .getInstance()
                                                                    .loadProperties(
                                                                            context,
                                                                            doMain,
                                                                            true);
                                                            if (settingServerDialog != null) {
                                                                settingServerDialog.dismiss();
                                                            }
                                                        }
                                                        @Override
                                                        public void onError(
                                                                int errorType,
                                                                int errorCode,
                                                                String errorMsg) {
                                                            // On failure the error is shown and properties
                                                            // reload from the stored domain with flag false; the
                                                            // settings dialog stays open so the values can be
                                                            // changed.
                                                            LoadmediumDialog(context, false);
                                                            PubErrorUtil.onError(context, TAG, errorType, errorMsg, errorCode);
                                                            VpnEvent.getInstance().noServerSet(
                                                                    Configure.isSetServer);
                                                            // Read again here, since the stored domain may
                                                            // differ from the value captured when the dialog
                                                            // completed.
                                                            String doMain = ThirdApi.getIntance(
                                                                    context).getSharePreferDoMain();
                                                            AppApplication
                                                                    .getInstance()
                                                                    .loadProperties(
                                                                            context,
                                                                            doMain,
                                                                            false);
                                                        }
                                                    });
                                } else if (settingServerDialog != null) {
                                    // Nothing changed, so the dialog closes without any network
                                    // call.
                                    settingServerDialog.dismiss();
                                }
                            }
                        });
                        break;
                    case ON_VERSION_STATE :
                        // cmd.data carries the caller's callback; the application reports the
                        // current version through it.
                        GetVersionCallBack getVersionCallB =  (GetVersionCallBack) cmd.data;
                        AppApplication.getInstance().getCurrentVersion(getVersionCallB);
                        break;
                    case LOGIN_STATE :
                        // The HTML layer is updated first; on login the IM setup in setLoginToken
                        // runs before the listener is told to connect, so the socket sees the
                        // fresh server configuration.
                        boolean isLoginState = (boolean) cmd.data;
                        HtmlEvent.getInstance().updateHtmlData(isLoginState);
                        if (isLoginState) {
                            setLoginToken();
                        }
                        if (listener != null) {
                            listener.onLoginState(isLoginState);
                            if (isLoginState) {
                                listener.onConnectLoginWS();//登录成功后连接im ws
                            } else {
                                listener.onDisConnectWS();//断开im ws
                            }
                        }

                        break;
                    // The uid from onjoinUrlConf is replaced here with ThirdApi's current uid; all
                    // other values come from the last bundle, or stay empty and 0 if none arrived.
                    case JOIN_URL_MEETING :
                        if (mContext == null) {
                            mContext = AppApplication.getInstance();
                        }
                        uid = ThirdApi.getIntance(AppApplication.getInstance()).getUid();
                        PubLogUtil.writeToFile(TAG, "SRMiddleManage..开始连接入会.."
                                + "pass_url_root:" + SRUtil.getServerUrl(mContext) + " appid:" + appid + " domain:"
                                + domain + " uid:" + uid + "  nikename:" + nikename + " meeting_number:"
                                + meeting_number);
                        log.E("SRMiddleManage..开始连接入会.."
                                + "pass_url_root:" + SRUtil.getServerUrl(mContext) + " appid:" + appid + " domain:"
                                + domain + " uid:" + uid + "  nikename:" + nikename + " meeting_number:"
                                + meeting_number);
                        // The same page path used at server setup is passed here too.
                        ThirdApi.getIntance(mContext).joinUrlConf(mContext,
                                SRUtil.getServerUrl(mContext), appid,
                                secretKey, domain,
                                "/SRhuijian.html?id=",
                                uid, nikename, meeting_number,
                                pwd, th_type);
                        break;
                    // Releases the application without closing the websocket, unlike EXIT_APP
                    // below, which closes it first.
                    case ON_LOGIN_BACK:
                        AppApplication.getInstance().release(false);
                        break;
                    case EXIT_APP:
                        if (listener != null) {
                            listener.onDisConnectWS();//断开im ws
                        }
                        AppApplication.getInstance().release(false);
                        break;
                    case CLEAR_JOIN_URL_CONF:
                        clearJoinUrlConf();
                        break;
                    default :
                        break;
                }
            }
        }
        if (observable instanceof DataEvent) {
            if (data instanceof DataEvent.NotifyCmd) {
                DataEvent.NotifyCmd dataEventCmd = (DataEvent.NotifyCmd) data;
                switch (dataEventCmd.type) {
                    // Each history entry is saved under the current ThirdApi uid, so each user
                    // sees only their own meetings.
                    case ADD_HISTORY_MEET:// 记录历史会议
                        HistoryUtil.getInstance().saveHistoryMeetBySuid(
                                (MeetingInfo) dataEventCmd.data,
                                ThirdApi.getIntance(AppApplication.getInstance()).getUid());
                        break;
                    case TEMP_MEET_CONFID:
                        HistoryUtil.getInstance().saveTempJoinConfid(
                                (String) dataEventCmd.data,
                                ThirdApi.getIntance(AppApplication.getInstance()).getUid());
                        break;
                    // Both the conference id and the user key are blanked, which clears the
                    // temporary record.
                    case CLEAR_TERM_JOIN_CONFID:
                        HistoryUtil.getInstance().saveTempJoinConfid(
                                "",
                                "");
                        break;
                    case UPDATE_HISTORY_LIST:
                        HtmlEvent.getInstance().updateHistoryList();
                        break;
                    case UPDATE_CURRENT_MEETINFO:
                        // The payload is logged as JSON before the String cast that follows; any
                        // other payload type fails at that cast.
                        log.E("SRMiddleManage.....更新会议信息....data:" + StringUtil.toJson(dataEventCmd.data));
                        HtmlEvent.getInstance().updateMeetInfo((String) dataEventCmd.data);
                        break;
                    case DIS_CONNECT_WEBSOCKET:
                        if (listener != null) {
                            listener.onDisConnectWS();//断开im ws
                        }
                        break;
                    default :
                        break;
                }
            }
        }

        // This source only ever asks for the IM websocket to be closed; every other command is
        // ignored.
        if (observable instanceof IPubMiddleEvent) {
            if (data instanceof IPubMiddleEvent.NotifyCmd) {
                IPubMiddleEvent.NotifyCmd cmd = (IPubMiddleEvent.NotifyCmd) data;
                switch (cmd.type) {
                    case DIS_WS_CONNECT:
                        if (listener != null) {
                            listener.onDisConnectWS();//断开im ws
                        }
                        break;
                    default :
                        break;
                }
            }
        }
    }

    /**
     * Initialises the IM meeting manager with the same server parameters as INIT_SERVER_ADDR. The
     * company id is forwarded only when one is stored. Nickname and uid are filled only if still
     * empty, so values from onjoinUrlConf take priority.
     */
    private void setLoginToken() {
        if (mContext == null) {
            mContext = AppApplication.getInstance();
        }
        String companyId = LoginSharePreferencesUtil
                .getLoginCompanyID(mContext);
        ImMeetManage.getInstance().init(mContext,
                SRUtil.getServerUrl(mContext),
                AppConfigure.appId,
                AppConfigure.secretKey,
                ThirdApi.getIntance(mContext)
                        .getSharePreferDoMain(),
                "/SRhuijian.html?id=");
        if (!StringUtil.isEmpty(companyId)) {
            log.E("ThirdApi.....setLoginCompanyID.....00000000000....companyId:" + companyId);
            ThirdApi.getIntance(mContext).setLoginCompanyID(companyId);
        }

        if (StringUtil.isEmpty(nikename)) {
            nikename = ThirdApi.getIntance(AppApplication.getInstance()).getNickname();
        }
        if (StringUtil.isEmpty(uid)) {
            uid = ThirdApi.getIntance(AppApplication.getInstance()).getUid();
        }
        log.E("SRMiddleManage..登录成功..."
                + "nickName:" + nikename + "  uid:" + uid + "  companyId:" + companyId);
    }

    /**
     * Returns every join field to its starting value, so a later JOIN_URL_MEETING without a new
     * bundle sends empty strings and 0.
     */
    private void clearJoinUrlConf() {
        appid = "";
        secretKey = "";
        domain = "";
        uid = "";
        nikename = "";
        meeting_number = "";
        pwd = "";
        th_type = 0;
        log.E("SRMiddleManage...清除连接入会的信息");
    }

    /**
     * Stores the result instead of returning it: stored temporary values are reused, and missing
     * ones are generated and written to both the temporary and the login preference slots.
     */
    public void getTempNickNameOrUid() {
        String temp_nickName = LoginSharePreferencesUtil
                .getTempNikeName(mContext);
        String temp_suid = LoginSharePreferencesUtil
                .getTempSuid(mContext);
        if (StringUtil.isEmpty(temp_nickName)) {
            // Example: Math.random() 0.73 gives (int)7.3 = 7, so "sr7"; only ten names, sr0 to
            // sr9, are possible.
            temp_nickName = "sr" + ((int) (Math.random() * 10));
            log.E("SRMiddleManage..自动生成..temp_nickName:" + temp_nickName);
        }
        if (StringUtil.isEmpty(temp_suid)) {
            // Example: 0.0421 times 10000000 gives 421000; the value falls in 0 to 9999999.
            temp_suid = String
                    .valueOf((int) (Math.random() * 10000000));
            log.E("SRMiddleManage..自动生成..temp_suid:" + temp_suid);
        }
        LoginSharePreferencesUtil.setTempNikeName(mContext,
                temp_nickName);
        LoginSharePreferencesUtil.setTempSuid(mContext, temp_suid);
        LoginSharePreferencesUtil.setLoginNikeName(mContext,
                temp_nickName);
        LoginSharePreferencesUtil.setLoginSuid(mContext, temp_suid);
    }
    /**
     * true shows the connecting spinner and false hides it; any exception is printed and
     * swallowed, so the version callbacks go on to reload properties and dismiss the dialog.
     */
    private void LoadmediumDialog(Activity context,boolean flag) {
        try {
            if (flag) {
                String connect = context.getResources().getString(
                        R.string.sr_connecting);
                LoadingProgress.getInstance(context).showProgress(
                        R.style.sr_custom_dialog, R.layout.sr_load_dialog,
                        connect, "dialog_prompt", "load_img", true);
            } else {
                LoadingProgress.getInstance(context).dismissProgress();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
