/*
 * Supplies pager pages that each show one image decoded from an item's file path, reusing a small
 * fixed pool of TouchImageView instances instead of creating a view per page. The constructor
 * fills a pool of at most four views. instantiateItem decodes the bitmap for a position at the
 * size set by updateCurrentScreenWH, places it in the pool view at position modulo 4, and attaches
 * that view. destroyItem recycles the bitmap held by the same pool view and detaches it. The
 * fields bitmap and mBitmap carry the latest decoded and released bitmaps between calls, and
 * clearData recycles both and drops the item and view lists.
 */
package com.fenratia.galmevel.video.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.ImageItem;
import com.fenratia.galmevel.video.util.BitUtils;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.widget.view.TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class SharePagerViewAdapter extends PagerAdapter {

    SRLog log = new SRLog(SharePagerViewAdapter.class.getName(), Configure.LOG_LEVE);
    private List<ImageItem> imageData = null;
    /**
     * Pool of reusable page views, sized to the smaller of the item count and 4; it stays empty
     * when there are no items.
     */
    private List<TouchImageView> imageViewList = new ArrayList<TouchImageView>();
    /**
     * Target decode width; together with sh it stays 0 until updateCurrentScreenWH is called, so
     * that call should come before pages are instantiated.
     */
    private int sw;
    private int sh;
    private TouchImageView mImageView;
    private TouchImageView gcImageView;
    private Drawable drawable = null;
    private BitmapDrawable bitmapDrawable = null;
    private Bitmap mBitmap = null;
    private Bitmap bitmap;

    public SharePagerViewAdapter(Context context, List<ImageItem> imageData) {
        this.imageData = imageData;
        getAllImageViewList(context.getApplicationContext());
    }

    /**
     * 创建4个imageView显示，循环重复利用
     *
     * @param context
     */
    private void getAllImageViewList(Context context) {
        if (imageData == null || imageData.size() <= 0) {
            return;
        }
        // For example, 10 items give 4 pooled views and 2 items give 2.
        int mcount = imageData.size();
        if (mcount > 4) {
            mcount = 4;
        }
        TouchImageView imageView = null;
        for (int i = 0; i < mcount; i++) {
            imageView = new TouchImageView(context);
            imageViewList.add(imageView);
        }
    }

    public void updateCurrentScreenWH(int width, int height) {
        sw = width;
        sh = height;
    }

    /**
     * 按屏幕宽高解码当前位置的图片
     *
     * @param position
     */
    private void getCurrentBitmapView(int position) {
        try {
            // Cleared first so a skipped or failed decode leaves bitmap null, and instantiateItem
            // then sets no new image on the reused view.
            bitmap = null;
            // A position past the last index is skipped and produces no bitmap.
            if (imageData != null && imageData.size() > 0 && position <= imageData.size() - 1) {
                ImageItem imageItem = imageData.get(position);
                if (imageItem == null)
                    return;

                String path = imageItem.imagePath;
                if (StringUtil.isEmpty(path))
                    return;
                bitmap = BitUtils.decodeSampledBitmapFromUrl(path, sw, sh);
            }

        } catch (Exception e) {
            // On any exception or out of memory error, the error is printed instead of
            // propagating, and the page is left without a bitmap.
            isRecycled();
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            isRecycled();
            e.printStackTrace();
        }
    }

    /**
     * 返回pager数目
     */
    @Override
    public int getCount() {
        int size = imageData == null ? 0 : imageData.size();
        return size;
    }

    /**
     * 以position为索引，将对应的ImageView加至container
     *
     * @param container
     * @param position
     * @return
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        log.E("SharePagerViewAdapter...instantiateItem...position:" + position);
        // Pages four apart share one pooled view: position 5 maps to index 1, the same view as
        // position 1.
        int index = position % 4;
        // Must run before the view is taken, because it fills the shared bitmap field read on the
        // next lines.
        getCurrentBitmapView(position);
        mImageView = imageViewList.get(index);
        if (bitmap != null) {
            mImageView.setImageBitmap(bitmap);
        }
        container.addView(mImageView);
        return mImageView;
    }

    /**
     * 在删掉范围内的Item后调用
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        log.E("SharePagerViewAdapter...destroyItem...position:" + position);
        // Uses the same modulo mapping as instantiateItem, so the view removed is the one that was
        // added for this position.
        int index = position % 4;
        gcImageView = imageViewList.get(index);
        // Runs before the image is cleared, because the bitmap to recycle is read from the view's
        // current drawable.
        releaseImageViewResouce(gcImageView);
        gcImageView.setImageBitmap(null);
        container.removeView(gcImageView);
    }

    /**
     * Despite the name, recycles the last decoded bitmap and clears the field instead of only
     * checking it.
     */
    private void isRecycled() {
        if (bitmap == null) {
            return;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            log.E("SharePagerViewAdapter...\u5171\u4eab\u7ed3\u675f\uff0c\u6e05\u9664\u7f13\u5b58");
            bitmap.recycle();
            bitmap = null;
        }
    }

    private void isRemoveRecycled() {
        if (mBitmap == null) {
            return;
        }
        if (mBitmap != null && !mBitmap.isRecycled()) {
            log.E("SharePagerViewAdapter....\u56de\u6536\u4e0a\u4e00\u9875....");
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * 清除data
     */
    public void clearData() {
        // After this, getCount returns 0, and imageViewList is null, so the pager must not request
        // or destroy pages afterwards. imageData.clear() also empties the list passed to the
        // constructor, since only its reference was stored.
        isRecycled();
        isRemoveRecycled();
        if (imageViewList != null) {
            imageViewList.clear();
            imageViewList = null;
        }
        if (imageData != null) {
            imageData.clear();
            imageData = null;
        }
        mImageView = null;
        gcImageView = null;
    }

    /**
     * 清空图标资源
     */
    public void releaseImageViewResouce(TouchImageView imageView) {
        if (imageView == null)
            return;
        drawable = imageView.getDrawable();
        // Only BitmapDrawable images have their bitmap recycled; other drawable types are left as
        // they are.
        if (drawable != null && drawable instanceof BitmapDrawable) {
            bitmapDrawable = (BitmapDrawable) drawable;
            mBitmap = bitmapDrawable.getBitmap();
            isRemoveRecycled();
        }
        System.gc();
        drawable = null;
        bitmapDrawable = null;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // The object returned by instantiateItem is the view itself, so plain identity identifies
        // the page.
        return arg0 == arg1;
    }
}
