/*
 * Parameters of one meeting-list request: app id, secret key, token and timestamp, plus paging by
 * start and number.
 */
package org.fenratia.galmevel.entry;

/**
 * Request of HttpServiceImpl.getMeetingList.
 */
public class MeeingListParams {
    private String appId;
    private String secretKey;
    private String token;
    /**
     * The timestamp is text, so the caller does the formatting.
     */
    private String timestamp;
    /**
     * start and number page through the list and are 0 when not set. There are no range checks, so
     * negative values pass through.
     */
    private int start;
    private int number;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
