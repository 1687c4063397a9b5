/*
 * Shows a two-slot video layout. A full-size "big" FrameLayout and an overlaid "small" FrameLayout
 * come from one inflated layout, and each slot holds either this device's camera preview or one
 * remote video. updateLayout compares member term ids with currentTermId to pick local or remote
 * for each slot. addLocalSence and addRemoteSence then tear the slot down, build a new item view,
 * keep its widgets in a per-slot entry object and set bigStatus or smallStatus. The local preview
 * comes from a native USB preview, an OpenGL USB preview or the built-in camera, chosen through
 * TvToolsUtil. Later calls for labels, mute icons, placeholders and visibility read those entries
 * and codes, so they act only on what the last rebuild stored. Mute changes arrive as ControlEvent
 * notifications, pass through a Handler and are undone along with everything else by clearData.
 */
package com.fenratia.galmevel.video.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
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
import com.fenratia.galmevel.video.contant.Configure;
import com.fenratia.galmevel.video.contant.SRState;
import com.fenratia.galmevel.video.event.ControlEvent;
import com.fenratia.galmevel.video.h264.GLFrameH264Render;
import com.fenratia.galmevel.video.h264.GLH264FrameSurface;
import com.fenratia.galmevel.video.model.entry.LCameraEntry;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.entry.RenderEntry;
import com.fenratia.galmevel.video.model.entry.UsbCameraEntry;
import com.fenratia.galmevel.video.model.entry.UsbGLCameraEntry;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.util.ParamUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.ToolsUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.usbcamera.event.UsbCameraEvent;

import java.util.Observable;
import java.util.Observer;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.srpass.render.GLFrameRenderer;
import org.fenratia.srpass.render.GLFrameSurface;

public class LargeVideoScene extends View implements Observer {
    private final static String TAG = LargeVideoScene.class.getName();
    /**
     * Values held in bigStatus, which records what the big slot currently shows. -1, the starting
     * value, means the teardown code finds no recognised content. addLocalSence and addRemoteSence
     * set these codes after attaching a view, and removeLargeLayout puts the field back to -1.
     */
    private final int LARGE_IS_LOCAL = 1;
    private final int LARGE_IS_REMOTE = 2;
    private static final int UPDATE_LARGE_VIEW = 1;
    /**
     * Values held in smallStatus, set by the same builders for the small slot. removeSmallLayout
     * and removeSmallView reset it to -1.
     */
    private final int SMALL_IS_LOCAL = 3;
    private final int SMALL_IS_REMOTE = 4;
    SRLog log = new SRLog(TAG, Configure.LOG_LEVE);
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Root of the inflated two-slot layout. This View never adds it to itself; getView hands it to
     * the caller, and nothing appears until the caller places it in a hierarchy.
     */
    private View marstView;
    private FrameLayout bigLayout;
    private FrameLayout smallLayout;
    /**
     * Members last assigned to the big and small slots by updateLayout or the set...MemberInfo
     * methods. Their term ids decide local versus remote, and their names, ids and mute state feed
     * the labels and icons.
     */
    private MemberInfo largeMemberInfo;
    private MemberInfo smallMemberInfo;
    private String confId;
    private String nickName;
    /**
     * This device's own term id, set through setCurrentId. A member whose term id equals it is
     * drawn from the local camera. The single-member branch of updateLayout also treats term id 0
     * as no member at all.
     */
    private int currentTermId = 0;
    /**
     * Status codes of the two slots, both starting at -1; see the constants above.
     */
    private int bigStatus = -1;
    private int smallStatus = -1;
    /**
     * Item view most recently built by addLocalSence or addRemoteSence. Both slots share it, and
     * it is used only between building and adding to a layout.
     */
    private View view;
    private GalleryCameraView cameraView;
    /**
     * Scratch entries filled inside the item-view callbacks; each entry built there is then stored
     * in one of the large or small slot fields below.
     */
    private LCameraEntry localEntry;
    private UsbCameraEntry usbEntry;
    /**
     * Small-box layout parameters cached by init and sized there for the screen orientation.
     */
    private FrameLayout.LayoutParams params;
    /**
     * The small box's getTop() value, captured after each small rebuild and read through
     * getSmallVideoTop.
     */
    private int top;
    /**
     * Per-slot widget holders. The camera mode decides which pair is filled: LCameraEntry for the
     * built-in camera, UsbCameraEntry for a native USB preview, UsbGLCameraEntry for an OpenGL USB
     * preview and RenderEntry for remote video. Most update methods null-check these and quietly
     * skip a slot whose entry is missing.
     */
    private LCameraEntry localSmallEntry;
    private LCameraEntry localLargeEntry;
    private RenderEntry remoteSmallEntry;
    private RenderEntry remoteLargeEntry;
    private UsbCameraEntry usbSmallEntry;
    private UsbCameraEntry usbLargeEntry;
    private UsbGLCameraEntry usbOpenGlLocalEntry;
    private UsbGLCameraEntry usbOpenGlLocalSmall;
    private UsbGLCameraEntry usbOpenGlLocalLarage;
    /**
     * Read by the big-slot name-layout logic: when true, the big slot's name layout is hidden.
     * updateLargeNameLayout stores the negation of its argument here.
     */
    private boolean isHide;
    private static final int UPDATE_MUTE_IMG = 1;
    private GalleryRemoteItemView remoteView;
    /**
     * Scratch RenderEntry reused across remote builds; the comment inside addRemoteView says when
     * a new one is made.
     */
    private RenderEntry remoteEntry;
    /**
     * Screen size in pixels, captured once in init. It is used there only to choose portrait or
     * landscape sizing for the small box.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    private float density;
    UsbCameraGLSurFaceView usbCamreaView;

    private CameraViewInterface.Callback mCallback = new CameraViewInterface.Callback() {
        @Override
        public void onSurfaceCreated(CameraViewInterface view, Surface surface) {
            log.E("captureActivity.usbCamera..onSurfaceCreated....");
            UsbCameraEvent.getInstance().addUsbSurface(surface);
        }

        @Override
        public void onSurfaceChanged(CameraViewInterface view, Surface surface, int width, int height) {
            log.E("captureActivity.usbCamera..onSurfaceChanged....");
        }

        @Override
        public void onSurfaceDestroy(CameraViewInterface view, Surface surface) {
            log.E("captureActivity.usbCamera..onSurfaceDestroy....");
            UsbCameraEvent.getInstance().removeUsbSurface(surface);
        }
    };

    public LargeVideoScene(Context context) {
        this(context, null);
    }

    public LargeVideoScene(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here, so inflation, observer registration and a first local
     * preview in the big slot all happen during construction, before any member info is known.
     */
    public LargeVideoScene(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        log.E("usbCamera....init...1111");
        init(context);
    }

    /**
     * Builds the layout and the first preview. The local preview goes into the big slot before the
     * screen size is read, and the small box is sized afterwards from its own XML params, so only
     * the big slot has content when init returns.
     */
    private void init(Context context) {
        log.E("usbCamera....init...");
        // Paired with deleteObserver in clearData; until then, mute notifications reach update().
        ControlEvent.getInstance().addObserver(this);
        mContext = context;
        inflater = LayoutInflater.from(context);
        // The layout is inflated without a parent, so the root's layout_ attributes from XML are
        // not applied and the caller of getView supplies its own parameters.
        marstView = inflater.inflate(R.layout.sr_marst_model_layout, null);
        bigLayout = (FrameLayout) marstView.findViewById(R.id.big_layout);
        smallLayout = (FrameLayout) marstView.findViewById(R.id.small_layout);
        log.E("usbCamera...init......addLocalSence:" + TvToolsUtil.isUsbCamera());
        addLocalSence(true);

        screenWidth = ParamUtil.getScreenWidth(context);
        screenHeight = ParamUtil.getScreenHeight(context);

        density = ParamUtil.getScreenDensity(mContext);

        // When reached from the constructor, params is still null here, so it is taken from the
        // small layout as declared in XML, and setParamWH then sizes it in place.
        if (params == null) {
            params = (FrameLayout.LayoutParams) smallLayout.getLayoutParams();
        }

        // Orientation comes from the pixel size: a 1080x1920 screen has width < height and passes
        // false, while a 1920x1080 screen passes true.
        if (screenWidth < screenHeight) {
            ParamUtil.setParamWH(params, false, density);
        } else {
            ParamUtil.setParamWH(params, true, density);
        }
        // A raw 50 pixels, not scaled by density.
        params.bottomMargin = 50;
        smallLayout.setLayoutParams(params);
        // ViewGroup.bringChildToFront only reorders a direct child, so this lifts smallLayout
        // above the big video only when the XML nests it directly inside bigLayout.
        bigLayout.bringChildToFront(smallLayout);
    }

    /**
     * Builds an OpenGL USB preview item. The callback records its widgets in a new
     * UsbGLCameraEntry and stores it as the large or small local entry. addLocalSence reads that
     * field right after this returns, so it sees the new entry only if onItemView runs before
     * getView returns. Returns null once clearData has cleared mContext.
     */
    public View addusbLocalGlView(final boolean isLarage) {
        if (mContext == null) {
            return null;
        }
        usbCamreaView = new UsbCameraGLSurFaceView(mContext);
        usbCamreaView.addItemView( new UsbCameraGLSurFaceView.getItemView() {
            @Override
            public void onItemView(FrameLayout mLayout, GLFrameSurface glSurface, GLFrameRenderer glRenderer, FrameLayout defaultPic, LinearLayout nameLayout, TextView tvTermName, TextView tvTermId, ImageView btnMicAaudio) {
                usbOpenGlLocalEntry= new UsbGLCameraEntry();
                usbOpenGlLocalEntry.setTermid(tvTermId);
                usbOpenGlLocalEntry.setTermName(tvTermName);
                usbOpenGlLocalEntry.setmLayout(mLayout);
                usbOpenGlLocalEntry.setCameraGLSurfaceView(glSurface);
                usbOpenGlLocalEntry.setCameraRender(glRenderer);
                usbOpenGlLocalEntry.setDefaultPic(defaultPic);
                usbOpenGlLocalEntry.setNameLayout(nameLayout);
                usbOpenGlLocalEntry.setMicAudioBtn(btnMicAaudio);

                if (isLarage) {
                    usbOpenGlLocalLarage = usbOpenGlLocalEntry;
                    log.E("openGl预览..setLarageSmallMember..usb.111..大本地");
                } else {
                    usbOpenGlLocalSmall = usbOpenGlLocalEntry;
                    log.E("openGl预览..setLarageSmallMember.usb.111...小本地");
                }
            }
        });
        return usbCamreaView.getView();
    }

    UsbCameraSurFaceView usbView;

