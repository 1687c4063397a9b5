/*
 * Receives pushed WebSocket messages while the service exists and turns meeting invitations into
 * an invite dialog. onCreate registers the service as the single accept listener on the
 * WsClientManager singleton and onDestroy clears it, so messages reach accept only between those
 * calls. accept switches on the message type; only "InviteToMeeting" does work, parsing the JSON
 * data into a ConferenceInfo and, when that yields an object, starting PushInviteDialogActivity
 * with the meeting fields as extras. The service cannot be bound, so it runs only when started.
 */
package org.fenratia.gbz.server;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.util.StringUtil;

import org.fenratia.gbz.AppConfigure;
import org.fenratia.gbz.PushInviteDialogActivity;
import org.fenratia.gbz.R;
import org.fenratia.galmevel.entry.ConferenceInfo;
import org.fenratia.websocket.client.CommonResponse;
import org.fenratia.websocket.client.manager.WsClientManager;

public class AcceptPushService extends Service implements
        WsClientManager.OnAcceptWebSocketListener {
    SRLog log = new SRLog(AcceptPushService.class.getName(), AppConfigure.LOG_LEVE);
    Context mContext = null;

    @Override
    public void onCreate() {
        super.onCreate();
        log.E("setupWebSocket....AcceptPushService..oncreate");
        mContext = this;
        WsClientManager.getInstance(this).setOnAcceptWebSocketListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log.E("setupWebSocket....AcceptPushService..onDestroy");
        // Clearing the listener keeps the manager from calling back into a destroyed service.
        WsClientManager.getInstance(this).setOnAcceptWebSocketListener(null);
    }

    @Override
    public void accept(CommonResponse<String> bean) {
        // This check only guards the log line; dispatch below depends on the type alone.
        if (bean != null && bean.getConfid() != null && !StringUtil.isEmpty(bean.getConfid())) {
            log.E("setupWebSocket.AcceptPushService..accept......: " + bean.getCode() + " : " + bean.getType() + " getConfid: " + bean.getConfid());
        }
        // A null type is skipped here because a switch on a null String throws
        // NullPointerException.
        if (bean != null && bean.getType() != null) {
            switch (bean.getType()){
                case "InviteToMeeting":
                    inviteToMeeting(bean);
                    break;
                case "DeleteMeeting":
                    break;
                case "ReservationMeeting":

                    break;
                case "StartMeeting":

                    break;
                case "UpdateMeeting":

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void sendLogin() {
        log.E("setupWebSocket.AcceptPushService..accept..重新登陆webSocket");
    }

    private void inviteToMeeting(CommonResponse<String> bean) {
        // Passes the message's confid, but the intent below takes the id from the parsed data
        // instead.
        showInviteDialog(bean.getConfid(), bean.getContent(), getConferenceInfo(bean.getData()));
    }

    /**
     * 显示Push会议的Activity
     */
    private void showInviteDialog(String confId, String content, ConferenceInfo info) {
        // When the data parses to nothing, no dialog is shown and the message is dropped silently.
        if (info != null) {
            log.E("showInviteDialog.setupWebSocket..confId: " + confId
                    + " getConfName: " + info.getConfName() + " : "
                    + info.getNickname());
            //弹窗
            String inviteContent = info.getNickname() + getApplicationContext().getString(R.string.hj_invite_you_join) + info.getConfName();
            Intent intent = new Intent(getApplicationContext(),
                    PushInviteDialogActivity.class);
            intent.putExtra("confId", info.getConfId());
            intent.putExtra("confSubject", info.getSubject());
            intent.putExtra("confName", info.getConfName());
            intent.putExtra("inviteContent", inviteContent);
            intent.putExtra("password", info.getConfPwd());
            // Needed because the activity is started from the application context, not from an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(intent);
        }
    }


    /**
     * 解析 data
     */
    private ConferenceInfo getConferenceInfo(String data) {
        // The anonymous TypeReference subclass tells fastjson the target type to build from the
        // data string.
        ConferenceInfo info = JSON.parseObject(data, new TypeReference<ConferenceInfo>() {});
        if (info != null) {
            log.E("setupWebSocket....confName:" + info.getConfName() + " getConfId" + info.getConfId());
        }
        return info;
    }

    private void cancelDialog() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service lives only through start and stop calls.
        return null;
    }
}
