/*
 * Collects the video module's shared settings in static fields: log and file options, server path
 * fragments, reconnect values, and nested groups of int codes, string keys and action-key arrays.
 * Many fields are not final, so any class can change them at runtime and every reader sees the new
 * value, which makes them process-wide mutable state. Static initialisers run once, top to bottom,
 * when the class is first used. nativeFile depends on dateFormat, so those two must stay in this
 * order.
 */
package com.fenratia.galmevel.video.contant;

import com.fenratia.galmevel.base.util.BaseUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Configure {
    /**
     * These are compile-time constants, so other classes have the values inlined when compiled;
     * changing them needs those classes rebuilt.
     */
    public static final  boolean isResolution = false;
    public static final  boolean isChangeVideo = true;
    /**
     * Not final: readers that copy it at construction, such as the participant adapter's SRLog,
     * keep the value they saw.
     */
    public static int LOG_LEVE =0;
    public static final String CLIETN_TYPE = "android";
    /**
     * These flags default to false until set at runtime.
     */
    public static boolean isLogFile;
    public static boolean isNativeFile;
    public static boolean isCheckBack;
    public static boolean isTest;
    /**
     * Must be declared before nativeFile, because static fields initialise in textual order and
     * nativeFile calls format on it.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);//设置日期格式
    /**
     * Built once at class load from the storage root and the load time, with the time part written
     * as HH-mm-ss (dashes, not colons). It stays the same for the rest of the process.
     */
    public static String nativeFile = BaseUtil.getSDPath() + "/logs/jni/jni_" +dateFormat.format(new Date()) + ".log";
    public static int history_size = 10;
    public static boolean isForntOrBack =false;
    public static final String SPRITR = "://";
    /**
     * These path constants begin with '/' and carry no scheme or host.
     */
    public static final  String sr_pass_url_root = "/api";
    public static final  String pass_url_root_NoLogin = "/api/v1";
    public static final  String confServerAdress= "/huijian4/v1/clientconf/path";
    public static final  String serverVersionAdress= "/api/version/get";
    /**
     * Ends with '?id=', so the id value is appended directly after it.
     */
    public static final  String CONNECT_JOIN_URL = "/SRhuijian.html?id=";

    //版本检查
    public static  final String VERSION_URL = "/huijian4/v1/version/checkversion";


    /**
     * Starts with '/' and has no trailing slash.
     */
    public static final String logFilePath = "/logs/ui";
    public static boolean isYuvReader =true;
    public static boolean isLogFilePermission = false;
    public static boolean isSDKFile = false;
    public static boolean isRecord = false;
    public static boolean isStreamInfo =true;
    public static boolean isOnlive = false;
    public static boolean isChat =true;
    public static int RECORD_SCREEN_TYPE = 4;
    public static int meetingState = 0;
    public static boolean isOwnInvite = true;
    public static boolean isShareMemory =false;
    public static boolean isGalleryPort = true;
    public static boolean isSetServer = false;
    /**
     * A string, not an int, so compare it with equals.
     */
    public static String StartMeetType = "3";
    /**
     * Evaluates to 2000; it and reconnectNum are both non-final.
     */
    public static int reconnectTime = 2*1000;
    public static int reconnectNum = 5;
    public static boolean isUsbCamera = false;
    public static String StreamVolume ="StreamVolume";
    public static String ALBUM ="album";
    public static String CLEAR_ALBUM ="isClear";
    public static int REQUESTCODE_ALBUM =100;
    public static final boolean isThirdUse = true;

    public static boolean isOpenImChat = false;
    public static boolean isSupportIM = false;


    public static class SREngineNetworkStatus {
        /**
         * Ordered from 0 for none up to 3 for good, so a larger value means a better rating; the
         * fields are not final.
         */
        public static int SR_NETWORK_STATUS_NONE = 0;
        public static int SR_NETWORK_STATUS_POOR = 1;
        public static int SR_NETWORK_STATUS_GENERAL = 2;
        public static int SR_NETWORK_STATUS_GOOD = 3;
    }

    //远端分辨率
    public static class VideoSize {
        /**
         * Each value equals the number in its name.
         */
        public static final int video_size_180 = 180;  //流畅
        public static final int video_size_360 = 360;  //标清
        public static final int video_size_720 = 720; //高清
    }

    public static class Device {
        public static final int MCU = 1;  //MCU会议
    }


    /**
     * Codes run from 0 to 7, with 0 for an unknown type; they are plain ints, so nothing stops an
     * out-of-range value.
     */
    public static class eTermType {
        //枚举值终端类型
        public static final int eTermTypeUnknow = 0;
        public static final int eTermTypePC = 1;
        public static final int eTermTypeUBox = 2;
        public static final int eTermTypeStandara = 3;
        public static final int eTermType3288 = 4;
        public static final int eTermTypeMonitor = 5;
        public static final int eTermTypeMonitorRecord = 6;
        public static final int eTermTypeMobile = 7;
    }


    public static class CameraMode {
        public static final int CAMERA_INLAY = 1;
        public static final int CAMERA_USB = 2;
    }

    public static class MeetType {
        public static final int Join = 0;
        public static final int Wait = 1;
    }
    //合会场排版
    public static class SenceView {

        /**
         * These two are not final, so unlike GALLERY_MODE_VIEW they cannot serve as switch case
         * labels and can be reassigned.
         */
        public static int SHARE_MODE_VIEW = 1;
        public static int LARGE_MODE_VIEW = 2;
        public static final int GALLERY_MODE_VIEW = 3;


    }

    //平台视频模式
    public static class VideoSenceMode {
        /**
         * Values run from 0 to 5, separate from the SenceView and SencePage numbering, so a code
         * from one group does not carry over to another.
         */
        public static final int NO_SENCE_MODE = 0;
        public static final int LARGE_MODE = 1;
        public static final int GALLARY_MODE = 2;
        public static final int DRIVE_MODE = 3;
        public static final int SHARE_MODE = 4;
        public static final int OWN_SHARE_MODE = 5;
    }

    public static class SencePage {
        public static final int DRIVE_MODE_page = 0;
        /**
         * LARGE_MODE_page and SHARE_MODE_page share index 1 and are not final, so either can be
         * moved at runtime.
         */
        public static int LARGE_MODE_page = 1;
        public static int SHARE_MODE_page = 1;
        public static final int otherMode = 2;

        public static final int GALLARY_MODE_page = 3;
    }

    /**
     * The GARRAY counts are final; OTHER_MODE_NUM below is not.
     */
    public static final int GARRAY_MODE_SHARE_NUM_ONE = 1;
    public static final int GARRAY_MODE_SHARE_NUM = 3;

    public static  int OTHER_MODE_NUM = 2;
    public static final int GARRAY_MODE_DEFAULT_NUM = 3;


    public static class Page {
        public static final int TERMINAL_INFO_PAGE = 0;
        public static final int VIDEO_INFO_PAGE = 1;
        public static final int AUDIO_INFO_PAGE = 2;
        public static final int DATA_INFO_PAGE = 3;
    }

    public static class Label {
        /**
         * The three groups reuse small numbers for different meanings (line, PANTYPE_PAN and RED
         * are all 1), so a value is only meaningful within its group.
         */
        public static final int line_al = 2;
        public static final int rect = 3;
        public static final int line = 1;
        public static final int NO_LINE = 0;

        public static final int PANTYPE_PAN = 1;
        public static final int PANTYPE_ANNO = 2;

        public static final int RED = 1;
        public static final int BLUE = 2;
        public static final int GREEN = 3;
    }

    public static class ShareType {
        public static final int BITMAP_SHARE = 1;
        public static final int SCREEN_SHARE = 2;
        public static final int WIHTE_BORAD = 3;


    }

    public static class Filtrate {
        public static final int allSelected = 0;
        public static final int onlineSelected = 1;
        public static final int handupSelected = 2;
    }

    public static class MicrophoneMode {
        /**
         * Five modes numbered 0 to 4 in declaration order.
         */
        public static final int openMicMode = 0;
        public static final int closeMicMode = 1;
        public static final int handUp = 2;
        public static final int downUp = 3;
        public static final int pleaseApply = 4;
    }


    public static class Meet {

        /**
         * String keys; a writer and a reader must use the same constant for a value to be found.
         */
        public final static String CHAT_MESSAGE_LIST= "chat_message_list";
        public final static String PARTICIPANTS_LIST = "participants_list";
        public final static String CONFID_LIST = "confid_list";
        public final static String USERNAME = "userName";
        public final static String MASTER_NAME = "masterName";
        public final static String SUBJECT = "subject";
        public final static String MEMBERINFO = "memberInfo";
        public final static String ONESELF_MEMBERINFO = "oneselfMemberInfo";
        public final static String TEMP_SUID = "temp_suid";
        public final static String TEMP_CONFID = "temp_confid";
        public final static String RECORD_STATE ="recordState" ;

    }


    public static class ExitReason {
        /**
         * These are literal texts in mixed languages, so any equality check against them is exact,
         * including case, spacing and punctuation such as the '!'.
         */
        public final static String NormalExit = "正常退出";
        public final static String KickedExit = "ter Join Conf twice";
        public final static String HEART_TIOME_OUT_LEAVE = "Ter HeartBeat Stopped";
        public final static String YOU_REALLY_WORRIED = "You really worried!";
        public final static String JOIN_WAITING = "exit main room then to waiting room";
        public final static String WaitGroupName= "等候区";
        public final static int WaitGroupType= 1;
        public final static String WaitExitReason = "取消等候";

    }

    public static class TimeOut {
        /**
         * 3 * 1000 evaluates to 3000 and is declared long.
         */
        public static final long DEFAULT_TIMEOUT = 3 * 1000;
    }

    public static class Chat {
        public static final String message = "message";
        public static final String from_suid = "from_suid";
        public static final String to_suid = "to_suid";
        public static final String type = "type";

        /**
         * Single and Group are the codes 0 and 1; the string constants above are field names,
         * separate from these codes.
         */
        public static final int Single= 0;
        public static final int Group =1;
    }

    public static class Ratio {
        /**
         * Width over height is 16:9; for a 1280-wide area the matching height is 1280 * 9 / 16 =
         * 720.
         */
        public static final int ratioW = 16;
        public static final int ratioH = 9;
    }

    public static class Volume {
        public static final int open = 180;
        public static final int close = 0;

    }

    public static class MeetSet {
        public final static String BTN_MUTE = "mute";
        public final static String BTN_SPEAKER = "speaker";
    }

    public static class Invite {
        public static final String INVITE_CONFID = "invite_confid";
        public static final String INVITE_CONPWD = "invite_conpwd";
        public static final String INVITE_TYPE = "invite_type";
        public static final String INVITE_TERMNAME = "invite_termname";
        public static final String INVITE_TERMID = "invite_termid";
    }
    public static class MeetControl {
        /**
         * Each array lists action keys, and every non-tv array in this class ends with cancel.
         * Declaring an array final fixes only the reference, so the elements of every array here
         * can still be replaced, and non-final arrays can be swapped whole. Keys are spelled as
         * they stand, such as set_locak_video and set_prestener, and must be matched that way.
         */
        public static String[] prestentSelfList = {"mute_control", "video_control", "set_locak_video", "update_name", "cancel"};
        public static String[] prestentSelfList_noVideo = {"mute_control", "video_control", "update_name", "cancel"};
        public final static String[] perstentList = {"mute_control", "set_prestener", "kick_out", "cancel"};
        public final static String[] masterPrestenerList = {"mute_control","set_prestener","set_locak_video", "kick_out", "cancel"};
        public static String[] controlList = {"mute_control", "video_control", "update_name", "cancel"};
        //通讯录人员
        public static String[] notOnlineDevice = {"invite", "sms_invite", "email_invite","kick_out", "cancel"};
        //会议设备
        public static String[] notOnlineMeetDevice = {"invite", "kick_out", "cancel"};
        public static String[] specialList = { "kick_out", "cancel"};
        //标准终端没在线
        public static String[] notOnlineStandard = {"invite", "kick_out", "cancel"};
        //标准终端在线
        public static String[] OnlineStandard = {"kick_out", "cancel"};
        //手机设备前台用户
        public static String[] notOnlineMobile = {"invite", "kick_out", "cancel"};
        //匿名用户
        public static String[] tempUserList = {"kick_out", "cancel"};

        /**
         * The tv_ arrays drop the trailing cancel key of their counterparts, and some differ
         * further: tv_prestentSelfList lacks update_name, and tv_controlList lists video_control
         * before mute_control.
         */
        public static String[] tv_prestentSelfList = {"mute_control", "video_control", "set_locak_video"};
        public static String[] tv_prestentSelfList_noVideo = {"mute_control", "video_control"};
        public static String[] tv_controlList = {"video_control", "mute_control"};
        public final static String[] tv_perstentList = {"mute_control", "set_prestener", "kick_out"};
        public final static String[] tv_masterPrestenerList = {"mute_control","set_prestener", "set_locak_video","kick_out"};
        public static String[] tv_notOnlineDevice = {"invite", "sms_invite", "email_invite", "kick_out"};
        public static String[] tv_notOnlineMeetDevice = {"invite", "kick_out"};
        public static String[] tv_specialList = {"kick_out"};
        public static String[] tv_notOnlineStandard = {"invite", "kick_out"};
        public static String[] tv_OnlineStandard = {"kick_out"};
        public static String[] tv_notOnlineMobile = {"invite", "kick_out"};
        public static String[] tv_tempUserList = {"kick_out"};

        public final static int MASTER_SIZE =2;

        public static String[] Invite_Integration = {"invite", "kick_out", "cancel"};
        public static String[] notInvite_Integration = {"kick_out", "cancel"};
        public static String[] tv_applySpeakList = {"mute_control","apply_speak", "set_prestener","set_locak_video","kick_out"};
        public static String[] applySpeakList = {"mute_control","apply_speak", "set_prestener","set_locak_video", "kick_out", "cancel"};
        public static String[] tv_applySpeakPerstentList = {"mute_control", "apply_speak", "set_prestener",  "kick_out"};
        public static String[] applySpeakPerstentList = {"mute_control", "apply_speak", "set_prestener",  "kick_out","cancel"};
        public static String[] audioPerstentList = {"mute_control","set_locak_video",  "update_name", "cancel"};
        public static String[] audioControlList = {"mute_control",   "update_name", "cancel"};
    }

    public static class MoreMeetControl {
        /**
         * Each list ends in cancel; the two shorter lists split MORE_MEETCONTROL's invite and
         * putAllHandDown.
         */
        public static String[] MORE_MEETCONTROL = {"invite","putAllHandDown", "cancel"};
        public static String[] MEETCONTROL_INVITE = {"invite", "cancel"};
        public static String[] MEETCONTROL_NOINVITE = {"putAllHandDown", "cancel"};

    }


    public static class MoreSet {
        /**
         * Action keys for extra settings, matched as exact strings.
         */
        public final static String LOCKMEET = "lockmeet";
        public final static String STATISTICSINFO = "statistics";
        public final static String COPY_LIVE_ADDRESS = "copy_live_address";
        public final static String CHAT = "chat";
        public final static String RECORD = "record";
        public final static String LIVE = "live";
        public final static String CANCEL = "cancel";

    }

    public static class Stream {
        /**
         * Send and receive each have an info key and a separate message key.
         */
        public static final String SEND_STREAM_INFO = "send_stream_info";
        public static final String SEND_STREAM_INFO_MSG = "send_stream_info_msg";
        public static final String RECV_STREAM_INFO = "recv_stream_info";
        public static final String RECV_STREAM_INFO_MSG = "recv_stream_info_msg";

    }

    public static class flag {
        public final static int SR_FORMAT_RAW_TYPE_YUV420 = 0;
        public final static int SR_FORMAT_RAW_TYPE_264 = 6;
        public final static int renderFlag = 4;
    }


    public static class Share{
        public final static boolean isWatchLabel = false;
        /**
         * Share states are numbered 0 to 3. isWatchLabel is a compile-time false, so branches on
         * it are fixed when the code is built.
         */
        public final static int SHARE_STOP = 0;
        public final static int SHARE_COMPLETE = 1;
        public final static int SHARE_ACCEPTING = 2;
        public final static int SHARE_PAUSE = 3;
        public final static boolean AGREE_REQUEST_SHARE = true;
        public final static boolean REFUSE_REQUEST_SHARE = false;

    }

}
