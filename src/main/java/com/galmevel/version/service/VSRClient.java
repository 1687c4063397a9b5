/*
 * Holds one process-wide version presenter. init creates and registers it only while none exists.
 * getVersionService returns null before init or after getRemoveVersionService, which unregisters
 * the presenter, clears the model and drops it so a later init builds a new one.
 */
package com.galmevel.version.service;

import android.content.Context;

import com.galmevel.version.presenter.IVersionPresenter;
import com.galmevel.version.presenter.Impl.VersionPresenterImpl;
import com.fenratia.galmevel.base.util.log.SRLog;

public class VSRClient {
    private static final SRLog log = new SRLog(VSRClient.class.getName());

    private static IVersionPresenter versionPresenter = null;

    public static void init(Context context) {
        if (versionPresenter == null) {
            versionPresenter = new VersionPresenterImpl(context);
            versionPresenter.start();
        }
    }

    public static IVersionPresenter getVersionService() {
        return versionPresenter;
    }

    /**
     * 退出程序，清除内存
     */
    public static void getRemoveVersionService() {
        if (versionPresenter != null) {
            versionPresenter.stop();
            versionPresenter.clear();
            versionPresenter = null;
        }
    }
}
