/*
 * Launch screen that decides where the app goes next and then closes itself. When a meeting is
 * already connected and the launch intent has no data, onCreate jumps straight to the video
 * screen. Otherwise it passes the launch intent to the configure presenter, giving this activity
 * as its view. The presenter can then reach doActivity, finishView and onJoinError. doActivity
 * maps a type code to the next screen, starts it and finishes this one, so the welcome screen
 * never stays on the back stack.
 */
package org.fenratia.gbz;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.ui.activity.BaseAppCompatActivity;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.base.util.receiver.NetStateReceiver;
import com.fenratia.galmevel.video.ui.activity.SRVideoActivity;
import com.fenratia.galmevel.video.util.SRUtil;

import org.fenratia.gbz.prestener.IConfigurePrestener;
import org.fenratia.gbz.prestener.Impl.ConfigurePrestenerImpl;
import org.fenratia.gbz.view.IMainView;
import org.fenratia.html.HomeActivity;
import org.fenratia.login.huijian.ui.LoginActivity;
import org.fenratia.pub.PubShareConfigure;

public class WelcomeActivity extends BaseAppCompatActivity implements IMainView  {

    SRLog log = new SRLog(WelcomeActivity.class.getName(), AppConfigure.LOG_LEVE);
    private IConfigurePrestener configurePrestener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A meeting is already running and no link was opened: go straight back to it
        if(SRUtil.isVideoConnecting() && getIntent().getData()==null){
            log.E("WelcomeActivity.....直接返回会议中.....");
            doActivity(2, null);
            return;
        }
        // The activity serves as both the context and the IMainView. isTaskRoot is forwarded, so
        // the presenter can tell whether this launch started the task.
        configurePrestener = ConfigurePrestenerImpl.getInstance(this, this, isTaskRoot());
        configurePrestener.getMainIntent(getIntent());
        log.E("WelcomeActivity....onCreate()...:" + isTaskRoot() + " meetState:" + SRUtil.isVideoConnecting()+"   versionNum:"+ PubShareConfigure.versionNum);
        // This branch is reached while a meeting is connected only when the intent carried data.
        // In that case no layout or version label is shown.
        if(!SRUtil.isVideoConnecting()) {
            setContentView(R.layout.hj_welcome_layout);
            TextView hj_version=(TextView)findViewById(R.id.hj_version);
            hj_version.setText(PubShareConfigure.versionNum);
        }
    }

    @Override
    protected boolean isSupportActionBar() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSensorEventChange(boolean b) {
    }

    @Override
    protected void onNetworkConnected(NetBean netBean) {
        log.E("WelcomeActivity...NetStateReceiver.. wifiState:" + NetStateReceiver.isNetworkAvailable());
    }

    @Override
    protected void onNetworkDisConnected() {
    }

    @Override
    public void doActivity(int type, Bundle bundle) {
        Intent intent = null;
        switch (type) {
            case 0:
                intent = new Intent(this, LoginActivity.class);
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                break;
            case 1:
                if(!AppConfigure.isHtml) {
                    intent = new Intent(this, MainActivity.class);
                }else{
                    intent = new Intent(this, HomeActivity.class);
                }
                break;
            case 2:
                intent = new Intent(this, SRVideoActivity.class);
                break;
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onHeadsetStatus(boolean b) {

    }

    @Override
    protected void onBluetooth(int i, BluetoothAdapter bluetoothAdapter) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The default back handling runs first. Only then is the application told to release, with
        // true as the argument.
        AppApplication.getInstance().release(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log.E("WelcomeActivity........onDestroy.....00.....");
        // Only this activity's reference is dropped. The presenter came from getInstance, so the
        // object it returned is not cleared here.
        if (configurePrestener != null) {
            log.E("WelcomeActivity........onDestroy..11.....clear...");
            configurePrestener = null;
        }
    }

    @Override
    public void onJoinError(int i, String s) {
        // Join failures are only logged. This method does not navigate or finish the activity.
        log.E("WelcomeActivity......onJoinError....code:" + i + "   errMsg:" + s);
    }

    @Override
    public void finishView() {
        log.E("WelcomeActivity......finish()");
        finish();
    }
}
