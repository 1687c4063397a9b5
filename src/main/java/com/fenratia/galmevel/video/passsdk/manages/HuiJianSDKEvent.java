/*
 * Singleton bridge that turns meeting events and errors into calls on one registered
 * MeetingListener. Each callback returns at once when no listener is set, so events that arrive
 * before addMeetingListener or after removeMeetingListener are dropped, not queued. Member events
 * are reshaped into TermInfo objects. AppError values are reduced to a result code and message,
 * using getJoinMeetMessage and the SRErrCode tables. They are then sent through the three-argument
 * onMeetingState with an empty conference id.
 */
package com.fenratia.galmevel.video.passsdk.manages;

import com.galmevel.capture.render.CameraInterface;
import com.fenratia.galmevel.base.error.AppError;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.video.model.entry.MemberInfo;

import java.util.Observable;

import org.fenratia.galmevel.entry.SRError;

public class HuiJianSDKEvent extends Observable {

    /**
     * Volatile, so a thread that passes the unlocked null check in getInstance sees a fully
     * constructed object, not a half-published reference.
     */
    private volatile static HuiJianSDKEvent instance;

    /**
     * Single listener slot shared by every callback. It holds at most one listener, and null means
     * events are discarded.
     */
    private MeetingListener meetingListener;

    private HuiJianSDKEvent() {
    }

    /**
     * Double-checked locking: the second null test inside the lock stops two threads that both
     * passed the first test from each creating an instance.
     */
    public static HuiJianSDKEvent getInstance() {
        if (instance == null) {
            synchronized (HuiJianSDKEvent.class) {
                if (instance == null) {
                    instance = new HuiJianSDKEvent();
                }
            }
        }

        return instance;
    }

    /**
     * A null memberInfo is forwarded as a null TermInfo together with the error, so the listener
     * must accept null terminal info.
     */
    public void onTermLeaveCallBack(String confId, MemberInfo memberInfo,SRError error){
        if(meetingListener==null){
            return;
        }
        if(memberInfo==null){
            meetingListener.onTermLeaveCallBack(confId,null,error);
        }else{
            // Only suid and tername are copied into the TermInfo handed to the listener.
            TermInfo termInfo=new TermInfo(memberInfo.getSuid(),memberInfo.getTername());
            meetingListener.onTermLeaveCallBack(confId,termInfo,error);
        }

    }
    public void onNewTermJoinCallBack(String confId,int suid, String name){
        if(meetingListener==null){
            return;
        }
        TermInfo termInfo=new TermInfo(suid,name);
        meetingListener.onNewTermJoinCallBack(confId,termInfo);
    }
    /**
     * Common exit for every result report, including the ones built from AppError below.
     */
    public void onMeetingState(String confId, int result, String err) {
        if (meetingListener == null) {
            return;
        }

        meetingListener.onMeetingState(confId, result, err);
    }
    //处理错误
    public void onMeetingState(AppError error){
        if(error==null){
            return;
        }
        // Only platform types 1, 100 and 107 produce a report. Any other type has no case and
        // there is no default, so that error produces no callback.
        switch (error.getPlatformType()){
            case 1:
                String errReason= error.getErrReason();
                if(!CommonUtils.isEmpty(errReason)){
                    // The reason is compared with equals against a literal that has the same value
                    // as SRErrCode.MeetError.chair_first. A match reports 10000, which is
                    // Conf.HOST_NOT_MEETING. Any other reason, or an empty one, falls through to
                    // 10017.
                    if(errReason.equals("chair first")){
                        onMeetingState("", 10000, "主持人未入会");
                        return;
                    }
                }
                // 10017 equals Conf.JOIN_MEETING_ERROR, and the text is the same as
                // ErrMsg.JOIN_MEETING_ERROR.
                onMeetingState("", 10017, "入会失败");
                return;
            // The code from getCode() is forwarded unchanged as the result, and only the message
            // is looked up. For example, code 10004 is reported as 10004 with
            // ErrMsg.MEET_PWD_ERROR.
            case 100:
                String error_msg=getJoinMeetMessage(error.getCode());
                int code=error.getCode();
                onMeetingState("", code, error_msg);
               return;
            case 107:
                // This case tests getErrCode(), not getCode(). The two listed values map to 10019
                // (Conf.NETWORK_ERROR), and every other value maps to 10017.
                if(error.getErrCode() == 16089097||error
                        .getErrCode() == 16089107) {
                    onMeetingState("", 10019, "网络异常，入会失败");
                    return;
                }
                onMeetingState("", 10017, "入会失败");
                return;


        }
    }
    /**
     * Replaces any listener registered before rather than adding a second one.
     */
    public void addMeetingListener(MeetingListener listener) {
        meetingListener = listener;
    }

