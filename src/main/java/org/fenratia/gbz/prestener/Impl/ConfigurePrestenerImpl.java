/*
 * Turns the intent that launched the welcome screen into a navigation decision: getMainIntent
 * sorts the URI path into a link type, getUriParams reads the meeting parameters, and
 * isUrlJoinMeet and joinMeet choose the meeting, home or login page through IMainView. State lives
 * in one shared instance whose fields persist between launches, while the context, view and
 * task-root flag are static and replaced on every getInstance call. Login and join results come
 * back through the listener callbacks. Most navigation is posted to mHandler, either one second
 * later (SKIP_ACTIVITY) or 10 ms later for a link join (JOIN_URL_CONF), and WebSocket connect and
 * disconnect requests go through the same handler.
 */
package org.fenratia.gbz.prestener.Impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fenratia.pub.business.SRIMLoginClient;
import com.fenratia.pub.business.manage.IMiddleManage;
import com.fenratia.pub.business.util.GetVersionCallBack;
import com.fenratia.pub.business.util.LoginSharePreferencesUtil;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.third.HuiJianVersionResful;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.third.ThirdApiListener;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TokenUtil;
import com.fenratia.galmevel.video.util.ToolsUtil;

import org.fenratia.gbz.AppApplication;
import org.fenratia.gbz.AppConfigure;
import org.fenratia.gbz.R;
import org.fenratia.gbz.manage.SRMiddleManage;
import org.fenratia.gbz.prestener.IConfigurePrestener;
import org.fenratia.gbz.util.ILoginCallBackListener;
import org.fenratia.gbz.view.IMainView;
import org.fenratia.html.util.AppUtil;
import org.fenratia.login.huijian.util.VpnSetUtil;
import org.fenratia.pub.PubLogUtil;
import org.fenratia.websocket.client.manager.WsClientManager;

public class ConfigurePrestenerImpl implements IConfigurePrestener, ThirdApiListener, ILoginCallBackListener {

    private static final String TAG = ConfigurePrestenerImpl.class.getName();
    private static final SRLog log = new SRLog(ConfigurePrestenerImpl.class.getName(), AppConfigure.LOG_LEVE);
    /**
     * Message codes handled by mHandler; they only need to be distinct from each other.
     */
    private static final int JOIN_URL_CONF = 100;
    private static final int SKIP_ACTIVITY = 101;
    private static final int CONNECT_WEBSOCKET = 102;
    private static final int DIS_CONNECT_WEBSOCKET = 103;

    /**
     * Holds the preferences object last fetched by setAppId or setSecretKey and is reassigned on
     * each use.
     */
    private SharedPreferences userPf = null;

    private static volatile ConfigurePrestenerImpl instance;
    /**
     * Static and overwritten by each getInstance call, so every callback uses the most recently
     * supplied context and view, not the ones present when the instance was built.
     */
    private static Context mContext;
    private static IMainView mainView;

    /**
     * Link type parsed from the URI path: 0 for no link, 10 "start", 11 "join", 12 "end", 13 "jm".
     * isjoinMeet treats any non-zero value as a link join.
     */
    private int TH_TYPE = 0;
    /**
     * These fields persist in the singleton. clearData resets only the type, token, meeting number
     * and password, so appid, nickname, uid, domain and secret key from an earlier link remain,
     * and the set* fallbacks fill only the values that are empty.
     */
    private String MeetingNumber = "";
    private String pwd = "";
    private String appid = "";
    private String NickName = "";
    private String uid = "";
    private String Domain = "";//子域名path
    private String secretKeyTh = "";
    private boolean isTempLogin = false;
    private String token = "";
    /**
     * True only while joinMeet has taken the link-join path; isJoinUrlConf checks it to schedule
     * the actual join, and the JOIN_URL_CONF handler clears it.
     */
    private boolean isLinkMeet = false;
    /**
     * Supplied on each getInstance call; when false, isUrlJoinMeet closes the view for a launch
     * without a link instead of navigating.
     */
    private static boolean isTaskRoot = false;

    /**
     * Runs once per process, and mContext must already be set, which getInstance does before
     * constructing. It registers for ThirdApi events and login callbacks, so those listeners are
     * added only once. mHandler's initializer runs before this body, which binds the handler to
     * the constructing thread's Looper.
     */
    private ConfigurePrestenerImpl() {
        ThirdApi.getIntance(mContext);
        ThirdApi.cleanSharedPreference(mContext, 3);
        ThirdApi.getIntance(mContext).addThirdApiListener(this);
        SRMiddleManage.getInstance().addLoginCallBackListener(this);
    }

