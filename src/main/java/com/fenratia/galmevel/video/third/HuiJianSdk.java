/*
 * Exposes the meeting operations of IHuiJianSdk through one lazily created instance. Each call
 * that needs a server first passes the domain through HuiJianVersionResful. That step checks the
 * domain and loads the REST version. Its callback then hands the real work to ThirdApi, using the
 * domain that answered and the "/SRhuijian.html?id=" page path. Failures are reported as meeting
 * states through HuiJianSDKEvent, never as exceptions. Most meeting entry points also call initSDK
 * first, which may still be finishing in the background.
 */
package com.fenratia.galmevel.video.third;

import android.content.Context;

import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.passsdk.manages.HuiJianSDKEvent;
import com.fenratia.galmevel.video.passsdk.manages.OnGetMeetingInfoListener;
import com.fenratia.galmevel.video.passsdk.manages.OnGetParticipantInfoListener;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TokenUtil;
import com.fenratia.galmevel.video.util.ToolsUtil;

import org.fenratia.galmevel.http.callback.OnMeetingListCallBack;
import org.fenratia.galmevel.sdk.GalmeVelSDK;
import org.fenratia.galmevel.util.SoFileUtils;

public class HuiJianSdk implements IHuiJianSdk {
    /**
     * The single shared instance; it stays null until getInstance is first called.
     */
    private static HuiJianSdk meetingManage;

    private HuiJianSdk() {
    }

    public static HuiJianSdk getInstance() {
        if (meetingManage == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // creating an instance.
            synchronized (HuiJianSdk.class) {
                if (meetingManage == null) {
                    meetingManage = new HuiJianSdk();
                }
            }
        }
        return meetingManage;
    }

    /**
     * Does nothing once GalmeVelSDK reports it is initialized, so every entry point can call it.
     * Without hardware encoding, the asset files are written first and loadInitSdk runs only from
     * the listener. So initialization need not be finished when this returns.
     */
    private void initSDK(final Context context) {
        if (!GalmeVelSDK.getInstance().isInitialized()) {
            if (!ToolsUtil.isUseHardEncode()) {
                // On the software-encoding path, SDK initialization waits for SoFileUtils to
                // report that the asset files are written. If the write fails, the init-failure
                // state is sent with an empty conference id and nothing retries.
                SoFileUtils.getInstance(context).initAssetsFile(new SoFileUtils.WriteFileListener() {
                    @Override
                    public void onComplete() {
                        loadInitSdk();
                    }

                    @Override
                    public void onError() {
                        HuiJianSDKEvent.getInstance().onMeetingState("", 10024, "sdk初始化失败");
                    }
                });
            } else {
                loadInitSdk();
            }
        }
    }

    /**
     * Reads isInitialized straight after initialize, so it treats initialize as finishing before
     * it returns. A failed start sends the same failure state as an asset-write error.
     */
    private void loadInitSdk() {
        // The last argument repeats the hard-encode choice that initSDK branched on, so the SDK
        // and the asset step agree on the encoder.
        GalmeVelSDK.getInstance().initialize(ConfigureModelImpl.getInstance().isSDKFile(), ConfigureModelImpl.isH264, ConfigureModelImpl.platformType, ToolsUtil.isUseHardEncode());
        if (!GalmeVelSDK.getInstance().isInitialized()) {
            HuiJianSDKEvent.getInstance().onMeetingState("", 10024, "sdk初始化失败");
            return;
        }
    }

    @Override
    public void startMeeting(final Context context, final String appId, final String appSecretKey, final String doMain, final String subID, final String dynamicPwd,
                             final String userName, final String confID, final String conPwd, final boolean isVideo) {
        initSDK(context);
        // The token is stored before the version request starts, and dynamicPwd is also passed to
        // that request directly.
        TokenUtil.getIntance(context).setToken(dynamicPwd);
        // The company id is taken from confID by SRUtil.getConfCompanyID, not supplied by the
        // caller.
        HuiJianVersionResful.getInstance(context).loadRestfulVersion(doMain, appSecretKey, dynamicPwd, SRUtil.getConfCompanyID(confID), "/api/version/get",
                new HuiJianVersionResful.LoadVersionCallBack() {
                    @Override
                    public void onVersion(String version, String doMain, String companyId) {
                        // Only isVideo differs between the two branches. The video and audio
                        // starts get identical arguments.
                        if (isVideo) {
                            ThirdApi.getIntance(context).startMeeting(context, SRUtil.getServerUrl(context), appId, appSecretKey, doMain, "/SRhuijian.html?id=", subID, userName, confID, conPwd);
                        } else {
                            ThirdApi.getIntance(context).startAudioMeeting(context, SRUtil.getServerUrl(context), appId, appSecretKey, doMain, "/SRhuijian.html?id=", subID, userName, confID, conPwd);
                        }
                    }

                    @Override
                    public void onError(int requestCode, int result, String error) {
                        // The failure carries confID, so a listener can tell which meeting could
                        // not reach the server.
                        HuiJianSDKEvent.getInstance().onMeetingState(confID, 10023, "服务器连接失败");
                    }
                });

    }

