/*
 * Contract for requesting a version check and for clearing the model afterwards.
 */
package com.galmevel.version.model;

import com.galmevel.version.entry.VersionInfo;

public interface IVersionModel {
    /**
     * 请求版本更新地址
     */
    void reqVersionUpdate(VersionInfo versionInfo);
    /**
     * 清除
     */
    void clear();

}
