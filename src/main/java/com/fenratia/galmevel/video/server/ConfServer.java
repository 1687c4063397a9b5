/*
 * Runs as a sticky Android service that turns start intents into conference start, join and return
 * actions, and keeps the conference alive in the background. doCommand copies the intent's join
 * type, conference id, nickname and password into fields, then posts a message to mHandler. The
 * handler, on the main thread, configures the GalmeVelSDK singleton from shared preferences,
 * reuses or creates the video presenter, and launches SRVideoActivity. ConfStateEvent
 * notifications reach update() and are turned into handler messages. Phone-state changes mute or
 * restore the local mic and speaker. A one-second polling runnable shows or removes a foreground
 * notification while a meeting connects in the background.
 */
package com.fenratia.galmevel.video.server;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.base.util.receiver.NetChangeObserver;
import com.fenratia.galmevel.base.util.receiver.NetStateReceiver;
import com.fenratia.galmevel.base.util.receiver.PhoneChangeObserver;
import com.fenratia.galmevel.base.util.receiver.PhoneStateReceiver;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.contant.SRState;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.event.ShareEvent;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.passsdk.manages.plug.VideoPlugManage;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.impl.MeetControlPrestenerImpl;
import com.fenratia.galmevel.video.prestener.impl.MeetVideoPrestenerImpl;
import com.fenratia.galmevel.video.third.ErrCode;
import com.fenratia.galmevel.video.third.ThirdApi;
import com.fenratia.galmevel.video.third.ThirdEvent;
import com.fenratia.galmevel.video.ui.activity.SRVideoActivity;
import com.fenratia.galmevel.video.util.NotificationUtil;
import com.fenratia.galmevel.video.util.SRUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TokenUtil;
import com.fenratia.galmevel.video.util.ToolsUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.pub.PubShareConfigure;
import org.fenratia.pub.PubShareUtil;
import org.fenratia.galmevel.jni.JniNative;
import org.fenratia.galmevel.sdk.GalmeVelSDK;
import org.fenratia.galmevel.util.SoFileUtils;

public class ConfServer extends Service implements Observer {

    public static final int NOTIFICATION_ID = 1000;
    public static final String RESULT_KEY = "remote_input";
    /**
     * Message codes 100 to 120 share one Handler; update() and the phone observer each map one
     * event to one code, and this code is handled as a no-op.
     */
    private final static int RUNAPP_FPREGROUND = 100;
    private final int JOIN_URL_CONF_ERROR_HANDLER = 101;//连接入会失败
    private final static int RETUNR_CORRENT_CONF_HANDLER = 102;//返回当前会议
    private final static int OPEN_URL_JOIN_CONF_HANDLER = 103;//连接入会
    private final static int JOIN_URL_DIFFERENT_CONF_HANDLER = 104;//加入了当前不同的会议
    private final static int JOIN_START_CONF_HANDLER = 105;//开启会议
    private final static int JOIN_URL_CONF_PRESTENER = 106;//连接入会
    private final static int CALL_STATE_IDLE_PHONE = 107;//通话空闲
    private final static int CALL_STATE_RINGING_PHONE = 108;//电话响铃
    private final static int CALL_STATE_OFFHOOK_PHONE = 109;//正在通话
    private final static int START_URL_DIFFERENT_CONF_HANDLER = 110;//开启了不同 的会议
    private final static int END_IM_MEETING_HANDLER = 111;//Im结束会议
    private final int END_URL_CONF_HANDLER = 120;//结束连接会议
    /**
     * Fetched lazily in initGalmevelSDK, so it stays null until the first join or start message is
     * handled.
     */
    private GalmeVelSDK srPassSdk;
    /**
     * Created by initGalmevelSDK when null and reused after that; it is stopped and dropped on
     * OPEN_URL_JOIN_CONF and in clearPrestenerData.
     */
    IMeetVideoPrestener meetVideoPrestener;
    protected NetChangeObserver mNetChangeObserver = null;
    /**
     * Own process id, matched against the running-process list in isAppOnForeground.
     */
    int pid = android.os.Process.myPid();
    /**
     * Created lazily by whichever phone-state case runs first, and cleared in clearPrestenerData.
     */
    IMeetControlPrestener meetControlPrestener = null;
    /**
     * Time of the last network-connected callback seen while video was connecting; it throttles
     * SREngineNetworkChanged to one call per 100 ms.
     */
    long duringTime = 0;
    /**
     * 日志tag
     **/
    private String TAG = ConfServer.class.getName();
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    /**
     * Start with empty defaults, but doCommand overwrites them from each start intent and can set
     * them to null when an extra is missing. The queued handler cases read them later.
     */
    private String confId = "";
    private String confPwd = "";
    private String nickName = "";
    private int joinType = 0;
    private boolean isNetConnect = false;
    /**
     * Remembers that runBack was sent, so runBack and runFront each fire once per
     * background/foreground transition.
     */
    private boolean isAppConfRunBack = false;
    private ActivityManager activityManager;
    /**
     * True while the conference notification is posted through startForeground(4, ...). It stops
     * the one-second poll from posting it again.
     */
    private boolean isShow = false;
    /**
     * Only the no-arg startForeground sets this, and only while isShow is true; stopForeground
     * clears it.
     */
    private boolean mIsInForeground = false;
    private int notifyId = 20131129;
    /**
     * Reassigned on every initGalmevelSDK call.
     */
    private SharedPreferences sp;

