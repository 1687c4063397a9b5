package com.galmevel.version.http.callback;

import com.galmevel.version.entry.VersionInfo;

/**
 * 相关版本更新状态回调
 */
public abstract class VersionCallBack {
    /**
     * 版本更新请求成功
     */
    public void onSuccess(VersionInfo versionInfo){

    }

    /**
     * 失败的情况
     */
    public void onError(int error,int type){

    }
    /**
     * 失败的情况
     */
    public void onError(int error,String errorMessage,int type){

    }

    /**
     * 失败的情况
     */
    public void onError(int reqCode ,int error,int type){

    }
}
