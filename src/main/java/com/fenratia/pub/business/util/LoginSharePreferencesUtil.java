/*
 * Stores and reads login-session values in one SharedPreferences file named "sharedPreferences",
 * which every method opens with MODE_MULTI_PROCESS. onSaveHJAccount writes a whole login result in
 * one commit, the single-key setters later change parts of it, and the getters read those same
 * keys back, so each key string must match exactly between writer and reader. Each write commits
 * synchronously before returning. Every method accepts a null Context, doing nothing or returning
 * a fixed fallback instead of failing.
 */
package com.fenratia.pub.business.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenratia.pub.business.model.bean.HJAccountInfo;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.galmevel.util.StringUtil;

/**
 * description：登录的SharedPreferences 存储帮助类
 */
public class LoginSharePreferencesUtil {
    /**
     * SRLog tagged with this class's full name; many getters and setters log the value they
     * handle.
     */
    private static final SRLog log = new SRLog(LoginSharePreferencesUtil.class.getName());

    /**
     * 保存登录返回的相关信息
     *
     * @param info 实体类
     */
    public static void onSaveHJAccount(Context context, HJAccountInfo info) {
        // With either argument null nothing is logged or written, so the stored session stays as
        // it was.
        if (context == null || info == null) {
            return;
        }
        // Diagnostic line with login state, nickname and companyID; missing user info prints as
        // null instead of throwing.
        PubLogUtil.writeToFile("", "onSaveHJAccount: " + info.getLoginState() + "  getUserInfo: " + (info.getUserInfo() == null ? null : info.getUserInfo().getNickname())
                + "  getCompanyID:" + (info.getUserInfo() == null ? null : info.getUserInfo().getCompanyID()));
        // Opening the same file as the getters below is what lets them read these values back.
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // Without user info the keys in this block keep their earlier values, whereas
        // login_companyID and account further down are still written.
        if (info.getUserInfo() != null) {
            editor.putString("suid",info.getUserInfo().getSuid());
            editor.putString("email",info.getUserInfo().getEmail());
            editor.putString("phone",info.getUserInfo().getPhone());
            // A blank nickname keeps the stored one, as setLoginNikeName also does, so a login
            // result without a nickname does not wipe it.
            if(!StringUtil.isEmptyOrNull(info.getUserInfo().getNickname())){
                editor.putString("nickname",info.getUserInfo().getNickname());
            }

            editor.putString("token",info.getUserInfo().getToken());

            editor.putString("exclusiveConf",info.getUserInfo().getExclusiveConf());
        }
        // Written even when null; Android's editor treats putString with null as removing the key,
        // after which getPassword falls back to its fixed value.
        editor.putString("pwd", info.getPwd());//密码保存
        editor.putInt("login_type", info.getLoginType());//登录类型
        // Same key that setHJLoginState and getHJLoginState use.
        editor.putInt("hj_login_state", info.getLoginState());//保存登录的状态
        editor.putBoolean("temp_login", info.isTemp());//是否临时登录
        // Null when there is no user info, which removes the key so getLoginCompanyID returns an
        // empty string.
        editor.putString("login_companyID", info.getUserInfo() == null ? null : info.getUserInfo().getCompanyID());//登录companyID
        editor.putInt("userType",info.getUserType());
        // Stored under "account" and read by getHJAccount; setLoginAccount and getLoginAccount use
        // the separate "login_account" key.
        editor.putString("account", info.getUserInfo() == null ? null : info.getUserInfo().getAccount());//登录的账号，根据userType来区分
        // commit writes synchronously, so all the values above are stored together before this
        // method returns.
        editor.commit();
    }

