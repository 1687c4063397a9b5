package com.fenratia.galmevel.video.ui.activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.event.ScreenEvent;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.ToolsUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.MoreSetupPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.ParticipantListView;
import com.fenratia.galmevel.video.widget.dialog.ResponseShareDialog;
import com.fenratia.galmevel.video.widget.dialog.ToastCommom;
import com.fenratia.galmevel.video.widget.view.VideoControlScene;
import com.fenratia.galmevel.video.yueyun.im.ImMeetManage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;
import org.fenratia.galmevel.entry.MeetingInfo;

/**
 * Meeting video screen. It also receives orientation changes, Observer updates and permission
 * results.
 */
public class SRVideoActivity extends BaseActivity implements IVideoView, Observer, MyOrientationDetector.onOrientationChanged, RequestPermissionsUtil.PermissionsListener {

    private FrameLayout footLayout;
    private TextView btnApplySpeak;

    private SRLog log;
    private MyOrientationDetector myOrientationDetector; //屏幕方向监听器
    private int mScreenW;
    private int mScreenH;
    private Handler mHandler;

    private MoreSetupPopupWindow moreSetupDialog;
    private ParticipantListView participantListView;
    private ResponseShareDialog responseShareDialog;
    /**
     * True once the current share request dialog has been answered by sure or cancel.
     */
    private boolean isHandle = false;
    private int currentSenceMode = 0;
    /**
     * Must be set before an album permission result arrives, or the result is ignored.
     */
    private boolean isOpenAlbum;
    private MeetingInfo currentMeetInfo;

    ICameraPrestener cameraPrestener;
    VideoControlScene mControlVideoScene;
    IVideoSceneMgrPrestener videoSceneMgrPrestener;
    ISharePicPrestener sharePicPrestener;
    IMeetVideoPrestener meetVideoPrestener;
    IMeetControlPrestener meetControlPrestener;
    String confId;
    float density;

