/*
 * Shared constants: the intent extra key for the server URL, connection status codes 0 to 2 as
 * compared in WsClientManager, send-mode flags and a heartbeat response name.
 */
package org.fenratia.websocket;

public class Contant {
    public static final String serverUrl = "serverUrl";

    public static class ClientStatus {
        public static final int No_Client_Connect = 0;
        public static final int Client_Connecting = 1;
        public static final int Client_Connect_Success = 2;

    }

    public static class connectType {
        public static final int connectType_0 = 0;//默认
        public static final int connectType_1 = 1;

    }

    public static class ResponseType {
        public static final String HeartBeat = "HeartBeat";
    }

}
