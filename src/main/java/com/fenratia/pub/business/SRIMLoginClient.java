/*
 * Holds one process-wide IUserPerstener behind static methods. init records the context and starts
 * the service. getAddAuthService hands the service out, creating and starting it on demand once a
 * context is known. getRemoveAuthService stops it and drops it, so the next get builds a fresh
 * one.
 */
package com.fenratia.pub.business;

import android.content.Context;

import com.fenratia.pub.business.prestener.IUserPerstener;
import com.fenratia.pub.business.prestener.impl.UserPerstenerImpl;
import com.fenratia.galmevel.base.util.log.SRLog;

/**
 * IM SDK操作类
 */
public class SRIMLoginClient {

    private static final SRLog log = new SRLog(SRIMLoginClient.class
            .getName());

    private static Context mContext;
    private static IUserPerstener userPerstener;


    public static void init(Context context) {
        mContext = context;
        if (userPerstener == null) {
            userPerstener = new UserPerstenerImpl(context.getApplicationContext());
        }
        // Runs even when the service already existed, so a second init starts the same instance
        // again.
        userPerstener.start();
        log.E("SRIMLoginClient....init");
    }

    public static IUserPerstener getAddAuthService() {
        if (userPerstener == null) {
            // Without a prior init, mContext is null and this method returns null.
            if (null != mContext) {
                userPerstener = new UserPerstenerImpl(mContext.getApplicationContext());
                userPerstener.start();
            }
        }
        return userPerstener;
    }

    public static void getRemoveAuthService() {
        if (userPerstener == null) return;
        userPerstener.stop();
        userPerstener = null;
    }
}
