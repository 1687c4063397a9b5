/*
 * Groups the module's shared constants into nested classes: integer codes for errors, login states
 * and join types, string keys for stored settings and VPN data, two logging switches and one
 * mutable flag. The nested classes are inner rather than static, which Java allows because every
 * member is a compile-time constant, so callers read them as SRIMConfigure.State.s_no_Login
 * without an instance.
 */
package com.fenratia.pub.business.contant;

/**
 * Im配置信息
 */
public class SRIMConfigure {

    /**
     * Error kinds as plain ints from 0 to 5; eUpdateUserSuccess sits here too, so a value from
     * this group is not always a failure.
     */
    public class Error {
        public static final int eParameter = 0; //参数有误
        public static final int eLogin = 1; //登陆有误
        public static final int eHttp = 2; //http服务器失败

        public static final int eImLoginError = 3; //IM登陆有误
        public static final int eUpdateUserError = 4; //管理平台更新用户信息失败
        public static final int eUpdateUserSuccess = 5; //管理平台更新用户信息成功
    }


    /**
     * Login states numbered 0 to 10 in one sequence, with hj_ and yun_ prefixes pairing a success
     * and a failure for normal and temporary login.
     */
    public class State {
        public static final int s_no_Login = 0;  //未登陆
        public static final int s_Login_load = 1;  //登陆中
        public static final int hj_Login_success = 2;  //登陆成功
        public static final int hj_Login_fail = 3; //登陆失败
        public static final int hj_tempLogin_success = 4;  //临时登陆成功
        public static final int hj_tempLogin_fail = 5;  //临时登陆失败
        public static final int yun_Login_success = 6;  //admin登陆成功
        public static final int yun_Login_fail = 7;    //admin登陆失败
        public static final int yun_tempLogin_success = 8;  //admin临时登陆成功
        public static final int yun_tempLogin_fail = 9;   //admin临时登陆失败
        public static final int hj_Login_http_fail = 10;   //登陆http失败

        /**
         * Kept at 100, apart from the 0 to 10 login sequence, so it never equals a login state.
         */
        public static final int s_Register_Fail = 100;  // 注册
    }

    public class Login {
        public static final int IM = 0;
        public static final int HUIJIAN = 1;
        public static final int ANDROID_TV = 6;
    }


    /**
     * String keys for stored values; TH_TYPE and DO_MAIN hold the same strings as the like-named
     * keys in SRIMData, so in one store both names address the same entry.
     */
    public class SPData {
        public static final String MEETING_NUMBER = "MeetingNumber";   //会议号
        public static final String APP_ID = "appId";     //APP ID
        public static final String SECRET_KEY = "secretKey";   //secretKey
        public static final String NICKNAME = "nickName";    //昵称
        public static final String PWD = "PWD";       //密码
        public static final String VERSION_CODE = "version_code";   //版本号
        public static final String TH_TYPE = "th_type";  //汇建类型
        public static final String DO_MAIN = "do_main";  //邀请域名
        public static final String UID = "uid";   //会议中标志
        public static final String INVITE_URL = "invite_url";  //领用邀请会议地址
        public static final String PASS_URL_ROOT = "pass_url_root";  //客户密码公共部分
    }

    /**
     * NO_TYPE is 0, the Java default for an int field, so a field never assigned reads as NO_TYPE.
     */
    public class JoinType {
        public static final int TH_END_TYPE = 12;  //特惠版和免费版
        public static final int NO_TYPE = 0;  //为登陆异常
    }

    /**
     * Keys for saved user session values such as account, token, login state and server address.
     */
    public class SRIMData {
        public static final String SRIMDATA = "sharedPreferences";
        public static final String APPID = "appid";
        public static final String ACCOUNT = "account";
        public static final String DO_MAIN = "do_main";
        public static final String SUID = "suid";
        public static final String NICKNAME = "nickname";
        public static final String TOKEN = "token";
        public static final String USER_TYPE = "userType";
        public static final String EXCLUSIVECONF = "exclusiveConf";
        public static final String HJ_LOGIN_STATE = "hj_login_state";
        public static final String TEMP_NIKENAME = "temp_niakname";
        public static final String TEMP_LOGIN = "temp_login";
        public static final String LOGIN_TYPE = "login_type";
        public static final String LOGIN_ACCOUNT = "login_account";
        public static final String LOGIN_COMPANYID = "login_companyID";
        public static final String TH_TYPE = "th_type";
        public static final String TEMP_SUID = "temp_suid";
        public static final String VPN_MODULE = "vpn_module";
        public static final String ISSETSERVER= "isSetServer";
        public static final String SERVER_ADRESS= "server_adress";
        public static final String PWD = "pwd";
        public static final String PHONE= "phone";
        public static final String EMAIL= "email";
        public static final String REMEMBER_PWD = "remember_pwd";
    }

    /**
     * vpn配置
     */
    public class VPN {
        /**
         * Keys for VPN settings, all prefixed vpn_ so they stay apart from the keys above.
         */
        public static final String VPN_USER = "vpn_user";
        public static final String VPN_IP = "vpn_ip";
        public static final String VPN_PORT = "vpn_port";
        public static final String VPN_PWD = "vpn_pwd";
        public static final String VPN_LOGIN_STATUS = "vpn_login_status";


    }


    public static final int LOG_LEVE = 5;//是否打印log 信息日志级别
    /**
     * As a static final constant this value is inlined into callers at compile time, so changing
     * it needs those callers rebuilt.
     */
    public static final boolean LOG_STATE = false; //是否打印log 信息
    /**
     * 标记是否通过Im登入
     */
    public static boolean isIMLogin = false;


}
