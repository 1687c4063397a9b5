package org.fenratia.gbz.util;

/**
 * Callbacks for websocket connection loss, login start and login result.
 */
public interface ILoginCallBackListener {

    /**
     * WS 失去使连接
     */
    void onDisConnectWS();
    /**
     *  wsuser 登录 是否成功
     */
    void onLoginState(boolean isSuccess);
    /**
     * WS 连接后开始登录
     */
    void onConnectLoginWS();
}
