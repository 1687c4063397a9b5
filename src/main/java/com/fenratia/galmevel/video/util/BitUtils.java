package com.fenratia.galmevel.video.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Loads pictures from files at a reduced size.
 */
public class BitUtils {

    /**
     * The picture at path, scaled down by a power of two to at least reqWidth by reqHeight; null
     * when the file is no picture.
     */
    public static Bitmap decodeSampledBitmapFromUrl(String path, int reqWidth, int reqHeight) {
        if (StringUtil.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
