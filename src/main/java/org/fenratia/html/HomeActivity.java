/*
 * Hosts a bundled local HTML page in a JsBridge BridgeWebView and acts as the native side of the
 * messages that page sends. Each page call arrives as a JSON string whose "op" field picks the
 * action. The activity handles some ops itself (update check, logout, phone, SMS, email, back) and
 * passes any other op, with the bridge's response callback, to JSCallbackNativeHandler. Traffic
 * the other way goes through NativeToJSHandler: version info, login state, history lists and
 * meeting updates, driven by callbacks and HtmlEvent notifications. The activity registers with
 * VersionUpdateUtil, ThirdApi and HtmlEvent in onCreate and removes itself from all three in
 * onDestroy, where the WebView is also torn down.
 */
package org.fenratia.html;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Toast;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.galmevel.version.entry.VersionInfo;
import com.galmevel.version.util.InstallUtil;
import com.galmevel.version.util.VersionUpdateUtil;
import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.ui.activity.BaseAppCompatActivity;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.base.util.receiver.NetStateReceiver;
import com.fenratia.galmevel.common.permission.AndPermission;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.third.ThirdApiListener;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.gbz.AppApplication;
import org.fenratia.gbz.AppConfigure;
import org.fenratia.gbz.R;
import org.fenratia.gbz.bean.HistoryBean;
import org.fenratia.gbz.manage.SRMiddleManage;
import org.fenratia.gbz.util.HistoryUtil;
import org.fenratia.html.callback.JSCallbackNativeHandler;
import org.fenratia.html.callback.NativeToJSHandler;
import org.fenratia.html.event.HtmlEvent;
import org.fenratia.html.interaction.ToJson;
import org.fenratia.html.util.AppUtil;
import org.fenratia.login.huijian.ui.LoginActivity;
import org.fenratia.pub.PubErrorUtil;
import org.fenratia.pub.PubLogUtil;
import org.fenratia.pub.PubShareConfigure;

public class HomeActivity extends BaseAppCompatActivity implements VersionUpdateUtil.CheckVersionListener, Observer, ThirdApiListener {

    private static final String TAG =  HomeActivity.class.getName();
    private static final SRLog log = new SRLog(TAG, AppConfigure.LOG_LEVE);

    private BridgeWebView mWebView;

    /**
     * These hold the number from the page message until the permission request ends.
     * bmPermissionsListener reads them later, so it uses whatever the latest m_telephone or
     * m_sendSMS message stored.
     */
    private String tel="";
    private String sendSMS="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.hj_home_layout);

        log.E("HomeActivity.......ConfigurePrestenerImpl.....onCreate()...");

        // Each of the three registrations below is undone in onDestroy, so any listener added here
        // needs a matching removal there.
        VersionUpdateUtil.getInstance().addCheckPermissionListener(this);

        ThirdApi.getIntance(mContext).addThirdApiListener(this);

        HtmlEvent.getInstance().addObserver(this);

