/*
 * Stand-in for the meeting SDK's meeting service and media engine (the native engine cannot be had
 * here). The meeting's roster and state live in the server stand-in: start/join/leave and this
 * terminal's actions are REST calls to the pass URL; while in a meeting the service polls the
 * meeting's state every 500 ms and turns what other terminals did into MeetingServiceListener
 * callbacks (of this terminal's own actions only their effects on others that the app does not
 * apply itself); a poll that gets no answer reports the server lost (onServerErrorCallBack). A
 * meeting with a waiting room puts a joiner in room 1 until the host admits it to the main room
 * (room 0). Frames the app sends are counted; each remote
 * terminal the app selects gets plain solid I420 frames through onRenderCallBackCallBack. All
 * network work runs on one worker thread; callbacks arrive on the main thread.
 */
package org.fenratia.galmevel.sdk;

import com.fenratia.galmevel.base.error.AppError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import org.fenratia.galmevel.entry.BufData;
import org.fenratia.galmevel.entry.ConfInfoStatus;
import org.fenratia.galmevel.entry.GroupMeetingRoomInfo;
import org.fenratia.galmevel.entry.InviteInfo;
import org.fenratia.galmevel.entry.MeetInfo;
import org.fenratia.galmevel.entry.MeetingInfo;
import org.fenratia.galmevel.entry.MeetingOptions;
import org.fenratia.galmevel.entry.NetWorkStatus;
import org.fenratia.galmevel.entry.RecvVideoStreamInfo;
import org.fenratia.galmevel.entry.SRError;
import org.fenratia.galmevel.entry.SRMediaPInfo;
import org.fenratia.galmevel.entry.SRMediaPScreenInfo;
import org.fenratia.galmevel.entry.SRRecvStreamInfo;
import org.fenratia.galmevel.entry.SRSendStreamInfo;
import org.fenratia.galmevel.entry.TermExitGroupInfo;
import org.fenratia.galmevel.entry.TermInfo;
import org.fenratia.galmevel.http.HttpServiceImplFactory;
import org.fenratia.galmevel.http.bean.MeetingBean;
import org.fenratia.galmevel.util.StringUtil;

public class MeetingService {

    /** Frame sizes by GalmeVel.VideoType value (90P .. 720P). */
    private static final int[][] SIZES = {{0, 0}, {160, 90}, {320, 180}, {640, 360}, {1280, 720}};
    /** The server error the app answers with its reconnect panel: this engine has lost the server. */
    private static final int SERVER_LOST = 51;

    private final GalmeVelSDK sdk;
    private final Gson gson = new Gson();
    private volatile Thread workerThread;
    private final ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor(r -> {
        workerThread = new Thread(r, "meeting-engine");
        workerThread.setDaemon(true);
        return workerThread;
    });
    private volatile MeetingServiceListener listener;
    private ScheduledFuture<?> polling, framing;

    /* the meeting this terminal is in; written on the worker thread */
    private volatile String confId;
    private volatile int selfTermId;
    private volatile boolean waiting; // in the waiting room until the host admits this terminal
    private long roomConfId;
    private int lastSeq;
    private JsonObject state = new JsonObject();
    private final Map<Integer, TermInfo> roster = new LinkedHashMap<>();

    /* video */
    private final Map<Integer, Integer> watched = new ConcurrentHashMap<>();
    private volatile int watchedShare;
    private final Map<String, byte[][]> frameCache = new HashMap<>();
    private final AtomicBoolean framePending = new AtomicBoolean();
    private volatile long sentFrames, statFrames, statTime = System.currentTimeMillis();
    private volatile int sentWidth, sentHeight;
    private volatile boolean reachable = true;

    MeetingService(GalmeVelSDK sdk) {
        this.sdk = sdk;
    }

    public void addMeetingServiceListener(MeetingServiceListener l) {
        listener = l;
    }

    public void removeMeetingServiceListener() {
        listener = null;
    }

