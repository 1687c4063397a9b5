/*
 * Keeps a record of whether the camera, microphone, phone, SMS and storage permissions are held,
 * asks for missing ones through AndPermission, and routes the answers back into the same flags and
 * listeners. A caller takes the shared instance and calls an init method, which either reports an
 * existing grant at once or sends a request with a rationale dialog. The caller then forwards the
 * activity's permission result to onRequestPermissionsResult or onBMRequestPermissionsResult. An
 * answer is recorded only when the request code given to the init method matches a case in the
 * result handler.
 */
package com.fenratia.galmevel.video.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;

import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.common.permission.AndPermission;
import com.fenratia.galmevel.common.permission.Rationale;
import com.fenratia.galmevel.common.permission.RationaleListener;
import com.fenratia.galmevel.video.contant.Configure;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fenratia.pub.PubLogUtil;
import org.fenratia.pub.PubToastUtil;

/*
 * 类似Xutils的使用方式，封装一层动态权限统一的便于管理
 */
public class RequestPermissionsUtil {
    /**
     * 日志标识
     */
    private static final String TAG = RequestPermissionsUtil.class.getName();
    /**
     * 日志工具类
     */
    private static final SRLog log = new SRLog(TAG);

    /**
     * Missing permissions collected by initConfPermissions. It is set to null after each batch is
     * sent and rebuilt on the next use, so each access here checks for null first.
     */
    private List<String> permissionList = new ArrayList<>();

    /**
     * Array copy of the last batch that initConfPermissions handed to AndPermission. Only
     * clearDate resets it.
     */
    private String[] permissions;
    //需要申请的权限


    private volatile static RequestPermissionsUtil instance;

    /**
     * Cached grant state, set both by the init methods' own checks and by the result handlers. A
     * flag shows only the last check or answer, so a permission revoked in system settings stays
     * true until it is checked again.
     */
    private boolean isCamera = false;//是否获取了相机权限
    private boolean isAudio = false;//是否获取了录音权限
    private boolean isPhone = false;//是否获取了电话权限
    private boolean isRead = false;//是否获取了读取外部存储器
    private boolean isWrite = false;//是否获取了写入外部存储器

    private boolean isSMS = false;//是否获取了发送短信权限

    /**
     * Double-checked lazy creation; the volatile field stops another thread from seeing a
     * half-built object. Because clearDate nulls the field, a later call builds a fresh instance,
     * while older references keep the old one.
     */
    public static RequestPermissionsUtil getInstance() {

        if (instance == null) {
            synchronized (RequestPermissionsUtil.class) {
                if (instance == null) {
                    instance = new RequestPermissionsUtil();
                }

            }

        }

        return instance;
    }

