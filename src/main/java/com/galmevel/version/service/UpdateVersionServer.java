/*
 * A background service that downloads an update package and hands it to the installer.
 * onStartCommand copies the intent extras into fields, posts an initial progress message, and
 * starts a thread that enqueues an OkHttp call. The response is streamed to a file on OkHttp's
 * callback thread. Apart from showing the notification, that callback reports only through
 * numbered messages to MyHandler, which runs on the looper that started the command and forwards
 * to the notification helper and DownloadEvent. Message 3 reports progress, 2 completion and
 * install, 4 a transfer failure and 5 a non-200 status.
 */
package com.galmevel.version.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.galmevel.version.event.DownloadEvent;
import com.galmevel.version.util.InstallUtil;
import com.galmevel.version.util.NotificationManagerUtil;
import com.galmevel.version.util.UpdateUtil;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;
import com.fenratia.galmevel.common.http.okhttp.OkHttpUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateVersionServer extends Service {
    private static final SRLog log = new SRLog(UpdateVersionServer.class.getName());

    /**
     * Recreated on every command and bound to the looper of the thread running onStartCommand, so
     * download results are handled on that thread.
     */
    private MyHandler myHandler;
    /**
     * Written by the download loop and read by the handler for message 3.
     */
    private int download_precent = 0;
    /**
     * When true at the end of the transfer, the file is deleted instead of installed.
     */
    private boolean cancelUpdate = false;
    private String authorities = "";
    private boolean isShowNotification = false;
    private String appName = "";
    private int appIcon = 0;

    @Override
    public void onCreate() {
        log.E("UpdateVersionServer..onCreate()");
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        doCommand(intent);
        // The default return value lets the system restart the service. A restart can deliver a
        // null intent, which doCommand ignores.
        return super.onStartCommand(intent, flags, startId);
    }

    private void doCommand(Intent intent) {
        if (intent == null) return;
        final String url = intent.getStringExtra("version_url");
        // These fields are overwritten before the URL check, so a command with an empty URL still
        // replaces the notification settings of any download already running.
        authorities = intent.getStringExtra("authorities");
        isShowNotification = intent.getBooleanExtra("is_show_notification", false);
        appName = intent.getStringExtra("appName");
        appIcon = intent.getIntExtra("appIcon", 0);
        if (CommonUtils.isEmpty(url)) return;
        log.E("UpdateVersionServer----doCommand()...url:" + url + "    authorities:" + authorities + "    isShowNotification:" + isShowNotification + "   appName:" + appName + "   appIcon:" + appIcon);
        updateDownloading();
        // The thread only enqueues the asynchronous call and then sleeps three seconds. The
        // transfer itself runs on OkHttp's dispatcher, not on this thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    getFileFromOkhttp(url);
                    sleep(3 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    private void updateDownloading() {
        // Looper.myLooper() is the calling thread's looper. onStartCommand runs on the main
        // thread, so messages are handled there. Posting progress 0 lets listeners see the
        // download start.
        myHandler = new MyHandler(Looper.myLooper(), this);
        Message msg = myHandler.obtainMessage(3, 0);
        myHandler.sendMessage(msg);
    }

    class MyHandler extends Handler {
        private Context mContext;

        public MyHandler(Looper looper, Context context) {
            super(looper);
            this.mContext = context;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (isShowNotification)
                        NotificationManagerUtil.getInstance(getApplicationContext()).cancelNotification();
                    log.E("download_zero_step .....下载异常时，重新下载更新框");
                    DownloadEvent.getInstance().onUpdateVersionEX();
                    break;
                // Completion path: the percentage resets for the next download, the install is
                // launched before stopSelf, and exitApp runs last.
                case 2:
                    if (isShowNotification)
                        NotificationManagerUtil.getInstance(getApplicationContext()).cancelNotification();
                    DownloadEvent.getInstance().onCompleteUpdate();
                    download_precent = 0;
                    install((File) msg.obj, authorities);
                    stopSelf();
                    DownloadEvent.getInstance().exitApp(mContext);
                    break;
                // Shows the field, not msg.obj, so each message displays the percentage current
                // when it is handled.
                case 3:
                    if (isShowNotification)
                        NotificationManagerUtil.getInstance(getApplicationContext()).updateNotification(download_precent);
                    DownloadEvent.getInstance().updateNotification(download_precent);
                    break;
                // Shared failure path for network errors, a missing save path and I/O exceptions.
                // Listeners get both the retry event and the HTTP error event.
                case 4:
                    log.E("异常....isShowNotification:" + isShowNotification);
                    if (isShowNotification)
                        NotificationManagerUtil.getInstance(getApplicationContext()).cancelNotification();
                    DownloadEvent.getInstance().onUpdateVersionEX();
                    DownloadEvent.getInstance().onHttpError();
                    break;
                // Non-200 status path; msg.obj carries the HTTP code as an Integer.
                case 5:
                    if (isShowNotification)
                        NotificationManagerUtil.getInstance(getApplicationContext()).cancelNotification();
                    log.E("getFileFromOkhttp..onResponse....55555.");
                    DownloadEvent.getInstance().versionServerError((Integer) msg.obj);
                    break;
            }
        }
    }

    public void getFileFromOkhttp(final String path) {
        try {
            Request request = new Request.Builder().url(path).build();
            // enqueue returns at once. Exactly one of onFailure or onResponse later runs on an
            // OkHttp worker thread.
            OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    log.E("getFileFromOkhttp....onFailure...e:" + e);
                    Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
                    myHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    InputStream is = null;
                    byte[] buf = new byte[1024];
                    int len = 0;
                    FileOutputStream fileOutputStream = null;
                    int downloadSize = 0;
                    BufferedInputStream bis = null;
                    try {
                        int code = response.code();
                        log.E("getFileFromOkhttp..onResponse..code:" + code);
                        // Any status but 200 is reported with message 5 and no file is created;
                        // response.close() still runs from finally.
                        if (code != HttpURLConnection.HTTP_OK) {
                            Message message = myHandler.obtainMessage(5, code);
                            myHandler.sendMessage(message);
                            return;
                        }
                        if (isShowNotification)
                            NotificationManagerUtil.getInstance(getApplicationContext()).showNotification(appName, appIcon);
                        is = response.body().byteStream();
                        long total = response.body().contentLength();
                        String url = path;
                        String[] strings = url.split("/");
                        String name = "";
                        if (strings.length > 1) {
                            name = strings[strings.length - 1];
                        }
                        // A null path from saveFile is handled like a transfer failure.
                        String localPath = UpdateUtil.saveFile(UpdateVersionServer.this, "/org.fenratia.version/image/", null, name);
                        if (localPath == null) {
                            Message message = myHandler.obtainMessage(4, "下载更新文件失败");
                            myHandler.sendMessage(message);
                            return;
                        }
                        File file = new File(localPath);
                        fileOutputStream = new FileOutputStream(file);
                        bis = new BufferedInputStream(is);
                        download_precent = 0;
                        while ((len = bis.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, len);
                            downloadSize += len;
                            // Percent of contentLength. With a total of 2,000,000 and 100,000
                            // bytes read, progress is 5, which is 5 above 0 and gets posted; after
                            // that a message follows only every 5 points. An unknown length of -1
                            // makes progress negative, so no progress message is posted.
                            int progress = (int) (((double) downloadSize / (double) total) * 100);
                            if (progress - download_precent >= 5) {
                                download_precent = progress;
                                //通知更新进度
                                Message msg = myHandler.obtainMessage(3, progress);
                                myHandler.sendMessage(msg);
                            }
                        }
                        // Closed before the install decision so the file is complete on disk when
                        // message 2 reaches the installer.
                        fileOutputStream.close();
                        bis.close();
                        is.close();
                        if (!cancelUpdate) {
                            //安装应用
                            Message msg = myHandler.obtainMessage(2, file);
                            myHandler.sendMessage(msg);
                        } else {
                            file.delete();
                        }
                    } catch (IOException e) {
                        Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
                        myHandler.sendMessage(msg);
                        e.printStackTrace();
                    } catch (Exception e) {
                        Message msg = myHandler.obtainMessage(4, "下载更新文件失败");
                        myHandler.sendMessage(msg);
                        e.printStackTrace();
                    } finally {
                        // Closes the output stream again for early returns and exceptions; a
                        // second close of a FileOutputStream has no effect.
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void install(File file, String authorities) {
        // A null file skips the install, but the handler still stops the service and calls
        // exitApp.
        if (file == null) return;
        InstallUtil.install(this, file, authorities);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