    /* ------------------------------------------------------------ enter / leave */

    public void StartMeeting(MeetInfo info) {
        worker.execute(() -> enter(info, true));
    }

    public void joinMeeting(MeetInfo info) {
        worker.execute(() -> enter(info, false));
    }

    private void enter(MeetInfo info, boolean start) {
        stopMeeting();
        HashMap<String, String> p = new HashMap<>();
        HttpServiceImplFactory.getBaseParam(p, sdk.appId, sdk.secretKey, sdk.getCompanyID());
        MeetingOptions o = info.getM_options() != null ? info.getM_options() : new MeetingOptions();
        if (start) {
            HttpServiceImplFactory.getStartMeetingParam(p, "", "", o.getM_confType(), o.getM_startType(), info.getToken(),
                    info.getAudioenable(), info.getVideoenable(), sdk.getCompanyID());
        } else {
            HttpServiceImplFactory.getJoinMeetingParam(p, info.getToken(), sdk.getCompanyID());
        }
        put(p, StringUtil.isV3Service() ? "thirdConfId" : "subject", info.getM_subject());
        put(p, "confPwd", info.getM_confPwd());
        put(p, "nickname", info.getNickName());
        p.put("mute", info.isMute() ? "1" : "0");
        p.put("cameraOn", info.isCameraOn() ? "1" : "0");
        if (sdk.userClass > 0) p.put("userType", String.valueOf(sdk.userClass));
        JsonObject r = sdk.post(start ? "/conference/start" : "/conference/join", p);
        if (result(r) != 0) {
            AppError e = appError(r);
            fire(l -> l.onMeetingError(e));
            return;
        }
        MeetingInfo m = HttpServiceImplFactory.getMeetingInfo(gson.fromJson(r, MeetingBean.class));
        m.setUserName(info.getNickName());
        m.setJoinMeet(!start);
        confId = m.getM_subject();
        selfTermId = r.get("termId").getAsInt();
        waiting = getInt(r, "gmrid") == 1;
        roomConfId = StringUtil.StringToInt(m.getM_confId());
        lastSeq = 0;
        watched.clear();
        watchedShare = 0;
        poll(false); // the roster as it stands; what happened before is history
        GroupMeetingRoomInfo room = room(waiting ? 1 : 0);
        final int self = selfTermId;
        final String id = confId;
        fire(l -> l.OnMeetPort(m));
        fire(l -> l.OnRspJoinConfSuccess(self, id, room));
        if (!waiting) fire(l -> l.onAllMPInfoCallBack(mediaPorts()));
        polling = worker.scheduleWithFixedDelay(() -> poll(true), 500, 500, TimeUnit.MILLISECONDS);
        framing = worker.scheduleWithFixedDelay(this::sendFrames, 200, 200, TimeUnit.MILLISECONDS);
    }

    public void leaveMeetingWithCmd(GalmeVel.eLeaveMeetingCmd cmd, String reason) {
        worker.execute(() -> {
            final int self = selfTermId;
            if (confId != null) {
                HashMap<String, String> p = meetingForm();
                put(p, "reason", reason);
                if (cmd == GalmeVel.eLeaveMeetingCmd.eLeaveEndMeeting) {
                    p.put("end", "1");
                    if (result(sdk.post("/conference/leave", p)) == 0) p = null;
                    else p.remove("end"); // not the host: leave only
                }
                if (p != null) sdk.post("/conference/leave", p);
                stopMeeting();
                fire(l -> l.onTermLeaveCallBack(self, null));
            }
            fire(l -> l.OnExitConfCallBack(reason));
        });
    }

    public void leaveGroupMeetingWithCmd(TermExitGroupInfo info) {
        worker.execute(() -> {
            if (confId != null) {
                sdk.post("/conference/leave", meetingForm());
                stopMeeting();
            }
            fire(l -> l.OnExitConfCallBack(info != null ? info.getExitreason() : ""));
        });
    }

