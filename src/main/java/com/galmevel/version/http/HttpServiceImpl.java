/*
 * Posts the local version and client type as form parameters to the URL held in a VersionInfo,
 * parses the JSON reply into a VersionBean and reports the outcome to a VersionCallBack.
 * reqVersionUpdate builds and sends the request, and the HTTP callback hands a parsed reply to
 * onSuccess. onSuccess checks the response code and the version block, then getVersionInfo copies
 * the non-empty fields into a new VersionInfo. Each failure path ends in one of the callback's
 * onError overloads with a fixed code.
 */
package com.galmevel.version.http;

import com.galmevel.version.entry.VersionInfo;
import com.galmevel.version.http.callback.VersionCallBack;
import com.galmevel.version.http.entry.VersionBean;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.common.http.okhttp.OkHttpUtils;
import com.fenratia.galmevel.common.http.okhttp.builder.PostFormBuilder;
import com.fenratia.galmevel.common.http.okhttp.callback.GenericsCallback;
import com.fenratia.galmevel.common.http.okhttp.callback.JsonGenericsSerializator;

import java.util.HashMap;

import okhttp3.Call;

public class HttpServiceImpl implements HttpService {
    private static final SRLog log = new SRLog(HttpServiceImpl.class.getName());
    private static HttpServiceImpl instance = null;

    private final int COUNT = 3;

    private HttpServiceImpl() {
    }

    /**
     * Lazy creation under the class lock; the private constructor leaves this as the only way to
     * get an instance.
     */
    public static synchronized HttpServiceImpl getInstance() {
        if (instance == null) {
            instance = new HttpServiceImpl();
        }
        return instance;
    }

    /**
     * 请求版本更新地址
     */
    @Override
    public void reqVersionUpdate(VersionInfo versionInfo, final VersionCallBack callBack) {
        // A null VersionInfo is reported through the two-argument onError before any parameter is
        // read.
        if (versionInfo == null) {
            callBack.onError(16090384, 10000);
            return;
        }
        final String localVersion = versionInfo.getLocalVersion();
        String clientType = versionInfo.getClientType();
        String httpUrl = versionInfo.getHttpUrl();
        // 参数
        HashMap<String, String> params = new HashMap<String, String>();
        // setKeyValue drops null values, so a missing version or client type leaves that form
        // field out of the request.
        setKeyValue(params, "versionNum", localVersion);
        setKeyValue(params, "clientType", clientType);
        try {
            log.E("版本更新....." + httpUrl + "?versionNum=" + localVersion + "&clientType=" + clientType);
            PostFormBuilder obj = (PostFormBuilder) OkHttpUtils.post().url(httpUrl);
            obj.params(params).build().execute(new GenericsCallback<VersionBean>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int i) {
                    log.E("HttpServiceImpl..onError:" + e + "  i:" + i);
                    // Transport or parse failures arrive here and are passed on with the exception
                    // message, which may be null.
                    callBack.onError(16090386, e.getMessage(), 10000);
                }

                @Override
                public void onResponse(VersionBean response, int i) {
                    HttpServiceImpl.this.onSuccess(response, callBack);
                }
            });

        } catch (Exception e) {
            // Catches anything thrown while the request is built or sent, and reports it with the
            // exception message.
            callBack.onError(16090387, e.getMessage(), 10000);
            e.printStackTrace();
        }
    }

    /**
     * 请求成功的消息处理
     */
    private void onSuccess(VersionBean response, VersionCallBack callBack) {
        try {
            if (response == null) {
                callBack.onError(16090388, 10000);
                return;
            }
            String respCode = response.respCode;
            // A null respCode counts as success, and any value other than "200" is an error that
            // is parsed to int for the callback. For example, respCode "500" with errorCode null
            // gives onError(500, 0, 100), and with errorCode "12" gives onError(500, 12, 100).
            if (respCode != null && !respCode.equals("200")) {
                if (response.errorCode == null) {
                    callBack.onError(Integer.valueOf(respCode), 0, 100);
                } else {
                    callBack.onError(Integer.valueOf(respCode), Integer.valueOf(response.errorCode), 100);
                }
                return;
            }
            // A successful reply without a version block is reported here, because getVersionInfo
            // reads object.version without checking it.
            if (response.version == null) {
                callBack.onError(16090389, 10000);
                return;
            }
            VersionInfo versionInfo = getVersionInfo(response);
            callBack.onSuccess(versionInfo);
        } catch (NumberFormatException e) {
            callBack.onError(16090390, 10000);
            e.printStackTrace();
        }
    }

    private VersionInfo getVersionInfo(VersionBean object) {
        VersionInfo versionInfo = null;
        if (object != null) {
            versionInfo = new VersionInfo();
            String serverVersion = object.version.versionNum;
            String downloadURL = object.version.downloadUrl;
            String versionDesc = object.version.updateLog;
            String releaseDate = object.version.releaseDate;
            String isForce = object.version.isForce;
            String relativePath = object.version.relativePath;
            log.E("getVersionInfo.....versionNum:" + serverVersion + "  downloadUrl:" + downloadURL + "  updateLog:" + versionDesc + "  releaseDate:" + releaseDate + "  isForce：" + isForce);
            // Only non-empty server fields are copied, so an empty or missing field leaves the
            // VersionInfo default in place.
            if (!CommonUtils.isEmpty(serverVersion)) {
                versionInfo.setServerVersion(serverVersion);
            }
            if (!CommonUtils.isEmpty(downloadURL)) {
                versionInfo.setDownloadUrl(downloadURL);
            }

            if (!CommonUtils.isEmpty(versionDesc)) {
                versionInfo.setUpdateLog(versionDesc);
            }
            if (!CommonUtils.isEmpty(releaseDate)) {
                versionInfo.setReleaseDate(releaseDate);
            }
            if (!CommonUtils.isEmpty(isForce)) {
                versionInfo.setIsForce(isForce);
            }
            if (!CommonUtils.isEmpty(relativePath)) {
                versionInfo.setRelativePath(relativePath);
            }
        }
        return versionInfo;
    }

    private void setKeyValue(HashMap<String, String> params, String key, String value) {
        if (params == null || key == null || value == null) {
            return;
        }
        params.put(key, value);
    }
}
