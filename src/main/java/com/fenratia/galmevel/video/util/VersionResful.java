/*
 * Fetches the server API version string and reports the outcome through GetVersionCallBack. It
 * POSTs a secret key, plus either a company ID or a token, to a domain joined with a path. A
 * single shared instance keeps a static context, which is replaced on each getInstance call and
 * later used by SRUtil.setRestfulVersion to store the version. Local validation failures,
 * 404-style failures, non-numeric codes and thrown exceptions go through onErrors, which first
 * stores defaultServer. Other request failures call onConnectError and store nothing.
 */
package com.fenratia.galmevel.video.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.common.http.okhttp.OkHttpUtils;
import com.fenratia.galmevel.common.http.okhttp.callback.GenericsCallback;
import com.fenratia.galmevel.common.http.okhttp.callback.JsonGenericsSerializator;
import com.fenratia.galmevel.video.bean.RestfulVersionBean;
import com.fenratia.galmevel.video.contant.Configure;

import java.util.HashMap;

import okhttp3.Call;

public class VersionResful {
    /**
     * Every getInstance call overwrites this, so the asynchronous response stores the version
     * through whichever context was passed last.
     */
    private static Context mContext = null;
    private static VersionResful versionResful = null;
    /**
     * Version written by onErrors as the fallback whenever the lookup fails locally or by a
     * 404-style failure.
     */
    public static final String defaultServer = "v2"; //默认版本号
    SRLog log = new SRLog(VersionResful.class.getName(), com.fenratia.galmevel.video.contant.Configure.LOG_LEVE);

    private VersionResful() {

    }

    /**
     * Synchronized so concurrent first calls cannot build two instances; the context is reassigned
     * even when the instance already exists.
     */
    public synchronized static VersionResful getInstance(Context context) {
        mContext = context;
        if (versionResful == null) {
            versionResful = new VersionResful();
        }
        return versionResful;
    }

    /**
     * values_url is appended to doMain with no separator, so one of them must carry the slash,
     * e.g. "host" + "/ver" gives "host/ver".
     */
    public void getVersion(String doMain, String secretKey, String token, String companyID, String values_url, final GetVersionCallBack versionCallBack) {
        try {
            Log.e("", "getVersion......doMain: " + doMain);

            // The secret key is checked before the domain, so when both are empty the caller sees
            // 15798273.
            if (secretKey == null || secretKey.equals("")) {
                //无秘钥
                onErrors(15798273, 107, versionCallBack);
                return;
            }
            if (doMain == null || doMain.equals("")) {
                //无服务地址
                onErrors(15798274, 107, versionCallBack);
                return;
            }

            String url = doMain + values_url;
            HashMap<String, String> params = new HashMap<>();
            params.put("secretKey", secretKey);
            // companyID takes priority; the token is sent only when companyID is null or empty,
            // and it is then put in the map even if it is null.
            if (!TextUtils.isEmpty(companyID)) {
                params.put("companyID", companyID);
                log.E("setVersion....URL: " + url + "?companyID=" + companyID);
            } else {
                params.put("token", token);
                log.E("setVersion....URL: " + url);
            }
            // Uses a 3000 ms connect timeout; onError or onResponse below reports the result
            // asynchronously.
            OkHttpUtils.post().url(url).params(params).build().connTimeOut(3000L).execute(new GenericsCallback<RestfulVersionBean>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    String error = e.getMessage();
                    boolean isNotConnect = true;
                    // A failure whose message contains "404" means the server answered, so it
                    // takes the onErrors path; a null message or any other message counts as a
                    // connection failure.
                    if (error != null && error.indexOf("404") > -1) {
                        isNotConnect = false;
                    }
                    log.E("onError...setVersion.错误...111.." + error + "  isNotConnect: " + isNotConnect);
                    if (isNotConnect) {
                        onConnectError(versionCallBack);
                    } else {
                        onErrors(15798277, 107, versionCallBack);
                    }
                }

                @Override
                public void onResponse(RestfulVersionBean restfulVersionBean, int id) {
                    log.E("org.fenratia.VersionResful...onResponse...jsonBean:" + restfulVersionBean);
                    String errorCode = "";
                    try {
                        if (restfulVersionBean != null) {
                            errorCode = restfulVersionBean.code;
                            // A null bean or an empty code produces no callback at all.
                            if (!StringUtil.isEmpty(errorCode)) {
                                // Only code "200" is success; the version is stored only when
                                // non-empty, yet onSuccess still runs with "" when data or its
                                // version is missing.
                                if (errorCode.equals("200")) {
                                    String version = "";
                                    if (restfulVersionBean.data != null) {
                                        version = restfulVersionBean.data.version;
                                        if (!StringUtil.isEmpty(version)) {
                                            SRUtil.setRestfulVersion(mContext, version);
                                        }
                                    }

                                    if (versionCallBack != null) {
                                        versionCallBack.onSuccess(version);
                                    }
                                } else {
                                    if (versionCallBack != null) {
                                        // The errorCode field wins over code, e.g. code "500" with
                                        // errorCode null gives onError(500, 100, ""); this path
                                        // does not store the default version.
                                        if (restfulVersionBean.errorCode == null) {
                                            versionCallBack.onError(Integer.parseInt(errorCode), 100, "");
                                        } else {
                                            versionCallBack.onError(Integer.parseInt(restfulVersionBean.errorCode), 100, "");
                                        }
                                    }
                                }
                            }
                        }

                        log.E("org.fenratia.SrHuijianRestfulVersion...onSuccess.....: jsonBean:" + restfulVersionBean);
                    } catch (NumberFormatException e) {
                        // Reached when code or errorCode is not numeric, e.g. "abc"; the default
                        // version is then stored.
                        onErrors(16090391, 10000, versionCallBack);
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures raised while building or starting the request, before any
            // asynchronous callback.
            log.E("onError...setVersion..错误...." + e.getMessage());
            onErrors(16090392, 10000, versionCallBack);
            e.printStackTrace();
        }

    }

    /**
     * Stores the default version before notifying, so later reads of the stored version fall back
     * to "v2".
     */
    private void onErrors(int errorCode, int errorType, final GetVersionCallBack versionCallBack) {
        SRUtil.setRestfulVersion(mContext, VersionResful.defaultServer);
        if (versionCallBack != null) {
            versionCallBack.onError(errorCode, errorType, "");
        }
    }

    /**
     * Unlike onErrors, leaves the stored version unchanged.
     */
    private void onConnectError(final GetVersionCallBack versionCallBack) {
        if (versionCallBack != null) {
            versionCallBack.onConnectError();
        }
    }

    public interface GetVersionCallBack {
        void onSuccess(String version);

        void onError(int errorCode, int errorType, String message);

        void onConnectError();
    }
}
