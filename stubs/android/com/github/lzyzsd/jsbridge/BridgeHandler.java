/*
 * Stand-in for the JsBridge library's handler type (com.github.lzyzsd:jsbridge, not on Maven
 * Central): native code run when a page calls the handler's name. See BridgeWebView.
 */
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {

    void handler(String data, CallBackFunction function);
}
