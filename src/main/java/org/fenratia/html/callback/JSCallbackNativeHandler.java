/*
 * Dispatches requests from the page's JavaScript bridge to native code by the op string. Meeting
 * ops go to ThirdApi, history and account ops go to local stores, and ops that return data answer
 * through the supplied CallBackFunction as JSON built with Gson and ToJson. Ops that only act on
 * the device never call the callback, and unknown ops are only logged. The static uid and nikeName
 * fields are shared across calls and are reloaded from ThirdApi inside each op that uses them.
 */
package org.fenratia.html.callback;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.galmevel.version.util.VersionUpdateUtil;
import com.fenratia.pub.business.SRIMLoginClient;
import com.fenratia.pub.business.manage.IMiddleManage;
import com.fenratia.pub.business.util.LoginSharePreferencesUtil;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TokenUtil;
import com.fenratia.galmevel.video.util.ToolsUtil;

import java.util.List;

import org.fenratia.gbz.AppApplication;
import org.fenratia.gbz.AppConfigure;
import org.fenratia.gbz.R;
import org.fenratia.gbz.bean.HistoryBean;
import org.fenratia.gbz.util.HistoryUtil;
import org.fenratia.html.entry.ServerAddr;
import org.fenratia.html.entry.ServerInfo;
import org.fenratia.html.interaction.ToJson;
import org.fenratia.html.util.AppUtil;
import org.fenratia.pub.PubShareConfigure;
import org.fenratia.pub.PubShareUtil;

/**
 * 处理js调用原生的各种请求，按op分发
 */

public class JSCallbackNativeHandler {


    private static final String TAG = JSCallbackNativeHandler.class.getName();
    private final static SRLog log = new SRLog(TAG, AppConfigure.LOG_LEVE);
    /**
     * Shared by every op that needs it; each such op reloads it from ThirdApi before use, so a
     * value left from an earlier call is replaced before it is read.
     */
    private static String uid = "";
    private static String nikeName = "";

