/*
 * Holds the picture sharing state on a lazily created singleton: image buckets, the selected
 * images, decoded bitmaps, the current picture position, and flags for who is sharing and for
 * screenshot or screen share. Setters store the caller's list by reference. clearModelData empties
 * the lists in place and recycles the bitmaps. clear also drops the lists and the instance, so the
 * next getInstance starts fresh.
 */
package com.fenratia.galmevel.video.model.impl;

import android.graphics.Bitmap;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.model.ISharePicModel;
import com.fenratia.galmevel.video.model.entry.ImageBucket;
import com.fenratia.galmevel.video.model.entry.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class SharePicModelImpl implements ISharePicModel {
    private static SharePicModelImpl instance;
    static final SRLog log = new SRLog(SharePicModelImpl.class.getName());

    private SharePicModelImpl() {
    }

    //采用同步的单例模式
    public static synchronized SharePicModelImpl getInstance() {
        if (instance == null) {
            instance = new SharePicModelImpl();
        }
        return instance;
    }

    private boolean isOwnSendShare;
    private boolean isOtherSendShare;
    private boolean isShare;
    private int position;
    /**
     * The values are 0 for no screenshot, 1 for a share screenshot and 2 for a video screenshot.
     * Only clear resets this field, not clearModelData.
     */
    private int isShotScreen = 0;// 0不是截屏，1是分享截屏，2是视频截屏
    private ImageBucket bucket;
    private boolean isScreenShare = false;


    /**
     * All three lists start empty but can become null, either through clear or when a setter is
     * passed null. Methods here check for null before use.
     */
    private List<ImageItem> mSelectedImage = new ArrayList<ImageItem>();
    private List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
    private List<Bitmap> bitmapList = new ArrayList<>();


    @Override
    public List<ImageBucket> getImagesBucketList() {
        return bucketList;
    }

    @Override
    public void setImagesBucketList(List<ImageBucket> list) {
        bucketList = list;
    }

    @Override
    public ImageBucket getSelectImageBucket() {
        return bucket;
    }

    @Override
    public void setSelectImageBucket(ImageBucket bucket) {
        this.bucket = bucket;
    }

    /**
     * This returns the live list, not a copy, so changes the caller makes are seen here. The log
     * records the size or the null state.
     */
    @Override
    public List<ImageItem> getSelectPhotos() {
        if (mSelectedImage != null) {
            log.I("SharePicModelImpl....获取....共享选中......size:" + mSelectedImage.size());
        } else {
            log.I("SharePicModelImpl....获取....共享选中......size is  null");
        }
        return mSelectedImage;
    }

    @Override
    public void setSelectPhotos(List<ImageItem> list) {
        // The caller's list is kept by reference, so a later clearSelectPhoto or clearModelData
        // also empties that caller's list.
        mSelectedImage = list;
        if (mSelectedImage != null) {
            log.I("SharePicModelImpl...设置.....共享选中......size:" + mSelectedImage.size());
        } else {
            log.I("SharePicModelImpl...设置.....共享选中......size is  null");
        }
    }

    @Override
    public String getShareImagePath(int index) {
        if (mSelectedImage == null) return null;
        // With three images, index 2 gives 3 > 3, which is false, so the path is returned. Index 3
        // gives 4 > 3, so the method returns null.
        if (index + 1 > mSelectedImage.size()) return null;
        return mSelectedImage.get(index).imagePath;
    }

    @Override
    public boolean isOwnSendShare() {
        return isOwnSendShare;
    }

    @Override
    public void setOwnSendShare(boolean isOwnSendShare) {
        this.isOwnSendShare = isOwnSendShare;
    }

    @Override
    public boolean isOtherSendShare() {
        return isOtherSendShare;
    }

    @Override
    public void setOtherSendShare(boolean isOtherSendShare) {
        this.isOtherSendShare = isOtherSendShare;
    }


    @Override
    public void clear() {
        // clearModelData runs while the lists are still set, so the bitmaps are recycled before
        // the references are dropped. After this, getters on the old reference return null.
        clearModelData();
        bucketList = null;
        mSelectedImage = null;
        bitmapList = null;
        instance = null;
        isShotScreen = 0;
        log.E("SharePicModelImpl........clear共享数据....");

    }

    @Override
    public void clearModelData() {
        isOwnSendShare = false;
        isOtherSendShare = false;
        isShare = false;
        if (bucketList != null)
            bucketList.clear();
        if (mSelectedImage != null)
            mSelectedImage.clear();
        if (bitmapList != null) {
            // The loop skips null entries and recycles only bitmaps that are not already recycled,
            // then empties the list.
            for (int i = 0; i < bitmapList.size(); i++) {
                Bitmap map = bitmapList.get(i);
                if (map == null)
                    continue;
                if (map.isRecycled() == false) {
                    map.recycle();
                }
            }
            bitmapList.clear();
        }
        position = 0;
        log.E("SharePicModelImpl........clearModelData共享数据....");
    }

    @Override
    public boolean isBeingShared() {
        return isShare;
    }

    @Override
    public void setBeingShared(boolean isShare) {
        this.isShare = isShare;
    }

    @Override
    public int getCurrentSharePic() {
        return position;
    }

    @Override
    public void setCurrentSharePic(int current) {
        position = current;
    }

    @Override
    public List<Bitmap> getPathToBitmap() {
        return bitmapList;
    }

    @Override
    public void setPathToBitmap(List<Bitmap> list) {
        // Bitmaps stored here are recycled by clearModelData, so callers should not draw them
        // after a clear.
        bitmapList = list;
    }

    @Override
    public int getShotScreen() {
        return isShotScreen;
    }

    @Override
    public void setShotScreen(int isShotScreen) {
        this.isShotScreen = isShotScreen;
    }

    @Override
    public void clearSelectPhoto() {
        // This empties the list in place. It does not replace the list.
        if (mSelectedImage != null)
            mSelectedImage.clear();
        log.E("SharePicModelImpl......clearSelectPhoto...清除共享选中的图片");
    }

    @Override
    public boolean isScreenShare() {
        return isScreenShare;
    }

    @Override
    public void setScreenShare(boolean screenShare) {
        isScreenShare = screenShare;
    }
}
