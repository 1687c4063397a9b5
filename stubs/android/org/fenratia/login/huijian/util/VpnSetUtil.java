/*
 * Stand-in for the VPN client SDK (org.fenratia.login.huijian.util.VpnSetUtil). There is no tunnel:
 * login and logout only record whether the client is logged in, and each change is raised as
 * VpnEvent CHECK_VPN_STATUS, on which the login screen re-reads getVpnLoginStatus() and ends its
 * logout spinner.
 */
package org.fenratia.login.huijian.util;

import android.app.Application;
import android.content.Context;

import com.fenratia.pub.business.manage.VpnEvent;

public class VpnSetUtil {

    private static volatile VpnSetUtil instance = null;

    private volatile boolean vpnLogin = false;

    public static VpnSetUtil getInstance(Context context, Application application) {
        if (instance == null) {
            synchronized (VpnSetUtil.class) {
                if (instance == null) {
                    instance = new VpnSetUtil();
                }
            }
        }
        return instance;
    }

    private VpnSetUtil() {
    }

    public void vpnLogin() {
        vpnLogin = true;
        VpnEvent.getInstance().checkVpnStatus(true);
    }

    public void vpnLogout() {
        vpnLogin = false;
        VpnEvent.getInstance().checkVpnStatus(false);
    }

    public boolean getVpnLoginStatus() {
        return vpnLogin;
    }
}
