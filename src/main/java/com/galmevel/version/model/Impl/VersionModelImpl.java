/*
 * Runs a version check off the calling thread and relays its result to VersionEvent observers. The
 * constructor registers this object as the listener on its own VersionServerImpl, and the server's
 * onSuccess and onError callbacks are forwarded to VersionEvent. clear unregisters and drops the
 * server and the singleton, so the next getInstance builds a fresh model with a new server.
 */
package com.galmevel.version.model.Impl;

import com.galmevel.version.entry.VersionInfo;
import com.galmevel.version.event.VersionEvent;
import com.galmevel.version.model.IVersionModel;
import com.galmevel.version.service.VersionServer;
import com.galmevel.version.service.VersionServerImpl;
import com.galmevel.version.service.VersionUpdateListener;
import com.fenratia.galmevel.base.error.AppError;

/**
 * 版本更新的逻辑层面的实现;
 * 调用这个类的方法，你只需要拿到统一的对象（比如VersionInfo对象），
 * 在不同的情况中设置不同的请求方式(比如跟新地址), 其他的就不需要关心
 */
public class VersionModelImpl implements IVersionModel,VersionUpdateListener {
    private static VersionModelImpl instance;

    private VersionServer versionServer = new VersionServerImpl();

    public VersionModelImpl(){
        versionServer.addVersionUpdateListener(this);
    }

    public static synchronized VersionModelImpl getInstance() {
        if (instance == null) {
            instance = new VersionModelImpl();
        }
        return instance;
    }

    @Override
    public void reqVersionUpdate(final VersionInfo versionInfo) {
        if (versionInfo == null )return;
        // Each call starts a new thread, so the server call runs apart from the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (versionServer != null){
                    versionServer.reqVersionUpdate(versionInfo);
                }
            }
        }).start();

    }

    @Override
    public void clear() {
        if (versionServer != null){
            versionServer.removeVersionUpdateListener();
            versionServer = null;
        }
        instance =null;
    }

    @Override
    public void onSuccess(VersionInfo version) {
        // A null result is dropped, so observers get no event for it.
        if (version == null ) return;
        VersionEvent.getInstance().onSuccess(version);
    }

    @Override
    public void onError(AppError error) {
        VersionEvent.getInstance().onError(error);
    }
}
