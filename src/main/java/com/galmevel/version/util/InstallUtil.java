/*
 * Installs and uninstalls an APK update on Android in one of three ways chosen at run time:
 * through the stock package installer when su is unavailable, through a root shell running pm
 * install, or, when VersionConfigProperties flags a system install, by extracting the APK, copying
 * it and its native libraries into a fixed folder under /system and rebooting. On the background
 * paths, progress and outcome go to the DownloadEvent singleton rather than to return values. The
 * shared static installPrecent carries the percentage from step to step. install is the entry
 * point: it starts the debug file log and resets the percentage before any branch. Root work
 * writes shell commands to the stdin of an su process and judges its exit code with returnResult.
 */
package com.galmevel.version.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.galmevel.version.event.DownloadEvent;
import com.fenratia.galmevel.base.util.BaseUtil;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.LogToFile;
import com.fenratia.galmevel.base.util.log.SRLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class InstallUtil {
    private static final SRLog log=new SRLog(InstallUtil.class.getName());
    private static final String TAG=InstallUtil.class.getName();
    /**
     * Gates both initWriteToFile and writeToFile; while false, every writeToFile call is a no-op,
     * so the file log is off by default.
     */
    static boolean isTestLogToFile=false; //版本升级log写文件开关
    /**
     * Returned by install on the system-install branch before the worker thread has done any
     * extraction or copying.
     */
    static boolean isInstall = false;
    /**
     * Shared progress percentage, written both from the calling thread and from the worker threads
     * started by install; each path reports its current value through DownloadEvent.onInstalling.
     */
    static int  installPrecent=0;  //安装进度百分比
    /**
     * Consulted only when su works and the system-install flag is off: true hands the file to the
     * installer UI, false runs pm install in a root shell.
     */
    static boolean useSysInstall=true; //true为普通系统安装；false为静默安装。

    /**
     * Returns at once on the root paths, with the real result arriving later through
     * DownloadEvent; true from the non-root path only means the installer activity was started.
     * hasRootPerssion is called three times here, and each call spawns a new su process.
     */
    public static boolean install(Context context , File file, String authorities){
        initWriteToFile();
        writeToFile(TAG,"install():file.getAbsolutePath():"+file.getAbsolutePath()+" authorities:"+authorities+" hasRootPerssion: "+hasRootPerssion()+" isUpdateSysVersion:"
                +VersionConfigProperties.IsSysInstall());
        log.E("install():-----  isUpdateSysVersion:"+VersionConfigProperties.IsSysInstall()+" hasRootPerssion: "+hasRootPerssion());
        log.E("install():-----"+file.getAbsolutePath());
        // Reset first so every branch counts progress from zero.
        installPrecent=0;
        if (hasRootPerssion()){
            final String  apkName=file.getName();
            final   String  filePath=file.getAbsolutePath();
            writeToFile(TAG,"install(): apkName:"+apkName+" filePath:"+filePath);
            log.E("install():----apkName-"+apkName);
            log.E("install():----filePath-"+filePath);
            if (VersionConfigProperties.IsSysInstall()){
                // The extraction target comes from UpdateUtil; the APK is unzipped into its apk
                // subfolder.
                final   String  fileFolderPath= UpdateUtil.saveFile(context,"/org.fenratia.version/image/");
                log.E("install():----apkName-"+apkName);
                log.E("install():----fileFolderPath-"+fileFolderPath);
                writeToFile(TAG,"install(): 系统安装版本使用静默安装");
                writeToFile(TAG,"install(): 系统安装版本使用静默安装：准备解压apk");
                // Extraction and the root copy block, so they run on a new thread rather than the
                // caller's.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        String  unZipPath=fileFolderPath+ "/apk/";
                        writeToFile(TAG,"install(): 系统安装版本使用静默安装：准备解压apk："+"解压apk到文件路径："+unZipPath);
                        final   ZipExtractorTask  zipExtractorTask=new ZipExtractorTask(filePath,unZipPath,context,true);
                        // Reports 0 before extraction so the UI starts from an empty bar.
                        DownloadEvent.getInstance().onUnZiping(0);
                        zipExtractorTask.unZip(new ZipExtractorTask.onZipListener() {
                            @Override
                            public void setOnUnZiping(int precent) {
                                log.E("install():----解压中-percent："+precent);
                                writeToFile(TAG,"install(): 系统安装版本使用静默安装：解压中-percent："+precent);
                                DownloadEvent.getInstance().onUnZiping(precent);
                            }
                            @Override
                            public void setOnUnZipComplete() {
                                log.E("install():----解压完成，开始安装-");
                                writeToFile(TAG,"install(): 系统安装版本使用静默安装：解压完成，通知UI解压完成，准备安装");
                                // The trailing slash matters: copyLib2SystemLib appends each file
                                // name directly to this path, giving for example
                                // .../apk/lib/armeabi-v7a/libx.so.
                                final   String libPath=unZipPath+"lib/armeabi-v7a/";
                                DownloadEvent.getInstance().onUnZipComplete();
                                DownloadEvent.getInstance().onInstalling(installPrecent);
                                writeToFile(TAG,"install(): 系统安装版本使用静默安装：解压完成，开始安装");
                                // The APK's file name becomes the destination name inside the
                                // system app folder; copy2SystemApp reboots the device when its
                                // root shell exits with 0.
                                copy2SystemApp(filePath,apkName,libPath);
                            }
                            @Override
                            public void setOnUnZipError(Exception e) {
                                writeToFile(TAG,"install(): 系统安装版本使用静默安装：解压失败：失败信息："+e.getMessage());
                                // Extraction failure ends the flow here; no copy or reboot
                                // follows.
                                DownloadEvent.getInstance().OnUnZipError(e);
                            }
                        });
                 }
                }).start();
                // Returns before extraction runs on the worker thread, so callers must watch
                // DownloadEvent for the outcome.
                return isInstall;
            }else {
                if (useSysInstall){
                    writeToFile(TAG,"install(): apk非系统安装版本使用系统默认安装:");
                    // Installer UI path; completion is not reported through DownloadEvent here.
                    commonSysInstall(context,file,authorities);
                }else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            writeToFile(TAG,"install(): apk非系统安装版本使用静默安装:");
                            installPrecent=0;
                            DownloadEvent.getInstance().onInstalling(installPrecent);
                            // Simulated progress: 18 steps of 5 with 100 ms sleeps take about 1.8
                            // s and move the value from 0 to 90.
                            for (int i=0;i<6*3;i++){
                                installPrecent+=5;
                                DownloadEvent.getInstance().onInstalling(installPrecent);
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The loop above leaves the value at 90, so this branch runs pm
                            // install, which sets 100 and reports the real outcome.
                            if (installPrecent>=90){
                                writeToFile(TAG,"install(): apk非系统安装版本使用静默安装:start安装");
                                clientInstall(filePath);
                            }else if (installPrecent<=80){
                                installPrecent+=10;
                            }
                            DownloadEvent.getInstance().onInstalling(installPrecent);
                        }
                    }).start();
                }
                // Both non-system branches return false at once, because the outcome is not known
                // yet.
                return false;
            }
        }else {
            log.E("install():----安装.........");
            // Without root, fall back to the package installer activity, which asks the user to
            // confirm.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (Build.VERSION.SDK_INT >= 24) {
                Uri uri = FileProvider.getUriForFile(context, authorities, file);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                context.startActivity(intent);
            } else {
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                // NEW_TASK is needed because context need not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // True only means the installer was launched, not that the update was installed.
            return true;
        }
    }

    /**
     * Builds the same intent as the non-root branch of install; used when su is available but
     * useSysInstall asks for the normal installer.
     */
    public static void commonSysInstall(Context context , File file, String authorities) {
        log.E("commonSysInstall():----安装.........");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= 24) {
            Uri uri = FileProvider.getUriForFile(context, authorities, file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            intent.setDataAndType(Uri.fromFile(file),
                    "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * With root, the uninstall runs silently and the result reflects pm's exit code; without it,
     * the system uninstall prompt opens and true only means it was shown.
     */
    public static boolean uninstall(String packageName , Context context){
        if (hasRootPerssion()){
            return clientUninstall(packageName);
        }else {
            Uri uri = Uri.parse("package:"+packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

            return true;
        }
    }

    /**
     * Probes for root by starting su and closing its stdin at once without writing anything, so
     * the shell exits; an exit code of 0 means su was granted. Any exception, such as su not
     * existing, yields false. waitFor blocks the calling thread until su exits.
     */
    public static boolean hasRootPerssion(){
        PrintWriter PrintWriter = null;
        Process process = null;
        try {
            process = Runtime.getRuntime().exec("su");
            PrintWriter = new PrintWriter(process.getOutputStream());
            PrintWriter.flush();
            PrintWriter.close();
            int value = process.waitFor();
            return  returnResult(value);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(process!=null){
                process.destroy();
            }
        }
        return false;
    }


    /**
     * Runs pm install -r, which replaces an existing install, in a root shell and, on success,
     * launches a fixed activity of a hard-coded package.
     */
    public static boolean clientInstall(String apkPath){
        PrintWriter PrintWriter = null;
        Process process = null;
        log.E("install---clientInstall():--clientInstall--apkPath-"+apkPath);
        String pachage="org.fenratia.huijian"+".tv";
        String activity=pachage+".activity.LogoActivity";
        log.E("install---clientInstall():-install---apkPath-"+apkPath);
        try {
            process = Runtime.getRuntime().exec("su");
            PrintWriter = new PrintWriter(process.getOutputStream());
            PrintWriter.println("pm install -r "+ shellQuote(apkPath));
            PrintWriter.flush();
            PrintWriter.close();
            // Progress jumps to 100 as soon as the command is written, before pm has finished.
            installPrecent=100;
            DownloadEvent.getInstance().onInstalling(installPrecent);
            log.E("install---clientInstall():-install-11---");
          int result=process.waitFor();
            // stderr is read only after waitFor returns.
            BufferedReader bufferedReader =new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line="";
            String msg="";
            while ((line=bufferedReader.readLine()) != null){
                msg+=line;
            }
            log.E("install---clientInstall():install msg is "+msg);
            // Success is judged by the absence of the word Failure in stderr, not by the exit
            // code, which is only logged; an empty stderr counts as success.
            boolean  isOK = msg.contains("Failure")?false:true;
            log.E("install---clientInstall():-install-22--result-"+result);
            log.E("install---clientInstall():-install---result-"+isOK);
            DownloadEvent.getInstance().onInstallComplete(isOK);
                // The new build is started only after a successful install.
                if (isOK)   startApp("org.fenratia.huijian.tv",activity);

            return isOK;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(process!=null){
                process.destroy();
            }
        }
        return false;
    }


    /**
     * Variant whose success is the su shell's exit code; it opens up the APK's file mode and sets
     * LD_LIBRARY_PATH for the pm process before installing.
     */
    public static boolean clientInstall(String apkPath,String libPath){
        PrintWriter PrintWriter = null;
        Process process = null;
        log.E("install---clientInstall():--copyLib2SystemLib--apkPath-"+apkPath);
        log.E("install---clientInstall():-install---apkPath-"+apkPath);
        try {
            process = Runtime.getRuntime().exec("su");
            PrintWriter = new PrintWriter(process.getOutputStream());
            PrintWriter.println("chmod 777 "+ shellQuote(apkPath));
            PrintWriter.println("export LD_LIBRARY_PATH=/vendor/lib:/system/lib");
            PrintWriter.println("pm install -r "+ shellQuote(apkPath));
            PrintWriter.flush();
            // The exit command ends the shell's input; closing the writer afterwards also closes
            // its stdin.
            PrintWriter.write("exit");
            PrintWriter.flush();
            PrintWriter.close();
            installPrecent=100;
            DownloadEvent.getInstance().onInstalling(installPrecent);
            log.E("install---clientInstall():-install-11---");
            int result=process.waitFor();
            log.E("install---clientInstall():-install-22--result-"+result);
            boolean  isOK=returnResult(result);
            log.E("install---clientInstall():-install---result-"+isOK);
            DownloadEvent.getInstance().onInstallComplete(isOK);
            return isOK;
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(process!=null){
                process.destroy();
            }

        }
        return false;
    }

    /**
     * The result comes only from the shell's exit code, and any exception gives false.
     */
    public static boolean clientUninstall(String packageName){
        Process process = null;
        PrintWriter PrintWriter = null;
        try {
            process = Runtime.getRuntime().exec("su");
            PrintWriter = new PrintWriter(process.getOutputStream());
            PrintWriter.println("pm uninstall "+ shellQuote(packageName));
            PrintWriter.flush();
            PrintWriter.close();
            int value = process.waitFor();

        return  returnResult(value);
        } catch (Exception e) {
            e.printStackTrace();
        }finally{
            if(process!=null){
                process.destroy();
            }
        }
        return false;
    }

    /**
     * Wraps value in single quotes for the shell; each embedded quote becomes '\'' (close, escaped
     * quote, reopen), so a'b becomes 'a'\''b' and spaces or $ stay literal.
     */
    private static String shellQuote(String value){
        return "'" + value.replace("'", "'\\''") + "'";
    }

    /**
     * Maps a process exit code to success: only 0 is true, while 1 and any other code are false.
     */
    private static boolean returnResult(int value){
        // 代表成功
        if (value == 0) {
            return true;
        } else if (value == 1) { // 失败
            return false;
        } else { // 未知情况
            return false;
        }
    }

    /**
     * Runs am start -n package/activity directly, without su. Runtime.exec(String) splits the
     * command on whitespace, so the trailing newline is dropped and names containing spaces would
     * be split.
     */
    public static boolean startApp(String pachage,String activity) {
       String cmdStart="am start -n "+pachage + "/"+ activity + " \n";
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(cmdStart);
          return  returnResult( process.waitFor());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(process!=null){
                process.destroy();
            }
        }
        return false;
    }


    /**
     * Writes one cat command per file in fromPath into the caller's root shell; nothing runs or is
     * checked here, so true only means the commands were queued. An empty path, a missing or
     * non-directory folder, or any exception reports onInstallComplete(false) and returns false.
     */
    public  static boolean copyLib2SystemLib(PrintWriter printWriter , String fromPath){
         writeToFile(TAG,"copyLib2SystemLib(): 系统安装版本使用静默安装：lib：fromPath："+(CommonUtils.isEmpty(fromPath)?" ":fromPath));
        try {
            if (CommonUtils.isEmpty(fromPath)){
                log.E("install():----copyLib2SystemLib1--3333--false");
                DownloadEvent.getInstance().onInstallComplete(false);
                return  false;
            }
            // Adds 10 only when the value is at most 30; for example, 0 becomes 10.
            if (installPrecent<=50&&installPrecent<=30) installPrecent+=10;
            File fromFile=new File(fromPath);
            if (fromFile.exists()&&fromFile.isDirectory()){
                File[] fileArray=fromFile.listFiles();
                writeToFile(TAG,"copyLib2SystemLib(): 系统安装版本使用静默安装：lib：循环copy so：");
                // Each library adds 2 before and 2 after its command, so three libraries move 10
                // to 22.
                for (int i=0;i<fileArray.length;i++){
                    installPrecent+=2;
                    DownloadEvent.getInstance().onInstalling(installPrecent);
                    String libName=fileArray[i].getName();
                    String libFromPath=fromPath+libName;
                    log.E("install():----copyLib2SystemLib1-"+libFromPath);
                    // Libraries go to the fixed lib/arm folder of the system app directory; cat
                    // with redirection overwrites any existing file of the same name.
                    String libToPath="/system/app/HuijianSystemHome/lib/arm/"+libName;
                    String CMD_install_1 = "cat "+shellQuote(libFromPath)+" > "+ shellQuote(libToPath);
                    log.E("copy2SystemApp::" + CMD_install_1);
                    writeToFile(TAG,"copyLib2SystemLib(): 系统安装版本使用静默安装：lib：循环copy so，cmd："+CMD_install_1);
                    printWriter.println(CMD_install_1);
                    String CMD_install_6 = "chmod 777 "+libToPath +" -R";
                    log.E("copy2SystemApp"+CMD_install_6);
                    installPrecent+=2;
                    DownloadEvent.getInstance().onInstalling(installPrecent);
                }
            }else {
                log.E("install():----copyLib2SystemLib1--11--false");
                DownloadEvent.getInstance().onInstallComplete(false);
                return  false;
            }
            return  true;
        }catch (Exception exception){
            writeToFile(TAG,"copyLib2SystemLib(): 系统安装版本使用静默安装：lib：循环copy so，异常信息："+exception.getMessage());
            exception.printStackTrace();
        }
        log.E("install():----copyLib2SystemLib1--2222222--false");
        DownloadEvent.getInstance().onInstallComplete(false);
        return  false;
    }

    /**
     * Does the system-install copy in a single su shell: it remounts /system read-write, opens up
     * the app folder's permissions, queues the library copies, copies the APK under the name
     * toPath, sets its mode, remounts read-only, then closes stdin and waits. When the shell exits
     * with 0, finally reboots the device through su -c.
     */
    public static boolean copy2SystemApp(String fromPath,String toPath,String libFromPath){
        Process process = null;
        PrintWriter PrintWriter = null;
        boolean installed = false;
        writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：,apkPath:"+fromPath+" libPath:"+libFromPath);
        try {
            // 切换到root帐号
            process = Runtime.getRuntime().exec("su");
            PrintWriter = new PrintWriter(process.getOutputStream());
            String  mount="mount -o remount,rw -t yaffs2 /dev/block/mtdblock3 /system";
            log.E("copy2SystemApp::" + mount);
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：开始安装：获取权限："+mount);
            PrintWriter.println(mount);

            String  chmod_755="chmod -R 777 /system/app/HuijianSystemHome/";
            log.E("copy2SystemApp"+chmod_755);
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：开始安装：获取权限："+chmod_755);
            PrintWriter.println(chmod_755);
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：准备进行lib安装");
            // If the library folder is unusable, return before the APK commands are queued;
            // finally still destroys the shell and, with installed false, skips the reboot.
            if (!copyLib2SystemLib(PrintWriter,libFromPath)) {
                return false;
            }
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：lib完毕");
            // Adds 10 while the value is at most 80; for example, 22 becomes 32 before the APK
            // copy.
            if (installPrecent<100&&installPrecent<=80) installPrecent+=10;
            DownloadEvent.getInstance().onInstalling(installPrecent);
            log.E("install---copy2SystemApp():-install---apkPath-"+fromPath);
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：apk 安装");
            String CMD_install_2 = "cat "+shellQuote(fromPath)+" > " + shellQuote("/system/app/HuijianSystemHome/" + toPath);
            log.E("copy2SystemApp::" + CMD_install_2);
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：apk 安装：cmd:"+CMD_install_2);
            PrintWriter.println(CMD_install_2);
            String CMD_install_6 = "chmod 777 " + shellQuote("/system/app/HuijianSystemHome/" + toPath) +" -R";
            log.E("copy2SystemApp"+CMD_install_6);
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：apk 安装：cmd:"+CMD_install_6);
            PrintWriter.println(CMD_install_6);
            String  mount2="mount -o remount,ro -t yaffs2 /dev/block/mtdblock3 /system";
            log.E("copy2SystemApp::" + mount2 );
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：apk 安装：cmd:"+mount2);
            PrintWriter.println(mount2);
            // Success is reported to the UI here, before the shell has run the buffered commands;
            // the exit code below only decides the return value and the reboot.
            installPrecent=100;
            DownloadEvent.getInstance().onInstalling(installPrecent);
            log.E("install---clientInstall():-install-11---");
            DownloadEvent.getInstance().onInstallComplete(true);
            log.E("install---clientInstall():-install-11---exit");
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：退出：1111");
            // Commands may sit in the PrintWriter buffer until this flush; closing stdin lets the
            // shell reach end of input and exit, which waitFor needs.
            PrintWriter.flush();
            PrintWriter.close();
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：退出：2222");
            int result=process.waitFor();
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：process.waitFor："+result);
            installed = returnResult(result);
            return  installed;
        } catch (Exception e) {
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：异常信息："+e.getMessage());
            e.printStackTrace();
        }finally {
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：process 销毁：1");
            if(process!=null){
                writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：process 销毁：2");
                process.destroy();
            }
            writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：process 销毁：3");
            // Reboots only after a zero exit code, once the shell process has been destroyed.
            if (installed) try {
                log.E("install---clientInstall():-install-11---reboot");
                writeToFile(TAG,"copy2SystemApp(): 系统安装版本使用静默安装：重启：reboot");
                Runtime.getRuntime().exec("su -c \"/system/bin/reboot\"");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }



    /**
     * 判断是否开启未知来源权限
     * @return true 已开启，false 未开启
     */
    public static boolean checkInstallPermission(final Context context){
        // Starts true, so below API 26, where the per-app unknown-sources permission does not
        // exist, installs are allowed.
        boolean  haveInstallPermission = true;
        //先获取是否有安装未知来源应用的权限
        //先判断手机系统的版本  android8.0(SDK26) 以上
        if (Build.VERSION.SDK_INT >= 26){
            // canRequestPackageInstalls also requires REQUEST_INSTALL_PACKAGES to be declared in
            // the manifest.
            haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission){//没有开启
                // context must be an Activity for the dialog. The dialog is shown and false is
                // returned without waiting for the user's choice.
                AlertDialog.Builder builder = new AlertDialog.Builder((Activity) context);
                builder.setTitle("安装应用需要打开未知来源权限，请去设置中开启权限");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (android.os.Build.VERSION.SDK_INT >= 26) {
                            startInstallPermissionSettingActivity(context);
                        }
                    }
                });
                // Cancel only dismisses the dialog.
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        }
        // False means the dialog was shown; the caller learns of a later grant only through the
        // settings screen's result.
        return haveInstallPermission;
    }

    /**
     * 开启安装未知应用权限界面
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void startInstallPermissionSettingActivity(Context context) {
        if (null == context) return;
        try {
            Uri packageURI = Uri.parse("package:" + context.getPackageName());
            // Opens the unknown-sources screen for this package; the result returns to the
            // Activity's onActivityResult under getRequestCode, and any failure, including a
            // non-Activity context, is only printed.
            Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
            ((Activity) context).startActivityForResult(intent,getRequestCode());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed request code shared by startInstallPermissionSettingActivity and any onActivityResult
     * that checks for it.
     */
    public static int getRequestCode(){
           int   REQUEST_CODE=10086;
        return  REQUEST_CODE;
    }

    /**
     * Instance method, unlike the rest; reboots through su -c and only prints any exception.
     */
    public void restart(){
        try {
                     Runtime.getRuntime().exec("su -c \"/system/bin/reboot\"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Must run before writeToFile so LogToFile has its folder under the SD path; install calls it
     * first. Does nothing while isTestLogToFile is false.
     */
    public static void initWriteToFile(){
        Log.e("","获取读写权限成功....初始化写log文件");
        if (isTestLogToFile)
            try {
                LogToFile.init(BaseUtil.getSDPath()+"/atv/update");
            }catch (NullPointerException nullPointerException){
                nullPointerException.printStackTrace();
            }catch (Exception exception){
                exception.printStackTrace();
            }
    }

    /**
     * Mirrors msg to logcat and the update log file only when the flag is on; failures are printed
     * and never reach the caller.
     */
    public static void writeToFile(String tag,String msg){
        try {
            if (isTestLogToFile) {
                log.E("写文件log："+msg);
                LogToFile.d(tag,msg);
            }
        }catch (NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

}
