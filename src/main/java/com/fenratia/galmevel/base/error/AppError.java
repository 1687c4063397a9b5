/*
 * Plain mutable holder describing one error with numeric codes, optional text and a platform type;
 * each constructor fills a different subset of its fields, and the setters can change any of them
 * later.
 */
package com.fenratia.galmevel.base.error;

public class AppError {
    /**
     * Set only through setCode, since no constructor assigns it, so it stays 0 unless a caller
     * sets it.
     */
    private int code;
    private int errCode;
    private String errReason;
    private String errDetail;
    private int platformType;

    public AppError(){

    }

    public AppError(int errCode,String errDetail){
        this.errCode=errCode;
        this.errDetail=errDetail;
    }
    /**
     * Leaves reason and detail null; ErrConfigure.onError builds its shared instance with this
     * constructor.
     */
    public AppError(int errCode,int platformType){
        this.errCode=errCode;
        this.platformType=platformType;
    }

    public AppError(int errCode,String errReason,String errDetail,int platformType){
        this.errCode=errCode;
        this.errReason=errReason;
        this.errDetail=errDetail;
        this.platformType=platformType;
    }
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }

    public String getErrReason() {
        return errReason;
    }

    public void setErrReason(String errReason) {
        this.errReason = errReason;
    }

    public String getErrDetail() {
        return errDetail;
    }

    public void setErrDetail(String errDetail) {
        this.errDetail = errDetail;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }
}
