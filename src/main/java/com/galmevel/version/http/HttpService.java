package com.galmevel.version.http;

import com.galmevel.version.entry.VersionInfo;
import com.galmevel.version.http.callback.VersionCallBack;

/**
 * 版本更新
 */
public interface HttpService {
    /**
     * 请求版本更新地址
     */
    void reqVersionUpdate(VersionInfo versionInfo, VersionCallBack callBack);

}
