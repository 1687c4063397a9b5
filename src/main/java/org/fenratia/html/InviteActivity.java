/*
 * Shows one of three bundled invitation pages in a BridgeWebView, chosen by the "invite_type"
 * extra, and passes the meeting details from the launching intent to the page as a query string.
 * Page messages use the same "callNativeHanler" bridge name as the home screen. Only "m_onBack" is
 * handled here, and every other op goes to JSCallbackNativeHandler. The activity also observes
 * ViewEvent, so a FINISH_ACTIVITY notification from elsewhere closes it; the observer is removed
 * in onDestroy.
 */
package org.fenratia.html;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.ui.activity.BaseAppCompatActivity;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.base.util.receiver.NetStateReceiver;
import com.fenratia.galmevel.video.event.ViewEvent;

import java.util.Observable;
import java.util.Observer;

import org.fenratia.gbz.AppConfigure;
import org.fenratia.gbz.R;
import org.fenratia.html.callback.JSCallbackNativeHandler;
import org.fenratia.html.util.AppUtil;

public class InviteActivity extends BaseAppCompatActivity implements Observer{


    private final static SRLog log = new SRLog(InviteActivity.class.getName(), AppConfigure.LOG_LEVE);

    /**
     * These defaults hold only when the intent has no extras. With the default inviteType of 0, no
     * page is loaded.
     */
    private int inviteType = 0;
    private String confid = "";
    private String conPwd = "";
    private int termid = 0;
    private String termName = "";

    private BridgeWebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hj_invite_layout);

        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ViewEvent.getInstance().addObserver(this);

        // This must run before the switch, because it sets inviteType and the fields that
        // setInviteParams reads.
        getInviteDate();

        mWebView = (BridgeWebView) findViewById(R.id.webview);

        // Type 2 loads the contacts page, 1 the dial page and 4 the location page. Any other
        // value, including 0 and 3, leaves the WebView empty, though the handler is still
        // registered.
        switch (inviteType) {
            case 2: //联系人邀请
                mWebView.loadUrl("file:///android_asset/HuiJianHtml/html/HuiJianMobile/contactsInvite1.html" + setInviteParams());
                break;
            case 1://邀请dail
                mWebView.loadUrl("file:///android_asset/HuiJianHtml/html/HuiJianMobile/dailInvite.html" + setInviteParams());
                break;
            case 4:
                mWebView.loadUrl("file:///android_asset/HuiJianHtml/html/HuiJianMobile/locationInvite.html" + setInviteParams());
                break;
        }


        mWebView.registerHandler("callNativeHanler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                String op = AppUtil.getJsonValue(data, "op");
                log.E("handler = data:= " + data + " op:" + op);
                if (op == null) {
                    return;
                }
                switch (op) {
                    case "m_onBack":
                        boolean isBack = AppUtil.getJsonBooleanValue(data, "isBack");
                        // A page back message closes this screen only when isBack is false; when
                        // it is true, the screen stays open.
                        if (!isBack) {
                            finish();
                        }
                        break;
                    default:
                        JSCallbackNativeHandler.registerHandler(InviteActivity.this, op, data, function);
                        break;
                }
            }
        });
    }

    public void getInviteDate() {
        Intent intent = getIntent();
        if (null != intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Once extras exist, a missing string key yields null and replaces the empty
                // default. For example, an intent carrying only invite_type 1 leaves confid,
                // conPwd and termName null.
                inviteType =  intent.getIntExtra("invite_type",0);
                confid =   intent.getStringExtra("invite_confid");
                conPwd =  intent.getStringExtra("invite_conpwd");
                termid = intent.getIntExtra("invite_termid",0);
                termName = intent.getStringExtra("invite_termname");
            }
            log.E("InviteActivity...邀请的类型...inviteType:" + inviteType + " :" + confid + " conPwd:" + conPwd + " termid:" + termid + " termName:" + termName);
        }
    }

    /**
     * String values are percent-encoded with Uri.encode; "@" stays in confid, for its company
     * suffix. For example, confid "123", empty conPwd, type 2, termid 5 and termName "A" give
     * "?confid=123&conPwd=&inviteType=2&termId=5&termName=A". A null field appears as "null".
     */
    private String setInviteParams() {
        String params = "";
        params += "?confid=" + Uri.encode(confid, "@");
        params += "&conPwd=" + Uri.encode(conPwd);
        params += "&inviteType=" + inviteType;
        params += "&termId=" + termid;
        params += "&termName=" + Uri.encode(termName);

        return params;
    }

    @Override
    protected boolean isSupportActionBar() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetBean netBean) {
        log.E("InviteActivity...NetStateReceiver.. wifiState:" + NetStateReceiver.isNetworkAvailable());
    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onHeadsetStatus(boolean isConnect) {

    }

    @Override
    protected void onBluetooth(int status, BluetoothAdapter adapter) {

    }

    @Override
    protected void onSensorEventChange(boolean open) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        log.E("InviteActivity...onKeyDown..." + event.getAction() + " keyCode:" + keyCode);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // The WebView is torn down here, on Back, before finish; onDestroy tears it down when
            // the activity closes any other way.
            if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                destroyWebView();
                finish();
            }
        }
        // After finish(), the key still goes to super.onKeyDown, and its result is returned.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Setting the field to null makes a second call do nothing, so the onDestroy call after a Back
     * press passes straight through.
     */
    private void destroyWebView() {
        if (mWebView != null) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Here the WebView is destroyed before super.onDestroy, which is the reverse of the order
        // in HomeActivity.
        destroyWebView();
        super.onDestroy();
        ViewEvent.getInstance().deleteObserver(this);
        log.E("InviteActivity...onDestroy()");
    }

    @Override
    public void update(Observable o, Object arg) {
        // Any notification from ViewEvent is cast to NotifyCmd. Only FINISH_ACTIVITY acts, and the
        // isFinishing check skips a second finish when Back has already closed the screen.
        if (o instanceof ViewEvent) {
            ViewEvent.NotifyCmd cmd = (ViewEvent.NotifyCmd) arg;
            switch (cmd.type) {
                case FINISH_ACTIVITY:
                    if(!isFinishing()){
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
