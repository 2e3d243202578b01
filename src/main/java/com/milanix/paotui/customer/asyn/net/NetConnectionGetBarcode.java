/*
 * Downloads an image from a given URL into a .jpg file in a UU_SaveImgs folder. It prefers the
 * public DCIM directory when external storage is mounted and falls back to the app's private files
 * directory otherwise; the chosen file is exposed through getDownloadFile.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class NetConnectionGetBarcode extends NetConnectionThread {

    /**
     * Set by InitSavePath, which PostData runs before sending; null until then.
     */
    File saveFile = null;

    public NetConnectionGetBarcode(Context mContext, FRequestCallBack mCallback) {
        super(mContext, true, true, "正在获取图片，请稍候...", mCallback);
    }

    public void PostData(String urlString, String picName) {
        InitSavePath(picName);
        super.PostData(urlString,
                0, null,
                2, null, saveFile.getAbsolutePath());
    }

    private void InitSavePath(String picName) {
        File ImageDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {// 如果SD卡存在，则获取相册目录
            try {
                ImageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
                if (!ImageDir.exists()) {
                    ImageDir.mkdir();
                }
            } catch (Exception e) {
                // If looking up or creating DCIM throws, ImageDir is reset so the internal files
                // directory is used instead.
                ImageDir = null;
            }
        }
        if (null == ImageDir) {
            ImageDir = mContext.getFilesDir();
        }

        File SaveDir = new File(ImageDir, "UU_SaveImgs");
        if (!SaveDir.exists()) {
            SaveDir.mkdir();
        }
        // A picName of "code" yields UU_SaveImgs/code.jpg, so repeating a name reuses the same
        // path.
        saveFile = new File(SaveDir, picName + ".jpg");
    }

    public File getDownloadFile() {
        return saveFile;
    }

}
