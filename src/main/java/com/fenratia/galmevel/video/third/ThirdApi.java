/*
 * Serves as a process-wide facade through which a host app sets server addresses, starts or joins
 * conferences and queries the running meeting. Addresses, credentials and identity are kept in the
 * "sharedPreferences" preference file. Every start or join path first writes its parameters there
 * through initGalmevelSDK and then starts ConfServer with an Intent carrying the nickname,
 * conference id, password and a join type. The singleton observes ThirdEvent: it forwards SDK init
 * failures to the one registered listener, passes exit and leave flags to PubShareUtil, and
 * replays a join recorded by reconectJoinMeet. Most methods depend on the static mContext, so
 * until getIntance receives a non-null context they do nothing or return defaults.
 */
package com.fenratia.galmevel.video.third;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.base.util.receiver.NetStateReceiver;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.event.DataEvent;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.passsdk.manages.ConferenceInfo;
import com.fenratia.galmevel.video.passsdk.manages.OnGetMeetingInfoListener;
import com.fenratia.galmevel.video.passsdk.manages.OnGetParticipantInfoListener;
import com.fenratia.galmevel.video.passsdk.manages.Participant;
import com.fenratia.galmevel.video.prestener.impl.MeetVideoPrestenerImpl;
import com.fenratia.galmevel.video.server.ConfServer;
import com.fenratia.galmevel.video.ui.activity.SRVideoActivity;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TokenUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.pub.PubShareUtil;
import org.fenratia.galmevel.entry.AuthInfo;
import org.fenratia.galmevel.entry.MeeingListParams;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.http.HttpServiceImpl;
import org.fenratia.galmevel.http.callback.OnHasPwdCallBack;
import org.fenratia.galmevel.http.callback.OnMeetingDetailInfoCallBack;
import org.fenratia.galmevel.http.callback.OnMeetingListCallBack;
import org.fenratia.galmevel.sdk.GalmeVelSDK;

/**
 * Implements Observer so ThirdEvent can push commands into update. All state lives on the single
 * instance or in static fields shared by every caller.
 */
public class ThirdApi implements Observer {

    /**
     * Created lazily by getIntance and never replaced, so every caller shares the same listener,
     * reconnect state and isLinkJoin flag.
     */
    private static ThirdApi api;
    /**
     * Holds the application context from the latest getIntance call that passed a non-null
     * context. It stays null until then, and the preference methods check it before doing
     * anything.
     */
    private static Context mContext;
    /**
     * Only one listener is held at a time. It receives join errors from update.
     */
    ThirdApiListener listener;
    /**
     * Set by reconectJoinMeet and cleared after the stored join is replayed by isReconnectMeeting
     * or endMeeting(Context).
     */
    private boolean isReconnect = false;
    /**
     * Conference id to replay on reconnect. It is kept in the combined form that
     * SRUtil.getConfCompanyID and SRUtil.getConfId split later.
     */
    private String confId = "";
    private int joinType = 0;
    private String confPwd = "";
    /**
     * Chooses which preference keys initGalmevelSDK writes: the third_* keys when true, the
     * unprefixed keys when false.
     */
    private boolean isLinkJoin = false;

    private static final String TAG = ThirdApi.class.getName();
    private static SRLog log = new SRLog(TAG);

