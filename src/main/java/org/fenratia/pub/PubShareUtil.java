/*
 * Reads and writes login, company, domain and meeting state in the single SharedPreferences file
 * named by PubShareConfigure.SPData.SPDATA, and sets the static app settings in PubShareConfigure.
 * The getters return "" or false when the Context is null or the key is absent. setMeetExit and
 * setMeetLeaveMethod call each other, so writing one flag also resets the other. Writes use
 * commit, so each blocks until the file is saved.
 */
package org.fenratia.pub;

import android.content.Context;
import android.content.SharedPreferences;

import com.galmevel.capture.StringUtil;
import com.fenratia.galmevel.base.util.log.SRLog;

public class PubShareUtil {
    private static final String TAG = PubShareUtil.class.getName();
    private static final SRLog log = new SRLog(TAG);

    /**
     * 登录成功的企业id
     * @param mContext
     * @return
     */
    public static String getLoginCompanyID(Context mContext) {
        if (null == mContext) {
            return "";
        }
        // The file is looked up again on every call; MODE_MULTI_PROCESS makes Android recheck the
        // file for changes made by other processes even when it is already loaded.
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        String loginCompanyId = "";
        if (null != sp) {
            loginCompanyId = sp.getString(PubShareConfigure.SPData.LOGIN_COMPANY_ID, "");
        }
        return loginCompanyId;
    }


    public static String getSharePreferDoMain(Context mContext) {
        if (null == mContext) {
            return "";
        }
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        String do_main = "";
        if (null != sp) {
            do_main = sp.getString(PubShareConfigure.SPData.DO_MAIN, "");
        }
        return do_main;
    }

    /**
     * 代理 do_main
     *
     * @param mContext
     * @return
     */
    public static String getProxyDomain(Context mContext) {
        if (null == mContext) {
            return "";
        }
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        String do_main = "";
        if (null != sp) {
            do_main = sp.getString(PubShareConfigure.SPData.PROXY_DO_MAIN, "");
        }
        return do_main;
    }

    /**
     * 是否是代理服务器
     * @param mContext
     * @return true:代理;false:非代理
     */
    public static boolean isProxyServer(Context mContext) {
        //判断是否是代理 相同就代理
        String do_main = PubShareUtil.getSharePreferDoMain(mContext);
        // Both values are read from the same file, so this check compares two keys of one
        // snapshot-free lookup each.
        String proxy_do_main = PubShareUtil.getProxyDomain(mContext);
        // Both values default to "". An empty domain, when neither is stored or the Context is
        // null, is not reported as a proxy server.
        if (do_main != null && proxy_do_main != null && !StringUtil.isEmpty(do_main)
                && do_main.equals(proxy_do_main)) { //代理
            // Example: DO_MAIN "x" and PROXY_DO_MAIN "x" gives true; "x" and "" gives false.
            return true;
        }
        return false;
    }

    /**
     * 企业id
     *
     * @param mContext
     * @return
     */
    public static String getCompanyID(Context mContext) {
        if (null == mContext) {
            return "";
        }
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        String companyid = "";
        if (null != sp) {
            // COMPANY_ID is a separate key from LOGIN_COMPANY_ID, which getLoginCompanyID reads,
            // so the two can hold different ids.
            companyid = sp.getString(PubShareConfigure.SPData.COMPANY_ID, "");
        }
        return companyid;
    }

    /**
     * 设置独占会议
     *
     * @param mContext
     * @param confId
     */
    public static void setExclusiveConfId(Context mContext, String confId) {
        if (null == mContext) {
            return;
        }
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // A null confId is treated by SharedPreferences as removing the key, after which
        // getExclusiveConf returns "".
        editor.putString(PubShareConfigure.SPData.EXCLUSIVECONF, confId);
        // commit writes synchronously, and its boolean success result is ignored.
        editor.commit();
    }

    /**
     * 获取独占会议
     *
     * @param mContext
     * @return
     */
    public static String getExclusiveConf(Context mContext) {
        if (null == mContext) {
            return "";
        }
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        String confID = "";
        if (null != sp) {
            confID = sp.getString(PubShareConfigure.SPData.EXCLUSIVECONF, "");
        }
        return confID;
    }

