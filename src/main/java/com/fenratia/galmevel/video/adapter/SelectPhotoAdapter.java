/*
 * Drives a grid of photo thumbnails in which the user marks pictures, in single- or multi-choice
 * mode. A Boolean vector parallel to the image list holds each cell's mark and is seeded in the
 * constructor from images chosen earlier; selectImage holds the chosen items and is what the
 * listener receives. Binding loads thumbnails through ImageLoader only while isScrollState is true
 * and attaches a tap handler to each check icon. selectAll and selectAllCancel set every mark at
 * once, guarded by flags that any single tap clears. The vector is sized once in the constructor,
 * so the image list must not change length afterwards.
 */
package com.fenratia.galmevel.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.model.entry.ImageItem;
import com.fenratia.galmevel.video.util.ImageLoader;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SelectPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SRLog log = new SRLog(SelectPhotoAdapter.class.getName(), Configure.LOG_LEVE);
    private Context context;
    private List<ImageItem> imageItemList;
    private int destWidth;
    private boolean isScrollState;
    private onSelectPhotoListener listener;
    private boolean multiChoose = false;
    /**
     * Index of the marked cell in single-choice mode, -1 when none.
     */
    private int currentTemp = -1;
    /**
     * One flag per index of imageItemList; true means the cell shows as selected.
     */
    private Vector<Boolean> mImage_bs = new Vector<Boolean>(); // 控制数据
    /**
     * The constructor replaces this with the caller's list, so additions and removals here change
     * that same list.
     */
    private List<ImageItem> selectImage = new ArrayList<ImageItem>();
    /**
     * Set by selectAll and selectAllCancel so a repeated call does nothing; a tap on any cell
     * clears both.
     */
    private boolean isAllSelect = false;
    private boolean isCancelAllSelect = false;
    private ImageLoader mImageLoader;

    public SelectPhotoAdapter(Context context, List<ImageItem> imageItemList,
                              List<ImageItem> selectImage, boolean multiChoose, boolean isScrollState,ImageLoader mImageLoader) {
        this.context = context.getApplicationContext();
        this.imageItemList = imageItemList;
        this.multiChoose = multiChoose;
        this.selectImage = selectImage;
        initVector();
        this.isScrollState = isScrollState;
        this.mImageLoader = mImageLoader;
        // Four square cells per row after 15 px of spacing; e.g. a 1080 px screen gives (1080 -
        // 15) / 4 = 266 with integer division.
        destWidth = (ParamUtil.getScreenWidth(context) - 15) / 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.sr_grid_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.setData(position);

    }

    @Override
    public int getItemCount() {
        return imageItemList == null ? 0 : imageItemList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView item_image;
        private ImageView item_select;

        public ViewHolder(View itemView) {
            super(itemView);
            item_image = (ImageView) itemView.findViewById(R.id.item_image);
            item_select = (ImageView) itemView.findViewById(R.id.item_select);
            // Makes the image a destWidth square; the cast assumes the image sits in a
            // RelativeLayout in sr_grid_item.
            if (item_image.getLayoutParams() != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) item_image.getLayoutParams();
                layoutParams.width = destWidth;
                layoutParams.height = destWidth;
                item_image.setLayoutParams(layoutParams);
            }
        }

        public void setData(int position) {
            final ImageItem imageItem = imageItemList.get(position);
            // The tag holds the path last requested for this view; if a recycled view was showing
            // a different path, its bitmap is cleared so the old picture does not linger while the
            // new one loads. A fresh view has no tag, so nothing is cleared.
            String localUrl =(String) item_image.getTag();
            String imageUrl = imageItem.imagePath;
            if (!TextUtils.isEmpty(localUrl) && !TextUtils.isEmpty(imageUrl) && !localUrl.equals(imageUrl)){
                item_image.setImageBitmap(null);
            }
            // While the flag is false no load is started; onScrollStateChanged only stores the
            // flag, so cells get their picture when they are bound again.
            if (isScrollState && mImageLoader!=null) {
                item_image.setTag(imageUrl);
                mImageLoader.bindBitmap(imageUrl, item_image,destWidth,destWidth);
            }
            // Throws if position is beyond the vector sized in the constructor.
            item_select.setImageResource(makeBmp(mImage_bs.elementAt(position)));
            selectImagePostion(item_select,imageItem,position);
        }
    }

    public void onSelectPhotoListener(onSelectPhotoListener listener) {
        this.listener = listener;
    }

    public void onScrollStateChanged(boolean isScrollState) {
        this.isScrollState = isScrollState;
    }

    /**
     * Adds one false per image, then for each earlier choice marks the first image with the same
     * path. Example: images [a, b, c] and chosen [c] give [false, false, true] and currentTemp 2;
     * with several matches currentTemp ends at the last one.
     */
    private void initVector() {
        if (imageItemList!=null&&imageItemList.size()>0){
            int size = imageItemList.size();
            for (int i = 0; i < size; i++) {
                mImage_bs.add(false);
            }
            if(selectImage!=null&&selectImage.size()>0){
                int length = selectImage.size();
                for (int i = 0; i < length; i++) {
                    ImageItem imageItemSelect = selectImage.get(i);
                    if (imageItemSelect!=null){
                        for (int j = 0; j < size; j++) {
                            ImageItem imageItem = imageItemList.get(j);
                            if (imageItem!=null){
                                if (imageItemSelect.imagePath.equals(imageItem.imagePath)){
                                    log.E("SelectPhotoAdapter....之前选中的...");
                                    mImage_bs.setElementAt(true, j);
                                    // A single-choice tap clears this mark first.
                                    currentTemp = j;
                                    break;
                                }
                            }
                        }

                    }

                }
            }

        }

    }


    private void selectImagePostion(final ImageView item_select, final ImageItem imageItem,final int position) {
        if (item_select == null || imageItem == null) {
            return;
        }
        item_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (multiChoose) {
                    // 多选
                    if (!mImage_bs.elementAt(position)) { // 没有选中加入到selectImage
                        // Adding is refused with a toast once 9 images are chosen; unmarking is
                        // always allowed.
                        if (selectImage != null && selectImage.size() >= 9) {
                            if (context != null) {
                                Toast.makeText(context, context.getResources().getString(R.string.sr_only_choose_nine), Toast.LENGTH_SHORT).show();
                            }
                            return;
                        }
                        mImage_bs.setElementAt(true, position);
                        setSelectImage(imageItem, true,true);
                    } else { // 选择过再点击表示从selectImage移除
                        mImage_bs.setElementAt(false, position);
                        setSelectImage(imageItem, false,true);
                    }
                } else {
                    // 单选
                    if (currentTemp != -1) {
                        mImage_bs.setElementAt(false, currentTemp);
                        notifyItemChanged(currentTemp);
                    }
                    mImage_bs.setElementAt(!mImage_bs.elementAt(position), position);
                    currentTemp = position;
                    if (selectImage != null) {
                        selectImage.clear();
                        selectImage.add(imageItem);
                    }
                }
                // Any tap resets both flags so select-all and cancel-all can run again.
                isAllSelect = false;
                isCancelAllSelect = false;
                item_select.setImageResource((makeBmp(mImage_bs.elementAt(position))));
            }
        });
    }


    /**
     * Items with a null or empty path are ignored. Adding skips an item whose path is already
     * present; removal first looks for a matching path, then calls remove with the passed item.
     * When isNeedLinener is true the listener gets the whole list even if nothing changed.
     */
    private void setSelectImage(ImageItem imageItem, boolean isAdd, boolean isNeedLinener) {
        if (imageItem == null || StringUtil.isEmpty(imageItem.imagePath)) {
            return;
        }
        if (selectImage == null) {
            selectImage = new ArrayList<ImageItem>();
        }
        int length = selectImage.size();
        boolean isContain = false;
        if (isAdd) {
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    ImageItem imageItem1 = selectImage.get(i);
                    if (imageItem1 != null && !StringUtil.isEmpty(imageItem1.imagePath) && imageItem1.imagePath.equals(imageItem.imagePath)) {
                        isContain = true;
                        break;
                    }
                }
                if (!isContain) {
                    selectImage.add(imageItem);
                }
            } else {
                selectImage.add(imageItem);
            }
        } else {
            if (length > 0) {
                for (int i = 0; i < length; i++) {
                    ImageItem imageItem2 = selectImage.get(i);
                    if (imageItem2 != null && !StringUtil.isEmpty(imageItem2.imagePath) && imageItem2.imagePath.equals(imageItem.imagePath)) {
                        isContain = true;
                        break;
                    }
                }
                if (isContain) {
                    selectImage.remove(imageItem);
                }
            }
        }
        if (listener != null && isNeedLinener) {
            listener.onSelectPhoto(selectImage);
        }
    }

    /**
     * Maps a mark to its check-icon drawable; a null Boolean would throw on unboxing.
     */
    protected int makeBmp(Boolean paramBoolean) {
        if (paramBoolean.booleanValue())
            return R.drawable.home_selected_highlighted;
        return R.drawable.home_selected_normal;
    }


    public interface onSelectPhotoListener {
        void onSelectPhoto(List<ImageItem> selectImage);
    }


    /**
     * Each flag is cleared and then flipped, so every one ends true; each image is added by path
     * without duplicates. With isNeedLinener the field listener is called once per image, and the
     * passed listener once at the end. A second call does nothing until a tap or cancel-all resets
     * isAllSelect.
     */
    public void selectAll(onSelectPhotoListener listener,boolean isNeedLinener) {
        if (imageItemList == null || imageItemList.size() <= 0) {
            return;
        }
        if (!isAllSelect) {
            if (mImage_bs != null && mImage_bs.size() > 0) {
                for (int i = 0; i < mImage_bs.size(); i++) {
                    if (mImage_bs.elementAt(i)) {
                        mImage_bs.setElementAt(false, i);
                    }
                    mImage_bs.setElementAt(!mImage_bs.elementAt(i), i);
                    ImageItem item = imageItemList.get(i);
                    setSelectImage(item, true, isNeedLinener);
                }
            }
            isAllSelect = true;
            isCancelAllSelect = false;
            notifyDataSetChanged();
            if (listener!=null){
                listener.onSelectPhoto(selectImage);
            }
        } else {
            log.E("SelectPhotoAdapter...当前已经全选过了...");
        }
    }

    /**
     * Clears every flag and removes each image from selectImage by path, with the same per-image
     * and final listener calls as selectAll. A second call does nothing until a tap or selectAll
     * resets isCancelAllSelect.
     */
    public void selectAllCancel(onSelectPhotoListener listener,boolean isNeedLinener) {
        if (imageItemList == null || imageItemList.size() <= 0) {
            return;
        }
        if (!isCancelAllSelect) {
            if (mImage_bs != null && mImage_bs.size() > 0) {
                for (int i = 0; i < mImage_bs.size(); i++) {
                    mImage_bs.setElementAt(false, i);
                    ImageItem item = imageItemList.get(i);
                    setSelectImage(item, false,isNeedLinener);
                }
            }
            isCancelAllSelect = true;
            isAllSelect = false;
            notifyDataSetChanged();
            if (listener!=null){
                listener.onSelectPhoto(selectImage);
            }
        } else {
            log.E("SelectPhotoAdapter...当前已经取消全选过了...");
        }
    }


}
