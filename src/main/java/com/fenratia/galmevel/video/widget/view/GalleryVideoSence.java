/*
 * Manages a paged gallery of video tiles. Each page is an inflated layout holding a MyGridView
 * that a RenderPagerAdapter fills. Position 0 on the shown page is the local camera preview, built
 * as one of three cached variants chosen by TvToolsUtil. Later positions are remote tiles whose
 * renderer and surface handles are collected into renderEntryList, and the local handles go into
 * myRenderEntryList and cameraEntry. setData or addGarraySenceItem must create pages in viewList
 * before changeGalaryCurItem can show one. currentPage and oldchangePage track which page's grid
 * currently owns live tiles, and clearGalleryData resets that state and releases the renders.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.serenegiant.usb.widget.CameraViewInterface;
import com.serenegiant.usb.widget.UVCCameraTextureView;
import com.galmevel.capture.render.CameraGLSurfaceView;
import com.galmevel.capture.render.CameraRender;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.adapter.RenderPagerAdapter;
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.h264.GLFrameH264Render;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;
import com.fenratia.galmevel.video.model.entry.LCameraEntry;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.RenderEntry;
import com.fenratia.galmevel.video.model.entry.UsbCameraEntry;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.ToolsUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.usbcamera.event.UsbCameraEvent;

import java.util.ArrayList;
import java.util.List;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

/**
 * Description: 画廊模式处理view
 */
public class GalleryVideoSence extends View {
    /**
     * The fully qualified class name, used as the tag for both SRLog and PubLogUtil file logging.
     */
    private final String TAG = GalleryVideoSence.class.getName();

    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    private MemberInfo myself;
    private Context mContext;
    private List<RenderEntry> renderEntryList;
    private List<LCameraEntry> myRenderEntryList;
    private LCameraEntry cameraEntry;
    private RenderEntry entry;
    private int memberInfoSize;
    /**
     * Number of remote members per page; each page also carries the local tile, so a full page
     * shows PAGE_SIZE + 1 tiles.
     */
    private int PAGE_SIZE = 3;//叠加的参会人个数，
    private int pageNum;
    /**
     * Page whose grid was last filled; removeotherItem and the same-page check in
     * changeGalaryCurItem read it, and -1 means no grid holds tiles.
     */
    private int oldchangePage = -1;//上一次切页的页数
    /**
     * Page currently shown, or -1 when no page is selected; getItemCount, the adapters and
     * addRenderList all read this field at call time.
     */
    private int currentPage = -1;//切换到的页数
    /**
     * Kept equal to viewList.size() by the add and remove paths, and used as the upper bound for
     * page indices.
     */
    private int gallaryTotalPage = 0;//画廊模式的总页数
    /**
     * Item count for the single-tile adapter that addGarraySenceItem installs.
     */
    private int ONE = 1;
    /*** 画廊模式视频视图 ***/
    private GalleryLocalCameraView cameraView;
    /**
     * Holds only the most recently created remote tile, because addItems and addGarraySenceItem
     * overwrite it for each tile.
     */
    private GalleryRemoteItemView itemView;
    /**
     * Local preview views are cached: addLocalView reuses a non-null instance and only refreshes
     * it, so nulling one of these forces a rebuild.
     */
    private UsbCameraSurFaceView usbLocalView = null;
    private UsbCameraEntry usbLocalEntry = null;
    private GalleryUsbCameraGLSurFaceView usbOpenGlLocalView = null;

    public GalleryVideoSence(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every constructor routes through init so mContext is set before any page is inflated.
        init(context);
    }

    public GalleryVideoSence(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public GalleryVideoSence(Context context, MemberInfo myself) {
        super(context);
        init(context);
        // myself is assigned after init, so it is available when pages are later filled with the
        // local tile.
        this.myself = myself;
    }

    private void init(Context context) {
        mContext = context;
    }

    /**
     * Stores the member data, then appends pageNum empty pages; viewList is not cleared here, so a
     * second call adds more pages.
     */
    public void setData(MemberInfo myself, int memberInfoSize, int pageNum) {
        this.myself = myself;
        this.memberInfoSize = memberInfoSize;
        this.pageNum = pageNum;
        initViewData();
    }

    public List<RenderEntry> getRenderEntryList() {
        // Returns the live list, not a copy; it is emptied by clearItemRender and replaced with
        // null by clearGalleryData.
        return this.renderEntryList;
    }

    public List<LCameraEntry> getMyRenderEntryList() {
        return this.myRenderEntryList;
    }

    /**
     * One inflated page per index, so a page number maps directly to viewList.get(page).
     */
    private List<View> viewList = new ArrayList<>();

    public List<View> getView() {
        // Returns the live list, so callers see pages added or removed later.
        return viewList;
    }

    /**
     * Capacity of a page grid (PAGE_SIZE remote tiles plus the local one), used to decide whether
     * addGarraySenceItem may append a tile.
     */
    private int PAGE_SIZE_TOTAL = 4;

    //单页参会人个数
    private int getItemCount(int currentPage) {
        // Counts the tiles for a page: the remote members that fall inside the page's window, plus
        // one for the local tile.
        int currentCount = 0;
        int currentOther = 0;
        /*** 计算当前页参会人个数 ****/
        if (memberInfoSize <= 1) {
            // With zero or one remote member the page number is ignored: 0 gives 1 tile and 1
            // gives 2.
            currentCount = memberInfoSize + 1;
        } else {
            int start = PAGE_SIZE * currentPage;
            int end = start + PAGE_SIZE;
            currentOther = 0;
            // Counts indices in [start, min(end, memberInfoSize)). For example, memberInfoSize 7
            // on page 2 gives start 6 and end 9, so only i = 6 counts and the page has 2 tiles.
            // Page 0 gives 3 + 1 = 4.
            for (int i = start; i < memberInfoSize; i++) {
                // With page -1, start is -3 and end is 0, so the three negative indices are
                // counted and the result is PAGE_SIZE + 1.
                if (i < end) {
                    currentOther = currentOther + 1;
                }
            }
            currentCount = currentOther + 1;
        }
        PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout..." +
                "getItemCount:" + currentCount + "   pageNum=" + currentPage);
        return currentCount;
    }

