/*
 * Contract for a version check that reports to a single listener, which can be set, replaced or
 * removed.
 */
package com.galmevel.version.service;

import com.galmevel.version.entry.VersionInfo;

public interface VersionServer {
    /**
     * 添加版本更新监听
     */
    void addVersionUpdateListener(VersionUpdateListener listener);

    /**
     * 移除版本更新监听
     */
    void removeVersionUpdateListener();

    /**
     * 请求版本升级
     *
     * @param versionInfo
     */
    void reqVersionUpdate(VersionInfo versionInfo);

}
