/*
 * Keeps the instance handed out by getInstance, binds it to an Android WebSocketService, holds the
 * IWebSocket handle and relays EventBus events to the caller's listeners. getInstance stores the
 * context and must run before initWebSocketClient, which builds the ws URL, registers on EventBus
 * and binds the service once. The ServiceConnection starts the socket as soon as the binder
 * arrives and rebinds if the service goes away. sendText either sends at once or stores the text
 * and starts a connection; the WebSocketConnectedEvent handler then retries it and notifies the
 * client listener. OnDestoryWsClientManager undoes registration and binding.
 */
package org.fenratia.websocket.client.manager;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;

import com.fenratia.galmevel.base.util.log.SRLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.fenratia.pub.IPubMiddleEvent;
import org.fenratia.galmevel.util.StringUtil;
import org.fenratia.websocket.Contant;
import org.fenratia.websocket.client.CommonResponse;
import org.fenratia.websocket.client.IWebSocket;
import org.fenratia.websocket.client.event.WebSocketConnectedEvent;
import org.fenratia.websocket.client.event.WebSocketConnectionErrorEvent;
import org.fenratia.websocket.client.service.AbsBaseWebSocketService;
import org.fenratia.websocket.client.service.WebSocketService;

public class WsClientManager {
    static SRLog log = new SRLog(WsClientManager.class.getName());

    /**
     * Created lazily under the class lock in getInstance; the constructor is public, so separately
     * built instances do not share this one.
     */
    private static WsClientManager mInstance = null;
    /**
     * Static and holds the application context of the caller, so binding and unbinding use the
     * same context whichever caller came last.
     */
    private static Context mContext = null;


    /**
     * Set only in onServiceConnected and cleared on disconnect or destroy; every caller treats
     * null as "no bound service".
     */
    private IWebSocket mWebSocketService;
    /**
     * Guards initWebSocketClient so registration and binding happen once; EventBus throws if the
     * same subscriber registers twice.
     */
    private boolean isRegisterEvent = false;//是否初始化了websocket

    protected ServiceConnection mWebSocketServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            log.E("setupWebSocket...onServiceConnected===========");
            // The cast only works when the bound service returns an
            // AbsBaseWebSocketService.ServiceBinder; starting here means binding alone opens the
            // socket.
            mWebSocketService = ((AbsBaseWebSocketService.ServiceBinder) service).getService();
            mWebSocketService.startWsSocket();
            log.E("setupWebSocket.WsClientManager.BindSuccess");
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            log.E("setupWebSocket...onServiceDisconnected()========");
            mWebSocketService = null;
            //重新绑定service
            log.E("setupWebSocket...onServiceDisconnected()->retry bindWebSocketService()");