    /**
     * Native USB counterpart of addusbLocalGlView. The widgets, including the
     * UVCCameraTextureView, go into a UsbCameraEntry stored as usbLargeEntry or usbSmallEntry,
     * which addCallBack later uses to hook surface creation. Returns null once mContext is
     * cleared.
     */
    public View addUsbLocalView(final boolean isLarage) {
        log.E("usbCamera...addUsbLocalView...");
        if (mContext == null) {
            return null;
        }
        usbView = new UsbCameraSurFaceView(mContext);
        usbView.addItemView(new UsbCameraSurFaceView.getItemView() {
            @Override
            public void onItemView(FrameLayout mLayout, UVCCameraTextureView cameraSurfaceView, FrameLayout defaultPic, LinearLayout nameLayout, TextView tvTermName, TextView tvTermId, ImageView btnMicAaudio) {
                usbEntry = new UsbCameraEntry();
                usbEntry.setTermid(tvTermId);
                usbEntry.setTermName(tvTermName);
                usbEntry.setmLayout(mLayout);
                usbEntry.setCameraGLSurfaceView(cameraSurfaceView);
                usbEntry.setDefaultPic(defaultPic);
                usbEntry.setNameLayout(nameLayout);
                usbEntry.setMicAudioBtn(btnMicAaudio);
                if (isLarage) {
                    usbLargeEntry = usbEntry;
                    log.E("usbCamera..setLarageSmallMember..usb.111..大本地");
                } else {
                    usbSmallEntry = usbEntry;
                    log.E("usbCamera..setLarageSmallMember.usb.111...小本地");
                }
            }

        });
        return usbView.getView();
    }

    /**
     * Built-in camera counterpart. The item's CameraGLSurfaceView and CameraRender go into an
     * LCameraEntry stored as localLargeEntry or localSmallEntry; removeLocal, mute handling and
     * orientation updates all work through those fields.
     */
    public View addLocalView(final boolean isLarage) {
        if (mContext == null) {
            return null;
        }
        cameraView = new GalleryCameraView(mContext);
        cameraView.addItemView(new GalleryCameraView.getItemView() {
            @Override
            public void onItemView(FrameLayout mLayout, CameraGLSurfaceView glSurface, CameraRender glRenderer, FrameLayout defaultPic, LinearLayout nameLayout, TextView tvTermName, TextView tvTermId, ImageView btnMicAaudio) {
                localEntry = new LCameraEntry();
                localEntry.setTermid(tvTermId);
                localEntry.setTermName(tvTermName);
                localEntry.setmLayout(mLayout);
                localEntry.setCameraGLSurfaceView(glSurface);
                localEntry.setCameraRender(glRenderer);
                localEntry.setDefaultPic(defaultPic);
                localEntry.setNameLayout(nameLayout);
                localEntry.setMicAudioBtn(btnMicAaudio);
                if (isLarage) {
                    localLargeEntry = localEntry;
                    log.E("LargeVideoSceneonRender..setLarageSmallMember..888...大本地");
                } else {
                    localSmallEntry = localEntry;
                    log.E("LargeVideoSceneonRender..setLarageSmallMember..999...小本地");
                }
            }
        });
        return cameraView.getView();
    }

    /**
     * Builds a remote video item. ConfigureModelImpl.isH264 chooses its renderer pair, and the
     * entry is stored as remoteLargeEntry or remoteSmallEntry.
     */
    public View addRemoteView(final boolean isLarage) {
        if (mContext == null) {
            return null;
        }
        remoteView = new GalleryRemoteItemView(mContext);
        remoteView.addItemView(new GalleryRemoteItemView.getItemView() {
            @Override
            public void onItemView(GLFrameRenderer glRenderer, GLFrameSurface glSurface, GLH264FrameSurface glh264Surface, GLFrameH264Render glH264Render, LinearLayout nameLayout, TextView tvTermName, TextView tvTermId, ImageView btnMicAaudio, FrameLayout masterframe, FrameLayout remoteNoImg) {

                // remoteEntry is reused while non-null, unless it already belongs to the other
                // slot, so the two slots never share one RenderEntry. Both remove methods null
                // remoteEntry so the next remote view gets a new entry.
                if (remoteEntry == null || remoteEntry == (isLarage ? remoteSmallEntry : remoteLargeEntry)) {
                    remoteEntry = new RenderEntry();
                }

                // Only the pair that matches the current decoder mode is stored. On a fresh entry
                // the other pair stays unset, so the getters for the other mode return null.
                if (ConfigureModelImpl.isH264) {
                    log.E("onRenderCallBackCall...LargeVideoSceneonRender....addRemoteView :" + isLarage);
                    remoteEntry.setGlFrameH264Render(glH264Render);
                    remoteEntry.setGlh264Surface(glh264Surface);
                } else {
                    remoteEntry.setGlRenderer(glRenderer);
                    remoteEntry.setGlSurface(glSurface);
                }
                remoteEntry.setMasterBg(masterframe);
                remoteEntry.setTvTermId(tvTermId);
                remoteEntry.setBtnMicAaudio(btnMicAaudio);
                remoteEntry.setTvTermName(tvTermName);
                remoteEntry.setNameLayout(nameLayout);
                remoteEntry.setRemoteNoImg(remoteNoImg);
                if (isLarage) {
                    remoteLargeEntry = remoteEntry;
                } else {
                    remoteSmallEntry = remoteEntry;
                }
            }
        });
        return remoteView.getView();
    }

    /**
     * True when the big slot's member is this device. Unlike isLargeLocal, it reads member info,
     * not what the slot actually shows.
     */
    public boolean isCurrentLocalLarge() {
        if (largeMemberInfo != null && largeMemberInfo.getTermid() == currentTermId)
            return true;
        return false;
    }

