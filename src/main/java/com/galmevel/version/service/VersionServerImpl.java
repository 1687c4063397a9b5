/*
 * Validates a version request, forwards it to the HTTP service, and routes every outcome to one
 * listener. The checks run in order, so only the first missing field is reported. Results and
 * errors are dropped when no listener is set, since each path tests mListener first.
 */
package com.galmevel.version.service;

import com.galmevel.version.entry.VersionInfo;
import com.galmevel.version.http.HttpServiceImpl;
import com.galmevel.version.http.callback.VersionCallBack;
import com.fenratia.galmevel.base.error.AppError;
import com.fenratia.galmevel.base.error.ErrConfigure;
import com.fenratia.galmevel.base.util.CommonUtils;

public class VersionServerImpl implements VersionServer {

    /**
     * Only one listener is kept; adding another replaces it.
     */
    private VersionUpdateListener mListener;

    @Override
    public void addVersionUpdateListener(VersionUpdateListener listener) {
        this.mListener = listener;
    }

    @Override
    public void removeVersionUpdateListener() {
        this.mListener = null;
    }

    @Override
    public void reqVersionUpdate(VersionInfo versionInfo) {
        // Each failed check reports its own code pair through ErrConfigure and returns without a
        // network call.
        if (versionInfo == null) {
            onUpdateError(16090389, 10000);
            return;
        }
        if (CommonUtils.isEmpty(versionInfo.getLocalVersion())) {
            onUpdateError(15806466, 107);
            return;
        }
        if (CommonUtils.isEmpty(versionInfo.getClientType())) {
            onUpdateError(15806467, 107);
            return;
        }
        if (CommonUtils.isEmpty(versionInfo.getHttpUrl())) {
            onUpdateError(15806465, 107);
            return;
        }
        HttpServiceImpl.getInstance().reqVersionUpdate(versionInfo, new VersionCallBack() {
            @Override
            public void onSuccess(VersionInfo version) {
                // A successful call that yields no VersionInfo is turned into an error.
                if (version == null) {
                    onUpdateError(16090385, 10000);
                } else if (mListener != null) {
                    mListener.onSuccess(version);
                }
            }

            @Override
            public void onError(int errorType, int reqId) {
                onUpdateError(errorType, reqId);
            }

            @Override
            public void onError(int errorType, String msg, int reqId) {
                onUpdateError(errorType, msg, reqId);
            }

            @Override
            public void onError(int errorType, int reqId, int listenId) {
                // Builds the error from reqId and listenId, then overwrites its code with
                // errorType. A null AppError is still passed to the listener.
                AppError error = ErrConfigure.onError(reqId, listenId);
                if (error != null) {
                    error.setCode(errorType);
                }
                if (mListener != null) {
                    mListener.onError(error);
                }
            }
        });
    }

    private void onUpdateError(int errorType, int erroCode) {
        if (mListener != null) {
            mListener.onError(ErrConfigure.onError(errorType, erroCode));
        }
    }

    /**
     * Unlike the two-code overload, this one passes the message to ErrConfigure as a third
     * argument.
     */
    private void onUpdateError(int errorType, String msg, int erroCode) {
        if (mListener != null) {
            mListener.onError(ErrConfigure.onError(errorType, erroCode, msg));
        }
    }

}
