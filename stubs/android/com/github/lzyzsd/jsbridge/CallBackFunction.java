/*
 * Stand-in for the JsBridge library's answer type (com.github.lzyzsd:jsbridge, not on Maven
 * Central): carries one answer across the bridge. See BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {

    void onCallBack(String data);
}