    /** Room 0 is the main room, room 1 (type 1) the waiting room. */
    private GroupMeetingRoomInfo room(int gmrid) {
        GroupMeetingRoomInfo room = new GroupMeetingRoomInfo();
        room.setM_confid(roomConfId);
        room.setM_gmrid(gmrid);
        room.setM_gmrtype(gmrid);
        return room;
    }

    private static List<SRMediaPInfo> mediaPorts() {
        SRMediaPScreenInfo screen = new SRMediaPScreenInfo();
        screen.setScreenid(1);
        screen.setScreentype(4);
        SRMediaPInfo mp = new SRMediaPInfo();
        mp.setChannelid(1);
        mp.setScreens(new ArrayList<>(Arrays.asList(screen)));
        return new ArrayList<>(Arrays.asList(mp));
    }

    private void stopMeeting() {
        if (polling != null) polling.cancel(false);
        if (framing != null) framing.cancel(false);
        confId = null;
        watched.clear();
        watchedShare = 0;
    }

    /* ------------------------------------------------------------ roster and state */

    public void getRequestTerminalmList() {
        worker.execute(() -> {
            if (confId == null) {
                SRError e = error(-1, "not in a meeting");
                fire(l -> l.onRspConfTermList(false, 0, 0, null, e));
                return;
            }
            poll(true);
            final List<TermInfo> list = new ArrayList<>(roster.values());
            final int master = getInt(state, "master"), duo = getInt(state, "duo");
            fire(l -> l.onRspConfTermList(true, master, duo, list, null));
        });
    }

    public void getConfInfoState() {
        worker.execute(() -> {
            if (confId == null) {
                SRError e = error(-1, "not in a meeting");
                fire(l -> l.onRspConfInfoStatusCallBack(false, null, e));
                return;
            }
            poll(true);
            ConfInfoStatus s = new ConfInfoStatus();
            s.setConfname(getString(state, "confName"));
            s.setChairmansuid(StringUtil.StringToInt(getString(state, "chairman")));
            s.setDuovideoterid(getInt(state, "duo"));
            s.setDuovideostart(getInt(state, "duo") != 0);
            s.setConflocked(getBool(state, "locked"));
            s.setForcemute(getBool(state, "forceMute"));
            s.setDisplaytername(true);
            s.setRecstate(getInt(state, "recState"));
            s.setLivestate(getInt(state, "liveState"));
            s.setLiveplayurl(getString(state, "liveUrl"));
            fire(l -> l.onRspConfInfoStatusCallBack(true, s, null));
        });
    }

    /** Reads the meeting's state; with notify, what other terminals did since the last read becomes callbacks. */
    private void poll(boolean notify) {
        if (confId == null) return;
        HashMap<String, String> p = meetingForm();
        p.put("since", String.valueOf(lastSeq));
        JsonObject r = sdk.post("/conference/state", p);
        if (r == null && reachable) fire(l -> l.onServerErrorCallBack(SERVER_LOST));
        reachable = r != null;
        if (result(r) != 0) return;
        state = r.getAsJsonObject("data");
        roster.clear();
        for (JsonElement e : state.getAsJsonArray("terms")) {
            TermInfo t = term(e.getAsJsonObject());
            roster.put(t.getTermid(), t);
        }
        for (JsonElement e : state.getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            lastSeq = getInt(ev, "seq");
            if (notify && concerns(ev)) dispatch(ev);
            if (confId == null) return;
        }
    }

    /**
     * Another terminal's change becomes a callback; of this terminal's own actions only the effects
     * on others that the app does not apply itself: its removal of a terminal (everyone sees that
     * terminal leave), putting all hands down and its invitees. In the waiting room only this terminal's
     * admission (its join) or removal and the meeting's end reach it.
     */
    private boolean concerns(JsonObject ev) {
        String type = String.valueOf(getString(ev, "type"));
        if (waiting) return getInt(ev, "target") == selfTermId || type.equals("end");
        return getInt(ev, "by") != selfTermId || type.matches("kick|allHandDown|invite");
    }

