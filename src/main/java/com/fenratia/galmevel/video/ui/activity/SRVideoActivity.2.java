package com.fenratia.galmevel.video.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.ViewEvent;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.listener.onTouchEventListener;
import com.fenratia.galmevel.video.model.entry.BufData;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoPlugManage;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.prestener.ILabelPrestener;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.prestener.impl.LabelPrestenerImpl;
import com.fenratia.galmevel.video.prestener.impl.MeetControlPrestenerImpl;
import com.fenratia.galmevel.video.prestener.impl.MeetVideoPrestenerImpl;
import com.fenratia.galmevel.video.prestener.impl.SharePicPrestenerImpl;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.MoreSetupPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.ParticipantListView;
import com.fenratia.galmevel.video.widget.dialog.PartivipantControlDialog;
import com.fenratia.galmevel.video.widget.dialog.SDKTestDialog;
import com.fenratia.galmevel.video.widget.dialog.SecondSureDialog;
import com.fenratia.galmevel.video.widget.dialog.ToastCommom;
import com.fenratia.galmevel.video.widget.dialog.ToastDialog;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import com.fenratia.galmevel.video.widget.view.VideoControlScene;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;
import org.fenratia.pub.PubLogUtil;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.NetWorkStatus;
import org.fenratia.galmevel.jni.JniNative;
import org.fenratia.galmevel.sdk.GalmeVel;

