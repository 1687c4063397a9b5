/*
 * One instance registers itself as a MeetingService observer when it is constructed. init must
 * supply the context and server parameters that update later passes to ThirdApi. For each start or
 * join command, update records the inviter, invitee, nickname and meetStateType; meetCallBack then
 * reads these fields, sends the matching notify and resets meetStateType. meetingStatus tracks
 * whether this device is in a meeting and is reported after every callback, and clear unregisters
 * the observer and resets the invite fields.
 */
package com.fenratia.galmevel.video.yueyun.im;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.event.ConfStateEvent;
import com.fenratia.galmevel.video.model.impl.MeetVideoModelImpl;
import com.fenratia.galmevel.video.third.ThirdApi;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.fenratia.immedia.manage.impl.SRHuiJianManage;
import org.fenratia.immedia.manage.util.JsonUtil;
import org.fenratia.immedia.service.impl.MeetingService;
import org.fenratia.galmevel.entry.MeetingInfo;

/**
 * Singleton link between MeetingService notifications and meeting-notify calls: update records who
 * invited whom and why and starts, joins or ends the meeting, and meetCallBack sends that data once
 * the conference result arrives.
 */
public class ImMeetManage  implements Observer {

    private String doMain;
    private String appId;
    private String secretKey;
    private Context mContext;
    private static ImMeetManage instance;
    private String invite_url;
    private String pass_url_root;
    private String ConfSubject;


    JsonUtil jsonUtil = JsonUtil.getInstance();

    private SRLog log = new SRLog(ImMeetManage.class.getName());

    private String inviteUserId = "";
    private String inviteToUserId = "";
    private String inviteGroupId = "";
    private String inviteNickName = "";

    /**
     * update sets this field and meetCallBack clears it to 0 once the join-or-create notify is
     * sent, so each command produces at most one such notify.
     */
    private int meetStateType = 0;//会议类型 0 无 1 开始会议 2 加入会议 3 结束会议
    /**
     * Only 0 and 1 are assigned: it becomes 1 on every non-kick callback and 0 on a kick. An
     * end-or-leave notify is sent only while it is 1.
     */
    private int meetingStatus = 0;// 0 未入会 1创会 入会等    状态



    //IM 会议类型
    public static class IM_MEETTYPE {
        /**
         * END_MEETING_TYPE and LEAVE_MEETING_TYPE share the values 1 and 2 with START_MEET and
         * JOIN_MEET, so a number alone does not say which pair it comes from. meetStateType uses
         * START_MEET, JOIN_MEET and END_MEET.
         */
        public static final int END_MEETING_TYPE = 1;
        public static final int JOIN_MEET = 2;

        public static final int LEAVE_MEETING_TYPE = 2;
        public static final int END_MEET = 3;
        public static final int START_MEET = 1;
        public static final String errorMsg = "会议失败";
    }

    private int current_termId;
    private String confId;

    /**
     * Synchronized so that concurrent first calls create a single instance, and therefore a single
     * observer registration.
     */
    public static synchronized ImMeetManage getInstance() {
        if (instance == null) {
            instance = new ImMeetManage();
        }
        return instance;
    }

    /**
     * Registering here means commands can arrive before init has set mContext and the URLs.
     */
    public ImMeetManage() {
        meetStateType = 0;
        SRHuiJianManage.getInstance().getMeetingService().addObserver(this);

    }

    /**
     * Unregisters the observer and resets the invite fields and meetStateType, but leaves
     * meetingStatus and confId as they were.
     */
    public void clear() {
        log.E("ImMeetManage......deleteObserver");
        SRHuiJianManage.getInstance().getMeetingService().deleteObserver(this);
        meetStateType = 0;
        inviteUserId = "";
        inviteToUserId = "";
        inviteGroupId = "";
        inviteNickName = "";

    }


    /**
     * Stores the values that update passes to ThirdApi.startMeeting and joinMeeting. Call this
     * before any START_MEETING or JOIN_MEETING command arrives.
     */
    public void init(Context context, String pass_url_root, String appId, String secretKey, String doMain, String invite_url) {
        this.mContext = context;
        this.pass_url_root = pass_url_root;
        this.appId = appId;
        this.secretKey = secretKey;
        this.doMain = doMain;
        this.invite_url = invite_url;

    }

    public void openMeetGrpUi(String userId, String groupId) {


    }


