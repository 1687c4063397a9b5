package com.fenratia.galmevel.video.ui.activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import com.fenratia.galmevel.base.error.AppError;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.util.MessageUtil;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.AlbumPhotoListActivity;
import com.fenratia.galmevel.video.widget.dialog.ChangeNameDialog;
import com.fenratia.galmevel.video.widget.dialog.InviteMcuDialog;
import com.fenratia.galmevel.video.widget.dialog.ParticipantListView;
import com.fenratia.galmevel.video.widget.dialog.PartivipantControlDialog;
import com.fenratia.galmevel.video.widget.dialog.SecondSureDialog;
import com.fenratia.galmevel.video.widget.dialog.StreamInfosPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.TVStreamInfosPopupWindow;

import java.io.Serializable;
import java.util.List;
import java.util.Observer;

import org.fenratia.pub.PubErrorUtil;
import org.fenratia.galmevel.entry.SRError;

/**
 * Meeting screen; receives presenter callbacks through IVideoView and drives most UI work by
 * posting numbered messages to mHandler.
 */
public class SRVideoActivity extends BaseActivity implements IVideoView, Observer, MyOrientationDetector.onOrientationChanged,
        RequestPermissionsUtil.PermissionsListener {

    private SRLog log;
    String confId; //会议id
    SecondSureDialog secondSureDialog;//二次确认弹窗
    private RelativeLayout reconnect_layout;

    private boolean isEndOrLeave;
    private int reconnectTryNum;//重连次数
    private FrameLayout footLayout;
    private ParticipantListView participantListView;//与会者列表弹窗
    private StreamInfosPopupWindow streamInfoPopupWindow;//统计信息弹窗
    private PartivipantControlDialog partivipantControlView;//与会者操作弹窗:设为主持人、移除会议
    private ChangeNameDialog changeNameDialog;//改名弹窗
    private TVStreamInfosPopupWindow tvStreamInfosPopupWindow;
    private InviteMcuDialog mcuDialog;

    private boolean isWillDestory;

    private Handler mHandler;
    IVideoSceneMgrPrestener videoSceneMgrPrestener;
    IMeetControlPrestener meetControlPrestener;
    ISharePicPrestener sharePicPrestener;
    ICameraPrestener cameraPrestener;
    IMeetVideoPrestener meetVideoPrestener;



    @Override
    public void onMeetingError(AppError error) {
        if (reconnect_layout.getVisibility() == View.VISIBLE) {
            log.E("onMeetingError....重连会议，入会失败....reconnectTryNum=" + reconnectTryNum);
            writeToFile("onMeetingError....重连会议，入会失败....reconnectTryNum=" + reconnectTryNum);
            // While the reconnect layout is visible, a failed join counts as one reconnect
            // attempt. Up to Configure.reconnectNum attempts post 178 at once and retry with 101
            // after Configure.reconnectTime, then return without any error message. Once the limit
            // is reached, the normal error path below runs. The counter is not reset here.
            if (reconnectTryNum < Configure.reconnectNum) {
                reconnectTryNum++;
                mHandler.sendEmptyMessage(178);
                mHandler.sendEmptyMessageDelayed(101, Configure.reconnectTime);
                return;
            }

        }
        // Default text, kept when error is null, when the platform type matches no case, or for
        // types 107 and 10000.
        String message = getResources().getString(R.string.sr_join_meet_failer);
        if (error != null) {
            log.E("----------eMeetingError----onMeetingError.....getErrCode:" + error.getErrCode() + "   getCode:" + error.getCode() + "  getErrReason:" + error.getErrReason()
                    + "   getErrDetail:" + error.getErrDetail() + "  getPlatformType:" + error.getPlatformType());
            writeToFile("--------------onMeetingError...getErrCode:" + error.getErrCode() + "   getCode:" + error.getCode() + "  getErrReason:" + error.getErrReason()
                    + "   getErrDetail:" + error.getErrDetail() + "  getPlatformType:" + error.getPlatformType());
            // Types 1, 100, 107 and 10000 set isEndOrLeave; any other type leaves it as it was.
            // All paths still reach showErrorAndLeave.
            switch (error.getPlatformType()) {
                case 1:
                    if (!CommonUtils.isEmpty(error.getErrReason())) {
                        message = PubErrorUtil.onError(SRVideoActivity.this, error.getErrReason());
                    } else {
                        message = PubErrorUtil.onError(SRVideoActivity.this, error.getErrCode(), error.getPlatformType());
                    }
                    isEndOrLeave = true;
                    break;
                case 100:
                    // An errCode of 0 means the text comes from getCode(); otherwise it comes from
                    // errCode and platform type.
                    message = (error.getErrCode() == 0) ? MessageUtil.getInstance(this).getJoinMeetMessage(error.getCode())
                            : PubErrorUtil.onError(SRVideoActivity.this, error.getErrCode(), error.getPlatformType());
                    isEndOrLeave = true;
                    break;
                case 107:
                    isEndOrLeave = true;
                    break;
                case 10000:
                    isEndOrLeave = true;
                    break;
                default:
                    break;
            }
        }
        // Shows the message and posts 140 after one second, but only if no leave is already
        // scheduled.
        showErrorAndLeave(message, 140);
    }


    @Override
    public void termList(List<MemberInfo> termlist) {
        // Posted before the list is read, so 103 fires even when termlist is null.
        mHandler.sendEmptyMessage(103);
        try {
            for (MemberInfo m : termlist) {
                log.E("参会人列表----------getTermid:" + m.getTermid() + "  userpyte=" + m.getUsertype() + " getTername:" + m.getTername() + " isIscamera_on: " + m.isIscamera_on() + " isIsmuted:" + m.isIsmuted()
                        + "  isIshandup:" + m.isIshandup() + "  getSuid:" + m.getSuid() + " currentTermId:" + meetVideoPrestener.getCurrentTermId() + " duoTermId:" + meetVideoPrestener.getDuoTermId() +
                        "  当前confId:" + confId);
                writeToFile("********参会人列表......getTermid- " + m.getTermid() + " getTername:" + m.getTername() + " isIscamera_on: " + m.isIscamera_on() + " isIsmuted:" + m.isIsmuted()
                        + "  isIshandup:" + m.isIshandup() + " currentTermId:" + meetVideoPrestener.getCurrentTermId() + " duoTermId:" + meetVideoPrestener.getDuoTermId() +
                        "  当前confId:" + confId + " ***********");
            }

            // Mute state is applied before 170/107 and the scene rebuild. 159 follows 200 ms after
            // the scene is set.
            setTermMuteAudioState();

            mHandler.sendEmptyMessage(170);
            mHandler.sendEmptyMessage(107);

            videoSceneMgrPrestener.setVideoSence(SRVideoActivity.this, termlist);
            mHandler.sendEmptyMessageDelayed(159, 200);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only shows a toast; unlike showErrorAndLeave it never schedules a leave or touches
     * isWillDestory.
     */
    private void showJoinAndLeave(String msg, boolean isShowToast) {
        if (isShowToast) {
            showToastMsgToTop(msg);//弹框显示
        }
    }

    /**
     * First call wins: isWillDestory is only ever set to true, so later calls from either overload
     * neither show a message nor schedule a second leave. This overload leaves through 108.
     */
    private void showErrorAndLeave(String msg, boolean isShowToast) {
        if (!isWillDestory) {
            if (isShowToast) {
                showMsg(msg);//弹框显示
            }
            log.E("收到主持人结束会议的回调.....退出会议....");
            writeToFile("收到主持人结束会议的回调.....退出会议....");
            mHandler.sendEmptyMessageDelayed(108, 1000);
            isWillDestory = true;
        }
    }

    /**
     * Same guard as above, but the caller chooses the delayed message.
     */
    private void showErrorAndLeave(String msg, int what) {
        if (!isWillDestory) {
            showMsg(msg);//弹框显示
            mHandler.sendEmptyMessageDelayed(what, 1000);
            isWillDestory = true;
        }
    }


    @Override
    public void openOrCloseCamera(boolean isOpen, int termId) {
        try {
            // Ignored unless getMeetingState() is 1 and the meeting is not audio-only.
            if (meetVideoPrestener.getMeetingState() == 1 && !meetVideoPrestener.isAudioMeet()) {
                // A termId of 0 is treated as the local terminal, the same as the current term id.
                if (termId == 0 || (termId != 0 && termId == meetVideoPrestener.getCurrentTermId())) {//本端
                    if (isOpen) {//开启视频
                        log.E("openOrCloseCamera.....1111111.........isCameraFail:" + cameraPrestener.isCameraFail() + " isMeetCameraOn:" + meetVideoPrestener.isMeetCameraOn());
                        // A local open is only honoured when the camera has not failed and the
                        // meeting camera is on; otherwise it becomes a close.
                        if (!cameraPrestener.isCameraFail() && meetVideoPrestener.isMeetCameraOn()) {
                            videoSceneMgrPrestener.openOrCloseCamera(isOpen, termId);
                        } else {
                            videoSceneMgrPrestener.openOrCloseCamera(false, termId);
                        }
                    } else {//关闭视频
                        videoSceneMgrPrestener.openOrCloseCamera(false, termId);
                    }
                } else {
                    // Remote terminals are passed through unchanged.
                    videoSceneMgrPrestener.openOrCloseCamera(isOpen, termId);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remoteMic(final MemberInfo memberInfo) {
        // Dropped while the scene presenter is null.
        if (videoSceneMgrPrestener != null) {
            videoSceneMgrPrestener.remoteMic(memberInfo);
        }
    }

    @Override
    public void openImagesBucket() {
        try {
            // Clears the previous selection so the album starts empty; any exception means the
            // album simply does not open.
            sharePicPrestener.clearSelectPhoto();
            Intent intent = new Intent(this, AlbumPhotoListActivity.class);
            intent.putExtra(Configure.ALBUM, (Serializable) sharePicPrestener.getImagesBucketList());
            startActivityForResult(intent, Configure.REQUESTCODE_ALBUM);
            this.overridePendingTransition(R.anim.activity_in, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showParticipantList() {
        try {
            // Only one list at a time. Each new list snapshots members, force-mute state, lock id
            // and apply count, so it shows state as of opening.
            if (participantListView != null && participantListView.isShowing()) {
                return;
            }

            int currnetApplyCount = meetVideoPrestener.getCurrnetApplyCount(meetControlPrestener.isForceMute());
            participantListView = new ParticipantListView(this, meetVideoPrestener.getAllParticipantList(), meetVideoPrestener.getCurrentmMemberInfo(), meetControlPrestener.isForceMute(), meetVideoPrestener.getLockId(), currnetApplyCount);
            participantListView.showPopupWindow(footLayout);
            participantListView.setClicklistener(new ParticipantListView.ClickListenerInterface() {
                @Override
                public void onCancel() {
                    participantListView.dismiss();
                }

                @Override
                public void unAllMute() {
                    // The view is updated before the request. Under force mute the local flag is
                    // cleared and force mute is lifted; otherwise a plain unmute-all is sent.
                    updateParticipantListView(false);
                    if (meetControlPrestener.isForceMute()) {
                        meetControlPrestener.setForceMute(false);
                        meetControlPrestener.allMuteOrUnForceMute(false);
                    } else {
                        meetControlPrestener.allMuteOrUnAllMute(false);
                    }
                }

                @Override
                public void allMute() {
                    meetControlPrestener.allMuteOrUnAllMute(true);
                }

                @Override
                public void showControlView(MemberInfo memberInfo, boolean isPrestener) {
                    showParticipant(memberInfo, isPrestener);
                }

                @Override
                public void forceMute(boolean isForce) {
                    int state = meetControlPrestener.allMuteOrUnForceMute(isForce);
                    writeToFile("SRVideoActivity......主持人强制静音......isForce:" + isForce + "   state:" + state);
                    // Hands are put down only when force mute is lifted and the call returns 0.
                    // The view then reflects the presenter's flag, not isForce.
                    if (state == 0 && !isForce) {
                        meetControlPrestener.putAllHandDown();
                    }
                    updateParticipantListView(meetControlPrestener.isForceMute());
                }

                @Override
                public void invite() {
                    ThirdInviteActivity();//调转其他入会方式
                }

                @Override
                public void onCancelApply() {
                    meetControlPrestener.putAllHandDown();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private void showStreamInfos() {
        try {
            // Box devices use the TV window with terminal info; others use the plain window.
            // Either returns early if already showing.
            if (TvToolsUtil.isBox()) {
                if ((tvStreamInfosPopupWindow != null) && tvStreamInfosPopupWindow.isShowing()) {
                    return;
                }
                tvStreamInfosPopupWindow = new TVStreamInfosPopupWindow(this);
                tvStreamInfosPopupWindow.setTerminalInfo(meetVideoPrestener.getMemberInfo(meetVideoPrestener.getCurrentTermId()), meetVideoPrestener.getDoMain());
                tvStreamInfosPopupWindow.showPopupWindow(footLayout);
                tvStreamInfosPopupWindow.setClicklistener(new TVStreamInfosPopupWindow.ClickListenerInterface() {
                    @Override
                    public void onCancel() {
                        // When stats are enabled, send and receive stats are requested with 0
                        // before the window closes.
                        if (Configure.isStreamInfo) {//隐藏统计信息
                            log.E("SRVideoActivity......关闭统计信息");
                            meetControlPrestener.getSendStreamInfo(0);
                            meetControlPrestener.getRecvStreamInfo(0);
                        }
                        tvStreamCloseDialog();
                    }
                });
            } else {
                if ((streamInfoPopupWindow != null) && streamInfoPopupWindow.isShowing()) {
                    return;
                }
                streamInfoPopupWindow = new StreamInfosPopupWindow(this);
                streamInfoPopupWindow.showPopupWindow(footLayout);
                streamInfoPopupWindow.setClicklistener(new StreamInfosPopupWindow.ClickListenerInterface() {
                    @Override
                    public void onCancel() {
                        if (Configure.isStreamInfo) {//隐藏统计信息
                            meetControlPrestener.getSendStreamInfo(0);
                            meetControlPrestener.getRecvStreamInfo(0);
                        }
                        streamCloseDialog();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示与会者操作弹窗
    private void showParticipant(final MemberInfo mm, final boolean isPrestener) {
        // A null member or an open control dialog means nothing is shown.
        if (mm == null) {
            return;
        }
        try {
            int master_control = meetVideoPrestener.getLockId();
            if (partivipantControlView != null && partivipantControlView.isShowing()) {
                return;
            }
            List<MemberInfo> mem = meetVideoPrestener.getMemberInfoList();
            // Member count is 0 for a null or empty list.
            int numbers = ((mem == null) || mem.size() <= 0) ? 0 : mem.size();
            final String[] controlNames = getPritipantControl(mm, isPrestener);
            // No control names means nothing to offer; any open dialog is closed instead.
            if (controlNames == null) {
                closeDialog();
                return;
            }
            partivipantControlView = new PartivipantControlDialog(this, R.style.sr_custom_dialog, controlNames, mm, master_control, numbers,
                    meetControlPrestener.isForceMute(), meetVideoPrestener.getMasterId(), meetVideoPrestener.getCurrentTermId());
            if (partivipantControlView != null && !partivipantControlView.isShowing()) {
                partivipantControlView.show();
            }
            partivipantControlView.setOnClicklistener(new PartivipantControlDialog.onClickListenerInterface() {
                @Override
                public void onClickItem(final String contromName, final MemberInfo memberInfo) {
                    // Invite on device type 1 opens an MCU dialog first, and the entered address
                    // is passed to meetControl. Other items pass an empty string.
                    if (contromName.equals("invite") && memberInfo.getDeviceType() == 1) {
                        //邀请MCU
                        closeMcuDialog();
                        mcuDialog = new InviteMcuDialog(SRVideoActivity.this, R.style.sr_custom_dialog);
                        mcuDialog.setWindowType();
                        mcuDialog.show();
                        mcuDialog.setClicklistener(new InviteMcuDialog.ClickListenerInterface() {
                            @Override
                            public void InviteMcu(String mcu) {
                                meetControlPrestener.meetControl(SRVideoActivity.this, contromName, memberInfo, isPrestener, mcu);
                                closeMcuDialog();
                            }

                            @Override
                            public void onCancel() {
                                closeMcuDialog();
                            }
                        });

                    } else {
                        switch (contromName) {
                            case "cancel":
                                closeDialog();
                                break;
                            // Removing a member and setting the presenter need a second
                            // confirmation. Every other item, except cancel, runs at once.
                            case "kick_out":
                                showSureDialog(contromName, memberInfo, isPrestener);
                                break;
                            case "set_prestener":
                                showSureDialog(contromName, memberInfo, isPrestener);
                                break;
                            default:
                                meetControlPrestener.meetControl(SRVideoActivity.this, contromName, memberInfo, isPrestener, "");
                                break;
                        }
                    }
                    // The control dialog closes after any item, even when an MCU or confirmation
                    // dialog has just opened.
                    closeDialog();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void showSureDialog(final String contromName, final MemberInfo memberInfo, final boolean isPrestener) {
        // Closes any earlier confirmation so only one exists. Names other than the two cases get
        // empty text.
        sureCloseDialog();
        String text = "";
        switch (contromName) {
            case "kick_out":
                text = getResources().getString(R.string.sr_sure_remove_out) + memberInfo.getTername() + "?";
                break;
            case "set_prestener":
                text = getResources().getString(R.string.sr_second_sure_set_presenter) + memberInfo.getTername() + "?";
                break;
        }
        try {
            secondSureDialog = new SecondSureDialog(this, R.style.sr_custom_dialog, text, "");
            secondSureDialog.setWindowType();
            secondSureDialog.show();
            secondSureDialog.setClicklistener(new SecondSureDialog.ClickListenerInterface() {
                @Override
                public void onSure() {
                    // The action runs only on confirm; cancel and dismiss just close.
                    meetControlPrestener.meetControl(SRVideoActivity.this, contromName, memberInfo, isPrestener, "");
                    sureCloseDialog();
                }

                @Override
                public void onCancel() {
                    sureCloseDialog();
                }

                @Override
                public void onDismiss() {
                    sureCloseDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //显示改名弹窗
    private void showChangeDialog(final MemberInfo memberInfo) {
        // A null member shows nothing; any previous rename dialog is closed first.
        if (memberInfo == null) {
            return;
        }
        try {
            closeChangeNameDialog();
            changeNameDialog = new ChangeNameDialog(this, R.style.sr_custom_dialog, memberInfo);
            changeNameDialog.show();
            changeNameDialog.setClicklistener(new ChangeNameDialog.ClickListenerInterface() {
                @Override
                public void onCancel() {
                    closeChangeNameDialog();
                }

                @Override
                public void onComplete(String newName) {
                    meetControlPrestener.changeName(newName, memberInfo.getTermid());
                    closeChangeNameDialog();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRspSendDualVideoFailerCallBack(SRError error) {
        // Pending 104 is removed before 105 and 155 are posted. The toast uses the error's brief
        // reason, or a generic reason when error is null.
        mHandler.removeMessages(104);
        mHandler.sendEmptyMessage(105);
        mHandler.sendEmptyMessage(155);
        writeToFile("SRVideoActivity...您的共享请求被拒绝...");
        log.E("SRVideoActivity...您的共享请求被拒绝...");
        String fail_reason = getResources().getString(R.string.sr_fail_reason);
        String message = (error != null) ? PubErrorUtil.onError(SRVideoActivity.this, error.getBrief_reason()) : fail_reason;
        ToastCommomShow(message);
    }

    @Override
    public void sendDataStreamRGB(int width, int height, int bufsize, int[] buf) {
        // Frames are dropped while the video presenter is null.
        if (meetVideoPrestener != null) {
            meetVideoPrestener.sendDataStreamRGB(width, height, bufsize, buf);
        }
    }

    @Override
    public void OnRecvDualVideoCloseCallBack(int termId) {
        writeToFile("-------其他终端关闭共享了-------OnRecvDualVideoCloseCallBack..termid:" + termId);
        log.E("其他终端关闭共享了....termid:" + termId);
        try {
            videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, false, termId, true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnRecvDualVideoOpenCallBack(int termId) {
        // Share dialogs close even when the handler is null. The term id is passed as the message
        // object to 168 after 60 ms.
        closeTVShareDialog();
        closeShareDialog();

        if (mHandler != null) {
            writeToFile("--start----其他终端开启共享了----OnRecvDualVideoOpenCallBack----termid:" + termId);
            log.E("--start----其他终端开启共享了----OnRecvDualVideoOpenCallBack----termid:" + termId);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(168, termId), 60);
        }
    }

}
