/*
 * Holds one shared instance that forwards send, disconnect, reconnect control and heartbeat calls
 * to a single connection manager, and builds the ws URL it stores in WebSocketSetting.
 * setWsManager must run before any forwarding method, since those read mWs directly.
 */
package org.fenratia.websocket.javawebsocket.request;

import android.content.Context;

import com.fenratia.galmevel.base.util.log.SRLog;

import org.fenratia.galmevel.util.StringUtil;
import org.fenratia.websocket.javawebsocket.WebSocketServiceConnectManager;
import org.fenratia.websocket.javawebsocket.WebSocketSetting;

public class RequestHelper {

    private final SRLog log = new SRLog(getClass().getName().toString());

    private String serverUrl;

    private static RequestHelper instance = null;
    /**
     * Static, so every instance shares it though an instance method sets it; while unset, the
     * forwarding methods throw NullPointerException.
     */
    static WebSocketServiceConnectManager mWs;

    private RequestHelper() {
        
    }

    public synchronized static RequestHelper getInstance() {
        if (instance == null) {
            instance = new RequestHelper();
        }

        return instance;
    }

    public void setWsManager(WebSocketServiceConnectManager mws) {
        this.mWs = mws;
    }

    public void send(String msg) {
        mWs.sendText(msg);
    }
    public void setWSUrl(String  serverUrl,String port,String companyId) {
        log.E("设置 ws  连接serverUrl： "+serverUrl +" port: "+port +" companyId："+companyId);
        String wsUrl = "";
        if(StringUtil.isEmptyOrNull(companyId)){
            wsUrl = "ws://"+serverUrl+":"+port+"/ws";
        }else {
            wsUrl = "ws://"+serverUrl+":"+port+"/"+companyId+"/ws";
        }
        log.E("开始连接ws: "+wsUrl);
        WebSocketSetting.setConnectUrl(wsUrl);
    }

    public void unBind(Context context) {
        mWs.disConnect();
    }
    /**
     * 后台开始重新ws连接
     */
    public void resumeReconnect() {
        mWs.reconnect();
    }
    /**
     * 后台暂停重新ws连接
     */
    public void pauseReconnect() {
        mWs.pauseReconnect();
    }
    public void startHeartBeat() {
        mWs.startHeartBeat();
    }

}