    private void dispatch(JsonObject ev) {
        final int by = getInt(ev, "by"), target = getInt(ev, "target");
        final String value = getString(ev, "value"), text = getString(ev, "text");
        final boolean on = "1".equals(value);
        switch (String.valueOf(getString(ev, "type"))) {
            case "join":
                if (target == selfTermId) { // admitted from the waiting room
                    waiting = false;
                    GroupMeetingRoomInfo main = room(0);
                    fire(l -> l.OndIndTerJoinedGroupMeetingRoomCallBack(target, main));
                    fire(l -> l.onAllMPInfoCallBack(mediaPorts()));
                    break;
                }
                TermInfo joined = term(ev.getAsJsonObject("term"));
                fire(l -> l.onNewTermJoinCallBack(joined));
                break;
            case "leave":
                fire(l -> l.onTermLeaveCallBack(target, null));
                break;
            case "kick":
                if (target == selfTermId) {
                    stopMeeting();
                    SRError e = error(0, "removed by the host");
                    fire(l -> l.onTermLeaveCallBack(target, e));
                } else {
                    TermInfo gone = new TermInfo();
                    gone.setTermid(target);
                    gone.setSuid(StringUtil.StringToInt(value));
                    gone.setOnline(false);
                    fire(l -> l.onTermLeaveCallBack(target, null));
                    fire(l -> l.onUpdateDelPaticipantsCallback(new ArrayList<>(Arrays.asList(gone))));
                }
                break;
            case "end":
                stopMeeting();
                fire(l -> l.onChairEndConfCallBack(by, text, null));
                break;
            case "mute":
                fire(l -> l.onTermAudioRecUnOrMuteCallBack(target, on));
                break;
            case "camera":
                fire(l -> {
                    if (on) l.onOpenCameraCallBack(target);
                    else l.onCloseCameraCallBack(target);
                });
                break;
            case "handUp":
                fire(l -> l.onTermHandUpCallBack(target, on));
                break;
            case "muteAll":
                fire(l -> l.onMuteAudioAllTermNotifyCallBack(on));
                break;
            case "forceMute":
                fire(l -> l.onConfForceMuteAllTermCallBack(on));
                break;
            case "permitHand":
                if (target == selfTermId) fire(l -> l.OnIndPermissionHandUpCallBack(on));
                break;
            case "allHandDown":
                fire(MeetingServiceListener::OnIndTerPutAllHandDownCallBack);
                break;
            case "master":
                fire(l -> l.onMasterTransferCallBack(target));
                break;
            case "lockVideo":
                fire(l -> l.onLockOrUnLockVideoCallBack(target, on));
                break;
            case "rename":
                fire(l -> l.onTermChangeNameCallBack(target, text));
                break;
            case "record":
                fire(l -> l.onIndTerCRSRecStateCallBack(on ? 1 : 0, null));
                break;
            case "live":
                fire(l -> l.OnIndTerCRSLiveStateCallBack(on ? 1 : 0, text, null));
                break;
            case "share":
                fire(l -> {
                    if (on) l.OnRecvDualVideoOpenCallBack(by);
                    else l.OnRecvDualVideoCloseCallBack(by);
                });
                break;
            case "shareRequest":
                fire(l -> l.OnReqAssistVideoProxyCallBack(by));
                break;
            case "running":
                String[] cls = (value + ",0").split(",");
                fire(l -> l.SREngineRunningStatusNotifyCallBack(by, StringUtil.StringToInt(cls[0]),
                        StringUtil.StringToInt(cls[1]), text));
                break;
            case "chat":
                fire(l -> l.OnRecvConfMessageCallBack(by, text));
                break;
            case "invite":
                TermInfo invited = term(ev.getAsJsonObject("term"));
                fire(l -> l.onUpdateAddPaticipantsCallback(new ArrayList<>(Arrays.asList(invited))));
                break;
            default: // lockConf, shareReply: read through getConfInfoState
                break;
        }
    }