    /**
     * The no-argument Handler binds to the looper of the creating thread, which is the main thread
     * for a Service. Join, navigation and phone-state work therefore runs there, in send order.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RUNAPP_FPREGROUND:
                    break;
                case JOIN_URL_CONF_ERROR_HANDLER://连接入会失败
                    Toast.makeText(ConfServer.this, getResources().getString(R.string.sr_join_url_conf_failer), Toast.LENGTH_SHORT).show();
                    break;
                case RETUNR_CORRENT_CONF_HANDLER://返回当前的会议
                    backInMeeting();
                    break;
                case OPEN_URL_JOIN_CONF_HANDLER://连接入会
                    // Stop and drop the current presenter so initGalmevelSDK builds a fresh one for
                    // the new URL join.
                    if (meetVideoPrestener != null) {
                        meetVideoPrestener.stop();
                        log.E("OPEN_URL_JOIN_CONF_HANDLER...........meetVideoPrestener is null");
                        meetVideoPrestener = null;
                    }
                    // A null obj is treated as an empty id. For example, obj "123" calls
                    // joinUrlConfs("123", 2), and no id calls joinUrlConfs("", 3). The 2 or 3 only
                    // reaches the activity intent; isLinkConf still reads the joinType field from
                    // the last start intent.
                    String confID = "";
                    if (msg.obj != null) {
                        confID = (String) msg.obj;
                    }
                    log.E("ConfServer....开启连接入会:" + confID);
                    if (StringUtil.isEmpty(confID)) {
                        joinUrlConfs("", 3);
                    } else {
                        joinUrlConfs(confID, 2);
                    }
                    break;
                case JOIN_START_CONF_HANDLER://开启会议
                    // Uses the fields doCommand stored for the intent that queued this message.
                    strtJoinConf(confId, nickName, joinType);
                    break;
                case JOIN_URL_DIFFERENT_CONF_HANDLER://加入不同的会议
                    // The waiting id goes to the presenter before the activity is brought forward
                    // and observers are told, so the screen can read it when it resumes.
                    String waitConfId = "";
                    if (msg.obj != null) {
                        waitConfId = (String) msg.obj;
                    }
                    if (meetVideoPrestener != null) {
                        log.E("ConfServer....加入了当前不同的会议:" + waitConfId + "  : " + meetVideoPrestener.getMeetingState());
                        meetVideoPrestener.setUrlJoinConfWaitConfId(waitConfId);
                    }
                    backInMeeting();
                    ConfStateEvent.getInstance().joinUrlDifferentConfWait();
                    break;
                case START_URL_DIFFERENT_CONF_HANDLER://开启了不同 的会议
                    // Marks the presenter before returning to the meeting, in the same order as
                    // the different-conference join case.
                    if (meetVideoPrestener != null) {
                        meetVideoPrestener.setStartConfWait(true);
                    }
                    backInMeeting();
                    ConfStateEvent.getInstance().startUrlDifferentConfWait();
                    break;
                case JOIN_URL_CONF_PRESTENER://连接入会
                    // This path initialises on the main thread. initSdkAndJoinConfMeeting does the
                    // same work in a task posted to this thread.
                    initGalmevelSDK();
                    if (meetVideoPrestener != null) {
                        log.E("ConfServer....开启连接入会....getMeetingState:" + meetVideoPrestener.getMeetingState() + " confId:" + confId);
                        // This path calls joinUrlConf on the presenter directly and does not
                        // launch SRVideoActivity itself.
                        meetVideoPrestener.joinUrlConf(confId, joinType);
                    }
                    break;
                case CALL_STATE_IDLE_PHONE://电话空闲
                    // Undoes what the ringing case did, using the cached values. Example: ringing
                    // read mic false and speak 1, so it called openOrCloseLocalMicAudio(true) and
                    // openOrCloseLocalSpeak(0). Here the cached false calls
                    // openOrCloseLocalMicAudio(false) and resets the cache to true. The cached 1
                    // calls openOrCloseLocalSpeak(1) and resets it to 0. The output volume is then
                    // set to 180 and the status reported as Normal.
                    if (meetControlPrestener == null) {
                        meetControlPrestener = new MeetControlPrestenerImpl();
                    }
                    if (meetControlPrestener != null) {
                        boolean cacheMicState = meetControlPrestener.getCacheLocalMic();
                        int cacheSpeakState = meetControlPrestener.getCacheLocalSpeak();
                        log.E("PhoneStateReceiver..挂断电话...cacheMicState:" + cacheMicState + "  cacheSpeakState:" + cacheSpeakState);
                        if (!cacheMicState) {
                            meetControlPrestener.openOrCloseLocalMicAudio(false);
                            meetControlPrestener.setCacheLocalMic(true);
                        }
                        if (cacheSpeakState == 1) {
                            meetControlPrestener.openOrCloseLocalSpeak(1);
                            meetControlPrestener.setCacheLocalSpeak(0);
                        }
                        meetControlPrestener.setOutputDeviceVolume(180);
                        meetControlPrestener.setRunningStatusNotify(SRState.eSRSdkStateType.eSRSdkStateType_ParticipantsState.getState(),
                                SRState.eSRSdkParticipantsState.eSRSdkParticipants_Normal.getState(), "isnull");
                    }
                    break;
                case CALL_STATE_RINGING_PHONE://来电，响铃
                    // Caches the mic and speaker state before changing them, so the idle case can
                    // restore them after the call.
                    if (meetControlPrestener == null) {
                        meetControlPrestener = new MeetControlPrestenerImpl();
                    }
                    if (meetControlPrestener != null) {
                        boolean currentMicState = meetControlPrestener.getMicState();
                        int currentSpeakState = meetControlPrestener.getSpeakState();
                        log.E("PhoneStateReceiver..来电，响铃....currentMicState：" + currentMicState + "  currentSpeakState:" + currentSpeakState);
                        meetControlPrestener.setCacheLocalMic(currentMicState);
                        meetControlPrestener.setCacheLocalSpeak(currentSpeakState);
                        if (!currentMicState) {
                            meetControlPrestener.openOrCloseLocalMicAudio(true);
                        }
                        if (currentSpeakState == 1) {
                            meetControlPrestener.openOrCloseLocalSpeak(0);
                        }
                    }
                    break;
                case CALL_STATE_OFFHOOK_PHONE://正在通话
                    log.E("PhoneStateReceiver..正在通话中....");
                    // Same toggles as ringing, but each cache is written only when its toggle
                    // fires. The output volume drops to 0 and the participant status is reported
                    // as InCall.
                    if (meetControlPrestener == null) {
                        meetControlPrestener = new MeetControlPrestenerImpl();
                    }
                    if (meetControlPrestener != null) {
                        boolean mMicState = meetControlPrestener.getMicState();
                        int mSpeakState = meetControlPrestener.getSpeakState();
                        log.E("PhoneStateReceiver..正在通话中....mMicState：" + mMicState + "  mSpeakState:" + mSpeakState);
                        if (!mMicState) {
                            meetControlPrestener.openOrCloseLocalMicAudio(true);
                            meetControlPrestener.setCacheLocalMic(mMicState);
                        }
                        if (mSpeakState == 1) {
                            meetControlPrestener.openOrCloseLocalSpeak(0);
                            meetControlPrestener.setCacheLocalSpeak(mSpeakState);
                        }
                        meetControlPrestener.setOutputDeviceVolume(0);
                        meetControlPrestener.setRunningStatusNotify(SRState.eSRSdkStateType.eSRSdkStateType_ParticipantsState.getState(),
                                SRState.eSRSdkParticipantsState.eSRSdkParticipants_InCall.getState(), "isnull");
                    }
                    break;
                case END_IM_MEETING_HANDLER://IM结束会议
                    // Brings the meeting screen forward before notifying observers, so they act
                    // with the activity in front.
                    backInMeeting();
                    ConfStateEvent.getInstance().imEndConfVideo();
                    break;
                case END_URL_CONF_HANDLER:
                    backInMeeting();
                    ConfStateEvent.getInstance().endUrlConfVideo();
                    break;
            }
        }
    };

    /**
     * Non-null only between registerPhoneRegister and removePhoneRegister; the null check there
     * prevents a second unregister.
     */
    private PhoneChangeObserver mPhoneSetObserver = null;


