/*
 * Holds the address in a static field that WebSocketServiceConnectManager reads each time it
 * creates a socket, so it must be set before the first send.
 */
package org.fenratia.websocket.javawebsocket;

/**
 * Address that WebSocketServiceConnectManager connects to.
 */
public class WebSocketSetting {
    private static String connectUrl = "";

    public static void setConnectUrl(String url) {
        connectUrl = url;
    }

    public static String getConnectUrl() {
        return connectUrl;
    }
}