public class SRVideoActivity extends BaseActivity implements IVideoView,
		Observer, MyOrientationDetector.onOrientationChanged,
		RequestPermissionsUtil.PermissionsListener {
	private final String TAG = SRVideoActivity.class.getName();
	/**
	 * Message codes handled by mHandler. They are constant variables, so they can serve as case
	 * labels, and two codes with the same value would fail to compile.
	 */
	private final int UPDATE_HIDE_VIEW = 100;
	private final int START_OR_JOIN_MEETING = 101;
	private final int UPDATE_SHOW_VIEW = 103;
	private final int LOADING_PROGRESS = 104;
	private final int DISMISS_PROGRESS = 105;
	private final int NO_SHARE_TIPS = 106;
	private final int UPDATE_PRESIDE = 107;
	private final int LEAVE_MEETING_CLEAR_DATA = 108;
	private final int SHOW_MESSAGG = 109;
	private final int EXIT_CONF_CALLBACK = 110;
	private final int WRITE_LOG_TO_FILE = 111;
	private final int ON_BACK_PRESS = 112;
	private final int NET_CONNECT_NOTIF = 113;
	private final int NET_DISCONNRCT_NOTIF = 114;
	private final int ON_MEETING_SUCCESS = 115;
	private final int ONTERM_LIST_REFRESH = 116;
	private final int OPEN_RECONNECTMEET_DAILOG = 118;
	private final int NO_onRspSendDualVideoCallBack = 120;
	private final int STOP_CAMERA = 121;
	private final int LEAVE_MEETING_FINISH = 140;
	private final int HIDE_FOOT_VIEW = 141;
	private final int UPDATE_NET_WORK_STATE = 143;
	private final int MEET_LOADING_SUCCESS = 144;
	private final int UPDATE_STOP_RECORD_TIPS = 146;
	private final int SHOW_TIPS_TO_TOP = 147;
	private final int UPDATE_MEET_STATE_ICON = 150;
	private final int SHOW_HANDUP_MSG = 151;
	private final int TOAST_COMMOM_SHOW_MSG = 152;
	private final int START_SHARE_IMG = 153;
	private final int REQ_APPLY_SHARE = 154;
	private final int REFUSE_SHARE_APPLY = 155;
	private final int SCREEN_CHANGE_LAND = 156;
	private final int SCREEN_CHANGE_PORT = 157;
	private final int UPDATE_MORE_RED_ICON = 158;
	private final int SELECT_REMOTE_VIDEO = 159;
	private final int END_MEETING = 160;
	private final int UPDATE_SETUP_RED_ICON = 161;
	private final int INIT_VIDEO_SENCE = 162;
	private final int ININT_CAMERA = 163;
	private final int SEND_DATA_BUFFER = 164;
	private final int SEND_DATA_BUFFER_BUF = 165;
	private final int UPDATE_LIST_LIST_UI = 166;
	private final int ON_SEVER_ERROR = 167;
	private final int START_OPEN_SHARE = 168;
	private final int ONRENDER_FRAME = 169;
	private final int UPDATE_HANDUP_COUNT = 170;
	private final int CHANGE_BACK_SECOND_PAGE = 171;
	private final int MEET_WAITING_LAOD = 172;
	private final int CLEAR_ALL_MODEL_DATA = 173;
	private final int UPDATE_WAITING_DATA = 174;
	private final int CLOSE_ALL_DIALOG = 175;
	private final int CAMERA_HIDE_VIEW = 176;
	private final int CAMERA_SHOW_VIEW = 177;
	private final int UPDATE_RECONNECT_NUM = 178;
	ISharePicPrestener sharePicPrestener = new SharePicPrestenerImpl(this, this);
	IMeetVideoPrestener meetVideoPrestener = new MeetVideoPrestenerImpl(this);
	IMeetControlPrestener meetControlPrestener = new MeetControlPrestenerImpl();
	ILabelPrestener labelPrestener = new LabelPrestenerImpl();
	IVideoSceneMgrPrestener videoSceneMgrPrestener;
	ICameraPrestener cameraPrestener;
	VideoControlScene mControlVideoScene;

	String confId = "", confPwd = "", nickName = "";
	float density = 0, toy = 0, tox = 0;
	private ImageButton btnMeetNetwork, btnBackSpeaker;
	private TextView load_txt;
	private RelativeLayout reconnect_layout;
	onTouchEventListener doubleClick = null;
	SecondSureDialog secondSureDialog = null;
	private PartivipantControlDialog partivipantControlView;
	private NetWorkStatus netWorkStatus;
	SDKTestDialog dialog = null;
	private int reconnectTryNum = 1;// 自动重连的次数 1
	private boolean isInitCamera = false;// 是否初始化过camera
	private boolean isVisibleShotScreen = false;// 是否显示屏幕快照图标
	private int joinType = 0;
	private boolean isStartObserver = false;
	private MeetingInfo currentMeetInfo = null;// 当前的会议信息
	private SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
	private FrameLayout footLayout;
	private ParticipantListView participantListView;// 参会人列表对话框
	private int currentSenceMode = 1;// 记录当前的模式
	private ScrollLayout mScrollLayout;//会议演示的二级界面
	private MoreSetupPopupWindow moreSetupDialog;
	private boolean isWillDestory = false;// 是否准备销毁
	private boolean isShow = false;
	private boolean isHandle = false;
	private String leaveJoinUrl = "";
	private boolean isStartWait = false;

	private boolean isEndOrLeave = false;// 判断是销毁还是离开会议
	private TextView confNameTv, confIdTv;
	private String token = "";

	/******************************摄像头 *******************************************************/
	private static boolean isCameraCapture;// 是否封装camera数据
	/**
	 * Static, so it is shared by every instance. It sets the camera queue capacity and the pause
	 * in frameRunnable: 1000 / 25 = 40 ms.
	 */
	private static int mfps = 25;
	private int m_OutFramerate = 16;

	private long m_OutFpsBaseTimeMs = 0;
	private long m_OutFpsTimeCounter = 0;

	private int timeout = 15000;
	private boolean isOpenAlbum = false;
	private int currentVolume = 180;
	private boolean isVisibleLockConfIcon = false;// 锁定会议按钮是否显示
	private boolean isVisibleRecordMeetIcon = false;// 录制按钮是否显示
	private boolean isRecordTips = false;//录制中的提示消息是否显示
	private boolean isVisibleLiveMeetIcon = false;// 直播按钮是否显示
	private boolean isVisibleNetWorkIcon = false;// 网络状态按钮是否显示
	private boolean isVisibleApplySpeakIcon = false;// 申请发言按钮是否显示
	BufData bufData = null;
	int renderFps = 50;

	public SRVideoActivity() {
		m_StartTimeMillis = 0;
		isFirstCameraFailer = true;
		// Interval per rendered frame in ms. At renderFps 50 this is 1000 / 50 = 20.
		renderFrameDelta = 1000 / renderFps;
		// The capacity equals renderFps, so the trim in renderRunnable fires exactly when the
		// queue is full (50 frames).
		mRendList = new ArrayBlockingQueue<>(renderFps);
		renderFrameCallback = true;
		renderThread = null;
		cameraPopupWindow = null;
		renderRunnable = new Runnable() {

			@Override
			public void run() {
				// Runs until renderFrameCallback is cleared. Only a NullPointerException is
				// caught, so the loop survives it, while any other exception ends the thread.
				while (renderFrameCallback) {
					try {
						if (mRendList.size() > 0) {

							// A frame is sent only when the queue is non-empty. An empty queue
							// just sleeps for 10 ms and checks again.
							sendVideoFrame();

							// 积压过多时只保留队首一帧
							if (mRendList.size() >= renderFps) {
								// After clear() the queue is empty, so offering the polled head
								// always has room. Only the oldest frame survives, and the newer
								// ones are dropped.
								Object[] buff = mRendList.poll();
								mRendList.clear();
								log.E("putRenderCallBack...getQueue..clear了");
								if (buff != null) {
									mRendList.offer(buff);
								}
							}
						}
						try {
							// Pause between polls, so an idle queue is checked about every 10 ms.
							Thread.sleep(10);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} catch (NullPointerException e) {
						log.E("putRenderCallBack...getQueue..出错了");
						e.printStackTrace();
					}
				}
			}
		};
		rendData = null;

		/***************************** 定时器调用netstatus **********************************************/
		runnable = new Runnable() {

			@Override
			public void run() {
				try {
					// The network status is polled only while the meeting state is 1. In any other
					// state the button is hidden and the runnable is not posted again, so polling
					// stops.
					if (meetVideoPrestener.getMeetingState() == 1) {
						netWorkStatus = null;
						netWorkStatus = meetVideoPrestener.getNetWorkState();

						// Scene mode 3 always hides the network button, here and in
						// UPDATE_NET_WORK_STATE.
						if(currentSenceMode == 3){
							if(btnMeetNetwork.getVisibility() != View.GONE)
								btnMeetNetwork.setVisibility(View.GONE);
						}else{
							if(btnMeetNetwork.getVisibility() != View.VISIBLE)
								btnMeetNetwork.setVisibility(View.VISIBLE);
						}
						// NONE and POOR share the same drawable. Any upload status outside the
						// listed values leaves the previous drawable in place.
						if (netWorkStatus.getNetwork_upload_status() == Configure.SREngineNetworkStatus.SR_NETWORK_STATUS_NONE
								|| netWorkStatus.getNetwork_upload_status() == Configure.SREngineNetworkStatus.SR_NETWORK_STATUS_POOR) {
							btnMeetNetwork
									.setBackgroundResource(R.drawable.start_net_poor);
						} else if (netWorkStatus.getNetwork_upload_status() == Configure.SREngineNetworkStatus.SR_NETWORK_STATUS_GENERAL) {
							btnMeetNetwork
									.setBackgroundResource(R.drawable.start_net_general);
						} else if (netWorkStatus.getNetwork_upload_status() == Configure.SREngineNetworkStatus.SR_NETWORK_STATUS_GOOD) {
							btnMeetNetwork
									.setBackgroundResource(R.drawable.start_net_good);
						}

						// Reposts itself every 1000 ms. An exception before this line (for example
						// a null netWorkStatus) also ends the polling, because the catch does not
						// repost.
						mHandler.postDelayed(this, 1000);
					} else {
						if(btnMeetNetwork.getVisibility() != View.GONE)
							btnMeetNetwork.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		// The no-argument Handler binds to the Looper of the thread running this constructor, so
		// every case below runs on that thread, one message at a time.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					// Every exception is caught and printed, so a failing case skips the rest of
					// that case but leaves the handler working.
					switch (msg.what) {

					case NET_CONNECT_NOTIF:
						if (mControlVideoScene != null) {
							mControlVideoScene.disvisableNetNotiy();
						}
						break;
					case NET_DISCONNRCT_NOTIF:
						break;
					case START_OR_JOIN_MEETING:
						if (meetVideoPrestener != null) {
							log.E("SRVideoActivity"
									+ "....准备入会...." + "confId:" + confId
									+ "    nickName:" + nickName);
							meetVideoPrestener.setToken(token);
							// joinType 3 starts a video meeting, 2 joins one and 4 starts an audio
							// meeting. Any other value sends nothing.
							if (joinType == 3) {//开启视频会议
								writeToFile("开始视频会议...." + "confId:"
										+ confId + "    nickName:" + nickName);
								meetVideoPrestener.startMeeting(nickName, confId,
										confPwd);
							} else if (joinType == 2) {//加入会议
								writeToFile("加入会议...." + "confId:"
										+ confId + "    nickName:" + nickName);

								meetVideoPrestener.joinMeeting(confId, confPwd,
										nickName);
							} else if (joinType == 4) {
								writeToFile("开始音频会议...." + "confId:"
										+ confId + "    nickName:" + nickName);

								meetVideoPrestener.startAudioMeeting(nickName,
										confId, confPwd);

							}
						}

						break;
					case ON_MEETING_SUCCESS:

						// confId is replaced by the value from the presenter, so later logs and
						// INIT_VIDEO_SENCE use it.
						confId = meetVideoPrestener.getConfId();
						log.E("SRVideoActivity"
								+ "....会议启动成功....当前confId:" + confId);
						writeToFile("--------------会议启动成功...获取参会人列表...confId:"
								+ confId);
						NetBean netBean = getNetType();
						if (netBean != null) {
							JniNative.SRSetUsrNotify(netBean.getNetType());
						}
						meetVideoPrestener.getConfInfoSates(true);
						meetVideoPrestener.requestTermList();

						// 启动视频渲染线程
						renderFrameCallback = true;
						// Each success message starts a new render thread. renderFrameCallback is
						// set first, because a false value would make the loop exit at once.
						renderThread = new Thread(renderRunnable);
						renderThread.start();
						break;

					case ONTERM_LIST_REFRESH:
						int mNum = 0;
						List<MemberInfo> memberInfoList = meetVideoPrestener
								.getMemberInfoList();
						if (memberInfoList != null) {
							mNum = memberInfoList.size();
							writeToFile("刷新参会人列表......memberInfoList:" + mNum);
						}
						updatePresient();
						if (videoSceneMgrPrestener != null) {
							videoSceneMgrPrestener
									.updateLargeVideoView(memberInfoList);
						}
						updateLargeNameLayout();
						// mNum gains one for the special-channel member only on this branch. It is
						// the count later passed to the control dialog.
						if (participantListView != null) {
							MemberInfo mSpecalInfo = meetVideoPrestener
									.getSpecialTypeMemberInfo();// 获取专用通道用户
							if (mSpecalInfo != null) {
								mNum = mNum + 1;
							}
							int count = meetVideoPrestener
									.getCurrnetApplyCount(meetControlPrestener
											.isForceMute());
							participantListView.updateParticipantList(
									meetVideoPrestener.getAllParticipantList(),
									meetVideoPrestener.getLockId(),
									meetVideoPrestener.getCurrentmMemberInfo(),
									count);
						} else {
							// Without a list view the member list is only sorted, with master,
							// lock and current terminal ids.
							meetVideoPrestener
									.listSort(meetVideoPrestener
											.getMemberInfoList(),
											meetVideoPrestener.getMasterId(),
											meetVideoPrestener.getLockId(),
											meetVideoPrestener.getCurrentTermId());
						}

						if (partivipantControlView != null) {
							MemberInfo info = partivipantControlView
									.getMemberInfo();
							if (info != null) {
								info = meetVideoPrestener.getMemberInfoBySuid(info
										.getSuid());
							}
							// If the member shown in the control dialog is no longer found by
							// suid, the dialog is left as it is and the handler returns.
							if (info == null) {
								return;
							}
							String[] participantInfo = getPritipantControl(info,
									getCurrentPreside());
							if (participantInfo != null) {
								partivipantControlView.updateParticipantControl(
										info, participantInfo,
										meetVideoPrestener.getLockId(), mNum,
										meetControlPrestener.isForceMute(),
										meetVideoPrestener.getMasterId(),
										meetVideoPrestener.getCurrentTermId());
							} else {
								closeDialog();
							}
						}

						break;
					case UPDATE_SHOW_VIEW:
						// The control views are not shown while the camera popup is on screen.
						if (cameraPopupWindow != null) {
							if (cameraPopupWindow.isShowing()) {
								log.E("camera..dialog显示中");
								return;
							}
						}
						Visibility();
						break;
					case UPDATE_HIDE_VIEW:
						disVisibility();
						break;
					case NO_SHARE_TIPS:
						ToastCommomShow(getResources().getString(
								R.string.sr_no_select_pic));
						break;
					case LOADING_PROGRESS:
						LoadmediumDialog(true);
						break;
					case DISMISS_PROGRESS:
						LoadmediumDialog(false);
						break;
					case STOP_CAMERA:
						clearDataCapture();
						if (cameraPrestener != null) {
							cameraPrestener.stopCapture();
						}
						break;

					case NO_onRspSendDualVideoCallBack:
						log.E("NO_onRspSendDualVideoCallBack"
								+ "...共享超时了");
						ToastCommomShow(getResources().getString(
								R.string.sr_share_failer));
						// After a share timeout, scrolling is turned off before the share data is
						// cleared.
						mScrollLayout.setOnScroll(false);
						sharePicPrestener.clearShareData();

						break;
					case REQ_APPLY_SHARE:
						String name = (String) msg.obj;
						openResponseShareDialog(name);
						break;
					case UPDATE_PRESIDE:
						updatePresient();
						break;
					case LEAVE_MEETING_CLEAR_DATA:
						if (isShow) ToastDialog.handleHide();
						// Differs from EXIT_CONF_CALLBACK and LEAVE_MEETING_FINISH only in the
						// second argument, false here.
						EndOrLeaveMeetingClearData(false, false, "正常退出");
						break;
					case SHOW_MESSAGG:
						String showMsg = (String) msg.obj;
						log.E("SRVideoActivity.....SHOW_MESSAGG: " + showMsg);
						Toast.makeText(SRVideoActivity.this, showMsg,
								Toast.LENGTH_SHORT).show();
						break;
					case EXIT_CONF_CALLBACK:
						if (isShow) ToastDialog.handleHide();
						EndOrLeaveMeetingClearData(false, true, "正常退出");
						break;
					case LEAVE_MEETING_FINISH:
						if (isShow) ToastDialog.handleHide();
						EndOrLeaveMeetingClearData(false, true, "正常退出");
						break;
					case WRITE_LOG_TO_FILE:
						String logText = (String) msg.obj;
						PubLogUtil.writeToFile(TAG, logText);
						break;
					case CAMERA_HIDE_VIEW:
						disVisibility();
						isVisibleLeftLayout(false);
						break;

					case CAMERA_SHOW_VIEW:
						Visibility();
						isVisibleLeftLayout(true);
						break;

					case HIDE_FOOT_VIEW:
						isVisibileControlLayout(footLayout, false);

						break;
					case ON_BACK_PRESS:
						log.E("结束或离开会议......isOpenMessage:" + VideoPlugManage.getManager().isOpenMessage);
						// With dialogs enabled, the user confirms first. Meeting state 7 gets its
						// own waiting dialog, a preside user ends the meeting and anyone else
						// leaves it. Without dialogs the same choice is made at once.
						if (VideoPlugManage.getManager().isOpenDialog) {
							if (meetVideoPrestener.getMeetingState() == 7) {
								leaveMeetingWaitingDialog();
								return;
							}
							if (getCurrentPreside()) {// 结束会议
								endMeetingDialog();
							} else {// 离开会议
								LeaveConfirmDialog();
							}
							return;
						}

						if (getCurrentPreside()) {// 结束会议
							EndOrLeaveMeetingClearData(true, false, "正常退出");
						} else {// 离开会议
							mHandler.sendEmptyMessage(LEAVE_MEETING_CLEAR_DATA);
						}
						break;
					case ONRENDER_FRAME:
						// Expected layout of nine elements: Integer at 0 to 2, byte[] at 3 to 5
						// and Integer at 6 to 8. A different layout throws inside the cast and is
						// swallowed by the catch.
						rendData = (Object[]) msg.obj;
						if (videoSceneMgrPrestener != null) {
							videoSceneMgrPrestener.onRenderCallBack(
									(Integer) rendData[0],
									(Integer) rendData[1],
									(Integer) rendData[2],
									(byte[]) rendData[3],
									(byte[]) rendData[4],
									(byte[]) rendData[5],
									(Integer) rendData[6],
									(Integer) rendData[7],
									(Integer) rendData[8]);
						}
						// The reference is dropped so the frame buffers are not held after
						// rendering.
						rendData = null;
						break;
					case UPDATE_STOP_RECORD_TIPS:
						ToastDialog.showToPosition(SRVideoActivity.this, getResources().getString(
								R.string.sr_stop_recording_tips),
								msg.arg1, msg.arg2);
						break;
					case SHOW_TIPS_TO_TOP:
						ToastCommom.getInstance().ToastShowTop(SRVideoActivity.this,
								(ViewGroup) findViewById(R.id.toastLayout), (String) msg.obj);
						break;

					case UPDATE_MEET_STATE_ICON:
						ImageButton btntIconBtn = (ImageButton) msg.obj;
						if (btntIconBtn == null)
							return;
						int visionType = msg.arg1;
						// Scene mode 3 hides the icon whatever arg1 says.
						if (currentSenceMode == 3) {
							btntIconBtn.setVisibility(View.GONE);
							return;
						}
						// arg1 0 hides and 1 shows. Any other value leaves the visibility
						// unchanged.
						switch (visionType) {
						case 0:
							btntIconBtn.setVisibility(View.GONE);
							break;
						case 1:
							btntIconBtn.setVisibility(View.VISIBLE);
							break;
						}
						break;
					case SHOW_HANDUP_MSG:
						String meg = (String) msg.obj;
						ToastDialog.showToTop(SRVideoActivity.this, meg, 1000, false);
						break;
					case MEET_WAITING_LAOD:
						updateMeetLoadingView(false);
						break;
					case TOAST_COMMOM_SHOW_MSG:
						String megs = (String) msg.obj;
						ToastDialog.showToGravity(SRVideoActivity.this,
								megs);
						break;
					case START_SHARE_IMG:
						if (!sharePicPrestener.isScreenShare()) {

							log.E("SRVideoActivity...开始图片共享");
							videoSceneMgrPrestener
									.addShareOwnSence(SRVideoActivity.this);
							// 先进行清屏操作
							videoSceneMgrPrestener.closeSelectAll();
							// The screen is cleared by closeSelectAll before the share callback
							// runs.
							sharePicPrestener.onRspSendDualVideoCallBack();
						} else {
							startScreenShare();
						}
						mControlVideoScene.updateShareIcons(true);
						setHeadVisibility();

						break;
					case SCREEN_CHANGE_LAND:

						if (sharePicPrestener != null) {
							sharePicPrestener.onConfigurationChanged(SRVideoActivity.this, true);
						}
						break;
					case SCREEN_CHANGE_PORT:
						if (sharePicPrestener != null) {
							sharePicPrestener.onConfigurationChanged(SRVideoActivity.this, false);
						}

						break;
					case REFUSE_SHARE_APPLY://拒绝共享申请
						if (mControlVideoScene != null) {
							mControlVideoScene.updateShareIcons(false);
						}
						break;
					case SELECT_REMOTE_VIDEO:
						if (videoSceneMgrPrestener != null) {
							videoSceneMgrPrestener.selectModeRemoteVideo();
						}
						break;
					case UPDATE_MORE_RED_ICON:
						// 更新更多图标的红点
						if (mControlVideoScene != null
								&& meetVideoPrestener != null) {
							mControlVideoScene
									.updateBtnMoreIcon(meetVideoPrestener
											.isMoreRedIcon());
						}
						break;
					case END_MEETING:
						String exitReason = (String) msg.obj;
						log.E("SRVideoActivity....EndOrLeaveMeetingClearData...."
								+ "主持人直接离开会议..exitReason=" + exitReason);
						meetVideoPrestener.endMeeting(false, exitReason);
						break;
					case UPDATE_SETUP_RED_ICON:
						if (moreSetupDialog != null && meetVideoPrestener != null) {
							moreSetupDialog
									.updateChatIcon(meetVideoPrestener
											.isChatRedIcon());
						}
						break;
					case INIT_VIDEO_SENCE:
						if (videoSceneMgrPrestener != null) {
							videoSceneMgrPrestener.initVideoSence(SRVideoActivity.this, confId,
									nickName);
						}
						break;
					case ININT_CAMERA:
						startOrInitCamera();
						break;
					case SEND_DATA_BUFFER:
						if (meetVideoPrestener != null) {
							// Buffers are sent only while the meeting state is 1. Frames that
							// arrive in other states are discarded.
							if (meetVideoPrestener.getMeetingState() == 1) {
								if (msg.obj != null) {
									BufData buf = (BufData) msg.obj;
									// This variant passes the byte array length explicitly.
									// SEND_DATA_BUFFER_BUF uses the data-buffer overload, which
									// takes no length.
									meetVideoPrestener
											.sendDataStreamData(
													GalmeVel.SRVideoStreamType.kSRVideoStream
															.getValue(),
													buf.getData(),
													buf.getWidth(),
													buf.getHeight(),
													buf.getRotation(),
													buf.isMirror(),
													buf.getData().length);
								}
							}
						}
						break;
					case SEND_DATA_BUFFER_BUF:
						if (meetVideoPrestener != null) {
							if (meetVideoPrestener.getMeetingState() == 1) {
								if (msg.obj != null) {
									BufData buf = (BufData) msg.obj;
									meetVideoPrestener.sendDataStreamData(
											GalmeVel.SRVideoStreamType.kSRVideoStream
													.getValue(), buf.getDataBuf(),
											buf.getWidth(), buf.getHeight(),
											buf.getRotation(), buf.isMirror());
								}
							}
						}
						break;
					case UPDATE_LIST_LIST_UI:
						boolean isDatchup = (Boolean) msg.obj;
						updateParticipantListView(isDatchup);
						break;

					case ON_SEVER_ERROR:
						int errorCode = msg.arg1;
						String mS = "";
						log.E("前台收到服务器返回错误码...."
								+ "SRSdkJni...errorCode:" + errorCode);
						writeToFile("ON_SEVER_ERROR..................errorCode:"
								+ errorCode);
						// 51 and 102 open the reconnect flow, 52 only refreshes the terminal list
						// and 50 is ignored. Every other code shows the error and leaves.
						if (errorCode == 51 || errorCode == 102) {
							mHandler.sendEmptyMessage(OPEN_RECONNECTMEET_DAILOG);
						} else if (errorCode == 52) {
							if (meetVideoPrestener != null) {// 更新参会人员
								meetVideoPrestener.requestTermList();
							}
							return;
						} else if (errorCode == 50) {
							return;
						} else {
							mS = "服务器错误,错误码:" + errorCode;
							showErrorAndLeave(mS, false);
						}
						break;
					case START_OPEN_SHARE:
						int tid = (Integer) msg.obj;
						writeToFile("START_OPEN_SHARE-------其他终端开启共享了-------OnRecvDualVideoOpenCallBack..termid:"
								+ tid);
						log.E("START_OPEN_SHARE...其他终端开启共享了...."
								+ "termid:" + tid);
						// 更新当前的共享id
						meetVideoPrestener.setDuoTermId(tid);
						// setDuoTermId runs before the scene update, so the scene sees the new
						// sharing terminal.
						videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, true,
								tid, true);
						// In scene mode 4 the control views are shown again after the switch.
						if (currentSenceMode == 4) {
							Visibility();
						}
						break;
					case UPDATE_HANDUP_COUNT:
						updateParticipantHandUpCount();
						break;
					case UPDATE_WAITING_DATA:
						currentMeetInfo = meetVideoPrestener.getCurrentMeetInfo();//获取会议数据
						confNameTv.setText(currentMeetInfo.getConfName());
						confIdTv.setText(getResources().getString(
								R.string.sr_current_confid)+currentMeetInfo.getM_subject());
						break;
					case CLEAR_ALL_MODEL_DATA:
						videoSceneMgrPrestener.clearAllModelData(SRVideoActivity.this,
								(Boolean) msg.obj);
						break;
					case CHANGE_BACK_SECOND_PAGE:
						if (!TvToolsUtil.isBox()) {
							if (currentSenceMode == 2) {
								if (sharePicPrestener.isBeingShare()
										&& sharePicPrestener.isOwnSendShare()) {
									btnBackSpeaker.setVisibility(View.GONE);
								} else {
									// Outside TV boxes in mode 2, when not sending one's own
									// share, the back button shows only from page index 4 onward.
									int curPager = mScrollLayout.getCurScreen();
									if (curPager >= 4) {
										btnBackSpeaker.setVisibility(View.VISIBLE);
									} else {
										btnBackSpeaker.setVisibility(View.GONE);
									}
								}
							} else {
								btnBackSpeaker.setVisibility(View.GONE);
							}
						}
						break;
					case UPDATE_NET_WORK_STATE:
						if (btnMeetNetwork != null) {
							if (currentSenceMode == 3) {
								btnMeetNetwork.setVisibility(View.GONE);
							} else {
								btnMeetNetwork.setVisibility(View.VISIBLE);
							}
						}
						break;
					case MEET_LOADING_SUCCESS:
						log.E("SRVideoActivity....会议启动成功了..getMeetType:"
								+ meetVideoPrestener.isAudioMeet());
						updateMeetLoadingView(true);
						initCamerastartMeeting(!meetVideoPrestener.isAudioMeet());
						break;
					case CLOSE_ALL_DIALOG:
						if (isShow) ToastDialog.handleHide();
						onDestroyDialog();
						ViewEvent.getInstance().finishActivity();
						break;
					case UPDATE_RECONNECT_NUM:
						load_txt.setText(getResources().getString(
								R.string.sr_trying_meet) + "("+reconnectTryNum+"/"+Configure.reconnectNum+")");
						break;
					case OPEN_RECONNECTMEET_DAILOG:
						requestBackFront();
						writeToFile("SRVideoActivity............网络异常，自动连接入会......" + Configure.reconnectNum);
						// A reconnectNum below 1 means the meeting is left directly, and no
						// reconnect UI is shown.
						if (Configure.reconnectNum < 1) {//只需要退出会议，不需要显示正在重连
							log.E("SRVideoActivity......网络异常，不尝试自动重连.....直接退出会议");
							EndOrLeaveMeetingClearData(false, false, "正常退出");
							return;
						}
						// The teardown runs only when the reconnect layout is not yet visible, so
						// repeated error messages do not repeat it.
						if (reconnect_layout.getVisibility() != View.VISIBLE) {//正在重连入会
							writeToFile("SRVideoActivity............网络异常，自动连接入会....UI..");
							setCurrentReconnectState(0);
							hideMeetIcon();
							ViewEvent.getInstance().finishActivity();

							// These messages are queued, so they run only after this case returns.
							// EndOrLeaveMeetingClearData and removeAllModeData below run before
							// the camera stops and the dialogs close.
							mHandler.sendEmptyMessage(STOP_CAMERA);// 关闭摄像头
							mHandler.sendEmptyMessage(CLOSE_ALL_DIALOG);
							// The counter restarts at 1 before the label is queued. For example,
							// with reconnectNum 3 the label ends in "(1/3)".
							reconnectTryNum = 1;
							mHandler.sendEmptyMessage(UPDATE_RECONNECT_NUM);
							EndOrLeaveMeetingClearData(false, false, "正常退出");
							if (videoSceneMgrPrestener != null) {//清除所有数据;
								videoSceneMgrPrestener.removeAllModeData();
							}
						}
						break;
					default:
						break;
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		obj = null;
		queue = null;
		// The capacity is mfps (25), so the trim in frameRunnable fires when the queue is full.
		mFrameList = new ArrayBlockingQueue<>(mfps);

		frameRunnable = new Runnable() {

			@Override
			public void run() {

				// Ends only when the static isCameraCapture is cleared. Being static, that flag
				// also stops loops started by other instances.
				while (isCameraCapture) {
					onPreview();
					// 积压过多时只保留队首一帧
					if (mFrameList != null && mFrameList.size() >= mfps) {
						Object[] buff = mFrameList.poll();
						mFrameList.clear();
						mFrameList.offer(buff);
					}
					try {
						// Paces preview handling at about mfps per second, 40 ms per pass at 25.
						Thread.sleep(1000 / mfps);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

			}
		};
		isOpenCamera = false;
		camerasEntryList = null;
	}
}