    @Override
    public void onCreate() {
        // activityManager must be set before the polling runnable first runs two seconds later,
        // because isAppOnForeground reads it. removeConfNotification at the end resets the
        // notification flags to their idle state.
        super.onCreate();
        NetChangeRealization();
        activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ConfStateEvent.getInstance().addObserver(this);
        mHandler.postDelayed(runnable, 2000);
        log.E("ConfServer....onCreate()....." + "SDKFile:" + Configure.isSDKFile + " LOG_LEVE:" + Configure.LOG_LEVE);
        registerPhoneRegister();
        removeConfNotification();
    }

    /**
     * Reschedules itself every 1000 ms after the first 2000 ms delay, until onDestroy removes it.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            runAppOnForeground();
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * In the background with a meeting connecting, it posts the notification once and sends
     * runBack once. In the background with no meeting, it removes the notification on every poll.
     * In the foreground, it removes the notification and sends runFront only if runBack was sent
     * and the meeting is still connecting; otherwise isAppConfRunBack stays set.
     */
    private void runAppOnForeground() {
        if (!isAppOnForeground()) {
            if (SRUtil.isMeetConnecting()) {
                if (!isShow) {
                    showConfNotification();
                }
                if (!isAppConfRunBack) {
                    ConfStateEvent.getInstance().runBack();
                    isAppConfRunBack = true;
                }
            } else {
                removeConfNotification();
            }
        } else {
            removeConfNotification();
            if (isAppConfRunBack) {
                if (SRUtil.isMeetConnecting()) {
                    ConfStateEvent.getInstance().runFront();
                    isAppConfRunBack = false;
                }
            }
        }
    }

