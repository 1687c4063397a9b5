package com.fenratia.galmevel.video.prestener;

import android.app.Activity;
import android.view.View;

import com.fenratia.galmevel.video.model.entry.ImageBucket;

import java.util.List;

/**
 * Share presenter of the meeting screen: share state, the album list of the picture share, and
 * sending the shared pictures.
 */
public interface ISharePicPrestener {
    void start();

    void stop();

    void setTopWindowView(View view);

    boolean isScreenShare();

    void setScreenShare(boolean isScreenShare);

    boolean isBeingShare();

    boolean isOwnSendShare();

    boolean isOtherSendShare();

    void onRspSendDualVideoCallBack();

    void stopShareCallBack();

    void onConfigurationChanged(Activity activity, boolean isLand);

    void clearShareData();

    void clearSelectPhoto();

    List<ImageBucket> getImagesBucketList();

    void achieveAllPicList(Activity activity);
}
