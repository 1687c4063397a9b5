/*
 * Stand-in for the meeting SDK's control service (the native engine cannot be had here): this
 * terminal's controls on the meeting, each a REST call to the server stand-in made on the meeting
 * worker thread. The int methods wait for it and return 0 on success, else the server's error code
 * (-1 when not in a meeting or the server cannot be reached).
 */
package org.fenratia.galmevel.sdk;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.galmevel.entry.DelParticipant;
import org.fenratia.galmevel.entry.OnliveInfo;
import org.fenratia.galmevel.entry.PermissionHandUp;
import org.fenratia.galmevel.entry.SRMediaPScreenInfo;
import org.fenratia.galmevel.entry.SendMessageTerm;

public class MeetingControlService {

    private final MeetingService meeting;

    MeetingControlService(MeetingService meeting) {
        this.meeting = meeting;
    }

    private int control(String op, int target, String value, String... extra) {
        return meeting.call(() -> meeting.control(op, target, value, extra));
    }

    private static String bit(boolean b) {
        return b ? "1" : "0";
    }

    public int muteAudio(int termId) {
        return control("mute", termId, "1");
    }

    public int unMuteAudio(int termId) {
        return control("mute", termId, "0");
    }

    public int muteAllAudio(boolean mute) {
        return control("muteAll", 0, bit(mute));
    }

    public int setForceMuteAudio(boolean forceMute) {
        return control("forceMute", 0, bit(forceMute));
    }

    public int setLockOrUnLockConf(boolean lock) {
        return control("lockConf", 0, bit(lock));
    }

    public int lockOrUnLock(int termId, boolean lock) {
        return control("lockVideo", termId, bit(lock));
    }

    public int handUp(boolean up) {
        return control("handUp", 0, bit(up));
    }

    public int rspWhoHandUp(PermissionHandUp permission) {
        return control("permitHand", permission.getTermId(), bit(permission.isIspermission()));
    }

    public int putAllHandDown() {
        return control("allHandDown", 0, null);
    }

    /** Removes the terminal of the user with this suid. */
    public int removeTerminal(int suid) {
        return control("kick", 0, null, "suid", String.valueOf(suid));
    }

    public void delParticipants(List<DelParticipant> list) {
        for (DelParticipant d : list) {
            removeTerminal(d.getSuid());
        }
    }

    public int setMasterId(int termId) {
        return control("master", termId, null);
    }

    public int changeName(String name) {
        return control("rename", 0, name);
    }

    public int sendConfMessage(List<SendMessageTerm> to, String message) {
        final List<Integer> ids = new ArrayList<>();
        if (to != null) {
            for (SendMessageTerm t : to) ids.add(t.getTermId());
        }
        return meeting.call(() -> meeting.chat(ids, message));
    }

    /** The stand-in engine has no audio device of its own to reset. */
    public int resetAudioDevice() {
        return 0;
    }

    /** The stand-in engine has no audio device of its own to set. */
    public void SetOutputDeviceVolume(int volume) {
    }

    public void startMeetingRecord(int channelId, List<SRMediaPScreenInfo> screens) {
        record(true);
    }

    public void stopMeetingRecord(int channelId, List<SRMediaPScreenInfo> screens) {
        record(false);
    }

    private void record(boolean on) {
        meeting.async(() -> {
            int code = meeting.control("record", 0, bit(on));
            int state = (code == 0) == on ? 1 : 0;
            meeting.fire(l -> l.onIndTerCRSRecStateCallBack(state, code == 0 ? null : MeetingService.error(code, "record refused")));
        });
    }

    public void startMeetingLive(OnliveInfo info, int channelId, List<SRMediaPScreenInfo> screens) {
        live(true);
    }

    public void stopMeetingLive(int channelId, List<SRMediaPScreenInfo> screens) {
        live(false);
    }

    private void live(boolean on) {
        meeting.async(() -> {
            int code = meeting.control("live", 0, bit(on));
            int state = (code == 0) == on ? 1 : 0;
            String url = meeting.liveUrl();
            meeting.fire(l -> l.OnIndTerCRSLiveStateCallBack(state, url, code == 0 ? null : MeetingService.error(code, "live refused")));
        });
    }

    public void getSendStreamInfo(int streamId) {
        meeting.sendStats();
    }

    public void getRecvStreamInfo(int streamId) {
        meeting.recvStats();
    }

    /** Engine test commands: the stand-in engine has none. */
    public void SetUserCmdToEngine(String[] cmd) {
    }
}
