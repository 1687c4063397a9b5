/*
 * Drives a login screen: it fills the account and password fields from the auth service's saved
 * state and enables the login button only while both fields hold text and the account has not
 * failed validation. On click it fetches the version, sets the server address and sends the login
 * request, with an 11-second timeout. Results come back through the IAuthView callbacks:
 * hideLoading on success and showError on failure. Each of them cancels the pending timeout and
 * posts a toast through mHandler. VPN changes arrive as VpnEvent notifications in update, which
 * forwards them to mHandler so the view changes run on the handler's thread. onCreate registers
 * the version listener and VpnEvent observer, onDestroy removes both, and a layout listener keeps
 * the login button above the soft keyboard.
 */
package org.fenratia.login.huijian.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galmevel.version.entry.VersionInfo;
import com.galmevel.version.util.InstallUtil;
import com.galmevel.version.util.VersionUpdateUtil;
import com.fenratia.pub.business.SRIMLoginClient;
import com.fenratia.pub.business.contant.SRErrorCode;
import com.fenratia.pub.business.manage.IMiddleManage;
import com.fenratia.pub.business.manage.VpnEvent;
import com.fenratia.pub.business.util.GetVersionCallBack;
import com.fenratia.pub.business.util.LoginSharePreferencesUtil;
import com.fenratia.pub.business.view.IAuthView;
import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.ui.activity.BaseAppCompatActivity;
import com.fenratia.galmevel.base.ui.dialog.LoadingProgress;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.base.util.receiver.NetStateReceiver;
import com.fenratia.galmevel.common.permission.AndPermission;

import java.util.Observable;
import java.util.Observer;

import org.fenratia.login.huijian.R;
import org.fenratia.login.huijian.util.VpnSetUtil;
import org.fenratia.pub.PubErrorUtil;
import org.fenratia.pub.PubLogUtil;
import org.fenratia.pub.PubShareConfigure;
import org.fenratia.galmevel.sdk.GalmeVel;

/**
 * Description:登录界面和vpn入口
 */
public class LoginActivity extends BaseAppCompatActivity implements View.OnClickListener, IAuthView, Observer, VersionUpdateUtil.CheckVersionListener {

    private static final SRLog log = new SRLog(LoginActivity.class.getName());
    private static final String TAG = LoginActivity.class.getName();
    private EditText hj_btn_account;
    private EditText hj_btn_pwd;
    private CheckBox hj_btn_auto;
    private Button hj_btn_login;
    private ImageView hj_btn_setup;
    /**
     * Message codes for mHandler. UPDATE_VPN_VIEW, CHECK_VPN_STATUS and NO_SERVER_SET are also the
     * case labels in update, so VpnEvent.NotifyCmd.type must carry the values 103, 104 and 105 for
     * those commands.
     */
    private final int LOGIN_VPN_TIMEOUT = 101;
    private static final int LOGIN_TIME_OUT = 100;
    private static final int JOIN_URL_CONF = 102;
    private final int UPDATE_VPN_VIEW = 103;
    private final int CHECK_VPN_STATUS = 104;
    private final int NO_SERVER_SET = 105;
    private final int SHOW_ERROR_MESSAGE = 106;

    /**
     * Original padding of the account field. findView captures it, and checkAccount puts it back
     * because swapping the background drawable can reset a view's padding.
     */
    private int bottom, top, right, left;

    private ImageButton setting_vpn_btn;
    private LinearLayout vpn_set_layout;
    private TextView please_set_server, sr_btn_out_vpn;

