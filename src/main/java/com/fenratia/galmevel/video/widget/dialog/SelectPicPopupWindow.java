/*
 * Shows a full-screen popup with a four-column grid of one album's images, where the user picks
 * pictures to share, and passes the result to a caller-supplied ClickListenerInterface. The
 * constructor inflates the layout, wires the title bar and buttons in findview, then builds the
 * grid adapter in loadPictureData. The current selection lives in the shared SharePicModelImpl
 * instance. The adapter's selection callback writes it there, setCurrentBtnStatus reads it back to
 * restyle the share button and count label, and the share click reads it again to choose between
 * requestSendShare and startShare. Without a listener set through setClicklistener, share, back
 * and cancel taps do nothing.
 */
package com.fenratia.galmevel.video.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.adapter.SelectPhotoAdapter;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.ISharePicModel;
import com.fenratia.galmevel.video.model.entry.ImageItem;
import com.fenratia.galmevel.video.model.impl.SharePicModelImpl;
import com.fenratia.galmevel.video.util.ImageLoader;
import com.fenratia.galmevel.video.util.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 类说明：选择图片
 */
public class SelectPicPopupWindow extends PopupWindow implements View.OnClickListener {

    SRLog log = new SRLog(SelectPicPopupWindow.class.getName(), Configure.LOG_LEVE);
    /**
     * Holds the application context taken in the constructor rather than the context passed in; it
     * supplies resources, the grid layout manager, the adapter and the toast.
     */
    private Context activity;
    private TextView tvBtn, tvTxt, tvContent, btnSelect, btnShare;

    private RecyclerView gridView;
    private ImageView btnBack;
    private String bucketName;
    private ArrayList<ImageItem> photos;
    private ClickListenerInterface clickListener;
    /**
     * Starts empty, but every setCurrentBtnStatus call replaces it with whatever the model
     * returns, so it may become null; readers check for that.
     */
    private List<ImageItem> alreadySelectImg = new ArrayList<>();

    private SelectPhotoAdapter myGridViewAdapter;
    private ISharePicModel sharePicModel;
    private ImageLoader mImageLoader;
    /**
     * Decor view of the host Activity, used as the parent for showAtLocation; it stays null when
     * the context is not an Activity, and btnShare is used instead.
     */
    private View anchorView;

    /**
     * Host callbacks. onDismiss fires when the popup closes and on the back arrow. finishShareView
     * fires after any accepted share tap and on the cancel text. Exactly one of requestSendShare
     * or startShare fires per accepted share tap.
     */
    public interface ClickListenerInterface {
        void requestSendShare();

        void startShare();

        void onDismiss();

        void finishShareView();
    }