    @Override
    public void joinMeeting(final Context context, final String appId, final String appSecretKey, final String doMain, final String subID, final String dynamicPwd,
                            final String userName, final String confID, final String conPwd) {
        // Follows the same sequence as startMeeting, but always joins and has no audio-only
        // variant.
        initSDK(context);
        TokenUtil.getIntance(context).setToken(dynamicPwd);
        HuiJianVersionResful.getInstance(context).loadRestfulVersion(doMain, appSecretKey, dynamicPwd, SRUtil.getConfCompanyID(confID), "/api/version/get",
                new HuiJianVersionResful.LoadVersionCallBack() {
                    @Override
                    public void onVersion(String version, String doMain, String companyId) {
                        ThirdApi.getIntance(context).joinMeeting(context, SRUtil.getServerUrl(context), appId, appSecretKey, doMain, "/SRhuijian.html?id=", subID, userName, confID, conPwd);
                    }

                    @Override
                    public void onError(int requestCode, int result, String error) {
                        HuiJianSDKEvent.getInstance().onMeetingState(confID, 10023, "服务器连接失败");
                    }
                });
    }

    /**
     * Initializes the SDK but skips the version lookup, since ending needs no domain.
     */
    @Override
    public void endMeeting(Context context) {
        initSDK(context);
        ThirdApi.getIntance(context).endMeeting();
    }

    /**
     * Unlike the meeting calls, this does not initialize the SDK or store a token. It sends an
     * empty token to the version lookup and uses the companyId the caller gives.
     */
    @Override
    public void onLogin(final Context context, final String phone, final String pwd, final String appId, final String appSecretKey, final String doMain, String companyId) {
        HuiJianVersionResful.getInstance(context).loadRestfulVersion(doMain, appSecretKey, "", companyId, "/api/version/get",
                new HuiJianVersionResful.LoadVersionCallBack() {
                    @Override
                    public void onVersion(String version, String doMain, String companyId) {
                        ThirdApi.getIntance(context).onLogin(context, phone, pwd, appId, appSecretKey, doMain, SRUtil.getServerUrl(context), "/SRhuijian.html?id=");
                    }

                    @Override
                    public void onError(int requestCode, int result, String error) {
                        HuiJianSDKEvent.getInstance().onMeetingState("", 10023, "服务器连接失败");
                    }
                });
    }

    /**
     * Returns ThirdApi's answer unchanged after making sure initialization has started.
     */
    @Override
    public boolean onBackMeeting(Context context) {
        initSDK(context);
        return ThirdApi.getIntance(context).onBackMeeting();
    }

    /**
     * Forwards the listener without initializing the SDK or looking up a version, so it relies on
     * ThirdApi state from earlier calls.
     */
    @Override
    public void getParticipantInfoList(Context context,OnGetParticipantInfoListener listener) {
        ThirdApi.getIntance(context).getParticipantInfoList(listener);
    }

    @Override
    public void getMeetingInfo(Context context,OnGetMeetingInfoListener listener) {
        ThirdApi.getIntance(context).getMeetingInfo(listener);
    }

    @Override
    public void getMeetingList(final Context context, final String appId, final String appSecretKey, final String doMain, final String dynamicPwd, final String timestamp,
                               final int page, final int pageSize, final OnMeetingListCallBack onMeetingListCallBack) {
        // An empty dynamicPwd leaves the stored token as it was, instead of calling setToken with
        // nothing.
        if (!StringUtil.isEmpty(dynamicPwd))
            TokenUtil.getIntance(context).setToken(dynamicPwd);
        HuiJianVersionResful.getInstance(context).loadRestfulVersion(doMain, appSecretKey, dynamicPwd, "", "/api/version/get",
                new HuiJianVersionResful.LoadVersionCallBack() {
                    @Override
                    public void onVersion(String version, String doMain, String companyId) {
                        ThirdApi api = ThirdApi.getIntance(context);
                        // The base URL is built by joining the reached domain and the server URL
                        // into one string, whereas the meeting calls pass the two separately.
                        api.getMeetingList(appId, appSecretKey, doMain + SRUtil.getServerUrl(context), dynamicPwd, timestamp, page, pageSize, onMeetingListCallBack);
                    }

                    @Override
                    public void onError(int requestCode, int result, String error) {
                        HuiJianSDKEvent.getInstance().onMeetingState("", 10023, "服务器连接失败");
                    }
                });
    }
}
