package com.fenratia.galmevel.video.ui.activity;

import android.annotation.SuppressLint;
import android.hardware.usb.UsbDevice;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import com.galmevel.capture.constant.CameraEntry;
import com.fenratia.galmevel.base.error.AppError;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.video.R;
import com.fenratia.galmevel.video.event.CameraEvent;
import com.fenratia.galmevel.video.listener.MyOrientationDetector;
import com.fenratia.galmevel.video.model.entry.BufData;
import com.fenratia.galmevel.video.model.entry.MemberInfo;
import com.fenratia.galmevel.video.model.impl.ConfigureModelImpl;
import com.fenratia.galmevel.video.prestener.ICameraPrestener;
import com.fenratia.galmevel.video.prestener.IMeetControlPrestener;
import com.fenratia.galmevel.video.prestener.IMeetVideoPrestener;
import com.fenratia.galmevel.video.prestener.IVideoSceneMgrPrestener;
import com.fenratia.galmevel.video.prestener.impl.VideoSceneMgrPrestenerImpl;
import com.fenratia.galmevel.video.util.RequestPermissionsUtil;
import com.fenratia.galmevel.video.util.StringUtil;
import com.fenratia.galmevel.video.util.TvToolsUtil;
import com.fenratia.galmevel.video.view.IVideoView;
import com.fenratia.galmevel.video.widget.dialog.ConfirmDialog;
import com.fenratia.galmevel.video.widget.dialog.SDKTestDialog;
import com.fenratia.galmevel.video.widget.view.ScenceControl;
import com.fenratia.galmevel.video.widget.view.ScrollLayout;
import com.fenratia.galmevel.video.widget.view.VideoControlScene;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.BlockingQueue;

import org.fenratia.pub.PubErrorUtil;
import org.fenratia.galmevel.entry.SRError;
import org.fenratia.galmevel.sdk.GalmeVel;