    /**
     * Double-checked locking on the volatile field creates the single instance, but the three
     * static assignments run on every call, even when the instance already exists. The first call
     * must come from a thread with a Looper, because the mHandler initializer uses the no-argument
     * Handler constructor.
     */
    public static ConfigurePrestenerImpl getInstance(Context context, IMainView view, boolean isroot) {
        mContext = context.getApplicationContext();
        mainView = view;
        isTaskRoot = isroot;
        if (instance == null) {
            synchronized (ConfigurePrestenerImpl.class) {
                if (instance == null) {
                    instance = new ConfigurePrestenerImpl();
                }
            }
        }
        return instance;
    }


    /**
     * Path substrings are tested in order, so a path containing both "start" and "end" becomes
     * type 10. Types 10 and 11 continue asynchronously after the version request; types 12, 13 and
     * 0 decide at once. A null URI clears data and runs doActivity one second later, while a URI
     * with a null path only clears data and navigates nowhere.
     */
    public void getMainIntent(Intent intent) {
        if (null == intent) {
            return;
        }
        String action = intent.getAction();// activity 被调用的意图
        Uri uri = intent.getData();// activity 被调用的uri
        log.E("WelcomeActivity...uri:" + uri);
        PubLogUtil.writeToFile(TAG, "WelcomeActivity...uri:" + uri);
        if (null == uri) {
            clearData();
            mHandler.sendEmptyMessageDelayed(SKIP_ACTIVITY, 1000);
            return;
        }
        String path = uri.getPath();
        log.E("WelcomeActivity...path:" + path);
        PubLogUtil.writeToFile(TAG, "WelcomeActivity...path:" + path);
        if (null != path) {
            // Example: for the path "/app/jm" the first three tests fail, so TH_TYPE becomes 13
            // and only id and pwd are read.
            if (path.contains("start")) {
                TH_TYPE = 10;
                getUriParams(uri, TH_TYPE);
            } else if (path.contains("join")) {
                TH_TYPE = 11;
                getUriParams(uri, TH_TYPE);
            } else if (path.contains("end")) {
                TH_TYPE = 12;
                getUriParams(uri, TH_TYPE);

                isUrlJoinMeet();
            } else if (path.contains("jm")) {
                TH_TYPE = 13;
                getUriParams(uri, TH_TYPE);

                isUrlJoinMeet();
            } else {
                TH_TYPE = 0;
                isUrlJoinMeet();
            }
        } else {
            clearData();
        }

    }

