/*
 * Builds error objects and holds the integer error codes they carry. Both onError overloads fill
 * one static AppError that is created on first use and then reused. Every call therefore returns
 * the same instance and overwrites the code, platform type and reason that any earlier caller
 * still sees through its reference. The nested classes only group code constants by area,
 * referenced as ErrConfigure.Auth.LOGIN_URL_IS_NULL and the like.
 */
package com.fenratia.galmevel.base.error;

/**
 * description：错误配置
 */

public class ErrConfigure {

    /**
     * Created by the first onError call and never replaced afterwards; a reference returned
     * earlier reflects every later call.
     */
    private static AppError appError;

    /**
     * @param errCode      错误码
     * @param platformType 平台ID
     * @return
     */
    public static AppError onError(int errCode, int platformType) {
        // The first call constructs with the two-argument constructor, so reason and detail start
        // null.
        if (appError == null) {
            appError = new AppError(errCode, platformType);
        } else {
            // Later calls mutate the existing object; errDetail and code are never touched here,
            // so whatever a caller set on them carries over to later calls.
            appError.setErrCode(errCode);
            appError.setPlatformType(platformType);
            // Cleared so a reason left by an earlier three-argument call does not show up on a
            // two-argument one.
            appError.setErrReason(null);
        }
        return appError;
    }
    /**
     * @param errCode      错误码
     * @param platformType 平台ID
     * @param errReason    错误原因
     * @return
     */
    public static AppError onError(int errCode,int platformType,String errReason) {
        // Goes through the two-argument path, which resets the reason, then sets it; the
        // assignment stores the same instance back.
        appError=onError(errCode,platformType);
        // Example: onError(Auth.LOGIN_PWD_IS_NULL, 1, "r") and then
        // onError(Auth.LOGIN_URL_IS_NULL, 2) leave the one object holding LOGIN_URL_IS_NULL,
        // platform 2 and a null reason.
        appError.setErrReason(errReason);
        return appError;
    }

    /**
     * These nested classes are inner, not static, but hold only compile-time constants, so their
     * codes are read without any ErrConfigure instance.
     */
    public class Err{
        public static final int Not_Installed_Email = 16142402;
    }

    /**
     * 请求获取版本更新接口
     */
    public class Version {
        /**
         * This group also holds the SET_LOCAL and SET_PROXY codes below, which by their names
         * cover server and proxy address settings rather than version requests.
         */
        public static final int GET_VERSION_SECRETKEY_IS_NULL = 15798273;
        public static final int GET_VERSION_URL_IS_NULL = 15798274;
        public static final int GET_VERSION_REQUEST_FAIL = 15798277;
        public static final int VERSION_UPDATE_URL_IS_NULL = 15806465;
        public static final int VERSION_UPDATE_VERSIONUM_IS_NULL = 15806466;
        public static final int VERSION_UPDATE_CLINETTYPE_IS_NULL = 15806467;
        public static final int VERSION_UPDATE_DOWNLOAD_IS_NULL = 15806473;
        public static final int VERSION_UPDATE_RESTFUL_APK_FAIL = 15806481;
        public static final int VERSION_UPDATE_RESTFUL_APK_TIMEOUT = 15806482;
        public static final int VERSION_UPDATE_RESTFUL_APK_NETERROR = 15806483;

        public static final int SET_LOCAL_SERVERADDR_IS_NULL = 15794179;
        public static final int SET_LOCAL_IP_FORMAT_ERROR = 15794180;
        public static final int SET_PROXY_SERVERADDR_IS_NULL = 15794181;
        public static final int SET_PROXY_IP_FORMAT_ERROR = 15794182;
        public static final int SET_PROXY_COMPANYID_IS_NULL = 15794183;
        public static final int SET_PROXY_COMPANYID_FORMAT_ERROR = 15794184;
        public static final int SET_LOCAL_HTTP_IS_NULL = 15794185;
        public static final int SET_PROXY_HTTP_IS_NULL = 15794192;


    }

    /**
     * 登录
     */
    public class Auth {
        public static final int LOGIN_URL_IS_NULL = 15810561;
        public static final int LOGIN_ACCOUNT_IS_NULL = 15810562;
        public static final int LOGIN_PWD_IS_NULL = 15810563;
        public static final int LOGIN_TYPE_IS_NULL = 15810564;
        public static final int LOGIN_APPID_IS_NULL = 15810565;
    }
    public class Meet{
        public static final int START_MEET_APPID_IS_NULL = 16060417;
        public static final int START_MEET_SECRETKEY_IS_NULL = 16060418;
        public static final int START_MEET_TOKEN_IS_NULL = 16060419;
        public static final int START_MEET_SERVICEID_IS_NULL = 16060420;
        public static final int START_MEET_URL_IS_NULL = 16060421;
        public static final int JOIN_MEET_APPID_IS_NULL = 16060425;
        public static final int JOIN_MEET_SECRETKEY_IS_NULL = 16060432;
        public static final int JOIN_MEET_TOKEN_IS_NULL = 16060433;
        public static final int JOIN_MEET_SERVICEID_IS_NULL = 16060434;
        public static final int JOIN_MEET_CONFID_IS_NULL = 16060435;
        public static final int JOIN_MEET_URL_IS_NULL = 16060436;
        public static final int ReqJoinConf_CallBack_Fail = 16060441;
        public static final int OnRspJoinConfCallBack_SRError_IS_NULL = 16060448;
        public static final int MEETINVITE_SECRETKEY_IS_NULL = 16093221;
        public static final int MEETINVITE_APPID_IS_NULL = 16093220;
        public static final int MEETINVITE_TOKEN_IS_NULL = 16093222;
        public static final int MEETINVITE_CONFID_IS_NULL = 16093223;
        public static final int MEETINVITE_DOMAIN_IS_NULL = 16093219;

    }

    /**
     * Its codes are far smaller numbers than those of the other groups.
     */
    public class Compat {
        public static final int COMPANYID_IS_NULL = 131593;
        public static final int COMPANYID_NOT_LOGIN = 131594;
        public static final int GETEWAY_ILLEGAL = 131595;
        public static final int NETWORK_ISSUE = 131596;

    }
}
