package com.fenratia.galmevel.video.listener;

/**
 * Receives the engine's video frames (SDKBackEvent hands each frame straight on, outside the
 * Observable path).
 */
public interface IMeetRenderListener {

    void onRenderCallBackCallBack(int termId, int frameType, int dataType, byte[] yBuffer, byte[] uBuffer,
                                  byte[] vBuffer, int width, int height, int length);
}