    /**
     * Check whether the user has authorized {@code permission}.
     */
    public static boolean selfPermissionGranted(Context context, String permission) {
        // Starts as true, so below API 23, where grants come with installation, the method reports
        // granted without checking.
        boolean result = true;
        // For Android < Android M, self permissions were granted during installation.
        if (Build.VERSION.SDK_INT >= 23) {

            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                // targetSdkVersion >= Android M, we can use Context#checkSelfPermission.
                result = context.checkSelfPermission(permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < Android M, we have to use PermissionChecker.
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    private RequestPermissionsUtil() {

    }

    /**
     * 读取外部存储器权限
     */
    public void initReadPermission(final Activity activity, int REQUEST_PERMISSION_READ, ReadPermissionsListener readPermissionsListener) {

        // Only the already-granted path calls readPermissionsListener, and the listener is not
        // stored. A later grant is reported through PermissionsListener.isOpenAlbum when the
        // answer comes back under request code 101.
        if (AndPermission.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            isRead = true;
            log.I("RequestPermissionsUtil..initReadPermission...已经获取了读权限");
            if (readPermissionsListener != null) {
                readPermissionsListener.onRead();
            }
        } else {
            isRead = false;
            log.I("RequestPermissionsUtil.....申请读权限");

            initAndPermissions(activity, REQUEST_PERMISSION_READ, Manifest.permission.READ_EXTERNAL_STORAGE);

        }

    }

    /**
     * 初始化相机权限
     */
    public void initCameraPermission(final Activity activity, int REQUEST_PERMISSION_CAMERA, final CameraPermissionsListener cameraPermissionsListener) {
        // Stored before the check, so an answer that arrives later under request code 104 can
        // reach this listener through the one-argument updateCameraPermission.
        this.cameraListener = cameraPermissionsListener;

        if (AndPermission.hasPermission(activity, Manifest.permission.CAMERA)) {
            isCamera = true;
            log.I("RequestPermissionsUtil..initCameraPermission...已经获取了相机权限");
            if (cameraPermissionsListener != null) {
                cameraPermissionsListener.onOpenOrCloseCamera(isCamera);
            }
        } else {
            isCamera = false;
            log.I("RequestPermissionsUtil.....申请相机权限");
            // If AndPermission reports the camera as always denied, no new request is sent and
            // PubToastUtil.onCameraPermission is called instead.
            if (AndPermission.hasAlwaysDeniedPermission(activity, Arrays.asList(Manifest.permission.CAMERA))) {
                log.I("RequestPermissionsUtil.....申请相机权限...拒绝过");
                PubToastUtil.onCameraPermission(activity);
            } else {
                initAndPermissions(activity, REQUEST_PERMISSION_CAMERA, Manifest.permission.CAMERA);
            }
        }
    }

    /**
     * 初始化录音权限
     */
    public void initAudioPermission(final Activity activity, int REQUEST_PERMISSION_AUDIO, final AudioPermissionsListener audioPermissionsListener) {

        if (AndPermission.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
            isAudio = true;
            log.I("RequestPermissionsUtil.....已经获取了录音权限");
            if (audioPermissionsListener != null) {
                audioPermissionsListener.onAudio();
            }
        } else {
            isAudio = false;
            log.I("RequestPermissionsUtil.....申请录音权限");
            // Follows the same split as the camera path. The answer to a sent request is handled
            // under code 103 or 102, and these call resetAudioDevice on a grant rather than this
            // listener.
            if (AndPermission.hasAlwaysDeniedPermission(activity, Arrays.asList(Manifest.permission.RECORD_AUDIO))) {
                log.I("RequestPermissionsUtil.....申请录音权限...拒绝过");
                PubToastUtil.onMicPermission(activity);
            } else {
                initAndPermissions(activity, REQUEST_PERMISSION_AUDIO, Manifest.permission.RECORD_AUDIO);
            }
        }
    }

    /**
     * Sends a single AndPermission request for all the given permissions under requestCode. If the
     * library asks for a rationale, its rationale dialog is shown on the same activity. The answer
     * arrives later in the activity's permission result.
     */
    private void initAndPermissions(final Activity activity, int requestCode, String... permission) {
        AndPermission.with(activity)
                .requestCode(requestCode)
                .permission(permission)
                .rationale(new RationaleListener() {
                    @Override
                    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
                        AndPermission.rationaleDialog(activity, rationale).show();
                    }
                })
                .send();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result carries no answer, and the single-permission cases read grantResults[0],
        // so they must not run on it.
        if (grantResults.length <= 0) {
            return;
        }
        // Codes 100, 101, 103 and 104 expect a request for one permission and read only the first
        // result. Code 102 expects the batch from initConfPermissions and walks each entry.
        switch (requestCode) {
            case 100://相机
                updateCameraPermission(grantResults[0], true);
                break;
            case 101://读
                updateReadPermission(grantResults[0], true);
                break;
            case 102: //会中

                // permissions[i] and grantResults[i] are paired by index. Blank and unknown names
                // are skipped. The read update passes false so that the album callback does not
                // fire during the batch.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    String permission = permissions[i];
                    if (TextUtils.isEmpty(permission)) {
                        continue;
                    }
                    if (permission.equals(Manifest.permission.CAMERA)) {
                        updateCameraPermission(grantResults[i], true);
                    } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                        updateAudioPermission(grantResults[i]);
                    } else if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                        updatePhonePermission(grantResults[i]);
                    } else if (permission.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        updateReadPermission(grantResults[i], false);
                    } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        updateWritePermission(grantResults[i]);
                    }
                }

                // Either flag may come from this batch or from the earlier check in
                // initConfPermissions.
                if (isRead && isWrite) {//需要读写权限才写到log里面
                    PubLogUtil.initWriteToFile(Configure.isLogFile, true, "/logs/ui");
                }
                break;
            case 103://录音
                updateAudioPermission(grantResults[0]);
                break;
            // Unlike case 100, this path reports to cameraListener through onOpenOrCloseCamera,
            // not to PermissionsListener.onOpenCamera.
            case 104://相机
                updateCameraPermission(grantResults[0]);