            // The handle was nulled just above, so the null check in bindWebSocketService passes
            // and a new bind is issued.
            bindWebSocketService();

        }
    };

    /**
     * Read only when binding, where it is passed to the service as the Contant.serverUrl extra.
     */
    public String serverUrl;

    /**
     * Only one pending text is kept: a second sendText while unconnected overwrites the first.
     */
    private String needSendText;


    /**
     * connectType_1 marks that a send is waiting for a connection; each connected event resets it
     * to connectType_0.
     */
    private int connectType = Contant.connectType.connectType_0;
    private final String TAG = "WsClientManager";

    private OnWebSocketClientListener onWebSocketClientListener;
    private OnAcceptWebSocketListener onAcceptWebSocketListener;

    public void setOnAcceptWebSocketListener(
            OnAcceptWebSocketListener onAcceptWebSocketListener) {
        this.onAcceptWebSocketListener = onAcceptWebSocketListener;
    }

    public WsClientManager() {
        onWebSocketClientListener = null;
        onAcceptWebSocketListener = null;
        serverUrl = "";
    }

    /**
     * A null context keeps whatever context was stored before; the application context is
     * preferred so the stored reference outlives the caller.
     */
    public static WsClientManager getInstance(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        synchronized (WsClientManager.class) {
            if (mInstance == null) {
                log.E("setupWebSocket....new WsClientManager===========");
                mInstance = new WsClientManager();
            }
        }
        return mInstance;
    }


    public void initWebSocketClient(String ip, String port, String companyId, OnWebSocketClientListener onWebSocketClientListener) {
        log.E("setupWebSocket...initWebSocketClient  " + ip + "   port=" + port + " isRegisterEvent: " + isRegisterEvent + " companyId: " + companyId);
        if (!isRegisterEvent) {
            if (StringUtil.isEmptyOrNull(companyId)) {
                serverUrl = "ws://" + ip + ":" + port + "/ws";
            } else {
                serverUrl = "ws://" + ip + ":" + port + "/" + companyId + "/ws";
            }
            this.onWebSocketClientListener = onWebSocketClientListener;

            // Registration comes before binding so connection events raised after the bind are
            // delivered here.
            EventBus.getDefault().register(this);
            isRegisterEvent = true;
            bindWebSocketService();

        }

    }

    /**
     * 注销WsClientManager的全局变量
     */
    public void OnDestoryWsClientManager() {
        if (isRegisterEvent) {
            EventBus.getDefault().unregister(this);
            isRegisterEvent = false;
        }
        // The socket is stopped before unbinding; an explicit unbind does not trigger
        // onServiceDisconnected, so no rebind follows, and unbinding when not bound throws, hence
        // the catch.
        if (mContext != null) {
            try {
                if (mWebSocketService != null) {
                    mWebSocketService.stop();
                }
                mContext.unbindService(mWebSocketServiceConnection);
                mWebSocketService = null;
            } catch (Exception e) {
                log.E("setupWebSocket...initWebSocketClient...出错... " + e.getMessage());
            }
        }
    }

    /**
     * Needs mContext set through getInstance. BIND_AUTO_CREATE creates the service if needed;
     * while a bind is still pending the handle is null, so a repeated call binds again.
     */
    public void bindWebSocketService() {
        log.E("setupWebSocket..bindWebSocketService() ..." + mWebSocketService);
        if (mWebSocketService == null) {
            Intent intent = new Intent(mContext, WebSocketService.class);
            intent.putExtra(Contant.serverUrl, serverUrl);
            mContext.bindService(intent, mWebSocketServiceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Returns No_Client_Connect (0) whenever no service is bound.
     */
    public int getWsConnectStatus() {
        if (mWebSocketService != null) {
            return mWebSocketService.getConnectStatus();
        }
        return Contant.ClientStatus.No_Client_Connect;
    }

    /**
     * Status 2 sends now; status 1 only stores the text; status 0 stores it and starts the socket.
     * With no bound service the text is dropped; exceptions are printed and swallowed.
     */
    public void sendText(String text) {
        try {
            if (mWebSocketService != null) {
                if (mWebSocketService.getConnectStatus() == Contant.ClientStatus.Client_Connect_Success) {
                    log.E("setupWebSocket....sendText()->已连接，直接发送数据");
                    mWebSocketService.sendText(text);
                } else {
                    log.E("setupWebSocket....sendText()->未连接");
                    connectType = Contant.connectType.connectType_1;
                    needSendText = text;

                    // Status is read again, so a connection already in progress (1) is not started
                    // a second time.
                    if (mWebSocketService.getConnectStatus() == Contant.ClientStatus.No_Client_Connect) {
                        log.E("setupWebSocket....sendText()->建立连接");
                        mWebSocketService.startWsSocket();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ws连接异常了
     */
    @Subscribe
    public void onEventMainThread(WebSocketConnectionErrorEvent event) {
        // Only forwards the disconnect to IPubMiddleEvent; no reconnect is attempted here.
        log.E("setupWebSocket......ws连接异常了...." + event.getCause());
        IPubMiddleEvent.getInstance().onWsDisConnect();

    }

    @Subscribe
    public void onEventMainThread(WebSocketConnectedEvent event) {
        log.E("setupWebSocket...WebSocketConnectedEvent......");
        // sendText re-checks the status, so if it is not yet 2 the text is stored again; resetting
        // connectType below keeps later connects from resending it.
        if (connectType == Contant.connectType.connectType_1 && !TextUtils.isEmpty(needSendText)) {
            log.E("setupWebSocket...onEventMainThread(WebSocketConnectedEvent) -> sendText()");
            sendText(needSendText);
        } else if (connectType == Contant.connectType.connectType_0) {

        }
        //重连成功
        connectType = Contant.connectType.connectType_0;

        // Null when initWebSocketClient was given a null listener.
        if (onWebSocketClientListener != null) {
            onWebSocketClientListener.onConnectSuccess();
        } else {
            log.E("setupWebSocket.....onWebSocketClientListener.null:");
        }

    }

    /**
     * EventBus matches by erased class, so any posted CommonResponse reaches this method whatever
     * its type argument; it is dropped when no accept listener is set.
     */
    @Subscribe
    public void onEvent(CommonResponse<String> event) {
        if(event != null){

            if (onAcceptWebSocketListener != null) {
                    onAcceptWebSocketListener.accept(event);
            }
        }
    }


/**
 * Base class with a no-op callback, so callers override only onConnectSuccess when they need it.
 */
public static class  OnWebSocketClientListener{
    /**
     * 连接成功
     */
    public void onConnectSuccess(){
    }

}


    /**
     * accept receives each CommonResponse that onEvent forwards.
     */
    public interface OnAcceptWebSocketListener {
        void sendLogin();
        void accept(CommonResponse<String> event);
    }
}