    /**
     * A null context returns at once with no callback. The data argument is the raw JSON string
     * from the page, and only joinMeeting, m_login, m_updateUser and m_updateExclusiveConfId parse
     * it.
     */
    public static void registerHandler(Context context,String op,String data,CallBackFunction function){
        if(context==null){
            return;
        }
        // The op is matched with a String switch, so a null op throws NullPointerException before
        // any branch runs.
        switch (op){
            case "startMeeting":
                log.E("开始会议....");
                // The uid and nick name are read just before the call, so the meeting uses the
                // account that is current at this moment.
                uid = ThirdApi.getIntance(context).getUid();
                nikeName = ThirdApi.getIntance(context).getNickname();
                //开始会议
                ThirdApi.getIntance(context).startMeeting(context, SRUtil.getServerUrl(context), AppConfigure.appId, AppConfigure.secretKey,
                        ThirdApi.getIntance(context).getSharePreferDoMain(), "/SRhuijian.html?id=", uid,
                        nikeName, "", "");
                break;
            case "m_startAudioMeeting":
                log.E("开始音频会议....");
                uid = ThirdApi.getIntance(context).getUid();
                nikeName = ThirdApi.getIntance(context).getNickname();
                // Same arguments as startMeeting, but through startAudioMeeting; the last two
                // arguments stay empty, whereas joinMeeting fills them with the conference id and
                // password.
                ThirdApi.getIntance(context).startAudioMeeting(context, SRUtil.getServerUrl(context), AppConfigure.appId, AppConfigure.secretKey,
                        ThirdApi.getIntance(context).getSharePreferDoMain(), "/SRhuijian.html?id=", uid,
                        nikeName, "", "");
                break;
            case "joinMeeting":
                try{
                    uid = ThirdApi.getIntance(context).getUid();
                    String confId = "";
                    String nickName = "";
                    String confPwd = "";
                    // The three values come from the object under the data key of the payload, for
                    // example {"data":{"account":"...","nickName":"...","passWord":"..."}}.
                    confId = AppUtil.getJsonData(data, "data", "account");
                    nickName = AppUtil.getJsonData(data, "data", "nickName");
                    confPwd = AppUtil.getJsonData(data, "data", "passWord");
                    // A blank nick name from the page falls back to the nick name stored by
                    // ThirdApi.
                    if(StringUtil.isEmpty(nickName)){
                        nickName = ThirdApi.getIntance(context).getNickname();
                    }
                    log.E("加入会议....uid:"+uid+"  confid:"+confId+" nickname:"+nickName);
                    //加入会议
                    ThirdApi.getIntance(context).joinMeeting(context, SRUtil.getServerUrl(context), AppConfigure.appId, AppConfigure.secretKey,
                            ThirdApi.getIntance(context).getSharePreferDoMain(), "/SRhuijian.html?id=", uid,
                            nickName, confId, confPwd);
                }catch (NumberFormatException e){
                    // Only NumberFormatException is caught and logged here; any other exception
                    // from parsing or joining leaves this method.
                    StringUtil.Exceptionex(TAG,
                            "***joinMeeting***NumberFormatException***", e);
                }
                break;
            case "getHistory":
                uid = ThirdApi.getIntance(context).getUid();
                log.E("历史记录....suid:"+uid);
                // History is filtered by the current uid, so only that account's entries are
                // returned; the list is serialised with Gson and wrapped with the op name by
                // ToJson before going back to the page.
                List<HistoryBean> historyBeanArrayList = HistoryUtil.getInstance().getHistoryListBySuid(uid);
                String jsonStringArray = new Gson().toJson(historyBeanArrayList);
                function.onCallBack(ToJson.getInstance().ToJsonListAddOP("getHistory", jsonStringArray, true));
                break;
            case "getServerInfo":
                log.E("获取服务器地址");
                // The password, secret key and token go only to the app's own pages.
                String pageUrl = ((Activity) context).<WebView>findViewById(R.id.webview).getUrl();
                // A null URL or any page outside the bundled assets ends the op without calling
                // the callback, so the page gets no reply at all.
                if (pageUrl == null || !pageUrl.startsWith("file:///android_asset/")) {
                    break;
                }
                ServerInfo serverInfo = new ServerInfo();
                String token = TokenUtil.getIntance(context).getToken();
                uid = ThirdApi.getIntance(context).getUid();
                String domain = ThirdApi.getIntance(context).getSharePreferDoMain();
                nikeName = ThirdApi.getIntance(context).getNickname();
                String phone = LoginSharePreferencesUtil.getPhone(context);
                String email = LoginSharePreferencesUtil.getEmail(context);
                String pwd = LoginSharePreferencesUtil.getPassword(context);
                String netVersion = SRUtil.getRestfulVersion(context);
                String CompanyID = LoginSharePreferencesUtil.getLoginCompanyID(context);
                String HJAccount = LoginSharePreferencesUtil.getHJAccount(context);
                String loginId = LoginSharePreferencesUtil.getLoginAccount(context);
                // Every value is collected fresh on each request from TokenUtil, ThirdApi and the
                // login preferences, then serialised as one ServerInfo object.
                serverInfo.setServerInfo(AppConfigure.appId, AppConfigure.secretKey, token,
                        uid, domain, nikeName, phone, email, pwd, netVersion,CompanyID,HJAccount,loginId);
                String serverInfoStringArray = new Gson().toJson(serverInfo);
                function.onCallBack(ToJson.getInstance().ToJsonObjectAddOP("getServerInfo", serverInfoStringArray, true));
                break;
            case "m_clearHistoryList":
                log.E("清除历史记录");
                uid = ThirdApi.getIntance(context).getUid();
                // Clears only the current uid's history and sends no reply to the page.
                HistoryUtil.getInstance().clearHistoryListBySuid(uid);
                break;
            case "m_checkVersion":
                log.E("检查是否有版本更新");
                // Update checks run only when the build flag is on; otherwise this op does
                // nothing, and it never replies in either case.
                if (AppConfigure.VERSION_UPDATE) {
                    VersionUpdateUtil.getInstance().doAppUpdate(context, true, PubShareConfigure.versionNum, "android", ThirdApi.getIntance(context).getSharePreferDoMain(), ToolsUtil.getCheckVersionURL(context));
                }
                break;
            case "m_getCurrentVersion":
                // With updates disabled the page still gets a reply, carrying an empty version and
                // a false status.
                if (AppConfigure.VERSION_UPDATE) {
                    log.E("版本号....." + PubShareConfigure.versionNum);
                    function.onCallBack(ToJson.getInstance().ToJsonBaseData("m_getCurrentVersion", PubShareConfigure.versionNum, true));
                }else {
                    function.onCallBack(ToJson.getInstance().ToJsonBaseData("m_getCurrentVersion", "", false));
                }
                break;
            case "m_login":
                //初始化地址
                IMiddleManage.getInstance().initServerAddr(AppApplication.getInstance());
                String password = AppUtil.getJsonValue(data, "password");
                log.E("登录..");
                // Only the password comes from the page; the account is the one stored in the
                // login preferences. Nothing is sent back to the page from this op.
                String account = LoginSharePreferencesUtil.getLoginAccount(context);
                SRIMLoginClient.getAddAuthService().reqLogin(account, password, AppConfigure.appId, null, 1, false);
                break;
            case "m_updateUser":
                String newToken = AppUtil.getJsonValue(data,"token");
                String newPhone = AppUtil.getJsonValue(data,"phone");
                String newSuid = AppUtil.getJsonValue(data,"suid");
                String newNickname = AppUtil.getJsonValue(data,"nickname");
                String newEmail = AppUtil.getJsonValue(data,"email");
                log.E("更新用户信息..updateUserInfo..."+"  newPhone:"+newPhone+"  newSuid:"+newSuid+"  newNickname:"+newNickname+"  newEmail:"+newEmail);
                // Each new value is written to the login preferences, and the token is also
                // written to TokenUtil, so a later getServerInfo reads the updated token, phone
                // and email.
                LoginSharePreferencesUtil.setEmail(context, newEmail);
                LoginSharePreferencesUtil.setLoginSuid(context,newSuid);
                LoginSharePreferencesUtil.setLoginNikeName(context, newNickname);
                LoginSharePreferencesUtil.setToken(context, newToken);
                LoginSharePreferencesUtil.setPhone(context,newPhone);
                TokenUtil.getIntance(context).setToken(newToken);
                function.onCallBack(ToJson.getInstance().ToJsonBaseOP("m_updateUser", true));
                break;
            case "m_haveRecord_op":
                // Reports the Configure.isRecord flag as the data of the reply.
                function.onCallBack(ToJson.getInstance().ToJsonData("m_haveRecord_op",Configure.isRecord));
                break;
            case "m_getAppName":
                log.E("获取app的名称....."+ PubShareConfigure.appName);
                function.onCallBack(ToJson.getInstance().ToJsonBaseData("m_getAppName",PubShareConfigure.appName,true));
                break;
            case "m_ServerAddrSetting":
                log.E("获取当前的服务器地址与代理服务器地址.....");
                // The local domain, proxy domain and company id are read from ThirdApi and
                // returned as one ServerAddr JSON object.
                String localEditStr = ThirdApi.getIntance(context).getLocalDomain();
                String proxyEditStr = ThirdApi.getIntance(context).getProxyDomain();
                String companyStr = ThirdApi.getIntance(context).getCompanyID();
                ServerAddr serverAddr = new ServerAddr();
                serverAddr.setServerAddr(localEditStr,proxyEditStr,companyStr);
                String serverAddrString = new Gson().toJson(serverAddr);
                function.onCallBack(ToJson.getInstance().ToJsonObjectAddOP("m_ServerAddrSetting", serverAddrString, true));
                break;
            case "m_updateExclusiveConfId":
                //更新专属会议号，否则返回当前的专属会议号
                String exclusive_conf_id = AppUtil.getJsonValue(data,"exclusiveConfId");
                boolean isUpdate = AppUtil.getJsonBooleanValue(data,"isUpdate");
                log.E("updateExclusiveConfId....."+"exclusiveConfId="+exclusive_conf_id+"   isUpdate:"+isUpdate);
                // With isUpdate true the stored id is replaced and no reply is sent; with false
                // the stored id is returned and the incoming exclusiveConfId is ignored.
                if(isUpdate){
                    PubShareUtil.setExclusiveConfId(context, exclusive_conf_id);
                }else {
                    String exclusiveConfId = PubShareUtil.getExclusiveConf(context);
                    function.onCallBack(ToJson.getInstance().ToJsonBaseData("m_updateExclusiveConfId",exclusiveConfId,true));
                  }
                break;
            default:
                // Unknown op names are only logged, and the callback is never invoked.
                log.E("default....op:"+op);
                break;
        }

        }
}
