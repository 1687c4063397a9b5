/*
 * Combines a lazily created singleton, which holds four instance flags for IM support, SDK file,
 * native file and login UI state, with many static fields and nested classes. The nested classes
 * group preference keys, join types, meeting states, message flags, permission request codes and
 * capture settings. The static members belong to the class, so callers use them without
 * getInstance, and every reader shares one value. Several of them are not final and are written
 * directly with no locking. No method here resets instance, so it stays the same object once
 * created.
 */
package com.fenratia.galmevel.video.model.impl;

import com.fenratia.galmevel.video.model.IConfigureModel;

import org.fenratia.galmevel.sdk.GalmeVel;

public class ConfigureModelImpl implements IConfigureModel {
    private static ConfigureModelImpl instance;
    /**
     * This is mutable and class-wide. Any code can switch it, and every reader then sees the new
     * value.
     */
    public static boolean isCameraOn = true; //默认打开
    public static boolean isNativePreview = false;//默认不支持
    public static boolean isMute = false;
    public static boolean isOpenUsb = false;
    /**
     * There is no initializer, so it starts as false, like the other flags.
     */
    public static boolean isUsb;
    public static boolean isH264 = false;
    private boolean isSupportIM = false;
    private boolean isSDKFile = false;
    private boolean isNativeFile = false;
    /**
     * This field is public, so code can set it directly or through setLoginUIState. Both paths
     * change the same field.
     */
    public boolean isLoginUI = false;
    public static final int pageRows = 4;//分屏显示一页最大的显示数,默认是4行
    public static final int ON_PAGE = 0;//语音从0某一页起,停止、开始语音,切换页表的时候使用
    public static final int ONE_PAGE = 1;//语音从1某一页起,停止、开始语音,切换页表的时候使用

    /**
     * STOP and STATR use 0 and 1, the same values as ON_PAGE and ONE_PAGE. An int alone does not
     * tell which pair it came from.
     */
    public static final int STOP = 0;//从某一页停止语音
    public static final int STATR = 1;//从某一页开始语音

    private ConfigureModelImpl() {
    }

    //采用同步的单例模式
    public static synchronized ConfigureModelImpl getInstance() {
        if (instance == null) {
            instance = new ConfigureModelImpl();
        }
        return instance;
    }

    @Override
    public boolean isSupportIM() {
        return isSupportIM;
    }

    @Override
    public void setSupportIM(boolean isSupportIM) {
        this.isSupportIM = isSupportIM;
    }

    @Override
    public boolean isSDKFile() {
        return isSDKFile;
    }

    @Override
    public void setSDKFile(boolean isSDKFile) {
        this.isSDKFile = isSDKFile;
    }

    @Override
    public boolean isNativeFile() {
        return isNativeFile;
    }

    @Override
    public void setNativeFile(boolean isNativeFile) {
        this.isNativeFile = isNativeFile;
    }

    @Override
    public boolean getLoginUIState() {
        return isLoginUI;
    }

    @Override
    public void setLoginUIState(boolean isLoginUI) {
        this.isLoginUI = isLoginUI;
    }

    /*--服务器的第一次登陆使用的参数--*/
    public static class SPData {
        public static final String SPDATA = "sharedPreferences";//存储登录参数的文件名
        public static final String SPDATA_AUDIO = "audioPreferences";//存储音频版本

        public static final String PASS_URL_ROOT = "pass_url_root"; // pass_url_root
        public static final String WsPort = ""; // port
        public static final String RESFUL_VERSION = "restfulVersion"; // restfulVersion
        public static final String SUID = "suid"; // suid
        public static final String NICKNAME = "nickname"; // nickname
        public static final String TOKEN = "token";

        public static final String DO_MAIN = "do_main";
        public static final String PROXY_DO_MAIN = "proxy_do_main";
        public static final String LOCAL_DO_MAIN = "local_do_main";

        public static final String COMPANY_ID = "companyID";
        public static final String APP_ID = "appId";
        public static final String SECRET_KEY = "secretKey";

        public static final String JOIN_TYPE = "join_type"; // instent data
        public static final String LOGIN_COMPANY_ID = "Login_success_companyID";// 企业号

        public static final String THIRD_PASS_URL_ROOT = "third_pass_url_root"; // 第三方的pass_url_root
        public static final String THIRD_SECRET_KEY = "third_secretKey";//第三方的secretKey
        public static final String THIRD_USERNAME = "third_username"; // 第三方的username
        public static final String THIRD_DOMAIN = "third_domain";//用户第三方的domain
        public static final String THIRD_COMPANY_ID = "third_company_id";//第三方登陆的 公司号
        public static final String THIRD_TOKEN = "third_token";//第三方 accessToken
        public static final String THIRD_UID = "third_uid";//第三方登陆的用户 Uid
        public static final String THIRD_APP_ID = "third_app_id";//第三方登陆的 appId
        public static final String INVITE_URL = "invite_url";//共性化视频会议的 Invite_url
        public static final String VERSION_NAME = "version_name";//获取app版本号
        public static final String VERSION_CODE = "version_code";//获取app版本号

    }

