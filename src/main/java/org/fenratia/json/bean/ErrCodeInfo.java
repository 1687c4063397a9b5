package org.fenratia.json.bean;

/**
 * One entry of assets/errorCode.json: errorCode (with its hex form in code) under a prefix (the
 * platform that reports it: 1 engine, 100 server, 107 and 10000 this client), or description (the
 * engine's reason text), mapped to the message shown to the user.
 */
public class ErrCodeInfo {
    private String reason;
    private String code;
    private int prefix;
    private String description;
    private int errorCode;
    private String message;
    private String accept;

    public ErrCodeInfo() {
    }

    public ErrCodeInfo(String reason, String code, int prefix, String description, int errorCode, String message, String accept) {
        this.reason = reason;
        this.code = code;
        this.prefix = prefix;
        this.description = description;
        this.errorCode = errorCode;
        this.message = message;
        this.accept = accept;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getPrefix() {
        return prefix;
    }

    public void setPrefix(int prefix) {
        this.prefix = prefix;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setAccept(String accept) {
        this.accept = accept;
    }
}