    public SelectPicPopupWindow(Context context, String bucketName, ArrayList<ImageItem> images, final ImageLoader mImageLoader) {
        activity = context.getApplicationContext();
        this.bucketName = bucketName;
        this.photos = images;
        this.mImageLoader = mImageLoader;

        // The layout is inflated with the caller's context, not the application context kept in
        // activity, so it resolves with that context's theme.
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.sr_album_list, null);
        if (context instanceof Activity) {
            anchorView = ((Activity) context).getWindow().getDecorView();
        }
        // The model must be fetched before findview, because findview ends with
        // setCurrentBtnStatus, which reads the selection from it.
        sharePicModel = SharePicModelImpl.getInstance();
        findview(view);
        // Runs after findview because it uses gridView and tvContent, which findview looks up.
        loadPictureData();
        this.setContentView(view);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key input, while touches outside it do not close it.
        this.setFocusable(true);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.sr_AnimBottom);
        this.setBackgroundDrawable(new ColorDrawable(context
                .getResources().getColor(R.color.sr_white)));
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                log.E("\u9009\u62e9\u56fe\u7247\u754c\u9762\u5173\u95ed\u4e86....");
                // Forwards every close, whatever caused it, to the host's onDismiss.
                if (clickListener != null) {
                    clickListener.onDismiss();
                }
            }
        });
    }


    private void findview(View view) {
        View title_view = view.findViewById(R.id.title_layout);
        btnBack = (ImageView) title_view.findViewById(R.id.btnBack);
        tvTxt = (TextView) title_view.findViewById(R.id.tvTxt);
        tvContent = (TextView) title_view.findViewById(R.id.tvContent);
        tvBtn = (TextView) title_view.findViewById(R.id.tvBtn);
        gridView = (RecyclerView) view.findViewById(R.id.gridView);
        btnSelect = (TextView) view.findViewById(R.id.btnSelect);
        btnShare = (TextView) view.findViewById(R.id.btnShare);

        tvTxt.setText(activity.getResources().getString(R.string.sr_back));
        tvBtn.setText(activity.getResources().getString(R.string.sr_cancel));
        // Clearing the background resource leaves the cancel text as a plain label.
        tvBtn.setBackgroundResource(0);
        tvBtn.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        // btnSelect gets no click listener; it only shows the selection count.
        btnShare.setOnClickListener(this);

        // Initial share button styling and count label, taken from whatever selection the model
        // already holds.
        setCurrentBtnStatus();
    }


    /**
     * 加载相册数据
     */
    private void loadPictureData() {
        if (tvContent != null) {
            tvContent.setText(bucketName);
        }
        gridView.setLayoutManager(new GridLayoutManager(activity, 4));
        gridView.addItemDecoration(new SpaceItemDecoration(5));
        gridView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // By this point setCurrentBtnStatus has replaced alreadySelectImg with the model's
        // selection, so the adapter starts from that list rather than the empty one the field was
        // initialised with.
        myGridViewAdapter = new SelectPhotoAdapter(activity, photos, alreadySelectImg, true, true, mImageLoader);
        gridView.setAdapter(myGridViewAdapter);
        myGridViewAdapter.onSelectPhotoListener(new SelectPhotoAdapter.onSelectPhotoListener() {
            @Override
            public void onSelectPhoto(List<ImageItem> list) {
                // The adapter's list becomes the shared selection, and setCurrentBtnStatus reads
                // it back from the model, so the button and count follow every tap.
                sharePicModel.setSelectPhotos(list);
                setCurrentBtnStatus();
            }
        });
        //设置滑条滑动监听
        gridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    //当前是Idle（闲置）状态 也就是停止滚动的状态，在这里加载图片
                    case RecyclerView.SCROLL_STATE_IDLE:
                        if (myGridViewAdapter != null) {
                            // Only the idle state passes true, and the full rebind makes every
                            // visible cell see the new flag.
                            myGridViewAdapter.onScrollStateChanged(true);
                            myGridViewAdapter.notifyDataSetChanged();
                        }
                        break;
                    //Dragging 拖拽
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        /**当前的状态是拖拽状态*/
                        if (myGridViewAdapter != null) {
                            // Dragging and settling both pass false, and no rebind is done while
                            // the list is moving.
                            myGridViewAdapter.onScrollStateChanged(false);
                        }
                        break;
                    //Settling 惯性和动势
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        /**当前是惯性和动势滚动的状态*/
                        if (myGridViewAdapter != null) {
                            myGridViewAdapter.onScrollStateChanged(false);
                        }
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Acts as a toggle: a call while the popup is showing dismisses it, which also fires the
     * dismiss listener.
     */
    public void showPopupWindow() {
        if (!this.isShowing()) {
            // Bottom-centre gravity with zero offsets; falling back to btnShare lets the popup
            // show even when there is no Activity decor view.
            this.showAtLocation(anchorView != null ? anchorView : btnShare, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    public void setClicklistener(ClickListenerInterface clickListener) {
        this.clickListener = clickListener;
    }

    private void setCurrentBtnStatus() {
        // Re-reads the selection from the model on every call instead of relying on the cached
        // field.
        alreadySelectImg = sharePicModel.getSelectPhotos();
        String desc = activity.getResources().getString(R.string.sr_already_select_photo);
        // Null and empty both take the disabled branch. For example, with three images selected
        // the label is the sr_already_select_photo text, then 3, then the
        // sr_already_select_photo_num text, and the button gets the pressed drawable with white
        // text.
        if (alreadySelectImg != null && alreadySelectImg.size() > 0) {
            log.E("SelectPicPopupWindow......\u5df2\u7ecf\u9009\u4e2d\u7684size:" + alreadySelectImg.size());
            btnShare.setBackgroundResource(R.drawable.share_bt_pressed);
            btnShare.setTextColor(activity.getResources().getColor(R.color.sr_white));
            // The right side is evaluated first, as count plus suffix (for example 3 followed by
            // the suffix text), and that string is then appended to desc.
            desc += +alreadySelectImg.size() + activity.getResources().getString(R.string.sr_already_select_photo_num);
        } else {
            log.E("SelectPicPopupWindow......\u5f53\u524d\u6ca1\u6709\u9009\u4e2d\u56fe\u7247....");
            btnShare.setBackgroundResource(R.drawable.share_bt_disabled);
            btnShare.setTextColor(activity.getResources().getColor(R.color.sr_participant_text_color));
            desc += "0" + activity.getResources().getString(R.string.sr_already_select_photo_num);
        }
        btnSelect.setText(desc);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Sharing needs a listener and a non-empty selection read fresh from the model; with
        // nothing selected, only a toast is shown.
        if (id == R.id.btnShare) {
            if (clickListener == null) {
                return;
            }
            List<ImageItem> list = sharePicModel.getSelectPhotos();
            if (list != null && list.size() > 0) {
                // requestSendShare is chosen only when the model reports both that sharing is in
                // progress and that another side is sending; every other combination calls
                // startShare.
                if (sharePicModel.isBeingShared() && sharePicModel.isOtherSendShare()) {
                    clickListener.requestSendShare();
                } else {
                    clickListener.startShare();
                }
                // Called after either branch, so every accepted share tap ends with
                // finishShareView.
                clickListener.finishShareView();
            } else {
                if (activity != null) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.sr_no_select_pic), Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.btnBack) {
            if (clickListener != null) {
                // The back arrow only notifies the host and does not dismiss the popup itself.
                clickListener.onDismiss();
            }
        } else if (id == R.id.tvBtn) {
            if (clickListener != null) {
                // The cancel text likewise leaves dismissal to the host, through finishShareView.
                clickListener.finishShareView();
            }
        }
    }


}
