/*
 * Runs each media-store query on a new thread, then posts the result to the main looper. There the
 * callback runs only if no newer scan or cancel has happened since the scan began. Both scans and
 * cancelTask share one counter, taskId: each call bumps it and the scans remember their value, and
 * deliver compares that value with the counter at delivery time. So the usual order is to list
 * albums first, then load one album's pictures, with each result arriving on the main thread.
 */
package com.fenratia.galmevel.video.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.ImageBucket;
import com.fenratia.galmevel.video.model.entry.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's albums and their pictures from the media store on a worker thread and hands
 * the result to the main thread. cancelTask drops a result that has not been handed on yet.
 */
public class AlbumHelper {
    private static final SRLog log = new SRLog(AlbumHelper.class.getName(), Configure.LOG_LEVE);
    private static volatile AlbumHelper instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Generation counter: a scan's result is handed on only while this still equals the value the
     * scan took. Example: an album scan takes 1, then a photo scan takes 2; when the album result
     * arrives the counter is 2, so it is dropped and only the photos are delivered.
     */
    private int taskId = 0;

    public interface AlbumPhotosCallback {
        void onSuccess(ArrayList<ImageItem> imageItemList);
    }

    public interface AlbumBucketsCallback {
        void onSuccess(List<ImageBucket> bucketList);
    }

    public static AlbumHelper getInstance() {
        if (instance == null) {
            synchronized (AlbumHelper.class) {
                if (instance == null) {
                    instance = new AlbumHelper();
                }
            }
        }
        return instance;
    }

    private AlbumHelper() {
    }

    /**
     * The albums, named, in the order of their newest picture; their pictures are read later.
     */
    public void getAlbumBucketsFromLocalStorage(final Context context, final AlbumBucketsCallback callback) {
        final int id = ++taskId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageBucket> bucketList = new ArrayList<ImageBucket>();
                // Keyed by display name in insertion order. Since rows come newest first, each
                // album sits where its newest picture was seen; later rows of the same name and
                // rows without a name are skipped.
                Map<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
                Cursor cursor = null;
                try {
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME}, null, null,
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    // A null cursor skips the loop, and an empty list is still delivered.
                    while (cursor != null && cursor.moveToNext()) {
                        String name = cursor.getString(0);
                        if (name != null && !buckets.containsKey(name)) {
                            ImageBucket bucket = new ImageBucket();
                            bucket.bucketName = name;
                            buckets.put(name, bucket);
                        }
                    }
                } catch (Exception e) {
                    StringUtil.Exceptionex(AlbumHelper.class.getName(), "***getAlbumBuckets***Exception***", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Reached after a failed query too, so whatever albums were read before the
                // exception are delivered.
                bucketList.addAll(buckets.values());
                log.E("AlbumHelper.....获取相册....size:" + bucketList.size());
                deliver(id, new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(bucketList);
                    }
                });
            }
        }).start();
    }

    /**
     * The pictures of one album, newest first.
     */
    public void getAlbumPhotosFromLocalStorage(final Context context, final ImageBucket bucket, final AlbumPhotosCallback callback) {
        final int id = ++taskId;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ImageItem> imageItemList = new ArrayList<ImageItem>();
                Cursor cursor = null;
                try {
                    // Pictures are matched by display name only, so folders sharing a name show as
                    // one album, the same way the album list merges them.
                    cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media.DATA},
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[]{bucket.bucketName},
                            MediaStore.Images.Media.DATE_MODIFIED + " DESC");
                    while (cursor != null && cursor.moveToNext()) {
                        ImageItem item = new ImageItem();
                        item.imagePath = cursor.getString(0);
                        imageItemList.add(item);
                    }
                } catch (Exception e) {
                    StringUtil.Exceptionex(AlbumHelper.class.getName(), "***getAlbumPhotos***Exception***", e);
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // A failed or empty query still calls back, with an empty or partial list.
                deliver(id, new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(imageItemList);
                    }
                });
            }
        }).start();
    }

    /**
     * Results of the scans started so far are not handed on any more.
     */
    public void cancelTask() {
        ++taskId;
    }

    private void deliver(final int id, final Runnable result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted runnable runs, not when it is posted, so a cancel or new
                // scan started in between still drops this result.
                if (id == taskId) {
                    result.run();
                }
            }
        });
    }
}
