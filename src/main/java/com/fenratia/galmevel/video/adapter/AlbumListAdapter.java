/*
 * Adapts a list of ImageBucket albums to rows of the sr_album_item layout and reuses recycled
 * rows. Each getView call sets the album name and blanks the cover. It then asks the ImageLoader
 * to fill the cover with the album's first photo, but only when the load flag is set, a loader was
 * given and the album has photos. The flag is read only in getView, so onScrollStateChanged
 * affects only rows bound afterwards; nothing here redraws rows already on screen.
 */
package com.fenratia.galmevel.video.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.model.entry.ImageBucket;
import com.fenratia.galmevel.video.util.ImageLoader;

import java.util.List;

/**
 * The album list of the picture share (AlbumPhotoListActivity): one row per album with its name
 * and, once the album has been scanned, its first photo. Photos are loaded only while the list is
 * idle (onScrollStateChanged(true)); a tap hands the album to the listener.
 */
public class AlbumListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<ImageBucket> bucketList;
    /**
     * Gate for cover loading in getView; it starts from the constructor argument.
     */
    private boolean isScrollState;
    private ImageLoader mImageLoader;
    private onAlbumItemListener listener;
    /**
     * Pixel size read once from a dimension resource and passed as both width and height of each
     * load request.
     */
    private int coverSize;

    public AlbumListAdapter(Context context, List<ImageBucket> bucketList, boolean isScrollState, ImageLoader mImageLoader) {
        this.inflater = LayoutInflater.from(context);
        this.bucketList = bucketList;
        this.isScrollState = isScrollState;
        this.mImageLoader = mImageLoader;
        this.coverSize = context.getResources().getDimensionPixelSize(R.dimen.sr_album_cover_size);
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return bucketList == null ? 0 : bucketList.size();
    }

    @Override
    public Object getItem(int position) {
        return bucketList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.sr_album_item, parent, false);
        }
        ImageView cover = (ImageView) convertView.findViewById(R.id.album_cover_img);
        TextView name = (TextView) convertView.findViewById(R.id.album_name_txt);
        final ImageBucket bucket = bucketList.get(position);
        name.setText(bucket.bucketName);
        // A recycled row still holds the previous album's cover, which would stay there unless a
        // new load replaced it.
        cover.setImageBitmap(null);
        // Example: an album whose allPhoto is empty, or not yet filled, keeps a blank cover and
        // shows only its name.
        if (isScrollState && mImageLoader != null && bucket.allPhoto != null && bucket.allPhoto.size() > 0) {
            mImageLoader.bindBitmap(bucket.allPhoto.get(0).imagePath, cover, coverSize, coverSize);
        }
        // A new listener on every bind captures this position's bucket, so a recycled row reports
        // the album it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one registered after rows were built still
                // hears taps.
                if (listener != null) {
                    listener.onAlbumItem(bucket);
                }
            }
        });
        return convertView;
    }

    public void onAlbumItemListener(onAlbumItemListener listener) {
        this.listener = listener;
    }

    public void onScrollStateChanged(boolean isScrollState) {
        this.isScrollState = isScrollState;
    }

    public interface onAlbumItemListener {
        void onAlbumItem(ImageBucket imageBucket);
    }
}