    private void initOrientationListener() {
        try {
            if (myOrientationDetector == null) {
                myOrientationDetector = new MyOrientationDetector(this);
            }
            MyOrientationDetector.addOnOrientationChanged(this);
            // Listening is enabled only when the detector can detect orientation and
            // SRUtil.getSystemOrientation returns nonzero. The callback is registered in every
            // case.
            if (myOrientationDetector.canDetectOrientation() && SRUtil.getSystemOrientation(this) != 0) {
                myOrientationDetector.enable();
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void destroyOrientationListener() {
        if (myOrientationDetector == null) {
            return;
        }
        if (myOrientationDetector.canDetectOrientation()) {
            myOrientationDetector.disable();
        }
        MyOrientationDetector.removeOnOrientationChanged();
        // Cleared so that the next initOrientationListener builds a new detector.
        myOrientationDetector = null;
    }

    private void updateOnConfigurationChanged() {
        changeSharePicPopupWindow();
        changeMoreSetupPopupWindow();
        try {
            // The shared screen is refreshed only while screen sharing is both active and being
            // sent.
            if (sharePicPrestener.isScreenShare() && sharePicPrestener.isBeingShare()) {
                ScreenEvent.getInstance().updateScreen();
            }
            // Size and density are read again after the configuration change. addControlView and
            // the scene manager below depend on the new values.
            mScreenW = ParamUtil.getScreenWidth(this);
            mScreenH = ParamUtil.getScreenHeight(this);
            density = ParamUtil.getScreenDensity(this);
            addControlView(mScreenW, mScreenH);
            log.E("VideoCapture....onConfigurationChanged.......mScreenW: " + mScreenW + " mScreenH:" + mScreenH);
            //这个逻辑是，当mScreenW>mScreenH  说明这个时候横屏了。
            if (mScreenW > mScreenH) {
                log.E("onConfigurationChanged...setRequestedOrientation..横屏..videoSceneMgrPrestener:" + videoSceneMgrPrestener + " sharePicPrestener:" + sharePicPrestener);
                if (videoSceneMgrPrestener != null) {
                    videoSceneMgrPrestener.onConfigurationChanged(true, mScreenW, mScreenH);
                }
                // Landscape posts message 156 and portrait posts 157, each delayed by 100 ms.
                mHandler.sendEmptyMessageDelayed(156, 100);
            } else {
                log.E("onConfigurationChanged..setRequestedOrientation...竖屏..videoSceneMgrPrestener:" + videoSceneMgrPrestener + " sharePicPrestener:" + sharePicPrestener);
                if (videoSceneMgrPrestener != null) {
                    videoSceneMgrPrestener.onConfigurationChanged(false, mScreenW, mScreenH);
                }
                mHandler.sendEmptyMessageDelayed(157, 100);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    private void updateParticipantListView(boolean isRefresh) {
        if (participantListView == null) {
            return;
        }
        participantListView.updateParticipantListView(isRefresh);
        // The participant list is refreshed even when there is no control scene; only the mute
        // icon update is skipped.
        if(mControlVideoScene == null){
            return;
        }
        log.E("底部菜单....updateImgMuteStatus....getMicState:" + meetControlPrestener.getMicState());
        mControlVideoScene.updateImgMuteStatus(meetControlPrestener.getMicState());
    }

    private void openMoreSetupDialog() {
        try {
           String [] moreSets = getMoreSetList();
            moreSetupDialog = new MoreSetupPopupWindow(this, moreSets, meetControlPrestener.isLockConfState(),meetControlPrestener.getMeetingRecord(),meetControlPrestener.getOnliveConfState(),getCurrentPreside());
            moreSetupDialog.showPopupWindow(footLayout);
            moreSetupDialog.showAtLocation(getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
            moreSetupDialog.updateChatIcon(meetVideoPrestener.isChatRedIcon());
            moreSetupDialog.setClicklistener(new MoreSetupPopupWindow.ClickListenerInterface() {
                @Override
                public void onLockOrUnlockConf(boolean fullConf) {
                    meetControlPrestener.setlockOrUnLockConf(fullConf);
                }

                @Override
                public void openStreamInfos() {
                    log.E("显示统计信息的列表");
                    // When IM chat is on and supported, the statistics entry opens the group UI
                    // and stops there. No stream info is requested.
                    if(Configure.isOpenImChat && Configure.isSupportIM) {
                        ImMeetManage.getInstance().openMeetGrpUi(confId, meetVideoPrestener.getConfId());
                        return;
                    }
                    // Box devices always request send and receive stream info. Other devices do so
                    // only when Configure.isStreamInfo is set.
                    if (TvToolsUtil.isBox()) {
                        meetControlPrestener.getSendStreamInfo(2000);
                        meetControlPrestener.getRecvStreamInfo(2000);
                    }else{
                        if(Configure.isStreamInfo){
                            meetControlPrestener.getSendStreamInfo(2000);
                            meetControlPrestener.getRecvStreamInfo(2000);
                        }
                    }
                    showStreamInfos();
                }

                @Override
                public void onCancel() {
                    log.E("onCancel.....moreDialog");
                    closeMoreDialog();
                    updateLargeNameLayout();
                }

                @Override
                public void stopMeetLive() {
                    meetControlPrestener.startOrStopOnlive(null, meetVideoPrestener.getChannelid(), meetVideoPrestener.getSrMediaPScreenInfoList());
                }

                @Override
                public void startMeetLive() {
                    String liveAction = getResources().getString(R.string.com_fenratia_huijian_meeting_onlive);
                    // An intent is started only when the action string resource is non-empty.
                    if (!StringUtil.isEmpty(liveAction)) {
                        Intent intentLive = new Intent(liveAction);
                        Bundle bundleLive = new Bundle();
                        bundleLive.putString("masterName",meetVideoPrestener.getMasterName());
                        bundleLive.putInt("recordState", meetControlPrestener.getMeetingRecord());

                        currentMeetInfo = meetVideoPrestener.getCurrentMeetInfo();
                        // Subject and user name are left out of the bundle when there is no
                        // current meeting info.
                        if(currentMeetInfo != null) {
                            bundleLive.putString("subject",currentMeetInfo.getConfName());
                            bundleLive.putString("userName", currentMeetInfo.getUserName());
                        }
                        intentLive.putExtras(bundleLive);
                        startActivity(intentLive);

                    }
                }

                @Override
                public void onChat() {
                    String chatAction = getResources().getString(R.string.com_fenratia_huijian_meeting_chat);
                    if (!StringUtil.isEmpty(chatAction)) {
                        Intent intent = new Intent(chatAction);
                        startActivity(intent);
                    }
                    // The red chat icon is cleared only while the more-setup popup exists.
                    if (moreSetupDialog != null) {
                        meetVideoPrestener.setChatRedIcon(false);
                        moreSetupDialog.updateChatIcon(meetVideoPrestener.isChatRedIcon());
                    }
                }

                @Override
                public void onCopyLivePalyUrl() {
                    log.E("SRVideoActivity....复制直播地址....getLivePalyUrl=" +meetControlPrestener.getLivePalyUrl());
                    ToastCommom.getInstance().ToastShowCenter(SRVideoActivity.this,
                            (ViewGroup) findViewById(R.id.success_tips_layout),getResources().getString(R.string.sr_copy_livepaly_address), 5);

                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setText(meetControlPrestener.getLivePalyUrl());
                }
            });

        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void onOpenCamera(boolean isCamera) {
        try {
            writeToFile("RequestPermissionsUtil....是否打开相机..isCamera:" + isCamera+ " isMeetCameraOn:"+meetVideoPrestener.isMeetCameraOn());
            // The request is ignored unless the meeting camera is on. The cached state is set to
            // the opposite of isCamera: granted clears it and opens the camera, denied sets it and
            // closes the camera.
            if(meetVideoPrestener.isMeetCameraOn()){
                if(isCamera) {
                    cameraPrestener.setCacheCameraState(false);
                    CameraEvent.getInstance().openLocalCamera(true);
                }else{
                    cameraPrestener.setCacheCameraState(true);
                    CameraEvent.getInstance().colseLocalCamera(false);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void resetAudioDevice() {
        try {
            log.E("RequestPermissionsUtil...重置音频...isMicState:" + meetVideoPrestener.isMeetMicState());
            // Audio is reset only when isMeetMicState is false. The local mic is then opened only
            // if the mic state is on, this is not an audio meeting and there is no forced mute.
            if (!meetVideoPrestener.isMeetMicState()) {
                meetControlPrestener.resetAudioDevice();
                log.E("RequestPermissionsUtil...重置音频...getMicState:" + meetControlPrestener.getMicState()+" isAudioMeet:"+meetVideoPrestener.isAudioMeet()+"  isForceMute:"+meetControlPrestener.isForceMute());
                if(meetControlPrestener.getMicState() && !meetVideoPrestener.isAudioMeet() && !meetControlPrestener.isForceMute()){
                    meetControlPrestener.localMicAudio(this,0);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    @Override
    public void isOpenAlbum(boolean isRead) {
        try {
            // The permission result only matters after an album open was requested through
            // isOpenAlbum; otherwise it is dropped.
            if(isOpenAlbum) {
                log.E("RequestPermissionsUtil...相册是否要打开...isRead:" + isRead);
                if (isRead) {
                    sharePicPrestener.achieveAllPicList(this);
                }else{
                    ToastCommomShow(getResources().getString(R.string.sr_open_album_fail));
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * The current member's own preside flag wins. Without member info, the master id is compared
     * with the current term id, and a zero on either side means false. For example, master 5 and
     * term 5 give true, while master 0 and term 0 give false.
     */
    private boolean getCurrentPreside(){
        try {
            MemberInfo currentMemberInfo = meetVideoPrestener.getCurrentmMemberInfo();
            if (currentMemberInfo != null) {
                return  currentMemberInfo.isPreside();
            }else {
                if(meetVideoPrestener.getMasterId() ==0 || meetVideoPrestener.getCurrentTermId()==0){
                    return false;
                }else {
                    return meetVideoPrestener.getMasterId() == meetVideoPrestener.getCurrentTermId();
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
        return false;
    }

    private String[] getMoreSetList() {
        try {
            List<String> list = new ArrayList<String>();
            // The order of entries sets the menu order. A presider with every Configure flag on
            // and live state 1 gets chat, lockmeet, live, copy_live_address, record, statistics,
            // cancel. Everyone else gets at most chat, statistics, cancel.
            if (getCurrentPreside()) {
                if(Configure.isChat){
                    list.add("chat");
                }
                list.add("lockmeet");
                if(Configure.isOnlive){
                    list.add("live");
                    if(meetControlPrestener.getOnliveConfState() == 1){
                        list.add("copy_live_address");
                    }
                }
                if(Configure.isRecord) {
                    list.add("record");
                }
                if(Configure.isStreamInfo){
                    list.add("statistics");
                }
            } else {
                if(Configure.isChat){
                    list.add("chat");
                }
                if(Configure.isStreamInfo){
                    list.add("statistics");
                }
            }
            // "cancel" is always appended, so the returned array is never empty. Null comes back
            // only if building the list throws.
            list.add("cancel");
            if (list.size() > 0) {
                return list.toArray(new String[list.size()]);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    private void writeToFile(String info){
        // The text is not written here. It is posted to mHandler as message 111 and handled there,
        // so mHandler must already exist.
        Message message = mHandler.obtainMessage();
        message.what = 111;
        message.obj = info;
        mHandler.sendMessage(message);
    }

    //顶部toast弹出方法
    private void showToastMsgToTop(String msg) {
        // Posted to mHandler as message 0x93 rather than shown directly.
        Message message = mHandler.obtainMessage();
        message.obj = msg;
        message.what = 0x93;
        mHandler.sendMessage(message);
    }

    private void openResponseShareDialog(String showMsg) {
        try {
            // Any earlier share dialog is closed first, so responseShareDialog only ever refers to
            // one open dialog.
            closeResponseShareDialog();
            responseShareDialog = new ResponseShareDialog(this, R.style.sr_custom_dialog, showMsg);
            responseShareDialog.setWindowType();
            responseShareDialog.show();
            // Touching outside or pressing back cannot close the dialog. The user has to answer
            // through sure or cancel.
            responseShareDialog.setCanceledOnTouchOutside(false);
            responseShareDialog.setCancelable(false);
            responseShareDialog.setClicklistener(new ResponseShareDialog.ClickListenerInterface() {
                @Override
                public void onSure() {
                    writeToFile("-------同意其他终端共享了-----..");
                    // Sure and cancel set isHandle before closing, so that onDismiss, if it
                    // follows, does not send a second refusal.
                    requestStopSendShare(true, true);
                    isHandle = true;
                    closeResponseShareDialog();
                }

                @Override
                public void onCancel() {
                    writeToFile("-------拒绝其他终端共享了-----..");
                    log.E("SRVideoActivity..拒绝其他终端共享了..isHandle:" + isHandle);
                    isHandle = true;
                    meetVideoPrestener.resposeSendDualVideoProxy(false);
                    closeResponseShareDialog();
                }

                @Override
                public void onDismiss() {
                    log.E("SRVideoActivity..关闭申请共享弹框..isHandle:" + isHandle);
                    // isHandle records whether sure or cancel already answered the request. When
                    // the dialog closes unanswered, a refusal is sent here. It is then reset to
                    // false so the next dialog starts unanswered.
                    if (!isHandle) {
                        writeToFile("-------弹框关闭,统一拒绝其他终端共享-----..");
                        meetVideoPrestener.resposeSendDualVideoProxy(false);
                    }
                    isHandle = false;
                }
            });
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 打开或者关闭本地相机
     */
    private void openOrCloseLocalCamera(boolean isStart) {
        try {
            // The camera is switched only when the meeting state equals 1.
            if (meetVideoPrestener.getMeetingState() == 1) {
                meetControlPrestener.openOrCloseLocalCamera(isStart, meetVideoPrestener .getCurrentTermId());
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * 邀入与会者
     */
    private void ThirdInviteActivity() {
        try {
            // Without proxy invite for this company, only a toast is shown.
            if (ToolsUtil.isProxyInivte(this,meetVideoPrestener.getConfCompanyID())) {
                String inviteAction = getResources().getString(R.string.com_fenratia_huijian_meeting_invitnt);
                if (!StringUtil.isEmpty(inviteAction)) {
                    Intent intentInvite = new Intent(inviteAction);
                    Bundle bundle = new Bundle();

                    currentMeetInfo = meetVideoPrestener.getCurrentMeetInfo();
                    String subject = currentMeetInfo.getConfName();
                    // An empty conference name falls back to the user name followed by the
                    // sr_other_meeting text.
                    bundle.putString("extra_subject", StringUtil.isEmpty(subject) ? (currentMeetInfo.getUserName() +getResources().getString(R.string.sr_other_meeting)): subject);
                    bundle.putString("extra_meeting_id", meetVideoPrestener.getProxyConfId());
                    bundle.putString("extra_meeting_psw", meetVideoPrestener.getConfPwd());
                    // The participant list must be Serializable. Otherwise the cast throws and the
                    // general catch below ends the invite.
                    bundle.putSerializable("extra_participant_list", (Serializable) ThirdApi.getIntance(this).getJoinParticipantList(meetVideoPrestener.getMemberInfoList()));

                    bundle.putString("extra_confid", currentMeetInfo.getM_confId());
                    bundle.putInt("extra_termid", meetVideoPrestener.getCurrentTermId());
                    bundle.putString("extra_username", meetVideoPrestener.getCurrentNickName());
                    bundle.putString("extra_invite_url", ToolsUtil.getInviteURL(this));
                    bundle.putString("extra_proxy_invite_url", ToolsUtil.getProxyInviteURL(this));
                    intentInvite.putExtras(bundle);
                    startActivity(intentInvite);
                }
            }else{
                ToastCommom.getInstance().ToastShowCenter(SRVideoActivity.this,
                        (ViewGroup) findViewById(R.id.success_tips_layout),getResources().getString(R.string.sr_not_invite), 5);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void updateParticipantHandUpCount(){
        try {
            int count;
            log.E("SRVideoActivity....updateHandUpCount............................getMasterId:" + meetVideoPrestener.getMasterId()+"   getCurrentTermId:"+meetVideoPrestener.getCurrentTermId()+"   currentSenceMode:" +currentSenceMode);
            // The apply-speak button is hidden in scene mode 3 or when the current terminal is not
            // the master.
            if (currentSenceMode == 3 || meetVideoPrestener.getMasterId() != meetVideoPrestener.getCurrentTermId()){
                btnApplySpeak.setVisibility(View.GONE);
            }else{
                count = meetVideoPrestener.getCurrnetApplyCount(meetControlPrestener.isForceMute());
                if (count > 0){
                    btnApplySpeak.setVisibility(View.VISIBLE);
                    // Shows the label followed by the count, for example a count of 2 gives "(2)"
                    // after the text.
                    btnApplySpeak.setText(getResources().getString(R.string.sr_apply_speak)+"("+count+")");
                }else{
                    btnApplySpeak.setVisibility(View.GONE);
                    btnApplySpeak.setText("");
                }
            }
            log.E("SRVideoActivity....updateHandUpCount.........................updateImgMuteStatus..."+meetControlPrestener.getMicState());
            // The mute icon is refreshed on every branch, whether or not the button is shown.
            mControlVideoScene.updateImgMuteStatus(meetControlPrestener.getMicState());
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
