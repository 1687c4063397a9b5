/*
 * Carries one version check as plain strings that are set through setters and read back through
 * getters. Nothing here parses, compares or validates them, so deciding whether serverVersion is
 * newer than localVersion is left to the caller.
 */
package com.galmevel.version.entry;

/**
 * A version check: what is asked (local version, client type, check URL) and what the server
 * answered. isForce is "1" for a forced update and "0" otherwise, also when the reply has none.
 */
public class VersionInfo {
    private String localVersion;
    private String clientType;
    private String httpUrl;
    /**
     * serverVersion, downloadUrl, updateLog and releaseDate stay null until they are set.
     */
    private String serverVersion;
    private String downloadUrl;
    private String updateLog;
    private String releaseDate;
    /**
     * The "0" default covers only the case where setIsForce is never called. setIsForce stores its
     * argument unchecked, null included, so the value can end up as neither "0" nor "1".
     */
    private String isForce = "0";
    private String relativePath;

    public String getLocalVersion() {
        return localVersion;
    }

    public void setLocalVersion(String localVersion) {
        this.localVersion = localVersion;
    }

    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getIsForce() {
        return isForce;
    }

    public void setIsForce(String isForce) {
        this.isForce = isForce;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
}
