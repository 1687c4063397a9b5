/*
 * Bound service that owns at most one okhttp websocket at a time. onBind stores the address, so
 * startWsSocket only connects after a bind. connectStatus moves from No_Client_Connect to
 * Client_Connecting, then to Client_Connect_Success on open, and back to No_Client_Connect on
 * close, failure or stop. Listener callbacks run on okhttp's threads and drop anything from a
 * socket that is no longer the current one. Events are handed to the main looper before they reach
 * EventBus.
 */
package org.fenratia.websocket.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.fenratia.galmevel.base.util.log.SRLog;

import org.fenratia.websocket.Contant;
import org.fenratia.websocket.client.CommonResponse;
import org.fenratia.websocket.client.IWebSocket;
import org.fenratia.websocket.client.event.DisconnectedEvent;
import org.fenratia.websocket.client.event.WebSocketConnectedEvent;
import org.fenratia.websocket.client.event.WebSocketConnectionErrorEvent;
import org.greenrobot.eventbus.EventBus;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Bound service holding one okhttp websocket. Connection changes and incoming messages are posted
 * over EventBus on the main thread: WebSocketConnectedEvent, WebSocketConnectionErrorEvent,
 * DisconnectedEvent and, per message, the CommonResponse the subclass parses.
 */
public abstract class AbsBaseWebSocketService extends Service implements IWebSocket {
    private static final SRLog log = new SRLog(AbsBaseWebSocketService.class.getName());

    private final ServiceBinder binder = new ServiceBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Volatile because okhttp callback threads and sendText read it without the lock. It holds the
     * current socket and is null once stop has run.
     */
    private volatile WebSocket webSocket;
    /**
     * Volatile for the same reason: getConnectStatus and the listener read and write it outside
     * the synchronized methods.
     */
    private volatile int connectStatus = Contant.ClientStatus.No_Client_Connect;
    /**
     * Set only in onBind; while it is null or empty, startWsSocket returns without connecting.
     */
    private String connectUrl;

    public class ServiceBinder extends Binder {
        public IWebSocket getService() {
            return AbsBaseWebSocketService.this;
        }
    }

    /** The ws:// address to connect to, taken from the binding intent. */
    protected abstract String getConnectUrl(Intent intent);

    /** The message as a CommonResponse, or null when it is not one. */
    protected abstract CommonResponse<String> parseResponse(String text);

    @Override
    public IBinder onBind(Intent intent) {
        // The address is stored before the binder is returned, so a client that calls
        // startWsSocket through the binder already has a target.
        connectUrl = getConnectUrl(intent);
        return binder;
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }

    @Override
    public synchronized void startWsSocket() {
        // Connects only from No_Client_Connect, so repeated calls while connecting or connected
        // never open a second socket. reconnect gets past this guard because stop resets the
        // status first.
        if (connectStatus != Contant.ClientStatus.No_Client_Connect || TextUtils.isEmpty(connectUrl)) {
            return;
        }
        log.E("setupWebSocket...startWsSocket: " + connectUrl);
        // Marked as connecting before the socket is created, so later calls hit the guard until a
        // close, failure or stop resets the status.
        connectStatus = Contant.ClientStatus.Client_Connecting;
        webSocket = client.newWebSocket(new Request.Builder().url(connectUrl).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                // Drops callbacks from a socket that stop or reconnect has already replaced or
                // cleared. For example, after a reconnect the old socket's late onClosed sees ws
                // != webSocket and cannot mark the new connection as disconnected.
                if (ws != webSocket) return;
                connectStatus = Contant.ClientStatus.Client_Connect_Success;
                post(new WebSocketConnectedEvent());
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                CommonResponse<String> response = parseResponse(text);
                // Messages that parseResponse rejects (null) and heartbeat replies are never
                // posted, so subscribers see only real server messages.
                if (response != null && !Contant.ResponseType.HeartBeat.equals(response.getType())) {
                    post(response);
                }
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                // Answers the server's close with the same code and reason, which lets okhttp
                // finish the handshake and call onClosed.
                ws.close(code, reason);
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                if (ws != webSocket) return;
                // The status goes back to No_Client_Connect so a later startWsSocket passes its
                // guard.
                connectStatus = Contant.ClientStatus.No_Client_Connect;
                post(new DisconnectedEvent());
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                if (ws != webSocket) return;
                log.E("setupWebSocket...onFailure: " + t);
                // The failure resets the status the same way as a close, and the posted event
                // carries the throwable for subscribers.
                connectStatus = Contant.ClientStatus.No_Client_Connect;
                post(new WebSocketConnectionErrorEvent(t));
            }
        });
    }

    @Override
    public void sendText(String msg) {
        // Copied to a local so a concurrent stop that nulls the field between the check and the
        // send cannot cause a NullPointerException. With no socket, the text is dropped silently.
        WebSocket ws = webSocket;
        if (ws != null) {
            ws.send(msg);
        }
    }

    @Override
    public synchronized void stop() {
        // The field is cleared before close, so this socket's own onClosed later fails the ws !=
        // webSocket check and no DisconnectedEvent is posted for a requested stop.
        if (webSocket != null) {
            WebSocket ws = webSocket;
            webSocket = null;
            ws.close(1000, "stop");
        }
        // Reset even when there was no socket, so the next startWsSocket always passes its guard.
        connectStatus = Contant.ClientStatus.No_Client_Connect;
    }

    @Override
    public void reconnect() {
        stop();
        startWsSocket();
    }

    @Override
    public int getConnectStatus() {
        return connectStatus;
    }

    /**
     * Every EventBus post is queued on the main looper, so subscribers run on the main thread
     * whichever okhttp thread raised the event, and the events keep the order in which they were
     * posted.
     */
    private void post(final Object event) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}
