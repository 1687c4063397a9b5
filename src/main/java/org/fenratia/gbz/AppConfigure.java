package org.fenratia.gbz;

/**
 * App-wide switches and the platform credentials the app signs its requests with.
 */
public class AppConfigure {
    /** SRLog level threshold for the app's own classes; 0 prints everything. */
    public static int LOG_LEVE = 0;
    /** true: the HTML home (HomeActivity); false: the native home (MainActivity). */
    public static boolean isHtml = true;
    /** true: the app's own login screen and auto login; false: anonymous temporary identity. */
    public static boolean isLoginUI = true;
    /** Offers the VPN row on the login screen and logs in to the VPN at start. */
    public static boolean isVpnModule = true;
    /** Lets the home page check for a new version and read the current one. */
    public static boolean VERSION_UPDATE = true;
    /** Platform app id and secret, as the server's account data knows them. */
    public static String appId = "gbz-app";
    public static String secretKey = "gbz-secret";
    /** Port of the push websocket on the server host. */
    public static String wsPort = "8091";
}