    /**
     * Clears the slot whatever listener is passed, because the argument is not compared with the
     * current one.
     */
    public void removeMeetingListener(MeetingListener listener) {
        meetingListener = null;
    }

    public void onUpdateCameraRotation(int rotation) {
        if (meetingListener == null) {
            return;
        }
        // The camera type is read from the CameraInterface singleton when each rotation event
        // arrives, so the listener gets the type current at that moment.
        int type = CameraInterface.getInstance().getCameraType();
        meetingListener.onCameraRotation(type, rotation);
    }

    /**
     * Maps a join-meeting result code to its message.
     */
    private String getJoinMeetMessage(int code) {
        String errMsg;
        // Each Conf code that has a case maps to its message. Codes with no case, namely 10000,
        // 10017 to 10022 and 10024, fall to the default join-failure text.
        switch (code) {
            case SRErrCode.Conf.MEET_NOT_EXIST:
                errMsg = SRErrCode.ErrMsg.MEET_NOT_EXIST;
                break;
            case SRErrCode.Conf.MEET_END:
                errMsg = SRErrCode.ErrMsg.MEET_END;
                break;
            case SRErrCode.Conf.MEET_DELECTED:
                errMsg = SRErrCode.ErrMsg.MEET_DELECTED;
                break;
            case SRErrCode.Conf.MEET_PWD_ERROR:
                errMsg = SRErrCode.ErrMsg.MEET_PWD_ERROR;
                break;
            case SRErrCode.Conf.MEET_TRY_AGAIN:
                errMsg = SRErrCode.ErrMsg.MEET_TRY_AGAIN;
                break;
            case SRErrCode.Conf.MEET_NOT_OWNER:
                errMsg = SRErrCode.ErrMsg.MEET_NOT_OWNER;
                break;
            case SRErrCode.Conf.MEET_SERVICEID_NULL:
                errMsg = SRErrCode.ErrMsg.MEET_SERVICEID_NULL;
                break;
            case SRErrCode.Conf.MEET_CONFID_NULL:
                errMsg = SRErrCode.ErrMsg.MEET_CONFID_NULL;
                break;
            case SRErrCode.Conf.MEET_THIRDAUDIONID_ERROR:
                errMsg = SRErrCode.ErrMsg.MEET_THIRDAUDIONID_ERROR;
                break;
            case SRErrCode.Conf.MEET_REPEAT_JOIN:
                errMsg = SRErrCode.ErrMsg.MEET_REPEAT_JOIN;
                break;
            // The IDS code pairs with the message constant named ID3.
            case SRErrCode.Conf.MEET_IDS_NULL:
                errMsg = SRErrCode.ErrMsg.MEET_ID3_NULL;
                break;
            case SRErrCode.Conf.MEET_VERSION3_NULL:
                errMsg = SRErrCode.ErrMsg.MEET_VERSION3_NULL;
                break;
            case SRErrCode.Conf.MEET_SUBJECT_NULL:
                errMsg = SRErrCode.ErrMsg.MEET_SUBJECT_NULL;
                break;
            case SRErrCode.Conf.MEET_ANONYMOUS_JOIN:
                errMsg = SRErrCode.ErrMsg.MEET_ANONYMOUS_JOIN;
                break;
            case SRErrCode.Conf.MEET_NET_NULL:
                errMsg = SRErrCode.ErrMsg.MEET_NET_NULL;
                break;
            case SRErrCode.Conf.MEET_DEVICE_ERROR:
                errMsg = SRErrCode.ErrMsg.MEET_DEVICE_ERROR;
                break;
            // CONNECTERROR (10023) uses the restful_not_connect text, whose name differs from the
            // code's name.
            case SRErrCode.Conf.CONNECTERROR:
                errMsg = SRErrCode.ErrMsg.restful_not_connect;
                break;
            // Any unknown code, for example 99, yields ErrMsg.JOIN_MEETING_ERROR, so the result is
            // never null.
            default:
                errMsg = SRErrCode.ErrMsg.JOIN_MEETING_ERROR;
                break;
        }
        return errMsg;
    }

}
