/*
 * Checks a server domain and splits it into a local domain and an optional proxy domain, then
 * saves both into ThirdApi. It then asks VersionResful for the REST API version. The local domain
 * is tried first, and the proxy is tried once if the connection fails. On success it stores the
 * version, drops the websocket if the domain or company changed, and saves the domain and company
 * used. It then reports through LoadVersionCallBack. The fields companyID, proxyDomain and isProxy
 * are shared by all callers and are rewritten by each load, so the async callbacks read the values
 * of the latest call.
 */
package com.fenratia.galmevel.video.third;

import android.content.Context;
import android.text.TextUtils;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.DataEvent;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.VersionResful;

import org.fenratia.pub.PubLogUtil;

public class HuiJianVersionResful {
    private static HuiJianVersionResful versionResful;
    SRLog log = new SRLog(HuiJianVersionResful.class.getName(), Configure.LOG_LEVE);
    /**
     * Replaced with the application context on every getInstance call, so holding it statically
     * does not keep an Activity alive.
     */
    private static Context mContext;
    /**
     * The caller's company id from the latest load. It is sent only on the proxy retry.
     */
    private String companyID = "";
    /**
     * An empty value means no proxy is set, so a connection failure on the local domain has no
     * fallback.
     */
    private String proxyDomain = "";
    /**
     * True only while the single proxy retry is in flight. It decides which branch handles the
     * next error and is cleared after every outcome.
     */
    private boolean isProxy = false;

    private HuiJianVersionResful() {
    }

    public static synchronized HuiJianVersionResful getInstance(Context context) {
        mContext = context.getApplicationContext();
        if (versionResful == null)
            versionResful = new HuiJianVersionResful();
        return versionResful;
    }

    /**
     * Every early exit reports through callBack.onError and not by return value, so callers must
     * handle both callbacks.
     */
    public void loadRestfulVersion(String doMain, final String appSecretKey, final String token, final String companyId, final String urlPath, final LoadVersionCallBack callBack) {
        log.E("doMain: " + doMain + " urlPath: " + urlPath + " companyId: " + companyId);
        if (StringUtil.isEmpty(doMain)) {
            Configure.isSetServer = false;
            callBack.onError(16090393, 10000, "");
            return;
        }
        // Set before the domain checks, so it stays true even when a later check rejects the
        // domain.
        Configure.isSetServer = true;
        final String localDomain = SRUtil.getLocalDomain(doMain);
        this.companyID = companyId;

        proxyDomain = SRUtil.getProxyDomain(doMain);
        log.E("loadRestfulVersion....proxyDomain: " + proxyDomain + " localDomain: " + localDomain + "  isDoMain: " + SRUtil.isDoMain(localDomain)
                + " isProxy: " + SRUtil.isDoMain(proxyDomain));

        // An invalid local domain is rejected before anything is saved into ThirdApi.
        if (!SRUtil.isDoMain(localDomain)) {
            log.E("loadRestfulVersion....proxyDomain: 不保存, 返回错误");
            callBack.onError(15794180, 107, "");
            return;
        }
        //先保存一个本地域名
        ThirdApi.getIntance(mContext).updateLocalDomain(localDomain);
        //保存一个proxy代理域名
        if (SRUtil.isDoMain(proxyDomain)) {
            ThirdApi.getIntance(mContext).updateProxyDomain(proxyDomain, this.companyID);
        } else if (!StringUtil.isEmpty(proxyDomain)) {
            log.E("loadRestfulVersion....proxyDomain: 不保存, 返回错误...2");
            callBack.onError(15794182, 107, "");
            return;
        } else {
            ThirdApi.getIntance(mContext).updateProxyDomain("", "");
        }
        log.E("loadRestfulVersion....proxyDomain:companyId==null---localDomain: " + localDomain);
        // The direct attempt always sends an empty company id. As a result, a success on the local
        // domain saves an empty login company, while a proxy success saves companyID.
        getServerVersion(localDomain, appSecretKey, token, "", urlPath, callBack);

    }

