/*
 * Copies a bundled asset into a directory the app can write to, and picks that directory.
 * getDownloadFile prefers the app's external Downloads files folder when external storage is
 * mounted and the folder exists or can be created and is writable; otherwise it uses the internal
 * files folder. CopyCustomerStyle writes the asset there under the chosen name.
 */
package com.alvirel.finalsmaplibs.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FinalsMapUtils {

    public static final int WALKING = 1;
    public static final int DRIVING = 2;
    public static final int BIKING = 3;

    /**
     * With cover false and the target already present, the existing file is returned without
     * opening the asset. Otherwise the asset is streamed into customerFileName plus ".tmp" and
     * then renamed onto the target. Errors are printed rather than thrown, so the returned File
     * may not exist on disk.
     */
    public static File CopyCustomerStyle(Context context, String assetsFileName, String customerFileName, boolean cover) {
        File file = null;

        InputStream is = null;
        OutputStream os = null;
        try {
            File savePath = getDownloadFile(context);
            file = new File(savePath, customerFileName);
            //打开文件
            if (!cover && file != null && file.exists()) {

            } else {
                is = context.getAssets().open(assetsFileName);
                File fileTmp = new File(savePath, customerFileName + ".tmp");
                os = new FileOutputStream(fileTmp);
                //读取流
                int len = -1;
                // Copies in chunks of 1024 * 20 = 20480 bytes; read returns -1 at the end of the
                // stream, which ends the loop.
                byte[] buffer = new byte[1024 * 20];
                while ((len = is.read(buffer)) != -1) {
                    os.write(buffer, 0, len);
                }
                // Both streams are closed and set to null before the rename, so the finally block
                // does not close them a second time.
                is.close();
                is = null;
                os.close();
                os = null;
                try {
                    fileTmp.renameTo(file);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        } finally {
            //关闭数据流
            if (is != null) {
                try {
                    is.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * get App download path
     *
     * @param context Context
     * @return File
     */
    public static File getDownloadFile(Context context) {
        File file = null;
        String status = android.os.Environment.getExternalStorageState();
        if (status.equals(android.os.Environment.MEDIA_MOUNTED)) {// 判断sd卡是否存在
            // Any exception in the checks below, including one raised when no external directory
            // was returned, leaves file null, so the internal files directory is used instead.
            try {
                file = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
                if ((file != null) && (!file.exists())) {
                    file.mkdir();
                }
                if (!file.exists()) {
                    file = null;
                }
                if (!file.canWrite()) {
                    file = null;
                }
            } catch (final Exception e) {
                file = null;
            }
        }
        if (file == null) {
            file = context.getFilesDir();
        }
        return file;
    }
}