    /**
     * No empty check: a null token removes the key, and getLoginToken then returns an empty
     * string.
     */
    public static void setToken(Context context, String token) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences",  Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("token", token);
        editor.commit();
    }
    /**
     * Reads the flag that onSaveHJAccount stores; false when nothing has been saved or the context
     * is null.
     */
    public static boolean getLoginTemp(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        boolean isTemp = sp.getBoolean("temp_login", false);
        log.E("LoginSharePreferencesUtil....获取是否临时登录..isTemp:" + isTemp);
        return isTemp;
    }

    /**
     * Empty string when no nickname was saved; onSaveHJAccount and setLoginNikeName both skip
     * empty names, so neither blanks a stored one.
     */
    public static String getLoginNikeName(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        String nikeName = sp.getString("nickname", "");
        log.E("LoginSharePreferencesUtil....获取..nikeName:" + nikeName);
        return nikeName;
    }
    /**
     * Reads "suid", written by onSaveHJAccount and setLoginSuid; kept apart from the "temp_suid"
     * key.
     */
    public static  String getLoginSuid(Context context){
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        String uid = sp.getString("suid", "");
        log.E("LoginSharePreferencesUtil....获取..suid:" + uid);
        return uid;
    }

    /**
     * Unlike setLoginNikeName this accepts empty and null input, so a null uid removes the stored
     * one.
     */
    public static void setLoginSuid(Context context,String uid) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences( "sharedPreferences",  Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("suid",uid);
        editor.commit();
        log.E("LoginSharePreferencesUtil....设置..uid:"+uid);

    }

    /**
     * Logs only whether the token is empty, never the token itself.
     */
    public static  String getLoginToken(Context context){
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences",  Context.MODE_MULTI_PROCESS);
        String token = sp.getString("token", "");
        log.E("LoginSharePreferencesUtil....获取token..isEmpty:" + TextUtils.isEmpty(token));
        return token;
    }

    /**
     * An empty nickname changes nothing, so this method cannot clear the stored name.
     */
    public static void setLoginNikeName(Context context,String nickName) {
        if (context == null|| CommonUtils.isEmpty(nickName)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences( "sharedPreferences",  Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("nickname",nickName);
        editor.commit();
        log.E("LoginSharePreferencesUtil....登录昵称..nickName:"+nickName);
    }

    /**
     * Flag read back by getRememberPwd, which defaults to false.
     */
    public static void setRememberPwd(Context context,boolean isRemember) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences( "sharedPreferences",  Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("remember_pwd",isRemember);
        editor.commit();
        log.E("LoginSharePreferencesUtil....是否记住密码..isRemember:"+isRemember);
    }

    /**
     * The key "temp_niakname" must match setTempNikeName exactly; it is separate from the regular
     * "nickname" key.
     */
    public static  String getTempNikeName(Context context){
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences",  Context.MODE_MULTI_PROCESS);
        String temp_nickName = sp.getString("temp_niakname", "");
        log.E("LoginSharePreferencesUtil....获取临时.temp_nickName:" + temp_nickName);
        return temp_nickName;
    }

    /**
     * No empty check, so a null name removes the temporary nickname.
     */
    public static void setTempNikeName(Context context,String nickName) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("sharedPreferences",  Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("temp_niakname",nickName);
        editor.commit();
        log.E("LoginSharePreferencesUtil....临时昵称..temp_nickName:"+nickName);
    }

    public static  String getTempSuid(Context context){
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences",  Context.MODE_MULTI_PROCESS);
        String temp_suid = sp.getString("temp_suid", "");
        log.E("LoginSharePreferencesUtil....获取临时.temp_suid:" + temp_suid);
        return temp_suid;
    }

    public static void setTempSuid(Context context,String temp_suid) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences",  Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("temp_suid", temp_suid);
        editor.commit();
        log.E("LoginSharePreferencesUtil....临时uid..temp_suid:" + temp_suid);
    }

    /**
     * Overwrites the state that onSaveHJAccount also saves; getHJLoginState reads 0 until one of
     * them writes it.
     */
    public static void setHJLoginState(Context context, int loginState) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences",  Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("hj_login_state", loginState);
        editor.commit();
        log.E("LoginSharePreferencesUtil....设置登录的状态..login_type:" + loginState);
    }

    public static int getHJLoginState(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences",  Context.MODE_MULTI_PROCESS);
        int loginType = sp.getInt("hj_login_state", 0);
        log.E("LoginSharePreferencesUtil....获取登录的状态..loginType:" + loginType);
        return loginType;
    }

    /**
     * Reads "login_type", which only onSaveHJAccount writes; 0 when absent.
     */
    public static int getLoginType(Context context) {
        if (context == null) {
            return 0;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        int loginType = sp.getInt("login_type", 0);
        log.E("LoginSharePreferencesUtil....获取登录类型.loginType:" + loginType);
        return loginType;
    }

    /**
     * Reads the "phone" key shared by onSaveHJAccount and setPhone.
     */
    public static String getPhone(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        String phone = sp.getString("phone", "");
        log.E("LoginSharePreferencesUtil....获取登录手机号.phone:" + phone);
        return phone;
    }

    /**
     * Empty input is ignored, so this method can set the phone but never clear it.
     */
    public static void setPhone(Context context, String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("phone", phone);
        editor.commit();
    }

    /**
     * Reads "login_account", which only setLoginAccount writes; the account saved by
     * onSaveHJAccount goes under "account", read by getHJAccount.
     */
    public static String getLoginAccount(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        String account = sp.getString("login_account", "");
        log.E("LoginSharePreferencesUtil....获取登录账号.account:" + account);
        return account;
    }

    public static void setLoginAccount(Context context, String account) {
        if (context == null || TextUtils.isEmpty(account)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("login_account", account);
        editor.commit();
        log.E("LoginSharePreferencesUtil....设置登录账号.account:" + account);
    }

    public static String getEmail(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        String email = sp.getString("email", "");
        log.E("LoginSharePreferencesUtil....获取登录邮箱.email:" + email);
        return email;
    }

    /**
     * Empty input is ignored here, while onSaveHJAccount writes the same "email" key without that
     * check.
     */
    public static void setEmail(Context context, String email) {
        if (context == null || TextUtils.isEmpty(email)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("email", email);
        editor.commit();
        log.E("LoginSharePreferencesUtil....设置登录邮箱.email:" + email);
    }

    public static String getPassword(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        String password = sp.getString("pwd", "");
        log.E("LoginSharePreferencesUtil....获取登录密码.isEmpty:" + StringUtil.isEmptyOrNull(password));
        // Unlike the other getters, a missing or empty value yields the fixed literal here rather
        // than an empty string.
        return StringUtil.isEmptyOrNull(password) ? "123456" : password;
    }

    /**
     * Empty passwords are skipped, so only onSaveHJAccount, by saving a null pwd, removes the
     * stored one.
     */
    public static void setPassword(Context context, String password) {
        if (context == null || TextUtils.isEmpty(password)) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("pwd", password);
        editor.commit();
        log.E("LoginSharePreferencesUtil....设置登录密码");
    }

    public static boolean getRememberPwd(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        boolean remember_pwd = sp.getBoolean("remember_pwd", false);
        return remember_pwd;
    }

    /**
     * No empty check; a null appId removes the key, and getAppId then returns an empty string.
     */
    public static void setAppId(Context context, String appId) {
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("appid", appId);
        editor.commit();
        log.E("LoginSharePreferencesUtil....设置登录appid.appid:" + appId);
    }

    public static String getAppId(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences",  Context.MODE_MULTI_PROCESS);
        return sp.getString("appid", "");
    }

    /**
     * Only onSaveHJAccount writes this key; empty when it had no user info or nothing was saved.
     */
    public static String getLoginCompanyID(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        return sp.getString("login_companyID", "");
    }

    public static int getUserType(Context context) {
        if (context == null) {
            return 1;
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        // Only onSaveHJAccount writes userType; a missing key reads as 0.
        return sp.getInt("userType", 0);
    }

    /**
     * Returns the "account" value that onSaveHJAccount stores, not the "login_account" one.
     */
    public static String getHJAccount(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences("sharedPreferences", Context.MODE_MULTI_PROCESS);
        if (sp != null) {
            return sp.getString("account", "");
        }
        return "";
    }
}
