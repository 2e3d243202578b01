/*
 * Defines the base contract for app updates: checking, downloading with progress callbacks, and
 * installing. Subclasses share the application and a main-thread Handler.
 */
package com.milanix.paotui.customer.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.milanix.paotui.customer.BaseApplication;

import java.io.File;

public abstract class UpdateUtils {
    /**
     * Result codes passed as the what argument of OnDownloadEnd.
     */
    public static final int DOWNLOAD_COMPLETE_FAIL = 0;
    public static final int DOWNLOAD_COMPLETE_SUCCESS = 1;
    public static final int DOWNLOAD_NEED_RESTART = -1;
    protected Handler mHandler;
    protected BaseApplication mApplication;

    public UpdateUtils(BaseApplication mApplication) {
        this.mApplication = mApplication;
        // Bound to the main looper, so anything posted through mHandler runs on the UI thread
        // whatever thread posts it.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public abstract void initUmengUpdate();

    public abstract boolean canUpdateFromThird();

    public abstract void startUpdate(Context mContext);

    public abstract void startDownload(Context context,
                                       UpdateUtils.UpdateDownloadListener listener);

    public abstract void startInstall(Context context, File downFile);

    public abstract void forceUpdate(Context mApplication);

    /**
     * Receives download events in order: start, then progress updates, then one end event carrying
     * a result code and a path or message.
     */
    public interface UpdateDownloadListener {
        void OnDownloadStart();

        void OnDownloadUpdate(int progress);

        void OnDownloadEnd(int what, String path);
    }
}
