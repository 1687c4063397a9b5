package com.fenratia.galmevel.base;

/**
 * The network that came up: netType is ConnectivityManager's type (TYPE_WIFI, TYPE_MOBILE, ...),
 * type its name ("WIFI", "MOBILE", ...).
 */
public class NetBean {
    private int netType;
    private String type;

    public NetBean(int netType, String type) {
        this.netType = netType;
        this.type = type;
    }

    public int getNetType() {
        return netType;
    }

    public String getType() {
        return type;
    }
}
