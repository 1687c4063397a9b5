/*
 * The socket service that WsClientManager binds to offers start, stop, reconnect, text sending and
 * a status code.
 */
package org.fenratia.websocket.client;

public interface IWebSocket {
    void sendText(String msg);//发布数据给server端

    void startWsSocket();

    void stop();

    void reconnect();//重新连接server端

    int getConnectStatus();//获取连接server端的状态
}
