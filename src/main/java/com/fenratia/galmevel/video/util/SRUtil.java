/*
 * Stateless string, settings and UI helpers for the video client. They split server addresses on
 * "://", build the versioned REST path from a value kept in SharedPreferences, and compose or
 * split conference ids of the form id@suffix and domain strings of the form local,proxy. They also
 * check addresses against regular expressions, map stream and terminal codes to terminal types,
 * read meeting state from Configure and show or hide the soft keyboard.
 */
package com.fenratia.galmevel.video.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.fenratia.pub.PubShareConfigure;

/**
 * @des 工具类
 */
public class SRUtil {
    private static SRLog log = new SRLog(SRUtil.class.getName());

    private static final String splite = "://";

    private static String getSplitHttp(String value, String splite) {
        if (StringUtil.isEmpty(value) || StringUtil.isEmpty(splite)) {
            return "http";
        }
        String[] vl = value.split(splite);
        if (vl != null && vl.length > 0) {
            return vl[0];
        } else {
            return value;
        }
    }

    public static String getSplitHttp(String value) {
        return getSplitHttp(value, splite);
    }

    private static String getSplitServer(String value, String splite) {
        if (StringUtil.isEmpty(value) || StringUtil.isEmpty(splite)) {
            return "";
        }
        String[] vl = value.split(splite);
        if (vl != null && vl.length > 1) {
            return vl[1];
        } else {
            return value;
        }
    }

    public static String getSplitServer(String value) {
        return getSplitServer(value, splite);
    }

    /**
     * 获取server的路径，有版本判断的
     *
     * @return string
     */
    public static String getServerUrl(Context context) {

        TvToolsUtil.isBox();

        String val = "/api";
        //获取到当前的接口规定

        String restfulVersion = getRestfulVersion(context);

        log.E("SRUtil......restfulVersion...." + restfulVersion);

        // An empty stored version falls back to v2. A stored "v3" gives "/api/v3".
        if (StringUtil.isEmpty(restfulVersion)) {

            val = val + "/" + "v2";

        } else {

            val = val + "/" + restfulVersion;

        }

        return val;

    }


    public static void setRestfulVersion(Context context, String val) {
        if (context == null) {
            return;
        }

        // Uses the same file and key as getRestfulVersion. commit writes synchronously, so a
        // following getServerUrl sees the new value.
        SharedPreferences.Editor editor = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS).edit();

        editor.putString("restfulVersion", val);