    /**
     * Registering here means update starts receiving ThirdEvent notifications as soon as the
     * singleton exists. Any exception from initOkHttpSSL is caught, so construction still
     * completes.
     */
    private ThirdApi() {
        ThirdEvent.getInstance().addObserver(this);
        try {
            GalmeVelSDK.getInstance().initOkHttpSSL();
        } catch (Exception e) {

        }
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context is stored so that an Activity passed in is not retained. A null context keeps the
     * context stored earlier.
     */
    public static synchronized ThirdApi getIntance(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
        if (api == null) {
            api = new ThirdApi();
        }
        return api;

    }


    /**
     * Works on mContext and not on the context argument, so it does nothing until getIntance has
     * stored a context. The stored version code defaults to the passed value, so on a first run
     * the two match and do_main is kept.
     */
    public static void cleanSharedPreference(Context context, int versionCode) {
        if (mContext == null) {
            return;
        }
        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        int code = userPf.getInt("version_code", versionCode);
        log.E("ThirdApi..cleanSharedPreference.......versionCode:" + versionCode + " code:" + code);
        SharedPreferences.Editor edit = userPf.edit();
        // Example: stored 5 and passed 6 clears do_main and then stores 6. Passing 6 again leaves
        // do_main alone.
        if (versionCode != code) {
            edit.putString("do_main", "");
            log.E("ThirdApi..cleanSharedPreference....清除DO_MAIN...");
        }
        edit.putInt("version_code", versionCode);
        edit.commit();
    }

    /**
     * Deletes only the entries directly inside the directory. File.delete fails on a non-empty
     * subdirectory, so nested directories with content remain.
     */
    private static void deleteFilesByDirectory(File directory) {
        if (directory != null && directory.exists() && directory.isDirectory()) {
            for (File item : directory.listFiles()) {
                item.delete();
            }
        }
    }

    /**
     * @return true 表示需要重新加入会议，其余返回false
     */
    public boolean isConnectState() {
        // Reports whether a reconnect has been recorded but not yet replayed.
        return isReconnect;
    }

    /**
     * 跟新服务器当地会议的adress
     *
     * @param localDomain
     */
    public void updateLocalDomain(String localDomain) {
        // An empty value is ignored, so the previously stored local domain stays in place.
        if (CommonUtils.isEmpty(localDomain) || mContext == null)
            return;

        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = userPf.edit();
        edit.putString("local_do_main", localDomain);
        edit.commit();
        log.E("setupWebSocket....updateAdressUrl..localDomain:" + localDomain);

    }

    /**
     * 跟新服务器代理服务器信息
     *
     * @param proxyDomain
     * @param companyId
     */
    public void updateProxyDomain(String proxyDomain, String companyId) {
        if (mContext == null)
            return;
        log.E("updateProxyDomain..缓存代理服务器  proxydomain: " + proxyDomain + " companyId:  " + companyId);
        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        // The proxy domain and company id are stored only as a pair. If either is empty, both keys
        // are cleared; for example, a proxy with an empty company id leaves both stored as "".
        if (!CommonUtils.isEmpty(proxyDomain) && !CommonUtils.isEmpty(companyId)) {
            SharedPreferences.Editor edit = userPf.edit();
            edit.putString("proxy_do_main", proxyDomain);
            edit.putString("companyID", companyId);
            edit.commit();
        } else {
            SharedPreferences.Editor edit = userPf.edit();
            edit.putString("proxy_do_main", "");
            edit.putString("companyID", "");
            edit.commit();
        }
    }

    /**
     * 获取登录成功的企业ID
     *
     * @return
     */
    public String getLoginCompanyID() {
        // Reads "Login_success_companyID". This key is separate from the "companyID" key written
        // by updateProxyDomain.
        if (mContext == null)
            return "";

        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        if (userPf != null) {
            return userPf.getString("Login_success_companyID", "");
        }
        return "";
    }

    /**
     * 设置登录成功的企业ID
     */
    public void setLoginCompanyID(String companyID) {
        if (mContext == null)
            return;

        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor edit = userPf.edit();
        edit.putString("Login_success_companyID", companyID);
        edit.commit();

    }

    /**
     * 获取当前内网服务器的地址
     */
    public String getLocalDomain() {
        if (mContext == null)
            return "";

        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        if (userPf != null) {
            return userPf.getString("local_do_main", "");
        }
        return "";
    }

    /**
     * 获取代理服务器的地址
     *
     * @return
     */
    public String getProxyDomain() {
        if (mContext == null)
            return "";
        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        if (userPf != null) {
            return userPf.getString("proxy_do_main", "");
        }
        return "";
    }

    public void setDoMain(String doMain) {
        if (mContext == null)
            return;

        // Rejects values for which SRUtil.getSplitServer finds no server part, so a value it
        // cannot split never replaces a working do_main.
        if (CommonUtils.isEmpty(doMain) || CommonUtils.isEmpty(SRUtil.getSplitServer(doMain))) {
            return;
        }

        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        String string = userPf.getString("do_main", "");
        // Writes only when the stored value differs, which avoids a needless synchronous commit.
        if (CommonUtils.isEmpty(string) || !string.equals(doMain)) {
            SharedPreferences.Editor edit = userPf.edit();
            edit.putString("do_main", doMain);
            edit.commit();
        }
        log.E("ThirdApi..设置当前服务器的地址....doMain:" + userPf.getString("do_main", ""));

    }

    public String getSharePreferDoMain() {
        if (mContext == null)
            return "";

        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        if (userPf != null) {
            return userPf.getString("do_main", "");
        }
        return "";

    }

    /**
     * 获取nickname
     *
     * @return
     */
    public String getNickname() {
        // Without a context, each call returns a fresh random name that is not stored. With a
        // context, the first generated name is saved and returned on every later call.
        if (mContext == null)
            return randomNickName();

        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        String string = userPf.getString("nickname", "");
        if (!CommonUtils.isEmpty(string)) {
            return string;
        }
        String nickname = randomNickName();
        SharedPreferences.Editor edit = userPf.edit();
        edit.putString("nickname", nickname);
        edit.commit();
        return nickname;
    }

    private String randomNickName() {
        // Math.random() * 10 truncated to int gives 0 to 9, so names range from "sr0" to "sr9".
        int random = (int) (Math.random() * 10);
        String name = "sr" + random;
        return name;
    }

    /**
     * 获取uid
     *
     * @return
     */
    public String getUid() {

        // Follows the same pattern as getNickname under the "suid" key, so a generated uid stays
        // stable once stored.
        if (mContext == null)
            return randomUid();

        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        String string = userPf.getString("suid", "");
        if (!CommonUtils.isEmpty(string)) {
            return string;
        }
        String nickname = randomUid();
        SharedPreferences.Editor edit = userPf.edit();
        edit.putString("suid", nickname);
        edit.commit();
        return nickname;
    }

    private String randomUid() {
        // Gives an integer from 0 to 9999999 inclusive, formatted without padding.
        int random = (int) (Math.random() * 10000000);
        return String.valueOf(random);
    }


    /**
     * 获取本地服务器adress
     *
     * @return
     */
    public String getLocalServerAdress() {
        // Both local getters split the same stored local_do_main value, one into its server part
        // and one into its HTTP part. An empty stored value is passed straight to SRUtil.
        return SRUtil.getSplitServer(getLocalDomain());
    }

    /**
     * 获取本地服务器http地址
     *
     * @return
     */
    public String getLocalServerHttp() {
        return SRUtil.getSplitHttp(getLocalDomain());
    }

    /**
     * 获取代理服务器adress
     *
     * @return
     */
    public String getProxyService() {
        // Same split as the local getters, applied to the stored proxy_do_main.
        return SRUtil.getSplitServer(getProxyDomain());
    }

    /**
     * 获取代理服务器http地址
     *
     * @return
     */
    public String getProxyRequestHttp() {
        return SRUtil.getSplitHttp(getProxyDomain());
    }


    /**
     * 获取合作企业ID
     */
    public String getCompanyID() {
        // Returns the company id saved with the proxy domain, or "" if updateProxyDomain cleared
        // the pair.
        if (mContext == null)
            return "";

        SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        if (userPf != null) {
            return userPf.getString("companyID", "");
        }
        return "";
    }

    public void addThirdApiListener(ThirdApiListener listener) {
        // Replaces any listener set earlier without notice, since only one slot exists.
        this.listener = listener;
    }

    /** Removes the listener only if it is still the one set, so a newer screen's stays. */
    public void removeThirdApiListener(ThirdApiListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }


    public void startMeeting(Context context, String passUrl, String appId, String secret,
                             String serverAddr, String ssoUrl, String suid, String nickName, String confId,
                             String conf_pwd) {

        // Cleared before initGalmevelSDK so these settings go to the unprefixed keys. The trailing
        // number passed to joinMeet is the join_type extra: 3 here, 4 for audio starts, 2 for
        // plain joins and reconnects, 13 for URL joins.
        isLinkJoin = false;
        // The company id is resolved before isLinkJoin matters. It comes from the conference id,
        // or from the login company id when the conference id carries none.
        String meetCompanyId = getJoinMeetCompanyId(context, confId);
        log.E("ThirdApi。。joinMeet...startMeeting.开始会议。。。doMain:" + serverAddr + " pass_url_root: " + passUrl
                + "   companyId:" + meetCompanyId + " Configure.meetingState:" + Configure.meetingState + " confid:" +
                confId);
        PubLogUtil.writeToFile(TAG, "ThirdApi。。joinMeet...startMeeting.开始会议。。。doMain:" + serverAddr + " Configure" +
                ".meetingState:" + Configure.meetingState);

        initGalmevelSDK(passUrl, appId, secret, serverAddr, meetCompanyId, ssoUrl, suid, nickName);
        // ConfServer receives only the conference id part returned by SRUtil.getConfId. The full
        // string still carries the company id that initGalmevelSDK stored.
        joinMeet(context, nickName, SRUtil.getConfId(confId), conf_pwd, 3);
    }

    /**
     * Matches startMeeting except for join type 4. Resetting isLinkJoin after the company lookup
     * still happens before initGalmevelSDK, which is the only step that reads it.
     */
    public void startAudioMeeting(Context context, String passUrl, String appId, String secret,
                                  String serverAddr, String ssoUrl, String suid, String nickName, String confId, String conf_pwd) {
        String meetCompanyId = getJoinMeetCompanyId(context, confId);
        log.E("ThirdApi。。joinMeet...startAudioMeeting.开始音频会议。。。doMain:" + serverAddr + "  companyId:" +
                meetCompanyId + " Configure.meetingState:" + Configure.meetingState);
        PubLogUtil.writeToFile(TAG, "ThirdApi。。joinMeet...startAudioMeeting.开始音频会议。。。doMain:" + serverAddr + " Configure.meetingState:" +
                Configure.meetingState);
        isLinkJoin = false;

        initGalmevelSDK(passUrl, appId, secret, serverAddr, meetCompanyId, ssoUrl, suid, nickName);
        joinMeet(context, nickName, SRUtil.getConfId(confId), conf_pwd, 4);
    }

    /**
     * 获取加入会议的企业Id，若会议号中未带企业Id，则使用登录企业Id
     *
     * @param confId 视频会议号+；+企业ID
     * @return joinMeetCompanyId 加入会议的企业ID
     */
    private String getJoinMeetCompanyId(Context context, String confId) {
        // Any context passed to getIntance here also refreshes mContext as a side effect.
        String joinMeetCompanyId = SRUtil.getConfCompanyID(confId);
        if (StringUtil.isEmpty(joinMeetCompanyId))
            joinMeetCompanyId = getIntance(context).getLoginCompanyID();
        return joinMeetCompanyId;
    }


    /**
     * Same sequence as startMeeting with join type 2. It also records the full conference id in
     * DataEvent before the SDK settings are written.
     */
    public void joinMeeting(Context context, String pass_url_root, String appId,
                            String secretKey, String doMain, String invite_url, String uid,
                            String nikeName, String confid, String conf_pwd) {
        isLinkJoin = false;
        String meetCompanyId = getJoinMeetCompanyId(context, confid);
        log.E("ThirdApi...joinMeeting..加入视频会议..confid：" + confid + "   doMain:" + doMain + "  companyId:" +
                meetCompanyId + " Configure.meetingState:" + Configure.meetingState);
        PubLogUtil.writeToFile(TAG, "ThirdApi...joinMeeting..加入视频会议..confid：" + confid + "   doMain:" + doMain
                + " Configure.meetingState:" + Configure.meetingState);
        //保存临时加入的会议号
        DataEvent.getInstance().saveTempJoinConfid(confid);
        initGalmevelSDK(pass_url_root, appId, secretKey, doMain, meetCompanyId, invite_url, uid,
                nikeName);
        joinMeet(context, nikeName, SRUtil.getConfId(confid), conf_pwd, 2);

    }

    /**
     * @param confid        视频会议号+；+企业id
     */
    public void joinMeetingUrlConf(Context context, String pass_url_root, String appId, String secretKey, String doMain,
                                   String invite_url, String uid, String nikeName, String confid, String conf_pwd) {
        // Fixes the join type at 13 and otherwise delegates everything to joinUrlConf.
        joinUrlConf(context, pass_url_root, appId, secretKey, doMain, invite_url, uid, nikeName, confid, conf_pwd,
                13);
    }

    /**
     * @param confId        视频会议号+；+企业id
     * @param type          入会类型
     */
    public void joinUrlConf(Context context, String pass_url_root, String appId, String secretKey, String doMain,
                            String invite_url, String uid, String nikeName, String confId, String conf_pwd, int type) {
        // Unlike the other join paths, the company id comes only from the conference id, with no
        // fallback to the login company id. It may therefore be empty.
        String companyId = SRUtil.getConfCompanyID(confId);
        PubLogUtil.writeToFile(TAG, "ThirdApi..joinUrlConf...链接视频会议.confid:" + confId + " th_type: " + type + "  doMain:"
                + doMain + " companyId:" + companyId + "  appId:" + appId + " Configure.meetingState:" + Configure
                .meetingState);
        log.E("ThirdApi..joinUrlConf...链接视频会议.confid:" + confId + " type: " + type + "  doMain:" + doMain +
                " companyId:" + companyId + "  appId:" + appId + " Configure.meetingState:" + Configure.meetingState);

        // Must be set before initGalmevelSDK, because it decides which preference keys that call
        // writes. isLinkJoin stays true until the next start, join or login call resets it, so a
        // later reconnect also writes the third_* keys.
        isLinkJoin = true;
        initGalmevelSDK(pass_url_root, appId, secretKey, doMain, companyId, invite_url, uid, nikeName);

        // The password is passed straight to the service Intent. It is never written to
        // preferences on this path.
        joinMeet(context, nikeName, SRUtil.getConfId(confId), conf_pwd, type);

    }


    /**
     * @param context
     * @param confId  视频会议号+；+企业id
     */
    public void endUrlConf(Context context, String confId) {
        log.E("ThirdApi...........endUrlConf....结束会议");
        // Only posts the end request to ConfStateEvent and does not stop ConfServer itself.
        ConfStateEvent.getInstance().endUrlConf(confId);
    }

    private void joinMeet(Context context, String nickname, String confid, String conf_pwd, int joinType) {
        // With a null context no service starts, although the caller has already written the
        // preferences through initGalmevelSDK.
        if (context == null) {
            return;
        }
        log.E("ThirdApi..joinMeet...startServer..." + context.getPackageName() + "  confid: " + confid);
        Intent mIntent = new Intent(context, ConfServer.class);
        // Setting the package keeps the Intent limited to this app even though the component is
        // already named.
        mIntent.setPackage(context.getPackageName());
        mIntent.putExtra("nickName", nickname);
        mIntent.putExtra("join_type", joinType);
        mIntent.putExtra("confid", confid);
        mIntent.putExtra("conf_pwd", conf_pwd);

        // startService delivers the extras to an already running ConfServer as another start
        // command; it does not create a second service.
        context.startService(mIntent);
    }

    /**
     * 停止会议服务
     *
     * @param context
     */
    public void stopServer(Context context) {
        if (context == null)
            return;
        // Stopping by component name stops the service no matter which join started it.
        Intent stopIntent = new Intent(context, ConfServer.class);
        context.stopService(stopIntent);
    }

    /**
     * 是否网络问题需要重新加入会议
     *
     * @param context
     */
    public void isReconnectMeeting(Context context) {
        if (context == null)
            return;
        // The pending join is replayed once, and the state is cleared afterwards so that a second
        // call does nothing. A null context leaves the join pending for a later call.
        if (isReconnect) {
            log.E("ThirdApi..reconnectJoinMeeting...重新加入会议..confId:" + confId);
            ReconnectJoinMeeting(context, confId, confPwd);
            isReconnect = false;
            confId = "";
            confPwd = "";
        }
    }

    /**
     * close meet server
     *
     * @param context
     */
    public void endMeeting(Context context) {
        log.E("ThirdApi......stopService...isReconnect" + isReconnect);
        // The service is stopped first, so the replayed join then starts a fresh ConfServer with
        // join type 2.
        stopServer(context);
        if (isReconnect) {
            log.E("ThirdApi..........reconnectJoinMeeting...重新加入会议。。。" + confId);
            ReconnectJoinMeeting(context, confId, confPwd);
            isReconnect = false;
            confId = "";
        }
    }

    public void endMeeting() {
        // Delegates to ConfStateEvent. Unlike the overload with a Context, it neither stops the
        // service nor replays a pending reconnect.
        ConfStateEvent.getInstance().endUrlConfVideo();
    }

    /**
     * 重新加入会议
     *
     * @param context
     * @param confid
     * @param conf_pwd
     */
    private void ReconnectJoinMeeting(Context context, String confid, String conf_pwd) {
        // Rebuilds the join from the unprefixed keys saved by an earlier non-link initGalmevelSDK,
        // and always joins with type 2. The password comes from the caller, not from preferences.
        if (context == null) {
            return;
        }
        // Reads through the passed context, not mContext. The company id comes only from the
        // conference id, so no login fallback applies here.
        SharedPreferences userPf = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        if (userPf != null) {
            String pass_url_root = userPf.getString("pass_url_root", "");
            String appId = userPf.getString("appId", "");
            String secretKey = userPf.getString("secretKey", "");
            String uid = userPf.getString("suid", "");
            String nikeName = userPf.getString("nickname", "");
            String doMain = userPf.getString("do_main", "");
            String invite_url = userPf.getString("invite_url", "");
            String companyId = SRUtil.getConfCompanyID(confid);
            log.E("ThirdApi..........reconnectJoinMeeting...重新加入会议...confid:" + confid + "   uid:" + uid + "  " +
                    "pass_url_root:" + pass_url_root + "  doMain: " + doMain + "  companyId:" + companyId);

            // isLinkJoin is not reset on this path, so its current value decides whether these
            // reread values are stored again under the unprefixed or the third_* keys.
            initGalmevelSDK(pass_url_root, appId, secretKey, doMain, companyId, invite_url, uid, nikeName);

            joinMeet(context, nikeName, SRUtil.getConfId(confid), conf_pwd, 2);
        }
    }

    private void initGalmevelSDK(String pass_url_root, String appId, String secretKey, String doMain,
                               String companyId, String invite_url, String uid, String nikeName) {
        try {
            if (mContext == null)
                return;

            SharedPreferences userPf = mContext.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
            // Prefixes the pass URL with the domain unless it already contains it. Example: domain
            // "D" with pass URL "/p" gives "D/p"; pass URL "D/p" is left alone; an empty pass URL
            // gives "D". An empty domain makes the pass URL empty.
            if (CommonUtils.isEmpty(pass_url_root) || CommonUtils.isEmpty(doMain)
                    || (!pass_url_root.contains(doMain))) {
                if (CommonUtils.isEmpty(doMain)) {
                    pass_url_root = "";
                } else {
                    pass_url_root = doMain + pass_url_root;
                }
            }
            String invite_url_ = invite_url;
            // Builds the invite URL the same way, using a separate local variable so the parameter
            // keeps its original value.
            if (CommonUtils.isEmpty(invite_url_) || CommonUtils.isEmpty(doMain)
                    || (!invite_url_.contains(doMain))) {
                if (CommonUtils.isEmpty(doMain)) {
                    invite_url_ = "";
                } else {
                    invite_url_ = doMain + invite_url_;
                }
            }
            String doMainStr = doMain;
            log.E("ThirdApi..initGalmevelSDK。。。pass_url_root: " + pass_url_root + " invite_url: " + invite_url_ + " " +
                    "doMainStr: " + doMainStr + " isLinkJoin:" + isLinkJoin);


            SharedPreferences.Editor edit = userPf.edit();
            if (isLinkJoin) {
                // Each value is stored only when it is non-empty, so empty arguments keep earlier
                // values. initServerAddr relies on this when it passes empty uid and nickname.
                if (!CommonUtils.isEmpty(pass_url_root)) {
                    edit.putString("third_pass_url_root",
                            pass_url_root);
                }
                if (!CommonUtils.isEmpty(appId)) {
                    edit.putString("third_app_id", appId);
                }
                if (!CommonUtils.isEmpty(secretKey)) {
                    edit.putString("third_secretKey",
                            secretKey);
                }
                if (!CommonUtils.isEmpty(doMain)) {
                    edit.putString("third_domain", doMain);
                }
                if (!CommonUtils.isEmpty(uid)) {
                    edit.putString("third_uid", uid);
                }

                if (!CommonUtils.isEmpty(nikeName)) {
                    edit.putString("third_username",
                            nikeName);
                }

            } else {
                if (!CommonUtils.isEmpty(pass_url_root)) {
                    edit.putString("pass_url_root",
                            pass_url_root);
                }
                if (!CommonUtils.isEmpty(appId)) {
                    edit.putString("appId", appId);
                }
                if (!CommonUtils.isEmpty(secretKey)) {
                    edit.putString("secretKey", secretKey);
                }
                if (!CommonUtils.isEmpty(doMain)) {
                    edit.putString("do_main", doMain);
                }
                if (!CommonUtils.isEmpty(uid)) {
                    edit.putString("suid", uid);
                }

                if (!CommonUtils.isEmpty(nikeName)) {
                    edit.putString("nickname", nikeName);
                }
            }

            // Written on every call, even when empty. A null company id removes the key, since
            // SharedPreferences treats putString with null as a removal.
            edit.putString("third_company_id", companyId);


            // The invite URL goes to one shared key whatever the value of isLinkJoin.
            if (!CommonUtils.isEmpty(invite_url_))
                edit.putString("invite_url", invite_url_);
            // commit writes synchronously, so the reads that follow, including the one in
            // initServerAddr, see the new values.
            edit.commit();
            log.E("ThirdApi..initGalmevelSDK..保存成功的服务器地址...DO_MAIN:" + userPf.getString("do_main",
                    "") + " thirdDomain:" + userPf.getString("third_domain", ""));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isNetConnect() {
        // Returns the availability reported by NetStateReceiver. When no network is available, it
        // also builds an ErrCode with code 101.
        log.E("ThirdApi..onNetworkDisConnected...isNetConnect..." + NetStateReceiver.isNetworkAvailable());
        if (!NetStateReceiver.isNetworkAvailable()) {
            if (listener != null) {
                ErrCode errCode = new ErrCode();
                errCode.setErrorCode(101);
                errCode.setErrorMsg("网络连接异常");
            }
            return false;
        }
        return true;
    }

    @Override
    public void update(Observable o, Object arg) {
        // Notifications from other Observables are ignored. For ThirdEvent, arg must be a
        // NotifyCmd, and each case casts data to the type that case expects.
        if (o instanceof ThirdEvent) {
            ThirdEvent.NotifyCmd notifyCmd = (ThirdEvent.NotifyCmd) arg;
            switch (notifyCmd.type) {
                case INIT_SDK_FAILER:
                    ErrCode data = (ErrCode) notifyCmd.data;
                    if (listener != null) {
                        listener.onJoinError(data.getErrorCode(), data.getErrorMsg());
                    }
                    break;
                case IS_RECONNECT_MEETING:
                    // Uses mContext. If that is null, isReconnectMeeting returns at once and the
                    // pending reconnect stays recorded.
                    isReconnectMeeting(mContext);
                    break;
                case SET_MEET_EXIT:
                    Boolean data_exit = (Boolean) notifyCmd.data;
                    // A null Boolean in data is passed through unchanged to PubShareUtil.
                    PubShareUtil.setMeetExit(mContext, data_exit);
                    break;
                case IS_LEAVE_MEET:
                    Boolean data_ = (Boolean) notifyCmd.data;
                    PubShareUtil.setMeetLeaveMethod(mContext, data_);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 会议异常时记录重新加入会议所需的信息
     *
     * @param confSubject
     * @param conf_pwd
     * @param joinType
     */
    public void reconectJoinMeet(String confSubject, String conf_pwd, int joinType) {
        // An empty conference id is ignored, so a reconnect recorded earlier stays pending with
        // its old id and password.
        if (!CommonUtils.isEmpty(confSubject)) {
            log.E("ThirdApi....会议异常重新加入会议...confSubject:" + confSubject + " joinType:" + joinType);
            isReconnect = true;
            confPwd = conf_pwd;
            confId = confSubject;
            this.joinType = joinType;
        }
    }

    /**
     * uid and nickname are passed as empty strings, which initGalmevelSDK skips, so the stored
     * identity is kept. The pass URL handed to the SDK is read back after prefixing. If mContext
     * was null, that read returns whatever was stored before.
     */
    public void initServerAddr(Context context, String pass_url_root, String appId, String secret,
                               String serverAddr, String ssoUrl) {
        // The login company id is used here, not the proxy "companyID". The log prints both so
        // they can be compared.
        String companyId = getLoginCompanyID();
        PubLogUtil.writeToFile(TAG, "ThirdApi..initServerAddr..初始化登录服务器地址...pass_url_root:" + pass_url_root
                + "  appId:" + appId + "  doMain:" + serverAddr +
                " companyId:" + companyId + " 设置的companyID: " + getCompanyID() + "  invite_url:" + ssoUrl);

        isLinkJoin = false;

        // With isLinkJoin false, this call writes the unprefixed keys that later reconnects and
        // the read below depend on.
        initGalmevelSDK(pass_url_root, appId, secret, serverAddr, companyId, ssoUrl, "", "");

        if (context == null) {
            PubLogUtil.writeToFile(TAG, "ThirdApi...initServerAddr...context is null!!!");
            return;
        }
        SharedPreferences userPf = context.getSharedPreferences("sharedPreferences",
                Context.MODE_MULTI_PROCESS);
        if (userPf == null) {
            PubLogUtil.writeToFile(TAG, "ThirdApi...initServerAddr...userPf is null!!!");
            return;
        }
        String pass_url_root_ = userPf.getString("pass_url_root", "");
        log.E("ThirdApi..initGalmevelSDK..初始化登录服务器地址...pass_url_root_:" + pass_url_root_
                + "  doMain:" + serverAddr);

        GalmeVelSDK instance = GalmeVelSDK.getInstance();
        // The SDK receives the stored, already prefixed pass URL, not the raw argument. A pass URL
        // that was not written leaves an earlier stored value in use.
        instance.setPassUrl(pass_url_root_);
        instance.setCompanyID(companyId);
    }

    /**
     * 获取会议列表
     *
     * @param appId
     * @param timeStamp
     * @param token
     */
    public void getMeetingList(String appId, String secretKey, String restfulUrl, String token,
                               String timeStamp, int start, int number, final OnMeetingListCallBack callBack) {
        // Sets the SDK pass URL for this request. The value stays set for later SDK requests until
        // another method changes it.
        GalmeVelSDK.getInstance().setPassUrl(restfulUrl);
        MeeingListParams params = new MeeingListParams();
        params.setAppId(appId);
        params.setSecretKey(secretKey);
        String uidToken = token;
        // Without a caller token, the token comes from TokenUtil through mContext.
        if (StringUtil.isEmpty(uidToken)) {
            TokenUtil util = TokenUtil.getIntance(mContext);
            uidToken = util.getToken();
        }
        log.E("ThirdApi..getMeetingList.....resfulUrl:" + restfulUrl);
        params.setToken(uidToken);
        params.setTimestamp(timeStamp);
        params.setStart(start);
        params.setNumber(number);
        //请求获取会议列表
        HttpServiceImpl.getInstance().getMeetingList(params, callBack);
    }

    public void hasPwd(String hasPwd, String appId, String token, String confId,
                       String companyId, OnHasPwdCallBack onHasPwdCallBack) {
        // Like getMeetingList, this sets the SDK pass URL before the request. The first parameter
        // is that URL.
        GalmeVelSDK.getInstance().setPassUrl(hasPwd);
        log.E("hasPwd....domain:" + hasPwd + " appId:" + appId + " meetId: " +
                confId + " companyId:" + companyId + "  : " + hasPwd.indexOf("/v2"));
        HttpServiceImpl.getInstance().getMeetingPwd(appId, token, confId, companyId, onHasPwdCallBack);
    }

    /**
     * 根据会议ID，获取当前会议详细信息
     *
     * @param appId
     * @param secretKey
     * @param passUrl
     * @param confId
     * @param token
     * @param meetingInfoCallBack
     */
    public void getMeetDetailInfo(String appId, String secretKey, String passUrl, String confId,
                                  String token, OnMeetingDetailInfoCallBack meetingInfoCallBack) {
        // The request passes an empty string for the argument after the token. The result arrives
        // only through the callback.
        GalmeVelSDK.getInstance().setPassUrl(passUrl);
        //请求获取会议
        HttpServiceImpl.getInstance().getMeetingInfo(appId, secretKey, confId, token, "", meetingInfoCallBack);
    }

    public void onLogin(final Context context, final String phone, final String password, final String appId, String secretKey, String doMain, String pass_url_root, String webRTC) {
        log.E("onLogin.....pass_url_root: " + pass_url_root);
        // Server settings are written on the caller's thread before the login request is sent.
        initServerAddr(context, pass_url_root, appId, secretKey, doMain, webRTC);

        // Login runs on a new thread, so this method returns before the login finishes. No result
        // is returned to the caller here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AuthInfo authInfo = new AuthInfo();
                authInfo.setAccount(phone);
                authInfo.setPwd(password);
                authInfo.setAppid(appId);
                authInfo.setType("1");
                GalmeVelSDK.getInstance().getAuthServer().Login(authInfo);
            }
        }).start();


    }

    /**
     * 返回会议，判断当前客户端是否在会议中，若在会议，直接拉起，否则无操作
     */
    public boolean onBackMeeting() {
        if (mContext == null)
            return false;
        // SRVideoActivity is opened only while SRUtil reports a video connection.
        // FLAG_ACTIVITY_NEW_TASK is needed because mContext is the application context, not an
        // Activity.
        if (SRUtil.isVideoConnecting()) {
            Intent mIntent = new Intent(mContext, SRVideoActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(mIntent);
            return true;
        }
        return false;
    }

    public void getParticipantInfoList(OnGetParticipantInfoListener listener) {
        // Outside a meeting the listener gets code 1001. Inside a meeting with no members, it gets
        // onSuccess(null) instead of an empty list.
        if (!SRUtil.isMeetConnecting()) {
            if (listener != null) {
                listener.onFailed(1001, "未入会,无法获取参会人");
            }
            return;
        }

        // A new presenter is created on each call. It is used only to read the current member
        // list.
        MeetVideoPrestenerImpl presten = new MeetVideoPrestenerImpl();
        List<MemberInfo> memberInfoList = presten.getMemberInfoList();
        if (memberInfoList != null && memberInfoList.size() > 0) {
            List<Participant> participants = getJoinParticipantList(memberInfoList);
            if (participants != null && participants.size() > 0) {
                if (listener != null)
                    listener.onSuccess(participants);
            } else {
                if (listener != null)
                    listener.onSuccess(null);
            }
        } else {
            if (listener != null)
                listener.onSuccess(null);
        }
    }

    public void getMeetingInfo(OnGetMeetingInfoListener listener) {
        if (!SRUtil.isMeetConnecting()) {
            if (listener != null) {
                listener.onFailed(1001, "未入会,无法获取会议信息");
            }
            return;
        }
        MeetVideoPrestenerImpl presten = new MeetVideoPrestenerImpl();
        MeetingInfo meetingInfo = presten.getCurrentMeetInfo();
        if (meetingInfo == null) {
            if (listener != null)
                listener.onSuccess(null);
            return;
        }
        // Copies only the listed MeetingInfo fields. The conference id comes from m_subject, and
        // the nickname from the user name.
        ConferenceInfo info = new ConferenceInfo();
        info.setConfId(meetingInfo.getM_subject());
        info.setConfPwd(meetingInfo.getConfPwd());
        info.setStartTime(meetingInfo.getM_startTime());
        info.setEndTime(meetingInfo.getM_endTime());
        info.setNikeName(meetingInfo.getUserName());
        info.setConfSubject(meetingInfo.getConfName());
        if (listener != null)
            listener.onSuccess(info);
    }

    /**
     * Maps uid and name for each member and skips null entries. It returns null, not an empty
     * list, when the input is null or empty.
     */
    public List<Participant> getJoinParticipantList(List<MemberInfo> memberInfoList) {
        if (memberInfoList != null && memberInfoList.size() > 0) {
            int size = memberInfoList.size();
            List<Participant> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                MemberInfo member = memberInfoList.get(i);
                if (member != null) {
                    Participant mParticipant = new Participant();
                    mParticipant.setUid(member.getSuid());
                    mParticipant.setNikeName(member.getTername());
                    list.add(mParticipant);
                }
            }
            return list;
        }
        return null;

    }

    public boolean getMeetingState() {
        // Reports the video connection state checked by SRUtil.isVideoConnecting.
        return SRUtil.isVideoConnecting();
    }

    public void unInitSdk() {
        // Calls unInit only when the SDK reports itself initialized, so repeated calls do nothing.
        if (GalmeVelSDK.getInstance().isInitialized()) {
            GalmeVelSDK.getInstance().unInit();
        }
    }


    public void createGroup(String groupName) {

    }
}