    List<MemberInfo> currentMemberInfoList = null;

    //获取当前页的参会人
    List<MemberInfo> getCurrentPageMemberList(List<MemberInfo> sortList) {
        try {
            // No page is shown, so there is no member slice to return.
            if (currentPage < 0) {
                return null;
            } else if (sortList != null && sortList.size() > 0) {
                int memberSize = sortList.size();
                //当前布局页的开始
                int start = PAGE_SIZE * currentPage;
                int currentCount = getItemCount(currentPage);
                int currentOther = currentCount - 1;
                // end is exclusive. For a sortList of size 7 on page 1: start 3, count 4,
                // currentOther 3, end 6, which selects members 3, 4 and 5.
                int end = start + currentOther;
                log.E("addGarraySencecreateGridViewToLayout..getCurrentPageMemberList..." +
                        "currentOther:" + currentOther + "..currentCount:" + currentCount + "  start: " + start + "  end:" + end + "  参会人个数:" + memberSize + " currentPage:" + currentPage);
                PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout..getCurrentPageMemberList..." +
                        "currentOther:" + currentOther + "..currentCount:" + currentCount + "  start: " + start + "  end:" + end + "  参会人个数:" + memberSize + " currentPage:" + currentPage);
                // The whole window must lie inside sortList; otherwise null is returned instead of
                // a partial slice.
                if (memberSize > start && memberSize >= end) {
                    if (currentMemberInfoList == null) {
                        currentMemberInfoList = new ArrayList<>();
                    } else {
                        currentMemberInfoList.clear();
                    }
                    PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout..." +
                            "start:" + start + " end:" + end + " sortList:" + sortList.size());
                    for (int i = start; i < end; i++) {
                        MemberInfo info = sortList.get(i);
                        // Null entries are skipped, so the result can hold fewer than currentOther
                        // members.
                        if (info != null) {
                            currentMemberInfoList.add(info);
                            PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....memberInfo..." + info.getTermid() + " : " + info.getTername() + " i:" + i);
                        }
                    }
                    log.E("addGarraySencecreateGridViewToLayout...." +
                            "currentMemberInfoList:" + currentMemberInfoList.size());
                    return currentMemberInfoList;
                } else {
                    return null;
                }

            } else {
                return null;
            }
        } catch (NullPointerException e) {
            // Null or index failures are logged and the method falls through to return null.
            StringUtil.Exceptionex(TAG, "***getCurrentPageMemberList***NullPointerException***", e);
        } catch (IndexOutOfBoundsException iOOBE) {
            StringUtil.Exceptionex(TAG, "***getCurrentPageMemberList***IndexOutOfBoundsException***", iOOBE);
        }
        return null;
    }

    /** 切换页 **/
    void changeGalaryCurItem(int changeCurPage, boolean notchange) {
        try {
            // Out-of-range pages are rejected before any state changes, so currentPage keeps its
            // previous value.
            if (viewList == null || changeCurPage >= gallaryTotalPage) {
                //当前页大于总页面
                log.E("addGarraySencecreateGridViewToLayout...当前页比总页数大，error");
                PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...当前页比总页数大，error" +
                        "...changeCurPage:" + changeCurPage + " gallaryTotalPage:" + gallaryTotalPage);
                return;
            } else if (changeCurPage < 0) {
                log.E("addGarraySencecreateGridViewToLayout...changeGalaryCurItem...切换到主讲人或者驾驶模式");
                currentPage = -1;
                // removeotherItem reads oldchangePage, so it must run before oldchangePage is
                // reset to -1 below.
                removeotherItem();
                clearItemRender();
                oldchangePage = -1;
                return;
            } else {
                currentPage = changeCurPage;
            }

            PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...." +
                    "创建当前的页面...currentPage=" + currentPage + "   oldchangePage:" + oldchangePage);
            if (currentPage == -1 && oldchangePage == -1) {
                return;
            }
            if (notchange) {
                // Skips the rebuild only when the same page is requested with notchange set.
                if (currentPage == oldchangePage) {
                    return;
                }
            }
            View v = viewList.get(currentPage);
            if (v != null) {
                MyGridView gridview = v.findViewById(R.id.gridview);
                // The same page is emptied immediately. A different page leaves the old page's
                // grid to be cleared on its next layout pass by removeotherItem.
                if (currentPage == oldchangePage) {
                    gridview.removeAllViews();
                } else {
                    removeotherItem();
                }
                // Releases and empties renderEntryList before the adapter repopulates it through
                // addRenderList, so the list only describes the current page's remote tiles.
                clearItemRender();
                gridview.setGridAdapter(new RenderPagerAdapter() {
                    @Override
                    public int getCount() {
                        // getCount and getView read the currentPage field when called, not a
                        // captured value.
                        return getItemCount(currentPage);
                    }

                    @Override
                    public View getView(int position) {
                        // Position 0 becomes the local preview; other positions become remote
                        // tiles registered with this page number.
                        return addItems(position, currentPage);
                    }
                });
                // Recorded so the next call can detect a same-page rebuild and knows which grid to
                // clear.
                oldchangePage = currentPage;
            } else {
                log.E("addGarraySencecreateGridViewToLayout...当前页的view ...null");
                PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...当前页的view ...null");
            }
        } catch (NullPointerException e) {
            // Failures are logged; oldchangePage stays unchanged if the failure happens before it
            // is assigned.
            StringUtil.Exceptionex(TAG, "***changeGalaryCurItem***NullPointerException***", e);
        } catch (IndexOutOfBoundsException ioobe) {
            StringUtil.Exceptionex(TAG, "***changeGalaryCurItem***IndexOutOfBoundsException***", ioobe);
        }
    }

    //移除画廊模式轮播的其他item
    private void removeotherItem() {
        // Empties the grid of the previously filled page, but defers the removal to that grid's
        // next global layout.
        try {
            //移除画廊模式轮播的其他item
            PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout..." +
                    "oldchangePage:" + oldchangePage + " gallaryTotalPage:" + gallaryTotalPage);
            // Nothing to clear when no page was filled, or when that page index no longer exists
            // after pages were removed.
            if (viewList != null && oldchangePage != -1 && oldchangePage < gallaryTotalPage) {
                View otherView = viewList.get(oldchangePage);
                if (otherView != null) {
                    final MyGridView changeGridView = otherView.findViewById(R.id.gridview);
                    log.E("addGarraySencecreateGridViewToLayout...removeotherItem." +
                            "oldchangePage:" + oldchangePage + " getChildCount :  " + changeGridView.getChildCount());
                    log.E("addGarraySencecreateGridViewToLayout....移除start...............");
                    PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....移除start...............");
                    ViewTreeObserver vto2 = changeGridView.getViewTreeObserver();
                    // The listener is one-shot: it unregisters itself and then calls
                    // removeAllViewsInLayout. If no layout pass occurs, the old tiles stay
                    // attached.
                    vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        @RequiresApi(api = 16)
                        public void onGlobalLayout() {
                            ViewTreeObserver obs = changeGridView.getViewTreeObserver();
                            obs.removeOnGlobalLayoutListener(this);
                            changeGridView.removeAllViewsInLayout();
                            log.E("addGarraySencecreateGridViewToLayout....移除end...............");
                            PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....移除end...............");
                        }
                    });
                }
            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***removeotherItem***NullPointerException***", e);
        } catch (IndexOutOfBoundsException iOOBE) {
            StringUtil.Exceptionex(TAG, "***removeotherItem***IndexOutOfBoundsException***", iOOBE);
        }
    }

    /**
     * 添加Item
     ***/
    public View addGarraySenceItem(MemberInfo myself, int sortListSize, int memberPageNum) {
        log.E("addGarraySencecreateGridViewToLayout...." +
                "addGarraySenceItem。。。memberPageNum：" + memberPageNum + " gallaryTotalPage: " + gallaryTotalPage);
        PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...." +
                "addGarraySenceItem。。。memberPageNum：" + memberPageNum + " gallaryTotalPage: " + gallaryTotalPage);
        this.myself = myself;
        this.memberInfoSize = sortListSize;
        // viewList is created at declaration, so this guard only matters if that field is ever
        // replaced.
        if (viewList == null) {
            return null;
        }
        try {
            // Compares against viewList.size() rather than gallaryTotalPage, so the decision
            // follows the actual page list.
            int oldTotalPage = viewList.size();
            if (memberPageNum > oldTotalPage) {
                // The new page is inflated without a parent; it gets no tiles until
                // changeGalaryCurItem fills it.
                View view = LayoutInflater.from(mContext).inflate(R.layout.sr_gallery_view_layout, null);
                viewList.add(view);
                gallaryTotalPage = viewList.size();
                log.E("addGarraySencecreateGridViewToLayout...." +
                        "addGarraySenceItem: 增加一页gallaryTotalPage:" + gallaryTotalPage);
                PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...." +
                        "addGarraySenceItem: 增加一页gallaryTotalPage:" + gallaryTotalPage);
                return view;
            } else {
                log.E("addGarraySencecreateGridViewToLayout...." +
                        "addGarraySenceItem: 当前页增加一个item...currentPage:" + currentPage + "  size:" + viewList.size());
                PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...." +
                        "addGarraySenceItem: 当前页增加一个item...currentPage:" + currentPage + "  size:" + viewList.size());
                // No page is shown, so the new member has no grid to join yet.
                if (currentPage == -1) {
                    return null;
                }
                // The shown page index is no longer in viewList, so there is nothing to append to.
                if (oldTotalPage <= currentPage) {
                    return null;
                }
                PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout..." +
                        "viewList:" + viewList.size() + " currentPage:" + currentPage);
                View currentView = viewList.get(currentPage);
                if (currentView != null) {
                    log.E("addGarraySencecreateGridViewToLayout....addGarraySenceItem: 当前页增加一个item");
                    PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addGarraySenceItem: 当前页增加一个item");
                    MyGridView gridView = currentView.findViewById(R.id.gridview);
                    int getChildCount = gridView.getChildCount();
                    // Free slots on the grid. For example, 3 children gives 1 free slot, and a
                    // full grid of 4 gives 0, in which case no tile is added.
                    int addItemIndex = PAGE_SIZE_TOTAL - getChildCount;
                    if (addItemIndex > 0) {
                        log.E("addGarraySencecreateGridViewToLayout....addRenderList..." +
                                "childCount:" + getChildCount + " addItemIndex: " + addItemIndex);
                        PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addRenderList..." +
                                "childCount:" + getChildCount + " addItemIndex: " + addItemIndex);
                        gridView.setGridAdapter(new RenderPagerAdapter() {
                            @Override
                            public int getCount() {
                                return ONE;
                            }

                            @Override
                            public View getView(int position) {
                                itemView = new GalleryRemoteItemView(mContext);
                                itemView.addItemView(new GalleryRemoteItemView.getItemView() {
                                    @Override
                                    public void onItemView(GLFrameRenderer mGLFrameRender,
                                                           GLFrameSurface mSurFaceView,
                                                           GLH264FrameSurface h264GLFrameSurface,
                                                           GLFrameH264Render mGLFrameH264Render,
                                                           LinearLayout mLayout, TextView ternameTv,
                                                           TextView termidTv, ImageView micAudioBtn, FrameLayout bgAvatar, FrameLayout viewAvatarRoot) {

                                        // Registers the new tile's renderer handles under the page
                                        // that is currently shown.
                                        addRenderList(mGLFrameRender, mSurFaceView, h264GLFrameSurface, mGLFrameH264Render, ternameTv, termidTv, micAudioBtn, bgAvatar, viewAvatarRoot, currentPage);
                                        log.E("addGarraySencecreateGridViewToLayout...SRSdkJni.addRenderList");
                                        PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....addRenderList");
                                    }
                                });
                                return itemView.getView();
                            }
                        });
                    }
                    log.E("addGarraySencecreateGridViewToLayout...." +
                            "addRenderList...childCount:" + gridView.getChildCount());
                    PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...." +
                            "addRenderList...childCount:" + gridView.getChildCount());
                }
            }

        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***addGarraySenceItem***NullPointerException***", e);
        } catch (IndexOutOfBoundsException iOOBE) {
            StringUtil.Exceptionex(TAG, "***addGarraySenceItem***IndexOutOfBoundsException***", iOOBE);
        }


        return null;
    }

    /**
     * 移除Item
     ***/
    public View removeGarraySenceItem(MemberInfo myself, int memberId, int sortListSize, int leavePageNum) {
        try {
            log.E("addGarraySencecreateGridViewToLayout....removeGarraySenceItem:..." +
                    "leavId:" + memberId);
            PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...." +
                    "removeGarraySenceItem:..." + "leavId:" + memberId + " sortListSize:" + sortListSize + " leavePageNum:" + leavePageNum);
            this.myself = myself;
            this.memberInfoSize = sortListSize;
            // pageNum, myself and memberInfoSize are updated first, so later getItemCount calls
            // use the reduced member count.
            this.pageNum = leavePageNum;
            if (viewList == null) {
                return null;
            }
            // Resynchronizes the page count with viewList before comparing it with leavePageNum.
            gallaryTotalPage = viewList.size();
            log.E("addGarraySencecreateGridViewToLayout..." +
                    "removeGarraySenceItem.....gallaryTotalPage：" + gallaryTotalPage + " leavePageNum: " + leavePageNum + " currentPage:" + currentPage);
            PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout..." +
                    "removeGarraySenceItem.....gallaryTotalPage：" + gallaryTotalPage + " leavePageNum: " + leavePageNum + " currentPage:" + currentPage);

            // For example, 3 pages with leavePageNum 2 removes index 2. The last page is always
            // the one removed, and currentPage is not adjusted here.
            if (gallaryTotalPage > leavePageNum) {
                //移除end一页
                log.E("addGarraySencecreateGridViewToLayout..." +
                        "removeGarraySenceItem.....g减少一页：isLast:false currentPage: " + currentPage + " gallaryTotalPage:" + gallaryTotalPage + " viewList:" + viewList.size());
                PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout..." +
                        "removeGarraySenceItem.....g减少一页：isLast:false currentPage: " + currentPage + " gallaryTotalPage:" + gallaryTotalPage + " viewList:" + viewList.size());
                //获取要移除的page
                View removePageItem = viewList.get(gallaryTotalPage - 1);
                //移除viewlist的page
                viewList.remove(gallaryTotalPage - 1);

                gallaryTotalPage = viewList.size();
                PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...." +
                        "removeGarraySenceItem....gallaryTotalPage:" + gallaryTotalPage);
                return removePageItem;
            } else {
                PubLogUtil.writeToFile(TAG, "如果当前是最后一页..." +
                        "viewList:" + viewList.size() + " currentPage:" + currentPage + " gallaryTotalPage:" + gallaryTotalPage);
                // Tiles are only removed when the shown page is the last page; in all other cases
                // the method returns null with no change.
                if (currentPage == gallaryTotalPage - 1) {
                    View v = viewList.get(currentPage);
                    if (v != null) {
                        MyGridView gridview = v.findViewById(R.id.gridview);
                        // Pairs the grid's last child with the last entry in renderEntryList,
                        // since entries are appended in tile order.
                        gridview.removeViewAt(gridview.getChildCount() - 1);
                        if (renderEntryList != null && renderEntryList.size() > 0) {
                            log.E("GLH264FrameSurface...renderEntryList...." + renderEntryList.size() + "  : " + ConfigureModelImpl.isH264);
                            // Only H.264 tiles need an explicit release before their entry is
                            // dropped; otherwise the entry is just removed.
                            if (ConfigureModelImpl.isH264) {
                                try {
                                    log.E("GLH264FrameSurface.....clearRender...GalleryVideoSence");
                                    RenderEntry entry = renderEntryList.get(renderEntryList.size() - 1);
                                    ToolsUtil.clearRender(entry.getGlh264Surface(), entry.getGlFrameH264Render());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            renderEntryList.remove(renderEntryList.size() - 1);
                        }
                        return null;
                    }
                }
            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "****removeGarraySenceItem****NullPointerException***", e);
        } catch (IndexOutOfBoundsException iOOBE) {
            StringUtil.Exceptionex(TAG, "****removeGarraySenceItem****IndexOutOfBoundsException***", iOOBE);
        }

        return null;
    }

    /**
     * Appends pageNum empty pages; tiles are created only when changeGalaryCurItem installs an
     * adapter.
     */
    private void initViewData() {
        log.E("addGarraySencecreateGridViewToLayout...." +
                "pageNum:" + pageNum + " 参会人个数:" + memberInfoSize);
        for (int i = 0; i < pageNum; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.sr_gallery_view_layout, null);
            viewList.add(view);
            gallaryTotalPage = viewList.size();
        }
        PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...." +
                "initViewData()....gallaryTotalPage:" + gallaryTotalPage);
    }

    /**
     * 添加单个Item
     ***/
    private View addItems(final int i, final int pageNum) {
        log.E("addGarraySencecreateGridViewToLayout...." +
                "addItem...index:" + i + " pageNum:" + pageNum);
        PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout...." +
                "addItem...index:" + i + " pageNum:" + pageNum);
        if (i == 0) {
            // Position 0 is always the local preview, returned from a cached view when one exists.
            return addLocalView();
        } else {
            itemView = new GalleryRemoteItemView(mContext);
            itemView.addItemView(new GalleryRemoteItemView.getItemView() {
                @Override
                public void onItemView(GLFrameRenderer mGLFrameRender, GLFrameSurface mSurFaceView, GLH264FrameSurface h264GLFrameSurface, GLFrameH264Render mGLFrameH264Render, LinearLayout mLayout, TextView ternameTv, TextView termidTv, ImageView micAudioBtn, FrameLayout bgAvatar, FrameLayout viewAvatarRoot) {
                    // The remote tile hands its GL or H.264 renderer and surface, text views and
                    // avatar frames to addRenderList.
                    addRenderList(mGLFrameRender, mSurFaceView, h264GLFrameSurface, mGLFrameH264Render, ternameTv, termidTv, micAudioBtn, bgAvatar, viewAvatarRoot, pageNum);
                }
            });
            return itemView.getView();
        }
    }

    /**
     * 画廊模式本地视图
     ***/
    private View addLocalView() {
        if (TvToolsUtil.isUsbCamera()) {
            if (TvToolsUtil.isNativePreview()) {
                if (usbLocalView != null) {
                    updateUsbGalleryView();
                    // The cached view is returned after updateUsbGalleryView refreshes its member
                    // data.
                    return usbLocalView.getView();
                }
                usbLocalView = new UsbCameraSurFaceView(mContext);
                usbLocalView.addItemView(new UsbCameraSurFaceView.getItemView() {
                    @Override
                    public void onItemView(FrameLayout mLayout, UVCCameraTextureView mSurFaceView, FrameLayout bgAvatar, LinearLayout nameLayout, TextView ternameTv, TextView termidTv, ImageView micAudioBtn) {
                        // usbLocalEntry is only assigned inside this callback, so the setCallback
                        // call below depends on addItemView having run onItemView before it
                        // returns.
                        usbLocalEntry = new UsbCameraEntry();
                        usbLocalEntry.setCameraGLSurfaceView(mSurFaceView);
                        usbLocalEntry.setTermid(termidTv);
                        usbLocalEntry.setTermName(ternameTv);
                        usbLocalEntry.setmLayout(mLayout);
                        usbLocalEntry.setCameraGLSurfaceView(mSurFaceView);
                        usbLocalEntry.setDefaultPic(bgAvatar);
                        usbLocalEntry.setNameLayout(nameLayout);
                        usbLocalEntry.setMicAudioBtn(micAudioBtn);
                    }
                });
                // Connects the texture view's surface lifecycle to UsbCameraEvent so frames are
                // routed to this preview's surface.
                setCallback(usbLocalEntry.getCameraGLSurfaceView());
                usbLocalView.setMyMember(mContext, myself);
                return usbLocalView.getView();
            } else {
                log.E("addLocalView.....openGL..111111...usbOpenGlLocalView:  " + usbOpenGlLocalView);
                if (usbOpenGlLocalView != null) {
                    updateUsbGalleryView();
                    return usbOpenGlLocalView.getView();
                }
                usbOpenGlLocalView = new GalleryUsbCameraGLSurFaceView(mContext);
                usbOpenGlLocalView.setMyMember(mContext, myself);
                int screenWidth = ParamUtil.getScreenWidth(mContext);
                int screenHeight = ParamUtil.getScreenHeight(mContext);
                int itemCount = getItemCount(currentPage);
                // Orientation is inferred from screen size (portrait when width < height) and
                // passed to setViewWH with the page's tile count.
                if (screenWidth < screenHeight) {
                    usbOpenGlLocalView.setViewWH(false, itemCount);
                } else {
                    usbOpenGlLocalView.setViewWH(true, itemCount);
                }
                usbOpenGlLocalView.addItemView(new GalleryUsbCameraGLSurFaceView.getItemView() {
                    @Override
                    public void onItemView(FrameLayout mLayout, GLFrameSurface mCameraGLSurfaceView, GLFrameRenderer mCameraRender, FrameLayout bgAvatar, LinearLayout nameLayout, TextView ternameTv, TextView termidTv, ImageView micAudioBtn) {
                        // This path keeps exactly one entry in myRenderEntryList, describing the
                        // current OpenGL USB preview.
                        if (myRenderEntryList == null) {
                            myRenderEntryList = new ArrayList<>();
                        } else {
                            myRenderEntryList.clear();
                        }
                        // cameraEntry also holds this entry, so clearGalleryData and
                        // changeGalleryLocalPreview can free its GL renderer.
                        cameraEntry = new LCameraEntry();
                        cameraEntry.setGlSurfaceView(mCameraGLSurfaceView);
                        cameraEntry.setTermid(termidTv);
                        cameraEntry.setTermName(ternameTv);
                        cameraEntry.setmLayout(mLayout);
                        cameraEntry.setGlRender(mCameraRender);
                        cameraEntry.setDefaultPic(bgAvatar);
                        cameraEntry.setNameLayout(nameLayout);
                        cameraEntry.setMicAudioBtn(micAudioBtn);
                        myRenderEntryList.add(cameraEntry);
                    }
                });
                return usbOpenGlLocalView.getView();
            }

        } else {
            if (cameraView != null) {
                // Reuse refreshes member info, size and the stored render handles instead of
                // building a new camera view.
                updateGalleryView();
                return cameraView.getView();
            }
            cameraView = new GalleryLocalCameraView(mContext);
            cameraView.setMyMember(mContext, myself);
            int screenWidth = ParamUtil.getScreenWidth(mContext);
            int screenHeight = ParamUtil.getScreenHeight(mContext);
            int itemCount = getItemCount(currentPage);
            if (screenWidth < screenHeight) {
                cameraView.setViewWH(false, itemCount);
            } else {
                cameraView.setViewWH(true, itemCount);
            }
            cameraView.addItemView(new GalleryLocalCameraView.getItemView() {
                @Override
                public void onItemView(FrameLayout mLayout, CameraGLSurfaceView mCameraGLSurfaceView, CameraRender mCameraRender, FrameLayout bgAvatar, LinearLayout nameLayout, TextView ternameTv, TextView termidTv, ImageView micAudioBtn) {
                    // The non-USB preview stores its CameraGLSurfaceView and CameraRender through
                    // addMyRenderList; updateLocalVideo later works on these.
                    addMyRenderList(mLayout, mCameraGLSurfaceView, mCameraRender, bgAvatar, nameLayout, ternameTv, termidTv, micAudioBtn);
                }
            });

            return cameraView.getView();
        }
    }

    private void setCallback(final CameraViewInterface cvi) {
        // Each created surface is registered with the UsbCameraEvent singleton and removed again
        // on destroy; size changes are ignored.
        cvi.setCallback(new CameraViewInterface.Callback() {
            @Override
            public void onSurfaceCreated(CameraViewInterface view, Surface surface) {
                log.E("onSurfaceCreated.....usbCamera..." + surface.hashCode());
                UsbCameraEvent.getInstance().addUsbSurface(surface);
            }

            @Override
            public void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height) {
            }

            @Override
            public void onSurfaceDestroy(CameraViewInterface view, Surface surface) {
                log.E("onSurfaceDestroy.....usbCamera..." + surface.hashCode());
                UsbCameraEvent.getInstance().removeUsbSurface(surface);
            }
        });
    }


    /**
     * 清除远端item的render
     ***/
    private void clearItemRender() {
        // Releases the H.264 surface and renderer of every remote entry, then empties the list;
        // with isH264 off, entries are simply dropped.
        if (renderEntryList != null) {
            if (ConfigureModelImpl.isH264) {
                for (RenderEntry r : renderEntryList) {
                    try {
                        log.E("GLH264FrameSurface. GLFrameH264Render...clearItemRender...close");
                        ToolsUtil.clearRender(r.getGlh264Surface(), r.getGlFrameH264Render());
                    } catch (Exception e) {
                        // A failing release is printed and the loop continues with the remaining
                        // entries.
                        e.printStackTrace();
                    }
                }
            }

            renderEntryList.clear();
        }
    }

    /**
     * Appends a new local entry without clearing the list, and also sets cameraEntry, which the
     * release paths use.
     */
    private void addMyRenderList(FrameLayout mLayout, CameraGLSurfaceView mCameraGLSurfaceView, CameraRender mCameraRender, FrameLayout bgAvatar, LinearLayout nameLayout, TextView ternameTv, TextView termidTv, ImageView micAudioBtn) {
        if (myRenderEntryList == null) {
            myRenderEntryList = new ArrayList<>();
        }
        cameraEntry = new LCameraEntry();
        cameraEntry.setmLayout(mLayout);
        cameraEntry.setCameraGLSurfaceView(mCameraGLSurfaceView);
        cameraEntry.setCameraRender(mCameraRender);
        cameraEntry.setTermName(ternameTv);
        cameraEntry.setTermid(termidTv);
        cameraEntry.setMicAudioBtn(micAudioBtn);
        cameraEntry.setDefaultPic(bgAvatar);
        cameraEntry.setNameLayout(nameLayout);
        myRenderEntryList.add(cameraEntry);
        PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout.....addMyRenderList...myRenderEntryList:" + myRenderEntryList.size());
    }

    /**
     * Builds a RenderEntry for one remote tile. Null renderer or surface handles are skipped, so
     * an entry holds only the GL or H.264 members its tile provided.
     */
    private void addRenderList(GLFrameRenderer mGLFrameRender, GLFrameSurface mSurFaceView,
                               GLH264FrameSurface h264GLFrameSurface, GLFrameH264Render mGLFrameH264Render,
                               TextView ternameTv, TextView termidTv, ImageView micAudioBtn, FrameLayout bgAvatar, FrameLayout viewAvatarRoot, int pageNum) {
        if (renderEntryList == null) {
            renderEntryList = new ArrayList<>();
        }
        entry = new RenderEntry();
        if (mGLFrameRender != null) {
            entry.setGlRenderer(mGLFrameRender);
        }
        if (mSurFaceView != null) {
            entry.setGlSurface(mSurFaceView);
        }

        if (h264GLFrameSurface != null) {
            entry.setGlh264Surface(h264GLFrameSurface);
        }

        if (mGLFrameH264Render != null) {
            entry.setGlFrameH264Render(mGLFrameH264Render);
        }
        entry.setTvTermName(ternameTv);
        entry.setTvTermId(termidTv);
        entry.setBtnMicAaudio(micAudioBtn);
        entry.setMasterBg(bgAvatar);
        // Tags the entry with the page it was created for.
        entry.setCurrentPage(pageNum);
        entry.setRemoteNoImg(viewAvatarRoot);
        renderEntryList.add(entry);
        log.E("addGarraySencecreateGridViewToLayout.....addRenderList...." +
                "pageNum:" + pageNum + "  renderEntryList:" + renderEntryList.size());
        PubLogUtil.writeToFile(TAG, "addGarraySencecreateGridViewToLayout....." +
                "addRenderList...pageNum:" + pageNum + "  renderEntryList:" + renderEntryList.size());
    }


    /**
     * 更新视频大小
     ***/
    public void updateLocalVideo(boolean isFull, int w, int h) {
        try {
            if (myRenderEntryList != null && myRenderEntryList.size() > 0) {
                LCameraEntry mLCameraEntry = myRenderEntryList.get(0);
                if (mLCameraEntry != null) {
                    updateLoacl(isFull, mLCameraEntry.getCameraGLSurfaceView(), mLCameraEntry.getCameraRender());
                }
            }
        } catch (NullPointerException e) {
            StringUtil.Exceptionex(TAG, "***updateLocalVideo***NullPointerException***", e);
        } catch (IndexOutOfBoundsException iOOBE) {
            StringUtil.Exceptionex(TAG, "***updateLocalVideo***IndexOutOfBoundsException***", iOOBE);
        }
    }

    /**
     * Full screen uses MATCH_PARENT. A gallery tile gets an explicit 9:16 size, because the
     * surface does not adapt after an orientation change. The renderer is then given the measured
     * size in a chosen order.
     */
    private void updateLoacl(boolean isFull, CameraGLSurfaceView mCameraGLSurfaceView, CameraRender mCameraRender) {
        //横竖屏切换后不会自适应，需要设定具体的宽高
        if (isFull) {
            FrameLayout.LayoutParams nlp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mCameraGLSurfaceView.setLayoutParams(nlp);
        } else {
            FrameLayout.LayoutParams nlp = (FrameLayout.LayoutParams) mCameraGLSurfaceView.getLayoutParams();
            if (nlp != null) {
                if (!Configure.isGalleryPort) {
                    //横屏
                    nlp.width = getItemH() * 9 / 16;
                    nlp.height = getItemH();
                    log.E("setRequestedOrientation...竖屏.updateLocalVideo..11111w：" + getItemH() * 9 / 16 + "  h:" + getItemH());
                } else {
                    //竖屏
                    int currentCount = getItemCount(currentPage);
                    // Portrait tile: the height comes from getItemHeight with this page's tile
                    // count, and the width is again 9/16 of that height.
                    nlp.width = getItemHeight(currentCount) * 9 / 16;
                    nlp.height = getItemHeight(currentCount);
                    log.E("setRequestedOrientation...竖屏.updateLocalVideo..11111w：");
                }
                nlp.gravity = Gravity.CENTER;
                mCameraGLSurfaceView.setLayoutParams(nlp);
            }
        }
        // These are the sizes from the last measure pass, not the layout params set just above.
        int w1 = mCameraGLSurfaceView.getMeasuredWidth();
        int h1 = mCameraGLSurfaceView.getMeasuredHeight();
        if (isFull) {
            // Full screen passes the longer side first; a tile passes the shorter side first.
            if (w1 > h1) {
                mCameraRender.updateLocalVideo(w1, h1);
            } else {
                mCameraRender.updateLocalVideo(h1, w1);
            }
        } else {
            if (w1 < h1) {
                mCameraRender.updateLocalVideo(w1, h1);
            } else {
                mCameraRender.updateLocalVideo(h1, w1);
            }
        }
    }

    //获取item的高度
    private int getItemH() {
        // The tile is half the screen width at 16:9, capped at a quarter of the screen height. On
        // 1920x1080, w is 960, h is 540 and the cap is 270, so the result is 270.
        int screenW = ParamUtil.getScreenWidth(mContext);
        int screenH = ParamUtil.getScreenHeight(mContext);
        int w = screenW / 2;
        //最多4排
        int maxH = screenH / 4;
        int h = w * 9 / 16;
        if (h > maxH) {
            h = maxH;
        }
        int finalh = h;
        return finalh;
    }

    /**
     * The height is the full screen width at 16:9, capped at screenH / itemCount. On 1080x1920
     * with 4 tiles, h is 607 and the cap is 480, so the result is 480. itemCount comes from
     * getItemCount, which is at least 1 when memberInfoSize is not negative.
     */
    private int getItemHeight(int itemCount) {
        int screenW = ParamUtil.getScreenWidth(mContext);
        int screenH = ParamUtil.getScreenHeight(mContext);
        int maxH = screenH / itemCount;
        int h = screenW * 9 / 16;
        if (h > maxH) {
            h = maxH;
        }
        int finalh = h;
        return finalh;
    }

    /**
     * 清除画廊模式的render
     ***/
    public void clearGalleryData() {
        log.E("清楚render..画廊");
        // cameraView and usbOpenGlLocalView are dropped only when a local entry existed, so
        // addLocalView rebuilds them next time.
        if (cameraEntry != null) {
            if (cameraEntry.getCameraRender() != null)
                cameraEntry.getCameraRender().removeRender();

            if (cameraEntry.getGlRender() != null)
                cameraEntry.getGlRender().freeRender();

            cameraEntry = null;
            cameraView = null;
            usbOpenGlLocalView = null;
        }
        clearItemRender();
        renderEntryList = null;
        myRenderEntryList = null;
        entry = null;

        // Page state returns to "nothing shown", so the next changeGalaryCurItem does not try to
        // clear an old grid.
        gallaryTotalPage = 0;
        oldchangePage = -1;
        currentPage = -1;

        PubLogUtil.writeToFile(TAG, "clearGalleryData.....清楚render..画廊");
    }

    /**
     * Refreshes the cached USB preview's member info. For the OpenGL variant it also refreshes the
     * tile size and points cameraEntry at the view's current surface and renderer, leaving
     * myRenderEntryList holding just that entry.
     */
    public void updateUsbGalleryView() {
        if (TvToolsUtil.isNativePreview()) {
            if (usbLocalView != null) {
                usbLocalView.setMyMember(mContext, myself);
            }
        } else {
            log.E("updateGalleryView......画廊模式切换2....22。。。" + usbOpenGlLocalView + " cameraEntry:" + cameraEntry);
            if (usbOpenGlLocalView != null) {
                usbOpenGlLocalView.setMyMember(mContext, myself);
                int screenWidth = ParamUtil.getScreenWidth(mContext);
                int screenHeight = ParamUtil.getScreenHeight(mContext);
                // Uses the same orientation and tile-count rule as when the view was first built.
                int itemCount = getItemCount(currentPage);
                if (screenWidth < screenHeight) {
                    usbOpenGlLocalView.setViewWH(false, itemCount);
                } else {
                    usbOpenGlLocalView.setViewWH(true, itemCount);
                }
                if (cameraEntry != null) {
                    cameraEntry.setGlSurfaceView(usbOpenGlLocalView.getCameraGLSurfaceView());
                    cameraEntry.setGlRender(usbOpenGlLocalView.getCameraRender());
                }
                if (myRenderEntryList != null) {
                    myRenderEntryList.clear();
                    myRenderEntryList.add(cameraEntry);
                }
            }
        }


    }

    /**
     * Routes USB setups to updateUsbGalleryView. Otherwise it refreshes the camera view and
     * re-points cameraEntry at its current CameraGLSurfaceView and CameraRender.
     */
    public void updateGalleryView() {
        log.E("updateGalleryView......画廊模式切换");
        if (TvToolsUtil.isUsbCamera()) {
            updateUsbGalleryView();
        } else {
            if (cameraView != null) {
                cameraView.setMyMember(mContext, myself);
                int screenWidth = ParamUtil.getScreenWidth(mContext);
                int screenHeight = ParamUtil.getScreenHeight(mContext);
                int itemCount = getItemCount(currentPage);
                if (screenWidth < screenHeight) {
                    cameraView.setViewWH(false, itemCount);
                } else {
                    cameraView.setViewWH(true, itemCount);
                }
                if (cameraEntry != null) {
                    cameraEntry.setCameraGLSurfaceView(cameraView.getCameraGLSurfaceView());
                    cameraEntry.setCameraRender(cameraView.getCameraRender());
                }
                if (myRenderEntryList != null) {
                    myRenderEntryList.clear();
                    myRenderEntryList.add(cameraEntry);
                }
            }
        }
    }

    /**
     * Only logs the attach; there is no setup here.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        log.E("onAttachedToWindow.....testView...GalleryVideoSence");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }


    /**
     * Returns the OpenGL renderer recorded in cameraEntry, or null when no local entry exists.
     */
    public GLFrameRenderer getGalleryUsbLocalGlFrameRender() {
        if (cameraEntry != null) {
            return cameraEntry.getGlRender();
        }
        log.E("onDetachedFromWindow.....getGalleryUsbLocalGlFrameRender-====null....GalleryVideoSence");
        return null;
    }

    //设置画廊模式本地预览更换
    public void changeGalleryLocalPreview(int memberId) {
        if (cameraEntry != null) {
            if (cameraEntry.getCameraRender() != null)
                cameraEntry.getCameraRender().removeRender();

            if (cameraEntry.getGlRender() != null)
                cameraEntry.getGlRender().freeRender();

            cameraEntry = null;
            cameraView = null;
        }
        // Only the OpenGL USB view is forced to rebuild; a cached native usbLocalView is reused by
        // addLocalView.
        usbOpenGlLocalView = null;
        View v = viewList.get(currentPage);
        if (v != null) {
            MyGridView gridview = v.findViewById(R.id.gridview);
            gridview.removeViewAt(0);
            List<LCameraEntry> entryList = this.myRenderEntryList;
            if (entryList != null) {
                entryList.clear();
                // Set to null so addMyRenderList or the OpenGL callback creates a fresh list for
                // the new preview.
                this.myRenderEntryList = null;
            }

            View localView = addLocalView();
            if (localView != null) {
                log.E("新增第一个item");
                // Index 0 keeps the local tile first, matching adapter position 0.
                gridview.addView(localView, 0);
            }

        }
    }

}
