/*
 * Single-method callback whose onGetVersion takes no arguments and returns nothing.
 */
package com.fenratia.pub.business.util;

public interface GetVersionCallBack {
    void onGetVersion();
}