public class SRVideoActivity extends BaseActivity implements IVideoView, Observer,
        MyOrientationDetector.onOrientationChanged, RequestPermissionsUtil.PermissionsListener {

    IMeetControlPrestener meetControlPrestener;
    IMeetVideoPrestener meetVideoPrestener;

    IVideoSceneMgrPrestener videoSceneMgrPrestener;
    ICameraPrestener cameraPrestener;

    private Handler mHandler;
    private SRLog log;
    private ImageButton btnUnLockConf;
    private ImageButton btnMeetRecord;
    private ImageButton btnMeetOnlive;
    boolean isOpenCamera;
    private Runnable runnable;
    private int mScreenW;
    private int mScreenH;
    SDKTestDialog dialog;
    private boolean isRecordTips;
    private int mfootH;
    private ScrollLayout mScrollLayout;
    VideoControlScene mControlVideoScene;
    private static Thread mFrameThread;
    private BlockingQueue<Object> mFrameList;
    Runnable frameRunnable;
    private static boolean isCameraCapture;

    boolean isFirstCameraFailer = false;

    private long m_StartTimeMillis = 0;
    private long m_OutFpsBaseTimeMs = 1000 / 15; // 输出帧率15fps
    private long m_OutFpsTimeCounter = 0; // 输出时间计数器
    BufData bufData;

    private void initCameraInstance(boolean isOpenMic) {
        try {
            meetControlPrestener.initAudo(this);

            // The scene manager is created before the camera starts. The local preview callbacks
            // render through it and skip frames while it is null. A NullPointerException anywhere
            // in this setup is only printed.
            videoSceneMgrPrestener = new VideoSceneMgrPrestenerImpl(this, mScrollLayout,
                    ScenceControl.getInstance(),
                    mScreenW, mScreenH, this);
            startOrInitCamera();
            mHandler.sendEmptyMessage(162);
            //根据视频或音频会议，初始化菜单
            mHandler.sendEmptyMessage(115);
            mHandler.post(runnable);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /***
     * 根据视频或音频会议，初始化参会状态
     */
    private void startOrInitCamera() {
        log.E("startOrInitCamera....." + isOpenCamera);
        if (isOpenCamera) {
            int cameraEntry = setInitCamera(ConfigureModelImpl.isOpenUsb);
            log.E("SRVideoActivity...cameraEntry...." + cameraEntry + "  isCameraPermission:"
                    + RequestPermissionsUtil.getInstance().isCameraPermission() + " isMeetCameraOn:" + meetVideoPrestener.isMeetCameraOn());
            // Capture starts only when camera permission is granted and the meeting's camera is
            // on. Otherwise the camera is marked closed and only the chosen camera type is stored.
            if (RequestPermissionsUtil.getInstance().isCameraPermission() && meetVideoPrestener.isMeetCameraOn()) {
                log.E("SRVideoActivity...视频会议初始化相机...mScreenW:" + mScreenW + " mScreenH:" + mScreenH);
                cameraPrestener.startCapture(this, cameraEntry, mScreenW, mScreenH);
            } else {
                log.E("SRVideoActivity...视频会议不打开相机..没有获取权限");
                cameraPrestener.setOpenOrCloseCamera(true);
                cameraPrestener.setCameraType(cameraEntry);
            }
            log.E("SRVideoActivity...视频会议初始化业务.");
            log.E("SRVideoActivity...视频会议初始化业务.");
            initMeetView(false);
        } else {
            log.E("SRVideoActivity...音频会议初始化业务.");
            cameraPrestener.setOpenOrCloseCamera(true);
            initMeetView(true);
        }
        log.E("SRVideoActivity.......入会后，当前相机的状态....getOpenOrCloseCamera:" + cameraPrestener.getOpenOrCloseCamera() + " isMeetCameraOn:" + meetVideoPrestener.isMeetCameraOn());
        // Syncs the cached camera state and sends the camera event after startup. If the camera is
        // marked closed, the cache is true and a close event is sent. If it is open, the cache
        // follows isMeetCameraOn, but an open event is sent in both cases.
        if (cameraPrestener.getOpenOrCloseCamera()) {
            cameraPrestener.setCacheCameraState(true);
            CameraEvent.getInstance().colseLocalCamera(false);
        } else {
            if (meetVideoPrestener.isMeetCameraOn()) {
                cameraPrestener.setCacheCameraState(false);
                CameraEvent.getInstance().openLocalCamera(false);
            } else {
                cameraPrestener.setCacheCameraState(true);
                CameraEvent.getInstance().openLocalCamera(false);
            }
        }
    }

    /***
     * 设置相机id，按默认设置打开相机
     */
    private int setInitCamera(boolean isOpenUsb) {
        int cameraList = cameraPrestener.getCameraCountList();
        log.E("内助相机数cameraList: " + cameraList);
        List<UsbDevice> usbDeviceList = cameraPrestener.getCameraUsbDeviceList();
        int usbCameraCount = usbDeviceList != null ? usbDeviceList.size() : 0;
        log.E("外接相机数usbCameraCount: " + usbCameraCount);
        if (mControlVideoScene != null) {
            // The switch-camera button is shown only when built-in and USB cameras together number
            // more than one.
            if (cameraList + usbCameraCount > 1) {
                mControlVideoScene.setVisableCameraBtn(true);
            } else {
                mControlVideoScene.setVisableCameraBtn(false);
            }
        }

        int cameraEntry = 0;
        // When both kinds exist, isOpenUsb decides which one is used. With no camera of either
        // kind, the entry stays 0 and no mode or device id is set.
        if (cameraList > 0 && usbCameraCount > 0) {
            if (isOpenUsb) {
                cameraEntry = getUsbCamera(usbDeviceList);
            } else {
                cameraEntry = getInLayCamera(cameraList);
            }
        } else if (cameraList > 0) {
            cameraEntry = getInLayCamera(cameraList);
        } else if (usbCameraCount > 0) {
            cameraEntry = getUsbCamera(usbDeviceList);
        }
        return cameraEntry;
    }

    /***
     * 初始化内置相机
     * @param cameraList 当前相机的数量
     */
    private int getInLayCamera(int cameraList) {
        log.E("初始化打开内置相机");
        cameraPrestener.setCameraMode(1);
        int cameraEntry = 0;
        // Three or more built-in cameras select Camera_02, exactly two select the front camera,
        // and one selects the back camera. The device id is always 0 for built-in cameras.
        if (cameraList > 2) {
            cameraEntry = CameraEntry.Type.Camera_02.getValue();
        } else if (cameraList > 1) {
            cameraEntry = CameraEntry.Type.FRONT_CAMERA.getValue();
        } else {
            cameraEntry = CameraEntry.Type.BACK_CAMERA.getValue();
        }
        cameraPrestener.setDeviceId(0);
        return cameraEntry;
    }

    /***
     * 初始化外接相机
     * @param usbDeviceList 外接相机列表
     */
    private int getUsbCamera(List<UsbDevice> usbDeviceList) {
        log.E("初始化打开外接相机");
        cameraPrestener.setCameraMode(2);
        // Only the first USB device is used. Callers reach this method only when the list has at
        // least one entry.
        UsbDevice usbDevice = usbDeviceList.get(0);
        int cameraEntry = 0;
        if (usbDevice != null) {
            int deviceId = usbDevice.getDeviceId();
            cameraPrestener.setDeviceId(deviceId);
        }
        // For USB cameras the entry returned is always 0. The device is identified by the device
        // id set above, with camera mode 2.
        return cameraEntry;
    }


    /***
     * 打开相机失败的回调
     */
    @Override
    public void openCameraFailer() {
        cameraFailer();
    }

    private void cameraFailer() {
        try {
            log.E("openCameraFailer....相机打开失败...isFirstCameraFailer: " + isFirstCameraFailer);
            log.E("openOrCloseLocalCamera...openCameraFailer....11...");
            // On failure the cached state is set to closed before the camera is closed. Both
            // dialog buttons do the same thing: close the local camera and dismiss the dialog.
            cameraPrestener.setCacheCameraState(true);
            openOrCloseCamera(false, 0);
            String sr_camera_fail = getResources().getString(R.string.sr_camera_fail);
            String imKnow = getResources().getString(R.string.sr_imknow);
            ConfirmDialog cameraDialog = new ConfirmDialog(this, R.style.sr_custom_dialog,
                    sr_camera_fail, imKnow, false);
            cameraDialog.show();
            cameraDialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                @Override
                public void doSubmit() {
                    openOrCloseLocalCamera(false);
                    if (cameraDialog != null) {
                        cameraDialog.dismiss();
                    }
                }

                @Override
                public void doCancel() {
                    openOrCloseLocalCamera(false);
                    if (cameraDialog != null) {
                        cameraDialog.dismiss();
                    }
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPreviewCallback(byte[] data, int width, int height,
                                  boolean flipH, int rotate, boolean flipV) {
        // Preview frames can arrive before the presenter is set. In an audio meeting they are
        // ignored, so nothing local is rendered or sent.
        if (meetVideoPrestener == null) return;
        if (meetVideoPrestener.isAudioMeet()) return;// 在音频会议室时，不渲染本地视频数据
        sendLocalData(data, null, width, height, flipH, rotate, flipV);
    }

    @Override
    public void onPreviewCallback(ByteBuffer data, int width, int height,
                                  boolean flipH, int rotate, boolean flipV) {
        if (meetVideoPrestener == null) return;
        if (meetVideoPrestener.isAudioMeet()) return;
        // Copies the buffer into a new array sized by its capacity. The original ByteBuffer is
        // passed on as well.
        byte[] bytes = new byte[data.capacity()];
        data.get(bytes);
        sendLocalData(bytes, data, width, height, flipH, rotate, flipV);
    }

    private void sendLocalData(byte[] data, ByteBuffer buffer, int width, int height, boolean flip, int rotation, boolean mirror) {
        if (!TvToolsUtil.isNativePreview()) {
            // This queue is filled before the fps throttle below. The local render thread
            // therefore gets every frame, and only the handler path is limited to 15 fps.
            putVideoFrame(data, width, height);
            if (!isCameraCapture) {
                isCameraCapture = true;
            }
            // The frame thread is static and started once, on the first frame. It starts again
            // only after clearDataCapture sets it back to null.
            if (mFrameThread == null) {
                mFrameThread = new Thread(frameRunnable);
                mFrameThread.start();
            }
        }

        long start = System.currentTimeMillis();
        // The first frame only records the start time and is always sent. The counter is never
        // reset here, so the pacing is measured from that first frame.
        if (m_StartTimeMillis == 0) {
            m_StartTimeMillis = start;
        } else {
            long duration = start - m_StartTimeMillis;

            //小于该时间不解耦,其实也就是计数器的作用
            if (m_OutFpsTimeCounter > duration) {
                return;
            }
            // Throttles what goes to the handler to about 15 fps. The base step is 1000 / 15 = 66
            // ms because of integer division. A frame is sent only when the counter has not passed
            // the time elapsed since the first frame, and each sent frame adds 66. Frames at 0,
            // 30, 50 and 70 ms give: sent (the first only sets the start), sent (counter 0 -> 66),
            // dropped (66 > 50), sent (counter 66 -> 132).
            m_OutFpsTimeCounter += m_OutFpsBaseTimeMs;
        }

        if (bufData == null) {
            bufData = new BufData();
        }
        bufData.setData(data);
        bufData.setHeight(height);
        bufData.setWidth(width);
        bufData.setMirror(mirror);
        bufData.setRotation(rotation);
        bufData.setRotation(flip);
        Message msg = new Message();
        msg.obj = bufData;
        msg.what = 164;
        mHandler.sendMessage(msg);
    }

    private void clearDataCapture() {
        isCameraCapture = false;
        if (mFrameList != null) {
            mFrameList.clear();
        }
        // Dropping the reference lets the next preview frame start a new frame thread. Queued
        // frames are cleared first so the new thread does not render stale data.
        mFrameThread = null;
        log.E("frameRunnable.. mFrameThread=nullnull...");
    }

    private void sendDataNative(byte[] data, int bodyLen, int bodySize) {
        // Stream data is sent only while the meeting state is 1. The full array length is passed
        // as the last argument.
        if (meetVideoPrestener != null && meetVideoPrestener.getMeetingState() == 1) {
            meetVideoPrestener.sendDataStreamData(GalmeVel.SRVideoStreamType.kSRVideoStream.getValue(),
                    data, bodyLen, bodySize, 0, false, data.length);
        }
    }

    private void onPreview() {
        Object[] objects = (Object[]) mFrameList.poll();

        if (objects != null) {
            byte[] data = (byte[]) objects[0];
            if (data == null) {
                return;
            }
            int width = (int) objects[1];
            int height = (int) objects[2];
            int comSize = data.length;
            // Treats the frame as a full Y plane of width * height bytes followed by interleaved
            // chroma pairs. For 640x480 that is 307200 Y bytes plus 153600 chroma bytes, 460800 in
            // all. If the array is shorter, the Y size is taken as two thirds of its length.
            int ySize = width * height;
            if (comSize < ySize * 3 / 2) {
                ySize = comSize * 2 / 3;
            }
            ByteBuffer yByteBuf = ByteBuffer.wrap(data, 0, ySize);
            // Each chroma plane is a quarter of the Y size. For 640x480 that is 76800 bytes each.
            int vsize = ySize / 4;
            ByteBuffer vByteBuf = ByteBuffer.allocate(vsize);
            ByteBuffer uByteBuf = ByteBuffer.allocate(vsize);
            // Bytes at even offsets from ySize go to uByteBuf and bytes at odd offsets go to
            // vByteBuf. The callback then receives them in the order Y, V, U.
            for (int i = ySize; i < comSize; i += 2) {
                uByteBuf.put(data[i]);
                vByteBuf.put(data[i + 1]);
            }
            if (videoSceneMgrPrestener != null) {
                videoSceneMgrPrestener.onRenderLocalCallBack(yByteBuf, vByteBuf, uByteBuf, width, height);
            }
        }
    }

    private void putVideoFrame(byte[] data, int width, int height) {
        synchronized (mFrameList) {
            Object[] objects = new Object[3];
            objects[0] = data;
            objects[1] = width;
            objects[2] = height;
            // BlockingQueue.offer does not block. It returns false and the frame is not queued
            // when the queue is at capacity.
            mFrameList.offer(objects);

        }
    }

    @Override
    public void onPreviewCallback(ByteBuffer yByteBuf, ByteBuffer vByteBuf, ByteBuffer uByteBuf,
                                  int width, int height) {
        if (videoSceneMgrPrestener == null) return;
        videoSceneMgrPrestener.onRenderLocalCallBack(yByteBuf, vByteBuf, uByteBuf, width, height);
    }

    @Override
    public void onUsbCameraCaptureListener(boolean isCamera, int isOpenCameraFail) {
        String msg = "onUsbCameraCaptureFailListener..." + isCamera + "  : " + isOpenCameraFail;
        showToastMsgToTop(msg);
    }

    /*********************************************************
     * Handler(用于更新ui等)
     ********************************************************/
    private void showMsg(String msg) {
        Message obtain = mHandler.obtainMessage();
        obtain.what = 109;
        obtain.obj = msg;
        mHandler.sendMessage(obtain);
    }

    private void updateParticipantListViewUI(boolean isRefash) {
        Message obtain = mHandler.obtainMessage();
        obtain.what = 166;
        obtain.obj = isRefash;
        mHandler.sendMessage(obtain);
    }

    /***
     * 设置自己开始针对主持人和听讲人的默认麦克风状态
     */
    private void setTermMuteAudioState() {
        try {

            // The forced-mute check applies only to attendees who are not the host. It runs before
            // the permission check, so a forced mute shows its own toast.
            if (!getCurrentPreside()) {//不是主持人
                log.E("SRVideoActivity..自己是参会人...");
                if (meetControlPrestener.isForceMute()) {
                    log.E("SRVideoActivity...主持人设置强制静音了...");
                    showToastMsgToTop(getResources().getString(R.string.sr_chair_force_mute));
                    meetControlPrestener.openOrCloseLocalMicAudio(true);//通知其他界面麦克风状态..
                    return;
                }
            }
            // Without audio permission the mic is reported as muted, whatever the member's own
            // mute flag says.
            if (!RequestPermissionsUtil.getInstance().isAudioPermission()) {
                log.E("SRVideoActivity...获取音频权限失败时，麦克风设置为静音状态....");

                writeToFile("SRVideoActivity...获取音频权限失败时，麦克风设置为静音状态....");

                meetControlPrestener.openOrCloseLocalMicAudio(true);//通知其他界面麦克风状态..
                return;
            }

            String currentTermId = meetVideoPrestener.getCurrentTermId();
            MemberInfo info = meetVideoPrestener.getMemberInfo(currentTermId);//自己
            // If there is no member info for the current term, the mic state is left unchanged.
            if (null != info && info.isIsmuted()) {//判断自己是否已经强制静音了
                meetControlPrestener.openOrCloseLocalMicAudio(true);//通知其他界面麦克风状态..
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /***
     * 更新UI上，参会人的菜单列表上的状态
     * @param type 1：强制静音 2:取消强制静音 3.同意开启麦克风 4.否决开启麦克风
     */
    @Override
    public void onForceMuteTips(int type) {
        // Types other than 1 to 4 are ignored. Only the force-mute changes (1 and 2) refresh the
        // participant list.
        switch (type) {
            case 1:
                showToastMsgToTop(getResources().getString(R.string.sr_chair_force_mute));
                updateParticipantListViewUI(true);
                break;
            case 2:
                showToastMsgToTop(getResources().getString(R.string.sr_chair_cancel_force_mute));
                updateParticipantListViewUI(false);
                break;
            case 3:
                showToastMsgToTop(getResources().getString(R.string.sr_master_agree_apply_speak));
                break;
            case 4:
                showToastMsgToTop(getResources().getString(R.string.sr_master_refuse_apply_speak));
                break;
        }
    }

    /***
     * 全程监听，客户端信令中，返回任何服务器出现错误的返回码
     * @param errorcode
     */
    @Override
    @SuppressLint("WrongConstant")
    public void onServerError(int errorcode) {
        log.E("服务器返回错误码....SRSdkJni...onServerError:" + errorcode);
        Message obtain = new Message();
        obtain.what = 167;
        obtain.arg1 = errorcode;
        mHandler.sendMessage(obtain);
    }

    /***
     * 停止客户端录制的结果回调
     */
    @Override
    public void onStopRecordTips() {
        try {
            // The stop-record tip is shown only to the host, only while the meeting state is 1,
            // and only when no record tip is pending.
            if (getCurrentPreside() && meetVideoPrestener.getMeetingState() == 1 && !isRecordTips) {
                int tipsY = mControlVideoScene.getFootHeight();
                if (CommonUtils.isFlyme()) {
                    // On Flyme the tip is moved down by a third of the smart bar height.
                    tipsY += CommonUtils.getSmartBarHeight(this) / 3;
                }
                Message msg = mHandler.obtainMessage();
                msg.arg1 = 0;
                msg.arg2 = tipsY;
                msg.what = 146;
                mHandler.sendMessage(msg);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /***
     * 邀请参会人结果的反推
     * @param error
     */
    @Override
    public void inviteTips(AppError error) {
        try {
            // Only error code 200 counts as success. A null error, or a code of 0, uses the
            // generic failure text. Mapped text that comes back empty also falls back to it.
            if (error != null && error.getErrCode() == 200) {
                String tips = getResources().getString(R.string.sr_invite_success);
                showMsg(tips);
            } else {
                String tips = getResources().getString(R.string.sr_invite_fail);
                if (error != null && error.getErrCode() != 0) {
                    tips = PubErrorUtil.onError(this, error.getErrCode(), error.getPlatformType());
                }
                if (CommonUtils.isEmpty(tips)) {
                    tips = getResources().getString(R.string.sr_invite_fail);
                }
                showMsg(tips);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /***
     * 录制失败的提示
     */
    @Override
    public void recordError(String error) {
        String failHintMsg = PubErrorUtil.onError(this, error);
        String recordFailMsg = getResources().getString(R.string.sr_not_have_record);
        if (CommonUtils.isEmpty(failHintMsg)) {
            failHintMsg = recordFailMsg;
        }
        showMsg(failHintMsg);
    }

    /***
     * 是否锁定会议
     */
    @Override
    public void onLockConfIcon(boolean opencode) {
        Message obtain = mHandler.obtainMessage();
        // The lock, record and live icons share message 150, and the button in obj tells them
        // apart. Only the lock state arrives as a boolean and is converted to an int.
        obtain.arg1 = StringUtil.BooleanToInt(opencode);
        obtain.obj = btnUnLockConf;
        obtain.what = 150;
        mHandler.sendMessage(obtain);
    }

    /***
     * 服务器录制会议过程
     */
    @Override
    public void onMeetRecordIcon(int opencode) {
        Message obtain = mHandler.obtainMessage();
        obtain.arg1 = opencode;
        obtain.obj = btnMeetRecord;
        obtain.what = 150;
        mHandler.sendMessage(obtain);
    }

    /***
     * 服务器直播回调
     */
    @Override
    public void onMeetOnliveIcon(int opencode) {
        Message obtain = mHandler.obtainMessage();
        obtain.arg1 = opencode;
        obtain.obj = btnMeetOnlive;
        obtain.what = 150;
        mHandler.sendMessage(obtain);
    }

    /***
     * 直播失败的提示
     */
    @Override
    public void liveError(String error) {
        String failHintMsg = PubErrorUtil.onError(this, error);
        showMsg(CommonUtils.isEmpty(failHintMsg) ? getResources().getString(R.string.start_live_fail) : failHintMsg);
    }

    /***
     * 直播开启或关闭的提示
     * @param code
     */
    @Override
    public void onLiveTips(int code) {
        if (code == 0) {//关闭网络直播的提示
            String closeLive = getResources().getString(R.string.sr_stop_onlive_success);
            ToastCommomShow(closeLive);
        } else {
            String startLive = getResources().getString(R.string.sr_start_onlive_success);
            ToastCommomShow(startLive);
        }
    }

    @Override
    public int getFootViewH() {
        // Returns the footer height as a non-negative value even if mfootH is stored as negative.
        return Math.abs(mfootH);
    }

    /***
     * 获取参会人列表错误的提示
     * @param sEerror
     */
    @Override
    public void getTermListError(SRError sEerror) {
        String errorFailMsg = "";
        if (sEerror != null) {
            errorFailMsg += "" + sEerror.getCur_error();
        }
        String faceHintMsg = "";
        if (null != sEerror) {
            String base_reason = sEerror.getBrief_reason();
            faceHintMsg = PubErrorUtil.onError(this, base_reason);
        } else {
            // With a null error, the text after the colon is empty.
            faceHintMsg = errorFailMsg;
        }
        String failmsg = "获取参会人列表失败:" + faceHintMsg;
        showMsg(failmsg);
    }

    @Override
    public View getFootView() {
        return VideoControlScene.getInstance(this).getFootView();
    }

    /***
     * 切换会场场景
     * @param index
     */
    @Override
    public void changeToScence(int index) {
        VideoControlScene.getInstance(this).changeToScence(index);
    }

    /***
     * 获取会场菜单底部的高度
     */
    @Override
    public int getFootHeight() {
        return VideoControlScene.getInstance(this).getFootHeight();
    }

}
