/*
 * Runs one HTTP request per instance as an AsyncTask and reports it through FRequestCallBack. A
 * subclass builds parameters and calls a PostData overload, which stores the request settings and
 * calls execute. onPreExecute shows an optional progress dialog, and doInBackground posts or
 * uploads through BaseNetConnection. A result whose state is RETURN_OK goes through FilterParse,
 * which reacts to session and update codes, and then through the ParseData hook. onPostExecute
 * hides the dialog and calls onSuccess only when both state and code are RETURN_OK. PostDataSyn
 * runs the same steps on the calling thread and returns the result instead.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.dialog.BaseProgressDialog;
import com.milanix.paotui.lib.util.Utility;

import java.io.File;
import java.util.List;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

/**
 * Progress is published as pairs of percent and direction, and the String arguments are ignored.
 */
public class NetConnectionThread
        extends
        AsyncTask<String, Integer, com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode>
        implements DialogInterface.OnCancelListener,
        ProgressRequestBody.ProgressRequestListener, ProgressResponseBody.ProgressResponseListener {
    /**
     * These negative values are server codes compared with getCode in FilterParse, which handles
     * several of them before the callback sees the result.
     */
    public static final int USER_LOST_CONNECTION = -3;// 账户丢失
    public static final int ACCOUNT_LOGIN_OTHER = -4;// 账户异地登录
    public static final int RETURN_KEY_ERROR = -5;// 秘钥错误
    public static final int CHANGE_PHONE_OTHER = -6;// 绑定手机异地登录
    public static final int FORCUS_UPDATE_ERROR = -9;// 强制升级
    public static final int SERVER_MSG = -10;// 服务提醒
    public static final int LOSE_PRICETOKEN = -12;// 争取更大优惠已失效
    public static final int NO_PHONE_ERROR = -100802;// 注册或登录时没有手机号码登录

    public static final int RETURN_ERROR = 0;

    /**
     * RETURN_OK is matched against both the state, which gates parsing, and the code, which gates
     * ParseData and success.
     */
    public static final int RETURN_OK = 1;

    protected String url;
    protected int Type;
    protected List<BaseNetConnection.NameValue> params;// 参数
    List<BaseNetConnection.NameValue> heads;// 头部
    public FRequestCallBack mCallback;
    protected BaseNetConnection mBaseNetConnection;
    protected BaseProgressDialog mBaseProgressDialog;
    boolean isShowProgress;
    boolean isCancelable;
    protected Context mContext;
    protected BaseApplication mApplication;
    String waitText;
    int ParseType;
    /**
     * A non-null file list sends doInBackground down the upload path instead of a plain post.
     */
    protected List<File> mFiles;
    protected String cacheFile;

    String contentType;
    String Charset;

    /**
     * These hold the last published upload and download percentages, so the same value is not
     * published twice.
     */
    int currentUp = 0;
    int currentDownload = 0;


    /**
     * This is the minimum time in milliseconds that doInBackground takes, and 0 disables the wait.
     */
    long miniWaitTime = 0;

    /**
     * 对象构造
     */
    public NetConnectionThread(Context mContext, boolean isShowProgress,
                               boolean isCancelable, String waitText, FRequestCallBack mCallback) {
        // Uses the client returned by BaseNetConnection.getInstance for this context.
        this(mContext, isShowProgress, isCancelable, waitText, mCallback, BaseNetConnection.getInstance(mContext));

    }

    /**
     * 对象构造
     */
    public NetConnectionThread(Context mContext, boolean isShowProgress,
                               boolean isCancelable, String waitText, FRequestCallBack mCallback, OkHttpClient mOkHttpClient) {
        this.mContext = mContext;
        mApplication = Utility.getBaseApplication(this.mContext);
        this.isShowProgress = isShowProgress;
        this.isCancelable = isCancelable;
        this.waitText = waitText;
        this.mCallback = mCallback;
        // Each instance owns its own BaseNetConnection, which StopThread destroys and drops.
        mBaseNetConnection = new BaseNetConnection(mContext, mOkHttpClient);

    }

    /**
     * This has no effect after StopThread, since the connection is then null.
     */
    public void setNeedHead(boolean isNeedHead) {
        if (mBaseNetConnection != null) {
            mBaseNetConnection.setNeedHead(isNeedHead);
        }
    }

    /**
     * Called from onPreExecute. Only a cancelable dialog gets this object as its cancel listener,
     * so cancelling that dialog stops the request through onCancel.
     */
    private void InitDialog() {

        mBaseProgressDialog = new BaseProgressDialog(mContext, waitText);

        if (!isCancelable) {
            mBaseProgressDialog.setCancelable(false);
            mBaseProgressDialog.setCanceledOnTouchOutside(false);
        } else {
            mBaseProgressDialog.setCancelable(true);
            mBaseProgressDialog.setCanceledOnTouchOutside(true);
            mBaseProgressDialog.setOnCancelListener(this);
        }
    }

    public void PostData() {
    }

    /**
     * 用于一般的请求
     *
     * @param params    请求参数
     * @param heads     附加头部
     * @param ParseType 解析版本
     * @param mFiles    文件
     * @param cacheFile 缓存文件
     */
    protected void PostData(String url, int Type,
                            List<BaseNetConnection.NameValue> params,
                            List<BaseNetConnection.NameValue> heads, int ParseType,
                            List<File> mFiles, String cacheFile, String contentType,
                            String Charset) {

        this.url = url;
        this.Type = Type;
        this.params = params;
        this.heads = heads;
        this.ParseType = ParseType;
        this.mFiles = mFiles;
        this.cacheFile = cacheFile;

        this.contentType = contentType;
        this.Charset = Charset;
        // The argument-taking PostData overloads end here. An AsyncTask instance can be executed
        // only once, so a second call on the same object throws IllegalStateException.
        execute("");
    }

    protected BaseNetConnection.ResponseCode PostDataSyn(String url, int Type,
                                                         List<BaseNetConnection.NameValue> params,
                                                         List<BaseNetConnection.NameValue> heads, int ParseType,
                                                         List<File> mFiles, String cacheFile, String contentType,
                                                         String Charset) {
        this.url = url;
        this.Type = Type;
        this.params = params;
        this.heads = heads;
        this.ParseType = ParseType;
        this.mFiles = mFiles;
        this.cacheFile = cacheFile;
        this.contentType = contentType;
        this.Charset = Charset;
        // Calls doInBackground directly on the caller's thread, so no dialog is shown, no callback
        // fires and the caller gets the response code directly.
        return doInBackground("");
    }

    /**
     * 用于一般的请求
     *
     * @param params    请求参数
     * @param ParseType 解析版本
     */
    protected void PostData(String url, int Type,
                            List<BaseNetConnection.NameValue> params, int ParseType,
                            List<File> mFiles, String cacheFile) {
        // Passes null headers, content type and charset.
        PostData(url, Type, params, null, ParseType, mFiles, cacheFile, null,
                null);
    }

    protected BaseNetConnection.ResponseCode PostDataSyn(String url, int Type,
                                                         List<BaseNetConnection.NameValue> params, int ParseType,
                                                         List<File> mFiles, String cacheFile) {
        return PostDataSyn(url, Type, params, null, ParseType, mFiles,
                cacheFile, null, null);
    }

    /**
     * 用于一般的请求
     *
     * @param params    请求参数
     * @param ParseType 解析版本
     */
    protected void PostData(String url, int Type,
                            List<BaseNetConnection.NameValue> params, int ParseType,
                            List<File> mFiles) {
        PostData(url, Type, params, ParseType, mFiles, null);
    }

    protected BaseNetConnection.ResponseCode PostDataSyn(String url, int Type,
                                                         List<BaseNetConnection.NameValue> params, int ParseType,
                                                         List<File> mFiles) {
        return PostDataSyn(url, Type, params, ParseType, mFiles, null);
    }

    /**
     * 用于一般的请求
     *
     * @param params    请求参数
     * @param ParseType 解析版本
     */
    public void PostData(String url, int Type,
                         List<BaseNetConnection.NameValue> params, int ParseType) {
        PostData(url, Type, params, ParseType, null);
    }

    public BaseNetConnection.ResponseCode PostDataSyn(String url, int Type,
                                                      List<BaseNetConnection.NameValue> params, int ParseType) {
        return PostDataSyn(url, Type, params, ParseType, null);
    }

    /**
     * 用于一般的请求
     *
     * @param params 请求参数
     */
    public void PostData(String url, int Type,
                         List<BaseNetConnection.NameValue> params) {
        // ParseType defaults to 0 and no files are attached.
        PostData(url, Type, params, 0);
    }

    public BaseNetConnection.ResponseCode PostDataSyn(String url, int Type,
                                                      List<BaseNetConnection.NameValue> params) {
        return PostDataSyn(url, Type, params, 0);
    }

    /**
     * Sends the request and parses it, and pads the run to miniWaitTime when that is set.
     */
    @Override
    protected BaseNetConnection.ResponseCode doInBackground(String... args) {
        // 获取开始时间
        long startTime = SystemClock.elapsedRealtime();

        // This default is returned as is when the connection was stopped or the task was cancelled
        // before sending.
        BaseNetConnection.ResponseCode mCode = BaseNetConnection.ResponseCode
                .UnKnownError();

        if (mBaseNetConnection != null && !isCancelled()) {

            // With files, this object listens to both upload and download progress; a plain post
            // reports only download progress.
            if (mFiles != null) {
                mCode = mBaseNetConnection.UploadFile(url, params, heads,
                        contentType, Charset, mFiles, ParseType, cacheFile,
                        this, this);
            } else {
                mCode = mBaseNetConnection.PostData(url, Type, params, heads,
                        contentType, Charset, ParseType, cacheFile, this);
            }

        }
        // Parsing runs only when the transfer state is RETURN_OK, so other states reach the
        // callback unparsed.
        if (mCode.getState() == RETURN_OK) {
            mCode = ParseJson(mCode);
        }
        if (miniWaitTime > 0) {
            long eventTime = SystemClock.elapsedRealtime();
            long elapsedTime = eventTime - startTime;

            // For example, with miniWaitTime 800 and a request that took 300 ms, the thread sleeps
            // 500 ms. A request slower than 800 ms causes no wait.
            long waitTime = miniWaitTime - elapsedTime;
            // Cancelling with interruption breaks the sleep, and the exception is caught and
            // logged.
            if (!isCancelled() && waitTime > 0) {
                try {
                    // 等待一定时间
                    Thread.sleep(waitTime);
                } catch (Exception e) {
                    Log.e("Finals", "停止等待");
                }
            }
        }
        return mCode;
    }

    /**
     * 解析Json
     *
     * @param mCode
     * @return
     */
    protected BaseNetConnection.ResponseCode ParseJson(BaseNetConnection.ResponseCode mCode) {
        // FilterParse runs before ParseData on each response whose state is RETURN_OK, so session
        // and update handling happens before any subclass sees the data.
        mCode = FilterParse(mCode);
        try {
            // ParseData is called only when the server code is RETURN_OK. Any exception from it
            // turns the result into an error state with a fixed message.
            if (mCode.getCode() == RETURN_OK) {
                mCode = ParseData(mCode);
            }
        } catch (Exception e) {
            mCode.setState(RETURN_ERROR);
            mCode.setMessage("解析数据出错");
            e.printStackTrace();
        }

        return mCode;
    }

    /**
     * 过滤解析
     *
     * @param mCode
     */
    private BaseNetConnection.ResponseCode FilterParse(BaseNetConnection.ResponseCode mCode) {
        // Runs on the background thread. It changes app-wide config and opens dialog activities,
        // so these effects remain even if the task is cancelled before onPostExecute.
        if (mCode.getCode() == FORCUS_UPDATE_ERROR) {

            JSONObject Body = null;
            try {
                // The Body is read as a string and parsed again. If that fails, the result becomes
                // a JSON error, but the update dialog still opens.
                Body = new JSONObject(mCode.getJsonObject().optString("Body"));
            } catch (Exception e) {
                mCode = BaseNetConnection.ResponseCode.getJsonError();
            }
            if (Body != null) {
                // Stores the forced-update flag, URL and note, with IsUpdateFromThird defaulting
                // to 1.
                mApplication.getBaseSystemConfig().setUpdateForced(1);
                mApplication.getBaseSystemConfig().setUpdateUrl(
                        Body.optString("UpdateUrl"));
                mApplication.getBaseSystemConfig().setUpdateNote(
                        Body.optString("UpdateNote"));
                mApplication.getBaseSystemConfig().setIsUpdateFromThird(
                        Body.optInt("IsUpdateFromThird", 1));
            }
            Utility.OpenDialogActivity(mContext, 2, "");
        } else if (mCode.getCode() == SERVER_MSG) {
            Utility.OpenDialogActivity(mContext, 1,
                    mCode.getMessage());

        } else if (mCode.getCode() == ACCOUNT_LOGIN_OTHER) {
            // 异地登录
            if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
                // This runs only when a token is stored. User info is cleared and the server
                // message is shown in a dialog, then blanked so the failure callback receives an
                // empty message.
                mApplication.getBaseAppFunction().clearUsreInfo();
                Utility.OpenDialogActivity(mContext, 0,
                        mCode.getMessage());
                mCode.setMessage("");
            }

        } else if (mCode.getCode() == USER_LOST_CONNECTION) {
            // 失联登录
            if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
                // Clears user info and sends the user to login, again only while a token exists.
                mApplication.getBaseAppFunction().clearUsreInfo();
                Utility.offlineToLogin(mContext, mApplication);
            }

        } else if (mCode.getCode() == CHANGE_PHONE_OTHER) {
            // 绑定手机失败
            if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
                mApplication.getBaseAppFunction().clearUsreInfo();
                Utility.OpenDialogActivity(mContext, 3,
                        mCode.getMessage());
                mCode.setMessage("");
            }

        } else if (mCode.getCode() == RETURN_KEY_ERROR) {
            // 密钥过期

        } else if (mCode.getCode() == LOSE_PRICETOKEN) {
            // 争取更大优惠已失效
        } else if (mCode.getCode() == NO_PHONE_ERROR) {
            // Unlike the other session codes, this clears user info without checking for a token.
            mApplication.getBaseAppFunction().clearUsreInfo();
        }
        return mCode;
    }

    /**
     * 解析Data数据
     *
     * @param mCode
     * @return
     * @throws
     */
    protected BaseNetConnection.ResponseCode ParseData(BaseNetConnection.ResponseCode mCode) throws Exception {
        // Subclasses override this hook to read the Body, and the default returns the code
        // unchanged. Overrides run on the background thread and may return a different
        // ResponseCode.
        return mCode;
    }

    /**
     * Runs on the main thread after doInBackground, unless the task was cancelled, in which case
     * onCancelled runs instead.
     */
    @Override
    protected void onPostExecute(BaseNetConnection.ResponseCode responseCode) {
        super.onPostExecute(responseCode);
        HideDialog();

        if (mCallback != null) {
            if (IsResultSuccess(responseCode)) {
                mCallback.onSuccess(this, responseCode);
            } else {
                mCallback.onFailure(this, responseCode);
            }
        }
    }

    /**
     * 检查返回
     *
     * @param responseCode
     * @return
     */
    public static boolean IsResultSuccess(BaseNetConnection.ResponseCode responseCode) {
        // A null response counts as failure; otherwise both state and code must equal 1.
        if (responseCode != null) {
            return (responseCode.getState() == RETURN_OK && responseCode
                    .getCode() == RETURN_OK);
        } else
            return false;

    }

    /**
     * Destroys and drops the connection first, so a task that has not started sending skips the
     * request. It then cancels with interruption, which leads to onCancelled and the callback's
     * onCanceled.
     */
    public void StopThread() {
        if (mBaseNetConnection != null) {
            mBaseNetConnection.onDesotry();
            mBaseNetConnection = null;
        }
        this.cancel(true);
    }

    /**
     * This main-thread step runs before doInBackground and builds the dialog, so setWaitText and
     * setShowProgress must be called before execute.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        ShowDialog();

    }

    /**
     * Hides the dialog and reports onCanceled instead of onSuccess or onFailure.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        HideDialog();
        if (mCallback != null)
            mCallback.onCanceled(this);
    }

    private void ShowDialog() {
        if (isShowProgress) {
            InitDialog();
            if (mBaseProgressDialog != null)
                mBaseProgressDialog.show();
        }
    }

    protected void HideDialog() {
        // Does nothing when the dialog was never created, as when isShowProgress is false.
        if (mBaseProgressDialog != null) {
            mBaseProgressDialog.dismiss();
        }
    }

    public void setWaitText(String waitText) {
        this.waitText = waitText;
    }

    public void setShowProgress(boolean isShowProgress) {
        this.isShowProgress = isShowProgress;
    }

    /**
     * Each method receives the request object itself as its first argument, so one callback can
     * tell several requests apart.
     */
    public static interface FRequestCallBack {
        public void onSuccess(Object request, BaseNetConnection.ResponseCode mCode);

        public void onFailure(Object request, BaseNetConnection.ResponseCode mCode);

        public void onCanceled(Object request);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        StopThread();
    }

    @Override
    public void onRequestProgress(long bytesWritten, long contentLength,
                                  boolean done) {
        // For example, 512 bytes of 2048 gives 25. An unknown length of -1 gives a negative value,
        // which is clamped to 0. A length of 0 gives Infinity or NaN, which cast to
        // Integer.MAX_VALUE and 0 and then clamp to 99 and 0.
        int current = (int) ((100 * bytesWritten) / ((float) contentLength));
        // 100 is kept for done, so a transfer that reaches its full length without done shows 99.
        if (done)
            current = 100;
        else if (current < 0) {
            current = 0;
        } else if (current >= 100) {
            current = 99;
        }
        if (currentUp != current) {
            currentUp = current;
            // The second value marks upload as 0, while download progress uses 1.
            publishProgress(currentUp, 0);
        }

    }

    @Override
    public void onResponseProgress(long bytesRead, long contentLength,
                                   boolean done) {
        // Uses the same arithmetic as onRequestProgress, tracked separately in currentDownload.
        int current = (int) ((100 * bytesRead) / ((float) contentLength));
        if (done)
            current = 100;
        else if (current < 0) {
            current = 0;
        } else if (current >= 100) {
            current = 99;
        }
        if (currentDownload != current) {
            currentDownload = current;
            publishProgress(currentDownload, 1);
        }
    }

    /**
     * PostData and PostDataSyn overwrite url, Type and params, so values set through these setters
     * last only until the next such call.
     */
    public void setUrl(String host) {
        url = host;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setParams(List<BaseNetConnection.NameValue> params) {
        this.params = params;
    }

    /**
     * Takes effect for the next doInBackground run, which waits as described there.
     */
    public void setMiniWaitTime(long miniWaitTime) {
        this.miniWaitTime = miniWaitTime;
    }
}