    /**
     * When Configure.isCheckBack is false, it looks for this pid with IMPORTANCE_FOREGROUND in the
     * running-process list. A null list counts as background. Each result is stored in
     * Configure.isForntOrBack and broadcast through ShareEvent on every call. When isCheckBack is
     * true, it returns the last stored value without querying.
     */
    public boolean isAppOnForeground() {
        if (!Configure.isCheckBack) {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                Configure.isForntOrBack = false;
                ShareEvent.getInstance().onForntOrBackApp(Configure.isForntOrBack);
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.pid == pid

                        && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Configure.isForntOrBack = true;
                    ShareEvent.getInstance().onForntOrBackApp(Configure.isForntOrBack);
                    return true;
                }
            }
            Configure.isForntOrBack = false;
            ShareEvent.getInstance().onForntOrBackApp(Configure.isForntOrBack);
            return false;
        } else {
            return Configure.isForntOrBack;
        }
    }

    /***
     * 网络变化监听
     */
    protected void NetChangeRealization() {
        mNetChangeObserver = new NetChangeObserver() {
            public void onNetConnected(NetBean netBean) {
                super.onNetConnected(netBean);
                // A connect callback without details changes nothing, not even isNetConnect.
                if (netBean == null) {
                    return;
                }
                log.E("ConfServer。。。NetStateReceiver....网络连接成功...getNetType:" + netBean.getNetType() + " getType:" + netBean.getType());
                PubLogUtil.writeToFile(TAG, "ConfServer。。。NetStateReceiver....网络连接成功...getNetType:" + netBean.getNetType() + " getType:" + netBean.getType());
                isNetConnect = true;
                if (isNetConnect) {
                    // SRSetUsrNotify runs on every connect while video is connecting, but
                    // SREngineNetworkChanged needs more than 100 ms since the previous one.
                    // duringTime is updated either way. Example: callbacks at 1000 and 1050 ms
                    // notify the SDK only for the first; a third at 1200 ms is 150 ms after 1050
                    // and notifies again.
                    if (SRUtil.isVideoConnecting()) {
                        JniNative.SRSetUsrNotify(netBean.getNetType());
                        log.E("ConfServer...NetStateReceiver........切换网络...........");
                        PubLogUtil.writeToFile(TAG, "ConfServer...NetStateReceiver........切换网络...........");
                        if ((System.currentTimeMillis() - duringTime) > 100) {
                            if (SRUtil.isVideoConnecting()) {
                                log.E("ConfServer...NetStateReceiver........切换网络.通知SDK..........");
                                PubLogUtil.writeToFile(TAG, "ConfServer...NetStateReceiver........切换网络.通知SDK..........");
                                JniNative.SREngineNetworkChanged();
                            }
                        }
                        duringTime = System.currentTimeMillis();
                    }
                }
            }

            public void onNetDisConnect() {
                super.onNetDisConnect();
                log.E("ConfServer。。。NetStateReceiver....网络断开");
                // Disconnects only clear the flag and do not notify the SDK.
                isNetConnect = false;
            }
        };
        NetStateReceiver.registerObserver(mNetChangeObserver);
    }

    /***
     * 释放资源
     */
    private void unRegisterReceiver() {
        // Removes the three registrations made in onCreate: network, ConfStateEvent and phone
        // state.
        NetStateReceiver.removeRegisterObserver(mNetChangeObserver);
        ConfStateEvent.getInstance().deleteObserver(this);
        removePhoneRegister();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        doCommand(intent);
        // With START_STICKY the system may restart the service with a null intent, which doCommand
        // ignores.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients talk to the service only through start intents and
        // ConfStateEvent.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Observers that post to mHandler are unregistered first; then queued messages and the
        // polling runnable are dropped and both references cleared.
        unRegisterReceiver();
        removeConfNotification();
        isAppConfRunBack = false;
        clearPrestenerData();
        if (mHandler != null) {
            mHandler.removeCallbacks(runnable);
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
            runnable = null;
        }
        PubLogUtil.writeToFile(TAG, "ConfServer。。onDestroy");
        log.E("ConfServer。。onDestroy");
    }

    private void clearPrestenerData() {
        // Stops the video presenter and clears the control presenter's data, so a later start
        // builds fresh ones.
        if (meetVideoPrestener != null) {
            meetVideoPrestener.stop();
            log.E("clearPrestenerData...........meetVideoPrestener is null");
            meetVideoPrestener = null;
        }
        if (meetControlPrestener != null) {
            meetControlPrestener.clearData();
            meetControlPrestener = null;
        }
    }


    /**
     * 处理页面跳转过来的命令
     *
     * @param intent
     */
    private void doCommand(Intent intent) {
        // A null intent, as on a sticky restart, leaves the stored fields untouched and queues
        // nothing.
        if (intent == null) {
            return;
        }
        joinType = intent.getIntExtra("join_type", 0);
        confId = intent.getStringExtra("confid");
        nickName = intent.getStringExtra("nickName");
        confPwd = intent.getStringExtra("conf_pwd");
        // 会议密码不写入日志
        String pwdLog = StringUtil.isEmpty(confPwd) ? "" : "******";
        log.E("ConfServer....doCommand....joinType:" + joinType + " confId: " + confId + "  nickName:" + nickName + "  :  confPwd:" + pwdLog + "   isMeetConnecting:" + SRUtil.isVideoConnecting());
        PubLogUtil.writeToFile(TAG, "ConfServer....doCommand....joinType:" + joinType + " confId: " + confId + "  nickName:" + nickName + "  :  confPwd:" + pwdLog + "   isMeetConnecting:" + SRUtil.isVideoConnecting());
        {
            // Join types 13, 10 and 11, the same set isLinkConf checks, take the URL join path.
            // Any other type returns to the running meeting if video is connecting, or starts a
            // new one.
            if (joinType == 13 || joinType == 10 || joinType == 11) {//连接入会
                mHandler.sendEmptyMessage(JOIN_URL_CONF_PRESTENER);
            } else {
                if (SRUtil.isVideoConnecting()) {//返回当前会议
                    mHandler.sendEmptyMessage(RETUNR_CORRENT_CONF_HANDLER);
                } else {
                    mHandler.sendEmptyMessage(JOIN_START_CONF_HANDLER);//开启会议
                }
            }
        }
    }

    /**
     * 开启或者加入会议
     *
     * @param confId
     * @param joinType
     */
    private void startOrJoinMeet(String confId, String nickName, int joinType) {
        // Picks the token for the activity: link conferences prefer the third-party token and fall
        // back to the normal token when it is empty. The password comes from the confPwd field,
        // not a parameter. FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a Service
        // context.
        log.E("startOrJoinMeetIntent....confId:" + confId + " joinType: " + joinType + " nickName: " + nickName);

        Intent i = new Intent(this, SRVideoActivity.class);
        i.putExtra("nickName", nickName);
        i.putExtra("join_type", joinType);
        i.putExtra("confid", confId);
        i.putExtra("conf_pwd", confPwd);
        String token = "";
        if (isLinkConf()) {
            String linkToken = TokenUtil.getIntance(this).getThirdToken();
            if (StringUtil.isEmpty(linkToken)) {
                token = TokenUtil.getIntance(this).getToken();
            } else {
                token = linkToken;
            }
        } else {
            token = TokenUtil.getIntance(this).getToken();
        }
        i.putExtra("token", token);
        log.E("startOrJoinMeetIntent....token:" + (StringUtil.isEmpty(token) ? "" : "******") + " confId: " + confId);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    /**
     * Passes the confId field on; urlConfId appears only in the log line.
     */
    private void strtJoinConf(String urlConfId, String nickName, int joinType) {
        log.E("joinUrlConfs...开始或加入会议...setUrlJoinConfWaitConfId:" + confId + "  urlConfId：" + urlConfId + "  joinType：" + joinType);
        PubLogUtil.writeToFile(TAG, "ConfServer....strtJoinConf....." + "urlConfId:" + urlConfId + "   confId:" + confId + "  nickName:" + nickName + "  joinType:" + joinType);
        initSdkAndJoinConfMeeting(confId, nickName, joinType);
    }

    /**
     * 加入一个连接的会议
     *
     * @param urlConfId
     * @param joinType
     */
    private void joinUrlConfs(String urlConfId, int joinType) {
        // Clears any waiting conference id on the current presenter, then joins with the given URL
        // id and the nickName field.
        log.E("joinUrlConfs...连接入会...setUrlJoinConfWaitConfId:" + confId + "  urlConfId：" + urlConfId + "  joinType：" + joinType);
        if (meetVideoPrestener != null) {
            meetVideoPrestener.setUrlJoinConfWaitConfId("");
        }
        initSdkAndJoinConfMeeting(urlConfId, nickName, joinType);
    }

    /**
     * 初始化SDK和加入会议
     *
     * @param confId
     * @param joinType
     */
    private void initSdkAndJoinConfMeeting(final String confId, final String nickName, final int joinType) {
        // Posting keeps SDK setup and the activity launch together on the main thread, after any
        // messages already queued.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                initGalmevelSDK();
                startOrJoinMeet(confId, nickName, joinType);
            }
        });
    }

    private void loadInitSdk() {
        // Initialisation failure is reported to third-party listeners through ThirdEvent with
        // error code 100.
        srPassSdk.initialize(Configure.isSDKFile, ConfigureModelImpl.isH264, ConfigureModelImpl.platformType, ToolsUtil.isUseHardEncode());
        if (!srPassSdk.isInitialized()) {
            log.E("ConfServer...isInitialized:failer");
            PubLogUtil.writeToFile(TAG, "ConfServer...isInitialized:failer");
            ErrCode errCode = new ErrCode(100, "初始化失败");
            ThirdEvent.getInstance().initSDKError(errCode);
            return;
        }
    }

    /**
     * With software encoding, initialisation waits for SoFileUtils to report completion; onError
     * reports the same code 100 as a failed initialize. With hardware encoding, it initialises
     * directly, and only that branch sets the two PubShareUtil meet flags. The native file is
     * opened only once the SDK reports initialised and Configure.isNativeFile is set. Failures
     * there are printed and ignored.
     */
    private void initGalmevelSDK() {

        if (srPassSdk == null) {
            srPassSdk = GalmeVelSDK.getInstance();
        }
        log.E("ConfServer...isInitialized..." + srPassSdk.isInitialized());
        PubLogUtil.writeToFile(TAG, "ConfServer...isInitialized..." + srPassSdk.isInitialized());
        if (!srPassSdk.isInitialized()) {
            log.E("ConfServer...isInitialized..." + ToolsUtil.isUseHardEncode());
            if (!ToolsUtil.isUseHardEncode()) {
                SoFileUtils.getInstance(getApplication()).initAssetsFile(new SoFileUtils.WriteFileListener() {
                    @Override
                    public void onComplete() {
                        loadInitSdk();
                    }

                    @Override
                    public void onError() {
                        ErrCode errCode = new ErrCode(100, "初始化失败");
                        ThirdEvent.getInstance().initSDKError(errCode);
                    }
                });
            } else {
                loadInitSdk();
                PubShareUtil.setMeetLeaveMethod(this, false);
                PubShareUtil.setMeetExit(this,true);
            }
        }
        if (srPassSdk.isInitialized() && Configure.isNativeFile) {
            try {
                boolean isOpenFile = JniNative.openFile(Configure.nativeFile);
                log.E("ConfServer.........openFile:" + isOpenFile + "  nativeFile: " + Configure.nativeFile);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        PubLogUtil.writeToFile(TAG, "ConfServer........." + "isInitialized:" + srPassSdk.isInitialized());
        // Creates the presenter only once; later calls reuse it until it is stopped and nulled.
        if (meetVideoPrestener == null) {
            log.E("ConfServer..new.MeetVideoPrestenerImpl。。。");
            meetVideoPrestener = new MeetVideoPrestenerImpl();
        }
        String inviteUrl = "";
        String passUrl = "";
        String companyId = "";
        String appId = "";
        String secretKey = "";
        String suid = "";
        String nickname = "";
        String doMain = "";
        // Link conferences read the third_ preference keys, other types read the plain keys.
        // Company id and invite URL use the same keys on both paths. An empty nickname or uid
        // falls back to ThirdApi.
        sp = getSharedPreferences("sharedPreferences", MODE_PRIVATE);
        if (isLinkConf()) {
            passUrl = sp.getString("third_pass_url_root", "");
            appId = sp.getString("third_app_id", "");
            secretKey = sp.getString("third_secretKey", "");
            suid = sp.getString("third_uid", "");
            nickname = sp.getString("third_username", "");
            doMain = sp.getString("third_domain", "");
        } else {
            passUrl = sp.getString("pass_url_root", "");
            appId = sp.getString("appId", "");
            secretKey = sp.getString("secretKey", "");
            suid = sp.getString("suid", "");
            nickname = sp.getString("nickname", "");
            doMain = sp.getString("do_main", "");
        }
        companyId = sp.getString("third_company_id", "");
        inviteUrl = sp.getString("invite_url", "");
        log.E("ConfServer...doMain:" + doMain + " inviteUrl: " + inviteUrl + "  pass_url_root:" + passUrl + " nickName:" + nickname + " uid:" + suid + " companyId:" + companyId);

        if (StringUtil.isEmpty(nickname)) {
            nickname = ThirdApi.getIntance(this).getNickname();
        }
        if (StringUtil.isEmpty(suid)) {
            suid = ThirdApi.getIntance(this).getUid();
        }
        // The SDK is reconfigured on every call, even when it was already initialised. The uid is
        // passed twice, and the last argument is 6 on a box and 1 otherwise.
        srPassSdk.setDoMain(doMain);
        srPassSdk.setInviteUrl(inviteUrl);
        srPassSdk.setPassUrl(passUrl);
        srPassSdk.setCompanyID(companyId);
        if (TvToolsUtil.isBox()) {
            srPassSdk.setAppKey(appId, secretKey, suid, suid, "", "", nickname, 6);
        } else {
            srPassSdk.setAppKey(appId, secretKey, suid, suid, "", "", nickname, 1);
        }
        log.E("ConfServer..new.MeetVideoPrestenerImpl。。。" + meetVideoPrestener.getMeetingState() + " pid: " + pid);
    }


    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof ConfStateEvent) {
            ConfStateEvent.NotifyCmd cmd = (ConfStateEvent.NotifyCmd) o;
            switch (cmd.type) {
                case END_URL_CONF:
                    mHandler.sendEmptyMessage(END_URL_CONF_HANDLER);
                    //会议结束
                    break;
                case JOIN_URL_CONF_ERROR:
                    mHandler.sendEmptyMessage(JOIN_URL_CONF_ERROR_HANDLER);
                    break;
                case RETUNR_CORRENT_CONF:
                    mHandler.sendEmptyMessage(RETUNR_CORRENT_CONF_HANDLER);
                    break;
                // Null data becomes an empty id here. JOIN_URL_DIFFERENT_CONF passes its data
                // as-is, and the handler maps null to empty.
                case OPEN_URL_JOIN_CONF:
                    String confId = "";
                    if (cmd.data != null) {
                        confId = (String) cmd.data;
                    }
                    sendMessage(confId, OPEN_URL_JOIN_CONF_HANDLER);
                    break;
                case JOIN_URL_DIFFERENT_CONF:
                    String urlConfId = (String) cmd.data;
                    sendMessage(urlConfId, JOIN_URL_DIFFERENT_CONF_HANDLER);
                    break;
                case START_URL_DIFFERENT_CONF:
                    //开启了不同的会议
                    mHandler.sendEmptyMessage(START_URL_DIFFERENT_CONF_HANDLER);
                    break;
                case END_IM_MEETING:
                    //IM结束会议
                    mHandler.sendEmptyMessage(END_IM_MEETING_HANDLER);
                    log.E("SRVideoActivity..Im结束会议");
                    break;
            }
        }
    }

    private void sendMessage(String obj, int what) {
        // Takes a pooled Message instead of allocating one.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    /**
     * 注册电话监听
     */
    protected void registerPhoneRegister() {
        // Status 0 queues the idle restore after a 1000 ms delay, 1 the ringing mute and 2 the
        // in-call mute. Other values are ignored.
        PhoneStateReceiver.registerPhoneSetReceiver(this);
        mPhoneSetObserver = new PhoneChangeObserver() {
            public void onPhoneChangeStatus(int status) {
                switch (status) {
                    case 0://挂断
                        log.E("PhoneStateReceiver---挂断");
                        mHandler.sendEmptyMessageDelayed(CALL_STATE_IDLE_PHONE, 1000);
                        break;
                    case 1://来电,响铃
                        log.E("PhoneStateReceiver---来电,响铃");
                        mHandler.sendEmptyMessage(CALL_STATE_RINGING_PHONE);
                        break;
                    case 2://接听
                        log.E("PhoneStateReceiver---接听");
                        mHandler.sendEmptyMessage(CALL_STATE_OFFHOOK_PHONE);
                        break;
                    default:
                        break;
                }
            }
        };
        PhoneStateReceiver.registerObserver(mPhoneSetObserver);
    }

    /***
     * 释放电话监听
     */
    private void removePhoneRegister() {
        if (mPhoneSetObserver != null) {
            PhoneStateReceiver.unRegisterPhoneSetReceiver(this);
            PhoneStateReceiver.removeRegisterObserver(mPhoneSetObserver);
            mPhoneSetObserver = null;
        }
    }

    /**
     * 显示会议前台通知
     */
    private void showConfNotification() {
        // 当前运行的项目名称
        String msgTitle = getString(R.string.sr_click_back_projector);
        int ic_con = PubShareConfigure.appIcon;
        String notifAppName = VideoPlugManage.getManager().notifAppName;
        int notifyIcon = VideoPlugManage.getManager().notifyIcon;
        log.E("showConfNotification....." + notifAppName + " :  " + notifyIcon + "  ic_con: " + ic_con);
        if (!StringUtil.isEmpty(notifAppName)) {
            msgTitle += notifAppName;
        } else {
            msgTitle += PubShareConfigure.appName;
        }

        if (notifyIcon != 0) {
            ic_con = notifyIcon;
        }

        Intent actionPending = new Intent(this, SRVideoActivity.class);
        actionPending.setAction(SRVideoActivity.class.getName() + ".action.RETURN_TO_CONF");
        // Tapping the notification reopens SRVideoActivity with the return-to-conference action.
        PendingIntent pendIntent = PendingIntent.getActivity(this, 0, actionPending, PendingIntent.FLAG_IMMUTABLE);

        String title = getString(R.string.sr_show_notif_title);
        // 创建Notification builder

        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        Bitmap bm = BitmapFactory.decodeResource(getResources(), ic_con);
        NotificationCompat.Builder mBuilder = NotificationUtil.getNotificationBuilder(getApplicationContext())
                .setWhen(0)
                .setSmallIcon(ic_con)
                .setContentTitle(title)
                .setContentText(msgTitle)
                .setContentIntent(pendIntent);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setLargeIcon(bm);
        }

        // Promotes the service to the foreground under id 4; isShow then stops the poll from
        // posting it again.
        startForeground(4, mBuilder.build());

        isShow = true;
    }

    /**
     * 移除notification
     */
    private void removeConfNotification() {
        // isShow is cleared first, so stopForeground removes the notification. On the
        // startForeground branch, the cleared isShow means nothing is posted and mIsInForeground
        // stays as it was.
        isShow = false;

        if (mIsInForeground) {
            startForeground();
        } else {
            stopForeground();
        }
    }

    protected void startForeground() {
        // Only records the flag while the notification is shown; it posts nothing itself.
        if (isShow) {
            mIsInForeground = true;
            return;
        }
    }

    protected void stopForeground() {
        // Removes the foreground notification only while isShow is false; if it is still true, the
        // notification is posted again instead.
        if (!isShow) {
            super.stopForeground(true);
        } else {
            showConfNotification();
        }
        mIsInForeground = false;
    }

    private boolean isLinkConf() {
        // Reads the joinType field, so it reflects the most recent start intent.
        return joinType == 13 || joinType == 10 ||
                joinType == 11;
    }

    private void backInMeeting() {
        log.E("ConfServer...SRVideoActivity....返回当前的会议");
        // Starts SRVideoActivity with no extras, to return to the running meeting; NEW_TASK is
        // needed from a Service context.
        Intent i = new Intent(this, SRVideoActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }
}