    private void getServerVersion(final String doMain, final String appSecretKey, final String token, final String companyId,
                                  final String urlPath, final LoadVersionCallBack callBack) {
        PubLogUtil.writeToFile("", "HuiJianVersionResful.获取...getServerVersion.........doMain:" + doMain + "  companyId:" + companyId + "  urlPath:" + urlPath);
        VersionResful versionResful = VersionResful.getInstance(mContext);
        versionResful.getVersion(doMain, appSecretKey, token, companyId, urlPath, new VersionResful.GetVersionCallBack() {
            @Override
            public void onSuccess(String version) {
                log.E("HuiJianVersionResful.获取....companyId:" + companyId);
                setRestfulVersion(version, doMain, companyId, callBack);
                // Cleared only after setRestfulVersion returns, so onVersion runs while isProxy
                // still holds the attempt's value.
                isProxy = false;
            }

            @Override
            public void onError(int requestCode, int result, String error) {
                // This request code is treated as success at version "v2" rather than as a
                // failure.
                if (requestCode == 15798277) {
                    setRestfulVersion("v2", doMain, companyId, callBack);
                } else {
                    if (callBack != null) {
                        // When the proxy attempt itself gets an error response, that domain and
                        // company are still saved on ThirdApi before the error is passed on.
                        if(isProxy) {
                            log.E("HuiJianVersionResful.........代理也失败了......doMain:"+doMain+" companyId:"+companyId);
                            ThirdApi.getIntance(mContext).setDoMain(doMain);
                            ThirdApi.getIntance(mContext).setLoginCompanyID(companyId);
                        }
                        callBack.onError(requestCode, result, error);
                    }
                }
                isProxy = false;
            }

            @Override
            public void onConnectError() {
                // The retry chain is bounded. For example, local "a" with proxy "p": "a" fails to
                // connect, so isProxy is set and "p" is tried. If "p" also fails, isProxy is
                // already true, so the error is reported and nothing retries.
                if (isProxy) {
                    isProxy = false;
                    if (callBack != null)
                        callBack.onError(16090402, 107, mContext.getResources().getString(R.string.sr_server_not_connect));
                } else {
                    if (StringUtil.isEmpty(proxyDomain)) {
                        // With no proxy, an unreachable local domain is still saved with version
                        // "v2" and an empty company before the error is reported.
                        clearDomain(doMain);
                        if (callBack != null)
                            callBack.onError(16090402, 107, mContext.getResources().getString(R.string.sr_server_not_connect));
                    } else {
                        isProxy = true;
                        getServerVersion(proxyDomain, appSecretKey, token, companyID, urlPath, callBack);
                    }

                }

            }
        });
    }

    private void setRestfulVersion(final String version, final String doMain, final String companyId, final LoadVersionCallBack callBack) {
        log.E("HuiJianVersionResful.......setRestfulVersion...." + version + " doMain:" + doMain + " companyId:" + companyId+ " isProxy:" + isProxy);
        // With no context, neither callback fires, so the caller hears nothing.
        if (mContext == null) return;
        // Runs before the new domain and company are saved, so it compares them with the values
        // from the previous successful load.
        isDisConnectWS(doMain, companyId);
        // An empty version is stored as "v2", and the callback below reports the stored version.
        if (TextUtils.isEmpty(version))
            SRUtil.setRestfulVersion(mContext, "v2");
        else
            SRUtil.setRestfulVersion(mContext, version);

        if (callBack != null) {
            // onVersion fires only when the stored version reads back as non-empty, and it reports
            // that stored value rather than the raw response.
            if (!TextUtils.isEmpty(SRUtil.getRestfulVersion(mContext))) {
                ThirdApi.getIntance(mContext).setDoMain(doMain);
                ThirdApi.getIntance(mContext).setLoginCompanyID(companyId);
                PubLogUtil.writeToFile("", "保存真正的....HuiJianVersionResful........onVersion.....保存companyId：" + companyId
                        + " getCompanyID: " + ThirdApi.getIntance(mContext).getCompanyID() + " getLoginCompanyID:" + ThirdApi.getIntance(mContext).getLoginCompanyID()
                        + " doMain:" + doMain);
                callBack.onVersion(SRUtil.getRestfulVersion(mContext), doMain, companyId);
            }
        }
    }

    /**
     * Compares the new target with the stored one and disconnects the websocket on a change. When
     * a proxy domain is stored, a change of either domain or company counts. Without a proxy, only
     * the domain counts. For example, the same domain with a different company and no proxy keeps
     * the connection. The proxy value read here is the one loadRestfulVersion just saved for this
     * call.
     */
    private void isDisConnectWS(final String doMain, final String companyId) {
        String sharePreferDoMain = ThirdApi.getIntance(mContext).getSharePreferDoMain();
        String proxyDoMain = ThirdApi.getIntance(mContext).getProxyDomain();
        log.E("setupWebSocket........doMain:" + doMain + "   oldDoMain:" + sharePreferDoMain + "   proxyDoMain:" + proxyDoMain);
        if (!StringUtil.isEmpty(proxyDoMain)) {
            String oldCompanyId = ThirdApi.getIntance(mContext).getLoginCompanyID();
            log.E("setupWebSocket.......companyId:" + companyId + "  oldCompanyId:" + oldCompanyId);
            if (!sharePreferDoMain.equals(doMain) || !oldCompanyId.equals(companyId)) {
                DataEvent.getInstance().disConnectWS();
            }
        } else {
            if (!sharePreferDoMain.equals(doMain))
                DataEvent.getInstance().disConnectWS();
        }
    }

    /**
     * Resets to a usable default when no server is reachable: version "v2", the given domain, and
     * an empty login company.
     */
    private void clearDomain(String doMain) {
        if (mContext == null) return;
        SRUtil.setRestfulVersion(mContext, "v2");
        ThirdApi.getIntance(mContext).setDoMain(doMain);
        ThirdApi.getIntance(mContext).setLoginCompanyID("");
    }

    /**
     * onVersion receives the stored version, the domain that answered, and the company id sent on
     * that attempt, which is empty for the local domain.
     */
    public interface LoadVersionCallBack {
        void onVersion(String version, String doMain, String companyId);

        void onError(int requestCode, int result, String error);
    }
}
