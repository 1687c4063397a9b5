/*
 * Plain holder filled through setters from one status report; any int that is never set reads as
 * 0.
 */
package com.fenratia.galmevel.video.model.bean;

/**
 * One engine running-status report (see contant.SRState for the class and sub codes).
 */
public class RunningBean {
    private int stautsTermid;
    private int staClass;
    /**
     * Read together with staClass. Example: in SRState's tables, class 3 with sub code 2 is a
     * participant in a call.
     */
    private int staSubCls;
    private String staStr;

    public int getStautsTermid() {
        return stautsTermid;
    }

    public void setStautsTermid(int stautsTermid) {
        this.stautsTermid = stautsTermid;
    }

    public int getStaClass() {
        return staClass;
    }

    public void setStaClass(int staClass) {
        this.staClass = staClass;
    }

    public int getStaSubCls() {
        return staSubCls;
    }

    public void setStaSubCls(int staSubCls) {
        this.staSubCls = staSubCls;
    }

    public void setStaStr(String staStr) {
        this.staStr = staStr;
    }
}
