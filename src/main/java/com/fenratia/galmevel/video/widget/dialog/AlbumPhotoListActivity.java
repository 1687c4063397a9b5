/*
 * Full-screen activity that lists the photo albums passed in its launching intent. Tapping an
 * album loads that album's photos once and keeps them in the bucket, then shows them in a
 * SelectPicPopupWindow whose callbacks forward share requests to ShareEvent. Leaving through
 * cancel, back, a FINISH_ACTIVITY broadcast or a finished share goes through clearData. clearData
 * frees the image cache and returns a result whose CLEAR_ALBUM flag tells the caller whether to
 * clear its album data. The activity observes ViewEvent from onCreate until onDestroy.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratia.galmevel.base.NetBean;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.adapter.AlbumListAdapter;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.ShareEvent;
import com.fenratia.galmevel.video.event.ViewEvent;
import com.fenratia.galmevel.video.model.entry.ImageBucket;
import com.fenratia.galmevel.video.model.entry.ImageItem;
import com.fenratia.galmevel.video.ui.activity.BaseActivity;
import com.fenratia.galmevel.video.util.AlbumHelper;
import com.fenratia.galmevel.video.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class AlbumPhotoListActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, Observer {
    SRLog log = new SRLog(AlbumPhotoListActivity.class.getName(), Configure.LOG_LEVE);
    /**
     * Replaced by the intent extra in onCreate; the same list object is later handed to the
     * adapter and cleared in onDestroy.
     */
    private List<ImageBucket> imagesBucketList = new ArrayList<>();
    private AlbumListAdapter mAdapter;
    private SelectPicPopupWindow picPopupWindow;

    private ImageLoader mImageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sr_activity_photos);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        Intent intent = getIntent();
        if (intent != null) {
            // getSerializableExtra returns null when the extra is absent, so the adapter can
            // receive a null list.
            imagesBucketList = (List<ImageBucket>) intent.getSerializableExtra(Configure.ALBUM);
        }

        // Registration is paired with deleteObserver in onDestroy; without that the activity would
        // keep receiving ViewEvent updates after it is destroyed.
        ViewEvent.getInstance().addObserver(this);
        findview();
        findviewList();
    }

    private void findview() {
        View layout_title = findViewById(R.id.title);
        ImageView btnBack = (ImageView) layout_title.findViewById(R.id.btnBack);
        TextView tvTxt = (TextView) layout_title.findViewById(R.id.tvTxt);
        TextView tvContent = (TextView) layout_title.findViewById(R.id.tvContent);
        TextView tvCancel = (TextView) layout_title.findViewById(R.id.tvBtn);

        //设置标题文字及右边标题，是否显示返回键
        btnBack.setVisibility(View.INVISIBLE);
        tvTxt.setVisibility(View.INVISIBLE);
        tvContent.setText(getResources().getString(R.string.sr_album));
        tvCancel.setText(getResources().getString(R.string.sr_cancel));
        tvCancel.setBackgroundResource(0);
        tvCancel.setOnClickListener(this);

    }

    private void findviewList() {
        ListView listView = (ListView) findViewById(R.id.list);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setOnScrollListener(this);
        mImageLoader = new ImageLoader();
        mAdapter = new AlbumListAdapter(this, imagesBucketList, true, mImageLoader);
        listView.setAdapter(mAdapter);
        mAdapter.onAlbumItemListener(new AlbumListAdapter.onAlbumItemListener() {
            @Override
            public void onAlbumItem(final ImageBucket imageBucket) {
                if (imageBucket == null)
                    return;
                // isScanPhoto marks buckets already loaded, so a second tap reuses allPhoto
                // instead of querying storage again.
                if (!imageBucket.isScanPhoto) {
                    AlbumHelper.getInstance().getAlbumPhotosFromLocalStorage(getApplicationContext(), imageBucket, new AlbumHelper.AlbumPhotosCallback() {
                        @Override
                        public void onSuccess(ArrayList<ImageItem> imageItemList) {
                            // The flag is set and the photos are appended to the cached list,
                            // created on first use, but the popup is shown with the freshly loaded
                            // list.
                            imageBucket.isScanPhoto = true;
                            if (imageBucket.allPhoto == null) {
                                imageBucket.allPhoto = new ArrayList<ImageItem>();
                            }
                            imageBucket.allPhoto.addAll(imageItemList);
                            // Called once the photos are in hand, after they have been copied into
                            // the bucket.
                            AlbumHelper.getInstance().cancelTask();
                            openSelectPicPopupWindow(imageBucket.bucketName, imageItemList, mImageLoader);
                        }
                    });
                } else {
                    openSelectPicPopupWindow(imageBucket.bucketName, imageBucket.allPhoto, mImageLoader);
                }

            }
        });
    }

    private void openSelectPicPopupWindow(String bucketName, ArrayList<ImageItem> itemList, ImageLoader imageLoader) {
        // Each tap builds a new popup and overwrites the reference to any earlier one without
        // dismissing it here.
        picPopupWindow = new SelectPicPopupWindow(this, bucketName, itemList, imageLoader);
        picPopupWindow.showPopupWindow();
        picPopupWindow.setClicklistener(new SelectPicPopupWindow.ClickListenerInterface() {
            @Override
            public void onDismiss() {
                closePicPopupWindow();
            }

            @Override
            public void requestSendShare() {
                ShareEvent.getInstance().requestSendShare();

            }

            @Override
            public void startShare() {
                ShareEvent.getInstance().startShare();

            }

            @Override
            public void finishShareView() {
                // A finished share exits with CLEAR_ALBUM false, while cancel, back and
                // FINISH_ACTIVITY exit with true.
                clearData(false);
            }
        });
    }

    private void closePicPopupWindow() {
        // Returns early when no popup exists; otherwise the popup is dismissed and the reference
        // dropped so a later close does nothing.
        if (picPopupWindow == null) {
            return;
        }
        if (picPopupWindow != null || picPopupWindow.isShowing()) {
            picPopupWindow.dismiss();
            picPopupWindow = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvBtn) {
            clearData(true);
        }

    }

    @Override
    public void onBackPressed() {
        // clearData sets the result and finishes before the default back handling runs.
        clearData(true);
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Plays the activity_out exit animation with no enter animation for the screen shown next.
        overridePendingTransition(0, R.anim.activity_out);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            // 当不滚动时
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                // When scrolling stops, the adapter is told the list is idle and redraws; while
                // scrolling it is told false without a redraw.
                if (mAdapter != null) {
                    mAdapter.onScrollStateChanged(true);
                    mAdapter.notifyDataSetChanged();
                }
                break;
            default:
                if (mAdapter != null) {
                    mAdapter.onScrollStateChanged(false);
                }
                break;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    @Override
    protected void onSensorEventChange(boolean isNear) {

    }

    @Override
    protected boolean isSupportActionBar() {
        return false;
    }

    @Override
    protected void onNetworkConnected(NetBean netBean) {

    }

    @Override
    protected void onNetworkDisConnected() {

    }

    @Override
    protected void onBluetooth(int state, BluetoothAdapter mBluetoothAdapter) {

    }

    @Override
    protected void onHeadsetStatus(boolean flag) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ViewEvent.getInstance().deleteObserver(this);
        closePicPopupWindow();
        // Clearing this also empties the list the adapter was built with.
        if (imagesBucketList != null) {
            imagesBucketList.clear();
            imagesBucketList = null;
        }
        // The loader may already be null here if clearData ran first.
        if (mImageLoader != null) {
            mImageLoader.clearCache();
            mImageLoader = null;
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ViewEvent) {
            // The cast assumes ViewEvent always sends a NotifyCmd as its data.
            ViewEvent.NotifyCmd cmd = (ViewEvent.NotifyCmd) data;
            switch (cmd.type) {
                case FINISH_ACTIVITY:
                    // Skips clearData when the activity is already finishing, so the result and
                    // cache cleanup are not repeated.
                    if (!AlbumPhotoListActivity.this.isFinishing()) {
                        clearData(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Frees the image cache, then returns Configure.REQUESTCODE_ALBUM as the result code with
     * CLEAR_ALBUM set to isCloseNotClear, and finishes.
     */
    private void clearData(boolean isCloseNotClear) {
        if (mImageLoader != null) {
            mImageLoader.clearCache();
            mImageLoader = null;
        }

        Intent intent = new Intent();
        if (isCloseNotClear) {
            intent.putExtra(Configure.CLEAR_ALBUM, true);
        } else {
            intent.putExtra(Configure.CLEAR_ALBUM, false);
        }

        setResult(Configure.REQUESTCODE_ALBUM, intent);
        finish();
    }
}
