/*
 * Keeps one okhttp websocket to the address in WebSocketSetting. connect() creates the socket
 * lazily, on the first send or on reconnect. When the current socket fails or closes, it is
 * cleared and a reconnect is scheduled 5 s later, unless reconnects are paused. The reconnect
 * timer and the self-repeating heartbeat both run on a main-looper Handler. webSocket and
 * isReconnectPaused are guarded by the object's lock.
 */
package org.fenratia.websocket.javawebsocket;

import android.os.Handler;
import android.os.Looper;

import com.fenratia.galmevel.base.util.log.SRLog;

import org.fenratia.websocket.Contant;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A websocket to WebSocketSetting's address that reconnects after a failure (unless paused) and
 * can send a heartbeat.
 */
public class WebSocketServiceConnectManager {
    private static final SRLog log = new SRLog(WebSocketServiceConnectManager.class.getName());
    /**
     * 5 s is the gap between a close or failure of the current socket and the next connect
     * attempt.
     */
    private static final long RECONNECT_DELAY = 5 * 1000;
    /**
     * The first heartbeat goes out 30 s after startHeartBeat, not at once, and each later one 30 s
     * after the previous.
     */
    private static final long HEARTBEAT_INTERVAL = 30 * 1000;

    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private WebSocket webSocket;
    private boolean isReconnectPaused = false;

    private final Runnable reconnectTask = new Runnable() {
        @Override
        public void run() {
            reconnect();
        }
    };

    private final Runnable heartBeatTask = new Runnable() {
        @Override
        public void run() {
            // Goes through sendText, so a heartbeat reopens the socket when there is none. It then
            // reschedules itself, so it repeats until disConnect or startHeartBeat removes it.
            sendText("{\"type\":\"" + Contant.ResponseType.HeartBeat + "\"}");
            handler.postDelayed(this, HEARTBEAT_INTERVAL);
        }
    };

    /**
     * Returns the existing socket when there is one. The address is read only when a new socket is
     * created, so a changed address takes effect at the next creation.
     */
    private synchronized WebSocket connect() {
        if (webSocket == null) {
            webSocket = client.newWebSocket(new Request.Builder().url(WebSocketSetting.getConnectUrl()).build(),
                    new WebSocketListener() {
                        @Override
                        public void onFailure(WebSocket ws, Throwable t, Response response) {
                            log.E("WebSocketServiceConnectManager...onFailure: " + t);
                            // Failure and close both end in closed(). onOpen and onMessage are not
                            // overridden, so the WebSocketListener defaults apply and incoming
                            // text goes unread.
                            closed(ws);
                        }

                        @Override
                        public void onClosing(WebSocket ws, int code, String reason) {
                            ws.close(1000, null);
                        }

                        @Override
                        public void onClosed(WebSocket ws, int code, String reason) {
                            closed(ws);
                        }
                    });
        }
        return webSocket;
    }

    private synchronized void closed(WebSocket ws) {
        // Callbacks from a socket that reconnect or disConnect has already dropped are ignored, so
        // they neither clear the new socket nor schedule an extra reconnect.
        if (ws != webSocket) return;
        webSocket = null;
        if (!isReconnectPaused) {
            // For example, a failure at time t leads to reconnect() at t + 5 s on the main thread,
            // which opens a fresh socket through connect().
            handler.postDelayed(reconnectTask, RECONNECT_DELAY);
        }
    }

    public void sendText(String text) {
        // connect() does not look at isReconnectPaused, so a send made while there is no socket
        // opens one, even after disConnect.
        connect().send(text);
    }

    public synchronized void disConnect() {
        // Paused before the socket is cleared and closed, so the close that follows is ignored by
        // closed() and schedules nothing.
        isReconnectPaused = true;
        handler.removeCallbacks(reconnectTask);
        handler.removeCallbacks(heartBeatTask);
        if (webSocket != null) {
            WebSocket ws = webSocket;
            webSocket = null;
            ws.close(1000, "disconnect");
        }
    }

    public synchronized void reconnect() {
        // Unpauses and cancels any pending reconnect so it does not run on top of this one. The
        // old socket is nulled before it is closed, so its close callback is ignored.
        isReconnectPaused = false;
        handler.removeCallbacks(reconnectTask);
        if (webSocket != null) {
            WebSocket ws = webSocket;
            webSocket = null;
            ws.close(1000, "reconnect");
        }
        connect();
    }

    public synchronized void pauseReconnect() {
        // Unlike disConnect, this keeps the current socket and the heartbeat and only stops
        // automatic reconnects after the next close.
        isReconnectPaused = true;
        handler.removeCallbacks(reconnectTask);
    }

    public void startHeartBeat() {
        // Removed first so repeated calls do not stack several heartbeat loops.
        handler.removeCallbacks(heartBeatTask);
        handler.postDelayed(heartBeatTask, HEARTBEAT_INTERVAL);
    }
}
