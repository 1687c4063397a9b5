package com.fenratia.galmevel.video.util;

import android.content.Context;
import android.view.ViewGroup;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.h264.GLFrameH264Render;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.third.ThirdApi;

/**
 * Helpers of the meeting module: encoder choice, decoder views, invite and version URLs, avatar
 * colours.
 */
public class ToolsUtil {

    private static final int[] headPortraitColors = {R.drawable.sr_head_portrait_0, R.drawable.sr_head_portrait_1,
            R.drawable.sr_head_portrait_2, R.drawable.sr_head_portrait_3};

    /**
     * Android's own encoder and decoder are used (ConfigureModelImpl.CaptrueRenderCode.isCode).
     */
    public static boolean isUseHardEncode() {
        return ConfigureModelImpl.CaptrueRenderCode.isCode;
    }

    /**
     * Detaches a hardware decoder view that is no longer shown, so its render thread ends.
     */
    public static void clearRender(GLH264FrameSurface surface, GLFrameH264Render render) {
        if (surface != null && surface.getParent() instanceof ViewGroup) {
            ((ViewGroup) surface.getParent()).removeView(surface);
        }
    }

    /**
     * Path of the version check, appended to the server address by VersionUpdateUtil.
     */
    public static String getCheckVersionURL(Context context) {
        return Configure.VERSION_URL;
    }

    /**
     * The company the user logged in with.
     */
    public static String getCurrCompanyId(Context context) {
        return ThirdApi.getIntance(context).getLoginCompanyID();
    }

    /**
     * Invite page on the server in use, the conference id is appended to it.
     */
    public static String getInviteURL(Context context) {
        String doMain = SRUtil.getLocalDomain(ThirdApi.getIntance(context).getSharePreferDoMain());
        if (StringUtil.isEmpty(doMain)) {
            return "";
        }
        return doMain + Configure.CONNECT_JOIN_URL;
    }

    /**
     * Invite page on the proxy server, "" when no proxy is set.
     */
    public static String getProxyInviteURL(Context context) {
        String doMain = ThirdApi.getIntance(context).getProxyDomain();
        if (StringUtil.isEmpty(doMain)) {
            return "";
        }
        return doMain + Configure.CONNECT_JOIN_URL;
    }

    /**
     * A meeting of the company that the proxy server is set for can be invited to through the
     * proxy.
     */
    public static boolean isProxyInivte(Context context, String confCompanyId) {
        ThirdApi thirdApi = ThirdApi.getIntance(context);
        return !StringUtil.isEmpty(thirdApi.getProxyDomain()) && !StringUtil.isEmpty(confCompanyId)
                && confCompanyId.equals(thirdApi.getCompanyID());
    }

    /**
     * Background of a member's avatar, picked by the first character of the name, so one name
     * keeps one colour.
     */
    public static int getHeadPortraitColor(String firstChar) {
        if (StringUtil.isEmpty(firstChar)) {
            return headPortraitColors[0];
        }
        return headPortraitColors[firstChar.charAt(0) % headPortraitColors.length];
    }
}
