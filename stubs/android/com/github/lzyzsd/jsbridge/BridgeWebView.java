/*
 * Stand-in for the JsBridge library's WebView (com.github.lzyzsd:jsbridge, not on Maven Central):
 * a WebView with JavaScript on, page navigation kept inside the view, and a map of named handlers.
 *
 * JS contract for pages shown in a BridgeWebView (all values are strings; the app sends JSON text):
 * - The view adds the object window.NativeBridge with one method:
 *       NativeBridge.send(handlerName, data, callbackId)
 * - Page -> native: NativeBridge.send("callNativeHanler", data, id) runs the handler registered under
 *   that name (registerHandler) on the main thread. When the handler answers, the view runs
 *       window.bridgeCallback(id, answer)
 *   in the page. With an empty or null id the answer is dropped; with no handler of that name
 *   nothing runs.
 * - Native -> page: callHandler(name, data, function) runs
 *       window.bridgeHandler(name, data, id)
 *   in the page, with a fresh id ("native_1", "native_2", ...). The page may answer with
 *       NativeBridge.send("", answer, id)
 *   which hands answer to function (once).
 * A page that has not defined bridgeCallback / bridgeHandler just misses the call.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class BridgeWebView extends WebView {

    private static final String INTERFACE_NAME = "NativeBridge";

    private final Map<String, BridgeHandler> handlers = new ConcurrentHashMap<String, BridgeHandler>();
    private final Map<String, CallBackFunction> pendingAnswers = new ConcurrentHashMap<String, CallBackFunction>();
    private final AtomicInteger nextId = new AtomicInteger();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(this, INTERFACE_NAME);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) {
            handlers.put(handlerName, handler);
        }
    }

    public void callHandler(String handlerName, String data, CallBackFunction function) {
        String id = "native_" + nextId.incrementAndGet();
        if (function != null) {
            pendingAnswers.put(id, function);
        }
        runJs("window.bridgeHandler && window.bridgeHandler(" + JSONObject.quote(handlerName) + ","
                + JSONObject.quote(data) + "," + JSONObject.quote(id) + ")");
    }

    /**
     * The page's entry (window.NativeBridge.send); called on the WebView's bridge thread, run on
     * the main thread.
     */
    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (handlerName == null || handlerName.isEmpty()) {
                    CallBackFunction answer = callbackId != null ? pendingAnswers.remove(callbackId) : null;
                    if (answer != null) {
                        answer.onCallBack(data);
                    }
                    return;
                }
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    return;
                }
                handler.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        if (callbackId != null && !callbackId.isEmpty()) {
                            runJs("window.bridgeCallback && window.bridgeCallback(" + JSONObject.quote(callbackId)
                                    + "," + JSONObject.quote(answer) + ")");
                        }
                    }
                });
            }
        });
    }

    private void runJs(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }
}