    /**
     * The parameter shadows the field, and callers pass the field's own value; type 0 returns at
     * once.
     */
    private void getUriParams(Uri uri, int TH_TYPE) {
        if (null == uri || TH_TYPE == 0) {
            return;
        }
        if (TH_TYPE == 13) {
            MeetingNumber = uri.getQueryParameter("id");
            pwd = uri.getQueryParameter("pwd");
            log.E("WelcomeActivity..链接入会...ThirdApi...MeetingNumber:" + MeetingNumber);
            PubLogUtil.writeToFile(TAG, "WelcomeActivity..链接入会...ThirdApi...MeetingNumber:" + MeetingNumber + " TH_TYPE:" + TH_TYPE);
        } else if (TH_TYPE == 12) {
            MeetingNumber = uri.getQueryParameter("meetingnumber");
        } else if (TH_TYPE == 10 || TH_TYPE == 11) {
            appid = uri.getQueryParameter("appid");
            MeetingNumber = uri.getQueryParameter("meetingnumber");
            NickName = uri.getQueryParameter("nickname");
            pwd = uri.getQueryParameter("pwd");
            uid = uri.getQueryParameter("uid");
            Domain = uri.getQueryParameter("domain");
            secretKeyTh = uri.getQueryParameter("secretKey");
            token = uri.getQueryParameter("token");
            String companyid = SRUtil.getConfCompanyID(MeetingNumber);
            // A missing secretKey falls back to the appid value; for example, appid "x" with no
            // secretKey gives secretKeyTh "x".
            if (CommonUtils.isEmpty(secretKeyTh)) {
                secretKeyTh = appid;
            }
            // Asynchronous, so the join decision waits for one of these callbacks. onVersion
            // replaces Domain with the domain the server returned. onError shows a toast and
            // clears data, so the isUrlJoinMeet that follows sees type 0 and, when the app is not
            // task root, just closes the view.
            HuiJianVersionResful.getInstance(mContext).loadRestfulVersion(Domain, secretKeyTh, token, companyid, "/api/version/get", new HuiJianVersionResful.LoadVersionCallBack() {
                @Override
                public void onVersion(String serverVersion, String doMain, String token) {
                    log.E("WelcomeActivity........onVersion.....version:" + serverVersion);
                    Domain = doMain;
                    log.E("WelcomeActivity..加入会议或者开始会议.ThirdApi..appid:" + appid + "  MeetingNumber: " + MeetingNumber + "  NickName: " + NickName + " uid:" + uid + " Domain:" + Domain + "  token:" + ConfigurePrestenerImpl.this.token);
                    isUrlJoinMeet();
                }

                @Override
                public void onError(int code, int error, String url) {
                    log.E("WelcomeActivity........onError....code:" + code);
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sr_server_connect_fail), Toast.LENGTH_SHORT).show();
                    clearData();
                    isUrlJoinMeet();
                }
            });

        }
    }

    /**
     * When the app is not task root, a launch without a link closes the view and a link goes on to
     * joinMeet. When it is task root, joinMeet always runs.
     */
    private void isUrlJoinMeet() {
        if (!isTaskRoot) {//在进入应用的时候已检测登录情况，为true表示不在首页登录了
            //true:没有登录状态，没有链接入会
            log.E("WelcomeActivity....isUrlJoinMeet()..isjoinMeet:" + isjoinMeet());
            if (!isjoinMeet()) {
                isLinkMeet = false;
                mainView.finishView();
                return;
            }
            joinMeet();
        } else {
            //在已进入应用的情况下直接处理登录情况
            joinMeet();
        }

    }

    /**
     * Checks only the link type and is used by isUrlJoinMeet and joinMeet. It differs from the
     * private isJoinMeet, which also weighs the login state and the token.
     */
    public boolean isjoinMeet() {
        if (TH_TYPE != 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isLogin() {
        // Stored states 2 and 4 count as logged in; any other value does not.
        int loginState = LoginSharePreferencesUtil.getHJLoginState(mContext);
        log.E("WelcomeActivity...isLogin()..loginState:" + loginState);
        if (loginState == 2 || loginState == 4) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * When isJoinMeet allows it, navigation happens at once with isLinkMeet set. Otherwise, given
     * a login UI, no login and a link, the link parameters are completed from stored defaults and
     * sent to SRMiddleManage, and doActivity runs one second later through SKIP_ACTIVITY.
     */
    public void joinMeet() {
        log.E("WelcomeActivity.....isJoinMeet:" + isJoinMeet());
        if (isJoinMeet()) {
            PubLogUtil.writeToFile(TAG, "WelcomeActivity......有链接入会");
            isLinkMeet = true;
            doActivity();
        } else {
            isLinkMeet = false;
            // Example: login UI on, empty token, TH_TYPE 13 and login state 0 make isJoinMeet
            // false, this condition true, and joinUrlConf sends the bundle before the delayed
            // doActivity.
            if (AppConfigure.isLoginUI && !isLogin() && isjoinMeet()) {//(1)有登录界面，(2)没有已经登录状态，(3)有链接入会
                setDoMain();
                setAppId();
                setSecretKey();
                setNickNameUid();
                joinUrlConf();
            }
            mHandler.sendEmptyMessageDelayed(SKIP_ACTIVITY, 1000);
        }
    }


    public int joinType() {
        return TH_TYPE;
    }

    private void clearData() {
        TH_TYPE = 0;
        token = "";
        MeetingNumber = "";
        pwd = "";
    }

    /**
     * With a login UI, a non-empty token always allows the join, and an empty token allows it only
     * for a link (type not 0) while logged in. Without a login UI, any link allows it. For
     * example, login UI, empty token, type 11 and state 4 give true, while state 0 gives false.
     */
    private boolean isJoinMeet() {
        if (AppConfigure.isLoginUI) {
            if (StringUtil.isEmpty(token)) {//非第三方登录时
                if (TH_TYPE != 0) {
                    if (isLogin()) {
                        return true;
                    }
                    return false;
                }
                return false;
            }
        } else {//第三方登录
            return isjoinMeet();
        }
        return true;
    }

    /**
     * Each set* helper fills its field only when it is empty, so values taken from the URI win
     * over stored ones.
     */
    private void setDoMain() {
        if (StringUtil.isEmpty(Domain)) {
            Domain = ThirdApi.getIntance(AppApplication.getInstance()).getSharePreferDoMain();
            log.E("WelcomeActivity...setDoMain.....Domain:" + Domain);
        }
    }

    private void setNickNameUid() {
        if (StringUtil.isEmpty(NickName)) {
            NickName = ThirdApi.getIntance(AppApplication.getInstance()).getNickname();
        }
        if (StringUtil.isEmpty(uid)) {
            uid = ThirdApi.getIntance(AppApplication.getInstance()).getUid();
        }
    }

    /**
     * Falls back first to "appId" in shared preferences and then to AppConfigure.appId; a null
     * preferences object also leads to the constant.
     */
    private void setAppId() {
        if (StringUtil.isEmpty(appid)) {
            userPf = getSharePerference();
            if (null != userPf) {
                String appId = userPf.getString("appId", "");
                if (!StringUtil.isEmpty(appId)) {
                    appid = appId;
                } else {
                    appid = AppConfigure.appId;
                }
            } else {
                appid = AppConfigure.appId;
            }
        }
    }

    /**
     * Returns null while no context is stored. MODE_MULTI_PROCESS makes the file on disk be
     * checked for changes written by other processes.
     */
    private SharedPreferences getSharePerference() {
        SharedPreferences userPf = null;
        if (null != mContext) {
            userPf = mContext.getSharedPreferences("sharedPreferences",
                    Context.MODE_MULTI_PROCESS);
        }
        return userPf;
    }

    /**
     * Uses the same fallback order as setAppId, with the "secretKey" preference and then
     * AppConfigure.secretKey.
     */
    private void setSecretKey() {
        if (StringUtil.isEmpty(secretKeyTh)) {
            userPf = getSharePerference();
            if (null != userPf) {
                String secretKey = userPf.getString("secretKey", "");
                if (!StringUtil.isEmpty(secretKey)) {
                    secretKeyTh = secretKey;
                } else {
                    secretKeyTh = AppConfigure.secretKey;
                }
            } else {
                secretKeyTh = AppConfigure.secretKey;
            }
        }
    }

    /**
     * Packs the completed link parameters. The key spellings ("do_main", "PWD", "th_type") are
     * what SRMiddleManage.onjoinUrlConf receives, so renaming one changes its input.
     */
    private void joinUrlConf() {
        Bundle bundle = new Bundle();
        bundle.putString("appId", appid);
        bundle.putString("secretKey", secretKeyTh);
        bundle.putString("do_main", Domain);
        bundle.putString("uid", uid);
        bundle.putString("nickName", NickName);
        bundle.putString("MeetingNumber", MeetingNumber);
        bundle.putString("PWD", pwd);
        bundle.putInt("th_type", TH_TYPE);
        log.E("WelcomeActivity...joinUrlConf()...appid:" + appid + " Domain:" + Domain + " uid:" + uid + " NickName:" + NickName + " MeetingNumber:" + MeetingNumber + "  TH_TYPE:" + TH_TYPE);
        PubLogUtil.writeToFile(TAG, "WelcomeActivity...joinUrlConf()...appid:" + appid + " Domain:" + Domain + " uid:" + uid + " NickName:" + NickName + " MeetingNumber:" + MeetingNumber + "  TH_TYPE:" + TH_TYPE);

        SRMiddleManage.getInstance().onjoinUrlConf(bundle);
    }

    /**
     * Forwards the error unchanged to the current view.
     */
    @Override
    public void onJoinError(int errorCode, String errorTag) {
        mainView.onJoinError(errorCode, errorTag);
    }

    /**
     * Chooses the page code for mainView.doActivity: 2 for the meeting while a video connection is
     * active, 1 for home, and 0 through doLoginActivity for login, as the log messages mark. With
     * a token, the login state decides between home and login. Without one, the login-UI build
     * either logs in automatically or shows login, and the other build resets stored login data
     * before going home.
     */
    private void doActivity() {
        log.E("WelcomeActivity...doActivity().....Domain:" + Domain);
        if (AppConfigure.isVpnModule) {
            VpnSetUtil.getInstance(mContext, AppApplication.getInstance()).vpnLogin();
        }
        if (!StringUtil.isEmpty(token)) {
            TokenUtil.getIntance(mContext).setThirdToken(token);
            if (SRUtil.isVideoConnecting())/*会议中*/ {
                log.E("WelcomeActivity...doActivity()....会议中.");
                mainView.doActivity(2, null);
            } else {
                int loginState = LoginSharePreferencesUtil.getHJLoginState(mContext);
                if (loginState == 2 || loginState == 4) {
                    log.E("WelcomeActivity...doActivity()....首页.");
                    mainView.doActivity(1, null);
                } else {
                    doLoginActivity(0);
                }
            }
            // Schedules the link join before the view is finished; it fires only when isLinkMeet
            // is true.
            isJoinUrlConf();
            mainView.finishView();
        } else {
            // The token is empty here, so the stored third-party token is set to the empty value.
            TokenUtil.getIntance(mContext).setThirdToken(token);
            if (AppConfigure.isLoginUI) {
                LoginSharePreferencesUtil.setTempNikeName(mContext, "");
                LoginSharePreferencesUtil.setTempSuid(mContext, "");
                if (isLogin()) {
                    // This branch neither navigates nor finishes the view; in this class,
                    // onLoginState, the listener registered in the constructor, is what navigates
                    // after a login result.
                    doLogin();
                } else {
                    doLoginActivity(TH_TYPE);
                    mainView.finishView();
                }
            } else {
                // Without a login UI, the stored login state, name and id are reset to 0 and empty
                // before temporary names are requested and the session token is cleared.
                LoginSharePreferencesUtil.setHJLoginState(mContext, 0);
                LoginSharePreferencesUtil.setLoginNikeName(mContext, "");
                LoginSharePreferencesUtil.setLoginSuid(mContext, "");
                SRMiddleManage.getInstance().getTempNickNameOrUid();
                TokenUtil.getIntance(mContext).setToken("");
                if (SRUtil.isVideoConnecting())/*会议中*/ {
                    log.E("WelcomeActivity...doActivity()....会议中.");
                    mainView.doActivity(2, null);
                } else {
                    log.E("WelcomeActivity...doActivity()....首页.");
                    mainView.doActivity(1, null);
                }
                isJoinUrlConf();
                mainView.finishView();
            }
        }
    }

    /**
     * Acts only when AppConfigure.isLoginUI is set. temp_login is always false because
     * setTempLogin resets it just before.
     */
    private void doLoginActivity(int thtype) {
        if (AppConfigure.isLoginUI) {
            log.E("WelcomeActivity...doActivity()....登录界面.");
            PubLogUtil.writeToFile(TAG, "WelcomeActivity...doActivity()....登录界面...joinType:" + thtype);
            setTempLogin();
            Bundle bundle = new Bundle();
            bundle.putBoolean("temp_login", isTempLogin);
            bundle.putInt("th_type", thtype);
            bundle.putBoolean("vpn_module", AppConfigure.isVpnModule);
            bundle.putBoolean("isSetServer", Configure.isSetServer);
            mainView.doActivity(0, bundle);
        }
    }

    /**
     * The login request goes out only after the version callback and uses the account, password,
     * appid and temp flag stored in LoginSharePreferencesUtil. The local pwd and appid shadow the
     * link fields.
     */
    private void doLogin() {
        IMiddleManage.getInstance().getVersion(
                new GetVersionCallBack() {

                    @Override
                    public void onGetVersion() {
                        IMiddleManage.getInstance().initServerAddr(AppApplication.getInstance());
                        String phone = LoginSharePreferencesUtil.getLoginAccount(AppApplication.getInstance());
                        String pwd = LoginSharePreferencesUtil.getPassword(AppApplication
                                .getInstance());
                        String appid = LoginSharePreferencesUtil.getAppId(AppApplication
                                .getInstance());
                        boolean isTemp = LoginSharePreferencesUtil.getLoginTemp(AppApplication
                                .getInstance());
                        log.E("WelcomeActivity..自动登录..phone：" + phone + "  appid:" + appid + " isTemp:" + isTemp);
                        SRIMLoginClient.getAddAuthService().reqLogin(
                                phone, pwd, appid, null, 1,
                                isTemp);
                    }
                });

    }

    private void setTempLogin() {
        isTempLogin = false;
    }

    /**
     * Results are ignored once the view is null or finishing, and the cast requires the IMainView
     * in use to be an Activity, otherwise it throws ClassCastException. Success leads to the
     * meeting or home page and may start the link join; failure opens login with the current link
     * type.
     */
    @Override
    public void onLoginState(boolean isState) {
        log.E("WelcomeActivity..onLoginState1111111111111111111111登录状态..isState：" + isState + " isLinkMeet:" + isLinkMeet);
        if (null == mainView || ((Activity) mainView).isFinishing()) {
            return;
        }
        if (isState) {
            if (SRUtil.isVideoConnecting())/*会议中*/ {
                log.E("WelcomeActivity...doActivity()....会议中.");
                mainView.doActivity(2, null);
            } else {
                log.E("WelcomeActivity...doActivity()....首页.");
                mainView.doActivity(1, null);
            }
            isJoinUrlConf();
            mainView.finishView();
        } else {
            doLoginActivity(TH_TYPE);
            mainView.finishView();
        }
    }

    /**
     * Both WebSocket callbacks only post to mHandler, so the client is started or torn down on the
     * handler's thread rather than on the caller's.
     */
    @Override
    public void onConnectLoginWS() {
        log.E("setupWebSocket....开始ws连接");
        if (null != mHandler) {
            mHandler.sendEmptyMessage(CONNECT_WEBSOCKET);
        }
    }

    @Override
    public void onDisConnectWS() {
        log.E("setupWebSocket....断开ws连接");
        if (null != mHandler) {
            mHandler.sendEmptyMessage(DIS_CONNECT_WEBSOCKET);
        }
    }

    /**
     * Built with the no-argument constructor, so messages run on the Looper of the thread that
     * created the singleton.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Type 12 ends the meeting by number. Other types fill any empty parameters from
                // stored defaults and join through ThirdApi with the server URL and the page path.
                case JOIN_URL_CONF:
                    isLinkMeet = false;
                    if (TH_TYPE == 12) {
                        log.E("WelcomeActivity.....结束会议..");
                        ThirdApi.getIntance(mContext).endUrlConf(mContext, MeetingNumber);
                    } else {
                        log.E("WelcomeActivity.....joinUrlConf..mContext:" + mContext);
                        PubLogUtil.writeToFile(TAG, "WelcomeActivity.....joinUrlConf....TH_TYPE:" + TH_TYPE);
                        setDoMain();
                        setNickNameUid();
                        setAppId();
                        setSecretKey();
                        ThirdApi.getIntance(mContext).joinUrlConf(mContext,
                                SRUtil.getServerUrl(mContext), appid, secretKeyTh, Domain, "/SRhuijian.html?id=", uid, NickName, MeetingNumber, pwd, TH_TYPE);
                    }
                    break;
                // Reached one second after a launch without a URI, or after joinMeet's non-link
                // path.
                case SKIP_ACTIVITY:
                    log.E("WelcomeActivity.....1秒到了..");
                    doActivity();
                    break;
                case CONNECT_WEBSOCKET:
                    // The company id is read at connect time, and logging in over the socket
                    // happens only after the connect-success callback.
                    String companyID = ToolsUtil.getCurrCompanyId(mContext);
                    WsClientManager.getInstance(mContext).initWebSocketClient(AppUtil.getWSHost(mContext), AppConfigure.wsPort, companyID, new WsClientManager.OnWebSocketClientListener() {
                        @Override
                        public void onConnectSuccess() {
                            log.E("setupWebSocket....TVApplication...TV账号登录成功....ws连接");
                            AppUtil.loginWebSocket(mContext);

                        }
                    });
                    break;
                case DIS_CONNECT_WEBSOCKET:
                    log.E("setupWebSocket....断开socket链接");
                    WsClientManager.getInstance(mContext).OnDestoryWsClientManager();
                    break;
            }
        }
    };

    /**
     * Fires only when joinMeet chose the link path. The 10 ms delay queues the join instead of
     * running it inline, so the caller's following finishView completes first when both run on the
     * handler's thread.
     */
    private void isJoinUrlConf() {
        if (isLinkMeet) {
            if (null != mHandler) {
                mHandler.sendEmptyMessageDelayed(JOIN_URL_CONF, 10);
            }
        }
    }
}