    private static TermInfo term(JsonObject o) {
        TermInfo t = new TermInfo();
        t.setTermid(getInt(o, "termid"));
        t.setTername(getString(o, "tername"));
        t.setSuid(getInt(o, "suid"));
        t.setUsertype(getInt(o, "usertype"));
        t.setSpecialtype(getInt(o, "specialtype"));
        t.setDevicetype(getInt(o, "devicetype"));
        t.setIsmuted(getBool(o, "ismuted"));
        t.setIscamera_on(getBool(o, "iscamera_on"));
        t.setIshandup(getBool(o, "ishandup"));
        t.setOnline(getBool(o, "online"));
        return t;
    }

    /* ------------------------------------------------------------ identity */

    public int getSuid() {
        return StringUtil.StringToInt(sdk.uid);
    }

    public String getInviteUrl() {
        return sdk.getInviteUrl();
    }

    public String getDoMain() {
        return sdk.getDoMain();
    }

    public String getCompanyID() {
        return sdk.getCompanyID();
    }

    /** Good while the server answers the polls, none when it does not. */
    public NetWorkStatus getNetWorkState() {
        NetWorkStatus s = new NetWorkStatus();
        s.setNetwork_upload_status(reachable ? 3 : 0);
        return s;
    }

    /* ------------------------------------------------------------ video */

    /** Per terminal: a camera size, VIDEO_CLOSE, or DESKTOP_OPEN/CLOSE for its shared screen. */
    public void requestSelectRemoteVideo(List<TermInfo> list) {
        for (TermInfo t : list) {
            int type = t.getVideoType();
            if (type == GalmeVel.VideoType.SR_CFG_VIDEO_CLOSE.getValue()) {
                watched.remove(t.getTermid());
            } else if (type == GalmeVel.VideoType.SR_CFG_DESKTOP_OPEN.getValue()) {
                watchedShare = t.getTermid();
            } else if (type == GalmeVel.VideoType.SR_CFG_DESKTOP_CLOSE.getValue()) {
                if (watchedShare == t.getTermid()) watchedShare = 0;
            } else {
                watched.put(t.getTermid(), type);
            }
        }
    }

