/*
 * A mutable pair of an int code and a message. The no-argument constructor leaves the code at 0
 * and the message null until the setters are called.
 */
package com.fenratia.galmevel.video.third;

/**
 * Error code and message handed to the third-party listener.
 */
public class ErrCode {
    private int errorCode;
    private String errorMsg;

    public ErrCode() {
    }

    public ErrCode(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
