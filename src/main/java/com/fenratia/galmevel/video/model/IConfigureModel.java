package com.fenratia.galmevel.video.model;

/**
 * Per-instance switches of ConfigureModelImpl (IM support, SDK/native log files, login UI state).
 */
public interface IConfigureModel {

    boolean isSupportIM();

    void setSupportIM(boolean isSupportIM);

    boolean isSDKFile();

    void setSDKFile(boolean isSDKFile);

    boolean isNativeFile();

    void setNativeFile(boolean isNativeFile);

    boolean getLoginUIState();

    void setLoginUIState(boolean isLoginUI);

}
