package org.fenratia.gbz.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;

import org.fenratia.gbz.AppConfigure;
import org.fenratia.gbz.R;
import org.fenratia.gbz.view.widget.EditTextWatcher;
import org.fenratia.pub.PubErrorUtil;

public class SettingServerDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = SettingServerDialog.class.getName();
    private static final SRLog log = new SRLog(SettingServerDialog.class.getName(), AppConfigure.LOG_LEVE);
    private Context mContext;
    private ClickListenerInterface clickListener;
    private ScrollView hj_scrollview;
    private TextView sr_btn_private_http;
    private ImageView sr_private_http;
    private TextView sr_btn_private_https;
    private ImageView sr_private_https;
    private EditText sr_request_addr;
    /**
     * Scheme for the local server, taken from the text of the chosen label and put in front of the
     * address as scheme + "://" on save.
     */
    private String selectDomainHttp = "http";
    /**
     * Scheme for the proxy; setProxyDomain overwrites it with the stored value, which may be
     * empty, and a save without a proxy clears it.
     */
    private String selectProxyDomainHttp = "http";
    private TextView sr_btn_pub_http;
    private TextView sr_btn_pub_https;
    private ImageView sr_pub_http;
    private ImageView sr_pub_https;
    private EditText sr_pub_addr;
    private LinearLayout proxy_layout;
    private ImageView hj_proxy_set_btn;
    private LinearLayout hj_set_proxy_addr;
    private EditText sr_input_proxy_companyid;
    /**
     * True while the proxy section is shown; doProxyLayout flips it, and doSetting reads and
     * checks the proxy fields only when it is true.
     */
    private boolean isProxy = false;

    public SettingServerDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init must run before pubInit: init sets the content view, and pubInit finds its views
        // through the dialog's findViewById, which needs that content in place.
        super.onCreate(savedInstanceState);
        init();
        pubInit();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.hj_setting_server_layout, null);
        setContentView(view);
        hj_scrollview = (ScrollView) view.findViewById(R.id.hj_scrollview);
        // The back, title and save views sit inside the included title layout, so they are found
        // through it.
        ImageView hj_btnBack = (ImageView) view.findViewById(R.id.hj_title_layout).findViewById(R.id.btnBack);
        TextView hj_tvTitle = (TextView) view.findViewById(R.id.hj_title_layout).findViewById(R.id.tvContent);
        TextView hj_tvSubmit = (TextView) view.findViewById(R.id.hj_title_layout).findViewById(R.id.tvSubmit);
        hj_tvTitle.setText(mContext.getResources().getString(R.string.server_adress));
        hj_tvSubmit.setText(mContext.getResources().getString(R.string.sr_save));
        hj_tvSubmit.setVisibility(View.VISIBLE);
        hj_tvSubmit.setTextColor(mContext.getResources().getColor(R.color.sr_blue_color));
        hj_tvSubmit.setOnClickListener(this);

        sr_btn_private_http = view.findViewById(R.id.sr_btn_private_http);
        sr_private_http = view.findViewById(R.id.sr_private_http);
        sr_btn_private_https = view.findViewById(R.id.sr_btn_private_https);
        sr_private_https = view.findViewById(R.id.sr_private_https);
        sr_request_addr = view.findViewById(R.id.sr_request_addr);
        sr_request_addr.addTextChangedListener(new EditTextWatcher(sr_request_addr));
        sr_private_http.setOnClickListener(this);
        sr_private_https.setOnClickListener(this);

        // Pre-fills the local address and scheme, which needs sr_request_addr and the scheme icons
        // found just above.
        setCurrnetDomain();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        // Makes the dialog fill the screen in both directions.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(params);
        hj_btnBack.setOnClickListener(this);
        setCancelable(true);

        // The back key may cancel the dialog, but touches outside it do not.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Drops the context and listener on every dismiss, so no onComplete reaches the
                // listener after that.
                clearData();
            }
        });

    }

    /**
     * Finds the proxy views and wires their clicks, then lets setProxyDomain pick the proxy
     * section's first state from stored values.
     */
    private void pubInit() {
        proxy_layout = findViewById(R.id.proxy_layout);
        sr_btn_pub_http = findViewById(R.id.sr_btn_pub_http);
        sr_btn_pub_https = findViewById(R.id.sr_btn_pub_https);
        sr_pub_http = findViewById(R.id.sr_pub_http);
        sr_pub_https = findViewById(R.id.sr_pub_https);
        sr_pub_addr = findViewById(R.id.sr_pub_addr);

        hj_proxy_set_btn = findViewById(R.id.hj_proxy_set_btn);
        hj_set_proxy_addr = findViewById(R.id.hj_set_proxy_addr);
        sr_input_proxy_companyid = findViewById(R.id.sr_input_proxy_companyid);
        hj_proxy_set_btn.setOnClickListener(this);
        sr_pub_http.setOnClickListener(this);
        sr_pub_https.setOnClickListener(this);
        setProxyDomain();
    }

    public void setClicklistener(ClickListenerInterface clickListenerInterface) {
        this.clickListener = clickListenerInterface;
    }

    /**
     * Checks run in order and stop at the first failure, each reported through PubErrorUtil with
     * its own code: local scheme empty, local address empty, local address failing SRUtil.isIP,
     * then, only with the proxy on, proxy scheme empty, proxy address empty or failing isIP, and
     * company ID empty.
     */
    private void doSetting() {
        if (TextUtils.isEmpty(selectDomainHttp)) {
            PubErrorUtil.onError(mContext, TAG, 15794185, 107);
            return;
        }
        String serverName = sr_request_addr.getText().toString();
        if (TextUtils.isEmpty(serverName)) {
            PubErrorUtil.onError(mContext, TAG, 15794179, 107);
            return;
        }
        if (!SRUtil.isIP(serverName)) {
            PubErrorUtil.onError(mContext, TAG, 15794180, 107);
            return;
        }
        String companyId;
        String serverAddr;
        if (isProxy) {
            if (TextUtils.isEmpty(selectProxyDomainHttp)) {
                PubErrorUtil.onError(mContext, TAG, 15794192, 107);
                return;
            }
            String proxyService = sr_pub_addr.getText().toString();
            if (TextUtils.isEmpty(proxyService)) {
                PubErrorUtil.onError(mContext, TAG, 15794181, 107);
                return;
            }
            if (!SRUtil.isIP(proxyService)) {
                PubErrorUtil.onError(mContext, TAG, 15794182, 107);
                return;
            }
            companyId = sr_input_proxy_companyid.getText().toString();
            if (TextUtils.isEmpty(companyId)) {
                PubErrorUtil.onError(mContext, TAG, 15794183, 107);
                return;
            }
            serverAddr = selectProxyDomainHttp + "://" + proxyService;
        } else {
            // Without a proxy the listener gets empty strings for the proxy and company ID, and
            // the proxy scheme is cleared too.
            selectProxyDomainHttp = "";
            companyId = "";
            serverAddr = "";
        }

        String communicationRequest = selectDomainHttp + "://" + serverName;
        log.E("SettingServerDialog....doSetting()...localDomain:" + communicationRequest + "   proxyDomain:" + serverAddr + " companyId:" + companyId);
        // With no listener set, valid input is only logged.
        if (clickListener != null)
            clickListener.onComplete(communicationRequest, serverAddr, companyId);
    }

    /**
     * Takes the scheme from the label's shown text, not a constant, and swaps the two icons so one
     * shows as selected and the other as not.
     */
    private void doHttpState(boolean ishttp) {
        if (ishttp) {
            selectDomainHttp = sr_btn_private_http.getText().toString();
            sr_private_http.setImageResource(R.drawable.login_auto_selcet);
            sr_private_https.setImageResource(R.drawable.login_auto_unselcet);
        } else {
            selectDomainHttp = sr_btn_private_https.getText().toString();
            sr_private_http.setImageResource(R.drawable.login_auto_unselcet);
            sr_private_https.setImageResource(R.drawable.login_auto_selcet);
        }
    }

    /**
     * Works like doHttpState, but for the proxy scheme and its icons.
     */
    private void doPubHttpState(boolean ishttp) {
        if (ishttp) {
            selectProxyDomainHttp = sr_btn_pub_http.getText().toString();
            sr_pub_http.setImageResource(R.drawable.login_auto_selcet);
            sr_pub_https.setImageResource(R.drawable.login_auto_unselcet);
        } else {
            selectProxyDomainHttp = sr_btn_pub_https.getText().toString();
            sr_pub_http.setImageResource(R.drawable.login_auto_unselcet);
            sr_pub_https.setImageResource(R.drawable.login_auto_selcet);
        }
    }

    // 切换代理设置区域的显示与隐藏
    private void doProxyLayout() {
        // Before toggling, re-applies the current proxy scheme to the icons: empty defaults to
        // http, and any value other than "http" selects the https label.
        if(!StringUtil.isEmpty(selectProxyDomainHttp)) {
            if (selectProxyDomainHttp.equals("http")) {
                doPubHttpState(true);
            } else {
                doPubHttpState(false);
            }
        }else{
            doPubHttpState(true);
        }
        // Hiding clears the proxy address and company ID and deselects both scheme icons, while
        // selectProxyDomainHttp keeps its value; showing keeps the icons set just above.
        if (isProxy) {
            isProxy = false;
            sr_pub_addr.setText("");
            sr_input_proxy_companyid.setText("");
            hj_proxy_set_btn.setImageResource(R.drawable.login_auto_unselcet);
            sr_pub_http.setImageResource(R.drawable.login_auto_unselcet);
            sr_pub_https.setImageResource(R.drawable.login_auto_unselcet);
            // INVISIBLE keeps the section's space in the layout.
            proxy_layout.setVisibility(View.INVISIBLE);
            log.E("SettingServerDialog.....隐藏...");
        } else {
            isProxy = true;
            hj_proxy_set_btn.setImageResource(R.drawable.login_auto_selcet);
            proxy_layout.setVisibility(View.VISIBLE);
            log.E("SettingServerDialog.....显示...");
        }
    }

    /**
     * Fills the stored local address if there is one; the scheme defaults to http when none is
     * stored, and any stored value other than "http" selects https.
     */
    private void setCurrnetDomain() {
        String serverName = ThirdApi.getIntance(mContext).getLocalServerAdress();
        String requestHttp = ThirdApi.getIntance(mContext).getLocalServerHttp();
        log.E("SettingServerDialog...serverName:" + serverName + " requestHttp:" + requestHttp);
        if (!TextUtils.isEmpty(serverName)) {
            sr_request_addr.setText(serverName);
        }

        if (!TextUtils.isEmpty(requestHttp)) {
            if (requestHttp.equals("http")) {
                doHttpState(true);
            } else {
                doHttpState(false);
            }
        } else {
            doHttpState(true);
        }
    }

    /**
     * The proxy section starts shown only when the stored address, scheme and company ID are all
     * non-empty; isProxy is first set to the opposite of the wanted state because doProxyLayout
     * flips it.
     */
    private void setProxyDomain() {
        String serverName = ThirdApi.getIntance(mContext).getProxyService();
        String proxyRequestHttp = ThirdApi.getIntance(mContext).getProxyRequestHttp();
        String companyId = ThirdApi.getIntance(mContext).getCompanyID();
        selectProxyDomainHttp = proxyRequestHttp;
        log.E("SettingServerDialog...serverName:" + serverName + " proxyRequestHttp:" + proxyRequestHttp+" companyId:"+companyId);
        // Example: a stored address, scheme "https" and a company ID give isProxy false, so
        // doProxyLayout shows the section, the fields are filled and the https icon is selected.
        if(!TextUtils.isEmpty(serverName)&&!TextUtils.isEmpty(proxyRequestHttp)&&!TextUtils.isEmpty(companyId)){
            isProxy = false;
            doProxyLayout();
            if (!TextUtils.isEmpty(serverName)) {
                sr_pub_addr.setText(serverName);
            }
            if (!TextUtils.isEmpty(companyId)) {
                sr_input_proxy_companyid.setText(companyId);
            }
            if (!TextUtils.isEmpty(proxyRequestHttp)) {
                if (proxyRequestHttp.equals("http")) {
                    doPubHttpState(true);
                } else {
                    doPubHttpState(false);
                }
            }
            return;
        }
        // If any stored value is missing, starting from true makes doProxyLayout hide and empty
        // the section.
        isProxy = true;
        doProxyLayout();
    }

    @Override
    public void onClick(View v) {
        // Handles clicks by view ID for the scheme icons, the proxy toggle, save and back; any
        // other ID does nothing.
        if (v.getId() == R.id.sr_private_http) {
            doHttpState(true);
        } else if (v.getId() == R.id.sr_private_https) {
            doHttpState(false);
        } else if (v.getId() == R.id.sr_pub_http) {
            doPubHttpState(true);
        } else if (v.getId() == R.id.sr_pub_https) {
            doPubHttpState(false);
        } else if (v.getId() == R.id.hj_proxy_set_btn) {
            doProxyLayout();
        } else if (v.getId() == R.id.tvSubmit) {
            doSetting();
        } else if (v.getId() == R.id.btnBack) {
            this.dismiss();
        }
    }

    /**
     * Receives the built local URL, the proxy URL and the company ID; the last two are empty when
     * no proxy is set.
     */
    public interface ClickListenerInterface {
        void onComplete(String localDomain, String proxyDomain, String companyId);
    }

    private void clearData() {
        mContext = null;
        clickListener = null;
    }
}
