/*
 * bindBitmap shows a cached bitmap at once, or decodes the file on one of two worker threads,
 * caches it by path and posts it back to the main thread. The view's tag records the path it was
 * last bound to and decides whether a finished load may still be shown.
 */
package com.fenratia.galmevel.video.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads album pictures into image views off the main thread, keeping recent ones in memory. A
 * view that was bound to another path meanwhile keeps the newer picture.
 */
public class ImageLoader {
    private final LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader() {
        // The cache holds up to an eighth of the heap limit in bytes, matching sizeOf; with a 256
        // MB limit that is 32 MB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    public void bindBitmap(final String path, final ImageView imageView, final int reqWidth, final int reqHeight) {
        if (StringUtil.isEmpty(path) || imageView == null) {
            return;
        }
        // Set before any return or load, so an older load still running for this view sees a
        // different tag and is not shown.
        imageView.setTag(path);
        Bitmap bitmap = memoryCache.get(path);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = BitUtils.decodeSampledBitmapFromUrl(path, reqWidth, reqHeight);
                if (loaded == null) {
                    return;
                }
                // Keyed by path alone, so a later call with another requested size reuses this
                // bitmap.
                memoryCache.put(path, loaded);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(loaded);
                        }
                    }
                });
            }
        });
    }

    public void clearCache() {
        memoryCache.evictAll();
    }
}
