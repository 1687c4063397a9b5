/*
 * Sends a native string to the page through the bridge handler named callJsHandler, doing nothing
 * when the view is null or the data empty; the page's answer is only logged.
 */
package org.fenratia.html.callback;

import android.text.TextUtils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.fenratia.galmevel.base.util.log.SRLog;

import org.fenratia.gbz.AppConfigure;

public class NativeToJSHandler {

    private final static SRLog log = new SRLog(NativeToJSHandler.class.getName(), AppConfigure.LOG_LEVE);

    public static void callHandler(BridgeWebView mGbzWebView, String data) {
        // Null or empty data is dropped silently, so the caller gets no sign that the page was not
        // called.
        if(mGbzWebView==null||TextUtils.isEmpty(data)){
            return;
        }
        /*函数名统一为callJsHandler，
        data：传给js的值，
        CallBackFunction：java调用js方法后回调*/
        mGbzWebView.callHandler("callJsHandler", data, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                log.E("onCallBack....data:"+data);
            }
        });
    }
}
