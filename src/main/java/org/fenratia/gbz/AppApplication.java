package org.fenratia.gbz;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoConfiguration;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoPlugManage;
import com.fenratia.galmevel.video.third.HuiJianVersionResful;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.pub.business.manage.IMiddleManage;
import com.fenratia.pub.business.util.GetVersionCallBack;

import org.fenratia.gbz.manage.SRMiddleManage;
import org.fenratia.gbz.server.AcceptPushService;
import org.fenratia.pub.PubShareConfigure;
import org.fenratia.pub.PubShareUtil;
import org.fenratia.websocket.client.manager.WsClientManager;

/**
 * The app's Application: wires the login/middle layer, the shared app resources and the push
 * service at start, and offers the app-wide release, server-settings reload and REST-version
 * lookup that the middle layer asks for.
 */
public class AppApplication extends Application {
    private static final String TAG = AppApplication.class.getName();
    private static final SRLog log = new SRLog(TAG, AppConfigure.LOG_LEVE);
    private static AppApplication instance;

    public static AppApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // false: a successful login ends there (no second IM login step).
        SRMiddleManage.getInstance().init(this, false);
        PubShareUtil.initAppResource(getString(R.string.app_name), R.drawable.hj_app_icon,
                getVersionName(), R.drawable.hj_login_logo, PubShareConfigure.contactUs,
                PubShareConfigure.linkUrl, getPackageName() + ".provider");
        VideoPlugManage.getManager().setConfiguration(new VideoConfiguration.VideoConfigBuilder(this)
                .notifAppName(getString(R.string.app_name)).notifyIcon(R.drawable.hj_app_icon)
                .setSRRecord(true).setSROnlive(true).build());
        // A server address stored by an earlier run counts as set.
        Configure.isSetServer = !StringUtil.isEmpty(ThirdApi.getIntance(this).getSharePreferDoMain());
        try {
            startService(new Intent(this, AcceptPushService.class));
        } catch (IllegalStateException e) {
            log.E("AppApplication...AcceptPushService not started: " + e.getMessage());
        }
        log.E("AppApplication....onCreate....versionNum:" + PubShareConfigure.versionNum);
    }

    private String getVersionName() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Leaves the app: drops the push websocket; with killProcess the process ends too.
     */
    public void release(boolean killProcess) {
        log.E("AppApplication....release....killProcess:" + killProcess);
        WsClientManager.getInstance(this).OnDestoryWsClientManager();
        if (killProcess) {
            Process.killProcess(Process.myPid());
        }
    }

    /**
     * After a server change (isChanged) or a failed one, points the meeting SDK at the server
     * address now in effect.
     */
    public void loadProperties(Activity context, String doMain, boolean isChanged) {
        log.E("AppApplication....loadProperties....doMain:" + doMain + " isChanged:" + isChanged);
        IMiddleManage.getInstance().initServerAddr(context != null ? context : this);
    }

    /**
     * Asks the stored server which REST version it serves (stored for SRUtil.getServerUrl), then
     * calls back on the main thread whatever the answer.
     */
    public void getCurrentVersion(final GetVersionCallBack callBack) {
        ThirdApi api = ThirdApi.getIntance(this);
        String doMain = SRUtil.getConnectDomain(api.getLocalDomain(), api.getProxyDomain());
        log.E("AppApplication....getCurrentVersion....doMain:" + doMain);
        final Handler handler = new Handler(Looper.getMainLooper());
        HuiJianVersionResful.getInstance(this).loadRestfulVersion(doMain, AppConfigure.secretKey, "",
                api.getCompanyID(), "/api/version/get", new HuiJianVersionResful.LoadVersionCallBack() {
                    @Override
                    public void onVersion(String version, String doMain, String companyId) {
                        log.E("AppApplication....getCurrentVersion....version:" + version);
                        done();
                    }

                    @Override
                    public void onError(int code, int error, String msg) {
                        log.E("AppApplication....getCurrentVersion....error:" + code);
                        done();
                    }

                    private void done() {
                        if (callBack == null) {
                            return;
                        }
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onGetVersion();
                            }
                        });
                    }
                });
    }
}
