package com.fenratia.galmevel.video.third;

/**
 * The integrator's listener on ThirdApi: a meeting could not be joined.
 */
public interface ThirdApiListener {
    void onJoinError(int errorCode, String errorMsg);
}