    /**
     * 设置是否退出会议
     *
     * @param mContext
     */
    public static void setMeetExit(Context mContext,boolean isExit){
        if(null == mContext){
            return;
        }
        // Trace for isExit true: setMeetLeaveMethod(false) first calls setMeetExit(false), which
        // writes exit=false and stops there because isExit is false; leave=false is then written,
        // and finally exit=true below, so exit ends true and leave ends false.
        if(isExit){
            setMeetLeaveMethod(mContext,false);
        }
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PubShareConfigure.SPData.MEET_EXIT_STATE,isExit);
        editor.commit();
        // The new state goes to the file log only after the commit.
        PubLogUtil.writeToFile(TAG, "setMeetExit............exitState=" + isExit);
    }

    public static boolean getMeetExit(Context mContext){
        if(null == mContext){
            return false;
        }
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        boolean isExit = false;
        if(null != sp){
            isExit = sp.getBoolean(PubShareConfigure.SPData.MEET_EXIT_STATE,false);
        }
        return isExit;
    }

    /**
     * 退出会议的方式
     *
     * @param mContext
     * @param isLeave
     */
    public static void setMeetLeaveMethod(Context mContext, boolean isLeave) {
        if (null == mContext) {
            return;
        }
        // Any change to the leave method clears the exit flag first, so a later getMeetExit
        // returns false until setMeetExit(true) runs again.
        setMeetExit(mContext,false);
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PubShareConfigure.SPData.IS_LEAVE_MEET, isLeave);
        editor.commit();
        PubLogUtil.writeToFile(TAG, "setMeetLeaveMethod.....isLeaveMeet=" + isLeave);
    }

    /**
     * Returns false both when the flag was never set and when it was set to false.
     */
    public static boolean getMeetLeaveMethod(Context mContext) {
        if (null == mContext) {
            return false;
        }
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        boolean isLeave = false;
        if (null != sp) {
            isLeave = sp.getBoolean(PubShareConfigure.SPData.IS_LEAVE_MEET, false);
        }
        return isLeave;
    }

    /**
     * Only the in-memory static flag changes; nothing is saved to preferences, so the value resets
     * to false when the process restarts.
     */
    public static void setReconnecting(boolean isRec) {
        PubShareConfigure.isReconnecting = isRec;
        log.E("PubShareUtil....setReconnecting.......isReconnecting="+ PubShareConfigure.isReconnecting);
    }

    public static void initAppResource(String appname, int icon,
                                       String name,
                                       int loginicon,
                                       boolean contactus, String linkurl, String authorities) {
        log.E("PubShareUtil.......initAppResource....appName:" + appname + "   versionNum:" + name + "    contactUs:" + contactus + "    linkUrl:" + linkurl
                + "  authorities:" + authorities);
        PubShareConfigure.appName = appname;
        // Versions longer than 5 characters are cut, e.g. "2.10.15" becomes "2.10."; versions of 5
        // characters or fewer, or empty ones, are stored unchanged.
        if(!StringUtil.isEmpty(name)&& name.length()>5){
            PubShareConfigure.versionNum = name.substring(0, 5); //版本号只保留前5个字符
        }else{
            PubShareConfigure.versionNum= name;
        }
        PubShareConfigure.appIcon = icon;
        PubShareConfigure.loginIcon = loginicon;
        PubShareConfigure.contactUs = contactus;
        // linkurl and authorities replace the defaults in PubShareConfigure as given, with no
        // check on their content.
        PubShareConfigure.linkUrl = linkurl;
        PubShareConfigure.authorities = authorities;
    }

    public static String getDownloadApkSkipClassName(Context mContext){
        SharedPreferences sp = mContext.getSharedPreferences(PubShareConfigure.SPData.SPDATA,
                Context.MODE_MULTI_PROCESS);
        // The login state defaults to 0 when it was never saved.
        int mLoginState = sp.getInt(PubShareConfigure.SPData.HJ_LOGIN_STATE, 0);
        log.E("PubShareUtil..........getDownloadApkSkipClassName....loginState:"+mLoginState);
        String skipName = "org.fenratia.login.huijian.ui.LoginActivity";
        // Only states 2 and 4 select the home screen; every other value, including the default 0,
        // keeps the login screen.
        if(mLoginState == 2 || mLoginState == 4){
            //是跳转到登录后的界面
            skipName = "org.fenratia.html.HomeActivity";
        }
        // The result is a fully qualified class name string for the caller to resolve, not a Class
        // object.
        return skipName;
    }
}
