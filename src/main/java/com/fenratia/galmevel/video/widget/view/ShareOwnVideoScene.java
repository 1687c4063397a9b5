/*
 * Drives the screen-share scene but draws nothing on its own View. setImageData inflates a
 * separate tree, returned by getView, that holds a pager of shared images and a frame where a
 * LabelView annotation layer can be added. As a ShareEvent observer, it shows, hides, creates or
 * destroys the floating share menu. As that menu's listener, it passes drawing actions (toggle,
 * pen type, undo, redo, colour and line popups) on to the LabelView. setImageData must run before
 * addDrawLabelLabel or updateScreen, which use the inflated frame and pager. removeShare takes it
 * off ShareEvent and releases the overlay, the menu and the adapter.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.adapter.SharePagerViewAdapter;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.event.SceneModeEvent;
import com.fenratia.galmevel.video.event.ShareEvent;
import com.fenratia.galmevel.video.model.entry.ImageItem;
import com.fenratia.galmevel.video.screencap.ShareMenuFloatView;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.widget.dialog.ChooseColorDialog;
import com.fenratia.galmevel.video.widget.dialog.ChooseLineDialog;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ShareOwnVideoScene extends View implements View.OnClickListener, Observer, ShareMenuFloatView.FloatViewListener {

    SRLog log = new SRLog(ShareOwnVideoScene.class.getName(), Configure.LOG_LEVE);

    /**
     * Set by setImageData; updateScreen reads it with no null check.
     */
    HackyViewPager viewPager;
    private FrameLayout frameLayout;
    private Context mContext;
    private List<ImageItem> imageData;
    private LabelView labelView;
    /**
     * Page last reported by onPageSelected, sent to SceneModeEvent once the pager is idle.
     */
    private int currentPosition = 0;
    private ShareMenuFloatView mShareMenuView;
    /**
     * Starts at the device size and is updated by updateScreen only while a LabelView exists.
     */
    private int screenWidth;
    private int screenHeight;
    private ChooseColorDialog colorDialog;
    private ChooseLineDialog lineDialog;
    /**
     * Root of the inflated share layout; the colour and line popups are anchored to it.
     */
    private View view;
    /**
     * These flags make setPaintColor and setLineType toggles: the first call opens a popup, and
     * the next one closes it.
     */
    private boolean isShowColorDialog = false;
    private boolean isShowLineDialog = false;

    private SharePagerViewAdapter sharePagerViewAdapter;

    public ShareOwnVideoScene(Context context) {
        super(context);
        init(context);
    }

    public ShareOwnVideoScene(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShareOwnVideoScene(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        screenWidth = ParamUtil.getScreenWidth(mContext);
        screenHeight = ParamUtil.getScreenHeight(mContext);
        // Registered from the constructor, so ShareEvent keeps a reference to this object until
        // removeShare deletes the observer.
        ShareEvent.getInstance().addObserver(this);

    }

    public View getView() {
        return view;
    }

    public void setImageData(List<ImageItem> imageData) {
        this.imageData = imageData;
        view = LayoutInflater.from(mContext).inflate(R.layout.sr_share_meeting_layout, null);
        frameLayout = (FrameLayout) view.findViewById(R.id.share_own_frame_layout);
        viewPager = (HackyViewPager) view.findViewById(R.id.viewPager);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Each call inflates a new pager, which gets a new adapter for the given data and its own
        // page listener.
        sharePagerViewAdapter = new SharePagerViewAdapter(mContext, imageData);
        viewPager.setAdapter(sharePagerViewAdapter);
        // The adapter is given the stored screen size right away; updateScreen passes later sizes
        // to it.
        sharePagerViewAdapter.updateCurrentScreenWH(screenWidth, screenHeight);
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }


    public void addDrawLabelLabel(View view, int currentTabPosition) {
        // Each call adds another LabelView to the frame, so the frame from setImageData must
        // already exist. The overlay starts hidden until onLabelTouch(true).
        labelView = new LabelView(mContext, screenWidth, screenHeight);
        frameLayout.addView(labelView);
        createMenuFloatView();
        labelView.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {

    }

    public void updateScreen(int w, int h) {
        log.E("saveBitmap.....updateScreenupdateScreen....updateScreen");
        if (labelView != null) {
            log.E("updateScreen....labelView");
            // The stored size changes only while a LabelView exists, but the adapter below gets w
            // and h in either case.
            screenHeight = h;
            screenWidth = w;
            labelView.updateScreen(w, h);
        }
        // The page is read before the adapter may be replaced and set again afterwards, so a
        // resize keeps the same page.
        int curretnItem = viewPager.getCurrentItem();
        log.E("saveBitmap...instantiateItem......updateScreen...curretnItem:" + curretnItem);
        // removeShare drops the adapter, so a later resize builds a new one from the current image
        // list.
        if (sharePagerViewAdapter == null) {
            sharePagerViewAdapter = new SharePagerViewAdapter(mContext, imageData);
            viewPager.setAdapter(sharePagerViewAdapter);
        }
        sharePagerViewAdapter.updateCurrentScreenWH(w, h);
        viewPager.setCurrentItem(curretnItem);
        viewPager.invalidate();

    }

    @Override
    public void update(Observable observable, Object o) {
        if (observable instanceof ShareEvent) {
            // For both commands handled here, data is cast to Boolean.
            ShareEvent.NotifyCmd notifyCmd = (ShareEvent.NotifyCmd) o;
            switch (notifyCmd.type) {
                case SHOW_OR_HIDE_FLOATVIEW:
                    boolean isShowFloat = (boolean) notifyCmd.data;
                    if (isShowFloat) {
                        createMenuFloatView();
                    } else {
                        destroyMenuFloatView();
                    }
                    break;
                // Only shows or hides an existing menu; going to the foreground does not create
                // one.
                case IS_FORNT_OR_BACK_APP: {
                    boolean isFornt = (boolean) notifyCmd.data;
                    if (isFornt) {
                        if (mShareMenuView != null) {
                            mShareMenuView.show();
                        }
                    } else {
                        if (mShareMenuView != null) {
                            mShareMenuView.hide();
                        }
                    }

                    break;
                }

                default:
                    break;

            }
        }
    }

    @Override
    public void stopScreenShare() {
        // The caller's image list, the same object given to setImageData, is cleared in place.
        ShareEvent.getInstance().stopShare();
        destroyMenuFloatView();
        closeColorDialog();
        closeLineDialog();
        if (imageData != null) {
            imageData.clear();
            imageData = null;
        }

    }

    @Override
    public void onLabelTouch(final boolean isTouch) {
        if (labelView == null) {
            return;
        }
        labelView.setOnTouch(isTouch);
        // While drawing is on, the parent and grandparent are asked not to intercept, so pen
        // strokes are not taken as page swipes. Returning false lets the LabelView handle the
        // touch itself.
        labelView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isTouch) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    v.getParent().getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        if (isTouch) {
            labelView.setVisibility(View.VISIBLE);
        } else {
            // Turning drawing off also closes any open colour or line popup.
            labelView.setVisibility(View.GONE);
            closeColorDialog();
            closeLineDialog();
        }

    }

    @Override
    public void setPanType(int panType) {
        if (labelView != null) {
            labelView.setPanType(panType);
        }
    }

    @Override
    public void undo() {
        if (labelView != null) {
            labelView.undo();
        }
    }

    @Override
    public void redo() {
        if (labelView != null) {
            labelView.redo();
        }
    }

    @Override
    public void setPaintColor(int xOffset, int screenWidth, int screenHeight) {
        try {
            // The line popup is closed first, so at most one of the two popups is open at a time.
            closeLineDialog();
            if (!isShowColorDialog) {
                isShowColorDialog = true;
                colorDialog = new ChooseColorDialog(mContext);
                colorDialog.setScreenPosition(screenWidth, screenHeight);
                colorDialog.showPopupWindow(view, xOffset, 1);
                colorDialog.setClicklistener(new ChooseColorDialog.ClickListenerInterface() {
                    @Override
                    public void onChooese(int color, int formColor) {
                        labelView.setPaintColor(color);
                        closeColorDialog();
                    }
                });
            } else {
                closeColorDialog();
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void setLineType(int xOffset, int screenWidth, int screenHeight) {
        try {
            // The colour popup is closed first, so the two popups never show together.
            closeColorDialog();
            if (!isShowLineDialog) {
                isShowLineDialog = true;
                lineDialog = new ChooseLineDialog(mContext);
                lineDialog.setScreenPosition(screenWidth, screenHeight);
                lineDialog.showPopupWindow(view, xOffset, 1);
                lineDialog.setClicklistener(new ChooseLineDialog.ClickListenerInterface() {
                    @Override
                    public void onChooese(int linetype) {
                        labelView.setLineType(linetype);
                        closeLineDialog();
                    }
                });
            } else {
                closeLineDialog();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    private void closeColorDialog() {
        // The flag is cleared even when no popup exists, so the next setPaintColor call opens a
        // new one.
        isShowColorDialog = false;
        if (colorDialog == null) {
            return;
        }
        if (colorDialog != null || colorDialog.isShowing()) {
            colorDialog.dismiss();
            colorDialog = null;
        }
    }

    private void closeLineDialog() {
        // The flag is cleared even when no popup exists, so the next setLineType call opens a new
        // one.
        isShowLineDialog = false;
        if (lineDialog == null) {
            return;
        }
        if (lineDialog != null || lineDialog.isShowing()) {
            lineDialog.dismiss();
            lineDialog = null;
        }
    }


    public void createMenuFloatView() {
        // Only one menu exists at a time; repeated calls do nothing until destroyMenuFloatView
        // clears the field.
        if (mShareMenuView == null) {
            mShareMenuView = new ShareMenuFloatView(mContext);
            mShareMenuView.setClicklistener(this);
            mShareMenuView.show();
        }
    }

    public void destroyMenuFloatView() {
        if (mShareMenuView != null) {
            mShareMenuView.hide();
            mShareMenuView.destroy();
        }
        // The field is cleared even when it was already null, so createMenuFloatView builds a new
        // menu next time.
        mShareMenuView = null;
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // onPageSelected runs before the pager settles, so the idle report carries the new
            // page; dragging and settling are reported as scrolling.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                SceneModeEvent.getInstance().changShareSenceMode(currentPosition);
            } else {
                SceneModeEvent.getInstance().changShareonPageScrolled();
            }
        }
    }


    public void removeShare() {
        // Unregistering stops ShareEvent from calling update, so menu commands no longer create a
        // menu after removal.
        ShareEvent.getInstance().deleteObserver(this);
        // The overlay is removed only when the frame exists; the menu and adapter are released
        // either way.
        if (frameLayout != null)
            if (labelView != null) {
                frameLayout.removeView(labelView);
                labelView = null;
            }
        destroyMenuFloatView();
        if (sharePagerViewAdapter != null) {
            sharePagerViewAdapter.clearData();
            sharePagerViewAdapter = null;
        }
    }


}