        editor.commit();

    }

    public static String getRestfulVersion(Context context) {
        if (context == null) {
            return "v2";
        }

        //获取到当前的接口规定
        SharedPreferences spPre = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);

        return spPre.getString("restfulVersion", "v2");
    }

    /**
     * 如果需要连接多个域，格式@如下：
     * 多域与多域之间以分号分隔，在本域或代理域中用单独库名，在它域中库名加域名
     * 根据三种不同情况分别重组：confid,confid@domain,domain
     *
     * @param confId
     * @param domain
     * @return
     */
    public static String getRegroupConfId(String confId, String domain) {

        // confId must not be null. An id that already contains @ is returned as is; otherwise a
        // non-empty domain is appended, so "123" with "d" gives "123@d".
        if (confId.indexOf("@") > -1) {
            return confId;
        }
        if (!TextUtils.isEmpty(domain)) {
            confId = confId + "@" + domain;

        }

        return confId;

    }

    /**
     * Keeps the text before the first @, so "123@d" gives "123". Null, empty or @-free ids come
     * back unchanged.
     */
    public static String getConfId(String confId) {

        try {
            if (!TextUtils.isEmpty(confId) && confId.contains("@")) {
                confId = confId.substring(0, confId.indexOf("@"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return confId;

    }

    public static boolean isSupportApi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }


    /**
     * Returns 1 when auto-rotate is on, and 0 when it is off or the setting is missing.
     */
    public static int getSystemOrientation(Context contex) {
        int systemOrientation = 0;
        try {
            systemOrientation = Settings.System.getInt(contex.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemOrientation;

    }

    /**
     * Returns local time including seconds, for example 14:05:09. Each call builds a new
     * formatter, so no formatter is shared.
     */
    public static String getHourMinute() {

        return new SimpleDateFormat("HH:mm:ss").format(new Date());
    }

    /**
     * Keeps the text after the first @, so "123@d" gives "d".
     */
    public static String getConfCompanyID(String confId) {
        String companyID = "";
        try {
            if (!TextUtils.isEmpty(confId) && confId.contains("@")) {
                companyID = confId.substring(confId.indexOf("@") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return companyID;

    }

    /**
     * Keeps the part before the first comma, while getProxyDomain keeps the part after it.
     * getConnectDomain rejoins them, so "a,b" splits into "a" and "b" and rebuilds "a,b".
     */
    public static String getLocalDomain(String domain) {
        try {
            if (!TextUtils.isEmpty(domain) && domain.contains(",")) {
                domain = domain.substring(0, domain.indexOf(","));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return domain;

    }

    public static String getProxyDomain(String domain) {
        String proxyDomain = "";
        try {
            if (!TextUtils.isEmpty(domain) && domain.contains(",")) {
                proxyDomain = domain.substring(domain.indexOf(",") + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return proxyDomain;

    }

    /**
     * When only one side is non-empty no comma is added, so getProxyDomain on the result is empty.
     */
    public static String getConnectDomain(String domain, String proxyDomain) {
        if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(proxyDomain)) {
            return domain + "," + proxyDomain;
        } else if (!TextUtils.isEmpty(domain)) {
            return domain;
        } else if (!TextUtils.isEmpty(proxyDomain)) {
            return proxyDomain;
        }
        return "";
    }

    public static boolean isDoMain(String domain) {
        if (domain == null || domain.equals("")) {
            return false;
        }
        String exp = "((http|ftp|https)://)(([a-zA-Z0-9._-]+)|([0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}.[0-9]{1,3}))(([a-zA-Z]{2,6})|(:[0-9]{1,4})?)";
        Pattern pattern = Pattern.compile(exp);
        Matcher matcher = pattern.matcher(domain);
        return matcher.matches();
    }

    /**
     * domain must not be null. It first tries four groups of one to three digits with an optional
     * port of up to four digits, then a dotted host name with the same optional port, so names
     * such as "a.b" pass too.
     */
    public static boolean isIP(String domain) {
        String exp = "[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}(|(:[0-9]{1,4})?)";
        Pattern pattern = Pattern.compile(exp);
        Matcher matcher = pattern.matcher(domain);
        boolean flag = matcher.matches();
        if (!flag) {
            exp = "([a-zA-Z0-9][-a-zA-Z0-9]{0,62}(.[a-zA-Z0-9][-a-zA-Z0-9]{0,62})+.?)(|(:[0-9]{1,4})?)";
            pattern = Pattern.compile(exp);
            matcher = pattern.matcher(domain);
            flag = matcher.matches();
        }
        return flag;
    }

    public static int getTermType() {
        if (TvToolsUtil.isBox()) {
            return 36899;

        } else {
            return 36897;
        }
    }


    public static boolean isMeetConnecting(){

        return Configure.meetingState == 1;
    }

    /**
     * Also true for meeting state 7 or while PubShareConfigure reports a reconnect.
     */
    public static boolean isVideoConnecting() {
        return Configure.meetingState == 1
        || Configure.meetingState == 7 || PubShareConfigure.isReconnecting;
    }

    public static void showKeyboard(Activity activity) {
        if(activity == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With a focused view the keyboard is shown for that view; without one, a forced toggle is
        // used.
        if(activity.getCurrentFocus() != null ){
            imm.showSoftInput(activity.getCurrentFocus(),0);
        }else {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
        }

    }

    public static void hideKeyboard(Activity activity) {
        if(activity == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the focused view's window token. With no focus it falls back to
        // a toggle limited to implicitly shown keyboards.
        if (activity.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }else {
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY,0);
        }
    }


    /**
     * The stream type takes precedence: streamType 2, 3, 4, 6 and 7 map to 2, 3, 5, 4 and 6
     * whatever termType is. Any other stream type falls back to termType, where 0 stays 0, the
     * first group gives 1, the second gives 7 and anything else gives 0. For example, streamType 1
     * with termType 274 gives 1.
     */
    public static int getTermType(int streamType, int termType) {
         /*
        enum BMTermType
	{
		BMTerm_Quit = 0, //退会 用这个termType
		BMTerm_Haidua = 1, //海度分辨率
		BMTerm_Hdv = 2, //手机端高清
		BMTerm_Phone = 3, //手机端
		BMTerm_Pad = 4, //pad端
		BMTerm_Room = 5, //会议室
		BMTerm_Web = 6, // 网页入会
		BMTerm_Backstage = 7, //后台 收到录制流才明确是后台
	};
    */
        if (streamType == 2) {//摄像头面视频
            return 2;
        } else if (streamType == 6) {//普通视频理论上用于分享
            return 4;
        } else if (streamType == 3) {//白板
            return 3;
        } else if (streamType == 4) {//电子白板
            return 5;
        } else if (streamType == 7) {//辅流视频（辅流被处理完成）
            return 6;
        }
        if (termType == 0) {//退会
            return 0;
        }else{
            if(termType == 2 || termType == 274 || termType == 786 || termType == 1298
                    || termType == 16402 || termType == 16658 || termType == 17186
                    || termType == 32802 || termType == 36898){
                return 1;
            }
            if(termType == 1 || termType == 273 || termType == 785 || termType == 36897
                    || termType == 16401 || termType == 16657 || termType == 17185
                    || termType == 33057){
                return 7;
            }
            return 0;
        }
    }
}