        mWebView = (BridgeWebView) findViewById(R.id.webview);
        mWebView.loadUrl("file:///android_asset/HuiJianHtml/html/HuiJianMobile/home.html");
        // The page's JavaScript must call this exact handler name. Because the handler is
        // registered after loadUrl, it is in place before the page can send messages.
        mWebView.registerHandler("callNativeHanler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String op = AppUtil.getJsonValue(data, "op");
                log.E("handler = data:= " + data + " op:" + op);
                // A message without an "op" is dropped without calling function, so the page gets
                // no reply.
                if (op == null) {
                    return;
                }
                switch (op) {
                    case "m_versionUpdate":
                        log.E("版本更新");
                        // Starts the update flow. The permission result comes back through
                        // onRequestPermissionsResult, which forwards it to
                        // VersionUpdateUtil.onWritePermission.
                        VersionUpdateUtil.getInstance().checkWritePermission(HomeActivity.this);
                        break;
                    case "m_outLogin":
                        log.E("退出登录");
                        SRMiddleManage.getInstance().onLoginOut();

                        // The login screen gets the same VPN and server-setting extras as in
                        // update(). finish() removes this page, so Back from login does not return
                        // here.
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("vpn_module", AppConfigure.isVpnModule);
                        bundle.putBoolean("isSetServer", Configure.isSetServer);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                        break;
                    // This op is accepted and ignored, which keeps it from reaching the default
                    // forwarding branch.
                    case "m_huijianControl":
                        break;
                    case "m_telephone":
                        tel = AppUtil.getJsonValue(data, "phone");
                        log.E("打电话..tel:" + tel);
                        if (!TextUtils.isEmpty(tel)) {
                            // Request codes 101 and 102 keep the call request apart from the SMS
                            // request. The call or message itself starts from
                            // bmPermissionsListener, not from here.
                            onCheckPermission(Manifest.permission.CALL_PHONE, 101);
                        }
                        break;
                    case "m_sendSMS":
                        sendSMS = AppUtil.getJsonValue(data, "phone");
                        log.E("发短信..telephone:" + sendSMS);
                        if (!TextUtils.isEmpty(sendSMS)) {
                            onCheckPermission(Manifest.permission.SEND_SMS, 102);
                        }
                        break;
                    case "m_sendEmail":
                        String email = AppUtil.getJsonValue(data, "email");
                        log.E("发邮件..email:" + email);
                        if (!TextUtils.isEmpty(email)) {
                            try {
                                // ACTION_SENDTO with a mailto URI targets only mail apps. If no
                                // mail app is installed, startActivity throws
                                // ActivityNotFoundException, which is reported through
                                // PubErrorUtil.
                                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                                startActivity(emailIntent);
                            } catch (ActivityNotFoundException e) {
                                PubErrorUtil.onError(HomeActivity.this, TAG, 16142402, 107);
                            }
                        }
                        break;
                    case "m_onBack":
                        // When isBack is true, the screen closes and the app is released. When it
                        // is false, the WebView only steps back in its history, and nothing
                        // happens if there is no history.
                        boolean isBack = AppUtil.getJsonBooleanValue(data, "isBack");
                        if (isBack) {
                            log.E("退出app...");
                            finish();
                            exitApp();
                        } else {
                            if (mWebView != null && mWebView.canGoBack()) {
                                log.E("浏览器回退...");
                                mWebView.goBack();
                            }
                        }
                        break;
                    default:
                        // Any other op reaches JSCallbackNativeHandler together with function,
                        // which is how the page gets replies for those ops.
                        JSCallbackNativeHandler.registerHandler(HomeActivity.this, op, data, function);
                        break;
                }
            }
        });
    }

    /**
     * Both permission flows share this listener, and each callback builds its intent from the
     * field set by its matching op. onPhone checks CALL_PHONE again because ACTION_CALL needs that
     * permission at launch; if it is not granted, onPhone returns without calling.
     */
    private RequestPermissionsUtil.BMPermissionsListener bmPermissionsListener = new RequestPermissionsUtil.BMPermissionsListener() {

        @Override
        public void onSendSMS() {
            // Uri.fromParts puts the number in the scheme-specific part, so characters such as "+"
            // are encoded correctly for the smsto URI.
            Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", sendSMS, null));
            startActivity(smsIntent);
        }

        @Override
        public void onPhone() {
            if (ActivityCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
            startActivity(intent);
        }
    };


    /**
     * m_CODE is the request code that onRequestPermissionsResult later sees.
     */
    public void onCheckPermission(String permission, final int m_CODE) {
        RequestPermissionsUtil.getInstance().initMeetingBeforePermission(this, permission, m_CODE, bmPermissionsListener);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Every result goes to all three helpers whatever the requestCode is.
        // RequestPermissionsUtil does not receive the code at all, so it has only permissions and
        // grantResults to go on.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        RequestPermissionsUtil.getInstance().onBMRequestPermissionsResult(permissions, grantResults, bmPermissionsListener);
        VersionUpdateUtil.getInstance().onWritePermission(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.E("安装申请权限。。。。。REQUEST_INSTALL_PACKAGES...requestCode:" + requestCode + " resultCode:" + resultCode);
        //安装权限申请过后去安装
        if (resultCode == RESULT_OK && requestCode == InstallUtil.getRequestCode()) {
            doDownloadVersion();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void exitApp() {
        AppApplication.getInstance().release(false);
    }

    @Override
    public void openDialog(VersionInfo versionBean) {
        log.E("有版本更新");
        Gson gson = new Gson();
        // The version info is serialized with Gson and sent to the page wrapped under op
        // "m_versionUpdate".
        NativeToJSHandler.callHandler(mWebView, ToJson.getInstance().ToJsonObjectAddOP("m_versionUpdate", gson.toJson(versionBean), false));
    }

    @Override
    public void doDownloadVersion() {
        log.E("HomeActivity......下载apk");
        // The share authority, app name and icon come from PubShareConfigure.
        VersionUpdateUtil.getInstance().doDownloadVersion(this, PubShareConfigure.authorities,true,PubShareConfigure.appName,PubShareConfigure.appIcon);
    }

    @Override
    protected void onNetworkConnected(NetBean netBean) {
        log.E("HomeActivity...NetStateReceiver.. wifiState:" + NetStateReceiver.isNetworkAvailable());
    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onHeadsetStatus(boolean isConnect) {

    }

    @Override
    protected void onBluetooth(int status, BluetoothAdapter adapter) {

    }

    @Override
    protected void onSensorEventChange(boolean open) {

    }

    @Override
    protected boolean isSupportActionBar() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        log.E("HomeActivity.......ConfigurePrestenerImpl.....onStart()...");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        log.E("HomeActivity.......ConfigurePrestenerImpl.....onRestart()...");
    }

    @Override
    protected void onPause() {
        super.onPause();
        log.E("HomeActivity.......ConfigurePrestenerImpl.....onPause()...");
    }

    @Override
    protected void onResume() {
        super.onResume();
        log.E("HomeActivity.......ConfigurePrestenerImpl.....onResume()...");
    }

    @Override
    public void onStop() {
        super.onStop();
        log.E("HomeActivity.......ConfigurePrestenerImpl.....onStop()...");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        log.E("HomeActivity...onKeyDown..." + event.getAction() + " keyCode:" + keyCode);
        // Only ACTION_DOWN is handled. If the WebView has history, Back first tells the page with
        // "m_onBack", then goes back and consumes the key. Without history, Back finishes the
        // activity and returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
                log.E("HomeActivity...canGoBack");
                String backJson = ToJson.getInstance().ToJsonOP("m_onBack");
                NativeToJSHandler.callHandler(mWebView, backJson);
                mWebView.goBack();
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_BACK) {
                log.E("HomeActivity...finish");
                finish();
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        log.E("HomeActivity...onDestroy");
        super.onDestroy();
        // These removals mirror the registrations made in onCreate.
        HtmlEvent.getInstance().deleteObserver(this);
        VersionUpdateUtil.getInstance().removeCheckPermissionListener(this);
        ThirdApi.getIntance(mContext).removeThirdApiListener(this);
        // The WebView is detached from its parent before destroy(). Setting mWebView to null makes
        // the null checks in the m_onBack branch skip it afterwards.
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Only NotifyCmd arguments from HtmlEvent are handled; every other notification is
        // ignored.
        if (o instanceof HtmlEvent && arg instanceof HtmlEvent.NotifyCmd) {
            HtmlEvent.NotifyCmd cmd = (HtmlEvent.NotifyCmd) arg;
            switch (cmd.type) {
                case UPDATE_HTML_DATA:
                    // For this type, cmd.data must be a Boolean, because the cast unboxes it and a
                    // null would throw. The page always receives the "m_login" status; only when
                    // the state is false does the activity also open the login screen and finish.
                    boolean loginState = (boolean) cmd.data;
                    int status = AppUtil.BooleanToInt(loginState);
                    log.E("HomeActivity...通知H5更新当前登录的状态....status:" + status);
                    String modifyHtmlStatus = ToJson.getInstance().NativeJsBaseJson(status, "m_login");
                    NativeToJSHandler.callHandler(mWebView, modifyHtmlStatus);
                    if (!loginState) {
                        log.E("HomeActivity....登录失败...loginState:" + loginState);
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("vpn_module", AppConfigure.isVpnModule);
                        bundle.putBoolean("isSetServer", Configure.isSetServer);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                    break;
                case UPDATE_HISTORY_LIST:
                    // The history is looked up for the current ThirdApi uid, serialized with Gson,
                    // and sent to the page as the "getHistory" list.
                    String suid = ThirdApi.getIntance(this).getUid();
                    log.E("HomeActivity....退出会议时...更新历史记录....suid:" + suid);
                    List<HistoryBean> historyList = HistoryUtil.getInstance().getHistoryListBySuid(suid);
                    Gson gson = new Gson();
                    NativeToJSHandler.callHandler(mWebView, ToJson.getInstance().ToJsonListAddOP("getHistory", gson.toJson(historyList), true));
                    break;
                case UPDATE_CURRENT_MEETINFO:
                    // For this type, cmd.data must be a String. It is sent as the "subject" value
                    // of op "m_updateMeetInfo".
                    String confId = (String) cmd.data;
                    log.E("HomeActivity....退出会议时...更新会议详情界面....confId:" + confId);
                    NativeToJSHandler.callHandler(mWebView, ToJson.getInstance().ToJsonKeyValue("m_updateMeetInfo", "subject", confId));
                    break;

            }
        }
    }

    /**
     * The error code and message go to the log file, while the user sees only a short fixed toast.
     */
    @Override
    public void onJoinError(int errorCode, String errMsg){
        PubLogUtil.writeToFile(TAG,"onJoinError.....code="+errorCode+"  errMsg:"+errMsg);
        Toast.makeText(this, "sdk初始化失败了", Toast.LENGTH_SHORT).show();
    }
}