    /**
     * Tears down the big slot, doing nothing unless the slot has a child view. A local slot
     * releases its renderers through removeLocal. A remote slot hands its H264 surface and
     * renderer to ToolsUtil.clearRender, then drops both the slot entry and the shared remoteEntry
     * so the next remote build starts fresh. Any exception is printed and swallowed; if it comes
     * before removeAllViews, the views and bigStatus stay as they were.
     */
    public void removeLargeLayout() {
        try {
            log.E("LargeVideoSceneonRender..removeLargeLayout.bigStatus:" + bigStatus);
            if (bigLayout != null && bigLayout.getChildAt(0) != null) {
                switch (bigStatus) {
                    case LARGE_IS_LOCAL:
                        removeLocal(false);
                        log.E("LargeVideoSceneonRender....removeLargeLayout....移出大屏是本地");
                        break;
                    case LARGE_IS_REMOTE:
                        log.E("LargeVideoSceneonRender.onRenderCallBackCallBack...removeLargeLayout..clearRender..移出大屏是远端");
                        ToolsUtil.clearRender(remoteLargeEntry.getGlh264Surface(), remoteLargeEntry.getGlFrameH264Render());
                        remoteLargeEntry = null;
                        remoteEntry = null;
                        break;
                }
                // Once bigStatus is back at -1, isLargeLocal and isLargeRemote both return false,
                // so the next updateLayout rebuilds this slot.
                bigLayout.removeAllViews();
                bigStatus = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Small-slot twin of removeLargeLayout, with the same child-view guard, the same remote
     * clean-up through ToolsUtil.clearRender and the same swallowing of exceptions. On success,
     * smallStatus returns to -1.
     */
    public void removeSmallLayout() {
        try {
            log.E("LargeVideoSceneonRender..removeSmallLayout.smallStatus:" + smallStatus);
            if (smallLayout != null && smallLayout.getChildAt(0) != null) {
                switch (smallStatus) {
                    case SMALL_IS_LOCAL:
                        removeLocal(true);
                        log.E("LargeVideoSceneonRender....removeSmallLayout....小屏是本地");
                        break;
                    case SMALL_IS_REMOTE:
                        log.E("LargeVideoSceneonRender.....LargeVideoSence.移除远端小屏.");
                        ToolsUtil.clearRender(remoteSmallEntry.getGlh264Surface(), remoteSmallEntry.getGlFrameH264Render());
                        remoteSmallEntry = null;
                        remoteEntry = null;
                        break;
                }
                smallLayout.removeAllViews();
                smallStatus = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases a local slot's renderers. It checks both the built-in and the OpenGL USB entry
     * because the camera mode decides which one was filled; the built-in renderer gets
     * removeRender and the USB one freeRender. The fields are cleared even when their renderer is
     * null, so a later call finds nothing to release. The native USB entries are not touched here
     * and are replaced on the next build.
     */
    private void removeLocal(boolean isSmall) {
        if (isSmall) {
            if (localSmallEntry != null && localSmallEntry.getCameraRender() != null) {
                localSmallEntry.getCameraRender().removeRender();
            }
            localSmallEntry = null;
            if (usbOpenGlLocalSmall != null && usbOpenGlLocalSmall.getCameraRender() != null) {
                usbOpenGlLocalSmall.getCameraRender().freeRender();
            }
            usbOpenGlLocalSmall = null;
        } else {
            if (localLargeEntry != null && localLargeEntry.getCameraRender() != null) {
                localLargeEntry.getCameraRender().removeRender();
            }
            // The big branch also drops the built-in camera view holder.
            cameraView = null;
            localLargeEntry = null;

            if (usbOpenGlLocalLarage != null && usbOpenGlLocalLarage.getCameraRender() != null) {
                usbOpenGlLocalLarage.getCameraRender().freeRender();
            }
            usbOpenGlLocalLarage = null;
        }
    }


    /**
     * Rebuilds one slot with the local preview. The old content is torn down first, so its
     * renderers are freed before a new item exists. Then the view is attached, its surface z-order
     * set and the status recorded, and for a native USB camera the surface callback is hooked up.
     * If addLocal returns null, as after clearData, the slot stays empty with status -1.
     * Exceptions are printed and swallowed.
     */
    private void addLocalSence(boolean isLarage) {
        try {
            if (isLarage) {
                removeLargeLayout();
                view = addLocal(true);
                if (view == null) return;
                bigLayout.addView(view);
                // The big surface is placed below media overlays (false) and the small one above
                // them (true), which keeps the small preview drawn over the big video.
                setLocalSurfaceOverlay(false, localLargeEntry,usbOpenGlLocalLarage);
                bigStatus = LARGE_IS_LOCAL;
                addCallBack(isLarage);
                log.E("LargeVideoSceneonRender...setLarageSmallMember.1010.创建大屏显示本地预览");
            } else {
                log.E("usbCamera..addLocalSence...small.." + TvToolsUtil.isUsbCamera());
                removeSmallLayout();
                view = addLocal(false);
                if (view == null) return;

                smallLayout.addView(view);
                setLocalSurfaceOverlay(true, localSmallEntry,usbOpenGlLocalSmall);
                smallStatus = SMALL_IS_LOCAL;
                log.E("LargeVideoSceneonRender....setLarageSmallMember..11111..创建小屏显示本地预览");
                addCallBack(isLarage);
                // Recomputed after each small rebuild; getTop is still 0 if the box has not yet
                // been laid out.
                getSmallSpacingToScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks the preview source. A USB camera uses the native item when TvToolsUtil.isNativePreview
     * is true and the OpenGL item otherwise. Without a USB camera the built-in item is used, and
     * on devices that are not boxes the small box is also reconciled with the screen orientation.
     */
    private View addLocal(boolean isLarage) {
        log.E("addLocal.....isUsbCamera:" + TvToolsUtil.isUsbCamera() + "  TvToolsUtil.isNativePreview(): " + TvToolsUtil.isNativePreview() + " isLarage: " + isLarage);
        View view;
        if (TvToolsUtil.isUsbCamera()) {
            if (TvToolsUtil.isNativePreview()) {
                log.E("native预览....addUsbLocalView");
                view = addUsbLocalView(isLarage);
            } else {
                log.E("openGl预览....addusbLocalGlView");
                view = addusbLocalGlView(isLarage);
            }
        } else {
            view = addLocalView(isLarage);
            if(!TvToolsUtil.isBox()) {
                isUpdateSmallViewWH();
            }
        }
        return view;
    }

    /**
     * Resizes the small box only when its shape disagrees with the orientation flag. A true flag
     * with a tall or unmeasured box, or a false flag with a wide box, triggers updateLocalVideo;
     * when they agree, nothing is done.
     */
    private void isUpdateSmallViewWH() {
        if(mContext == null) return;
        boolean isScreen =  ParamUtil.getScreenOrientation(mContext);
        if(isScreen){
            if(isPortSmallView()){
                updateLocalVideo(isScreen, ParamUtil.getScreenWidth(mContext), ParamUtil.getScreenHeight(mContext));
            }
        }else {
            if(!isPortSmallView()){
                updateLocalVideo(isScreen, ParamUtil.getScreenWidth(mContext), ParamUtil.getScreenHeight(mContext));
            }
        }
    }

    /**
     * Reports whether the small box is portrait-shaped. It uses the laid-out size first, then the
     * measured size, and otherwise assumes portrait. A square counts as portrait: 320x180 gives
     * false, while 180x320, 200x200 and an unmeasured 0x0 box give true.
     */
    private boolean isPortSmallView() {
        if (smallLayout == null) {
            return true;
        }
        if (smallLayout.getWidth() != 0) {
            return smallLayout.getWidth() > smallLayout.getHeight() ? false : true;
        }
        if (smallLayout.getMeasuredWidth() != 0) {
            return smallLayout.getMeasuredWidth() > smallLayout.getMeasuredHeight() ? false : true;
        } else {
            return true;
        }
    }

    /**
     * Acts only for a native USB preview. It registers the slot's Surface with UsbCameraEvent when
     * the texture view creates it and removes it on destroy. If isLarage is true but usbLargeEntry
     * is null, the else-if still uses usbSmallEntry when that is set. The OpenGL and built-in
     * paths only log.
     */
    private void addCallBack(boolean isLarage) {
        log.E("usbCamera...addCallBack..111.  isLargeLocal:" + isLargeLocal() + "  isSmallLocal: " + isSmallLocal() + " bigStatus: " + bigStatus+" smallStatus:"+smallStatus+"  TvToolsUtil.isUsbCamera(): "+TvToolsUtil.isUsbCamera());
        if (TvToolsUtil.isUsbCamera()) {
            if (TvToolsUtil.isNativePreview()) {
                log.E("native...渲染本地");
                CameraViewInterface cameraSurfaceView = null;
                if (isLarage && usbLargeEntry != null) {
                    log.E("usbCamera....setCallback...larage");
                    cameraSurfaceView = usbLargeEntry.getCameraGLSurfaceView();
                } else if (usbSmallEntry != null) {
                    log.E("usbCamera....setCallback...usbSmall");
                    cameraSurfaceView = usbSmallEntry.getCameraGLSurfaceView();
                }
                if (cameraSurfaceView != null) {
                    cameraSurfaceView.setCallback(new CameraViewInterface.Callback() {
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
            } else {
                log.E("openGL渲染本地");
            }
        }
    }

    /**
     * Remote counterpart of addLocalSence. It tears the slot down, builds a remote item, attaches
     * it, sets its z-order and records LARGE_IS_REMOTE or SMALL_IS_REMOTE, adding no surface
     * callback. A null view leaves the slot empty at -1, and exceptions are printed and swallowed.
     */
    private void addRemoteSence(boolean isLarage) {
        try {
            log.E("onRenderCallBackCall...LargeVideoSceneonRender....增加远端。。。addRemoteSence :" + isLarage);
            if (isLarage) {
                removeLargeLayout();
                view = addRemoteView(true);
                if (view == null) return;
                bigLayout.addView(view);
                setRemoteSurfaceOverlay(false, remoteLargeEntry);
                bigStatus = LARGE_IS_REMOTE;
            } else {
                removeSmallLayout();
                view = addRemoteView(false);
                if (view == null) return;
                smallLayout.addView(view);
                setRemoteSurfaceOverlay(true, remoteSmallEntry);
                smallStatus = SMALL_IS_REMOTE;
                log.E("LargeVideoSceneonRender..LargeVideoSence..setLarageSmallMember.1313..创建小屏幕显示远端视频");
                getSmallSpacingToScreen();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the local surface's z-order for one slot. A native USB preview is left alone, and the
     * OpenGL USB surface gets only the overlay flag. The built-in surface is made visible first,
     * which undoes an earlier setNoImageVisible.
     */
    private void setLocalSurfaceOverlay(boolean isSmall, LCameraEntry localSurfaceView, UsbGLCameraEntry usbOpenGlLocalSurfaceView) {
        log.E("setLocalSurfaceOverlay.........." + TvToolsUtil.isUsbCamera() + " : " + !TvToolsUtil.isNativePreview());
        if(TvToolsUtil.isUsbCamera()){
            if(!TvToolsUtil.isNativePreview()){
                if(usbOpenGlLocalSurfaceView != null){
                    log.E("setLocalSurfaceOverlay..........");
                    GLFrameSurface mCameraSurface = usbOpenGlLocalSurfaceView.getCameraGLSurfaceView();
                    if(mCameraSurface != null){
                        mCameraSurface.setZOrderMediaOverlay(isSmall);
                    }
                }
            }
        }else {
            if (localSurfaceView != null) {
                log.E("setLocalSurfaceOverlay....localSurfaceView...1");
                CameraGLSurfaceView mCameraSurface = localSurfaceView.getCameraGLSurfaceView();
                if (mCameraSurface != null) {
                    mCameraSurface.setVisibility(View.VISIBLE);
                    log.E("setLocalSurfaceOverlay....localSurfaceView...isOverlay:" + isSmall);
                    mCameraSurface.setZOrderMediaOverlay(isSmall);
                }
            }
        }
    }


    /**
     * Applies the overlay flag to the remote surface that matches the decoder mode; a null entry
     * or surface is skipped.
     */
    private void setRemoteSurfaceOverlay(boolean isSmall, RenderEntry remoteSurfaceView) {
        if (remoteSurfaceView != null) {
            if (ConfigureModelImpl.isH264) {
                GLH264FrameSurface mH264RemoteSurfaceView = remoteSurfaceView.getGlh264Surface();
                if (mH264RemoteSurfaceView != null) {
                    mH264RemoteSurfaceView.setZOrderMediaOverlay(isSmall);
                }
            } else {
                GLFrameSurface mRemoteSurfaceView = remoteSurfaceView.getGlSurface();
                if (mRemoteSurfaceView != null) {
                    mRemoteSurfaceView.setZOrderMediaOverlay(isSmall);
                }
            }
        }
    }


    /**
     * Slot-content queries based on the status codes. updateLayout uses them to skip rebuilding a
     * slot that already shows the right kind of content.
     */
    public boolean isLargeLocal() {
        return bigStatus == LARGE_IS_LOCAL ? true : false;
    }

    public boolean isLargeRemote() {
        return bigStatus == LARGE_IS_REMOTE ? true : false;
    }

    public boolean isSmallLocal() {
        return smallStatus == SMALL_IS_LOCAL ? true : false;
    }

    public boolean isSmallRemote() {
        return smallStatus == SMALL_IS_REMOTE ? true : false;
    }

    /**
     * True when both members are this device. With currentTermId 5, large and small term ids of 5
     * and 5 give true, while 5 and 9 give false; in the true case updateLayout puts the local
     * preview in both slots.
     */
    public boolean isDoubleLocalView() {
        if (largeMemberInfo != null && smallMemberInfo != null && largeMemberInfo.getTermid() == smallMemberInfo.getTermid() && smallMemberInfo.getTermid() == currentTermId)
            return true;
        else
            return false;
    }

    /**
     * Releases the small box's renderers, detaches its views and hides it. Resetting smallStatus to
     * -1 makes the next updateLayout rebuild the slot.
     */
    public void removeSmallView() {
        // getParent only tells whether the small box is attached somewhere.
        if (smallLayout != null && smallLayout.getParent() != null) {
            removeSmallLayout();
        }

        if (smallLayout != null && smallLayout.getVisibility() != View.GONE) {
            smallLayout.setVisibility(View.GONE);
        }
        // Reset even when the teardown above was skipped.
        smallStatus = -1;
    }

    /**
     * Only makes the box visible again and does not rebuild its content, so after removeSmallView
     * it stays empty until updateLayout fills it.
     */
    public void addSmallView() {
        if (smallLayout != null && smallLayout.getVisibility() != View.VISIBLE) {
            smallLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores the small box's top relative to its parent, which reads 0 until the box has been laid
     * out.
     */
    private void getSmallSpacingToScreen() {
        if (smallLayout == null) return;
        int[] coinPos = new int[2];
        smallLayout.getLocationOnScreen(coinPos);
        top = smallLayout.getTop();
    }

    public int getSmallVideoTop() {
        return top;
    }

    /**
     * updateLayout, isDoubleLocalView, the mute handler and the label code all compare member term
     * ids with this value, so it needs to be set before they run.
     */
    public void setCurrentId(int id) {
        currentTermId = id;
    }

    public View getView() {
        return marstView;
    }

    /**
     * nickName labels a local slot while no member info is set for it.
     */
    public void setCurrentMemberInfo(String confID, String nickName) {
        confId = confID;
        this.nickName = nickName;
    }

    public FrameLayout getSmallVideo() {
        return smallLayout;
    }

    /**
     * A null info is ignored. Only the labels and name layout of the current big content are
     * refreshed; the slot itself is not rebuilt, which is updateLayout's job.
     */
    public void setLarageMemberInfo(MemberInfo info) {
        if (info == null) return;
        largeMemberInfo = info;
        updateLarageLayout();
        isHideLargeNameLayout();
    }

    /**
     * Small-slot counterpart. Here the name layout is adjusted before the labels, the reverse
     * order of setLarageMemberInfo.
     */
    public void setSmallMemberInfo(MemberInfo info) {
        if (info == null) return;
        smallMemberInfo = info;
        isHideSamllNameLayout();
        updateSmallLayout();
    }

    /**
     * Decides what each slot shows. With both infos set, if both match currentTermId the local
     * preview fills both slots. Otherwise local goes big only when the big member is this device,
     * else small, and remote video fills the other slot. With currentTermId 5, (5, 9) gives local
     * big and remote small, while (9, 5) and (7, 9) give remote big and local small. With one info
     * null, each given info is placed alone, and term id 0 leaves its slot unchanged. A slot
     * already holding the right kind of content is not rebuilt.
     */
    public void updateLayout(MemberInfo largeInfo, MemberInfo smallInfo) {
        try {
            if (largeInfo != null && smallInfo != null) {
                largeMemberInfo = largeInfo;
                smallMemberInfo = smallInfo;
                if (isDoubleLocalView()) {
                    if (!isLargeLocal()) {
                        addLocalSence(true);
                    }

                    if (!isSmallLocal()) {
                        addLocalSence(false);
                    }
                } else {
                    if (isCurrentLocalLarge()) {
                        if (!isLargeLocal()) {
                            addLocalSence(true);
                        }

                        if (!isSmallRemote()) {
                            addRemoteSence(false);
                        }
                    } else {
                        if (!isSmallLocal()) {
                            addLocalSence(false);
                        }

                        if (!isLargeRemote()) {
                            addRemoteSence(true);
                        }
                    }
                }
            } else {
                if (largeInfo != null) {
                    if (largeInfo.getTermid() != 0 && largeInfo.getTermid() == currentTermId) {
                        if (!isLargeLocal()) {
                            addLocalSence(true);
                        }
                    } else {
                        if (largeInfo.getTermid() != 0 && !isLargeRemote()) {
                            addRemoteSence(true);
                        }
                    }
                }

                if (smallInfo != null) {
                    if (smallInfo.getTermid() != 0 && smallInfo.getTermid() == currentTermId) {
                        if (!isSmallLocal()) {
                            addLocalSence(false);
                        }
                    } else {
                        if (smallInfo.getTermid() != 0 && !isSmallRemote()) {
                            addRemoteSence(false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Refreshes the big slot's name, id and mic icon from largeMemberInfo, picking the entry by
     * status and camera mode. An empty slot (-1) is left alone.
     */
    public void updateLarageLayout() {
        switch (bigStatus) {
            case LARGE_IS_LOCAL:
                if (TvToolsUtil.isUsbCamera()) {
                    if (TvToolsUtil.isNativePreview()) {
                        updateUsbLocalLayout(usbLargeEntry, true);
                    } else {
                        updateUsbGlLocalLayout(usbOpenGlLocalLarage, true);
                    }
                } else {
                    updateLocalLayout(localLargeEntry, true);
                }
                break;
            case LARGE_IS_REMOTE:
                if (remoteLargeEntry != null) {
                    updateRemoteLayout(remoteLargeEntry, true);
                }
                break;
        }
    }

    /**
     * Fills a local slot's labels. Without member info the slot shows nickName and currentTermId
     * and hides the mic icon; with info it shows the member's name, id and mute state. The big
     * slot makes the term-name text visible, while the small slot hides it. Returns early when
     * both info and entry are null.
     */
    private void updateUsbLocalLayout(UsbCameraEntry localEntry, boolean isLarage) {
        log.E("LargeVideoScene....updateLocalLayout....." + "isLarge:" + isLarage);
        if (isLarage) {
            if (largeMemberInfo == null && localEntry == null) return;
            if (largeMemberInfo == null && localEntry != null) {
                localEntry.getTermName().setText(nickName);
                localEntry.getTermid().setText(String.valueOf(currentTermId));
                updateImgMuteStatus(null, localEntry.getMicAudioBtn());
            } else {
                if (largeMemberInfo != null && localEntry != null) {
                    localEntry.getTermName().setText(largeMemberInfo.getTername().toString());
                    localEntry.getTermid().setText(String.valueOf(largeMemberInfo.getTermid()));
                    updateImgMuteStatus(largeMemberInfo, localEntry.getMicAudioBtn());
                }
            }

            if (localEntry != null && localEntry.getTermName() != null && localEntry.getTermName().getVisibility() != View.VISIBLE) {
                localEntry.getTermName().setVisibility(View.VISIBLE);
            }
        } else {
            if (smallMemberInfo == null && localEntry == null) return;
            if (smallMemberInfo == null && localEntry != null) {
                localEntry.getTermName().setText(nickName);
                localEntry.getTermid().setText(String.valueOf(currentTermId));
                updateImgMuteStatus(null, localEntry.getMicAudioBtn());
            } else if (smallMemberInfo != null && localEntry != null) {
                localEntry.getTermName().setText(smallMemberInfo.getTername().toString());
                localEntry.getTermid().setText(String.valueOf(smallMemberInfo.getTermid()));
                updateImgMuteStatus(smallMemberInfo, localEntry.getMicAudioBtn());
            }

            if (localEntry != null && localEntry.getTermName() != null && localEntry.getTermName().getVisibility() != View.GONE) {
                localEntry.getTermName().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same label rules as updateUsbLocalLayout, applied to the built-in camera entry.
     */
    private void updateLocalLayout(LCameraEntry localEntry, boolean isLarage) {
        log.E("LargeVideoScene....updateLocalLayout....." + "isLarge:" + isLarage);
        if (isLarage) {
            if (largeMemberInfo == null && localEntry == null) return;
            if (largeMemberInfo == null && localEntry != null) {
                localEntry.getTermName().setText(nickName);
                localEntry.getTermid().setText(String.valueOf(currentTermId));
                updateImgMuteStatus(null, localEntry.getMicAudioBtn());
            } else {
                if (largeMemberInfo != null && localEntry != null) {
                    localEntry.getTermName().setText(largeMemberInfo.getTername().toString());
                    localEntry.getTermid().setText(String.valueOf(largeMemberInfo.getTermid()));
                    updateImgMuteStatus(largeMemberInfo, localEntry.getMicAudioBtn());
                }
            }

            if (localEntry != null && localEntry.getTermName() != null && localEntry.getTermName().getVisibility() != View.VISIBLE) {
                localEntry.getTermName().setVisibility(View.VISIBLE);
            }
        } else {
            if (smallMemberInfo == null && localEntry == null) return;
            if (smallMemberInfo == null && localEntry != null) {
                localEntry.getTermName().setText(nickName);
                localEntry.getTermid().setText(String.valueOf(currentTermId));
                updateImgMuteStatus(null, localEntry.getMicAudioBtn());
            } else if (smallMemberInfo != null && localEntry != null) {
                localEntry.getTermName().setText(smallMemberInfo.getTername().toString());
                localEntry.getTermid().setText(String.valueOf(smallMemberInfo.getTermid()));
                updateImgMuteStatus(smallMemberInfo, localEntry.getMicAudioBtn());
            }

            if (localEntry != null && localEntry.getTermName() != null && localEntry.getTermName().getVisibility() != View.GONE) {
                localEntry.getTermName().setVisibility(View.GONE);
            }
        }
    }


    /**
     * Same label rules again, for the OpenGL USB entry.
     */
    private void updateUsbGlLocalLayout(UsbGLCameraEntry localEntry, boolean isLarage) {
        log.E("LargeVideoScene...openGL渲染.updateLocalLayout....." + "isLarge:" + isLarage);
        if (isLarage) {
            if (largeMemberInfo == null && localEntry == null) return;
            if (largeMemberInfo == null && localEntry != null) {
                localEntry.getTermName().setText(nickName);
                localEntry.getTermid().setText(String.valueOf(currentTermId));
                updateImgMuteStatus(null, localEntry.getMicAudioBtn());
            } else {
                if (largeMemberInfo != null && localEntry != null) {
                    localEntry.getTermName().setText(largeMemberInfo.getTername().toString());
                    localEntry.getTermid().setText(String.valueOf(largeMemberInfo.getTermid()));
                    updateImgMuteStatus(largeMemberInfo, localEntry.getMicAudioBtn());
                }
            }

            if (localEntry != null && localEntry.getTermName() != null && localEntry.getTermName().getVisibility() != View.VISIBLE) {
                localEntry.getTermName().setVisibility(View.VISIBLE);
            }
        } else {
            if (smallMemberInfo == null && localEntry == null) return;
            if (smallMemberInfo == null && localEntry != null) {
                localEntry.getTermName().setText(nickName);
                localEntry.getTermid().setText(String.valueOf(currentTermId));
                updateImgMuteStatus(null, localEntry.getMicAudioBtn());
            } else if (smallMemberInfo != null && localEntry != null) {
                localEntry.getTermName().setText(smallMemberInfo.getTername().toString());
                localEntry.getTermid().setText(String.valueOf(smallMemberInfo.getTermid()));
                updateImgMuteStatus(smallMemberInfo, localEntry.getMicAudioBtn());
            }

            if (localEntry != null && localEntry.getTermName() != null && localEntry.getTermName().getVisibility() != View.GONE) {
                localEntry.getTermName().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Small-slot counterpart of updateLarageLayout.
     */
    public void updateSmallLayout() {
        switch (smallStatus) {
            case SMALL_IS_LOCAL:
                if (TvToolsUtil.isUsbCamera()) {
                    if (TvToolsUtil.isNativePreview()) {
                        updateUsbLocalLayout(usbSmallEntry, false);
                    } else {
                        updateUsbGlLocalLayout(usbOpenGlLocalSmall, false);
                    }
                } else {
                    updateLocalLayout(localSmallEntry, false);
                }
                break;
            case SMALL_IS_REMOTE:
                updateRemoteLayout(remoteSmallEntry, false);
                break;
        }
    }

    /**
     * Fills a remote slot's labels from that slot's member info and returns early if either is
     * null, since remote slots have no nickName fallback. The small slot also drives its name
     * layout from mute state through updateSmallRemoteMuteStatus and hides the term-name text.
     */
    private void updateRemoteLayout(RenderEntry remoteEntry, boolean isLarage) {
        if (isLarage) {
            if (largeMemberInfo == null || remoteEntry == null) return;
            remoteEntry.getTvTermName().setText(largeMemberInfo.getTername().toString());
            remoteEntry.getTvTermId().setText(String.valueOf(largeMemberInfo.getTermid()));
            updateImgMuteStatus(largeMemberInfo, remoteEntry.getBtnMicAaudio());

            if (remoteEntry.getTvTermName() != null && remoteEntry.getTvTermName().getVisibility() != View.VISIBLE) {
                remoteEntry.getTvTermName().setVisibility(View.VISIBLE);
            }
        } else {
            if (smallMemberInfo == null || remoteEntry == null) return;
            remoteEntry.getTvTermName().setText(smallMemberInfo.getTername().toString());
            remoteEntry.getTvTermId().setText(String.valueOf(smallMemberInfo.getTermid()));
            updateSmallRemoteMuteStatus(smallMemberInfo, remoteEntry);
            updateImgMuteStatus(smallMemberInfo, remoteEntry.getBtnMicAaudio());

            if (remoteEntry.getTvTermName() != null && remoteEntry.getTvTermName().getVisibility() != View.GONE) {
                remoteEntry.getTvTermName().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows or hides the big slot's name layout according to isHide. For either USB mode it uses
     * the native USB entry.
     */
    public void isHideLargeNameLayout() {
        switch (bigStatus) {
            case LARGE_IS_LOCAL:
                if (TvToolsUtil.isUsbCamera()) {
                    isHideUsbLocalNameLayout(usbLargeEntry, true);
                } else {
                    isHideLocalNameLayout(localLargeEntry, true);
                }
                break;
            case LARGE_IS_REMOTE:
                isHideRemoteNameLayout(remoteLargeEntry, true);
                break;
        }
    }

    /**
     * In the big slot the name layout follows isHide. In the small slot the name layout is forced
     * visible, but the term-name text inside it is hidden.
     */
    private void isHideRemoteNameLayout(RenderEntry remoteEntry, boolean isLarage) {
        if (remoteEntry == null) return;

        if (isLarage) {
            if (isHide) {
                if (remoteEntry.getNameLayout().getVisibility() != View.GONE) {
                    remoteEntry.getNameLayout().setVisibility(View.GONE);
                }
            } else {
                if (remoteEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                    remoteEntry.getNameLayout().setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (remoteEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                remoteEntry.getNameLayout().setVisibility(View.VISIBLE);
            }
            if (remoteEntry.getTvTermName().getVisibility() != View.GONE) {
                remoteEntry.getTvTermName().setVisibility(View.GONE);
            }
        }

    }

    /**
     * The big slot follows isHide, as for remote video. In the small slot the name layout is shown
     * only while the small member is muted, through isShowUsbLocalNameLayout, and hidden when
     * there is no member info.
     */
    private void isHideUsbLocalNameLayout(UsbCameraEntry localEntry, boolean isLarage) {
        log.E("LargeVideoScene..usb.isHideLocalNameLayout...isLarge:" + isLarage + " isHide:" + isHide);
        if (localEntry == null) return;
        if (isLarage) {
            if (isHide) {
                if (localEntry.getNameLayout().getVisibility() != View.GONE) {
                    localEntry.getNameLayout().setVisibility(View.GONE);
                }
            } else {
                if (localEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                    localEntry.getNameLayout().setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (smallMemberInfo != null) {
                isShowUsbLocalNameLayout(localEntry, smallMemberInfo.isIsmuted());
            } else {
                if (localEntry.getNameLayout().getVisibility() != View.GONE) {
                    localEntry.getNameLayout().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Built-in camera version, with the same rules as isHideUsbLocalNameLayout.
     */
    private void isHideLocalNameLayout(LCameraEntry localEntry, boolean isLarage) {
        log.E("LargeVideoScene...isHideLocalNameLayout...isLarge:" + isLarage + " isHide:" + isHide);
        if (localEntry == null) return;
        if (isLarage) {
            if (isHide) {
                if (localEntry.getNameLayout().getVisibility() != View.GONE) {
                    localEntry.getNameLayout().setVisibility(View.GONE);
                }
            } else {
                if (localEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                    localEntry.getNameLayout().setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (smallMemberInfo != null) {
                isShowLocalNameLayout(localEntry, smallMemberInfo.isIsmuted());
            } else {
                if (localEntry.getNameLayout().getVisibility() != View.GONE) {
                    localEntry.getNameLayout().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The local case uses the built-in entry, which the build paths do not fill while a USB camera
     * is in use, so in that mode the call returns without changes.
     */
    private void isHideSamllNameLayout() {
        switch (smallStatus) {
            case SMALL_IS_LOCAL:
                isHideLocalNameLayout(localSmallEntry, false);
                break;
            case SMALL_IS_REMOTE:
                isHideRemoteNameLayout(remoteSmallEntry, false);
                break;
        }
    }

    /**
     * Only LOACL_MUTE_CALLBACK is handled. Its data goes unchanged into a message for mHandler, so
     * the view changes run on the handler's thread rather than the notifier's, and the handler
     * unboxes the data as a boolean. A NullPointerException, such as from a null cmd, is printed
     * and swallowed.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            if (observable instanceof ControlEvent) {
                ControlEvent.NotifyCmd cmd = (ControlEvent.NotifyCmd) data;
                log.E("LargeVideoScene....." + "ControlEvent....." + "type:" + cmd.type);
                switch (cmd.type) {
                    case LOACL_MUTE_CALLBACK:
                        mHandler.sendMessage(mHandler.obtainMessage(UPDATE_MUTE_IMG, cmd.data));
                        break;

                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * The small-slot rule used throughout: the name layout is visible while muted and gone
     * otherwise.
     */
    private void isShowUsbLocalNameLayout(UsbCameraEntry localEntry, boolean isMute) {
        log.E("LargeVideoScene...isShowLocalNameLayout...isMic:" + isMute);
        if (localEntry != null) {
            if (isMute) {
                if (localEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                    localEntry.getNameLayout().setVisibility(View.VISIBLE);
                }
            } else {
                if (localEntry.getNameLayout().getVisibility() != View.GONE) {
                    localEntry.getNameLayout().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Same rule for the OpenGL USB entry; a NullPointerException from a missing name layout is
     * caught and printed.
     */
    private void isShowLocalUsbGlNameLayout(UsbGLCameraEntry localEntry, boolean isMute) {
        try {
            if (localEntry != null) {
                if (isMute) {
                    if (localEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                        localEntry.getNameLayout().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (localEntry.getNameLayout().getVisibility() != View.GONE) {
                        localEntry.getNameLayout().setVisibility(View.GONE);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }

    /**
     * Same rule for the built-in camera entry.
     */
    private void isShowLocalNameLayout(LCameraEntry localEntry, boolean isMute) {
        try {
            if (localEntry != null) {
                if (isMute) {
                    if (localEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                        localEntry.getNameLayout().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (localEntry.getNameLayout().getVisibility() != View.GONE) {
                        localEntry.getNameLayout().setVisibility(View.GONE);
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

    }


    /**
     * Sets a slot's mic icon, and does nothing if the icon is null. No info hides the icon. For a
     * remote member whose audio device state is UnExist, the icon shows the no-device picture
     * whatever the mute flag says. Any other state, and every member that is this device, falls
     * through to updateMuteStatus.
     */
    private void updateImgMuteStatus(MemberInfo info, ImageView btnMicAaudio) {
        if (btnMicAaudio != null) {
            if (info == null) {
                if (btnMicAaudio.getVisibility() != View.GONE) {
                    btnMicAaudio.setVisibility(View.GONE);
                }
            } else {
                if (info.getTermid() != currentTermId) {
                    // Only members other than this device reach the audio-device check; this
                    // device's icon depends on mute alone.
                    if (info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist.getState()) {
                        if (btnMicAaudio.getVisibility() != View.VISIBLE) {
                            btnMicAaudio.setVisibility(View.VISIBLE);
                        }
                        btnMicAaudio.setBackgroundResource(R.drawable.audio_unfindicon);
                    } else if (info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_Exist.getState()) {
                        updateMuteStatus(info, btnMicAaudio);
                    } else {
                        updateMuteStatus(info, btnMicAaudio);
                    }
                } else {
                    updateMuteStatus(info, btnMicAaudio);
                }
            }
        }
    }

    /**
     * A muted member shows the icon with the muted picture, and an unmuted one hides the icon. The
     * background is set only when showing, since a hidden icon needs no picture.
     */
    private void updateMuteStatus(MemberInfo info, ImageView btnMicAaudio) {
        if (info == null || btnMicAaudio == null) return;
        if (info.isIsmuted()) {
            if (btnMicAaudio.getVisibility() != View.VISIBLE) {
                btnMicAaudio.setVisibility(View.VISIBLE);
            }
            btnMicAaudio.setBackgroundResource(R.drawable.audio_off);
        } else {
            if (btnMicAaudio.getVisibility() != View.GONE) {
                btnMicAaudio.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Applies a local mute change from update(). It touches only slots whose member is this
     * device. The flag is written into that MemberInfo so later label refreshes agree, then the
     * big slot's mic icon, or the small slot's name layout and mic icon, is updated for the
     * built-in and OpenGL USB entries. A null msg.obj throws on unboxing and is caught.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case UPDATE_MUTE_IMG:
                    try {
                        boolean isMic = (boolean) msg.obj;
                        log.E("LargeVideoScene...本地麦克风....isMic:" + isMic);
                        if (largeMemberInfo != null && largeMemberInfo.getTermid() == currentTermId) {
                            largeMemberInfo.setIsmuted(isMic);
                            if (localLargeEntry != null) {
                                updateImgMuteStatus(largeMemberInfo, localLargeEntry.getMicAudioBtn());
                            }

                            if (usbOpenGlLocalLarage != null) {
                                updateImgMuteStatus(largeMemberInfo, usbOpenGlLocalLarage.getMicAudioBtn());
                            }
                        }
                        // The small slot updates its name layout as well as its icon, matching the
                        // muted rule in isHideLocalNameLayout.
                        if (smallMemberInfo != null && smallMemberInfo.getTermid() == currentTermId) {
                            smallMemberInfo.setIsmuted(isMic);
                            if (localSmallEntry != null) {
                                isShowLocalNameLayout(localSmallEntry, isMic);
                                updateImgMuteStatus(smallMemberInfo, localSmallEntry.getMicAudioBtn());
                            }

                            if (usbOpenGlLocalSmall != null) {
                                isShowLocalUsbGlNameLayout(usbOpenGlLocalSmall, isMic);
                                updateImgMuteStatus(smallMemberInfo, usbOpenGlLocalSmall.getMicAudioBtn());
                            }
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

    };

    /**
     * Drives the small remote slot's name layout from mute state. For a remote member with no
     * audio device it is shown. In every other case, including this device, it is shown while
     * muted and hidden when not. A missing name layout is skipped by the null checks.
     */
    private void updateSmallRemoteMuteStatus(MemberInfo info, RenderEntry remoteEntry) {
        if (remoteEntry == null || info == null) {
            if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != View.GONE) {
                remoteEntry.getNameLayout().setVisibility(View.GONE);
            }
            return;
        }


        if (info.getTermid() != currentTermId) {
            if (info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_UnExist.getState()) {
                if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                    remoteEntry.getNameLayout().setVisibility(View.VISIBLE);
                }
            } else if (info.getAudioDeviceState() == SRState.eSRSdkTerminalAudioDeviceState.eSRSdkTerminalAudioDevice_Exist.getState()) {
                if (info.isIsmuted()) {
                    if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                        remoteEntry.getNameLayout().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != View.GONE) {
                        remoteEntry.getNameLayout().setVisibility(View.GONE);
                    }
                }
            } else {
                if (info.isIsmuted()) {
                    if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                        remoteEntry.getNameLayout().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != View.GONE) {
                        remoteEntry.getNameLayout().setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (info.isIsmuted()) {
                if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                    remoteEntry.getNameLayout().setVisibility(View.VISIBLE);
                }
            } else {
                if (remoteEntry.getNameLayout() != null && remoteEntry.getNameLayout().getVisibility() != View.GONE) {
                    remoteEntry.getNameLayout().setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Tears the view down for good. Unregistering first stops new mute notifications. Then the
     * renderers are released, both slots emptied, queued messages dropped and the handler, context
     * and scratch fields nulled. With mContext null every add...View method returns null, so later
     * rebuild calls leave the slots empty instead of recreating previews.
     */
    public void clearData() {
        ControlEvent.getInstance().deleteObserver(this);
        if (largeMemberInfo != null) {
            largeMemberInfo = null;
        }
        if (smallMemberInfo != null) {
            smallMemberInfo = null;
        }

        if (localLargeEntry != null) {
            localLargeEntry.getCameraRender().removeRender();
        }

        if (localSmallEntry != null) {
            localSmallEntry.getCameraRender().removeRender();
        }

        if (usbOpenGlLocalSmall != null) {
            usbOpenGlLocalSmall.getCameraRender().freeRender();
        }

        if (usbOpenGlLocalLarage != null) {
            usbOpenGlLocalLarage.getCameraRender().freeRender();
        }
        log.E("LargeVideoSceneonRender. onRenderCallBackCallBack..1818...clearData()");
        removeLargeLayout();
        removeSmallLayout();

        // Drops mute updates already queued by update() so none run after the fields are cleared.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        cameraView = null;
        localEntry = null;
        usbOpenGlLocalEntry = null;
        remoteView = null;
        remoteEntry = null;
        mContext = null;
        view = null;
    }

    /**
     * Shows the placeholder over the local preview and hides the preview surface in each local
     * slot, also showing the small box again if it holds content. A USB camera is handed to
     * setUsbNoImageVisible, and remote slots are not touched.
     */
    public void setNoImageVisible() {
        if (TvToolsUtil.isUsbCamera()) {
            setUsbNoImageVisible();
        } else {
            if (localSmallEntry != null) {
                if (smallLayout != null && smallLayout.getChildAt(0) != null && smallLayout.getVisibility() != View.VISIBLE) {
                    log.E("LargeVideoScene...camerastatus...显示小视屏..0000");
                    smallLayout.setVisibility(View.VISIBLE);
                }

                if (localSmallEntry.getDefaultPic().getVisibility() != View.VISIBLE) {
                    log.E("LargeVideoScene..camerastatus....本地小屏幕显示无图片");
                    localSmallEntry.getDefaultPic().setVisibility(View.VISIBLE);
                }

                if (localSmallEntry.getCameraGLSurfaceView() != null && localSmallEntry.getCameraGLSurfaceView().getVisibility() != View.INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus....隐藏本地小屏surfaceview");
                    localSmallEntry.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                }
            }

            if (localLargeEntry != null) {
                if (localLargeEntry.getDefaultPic().getVisibility() != View.VISIBLE) {
                    log.E("LargeVideoScene..camerastatus....本地大屏幕显示无图片");
                    localLargeEntry.getDefaultPic().setVisibility(View.VISIBLE);
                }

                if (localLargeEntry.getCameraGLSurfaceView() != null && localLargeEntry.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus....隐藏本地大屏surfaceview");
                    localLargeEntry.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * USB counterpart of setNoImageVisible, choosing the native or OpenGL entries by preview mode.
     */
    public void setUsbNoImageVisible() {
        if (TvToolsUtil.isNativePreview()) {
            if (usbSmallEntry != null) {
                if (smallLayout != null && smallLayout.getChildAt(0) != null && smallLayout.getVisibility() != View.VISIBLE) {
                    smallLayout.setVisibility(View.VISIBLE);
                }

                if (usbSmallEntry.getDefaultPic().getVisibility() != View.VISIBLE) {
                    usbSmallEntry.getDefaultPic().setVisibility(View.VISIBLE);
                }

                if (usbSmallEntry.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                    usbSmallEntry.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                }
            }

            if (usbLargeEntry != null) {
                if (usbLargeEntry.getDefaultPic().getVisibility() != View.VISIBLE) {
                    usbLargeEntry.getDefaultPic().setVisibility(View.VISIBLE);
                }

                if (usbLargeEntry.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                    usbLargeEntry.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                }
            }
        } else {
            if (usbOpenGlLocalSmall != null) {
                if (smallLayout != null && smallLayout.getChildAt(0) != null && smallLayout.getVisibility() != View.VISIBLE) {
                    log.E("LargeVideoScene...camerastatus. usb..显示小视屏..0000");
                    smallLayout.setVisibility(View.VISIBLE);
                }

                if (usbOpenGlLocalSmall.getDefaultPic().getVisibility() != View.VISIBLE) {
                    log.E("LargeVideoScene..camerastatus...usb.本地小屏幕显示无图片");
                    usbOpenGlLocalSmall.getDefaultPic().setVisibility(View.VISIBLE);
                }

                if (usbOpenGlLocalSmall.getCameraGLSurfaceView() != null && usbOpenGlLocalSmall.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus..usb..隐藏本地小屏surfaceview");
                    usbOpenGlLocalSmall.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                }
            }

            if (usbOpenGlLocalLarage != null) {
                if (usbOpenGlLocalLarage.getDefaultPic().getVisibility() != View.VISIBLE) {
                    log.E("LargeVideoScene..camerastatus.usb...本地大屏幕显示无图片");
                    usbOpenGlLocalLarage.getDefaultPic().setVisibility(View.VISIBLE);
                }

                if (usbOpenGlLocalLarage.getCameraGLSurfaceView() != null && usbOpenGlLocalLarage.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus..usb..隐藏本地大屏surfaceview");
                    usbOpenGlLocalLarage.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Inverse of setNoImageVisible: hides the placeholders, shows the local surfaces again and
     * shows a non-empty small box.
     */
    public void setNoImageDisVisible() {
        if (TvToolsUtil.isUsbCamera()) {
            setUsbNoImageDisVisible();
        } else {
            if (localSmallEntry != null) {
                if (smallLayout != null && smallLayout.getChildAt(0) != null && smallLayout.getVisibility() != View.VISIBLE) {
                    smallLayout.setVisibility(View.VISIBLE);
                }

                if (localSmallEntry.getDefaultPic().getVisibility() != View.GONE) {
                    localSmallEntry.getDefaultPic().setVisibility(View.GONE);
                }

                if (localSmallEntry.getCameraGLSurfaceView() != null && localSmallEntry.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
                    localSmallEntry.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
                }
            }

            if (localLargeEntry != null) {
                if (localLargeEntry.getDefaultPic().getVisibility() != View.GONE) {
                    localLargeEntry.getDefaultPic().setVisibility(View.GONE);
                }

                if (localLargeEntry.getCameraGLSurfaceView() != null && localLargeEntry.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
                    localLargeEntry.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * USB counterpart of setNoImageDisVisible, with the same native-or-OpenGL split.
     */
    public void setUsbNoImageDisVisible() {
        if (TvToolsUtil.isNativePreview()) {
            if (usbSmallEntry != null) {
                if (smallLayout != null && smallLayout.getChildAt(0) != null && smallLayout.getVisibility() != View.VISIBLE) {
                    smallLayout.setVisibility(View.VISIBLE);
                }

                if (usbSmallEntry.getDefaultPic().getVisibility() != View.GONE) {
                    usbSmallEntry.getDefaultPic().setVisibility(View.GONE);
                }

                if (usbSmallEntry.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
                    usbSmallEntry.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
                }
            }

            if (usbLargeEntry != null) {
                if (usbLargeEntry.getDefaultPic().getVisibility() != View.GONE) {
                    usbLargeEntry.getDefaultPic().setVisibility(View.GONE);
                }

                if (usbLargeEntry.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
                    usbLargeEntry.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (usbOpenGlLocalSmall != null) {
                if (smallLayout != null && smallLayout.getChildAt(0) != null && smallLayout.getVisibility() != View.VISIBLE) {
                    smallLayout.setVisibility(View.VISIBLE);
                }

                if (usbOpenGlLocalSmall.getDefaultPic().getVisibility() != View.GONE) {
                    usbOpenGlLocalSmall.getDefaultPic().setVisibility(View.GONE);
                }

                if (usbOpenGlLocalSmall.getCameraGLSurfaceView() != null && usbOpenGlLocalSmall.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
                    usbOpenGlLocalSmall.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
                }
            }

            if (usbOpenGlLocalLarage != null) {
                if (usbOpenGlLocalLarage.getDefaultPic().getVisibility() != View.GONE) {
                    usbOpenGlLocalLarage.getDefaultPic().setVisibility(View.GONE);
                }

                if (usbOpenGlLocalLarage.getCameraGLSurfaceView() != null && usbOpenGlLocalLarage.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
                    usbOpenGlLocalLarage.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Handles a remote stream with no image. True hides the small box and its placeholder, while
     * false shows the small box and its placeholder. In both cases the remote surfaces of both
     * slots are hidden, non-H264 renderers get stopOrStartDraw(true, false), and the big remote
     * placeholder is shown.
     */
    public void setLargeRemoteNoImg(boolean isNoImage) {
        log.E("onRenderCallBackCall。。。LargeVideoScene..camerastatus...隐藏小视屏..00000");
        if (isNoImage) {
            if (smallLayout != null && smallLayout.getVisibility() != View.INVISIBLE) {
                log.E("LargeVideoScene..camerastatus...隐藏小视屏..00000");
                smallLayout.setVisibility(View.INVISIBLE);
            }
            if (remoteSmallEntry != null) {
                if (remoteSmallEntry.getRemoteNoImg().getVisibility() != View.INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus..远端小屏幕显示图片");
                    remoteSmallEntry.getRemoteNoImg().setVisibility(View.INVISIBLE);
                }
            }
        } else {
            if (smallLayout != null && smallLayout.getVisibility() != View.VISIBLE) {
                log.E("LargeVideoScene..camerastatus...显示小视屏..00000");
                smallLayout.setVisibility(View.VISIBLE);
            }
            if (remoteSmallEntry != null) {
                if (remoteSmallEntry.getRemoteNoImg().getVisibility() != View.VISIBLE) {
                    log.E("LargeVideoScene..camerastatus..远端小屏幕显示图片");
                    remoteSmallEntry.getRemoteNoImg().setVisibility(View.VISIBLE);
                }
            }
        }

        if (remoteSmallEntry != null) {
            if (ConfigureModelImpl.isH264) {
                if (remoteSmallEntry.getGlh264Surface().getVisibility() != View.INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus.h264..隐藏远端小屏surfaceview");
                    remoteSmallEntry.getGlh264Surface().setVisibility(View.INVISIBLE);
                }
            } else {
                if (remoteSmallEntry.getGlRenderer() != null) {
                    remoteSmallEntry.getGlRenderer().stopOrStartDraw(true, false);
                }

                if (remoteSmallEntry.getGlSurface().getVisibility() != View.INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus...隐藏远端小屏surfaceview");
                    remoteSmallEntry.getGlSurface().setVisibility(View.INVISIBLE);
                }
            }
        }


        if (remoteLargeEntry != null) {
            if (ConfigureModelImpl.isH264) {
                if (remoteLargeEntry.getGlh264Surface().getVisibility() != View.INVISIBLE) {
                    log.E("onRenderCallBackCall。。。。3。333。LargeVideoScene..camerastatus..隐藏远端大屏surfaceview");
                    remoteLargeEntry.getGlh264Surface().setVisibility(View.INVISIBLE);
                }
            } else {
                if (remoteLargeEntry.getGlRenderer() != null) {
                    remoteLargeEntry.getGlRenderer().stopOrStartDraw(true, false);
                }

                if (remoteLargeEntry.getGlSurface().getVisibility() != View.INVISIBLE) {
                    log.E("LargeVideoScene..camerastatus..隐藏远端大屏surfaceview");
                    remoteLargeEntry.getGlSurface().setVisibility(View.INVISIBLE);
                }
            }

            if (remoteLargeEntry.getRemoteNoImg().getVisibility() != View.VISIBLE) {
                log.E("onRenderCallBackCall。。。。LargeVideoScene..camerastatus..远端大屏幕显示图片");
                remoteLargeEntry.getRemoteNoImg().setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Restores remote rendering. True hides the small box and its remote surface, calling
     * stopOrStartDraw(true, false) on a non-H264 renderer; false shows them and calls
     * stopOrStartDraw(false, false). In both cases the small placeholder is removed, and the big
     * remote surface is shown with stopOrStartDraw(false, false) and its placeholder removed.
     */
    public void setLargeRemoteRender(boolean isSelf) {
        if (isSelf) {
            if (smallLayout != null && smallLayout.getVisibility() != View.INVISIBLE) {
                log.E("LargeVideoScene..camerastatus...隐藏小视屏..00000");
                smallLayout.setVisibility(View.INVISIBLE);
            }

            if (remoteSmallEntry != null) {
                if (ConfigureModelImpl.isH264) {
                    if (remoteSmallEntry.getGlh264Surface().getVisibility() != View.INVISIBLE) {
                        remoteSmallEntry.getGlh264Surface().setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (remoteSmallEntry.getGlRenderer() != null) {
                        remoteSmallEntry.getGlRenderer().stopOrStartDraw(true, false);
                    }
                    if (remoteSmallEntry.getGlSurface().getVisibility() != View.INVISIBLE) {
                        remoteSmallEntry.getGlSurface().setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else {
            if (smallLayout != null && smallLayout.getVisibility() != View.VISIBLE) {
                log.E("LargeVideoScene..camerastatus...显示小视屏..00000");
                smallLayout.setVisibility(View.VISIBLE);
            }
            if (remoteSmallEntry != null) {
                if (ConfigureModelImpl.isH264) {
                    if (remoteSmallEntry.getGlh264Surface().getVisibility() != View.VISIBLE) {
                        remoteSmallEntry.getGlh264Surface().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (remoteSmallEntry.getGlRenderer() != null) {
                        remoteSmallEntry.getGlRenderer().stopOrStartDraw(false, false);
                    }

                    if (remoteSmallEntry.getGlSurface().getVisibility() != View.VISIBLE) {
                        log.E("LargeVideoScene..camerastatus...显示远端小屏surfaceview");
                        remoteSmallEntry.getGlSurface().setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        if (remoteSmallEntry != null) {
            if (remoteSmallEntry.getRemoteNoImg().getVisibility() != View.GONE) {
                log.E("LargeVideoScene..camerastatus..远端小屏幕隐藏图片");
                remoteSmallEntry.getRemoteNoImg().setVisibility(View.GONE);
            }
        }


        if (remoteLargeEntry != null) {
            if (ConfigureModelImpl.isH264) {
                if (remoteLargeEntry.getGlh264Surface() != null && remoteLargeEntry.getGlh264Surface().getVisibility() != View.VISIBLE) {
                    log.E("onRenderCallBackCall...222...显示h244View");
                    remoteLargeEntry.getGlh264Surface().setVisibility(View.VISIBLE);
                }
            } else {
                if (remoteLargeEntry.getGlRenderer() != null) {
                    remoteLargeEntry.getGlRenderer().stopOrStartDraw(false, false);
                }
                if (remoteLargeEntry.getGlSurface() != null && remoteLargeEntry.getGlSurface().getVisibility() != View.VISIBLE) {
                    log.E("LargeVideoScene..camerastatus..显示远端大屏surfaceview");
                    remoteLargeEntry.getGlSurface().setVisibility(View.VISIBLE);
                }
            }

            if (remoteLargeEntry.getRemoteNoImg().getVisibility() != View.GONE) {
                log.E("onRenderCallBackCall...222...LargeVideoScene..camerastatus..远端大屏幕隐藏图片");
                remoteLargeEntry.getRemoteNoImg().setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns the H264 surface of the slot showing remote video, preferring the big slot. It is
     * null when neither slot is remote. With a local big slot and a remote small slot, the small
     * entry's surface is returned.
     */
    public GLH264FrameSurface getRemoteGlH264FrameSurface() {
        if (remoteLargeEntry == null && remoteSmallEntry == null) return null;
        GLH264FrameSurface mVideoRemoteSurfaceView = null;
        if (bigStatus == LARGE_IS_REMOTE) {
            mVideoRemoteSurfaceView = remoteLargeEntry != null ? remoteLargeEntry.getGlh264Surface() : null;
        } else if (smallStatus == SMALL_IS_REMOTE) {
            mVideoRemoteSurfaceView = remoteSmallEntry != null ? remoteSmallEntry.getGlh264Surface() : null;
        }
        return mVideoRemoteSurfaceView;
    }

    /**
     * Same big-first choice, for the H264 renderer.
     */
    public GLFrameH264Render getRemoteGlH264FrameRenderer() {
        if (remoteLargeEntry == null && remoteSmallEntry == null) return null;
        GLFrameH264Render mRemoteSurfaceViewRender = null;
        if (bigStatus == LARGE_IS_REMOTE) {
            mRemoteSurfaceViewRender = remoteLargeEntry != null ? remoteLargeEntry.getGlFrameH264Render() : null;
        } else if (smallStatus == SMALL_IS_REMOTE) {
            mRemoteSurfaceViewRender = remoteSmallEntry != null ? remoteSmallEntry.getGlFrameH264Render() : null;
        }
        return mRemoteSurfaceViewRender;
    }

    /**
     * Returns the OpenGL USB renderer of the slot holding the local preview: the small entry if
     * the small slot is local, otherwise the large one. Null if that entry is not set.
     */
    public GLFrameRenderer getUsbLocalGlFrameRender(){
        if(isSmallLocal()){
            if(usbOpenGlLocalSmall != null){
               return usbOpenGlLocalSmall.getCameraRender();
            }
        }else {
            if(usbOpenGlLocalLarage != null){
                return usbOpenGlLocalLarage.getCameraRender();
            }
        }

        return null;
    }

    /**
     * Rebuilds the local preview in place, and orientation is only logged. If the small slot is
     * not local, the big slot is rebuilt as local whatever it held before.
     */
    public void changeLargeLocalPreview(int orientation) {
        if (isSmallLocal()) {
            log.E("切换本地预览布局....changeLargeLocalPreview..小屏..." + orientation);
            addLocalSence(false);
        } else {
            log.E("切换本地预览布局....changeLargeLocalPreview..大屏...." + orientation);
            addLocalSence(true);
        }
    }

    /**
     * Non-H264 counterparts of the H264 getters, with the same big-first choice.
     */
    public GLFrameSurface getRemoteGlFrameSurface() {
        if (remoteLargeEntry == null && remoteSmallEntry == null) return null;
        GLFrameSurface mVideoRemoteSurfaceView = null;
        if (bigStatus == LARGE_IS_REMOTE) {
            mVideoRemoteSurfaceView = remoteLargeEntry != null ? remoteLargeEntry.getGlSurface() : null;
        } else if (smallStatus == SMALL_IS_REMOTE) {
            mVideoRemoteSurfaceView = remoteSmallEntry != null ? remoteSmallEntry.getGlSurface() : null;
        }
        return mVideoRemoteSurfaceView;
    }

    public GLFrameRenderer getRemoteGlFrameRenderer() {
        if (remoteLargeEntry == null && remoteSmallEntry == null) return null;
        GLFrameRenderer mRemoteSurfaceViewRender = null;
        if (bigStatus == LARGE_IS_REMOTE) {
            mRemoteSurfaceViewRender = remoteLargeEntry != null ? remoteLargeEntry.getGlRenderer() : null;
        } else if (smallStatus == SMALL_IS_REMOTE) {
            mRemoteSurfaceViewRender = remoteSmallEntry != null ? remoteSmallEntry.getGlRenderer() : null;
        }
        return mRemoteSurfaceViewRender;
    }


    /**
     * When isContent is true, the small slot is rebuilt with the local preview; false does
     * nothing.
     */
    public void backFront(boolean isContent) {
        if (isContent) {
            try {
                addLocalSence(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void moveSmallView(int direction) {
    }


    /**
     * Re-sizes the small box from its current params. Unlike init, it sets no bottom margin.
     */
    private void setSmallWH(boolean isScreen) {
        if(smallLayout != null){
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) smallLayout.getLayoutParams();
            if(params != null){
               ParamUtil.setParamWH(params,isScreen,density);
                smallLayout.setLayoutParams(params);
            }
        }
    }

    /**
     * Resizes the small box for the new orientation, then gives each built-in local renderer its
     * surface size in orientation order. True passes the larger side first and false the smaller,
     * so a measured 720x1280 surface gives updateLocalVideo(1280, 720) for true and (720, 1280)
     * for false. The sizes come from the last measure pass, before the new params take effect. The
     * width and height arguments are only logged, and USB previews are not updated.
     */
    public void updateLocalVideo(boolean isScreen, int width, int height) {
        log.E("LargeVideoScene....." + "setRequestedOrientation..." + "updateLocalVideo..." + "isScreen:" + isScreen + " widthPixels:" + width + " heightPixels:" + height);
        PubLogUtil.writeToFile(TAG, "主讲人模式旋转了...." + "isScreen:" + isScreen);
        setSmallWH(isScreen);
        if (localSmallEntry != null) {
            CameraGLSurfaceView mLocalLargeSurfaceView = localSmallEntry.getCameraGLSurfaceView();
            CameraRender mLocalSmallSurfaceViewRender = localSmallEntry.getCameraRender();
            if (mLocalSmallSurfaceViewRender != null && mLocalLargeSurfaceView != null) {
                int w = mLocalLargeSurfaceView.getMeasuredWidth();
                int h = mLocalLargeSurfaceView.getMeasuredHeight();
                log.E("LargeVideoScene...." + "updateLocalVideo...." + "localSmallEntry。。。 width:" + w + "  height:" + h);
                PubLogUtil.writeToFile(TAG, "主讲人模式旋转了..." + "小视频...." + "width:" + w + "  height:" + h + " isScreen:" + isScreen);
                if (isScreen) {
                    if (w > h) {
                        mLocalSmallSurfaceViewRender.updateLocalVideo(w, h);
                    } else {
                        mLocalSmallSurfaceViewRender.updateLocalVideo(h, w);
                    }
                } else {
                    if (w < h) {
                        mLocalSmallSurfaceViewRender.updateLocalVideo(w, h);
                    } else {
                        mLocalSmallSurfaceViewRender.updateLocalVideo(h, w);
                    }
                }
            }
        }

        if (localLargeEntry != null) {
            CameraGLSurfaceView mLocalLargeSurfaceView = localLargeEntry.getCameraGLSurfaceView();
            CameraRender mLocalSmallSurfaceViewRender = localLargeEntry.getCameraRender();
            if (mLocalSmallSurfaceViewRender != null && mLocalLargeSurfaceView != null) {
                int w = mLocalLargeSurfaceView.getMeasuredWidth();
                int h = mLocalLargeSurfaceView.getMeasuredHeight();
                log.E("LargeVideoScene...." + "updateLocalVideo...." + "localLargeEntry。。。 width:" + w + "  height:" + h + " isScreen: " + isScreen);
                if (isScreen) {
                    if (w > h) {
                        mLocalSmallSurfaceViewRender.updateLocalVideo(w, h);
                    } else {
                        mLocalSmallSurfaceViewRender.updateLocalVideo(h, w);
                    }
                } else {
                    if (w < h) {
                        mLocalSmallSurfaceViewRender.updateLocalVideo(w, h);
                    } else {
                        mLocalSmallSurfaceViewRender.updateLocalVideo(h, w);
                    }
                }
            }
        }
    }

    /**
     * Empties both slots and releases their renderers, leaving member info and the view hierarchy
     * in place.
     */
    public void changeLargeView() {
        log.E("LargeVideoSceneonRender...onRenderCallBackCallBack.....移到画廊模式时，移出主讲人模式大小屏");
        PubLogUtil.writeToFile(TAG, "changeLargeView...onRenderCallBackCallBack.....移到画廊模式时，移出主讲人模式大小屏");
        removeLargeLayout();
        removeSmallLayout();
    }

    /**
     * Returns a remote placeholder only when both remote entries are set, preferring the big slot;
     * otherwise returns null.
     */
    public FrameLayout getLargeFrameNoImg() {
        if(remoteLargeEntry != null && remoteSmallEntry != null){
            if (bigStatus == LARGE_IS_REMOTE) {
                return remoteLargeEntry.getRemoteNoImg();
            } else if (smallStatus == SMALL_IS_REMOTE) {
               return remoteSmallEntry.getRemoteNoImg();
            }
        }
       return null;
    }

    /**
     * Calls clear on each built-in renderer without removing it, so both slots keep their views.
     */
    public void clearLargeCamera() {
        if (localSmallEntry != null && localSmallEntry.getCameraRender() != null) {
            localSmallEntry.getCameraRender().clear();
        }

        if (localLargeEntry != null && localLargeEntry.getCameraRender() != null) {
            localLargeEntry.getCameraRender().clear();
        }
    }

    /**
     * With a true argument, the big local name layout is shown when its term-name text is
     * non-empty and hidden when it is empty; false hides it.
     */
    private void showLocalLayout(boolean isHide) {
        if (localLargeEntry != null) {
            if (isHide) {
                if (localLargeEntry.getTermName() != null) {
                    if (StringUtil.isEmpty(localLargeEntry.getTermName().getText().toString())) {
                        if (localLargeEntry.getNameLayout().getVisibility() != View.GONE) {
                            localLargeEntry.getNameLayout().setVisibility(View.GONE);
                        }
                    } else {
                        if (localLargeEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                            localLargeEntry.getNameLayout().setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (localLargeEntry.getNameLayout().getVisibility() != View.GONE) {
                    localLargeEntry.getNameLayout().setVisibility(View.GONE);
                }
            }
        }
    }

    private void showUsbNativeLocalLayout(boolean isHide){

    }


    /**
     * Same rule, for the OpenGL USB big entry.
     */
    private void showUsbGLLocalLayout(boolean isHide){
        if (usbOpenGlLocalLarage != null) {
            if (isHide) {
                if (usbOpenGlLocalLarage.getTermName() != null) {
                    if (StringUtil.isEmpty(usbOpenGlLocalLarage.getTermName().getText().toString())) {
                        if (usbOpenGlLocalLarage.getNameLayout().getVisibility() != View.GONE) {
                            usbOpenGlLocalLarage.getNameLayout().setVisibility(View.GONE);
                        }
                    } else {
                        if (usbOpenGlLocalLarage.getNameLayout().getVisibility() != View.VISIBLE) {
                            usbOpenGlLocalLarage.getNameLayout().setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (usbOpenGlLocalLarage.getNameLayout().getVisibility() != View.GONE) {
                    usbOpenGlLocalLarage.getNameLayout().setVisibility(View.GONE);
                }
            }
        }
    }

    public void updateLargeNameLayout(boolean isHide) {
        // The field takes the negation, so a true argument lets isHideLargeNameLayout show the
        // name layout and false hides it. The calls below apply the argument's rule at once to the
        // local and remote big entries.
        this.isHide = !isHide;
        if(TvToolsUtil.isUsbCamera()){
            if(!TvToolsUtil.isNativePreview()){
                showUsbGLLocalLayout(isHide);
            }else {
                showUsbNativeLocalLayout(isHide);
            }
        }else {
            showLocalLayout(isHide);
        }


        if (remoteLargeEntry != null) {
            if (isHide) {
                if (remoteLargeEntry.getTvTermName() != null) {
                    if (StringUtil.isEmpty(remoteLargeEntry.getTvTermName().getText().toString())) {
                        if (remoteLargeEntry.getNameLayout().getVisibility() != View.GONE) {
                            remoteLargeEntry.getNameLayout().setVisibility(View.GONE);
                        }
                    } else {
                        if (remoteLargeEntry.getNameLayout().getVisibility() != View.VISIBLE) {
                            remoteLargeEntry.getNameLayout().setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else {
                if (remoteLargeEntry.getNameLayout().getVisibility() != View.GONE) {
                    remoteLargeEntry.getNameLayout().setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * isText true hides the small box together with its local and remote surfaces when the box
     * holds content, and false shows them. isHide then controls the big slot: true shows
     * placeholders over the local and remote big video and hides their surfaces, calling
     * stopOrStartDraw(true, false) on a non-H264 renderer, and false reverses it. The native USB
     * preview is not touched.
     */
    public void isShowOrHideSmallVideo(boolean isText, boolean isHide) {
        log.E("显示或者隐藏相机..." + "isShowOrHideSmallVideo: " + isText + " : " + isHide);
        if (isText) {
            if (smallLayout != null && smallLayout.getChildAt(0) != null) {
                if (smallLayout.getVisibility() != INVISIBLE) {
                    smallLayout.setVisibility(INVISIBLE);
                }

                if(TvToolsUtil.isUsbCamera()){
                    if(!TvToolsUtil.isNativePreview()){
                        if (usbOpenGlLocalSmall != null) {
                            if (usbOpenGlLocalSmall.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                                usbOpenGlLocalSmall.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                            }
                        }
                    }
                }else {
                    if (localSmallEntry != null) {
                        if (localSmallEntry.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                            localSmallEntry.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                        }
                    }
                }
                if (ConfigureModelImpl.isH264) {
                    if (remoteSmallEntry != null) {
                        if (remoteSmallEntry.getGlh264Surface().getVisibility() != View.INVISIBLE) {
                            remoteSmallEntry.getGlh264Surface().setVisibility(View.INVISIBLE);
                        }
                    }

                } else {
                    if (remoteSmallEntry != null) {
                        if (remoteSmallEntry.getGlSurface().getVisibility() != INVISIBLE) {
                            remoteSmallEntry.getGlSurface().setVisibility(INVISIBLE);
                        }
                    }
                }
            }

        } else {
            if (smallLayout != null && smallLayout.getChildAt(0) != null) {
                if (smallLayout.getVisibility() != VISIBLE) {
                    smallLayout.setVisibility(VISIBLE);
                }

                if(TvToolsUtil.isUsbCamera()){
                    if(!TvToolsUtil.isNativePreview()){
                        if (usbOpenGlLocalSmall != null) {
                            if (usbOpenGlLocalSmall.getCameraGLSurfaceView().getVisibility() != VISIBLE) {
                                usbOpenGlLocalSmall.getCameraGLSurfaceView().setVisibility(VISIBLE);
                            }
                        }
                    }
                }else {
                    if (localSmallEntry != null) {
                        if (localSmallEntry.getCameraGLSurfaceView().getVisibility() != VISIBLE) {
                            localSmallEntry.getCameraGLSurfaceView().setVisibility(VISIBLE);
                        }
                    }
                }
                if (ConfigureModelImpl.isH264) {

                    if (remoteSmallEntry != null) {
                        if (remoteSmallEntry.getGlh264Surface().getVisibility() != View.VISIBLE) {
                            remoteSmallEntry.getGlh264Surface().setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (remoteSmallEntry != null) {
                        if (remoteSmallEntry.getGlSurface().getVisibility() != View.VISIBLE) {
                            remoteSmallEntry.getGlSurface().setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

        }

        // 控制大视屏幕是否显示黑色背景图
        if (isHide) {
            if(TvToolsUtil.isUsbCamera()) {
                if (!TvToolsUtil.isNativePreview()) {
                    if (usbOpenGlLocalLarage != null) {
                        if (usbOpenGlLocalLarage.getDefaultPic().getVisibility() != View.VISIBLE) {
                            usbOpenGlLocalLarage.getDefaultPic().setVisibility(View.VISIBLE);
                        }

                        if (usbOpenGlLocalLarage.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                            usbOpenGlLocalLarage.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                        }
                    }
                }
            }else {
                if (localLargeEntry != null) {
                    if (localLargeEntry.getDefaultPic().getVisibility() != View.VISIBLE) {
                        localLargeEntry.getDefaultPic().setVisibility(View.VISIBLE);
                    }

                    if (localLargeEntry.getCameraGLSurfaceView().getVisibility() != INVISIBLE) {
                        localLargeEntry.getCameraGLSurfaceView().setVisibility(INVISIBLE);
                    }
                }
            }

            if (remoteLargeEntry != null) {
                if (ConfigureModelImpl.isH264) {
                    if (remoteLargeEntry.getGlh264Surface().getVisibility() != View.INVISIBLE) {
                        log.E("onRenderCallBackCall....大视频33333");
                        remoteLargeEntry.getGlh264Surface().setVisibility(View.INVISIBLE);
                    }

                } else {
                    if (remoteLargeEntry.getGlRenderer() != null) {
                        remoteLargeEntry.getGlRenderer().stopOrStartDraw(true, false);
                    }

                    if (remoteLargeEntry.getGlSurface().getVisibility() != INVISIBLE) {
                        remoteLargeEntry.getGlSurface().setVisibility(INVISIBLE);
                    }
                }

                if (remoteLargeEntry.getRemoteNoImg().getVisibility() != View.VISIBLE) {
                    remoteLargeEntry.getRemoteNoImg().setVisibility(View.VISIBLE);
                }
            }
        } else {
            if(TvToolsUtil.isUsbCamera()) {

                if (!TvToolsUtil.isNativePreview()) {
                    if (usbOpenGlLocalLarage != null) {
                        if (usbOpenGlLocalLarage.getDefaultPic().getVisibility() != View.GONE) {
                            usbOpenGlLocalLarage.getDefaultPic().setVisibility(View.GONE);
                        }

                        if (usbOpenGlLocalLarage.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
                            usbOpenGlLocalLarage.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
                        }
                    }
                }
            }else {
                if (localLargeEntry != null) {
                    if (localLargeEntry.getDefaultPic().getVisibility() != View.GONE) {
                        log.E("LargeVideoScene..camerastatus....本地大屏幕隐藏无图片");
                        localLargeEntry.getDefaultPic().setVisibility(View.GONE);
                    }

                    if (localLargeEntry.getCameraGLSurfaceView().getVisibility() != View.VISIBLE) {
                        log.E("LargeVideoScene..camerastatus....显示本地大屏surfaceview");
                        localLargeEntry.getCameraGLSurfaceView().setVisibility(View.VISIBLE);
                    }
                }
            }

            if (remoteLargeEntry != null) {
                if (ConfigureModelImpl.isH264) {
                    if (remoteLargeEntry.getGlh264Surface().getVisibility() != View.VISIBLE) {
                        log.E("onRenderCallBackCall....大视频4444");
                        remoteLargeEntry.getGlh264Surface().setVisibility(View.VISIBLE);
                    }

                } else {
                    if (remoteLargeEntry.getGlRenderer() != null) {
                        remoteLargeEntry.getGlRenderer().stopOrStartDraw(false, false);
                    }

                    if (remoteLargeEntry.getGlSurface().getVisibility() != View.VISIBLE) {
                        log.E("onRenderCallBackCall...LargeVideoScene..camerastatus..显示远端大屏surfaceview");
                        remoteLargeEntry.getGlSurface().setVisibility(View.VISIBLE);
                    }
                }

                if (remoteLargeEntry.getRemoteNoImg().getVisibility() != View.GONE) {
                    log.E("onRenderCallBackCall.....11...LargeVideoScene..camerastatus..远端大屏幕隐藏图片");
                    remoteLargeEntry.getRemoteNoImg().setVisibility(View.GONE);
                }
            }
        }

    }

}
