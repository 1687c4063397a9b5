/*
 * Declares accessor pairs only. How photos map to bitmaps, what getShareImagePath indexes into and
 * what each reset clears are left to the implementing class.
 */
package com.fenratia.galmevel.video.model;

import android.graphics.Bitmap;

import com.fenratia.galmevel.video.model.entry.ImageBucket;
import com.fenratia.galmevel.video.model.entry.ImageItem;

import java.util.List;

/**
 * Share state: albums, selected pictures, their bitmaps, and who is sharing.
 */
public interface ISharePicModel {

    List<ImageBucket> getImagesBucketList();

    void setImagesBucketList(List<ImageBucket> list);

    ImageBucket getSelectImageBucket();

    void setSelectImageBucket(ImageBucket bucket);

    List<ImageItem> getSelectPhotos();

    void setSelectPhotos(List<ImageItem> list);

    String getShareImagePath(int index);

    boolean isOwnSendShare();

    void setOwnSendShare(boolean isOwnSendShare);

    boolean isOtherSendShare();

    void setOtherSendShare(boolean isOtherSendShare);

    /**
     * Two resets are declared, clear and clearModelData; the interface does not say how they
     * differ.
     */
    void clear();

    void clearModelData();

    boolean isBeingShared();

    void setBeingShared(boolean isShare);

    int getCurrentSharePic();

    void setCurrentSharePic(int current);

    List<Bitmap> getPathToBitmap();

    void setPathToBitmap(List<Bitmap> list);

    /**
     * An int pair, and the interface fixes no range for its values.
     */
    int getShotScreen();

    void setShotScreen(int isShotScreen);

    void clearSelectPhoto();

    boolean isScreenShare();

    void setScreenShare(boolean screenShare);

}
