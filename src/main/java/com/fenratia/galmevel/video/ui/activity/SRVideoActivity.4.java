package com.fenratia.galmevel.video.ui.activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoPlugManage;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.ISharePicPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.MoreSetupPopupWindow;
import com.fenratia.galmevel.video.widget.dialog.ShareMeetingPopupWindow;
import com.fenratia.galmevel.video.widget.view.PageControlView;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import com.fenratia.galmevel.video.widget.view.VideoControlScene;
import java.util.Observer;
import java.util.concurrent.BlockingQueue;
import org.fenratia.pub.PubShareUtil;

public class SRVideoActivity extends BaseActivity implements IVideoView, Observer,
        MyOrientationDetector.onOrientationChanged, RequestPermissionsUtil.PermissionsListener {
    private SRLog log;
    private FrameLayout headLayout;
    private FrameLayout footLayout;
    private PageControlView pageControl;
    private ScrollLayout mScrollLayout;
    private RelativeLayout viewo_main_window, meet_loading, reconnect_layout;
    private LinearLayout meet_waiting, meetStateLayout;
    private Button mCancelWait;
    private TextView confNameTv,confIdTv;//会议名，会议号
    private ImageButton btnUnLockConf,btnMeetRecord,btnMeetOnlive,btnMeetNetwork,btnBackSpeaker;
    private TextView btnApplySpeak;//举手
    private MoreSetupPopupWindow moreSetupDialog;//更多设置
    private ShareMeetingPopupWindow shareDialog;//共享会议弹窗
    private TextView load_txt;//底部重连会议
    private int mScreenW, mScreenH, mfootH; //获取屏幕的宽、高、底部高度
    IVideoSceneMgrPrestener videoSceneMgrPrestener;
    IMeetVideoPrestener meetVideoPrestener;
    IMeetControlPrestener meetControlPrestener;
    ISharePicPrestener sharePicPrestener;
    VideoControlScene mControlVideoScene;
    private int currentSenceMode;//当前会议场景
    private int reconnectTryNum;//重连次数
    private String leaveJoinUrl;
    private boolean isStartWait;//是否进入排队
    private boolean isEndOrLeave;//判断本人是否正在离开重连会议
    private int joinType;
    float tox, toy;//点击的坐标

    /**
     * 设置
     *
     * @param x
     * @param y
     */
    private void setControlVisibility(float x, float y) {
        try {
            // While the loading or waiting view is visible, taps are ignored entirely and the
            // stored tap position is left unchanged.
            if (meet_loading != null && meet_loading.getVisibility() == View.VISIBLE) {//loading加载
                return;
            }
            if (meet_waiting != null && meet_waiting.getVisibility() == View.VISIBLE) {//排队界面
                return;
            }
            toy = y;
            tox = x;
            int smallX = videoSceneMgrPrestener.getWidthSmallVideo();
            int smallY = videoSceneMgrPrestener.getHeightSmallVideo();
            int smallTop = videoSceneMgrPrestener.getSmallVideoTop();

            int flymeBottom = getFlymeBottom();
            log.E("setControlVisibility...onKeyDown....." + "x:" + tox + " y:" + toy + " smallX:" + smallX + " smallY:" + smallY + " ..smallTop:" + smallTop);
            // The small video occupies the right edge of the screen. A tap opens switching only
            // when strictly inside it: mScreenW-smallX < x < mScreenW and smallTop < y <
            // smallTop+smallY. For example, with mScreenW 1080, smallX 270, smallTop 100 and
            // smallY 480, a tap at (900, 300) switches and a tap at (800, 300) does not. This test
            // runs first, so the small video reacts whether or not the foot bar is showing.
            if (tox > mScreenW - smallX && tox < mScreenW && toy > smallTop && toy < smallY + smallTop){
                log.E("setControlVisibility..onKeyDown.点击了小视频");
                writeToFile("setControlVisibility..onKeyDown.点击了小视频..进行大小屏切换");
                videoSceneMgrPrestener.changeLarageSmall();// 切换视频
            } else if (footLayout != null && footLayout.getVisibility() != View.VISIBLE) {
                // With the foot bar hidden, an open share or more-setup popup takes priority:
                // message 141 is sent instead of 103.
                if (tox > 0 && tox <= mScreenW && toy <= mScreenH) {
                    if(shareDialog != null && shareDialog.isShowing()){
                        log.E("setControlVisibility.onKeyDown..点击了共享，隐藏foot..0000");
                        mHandler.sendEmptyMessage(141);
                    }else if(moreSetupDialog != null && moreSetupDialog.isShowing()){
                        log.E("setControlVisibility..onKeyDown.点击了更多，隐藏foot..0000");
                        mHandler.sendEmptyMessage(141);
                    }else {
                        log.E("setControlVisibility..onKeyDown.显示foot..");
                        mHandler.sendEmptyMessage(103);
                    }
                }
            } else if (tox > 0 && tox <= mScreenW && toy > mScreenH - flymeBottom - mfootH && toy <= mScreenH - flymeBottom) {
                // Reached only when footLayout is null or visible. The band is
                // mScreenH-flymeBottom-mfootH < y <= mScreenH-flymeBottom. For example, with
                // mScreenH 1920, flymeBottom 0 and mfootH 150, that is y in (1770, 1920]. Taps
                // there keep the bars and only dismiss an open share or more-setup popup.
                log.E("setControlVisibility..onKeyDown.点击了控件");
                if(shareDialog != null && shareDialog.isShowing()){
                    mHandler.sendEmptyMessage(141);
                }else if(moreSetupDialog != null && moreSetupDialog.isShowing()){
                    mHandler.sendEmptyMessage(141);
                }
            } else {
                log.E("setControlVisibility.onKeyDown..隐藏");
                // Any tap outside the small video and outside the foot band, while the foot bar is
                // visible, sends 100.
                mHandler.sendEmptyMessage(100);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏loading显示排队
     */
    @Override
    public void hideLoadingToWaiting() {
        try {
            // Cleared so a later cancel from the reconnect view can call endOrLeave again.
            isEndOrLeave = false;
            requestBackFront();
            // Handler messages from one thread are delivered in the order sent, so 105, 175, 172
            // and 174 run in this sequence.
            mHandler.sendEmptyMessage(105);
            mHandler.sendEmptyMessage(175);
            mHandler.sendEmptyMessage(172);
            mHandler.sendEmptyMessage(174);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新排它id
     *
     * @param exclusiveConfId
     */
    @Override
    public void updateExclusiveConfId(String exclusiveConfId) {
        PubShareUtil.setExclusiveConfId(this, exclusiveConfId);
    }

    /**
     * 排队等待
     */
    private void findWaitView() {
        meet_waiting = (LinearLayout) findViewById(R.id.meet_waiting);
        // The children are looked up inside meet_waiting, so only the copies within the waiting
        // layout are bound.
        confNameTv = (TextView) findViewById(R.id.meet_waiting).findViewById(R.id.confNameTv);
        confIdTv = (TextView) findViewById(R.id.meet_waiting).findViewById(R.id.confIdTv);
        mCancelWait = (Button) findViewById(R.id.meet_waiting).findViewById(R.id.mCancelWait);
        // The cancel button takes focus as soon as the waiting view is bound.
        mCancelWait.requestFocus();
        mCancelWait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (meetVideoPrestener != null) {
                    String userDomain = ThirdApi.getIntance(SRVideoActivity.this).getLoginCompanyID();
                    String confDomain = meetVideoPrestener.getConfCompanyID();
                    log.E("SRVideoActivity....退出呼叫等待....userDomain:" + userDomain + "   confDomain:" + confDomain);
                    meetVideoPrestener.exitMeetWaiting(userDomain, confDomain);
                }
            }
        });
    }

    /**
     * 重新连接
     */
    private void findReconnectView() {
        reconnect_layout = (RelativeLayout) findViewById(R.id.reconnect_meet);
        ImageView load_img = (ImageView) findViewById(R.id.reconnect_load_img);
        load_txt = (TextView) findViewById(R.id.load_txt);
        Button onExit = (Button) findViewById(R.id.onExit);
        setCurrentReconnectState(View.GONE);
        startLoadingAnimation(load_img);//开始加载动画
        onExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    log.E("SRVideoActivity....取消重连....."+"getMeetingState:"+meetVideoPrestener.getMeetingState()+"  isEndOrLeave:"+isEndOrLeave);
                    // endOrLeave is called only in meeting states 1 or 7, and only if a leave is
                    // not already in progress. This keeps the leave from being sent twice after
                    // showJoinMeetError set isEndOrLeave.
                    if ((meetVideoPrestener.getMeetingState() == 1
                            || meetVideoPrestener.getMeetingState() == 7)
                            && !isEndOrLeave) {
                        endOrLeave(false,"正常退出");//退出
                    }
                    // 停止重连
                    mHandler.removeMessages(101);
                    // By this point any delayed 101 retry from showJoinMeetError has been removed,
                    // so no reconnect fires after the page closes.
                    log.E("SRVideoActivity....取消重连...关闭相机..0000");
                    mHandler.sendEmptyMessage(121);
                    // 销毁页面
                    log.E("SRVideoActivity...取消重连...离开会议...."+"关闭界面.."+meetVideoPrestener.getUrlJoinConfWaitConfId());
                    // Precedence: a pending wait conference id wins over the conf-wait flag. Only
                    // when both are absent is the server-list query stopped.
                    if (StringUtil.isEmpty(meetVideoPrestener.getUrlJoinConfWaitConfId()) && !meetVideoPrestener.isStartConfWait()) {
                        leaveJoinUrl = "";
                        isStartWait = false;
                        ThirdApi.getIntance(SRVideoActivity.this).stopServer(SRVideoActivity.this);//停止查询服务器列表
                    } else if (!StringUtil.isEmpty(meetVideoPrestener.getUrlJoinConfWaitConfId())) {
                        leaveJoinUrl = meetVideoPrestener.getUrlJoinConfWaitConfId();
                        isStartWait = false;
                    } else if (meetVideoPrestener.isStartConfWait()) {
                        isStartWait = true;
                        leaveJoinUrl = "";
                    }
                    clear();
                    finish();
                    log.E("SRVideoActivity...取消重连...finish");
                    writeToFile("SRVideoActivity...取消重连...finish");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 初始化焦点、控件
     *
     */
    private void findview() {
        headLayout = (FrameLayout) findViewById(R.id.headLayout);
        footLayout = (FrameLayout) findViewById(R.id.footLayout);
        mScrollLayout = (ScrollLayout) findViewById(R.id.ScrollLayoutTest);
        pageControl = (PageControlView) findViewById(R.id.pageControl);
        viewo_main_window = (RelativeLayout) findViewById(R.id.viewo_main_window);
        // sharePicPrestener must already exist before findview runs.
        sharePicPrestener.setTopWindowView(viewo_main_window);
        meet_loading = (RelativeLayout) findViewById(R.id.meet_loading);
        ImageView load_img = (ImageView) findViewById(R.id.meet_loading).findViewById(R.id.load_img);
        startLoadingAnimation(load_img);//开始加载动画
        btnUnLockConf = (ImageButton) findViewById(R.id.btnUnLockConf);
        btnMeetRecord = (ImageButton) findViewById(R.id.btnMeetRecord);
        btnMeetOnlive = (ImageButton) findViewById(R.id.btnMeetOnlive);
        btnMeetNetwork = (ImageButton) findViewById(R.id.btnMeetNetwork);
        mScrollLayout.setOnScroll(true);
        pageControl.setScroollLayout(mScrollLayout);
        btnApplySpeak = (TextView) findViewById(R.id.btnApplySpeak);
        mHandler.sendEmptyMessage(170);
        btnApplySpeak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showParticipantList();//显示参与人列表
            }
        });

        // On box devices btnBackSpeaker is never bound and stays null, so every other use must
        // check for null.
        if(!TvToolsUtil.isBox()) {
            btnBackSpeaker = (ImageButton) findViewById(R.id.btnBackSpeaker);
            btnBackSpeaker.setVisibility(View.GONE);
            btnBackSpeaker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoSceneMgrPrestener.backLargeVideoScene();//切换视频
                    btnBackSpeaker.setVisibility(View.GONE);//隐藏退出演讲模式
                }
            });
        }

        meetStateLayout = (LinearLayout) findViewById(R.id.meetStateLayout);
    }

    /**
     * 初始化一些控件
     *
     * @param isPad
     */
    private void initMeetView(boolean isPad) {
        try {
            boolean audioMeet = meetVideoPrestener.isAudioMeet();
            if (audioMeet) {//音频
                log.E("SRVideoActivity...initMeetView....音频会议..isBluetoothState:" + meetControlPrestener.getBluetoothStatus() + " isBeingShare:" + sharePicPrestener.isBeingShare());
                // These static settings are shared by every user of Configure. An audio meeting
                // uses one extra mode and page index 0; a video meeting uses two modes and page
                // index 1.
                Configure.OTHER_MODE_NUM = 1;
                Configure.SencePage.SHARE_MODE_page = 0;
                Configure.SencePage.LARGE_MODE_page = 0;
                mControlVideoScene.updateView(isPad, sharePicPrestener.isBeingShare());
            } else {//视频
                log.E("SRVideoActivity...initMeetView....视频会议..isBluetoothState:" + meetControlPrestener.getBluetoothStatus());
                Configure.OTHER_MODE_NUM = 2;
                Configure.SencePage.SHARE_MODE_page = 1;
                Configure.SencePage.LARGE_MODE_page = 1;
                mControlVideoScene.updateView(isPad, sharePicPrestener.isBeingShare());
            }
            // Local speaker playback is requested exactly when Bluetooth is off.
            ControlEvent.getInstance().localSpeakBack(!meetControlPrestener.getBluetoothStatus() ? true : false);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * 新会议终端加入的回调
     *
     * @param member
     */
    @Override
    public void newTermJoin(MemberInfo member) {
        try {
            writeToFile("**********新终端入会...getTername:" + member.getTername() + " isIscamera_on: " + member.isIscamera_on() + " getTermid:" + member.getTermid() + "*************");
            log.E("SRVideoActivity。。。newTermJoin:" + member.getTername() + " isIscamera_on: " + member.isIscamera_on() + "  joinType:" + joinType);
            // A null member throws inside the try, so only the exception line is written to the
            // file and the scene is not updated.
            videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, true, member.getTermid(), false);
            /** 更新场景*/
            log.E("SRVideoActivity...隐藏head和foot....newTermJoin");
            mHandler.sendEmptyMessage(100);
            mHandler.sendEmptyMessage(170);
        } catch (NullPointerException e) {
            writeToFile("**********新终端入会异常...getTername:"+"NullPointerException");
            e.printStackTrace();
        }
    }

    /**
     *  *加入会议失败并返回上一界面
     */
    @Override
    public void showJoinMeetError(String error) {
        // Retries happen only while the reconnect view is shown. With reconnectNum 3, the first
        // three failures each schedule a retry after reconnectTime, and the fourth falls through
        // to the error.
        if (reconnect_layout.getVisibility() == View.VISIBLE) {
            log.E("showJoinMeetError....重连会议，入会失败....reconnectTryNum=" + reconnectTryNum);
            writeToFile("showJoinMeetError....重连会议，入会失败....reconnectTryNum=" + reconnectTryNum);
            if (reconnectTryNum < Configure.reconnectNum) {//连续入会
                reconnectTryNum++;
                mHandler.sendEmptyMessage(178);
                mHandler.sendEmptyMessageDelayed(101, Configure.reconnectTime);
                return;
            }
        }
        writeToFile("----------showJoinMeetError...." + error);
        log.E("showJoinMeetError...." + error);
        if (error.equals("nickName is null"))
            error = getResources().getString(R.string.sr_nickName_is_null);

        // Set before showing the error so that the reconnect cancel button does not leave a second
        // time.
        isEndOrLeave = true;
        showErrorAndLeave(error, false);
    }

    /**
     * 终端离开会议的回调
     *
     * @param id
     */
    @Override
    public void termLeave(int id) {
        try {
            log.E("SRVideoActivity。。。termLeave:" + id + "  joinType:" + joinType);
            writeToFile("***********************终端离开会议...leaveId：" + id + " 本人: " + meetVideoPrestener.getCurrentTermId() + "*****************");
            // The local terminal's own leave is not removed from the video scene, but the 170
            // refresh is still sent.
            if (id != meetVideoPrestener.getCurrentTermId()) {
                videoSceneMgrPrestener.updateVideoModeSence(SRVideoActivity.this, false, id, false);
            }
            mHandler.sendEmptyMessage(170);
        } catch (NullPointerException e) {
            writeToFile("***********************终端离开会议...leaveId：NullPointerException");
            e.printStackTrace();
        }
    }

    private Handler mHandler;

    /**
     * 缓存，用于解决来不及绘制的情况
     */
    Object[] obj;
    /**
     * Each entry is an Object[9] laid out as id, width, height, Y, U, V, strideY, strideU,
     * strideV, matching the casts in sendVideoFrame.
     */
    private BlockingQueue<Object> mRendList;
    private Object[] queue;

    private void sendVideoFrame() {
        // Until the scene manager exists, frames stay queued rather than being dropped.
        if (videoSceneMgrPrestener != null) {
            // At most one frame is taken per call. If the queue is empty, poll returns null and
            // nothing is drawn.
            obj = (Object[]) mRendList.poll();
            if (obj != null) {
                videoSceneMgrPrestener.onRenderCallBack((int) obj[0],
                        (int) obj[1],
                        (int) obj[2],
                        (byte[]) obj[3],
                        (byte[]) obj[4],
                        (byte[]) obj[5],
                        (int) obj[6],
                        (int) obj[7],
                        (int) obj[8]);
            }
            obj = null;
        } else {
            log.E("onRenderCallBackCallBack....窗口还没有创建好 ========== ");
        }
    }

    /**
     * The render callback only enqueues, so the calling thread never waits on drawing.
     * Synchronizing keeps the shared queue field from being overwritten between building and
     * offering.
     */
    private synchronized void putRenderCallBack(int id, int width, int height,
                                                byte[] bufferY,
                                                byte[] bufferU,
                                                byte[] bufferV,
                                                int strideY,
                                                int strideU,
                                                int strideV) {
        try {
            // The plane arrays are stored by reference, so rendering reads whatever they hold when
            // the frame is polled.
            queue = new Object[]{id, width, height, bufferY, bufferU, bufferV, strideY, strideU, strideV};
            // offer does not block. If a bounded queue is full it returns false and this frame is
            // lost.
            mRendList.offer(queue);
            queue = null;
        } catch (NullPointerException e) {
            log.E("putRenderCallBack....出错了");
            e.printStackTrace();
        }
    }


    /**
     * 刷新视频画面
     */
    @Override
    public void onRenderCallBackCallBack(int id,
                                         int width,
                                         int height,
                                         byte[] bufferY,
                                         byte[] bufferU,
                                         byte[] bufferV,
                                         int strideY,
                                         int strideU,
                                         int strideV) {
        putRenderCallBack(id, width, height, bufferY, bufferU, bufferV, strideY, strideU, strideV);
    }

    /**
     * 设置网络状态
     *
     * @param netState
     */
    @Override
    public void showNetStatus(boolean netState) {
        log.E("网络状态...status:"+netState);
    }

    /**
     * 关闭相机失败
     */
    @Override
    public void closeCameraFailer() {
        log.E("SRVideoActivity.....closeCameraFailer");
    }

    /**
     * 更新场景
     *
     * @param senceMode
     */
    @Override
    public void changeSenceMode(int senceMode) {
        currentSenceMode = senceMode;
        log.E("SRVideoActivity...changeSenceMode....currentSenceMode:"+currentSenceMode);
        writeToFile("SRVideoActivity...currentSenceMode:"+currentSenceMode);
        mHandler.sendEmptyMessage(100);
        mHandler.sendEmptyMessage(171);
        // Icon and state refresh happen only once meetControlPrestener exists. Message 100 and 171
        // are sent regardless.
        if (meetControlPrestener != null) {
            mHandler.sendEmptyMessage(143);
            onLockConfIcon(meetControlPrestener.isLockConfState());
            onMeetRecordIcon(meetControlPrestener.getMeetingRecord());
            onMeetOnliveIcon(meetControlPrestener.getOnliveConfState());
            mHandler.sendEmptyMessage(170);
        }
    }

    /**
     * 与会人员加入提示
     */
    @Override
    public void showJoinTips(MemberInfo info) {
        // Join and leave tips are shown only while Configure.isForntOrBack is true.
        if (Configure.isForntOrBack) {
            log.E("SRVideoActivity...隐藏head和foot....showJoinTips");
            mHandler.sendEmptyMessage(100);//隐藏
            showJoinAndLeave(info.getTername() + SRVideoActivity.this.getResources().getString(R.string.sr_joinMeeting),
                    VideoPlugManage.getManager().isOpenMessage);

        }
    }

    /**
     * 与会人员离开提示
     */
    @Override
    public void showLeaveTips(MemberInfo info) {
        if (Configure.isForntOrBack) {
            showJoinAndLeave(info.getTername() + SRVideoActivity.this.getResources().getString(R.string.sr_leaveMeeting),
                    VideoPlugManage.getManager().isOpenMessage);//闪提示
        }
    }

    /**
     * 静音,取消静音,置为主持人,全场静音,全场取消静音
     *
     * @param msgId
     */
    @Override
    public void showMsg(int msgId) {
        try {
            // Ids other than 1 to 5 leave msg empty, and nothing is shown.
            String msg = "";
            switch (msgId) {
                case 1:
                    msg = SRVideoActivity.this.getResources().getString(R.string.sr_prestener_mute);
                    break;
                case 2:
                    msg = SRVideoActivity.this.getResources().getString(R.string.sr_prestener_un_mute);
                    break;
                case 3:
                    // The host message names "you" when this terminal presides, and otherwise the
                    // master's name.
                    if (getCurrentPreside())
                        msg = SRVideoActivity.this.getResources().getString(R.string.sr_you) + SRVideoActivity.this.getResources().getString(R.string.sr_prestener_set_master);
                    else
                        msg = meetVideoPrestener.getMasterName() + SRVideoActivity.this.getResources().getString(R.string.sr_prestener_set_master);
                    break;
                case 4:
                    msg = SRVideoActivity.this.getResources().getString(R.string.sr_prestener_all_mute);
                    break;
                case 5:
                    msg = SRVideoActivity.this.getResources().getString(R.string.sr_prestener_all_un_mute);
                    break;
            }
            log.E("showView...主持人除外全部静音...msg:" + msg);

            if (!StringUtil.isEmpty(msg)) {
                if(Configure.isForntOrBack){
                    showToastMsgToTop(msg);
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