    /**
     * These are two string keys for the live play URL and the live state.
     */
    public static class Live {
        public static final String LIVEPALYURL = "liveplayurl";
        public static final String LIVESTATE = "livestate";
    }

    /*--登陆成功之后为了廉价容方面使用的数据--*/
    public static class ConfParam {
        public static final String CONF_ID = "confid"; // muc_roomName
        public static final String TOKEN = "token";
        public static final String NICK_NAME = "nickName";
        public static final String CONF_PWD = "conf_pwd";
        public static final String JOIN_TYPE = "join_type";
    }

    /**
     * The fields store the ints from getValue, not the enum constants, so consumers compare and
     * pass plain ints.
     */
    public static class selectVideoType {//视频分辨率选择参数
        /**
         * These are not final. They are read from the GalmeVel video size enum when the class loads
         * and can be reassigned later, so readers always see the latest assignment.
         */
        public static int videoBigType = GalmeVel.VideoType.SR_CFG_VIDEO_SIZE_360P.getValue();
        public static int videoSmallType = GalmeVel.VideoType.SR_CFG_VIDEO_SIZE_90P.getValue();
        public static int shareOrVideoSmallType = GalmeVel.VideoType.SR_CFG_VIDEO_SIZE_180P.getValue();
    }

    /**
     * The string keys name message fields. AUDIO_MEET (1) and VIDEO_MEET (2) give the join type.
     */
    public static class Meet {//私信时候统一一下key
        public static final String confid = "confid";
        public static final String suid = "suid";
        public static final String message = "message";
        public static final String termId = "termId";

        public static final int AUDIO_MEET = 1;// 入会类型语音
        public static final int VIDEO_MEET = 2;// 入会类型视频
    }

    /**
     * The values are not contiguous: 2 to 4, then 10 to 13. TH_START_TYPE (10) is lower than
     * TH_JOIN_TYPE (11), so do not rely on order when comparing them.
     */
    public static class JoinType {
        public static final int JOIN_CONF = 2;
        public static final int START_CONF = 3;
        public static final int START_AUDIO_CONF = 4;//语音会议快速会议的标识
        public static final int TH_JOIN_TYPE = 11;//分屏加入会议id加密
        public static final int TH_START_TYPE = 10;//分屏开启会议id加密
        public static final int TH_END_TYPE = 12;
        public static final int TH_JM_TYPE = 13;
    }

    /* 并发处理会议中的信息事件 */
    public static class Set {
        public static final String CONF_ID = "confid";
        public static final String TERM_ID = "term_id";
        public static final String LOCK_OR_UNLOCK_ID = "lock_unlock_Id";
        public static final String IS_LOCK = "islock";
        public static final String GMEETING_ROOMINFO = "GroupMeetingRoomInfo";

    }

    /* 并发出来动画的传递的参数 */
    public static class MP {
        public static final String channelid = "channelid";
        public static final String addordel = "addordel";
        public static final String screenid = "screenid";
        public static final String screentype = "screentype";
    }

    /**
     * Unlike the other key classes, all three fields here are not final, so any code can reassign
     * them and every reader shares the one value. SPECIALTYPE starts at 1.
     */
    public static class Special {
        public static int SPECIALTYPE = 1;//1对方为终端,用户当前云呼的用户的终端类型
        public static String nspclterid = "nspclterid";
        public static String nspcltype = "nspcltype";
    }

    /**
     * The flags run from 1 to 6 without gaps, and 0 is not used.
     */
    public static class MsgFlag {
        public static final int MUTE = 1;// 静音
        public static final int UNMUTE = 2;// 非静音
        public static final int SETMASTER = 3;// 设置主席
        public static final int ALL_MUTE = 4;// 全体静音
        public static final int ALL_UN_MUTE = 5;// 取消全体静音
        public static final int HAND_UP = 6;

    }

    /**
     * The values skip 3 and 4. A check for MEETING_LEAVE_ING by range should use 5 to 6, not 3 to
     * 6.
     */
    public static class MeetState {//会议的状态
        public static final int MEETING_LOAD = 0;// 加载
        public static final int MEETING_ING = 1;// 入会ing
        public static final int MEETING_FAILER = 2;// 入会失败
        public static final int MEETING_LEAVE_ING = 5;// 退出会议Ing
        public static final int MEETING_LEAVE_OR_END_SUCCESS = 6;// 成功退出会议
        public static final int MEETING_WAITING = 7;//会议暂停
        public static final int MEETING_LEAVE_WAITING_ING = 8;//退出会议暂停
        public static final int MEETING_RECONNECT_ING = 9;   //会议重连中


    }

    /*
     * 登陆页面选择不同的登陆类型
     */
    public static class UserType {

        public static final int TEMP_USER = 0;
        public static final int MOBILE = 1;
        public static final int UBOX = 2;
        public static final int STANDARD = 3;// 标准型用户
        public static final int MOBILE_TV = 6;// 手机TV用户
    }