    /** One solid frame per watched terminal whose camera is on, and the watched share; one batch in flight. */
    private void sendFrames() {
        if (confId == null || listener == null || !framePending.compareAndSet(false, true)) return;
        final List<int[]> heads = new ArrayList<>();
        final List<byte[][]> planes = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : watched.entrySet()) {
            TermInfo t = roster.get(e.getKey());
            if (t == null || t.getTermid() == selfTermId || !t.isIscamera_on()) continue;
            int[] size = SIZES[Math.min(e.getValue(), SIZES.length - 1)];
            heads.add(new int[]{t.getTermid(), 0, size[0], size[1]});
            planes.add(frame(t.getTermid(), size[0], size[1]));
        }
        int share = watchedShare;
        if (share != 0 && share == getInt(state, "duo")) {
            heads.add(new int[]{share, 4, 1280, 720});
            planes.add(frame(share, 1280, 720));
        }
        final int dataType = sdk.isH264 ? 6 : 0;
        sdk.onMain(() -> {
            try {
                MeetingServiceListener l = listener;
                for (int i = 0; l != null && i < heads.size(); i++) {
                    int[] h = heads.get(i);
                    byte[][] f = planes.get(i);
                    l.onRenderCallBackCallBack(h[0], h[1], dataType, f[0], f[1], f[2], h[2], h[3], f[0].length);
                }
            } finally {
                framePending.set(false);
            }
        });
    }

    /** A solid I420 frame whose colour tells the terminal. */
    private byte[][] frame(int termId, int w, int h) {
        String key = termId + ":" + w;
        byte[][] f = frameCache.get(key);
        if (f == null) {
            f = new byte[][]{new byte[w * h], new byte[w * h / 4], new byte[w * h / 4]};
            Arrays.fill(f[0], (byte) (60 + termId * 47 % 150));
            Arrays.fill(f[1], (byte) (termId * 89 % 256));
            Arrays.fill(f[2], (byte) (255 - termId * 61 % 256));
            frameCache.put(key, f);
        }
        return f;
    }

    /** The app's shared-memory path is never started (Configure.isShareMemory is off): frames go through onRenderCallBackCallBack. */
    public void setReceiveByteBufferData(BufData data) {
    }

    public void sendDataStreamYUV(int width, int height, int stride, byte[] data) {
        countFrame(width, height);
    }

    public void sendDataStreamVideo(int stream, byte[] data, int width, int height, int rotation, boolean mirror, int length) {
        countFrame(width, height);
    }

    public void sendDataStreamVideoBuf(int stream, ByteBuffer data, int width, int height, int rotation, boolean mirror, int length) {
        countFrame(width, height);
    }

    /** Shared-screen frames go nowhere: the stand-in engine reports no statistics of them. */
    public void sendDataStreamRGB(int stream, int width, int height, int[] rgb) {
    }

    private void countFrame(int width, int height) {
        sentFrames++;
        sentWidth = width;
        sentHeight = height;
    }

    void sendStats() {
        long now = System.currentTimeMillis(), frames = sentFrames;
        SRSendStreamInfo s = new SRSendStreamInfo();
        s.setVideoCodecName("I420");
        s.setVideoLWidth(sentWidth);
        s.setVideoLHeight(sentHeight);
        s.setVideoLFps((int) ((frames - statFrames) * 1000 / Math.max(1, now - statTime)));
        s.setNetwork_state(getNetWorkState().getNetwork_upload_status());
        statFrames = frames;
        statTime = now;
        fire(l -> l.onSendStreamInfoStatsCallBack(new ArrayList<>(Arrays.asList(s))));
    }

    void recvStats() {
        SRRecvStreamInfo s = new SRRecvStreamInfo();
        List<RecvVideoStreamInfo> videos = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : watched.entrySet()) {
            RecvVideoStreamInfo v = new RecvVideoStreamInfo();
            int[] size = SIZES[Math.min(e.getValue(), SIZES.length - 1)];
            v.setId(e.getKey());
            v.setCodecName("I420");
            v.setWidth(size[0]);
            v.setHeight(size[1]);
            v.setFps(5);
            videos.add(v);
        }
        s.setRecvVideoStreamInfoList(videos);
        s.setRecvAudioStreamInfoList(new ArrayList<>());
        s.setNetwork_status(getNetWorkState().getNetwork_upload_status());
        fire(l -> l.onRecvStreamInfoStatsCallBack(new ArrayList<>(Arrays.asList(s))));
    }

    /* ------------------------------------------------------------ sharing, invite, devices */

    public void requestStartSendDualVideo() {
        worker.execute(() -> {
            int code = control("share", selfTermId, "1");
            SRError e = code == 0 ? null : error(code, "share refused");
            fire(l -> l.onRspSendDualVideoCallBack(code == 0, e));
        });
    }

    public void requestStopSendDualVideo() {
        worker.execute(() -> control("share", selfTermId, "0"));
    }

    public void resposeSendDualVideoProxy(int termId, boolean accept, String reason) {
        worker.execute(() -> control("shareReply", termId, accept ? "1" : "0", "reason", reason));
    }

    public void meetingInvite(InviteInfo info) {
        worker.execute(() -> {
            HashMap<String, String> p = new HashMap<>();
            HttpServiceImplFactory.getBaseParam(p, sdk.appId, sdk.secretKey, info.getCompanyID());
            HttpServiceImplFactory.getInviteParam(p, info.getConfId(), info.getMsgType(), String.valueOf(info.getTermId()),
                    info.getTermName(), info.getParticipants(), info.getRooms(), info.getToken(), info.getCallOption());
            JsonObject r = sdk.post("/conference/inviteOnline", p);
            if (result(r) == 0) {
                fire(MeetingServiceListener::onInviteSuccess);
            } else {
                AppError e = appError(r);
                fire(l -> l.onInviteError(e));
            }
        });
    }

    /** The stand-in engine has no audio device of its own to route. */
    public void setSpeakerMode(int mode) {
    }

    /** Other terminals see this terminal's running state (e.g. in a phone call). */
    public void setRunningStatusNotify(int cls, int subCls, String str) {
        worker.execute(() -> control("running", selfTermId, cls + "," + subCls, "text", str));
    }

    public void openCamera(int termId) {
        worker.execute(() -> control("camera", termId, "1"));
    }

    public void closeCamera(int termId) {
        worker.execute(() -> control("camera", termId, "0"));
    }

    /* ------------------------------------------------------------ for MeetingControlService */

    String liveUrl() {
        poll(true);
        return getString(state, "liveUrl");
    }

    /** Runs on the worker thread and waits for the result (-1 when it cannot be had). */
    int call(Callable<Integer> c) {
        try {
            return Thread.currentThread() == workerThread ? c.call() : worker.submit(c).get(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            return -1;
        }
    }

    void async(Runnable r) {
        worker.execute(r);
    }

    /** One control of this terminal on the meeting (worker thread): 0 on success, else the server's error code. */
    int control(String op, int target, String value, String... extra) {
        if (confId == null) return -1;
        HashMap<String, String> p = meetingForm();
        p.put("op", op);
        if (target != 0) p.put("target", String.valueOf(target));
        put(p, "value", value);
        for (int i = 0; i + 1 < extra.length; i += 2) put(p, extra[i], extra[i + 1]);
        return result(sdk.post("/conference/control", p));
    }

    int chat(List<Integer> to, String message) {
        if (confId == null) return -1;
        HashMap<String, String> p = meetingForm();
        StringBuilder ids = new StringBuilder();
        for (Integer id : to) ids.append(ids.length() > 0 ? "," : "").append(id);
        p.put("to", ids.toString());
        put(p, "message", message);
        return result(sdk.post("/conference/chat", p));
    }

    void fire(Consumer<MeetingServiceListener> c) {
        sdk.onMain(() -> {
            MeetingServiceListener l = listener;
            if (l != null) c.accept(l);
        });
    }

    static SRError error(int code, String reason) {
        SRError e = new SRError();
        e.setCur_error(code);
        e.setBrief_reason(reason);
        e.setDetail_reason(reason);
        return e;
    }

    /* ------------------------------------------------------------ helpers */

    private HashMap<String, String> meetingForm() {
        HashMap<String, String> p = new HashMap<>();
        p.put("confId", String.valueOf(confId));
        p.put("termId", String.valueOf(selfTermId));
        return p;
    }

    /**
     * A refused request as the app reads it (platform 100: the code is a meeting result code; code -1: platform 1, an
     * engine refusal whose msg is its reason); no reply is a network failure.
     */
    private static AppError appError(JsonObject r) {
        if (r == null) return new AppError(16089097, 107);
        String msg = getString(r, "msg");
        int code = StringUtil.StringToInt(getString(r, "errorCode"));
        AppError e = new AppError(0, msg, msg, code == -1 ? 1 : 100);
        e.setCode(code);
        return e;
    }

    static int result(JsonObject r) {
        if (r == null) return -1;
        if ("200".equals(getString(r, "code"))) return 0;
        int code = StringUtil.StringToInt(getString(r, "errorCode"));
        return code != 0 ? code : -1;
    }

    private static void put(Map<String, String> p, String key, String value) {
        if (value != null) p.put(key, value);
    }

    static String getString(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int getInt(JsonObject o, String key) {
        return StringUtil.StringToInt(getString(o, key));
    }

    private static boolean getBool(JsonObject o, String key) {
        return "true".equals(getString(o, key)) || "1".equals(getString(o, key));
    }
}