                break;


        }

    }

    /**
     * The PermissionsListener registered through addPermissions is told the result, granted or
     * not, only when inMeeting is true.
     */
    private void updateCameraPermission(int grantResult, boolean inMeeting) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            isCamera = true;
            log.E("RequestPermissionsUtil.....允许相机权限....");
        } else {
            isCamera = false;
            log.E("RequestPermissionsUtil.....拒绝相机权限....");

        }
        if (listener != null && inMeeting) {
            listener.onOpenCamera(isCamera);
        }
    }

    private CameraPermissionsListener cameraListener;

    /**
     * Used for request code 104. It always reports the outcome to the listener saved by
     * initCameraPermission and writes nothing to the log.
     */
    private void updateCameraPermission(int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            isCamera = true;

        } else {
            isCamera = false;

        }

        if (cameraListener != null) {
            cameraListener.onOpenOrCloseCamera(isCamera);
        }
    }

    /**
     * resetAudioDevice fires only on a grant. A denial clears the flag without any callback.
     */
    private void updateAudioPermission(int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            isAudio = true;
            log.E("RequestPermissionsUtil.....允许音频权限....");
        } else {
            isAudio = false;
            log.E("RequestPermissionsUtil.....拒绝音频权限....");
        }
        if (listener != null && isAudio) {
            listener.resetAudioDevice();

        }
    }

    /**
     * isConf is true for code 101 and false inside the 102 batch, so isOpenAlbum fires only for a
     * standalone read request, whatever the outcome.
     */
    private void updateReadPermission(int grantResult, boolean isConf) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            isRead = true;
            log.E("RequestPermissionsUtil...允许读取外部权限");
        } else {
            //拒绝去本地打开图库
            isRead = false;
            log.E("RequestPermissionsUtil...拒绝读取外部权限");
        }

        if (listener != null && isConf) {
            listener.isOpenAlbum(isRead);
        }
    }

    private void updatePhonePermission(int grantResult) {
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            isPhone = true;
            log.E("RequestPermissionsUtil.....允许电话权限....");
        } else {
            isPhone = false;
            log.E("RequestPermissionsUtil.....拒绝电话权限....");

        }
    }

    /**
     * Write has no callback. Only the logging check in case 102 and isWritePermission read this
     * flag.
     */
    private void updateWritePermission(int grantResult) {

        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            isWrite = true;
            log.E("RequestPermissionsUtil.....允许写权限....");
        } else {
            isWrite = false;
            log.E("RequestPermissionsUtil....拒绝写权限....");
        }
    }

    public boolean isCameraPermission() {
        return isCamera;
    }

    public boolean isAudioPermission() {
        return isAudio;
    }

    public boolean isPhonePermission() {
        return isPhone;
    }

    public boolean isReadPermission() {
        return isRead;
    }

    public boolean isWritePermission() {
        return isWrite;
    }

    public boolean isSMSPermission() {
        return isSMS;
    }


    /**
     * Clears the list and then drops it. addConfPermissions and initConfPermissions recreate it
     * when they need it.
     */
    private void clearPermissionList() {
        if (permissionList == null) {
            return;
        }
        permissionList.clear();
        permissionList = null;

    }

    /**
     * Nulls the shared instance so that the next getInstance builds a new object whose flags all
     * start false.
     */
    public void clearDate() {
        clearPermissionList();
        instance = null;
        permissions = null;
        isCamera = false;//是否获取了相机权限
        isAudio = false;//是否获取了录音权限
        isPhone = false;//是否获取了电话权限
        isRead = false;//是否获取了读取外部存储器
        listener = null;

    }

    private PermissionsListener listener;

    /**
     * Keeps one PermissionsListener for the camera, audio and read result paths. A new call
     * replaces the previous listener.
     */
    public void addPermissions(PermissionsListener listener) {
        this.listener = listener;

    }

    public interface PermissionsListener {
        void onOpenCamera(boolean b);

        void resetAudioDevice();

        void isOpenAlbum(boolean open);

    }

    public interface CameraPermissionsListener {
        void onOpenOrCloseCamera(boolean isCamera);
    }

    public interface AudioPermissionsListener {
        void onAudio();
    }

    /**
     * 必须基于给过读权限才会调用
     */
    public interface ReadPermissionsListener {
        void onRead();
    }

    public interface BMPermissionsListener {
        void onSendSMS();

        void onPhone();

    }

    /**
     * Acts only on SEND_SMS and CALL_PHONE; any other name falls through both switches with no
     * effect. A permission that is already held sets its flag and calls the listener at once.
     * Otherwise the flag is cleared and a request is sent, and its answer should go to
     * onBMRequestPermissionsResult.
     */
    public void initMeetingBeforePermission(Activity activity, String permission, int requestPermission, BMPermissionsListener bmPermissionsListener) {
        if (TextUtils.isEmpty(permission)) {
            return;
        }
        if (AndPermission.hasPermission(activity, permission)) {

            switch (permission) {
                case Manifest.permission.SEND_SMS:
                    isSMS = true;
                    if (bmPermissionsListener != null) {
                        bmPermissionsListener.onSendSMS();
                    }
                    break;
                case Manifest.permission.CALL_PHONE://需要呼叫人员是否有这权限
                    isPhone = true;
                    if (bmPermissionsListener != null) {
                        bmPermissionsListener.onPhone();
                    }
                    break;

            }

        } else {

            switch (permission) {
                case Manifest.permission.SEND_SMS://申请发送短信
                    isSMS = false;
                    initAndPermissions(activity, requestPermission, permission);
                    break;
                case Manifest.permission.CALL_PHONE://申请电话
                    isPhone = false;
                    initAndPermissions(activity, requestPermission, permission);
                    break;

            }

        }

    }

    public void onBMRequestPermissionsResult(
            String[] permissions, int[] grantResults, BMPermissionsListener bmPermissionsListener) {
        // Results are matched by permission name. The listener is called only on a grant, and a
        // denial just clears the flag.
        if (grantResults.length <= 0 || permissions.length <= 0) {
            return;
        }

        for (int i = 0, len = permissions.length; i < len; i++) {

            String permission = permissions[i];
            if (TextUtils.isEmpty(permission)) {
                continue;
            }
            if (permission.equals(Manifest.permission.SEND_SMS)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isSMS = true;
                    if (bmPermissionsListener != null) {
                        bmPermissionsListener.onSendSMS();
                    }
                } else {
                    isSMS = false;

                }

            } else if (permission.equals(Manifest.permission.CALL_PHONE)) {

                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    isPhone = true;
                    if (bmPermissionsListener != null) {
                        bmPermissionsListener.onPhone();
                    }
                } else {
                    isPhone = false;

                }

            }
        }

    }

    /**
     * Checks all five meeting permissions, sets the flag for each one already held and queues each
     * missing one, then asks for the whole set in one request. For example, with camera and audio
     * held, the request carries READ_PHONE_STATE, READ_EXTERNAL_STORAGE and
     * WRITE_EXTERNAL_STORAGE. Passing 102 sends the answer to the per-permission loop.
     */
    public void initConfPermissions(Activity activity, int requestPermission) {
        try {
            // A previous batch leaves the list null, so it is rebuilt here. Otherwise leftover
            // entries are cleared so that only this call's permissions are sent.
            if (permissionList == null) {
                permissionList = new ArrayList<>();
            } else {
                permissionList.clear();
            }
            if (AndPermission.hasPermission(activity, Manifest.permission.CAMERA)) {
                isCamera = true;
                log.I("RequestPermissionsUtil.....已经获取了相机权限");
            } else {
                isCamera = false;
                addConfPermissions(Manifest.permission.CAMERA);
            }

            if (AndPermission.hasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
                isAudio = true;
                log.I("RequestPermissionsUtil.....已经获取了录音权限");
            } else {
                isAudio = false;
                addConfPermissions(Manifest.permission.RECORD_AUDIO);
            }


            if (AndPermission.hasPermission(activity, Manifest.permission.READ_PHONE_STATE)) {
                isPhone = true;
                log.I("RequestPermissionsUtil.....已经获取了电话权限");
            } else {
                isPhone = false;
                addConfPermissions(Manifest.permission.READ_PHONE_STATE);
            }

            if (AndPermission.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                isRead = true;
                log.I("RequestPermissionsUtil.....已经获取了读权限");
            } else {
                isRead = false;
                addConfPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

            if (AndPermission.hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                isWrite = true;
                log.I("RequestPermissionsUtil.....已经获取了写权限");
            } else {
                isWrite = false;
                addConfPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }


            // Nothing is requested when every permission is already held. The list is dropped
            // after sending because the names now sit in the permissions array.
            if (permissionList != null && permissionList.size() > 0) {
                permissions = permissionList.toArray(new String[permissionList.size()]);
                log.E("RequestPermissionsUtil.....申请权限...."+"permissions:"+permissions.length);
                initAndPermissions(activity, requestPermission, permissions);

                clearPermissionList();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    private void addConfPermissions(String permission) {
        try {
            if (permissionList == null) {
                permissionList = new ArrayList<>();
            }

            permissionList.add(permission);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

}