    /**
     * msg carries the conference id, and isKick selects between reporting entry and reporting
     * exit. Example: after START_MEETING sets meetStateType to 1, meetCallBack("123", false, t)
     * sends a body with CONF_ID 123 and MEET_IM_TYPE 1, resets meetStateType to 0 and reports
     * status 1. A later call with isKick set to true sends the end-or-leave notify and reports 0.
     */
    public void meetCallBack(String msg, boolean isKick, int type) {
        log.E("MeetVideoModelImpl....SDKBackEvent....meetCallBack:" + msg + "...meetStateType:" + meetStateType);
        try {
            MeetingInfo meetInfo = MeetVideoModelImpl.getInstance().getCurrentMeetInfo();
            // confId is updated on every callback, whether or not it is a kick.
            confId = msg;

            Gson gson = new Gson();
            Map<String, Object> bodyMap = new HashMap<>();
            bodyMap.put("CONF_ID", msg);
            bodyMap.put("IM_USERID", inviteUserId);
            bodyMap.put("IM_NICK_NAME", inviteNickName);
            bodyMap.put("TO_IM_USERID", inviteToUserId);


            if (meetInfo != null) {
                log.E("meetInfo:.....:" + meetInfo.getConfName());
                bodyMap.put("CONF_PWD", meetInfo.getConfPwd());
                bodyMap.put("CONF_NAME", meetInfo.getConfName());

            }

            if (!isKick) {
                // A value of 0 means no start or join command is pending, so no notify is sent,
                // although the status still becomes 1. END_MEET (3) does send a notify, but
                // without MEET_IM_TYPE.
                if (meetStateType != 0) {
                    if (meetStateType == IM_MEETTYPE.START_MEET) {
                        bodyMap.put("MEET_IM_TYPE", 1);
                    } else if (meetStateType == IM_MEETTYPE.JOIN_MEET) {
                        bodyMap.put("MEET_IM_TYPE", 2);
                    }

                    String body = gson.toJson(bodyMap);
                    log.E("meetCallBack: " + body);
                    // Reset before sending, so a second callback for the same command does not
                    // send the notify again.
                    meetStateType = 0;
                    SRHuiJianManage.getInstance().getMeetingNotifyService().joinOrcreatMeetNotify(body);
                }
                meetingStatus = 1;

            } else {
                // Skipped when not in a meeting, so repeated kick callbacks send only one
                // end-or-leave notify.
                if (meetingStatus != 0) {
                    String body = gson.toJson(bodyMap);
                    SRHuiJianManage.getInstance().getMeetingNotifyService().endOrleaveMeetNotify(body);
                }

                meetingStatus = 0;
            }
            // Reported on every path, including those where no notify was sent.
            SRHuiJianManage.getInstance().getMeetingNotifyService().meetingNotifStatus(meetingStatus);


        } catch (Exception e) {
            // Any exception, including one thrown by a notify call, is printed and swallowed.
            // Fields changed before the throw keep their new values.
            e.printStackTrace();
        }
    }

    public void meetErrorCallBack(String msg) {

    }

    @Override
    public void update(Observable o, Object arg) {
        // Other observables and other argument types are ignored.
        if (o instanceof MeetingService && arg instanceof MeetingService.NotifyCmd) {
            MeetingService.NotifyCmd cmd = (MeetingService.NotifyCmd) arg;

            switch (cmd.type) {
                case START_MEETING:
                    //创建会议
                    try {
                        log.E("joinMeet..doCustomMessagePush.CREATE_MEETING_GROUP...开始会议");
                        String json = (String)cmd.data;
                        log.E("邀请会议...." + json);
                        // Set before parsing, so if the JSON fails to parse the state stays
                        // START_MEET while the invite fields keep their previous values.
                        meetStateType = IM_MEETTYPE.START_MEET;
                        Map<String, Object> bodyMap = (Map<String, Object>) JSON.parse(json);
                        String userid = jsonUtil.getStringMap(bodyMap, "IM_USERID");
                        String toUserId = jsonUtil.getStringMap(bodyMap, "TO_IM_USERID");
                        String nickName = jsonUtil.getStringMap(bodyMap, "IM_NICK_NAME");
                        inviteUserId = userid;
                        inviteToUserId = toUserId;
                        inviteNickName = nickName;
                        log.E("邀请会议....userId:" + userid + " to : " + toUserId + "  nickName: " + nickName);
                        // Starts the meeting with this device's own uid and nickname and an empty
                        // conference id and password. The invite fields are stored for the later
                        // notify, not for this call.
                        ThirdApi.getIntance(mContext).startMeeting(mContext, pass_url_root, appId, secretKey, doMain, invite_url, ThirdApi.getIntance(mContext).getUid(), ThirdApi.getIntance(mContext).getNickname(), "", "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case JOIN_MEETING:
                    //加入会议
                    try {
                        String json = (String)cmd.data;
                        meetStateType = IM_MEETTYPE.JOIN_MEET;
                        Map<String, Object> bodyMap = (Map<String, Object>) JSON.parse(json);
                        String userid = jsonUtil.getStringMap(bodyMap, "IM_USERID");
                        String toUserId = jsonUtil.getStringMap(bodyMap, "TO_IM_USERID");
                        String nickName = jsonUtil.getStringMap(bodyMap, "IM_NICK_NAME");
                        // CONF_ID and CONF_PWD from the message select the meeting to join and are
                        // passed straight to joinMeeting.
                        String imConfId = jsonUtil.getStringMap(bodyMap, "CONF_ID");
                        String imConfPwd = jsonUtil.getStringMap(bodyMap, "CONF_PWD");
                        inviteUserId = userid;
                        inviteToUserId = toUserId;
                        inviteNickName = nickName;
                        log.E("邀请会议....userId:" + userid + " to : " + toUserId + "  nickName: " + nickName);
                        ThirdApi.getIntance(mContext).joinMeeting(mContext, pass_url_root, appId, secretKey, doMain, invite_url, ThirdApi.getIntance(mContext).getUid(), ThirdApi.getIntance(mContext).getNickname(), imConfId, imConfPwd);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case END_MEETING:
                    //结束会议
                    meetStateType = IM_MEETTYPE.END_MEET;
                    log.E("doCustomMessagePush...imEndMeeting结束会议");
                    ConfStateEvent.getInstance().imEndMeeting((String) cmd.data);
                    break;
                case GET_MEET_STATE:
                    //获取当前会议状态
                    int meetState = MeetVideoModelImpl.getInstance().getMeetingState();
                    SRHuiJianManage.getInstance().getMeetingNotifyService().meetingNotifStatus(meetState);
                    break;
            }
        }
    }

}
