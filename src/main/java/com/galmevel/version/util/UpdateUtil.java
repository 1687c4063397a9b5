/*
 * Prepares local storage and download addresses for the version-update flow. The two saveFile
 * methods check that external storage is present and has at least 1 MiB free, create the target
 * folder under the storage root, and return its absolute path; the second also writes a bitmap
 * into it as a JPEG. Each returns null on any failure and shows a toast for a missing card or low
 * space. downUrl returns the download address from a VersionInfo, rebuilding it from the saved
 * domain and a relative path when both are present.
 */
package com.galmevel.version.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.Toast;

import com.galmevel.version.R;
import com.galmevel.version.entry.VersionInfo;
import com.fenratia.galmevel.base.util.BaseUtil;
import com.fenratia.galmevel.base.util.CommonUtils;
import com.fenratia.galmevel.base.util.log.SRLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import org.fenratia.pub.PubShareUtil;

public class UpdateUtil {
    private static final SRLog log = new SRLog(UpdateUtil.class.getName());

    /**
     * Returns the absolute path of the folder, not of a file, or null when the card is missing,
     * space is short or an exception occurs.
     */
    public static String saveFile(Context mContext, String UPDATE_SAVENAME) {
        String filePath = null;
        try {
            if (BaseUtil.checkSDCard()) {
                long noSpace = BaseUtil.getAvailableExternalMemorySize();
                // 1024 * 1024 = 1,048,576 bytes; with less free space than that nothing is created
                // and null is returned.
                if (noSpace < (1024 * 1024)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sr_no_sdcard), Toast.LENGTH_SHORT).show();
                    return null;
                }
                // The name is appended straight onto the storage root with no separator added, so
                // it must start with one; "/update" yields "<root>/update".
                filePath = Environment.getExternalStorageDirectory().getPath() +
                        UPDATE_SAVENAME;
                if (filePath == null) {
                    return null;
                }

                File file = new File(filePath);
                if (!file.exists()) {
                    // The result of mkdirs is ignored, and an existing folder is left as it is;
                    // the path is returned either way.
                    file.mkdirs();
                }
                filePath = file.getAbsolutePath();
                log.E("saveFile():-----filePath:" + filePath);
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.sr_no_space_sdcard), Toast.LENGTH_SHORT).show();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return filePath;
    }

    /**
     * 保存图片
     */
    public static String saveFile(Context mContext, String UPDATE_SAVENAME, Bitmap bmp, String fileName) {
        String filePath = null;
        try {
            if (BaseUtil.checkSDCard()) {
                long noSpace = BaseUtil.getAvailableExternalMemorySize();
                if (noSpace < (1024 * 1024)) {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.sr_no_sdcard), Toast.LENGTH_SHORT).show();
                    return null;
                }

                filePath = Environment.getExternalStorageDirectory().getPath() + UPDATE_SAVENAME;
                if (filePath == null) {
                    return null;
                }

                File file = new File(filePath);
                if (!file.exists()) {
                    file.mkdirs();
                }

                // An empty or null file name returns null, but only after the folder has already
                // been created.
                if (fileName == null || fileName.equals("")) return null;
                filePath = file.getAbsolutePath() + "/" + fileName;
                log.E("saveFile():-----filePath:" + filePath);
                // With a null bitmap the method still returns the file path even though nothing
                // was written there.
                if (bmp != null) {
                    File file1 = new File(filePath);
                    // try-with-resources closes the stream even when compress throws, and a write
                    // failure returns null instead of the path.
                    try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1))) {
                        // 此处可以调节质量压缩，压缩后的图片大小
                        bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                        bos.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
            } else {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.sr_no_space_sdcard), Toast.LENGTH_SHORT).show();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return filePath;
    }


    /**
     * Returns "" for a null VersionInfo; otherwise it starts from the stored download URL and only
     * replaces it when both the relative path and the saved domain are non-empty.
     */
    public static String downUrl(VersionInfo versionInfo, Context mContext) {
        String url = "";
        if (versionInfo != null) {
            url = versionInfo.getDownloadUrl();
            String relativePath = versionInfo.getRelativePath();
            String useDoMain = PubShareUtil.getSharePreferDoMain(mContext);
            if (!CommonUtils.isEmpty(relativePath) && !CommonUtils.isEmpty(useDoMain)) {
                //使用代理服务器时，配置的域名后面需要加上companyID
                if (PubShareUtil.isProxyServer(mContext)) {
                    // When using the proxy server, the login company ID is preferred, and the
                    // general company ID is used when the login one is empty.
                    String companyID = PubShareUtil.getLoginCompanyID(mContext);
                    if (!CommonUtils.isEmpty(companyID)) {
                        useDoMain = useDoMain + "/" + companyID;
                    } else {
                        String useCompanyID = PubShareUtil.getCompanyID(mContext);
                        useDoMain = useDoMain + "/" + useCompanyID;
                    }
                }
                // With domain D, company C and relative path R this gives "D/C/R" through a proxy
                // server and "D/R" otherwise.
                url = useDoMain + "/" + relativePath;
            }
        }
        return url;
    }

}