    /**
     * 设置成员状态
     */
    public static class Default {
        public static final boolean cameraState = true;//默认打开
        public static final boolean micState = false;
        public static final int speakState = 1;//默认听筒0，扬声器1
        public static final boolean allMuteState = false;//是否全部静音
        public static final boolean isHead = false;//是否戴耳机
        public static final boolean isBluetoothEnable = false;//蓝牙是否可用
    }

    /**
     * These are the two values stored in a speak state, such as Default.speakState.
     */
    public static class SpeakMode {
        public static final int openSpeakMode = 1;//打开扬声器
        public static final int closeSpeakMode = 0;//关闭扬声器

    }

    /**
     * 设置音频版本
     */
    public static String thirdAudioVersion = "26";


    /**
     * 设置是否强制
     */
    public static class Force {
        public static final int FORCE_MUTE_APPLY = 0;//申请被静音
        public static final int CHAIR_FORCE_MUTE = 1;//主席强制静音
        public static final int CHAIR_CANCEL_FORCE_MUTE = 2;//取消主席强制静音
        public static final int FORCE_MUTE_AGREE_APPLY = 3;//同意申请上麦
        public static final int FORCE_MUTE_REFUSE_APPLY = 4;//拒绝申请上麦

    }

    /**
     * 会议控制
     */
    public static class MeetControl {
        public static final String MUTE_CONTROL = "mute_control";
        public static final String VIDEO_CONTROL = "video_control";
        public static final String KICK_OUT = "kick_out";
        public static final String APPLY_SPEAK = "apply_speak";
        public static final String SET_PRESTER = "set_prestener";
        public static final String SET_LOCKCONF = "set_lock_conf";
        public static final String SET_LOCKVIDEO = "set_locak_video";
        public static final String HAND_UP = "meet_control_hand_up";
        public static final String UPDATE_NAME = "update_name";
        public static final String INVITE = "invite";
        public static final String SMS_INVITE = "sms_invite";
        public static final String EMAIL_INVITE = "email_invite";
        public static final String CANCEL = "cancel";
        public static final String PUTALLHANDDOWN = "putAllHandDown";

    }

    /* 设置邀请码 */
    public static class Invite {
        public static final int INVITE = 0;// 会议控制的邀请
        public static final int SMS_INVITE = 1;// 会议控制短信的邀请
        public static final int EMAIL_INVITE = 2;//会议控制邮件的邀请
        public static final int COPY_ADDRESS = 3;//会议控制拷贝邀请的URL
        public static final int MEETSYS_INVITE = 4;//邀请加入到会议系统的主界面上的
    }

    /**
     * The three constants 0, 1 and 2 match the range SharePicModelImpl stores through
     * setShotScreen.
     */
    public static class isShotScreen {//免登陆进来和登陆之后是否显示截屏按钮
        public static final int isShotScreen_0 = 0;
        public static final int isShotScreen_1 = 1;
        public static final int isShotScreen_2 = 2;
    }

    /**
     * These are request codes from 100 to 104. They must stay distinct so a permission result can
     * be matched to the request that caused it.
     */
    public static class permission {//android6.0动态权限
        public static final int GET_CAMERA_RERMISSION = 100;
        public static final int OPEN_ALBUM_RERMISSION = 101;
        public static final int GET_MEET_RERMISSION = 102;
        public static final int GET_AUDIO_RERMISSION = 103;
        public static final int OPEN_OR_CLOSE_CAMERA = 104;
    }

    /**
     * These fields are mutable. STREAM_Model and AUDIO_NORMAL both start at 0.
     */
    public static class AudioStreamModel {
        public static int STREAM_Model = 0;
        public static int AUDIO_MODEL = 3;
        public static int AUDIO_MODEL_0 = 2;
        public static int AUDIO_NORMAL = 0;
    }

    /**
     * Both are final and true, so any branch that tests them always takes the true path.
     */
    public static class Share {//免登陆=是否显示截屏和共性化免登陆非共性化免登陆是否显示boolean变量
        public static final boolean isShotScreen = true;// 否定是否在有免登陆情况下，免登陆截了屏，如果是的话得到的是true，否则为false
        public static final boolean isLabel = true;//判断是否显示截屏功能的标注按钮
    }

    /**
     * Both switches are mutable statics that start as true, and they are read wherever the class
     * is used.
     */
    public static class CaptrueRenderCode {
        public static boolean isRender = true;//判断是否使用Android自带的硬编码和硬解码
        public static boolean isCode = true;//判断是否使用Android自带的硬编码和硬解码
    }


    /**
     * The default is 640 by 360, a 16:9 frame. The fields can be reassigned at runtime.
     */
    public static class CaptureSize {
        public static int width = 640;
        public static int height = 360;
    }

    /**
     * The default is 15 frames per second, and the field is mutable.
     */
    public static class CaptureParam {
        public static int mFps = 15;
    }

    /**
     * platformType starts at 2. deviceType has no initializer and starts at 0.
     */
    public static int platformType = 2;//代表是哪个平台，默认是其他的设备
    public static int deviceType;
    public static final String SPRITR = "://";


}
