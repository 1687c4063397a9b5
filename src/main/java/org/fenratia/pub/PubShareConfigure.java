/*
 * Holds app-wide mutable static settings (app name, version, icons, contact flag, link, provider
 * authority and reconnect flag), which PubShareUtil.initAppResource and setReconnecting overwrite.
 * It also holds the preference file name and the key strings that PubShareUtil uses for one shared
 * preferences file. Until initAppResource runs, the fields keep the defaults written here.
 */
package org.fenratia.pub;

public class PubShareConfigure {
	public static String appName = "";
	public static String versionNum = "";
	public static int appIcon;
	public static int loginIcon;
	public static boolean contactUs = true;
	public static String linkUrl = "http://www.vendor.example/list-103-1.html";
	public static String authorities = "org.fenratia.huijian.provider";
	public static boolean isReconnecting = false; //开启默认为false

	public static final boolean isShowNotification = true;

	/**
	 * SPDATA names the file and the other constants are keys inside it; changing any string leaves
	 * values already saved under the old name unread.
	 */
	public static class SPData {
		public static final String SPDATA = "sharedPreferences";
		public static final String EXCLUSIVECONF = "exclusiveConf";
		public static final String LOGIN_COMPANY_ID = "Login_success_companyID";
		public static final String MEET_EXIT_STATE = "meetExit";
		public static final String IS_LEAVE_MEET = "isLeaveMeet";
		public static final String COMPANY_ID = "companyID";
		public static final String HJ_LOGIN_STATE = "hj_login_state";
		public static final String DO_MAIN = "do_main";
		public static final String PROXY_DO_MAIN = "proxy_do_main";
		public static final String THIRD_COMPANY_ID = "third_company_id";
	}
}