    /**
     * Passed to reqLogin. It comes from the temp_login extra, is then replaced by the auth
     * service's value in setCurrentCheckBoxAuto, and is read from the extras again in onResume.
     */
    private boolean isTemp = false;
    /**
     * Values 0 and 12 mean no conference join after login. Any other value makes hideLoading post
     * JOIN_URL_CONF.
     */
    private int th_type = 0;
    /**
     * Inverted sense: true means the last account check failed, and isEable then returns false,
     * which disables the login button.
     */
    private boolean isEnable = false;
    /**
     * Set by updateVpnView and updateVpnState. onClick reads it to choose between VPN logout and
     * opening VpnSetActivity.
     */
    private boolean isVpnLogin = false;
    private boolean isVpnModule = false;
    /**
     * checkAccount validates the account format only while this is true.
     */
    private boolean isLimitAccount = false;
    private boolean isSetServer = false;
    /**
     * Accumulated vertical scroll of the login layout, kept across layout passes by autoScrollView
     * and reset to 0 when the keyboard hides.
     */
    private int scrollToPosition = 0;

    @Override
    protected boolean isSupportActionBar() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_hj_login_layout);
        // The listener and the VpnEvent observer added here are removed in onDestroy.
        VersionUpdateUtil.getInstance().addCheckPermissionListener(this);
        VpnEvent.getInstance().addObserver(this);
        // initIntent must run before findView, because findView uses isSetServer and isVpnModule
        // for the first visibility. findView must run before setCurrentCheckBoxAuto, which writes
        // into the views it looks up.
        initIntent();
        findView();
        setCurrentCheckBoxAuto();
    }

    /**
     * Keys that are missing fall back to the defaults shown. With no intent or no extras bundle,
     * the fields keep their current values.
     */
    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                isTemp = bundle.getBoolean("temp_login", false);
                th_type = bundle.getInt("th_type", 0);
                isVpnModule = bundle.getBoolean("vpn_module", false);
                isSetServer = bundle.getBoolean("isSetServer", false);
            }
        }
        log.E("LoginActivity....isTemp:" + isTemp + "   th_type:" + th_type+ "   isVpnModule:" + isVpnModule+ "   isSetServer:" + isSetServer);
    }

    /**
     * vpn代理
     *
     * @param isVpnModule
     */
    private void updateVpnView(boolean isVpnModule) {
        // With the VPN module off, the row is hidden and isVpnLogin is forced to false. Otherwise
        // updateVpnState builds the row from the stored VPN status.
        if (!isVpnModule) {
            vpn_set_layout.setVisibility(View.GONE);
            isVpnLogin = false;
        } else {
            log.E("updateVpnView..........updateVpnState");
            updateVpnState();
        }
    }

    private void updateSetServer(boolean isSetServer) {
        if (isSetServer) {
            // INVISIBLE rather than GONE keeps the hint's space reserved in the layout.
            please_set_server.setVisibility(View.INVISIBLE);
        } else {
            please_set_server.setVisibility(View.VISIBLE);
        }
    }


    private void updateVpnState() {
        // This dismisses any progress dialog first, including the one shown by the VPN logout
        // click, so a status event ends that dialog before the 10-second LOGIN_VPN_TIMEOUT.
        LoadingProgress.getInstance(this).dismissProgress();
        vpn_set_layout.setVisibility(View.VISIBLE);
        isVpnLogin = VpnSetUtil.getInstance(this, getApplication()).getVpnLoginStatus();
        if (isVpnLogin) {
            setting_vpn_btn.setVisibility(View.GONE);
            sr_btn_out_vpn.setText(getResources().getString(R.string.sr_vpn_loginout));
            sr_btn_out_vpn.setTextColor(getResources().getColor(R.color.sr_login_out_color));
        } else {
            setting_vpn_btn.setVisibility(View.VISIBLE);
            sr_btn_out_vpn.setText(getResources().getString(R.string.sr_vpn_set));
            sr_btn_out_vpn.setTextColor(getResources().getColor(R.color.sr_login_blue_color));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        log.E("LoginActivity...onResume()");
        // This rereads the extras, including those of an intent delivered through onNewIntent.
        // When extras exist, this can overwrite the isTemp value that setCurrentCheckBoxAuto took
        // from the auth service. The views are not refreshed here.
        initIntent();


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the later getIntent call in onResume see the new extras instead of the
        // launching intent's.
        setIntent(intent);
        log.E("LoginActivity...onNewIntent()");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 记录用户名和密码
     */
    private void setCurrentCheckBoxAuto() {
        //当前用户名
        String currentAccount = SRIMLoginClient.getAddAuthService().getCurrentAccount();
        hj_btn_account.setText(currentAccount);
        boolean reBoolean = SRIMLoginClient.getAddAuthService().isRememberPwd();
        hj_btn_auto.setChecked(reBoolean);
        // The saved password is restored only when the remember flag is set. Otherwise the field
        // is cleared, which also leaves the login button disabled.
        if (!reBoolean) {
            hj_btn_pwd.setText("");
        } else {
            String currentPwd = SRIMLoginClient.getAddAuthService().getCurrentPwd();
            hj_btn_pwd.setText(currentPwd);
        }
        // This replaces the temp_login extra that initIntent read during onCreate.
        isTemp = SRIMLoginClient.getAddAuthService().isTempLogin();
    }

    private void setChangeBtnBg() {
        // Enabled state and styling always change together, so the button's look matches whether
        // it responds.
        if (isEable()) {
            hj_btn_login.setEnabled(true);
            hj_btn_login.setTextColor(this.getResources().getColor(R.color.sr_login_white));
            hj_btn_login.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.sr_login_bt_selector));
        } else {
            hj_btn_login.setEnabled(false);
            hj_btn_login.setTextColor(this.getResources().getColor(R.color.sr_login_greycolor));
            hj_btn_login.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.login_bt_disabled));
        }
    }

    private boolean isEable() {
        // Example: account "13800" and password "x" with isEnable false gives true. If the
        // password is emptied, or checkAccount has set isEnable, it gives false.
        if (hj_btn_account != null && hj_btn_account.getText() != null && !CommonUtils.isEmpty(hj_btn_account.getText().toString())
                && hj_btn_pwd != null && hj_btn_pwd.getText() != null && !CommonUtils.isEmpty(hj_btn_pwd.getText().toString())) {
            return !isEnable;
        }
        return false;
    }

    /**
     * Shared by both fields. The button state is refreshed on every change, and space stripping
     * applies to the account field only.
     */
    private TextWatcher editWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            setChangeBtnBg();
            // spaces are only stripped from the account field
            if (s != hj_btn_account.getText())
                return;
            int index = hj_btn_account.getSelectionStart();
            // Example: pasting "a b c" with the cursor at 5 gives "abc", and the cursor goes to
            // min(5-1, 3) = 3. setText triggers this method again, but that pass finds no spaces
            // and returns at the equals check, so it does not recurse further.
            String str = s.toString().replace(" ", "");
            if (str.equals(s.toString()))
                return;
            hj_btn_account.setText(str);
            hj_btn_account.setSelection(Math.max(0, Math.min(index - 1, str.length())));
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            setChangeBtnBg();
        }
    };

    /**
     * Attached to both fields. Leaving either field runs the account check, and entering either
     * field opens the soft keyboard.
     */
    private View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View arg0, boolean hasFocus) {

            if (!hasFocus) {
                checkAccount();
            } else {
                showKeyboard();
            }

        }
    };

    /**
     * 验证登录帐号
     */
    private void checkAccount() {
        String tempStr = hj_btn_account.getText().toString();
        if (isLimitAccount && !CommonUtils.isEmpty(tempStr)) {
            if (tempStr.contains("@")) {
                if (!CommonUtils.checkEmail(tempStr)) {
                    isEnable = true;
                    hj_btn_account.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.login_name_textfield_error));
                } else {
                    isEnable = false;
                    hj_btn_account.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.login_name_textfield_normal));
                }

            } else {
                if (!CommonUtils.checkPhone(tempStr)) {
                    isEnable = true;
                    hj_btn_account.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.login_name_textfield_error));
                } else {
                    isEnable = false;
                    hj_btn_account.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.login_name_textfield_normal));
                }
            }
        }
        hj_btn_account.setPadding(left, top, right, bottom);

        setChangeBtnBg();
    }


    @Override
    protected void onNetworkConnected(NetBean netBean) {
        log.E("LoginActivity...NetStateReceiver.. wifiState:" + NetStateReceiver.isNetworkAvailable());
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    protected void onHeadsetStatus(boolean headsetStatus) {
    }

    @Override
    protected void onSensorEventChange(boolean sensorEvent) {

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The account and password fields never reach here
        // because they have no click listener.
        if (view.getId() == R.id.hj_btn_login) {
            doLogin();
        } else if (view.getId() == R.id.hj_btn_setup) {
            IMiddleManage.getInstance().onSetupServerAddr(this);
        } else if (view.getId() == R.id.vpn_set_layout) {
            if (isVpnLogin) {
                String message = this.getResources().getString(R.string.sr_logout_vpn);
                LoadingProgress.getInstance(this).showProgress(R.style.sr_login_custom_dialog, R.layout.sr_hj_loading_layout, message, "hj_btn_loading", "hj_btn_load_img", true);
                // If no VPN status event dismisses the logout dialog first, this message dismisses
                // it after 10 seconds. The message is not cancelled when the event does arrive,
                // and dismissing a second time is harmless.
                mHandler.sendEmptyMessageDelayed(LOGIN_VPN_TIMEOUT, 10 * 1000);
                VpnSetUtil.getInstance(this, getApplication()).vpnLogout();
            } else {
                Intent intent = new Intent(this, VpnSetActivity.class);
                intent.putExtra("vpn_mode", 2);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * 登录
     */
    private void doLogin() {
        try {
            final String account = hj_btn_account.getText().toString();
            final String password = hj_btn_pwd.getText().toString();
            if (CommonUtils.isEmpty(account) || CommonUtils.isEmpty(password)) {
                return;
            }

            showLoading();
            IMiddleManage.getInstance().getVersion(new GetVersionCallBack() {
                @Override
                public void onGetVersion() {
                    // The server address is initialised before the app id is read and before the
                    // request is sent. Each empty check reports through showError, which resolves
                    // the code to a message and dismisses the dialog.
                    IMiddleManage.getInstance().initServerAddr(LoginActivity.this);
                    String appId = LoginSharePreferencesUtil.getAppId(LoginActivity.this);
                    if (CommonUtils.isEmpty(appId)) {
                        showError(15810565, "");
                        return;
                    }
                    if (CommonUtils.isEmpty(account)) {
                        showError(15810562, "");
                        return;
                    }
                    if (CommonUtils.isEmpty(password)) {
                        showError(15810563, "");
                        return;
                    }

                    SRIMLoginClient.getAddAuthService().reqLogin(account, password, appId, LoginActivity.this, 1, isTemp);
                    if (mHandler != null) {
                        // The LOGIN_TIME_OUT message is handled as showError with the timeout
                        // text. hideLoading and showError remove it, so only a login that gets no
                        // answer within 11 seconds triggers it.
                        mHandler.sendEmptyMessageDelayed(LOGIN_TIME_OUT, 11000);
                    }

                }
            });
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showLoading() {
        String message = this.getResources().getString(R.string.sr_login_loading);
        LoadingProgress.getInstance(this).showProgress(R.style.sr_login_custom_dialog, R.layout.sr_hj_loading_layout, message, "hj_btn_loading", "hj_btn_load_img", true);
    }

    @Override
    public void hideLoading() {
        try {
            LoadingProgress.getInstance(this).dismissProgress();
            mHandler.removeMessages(LOGIN_TIME_OUT);
            mHandler.sendMessage(mHandler.obtainMessage(SHOW_ERROR_MESSAGE, this.getResources().getString(R.string.sr_login_success)));
            IMiddleManage.getInstance().onLogin(LoginActivity.this);
            log.E("LoginActivity...登录成功，是否连接入会...isjoinUrlMeet：" + isjoinUrlMeet() + " th_type:" + th_type);
            if (isjoinUrlMeet()) {
                mHandler.sendEmptyMessageDelayed(JOIN_URL_CONF, 10);
            } else {
                //清除url入会保存的数据
                IMiddleManage.getInstance().clearjoinUrlConf();
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Examples: th_type 0 or 12 gives false, and th_type 3 gives true.
     */
    private boolean isjoinUrlMeet() {
        if (th_type == 12) {
            return false;
        } else if (th_type == 0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void showError(int eType, String message) {
        LoadingProgress.getInstance(this).dismissProgress();
        // Without a handler the dialog is still dismissed, but no toast is shown and the timeout
        // is not cancelled.
        if (mHandler == null) return;
        mHandler.removeMessages(LOGIN_TIME_OUT);
        PubLogUtil.writeToFile(TAG, "LoginActivity....showError...msg:" + message + " eType:" + eType);
        String temp = message;
        if (CommonUtils.isEmpty(temp)) {
            temp = getErrMsg(eType);
        }
        if (CommonUtils.isEmpty(temp)) {
            temp = PubErrorUtil.onError(this, eType);
        }
        if (CommonUtils.isEmpty(temp)) {
            temp = this.getResources().getString(R.string.sr_login_fail);
        }
        log.E("LoginActivity....showError...msg:" + temp + " eType:" + eType);
        mHandler.sendMessage(mHandler.obtainMessage(SHOW_ERROR_MESSAGE, temp));
    }

    /**
     * Codes with no matching branch return an empty string, which makes showError fall through to
     * PubErrorUtil. Branches are tested in order, so if a code appears in more than one branch,
     * the earlier branch decides.
     */
    private String getErrMsg(int resultCode) {
        String errMsg = "";
        if (resultCode == SRErrorCode.LoginCode.LOGIN_TIME_OUT.getCode()) {
            errMsg = this.getResources().getString(R.string.sr_login_time_out);
        } else if (resultCode == SRErrorCode.LoginCode.SERVER_ERROR.getCode()) {
            errMsg = this.getResources().getString(R.string.sr_login_server_error);
        } else if (resultCode == SRErrorCode.LoginCode.invalid_TOKEN.getCode()) {
            errMsg = this.getResources().getString(R.string.sr_login_invalid_token);
        } else if (resultCode == SRErrorCode.LoginCode.PWD_ERROR.getCode()) {
            errMsg = this.getResources().getString(R.string.sr_login_pwd_error);
        } else if (resultCode == SRErrorCode.LoginCode.Account_freeze.getCode()) {
            errMsg = this.getResources().getString(R.string.sr_login_account_freeze);
        } else if (resultCode == SRErrorCode.LoginCode.USER_Identification_is_null.getCode()) {
            errMsg = this.getResources().getString(R.string.sr_login_identification_is_null);
        } else if (resultCode == SRErrorCode.LoginCode.USER_does_not_exist.getCode() || resultCode == SRErrorCode.LoginCode.uesr_not_exist.getCode()) {
            errMsg = this.getResources().getString(R.string.sr_login_user_not_exist);
        } else if (resultCode == SRErrorCode.LoginCode.SERVER_FIELD_ERROR.getCode()) {
            errMsg = this.getResources().getString(R.string.sr_server_field_error);
        } else if (resultCode == 2) {
            errMsg = this.getResources().getString(R.string.sr_login_fail);
        } else if (resultCode == 100) {
            errMsg = this.getResources().getString(R.string.sr_login_fail);
        } else if (resultCode == 102) {
            errMsg = this.getResources().getString(R.string.sr_server_field_error);
        } else if (resultCode == GalmeVel.eLoginError.eLoginError_Exception.ordinal()) {
            errMsg = this.getResources().getString(R.string.sr_login_fail);
        }
        return errMsg;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The value returned by getRemoveAuthService is not used. The activity is finished before
        // IMiddleManage is notified, and the key event still goes on to the superclass.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            SRIMLoginClient.getRemoveAuthService();
            finish();
            IMiddleManage.getInstance().onLoginBackPressed();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideKeyboard();
        // Unregistering stops VpnEvent and the version listener from calling into this destroyed
        // activity. Clearing every queued message stops a pending timeout or join from running
        // afterwards.
        VpnEvent.getInstance().deleteObserver(this);
        VersionUpdateUtil.getInstance().removeCheckPermissionListener(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        try {
            if (observable instanceof VpnEvent) {
                if (!(o instanceof VpnEvent.NotifyCmd)) return;
                VpnEvent.NotifyCmd cmd = (VpnEvent.NotifyCmd) o;
                switch (cmd.type) {
                    case UPDATE_VPN_VIEW:
                        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_VPN_VIEW, cmd.data));
                        break;
                    case CHECK_VPN_STATUS:
                        mHandler.sendEmptyMessage(CHECK_VPN_STATUS);
                        break;
                    case NO_SERVER_SET:
                        mHandler.sendMessage(mHandler.obtainMessage(NO_SERVER_SET, cmd.data));
                        break;
                }
            }
        } catch (NullPointerException ne) {
            ne.printStackTrace();
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. All
     * toasts and VPN view updates go through it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_VPN_TIMEOUT:
                    LoadingProgress.getInstance(LoginActivity.this).dismissProgress();
                    break;
                case LOGIN_TIME_OUT:
                    showError(2, LoginActivity.this.getResources().getString(R.string.sr_login_time_out));
                    break;
                case JOIN_URL_CONF:
                    IMiddleManage.getInstance().joinUrlConf();
                    break;
                case UPDATE_VPN_VIEW:
                    updateVpnView((Boolean) msg.obj);
                    break;
                case CHECK_VPN_STATUS:
                    updateVpnState();
                    break;
                case NO_SERVER_SET:
                    updateSetServer((Boolean) msg.obj);
                    break;
                case SHOW_ERROR_MESSAGE:
                    // Both success and error texts arrive here as the message object, so every
                    // toast in this screen is posted through this case.
                    Toast.makeText(LoginActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }

        }

    };

    @Override
    protected void onBluetooth(int state, BluetoothAdapter bluetoothAdapter) {

    }

    @Override
    public void exitApp() {
        // Called when the user chooses to exit from the version check.
        IMiddleManage.getInstance().exitApp();
    }

    @Override
    public void doDownloadVersion() {

        log.E("LoginActivity......下载apk");
        VersionUpdateUtil.getInstance().doDownloadVersion(this, PubShareConfigure.authorities, true, PubShareConfigure.appName, PubShareConfigure.appIcon);

    }

    @Override
    public void openDialog(VersionInfo versionInfo) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        VersionUpdateUtil.getInstance().onWritePermission(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.E("安装申请权限。。。。。REQUEST_INSTALL_PACKAGES...requestCode:" + requestCode + " resultCode:" + resultCode);
        // Only a successful return from InstallUtil's install-permission request retries the
        // download. Other results are passed to the superclass.
        if (resultCode == RESULT_OK && requestCode == InstallUtil.getRequestCode()) {
            doDownloadVersion();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void findView() {
        ImageView logo = (ImageView) findViewById(R.id.logo);
        logo.setImageResource(PubShareConfigure.loginIcon);
        please_set_server = (TextView) findViewById(R.id.please_set_server);
        // please_set_server is looked up and updated first, using the isSetServer value read in
        // initIntent.
        updateSetServer(isSetServer);
        hj_btn_setup = (ImageView) findViewById(R.id.hj_btn_setup);
        hj_btn_account = (EditText) findViewById(R.id.hj_btn_account);
        hj_btn_pwd = (EditText) findViewById(R.id.hj_btn_pwd);
        hj_btn_auto = (CheckBox) findViewById(R.id.hj_btn_auto);
        hj_btn_login = (Button) findViewById(R.id.hj_btn_login);
        hj_btn_setup.setOnClickListener(this);
        hj_btn_login.setOnClickListener(this);
        hj_btn_auto
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        SRIMLoginClient.getAddAuthService().setRememberPwd(isChecked);
                    }
                });
        // Captured before checkAccount ever changes the background, so this is the layout's own
        // padding.
        bottom = hj_btn_account.getPaddingBottom();
        top = hj_btn_account.getPaddingTop();
        right = hj_btn_account.getPaddingRight();
        left = hj_btn_account.getPaddingLeft();
        hj_btn_account.addTextChangedListener(editWatcher);
        hj_btn_pwd.addTextChangedListener(editWatcher);
        hj_btn_account.setOnFocusChangeListener(changeListener);
        hj_btn_pwd.setOnFocusChangeListener(changeListener);

        //右下显示联系方式
        TextView contactUsTxt = (TextView) findViewById(R.id.contact_us_txt);
        View splitLine = findViewById(R.id.split_line);
        TextView version = (TextView) findViewById(R.id.version_txt);
        // The contact link and its divider are shown or hidden together, depending on
        // PubShareConfigure.contactUs.
        if (PubShareConfigure.contactUs) {
            contactUsTxt.setVisibility(View.VISIBLE);
            splitLine.setVisibility(View.VISIBLE);
        } else {
            contactUsTxt.setVisibility(View.GONE);
            splitLine.setVisibility(View.GONE);
        }
        contactUsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                // Opens PubShareConfigure.linkUrl in whichever app handles the VIEW action.
                Uri content_url = Uri.parse(PubShareConfigure.linkUrl);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        version.setText(this.getResources().getString(R.string.sr_version_info) + PubShareConfigure.versionNum);
        vpn_set_layout = (LinearLayout) findViewById(R.id.vpn_set_layout);
        setting_vpn_btn = (ImageButton) findViewById(R.id.setting_vpn_btn);
        sr_btn_out_vpn = (TextView) findViewById(R.id.sr_btn_out_vpn);
        vpn_set_layout.setOnClickListener(this);
        // The VPN views must be looked up before this call, because updateVpnView and
        // updateVpnState touch all three.
        updateVpnView(isVpnModule);
        // Runs last because it needs hj_btn_login and the root layout that were looked up above.
        autoScrollView(findViewById(R.id.ll_loginView), hj_btn_login);
    }

    public void showKeyboard() {

        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With a focused view the keyboard is shown for it. Otherwise the keyboard is toggled with
        // SHOW_FORCED.
        if (getCurrentFocus() != null) {
            imm.showSoftInput(getCurrentFocus(), 0);
        } else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }

    }

    public void hideKeyboard() {
        InputMethodManager inputmanger = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token when there is one. Otherwise it falls back to a
        // toggle that hides only an implicitly shown keyboard.
        if (getCurrentFocus() != null) {
            inputmanger.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            inputmanger.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
        }
    }

    /**
     * The listener runs on every layout pass. More than 150 px hidden below the visible frame
     * counts as the keyboard being shown.
     */
    private void autoScrollView(final View root, final View scrollToView) {
        if (root == null || scrollToView == null) return;
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // 获取root在窗体的可视区域
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;

                // 若rootInvisibleHeight高度大于150，则说明键盘显示了
                if (rootInvisibleHeight > 150) {
                    int[] location = new int[2];
                    // 获取scrollToView在窗体的坐标
                    scrollToView.getLocationInWindow(location);
                    // 计算root滚动高度，使scrollToView在可见区域的底部
                    int srollHeight = (location[1] + scrollToView.getHeight()) - rect.bottom;
                    //scrollToPosition+srollHeight>0 表示键盘高度大于登录区域高度
                    scrollToPosition = scrollToPosition + srollHeight;
                } else {
                    // 键盘收回
                    scrollToPosition = 0;
                }
                root.scrollTo(0, scrollToPosition);

            }
        });
    }


}
