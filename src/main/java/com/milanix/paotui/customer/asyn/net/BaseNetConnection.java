/*
 * Builds a request from a URL, name-value params and headers, and runs it blocking on the caller's
 * thread through the given client. The outcome becomes a ResponseCode: a failed transport gives
 * State 0 with a message, and a reply that was read gives State 1 plus the server code. PostData
 * and UploadFile only build the request. Execute adds the headers, makes the call under a lock it
 * shares with onDesotry, and picks how to read the reply. mCall keeps the latest call so onDesotry
 * can cancel it.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.lib.util.EncryptionUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Sends one request of a NetConnectionThread over the shared OkHttpClient and turns the reply into
 * a ResponseCode. Type 0 is a GET, any other type a form POST. ParseType 0 reads the reply as the
 * JSON envelope {State, Msg, Body} and, where a cacheFile is given, keeps a successful reply there
 * encrypted (the local copy that the config and address readers decrypt), ParseType 1 hands the
 * reply text on as the message, and ParseType 2 saves the reply into cacheFile.
 */
public class BaseNetConnection {

    /**
     * Built on the first getInstance call and shared by every caller that passes it to the
     * constructor.
     */
    private static OkHttpClient mOkHttpClient;

    Context mContext;
    OkHttpClient mClient;
    boolean isNeedHead = true;
    Call mCall;
    /**
     * Set by onDesotry and read under the same lock before each call is made.
     */
    boolean isDestory = false;

    /**
     * The client that every request shares, so connections and threads are pooled.
     */
    public static synchronized OkHttpClient getInstance(Context context) {
        // Only the first call builds the client; synchronized keeps two threads from building two
        // clients.
        if (mOkHttpClient == null) {
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS).build();
        }
        return mOkHttpClient;
    }

    public BaseNetConnection(Context mContext, OkHttpClient mClient) {
        this.mContext = mContext;
        this.mClient = mClient;
    }

    /**
     * With the head on (the default), each request carries the device id (did) that the bootstrap
     * request got from the server.
     */
    public void setNeedHead(boolean isNeedHead) {
        this.isNeedHead = isNeedHead;
    }

    public ResponseCode PostData(String url, int Type, List<NameValue> params,
                                 List<NameValue> heads, String contentType, String Charset,
                                 int ParseType, String cacheFile,
                                 ProgressResponseBody.ProgressResponseListener mResponseListener) {
        Request.Builder builder = new Request.Builder();
        try {
            if (Type == 0) {
                // HttpUrl.parse gives null for a URL it cannot read, for example one without http
                // or https. That case reports an unknown host without sending anything.
                HttpUrl httpUrl = HttpUrl.parse(url);
                if (httpUrl == null) {
                    return ResponseCode.getUnknownHost();
                }
                HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                if (params != null) {
                    for (NameValue item : params) {
                        // Params with an empty name are skipped. For example, a=1 and b=x give the
                        // query ?a=1&b=x.
                        if (!TextUtils.isEmpty(item.getName()))
                            urlBuilder.addQueryParameter(item.getName(), item.getValue());
                    }
                }
                builder.url(urlBuilder.build()).get();
            } else {
                // Request.Builder.url throws IllegalArgumentException for a malformed URL. So does
                // an unknown charset name in getFormBody. Both are caught below and reported as an
                // unknown host.
                builder.url(url).post(getFormBody(params, contentType, Charset));
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return ResponseCode.getUnknownHost();
        }
        return Execute(builder, heads, ParseType, cacheFile, mResponseListener);
    }

    /**
     * Posts params and files as one multipart body; every file goes under the field name File.
     */
    public ResponseCode UploadFile(String url, List<NameValue> params, List<NameValue> heads,
                                   String contentType, String Charset, List<File> mFiles,
                                   int ParseType, String cacheFile,
                                   ProgressRequestBody.ProgressRequestListener mRequestListener,
                                   ProgressResponseBody.ProgressResponseListener mResponseListener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        boolean hasPart = false;
        if (params != null) {
            for (NameValue item : params) {
                if (!TextUtils.isEmpty(item.getName())) {
                    // A null value is sent as an empty field.
                    body.addFormDataPart(item.getName(), item.getValue() == null ? "" : item.getValue());
                    hasPart = true;
                }
            }
        }
        // mFiles must not be null. Entries that are null or whose file does not exist are skipped.
        for (File file : mFiles) {
            if (file != null && file.exists()) {
                // Every file gets the same media type: the given contentType, or
                // application/octet-stream when none is given.
                String type = TextUtils.isEmpty(contentType) ? "application/octet-stream" : contentType;
                body.addFormDataPart("File", file.getName(),
                        RequestBody.create(MediaType.parse(type), file));
                hasPart = true;
            }
        }
        if (!hasPart) {
            // A multipart body needs one part at least.
            body.addFormDataPart("File", "");
        }
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(url).post(new ProgressRequestBody(body.build(), mRequestListener));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return ResponseCode.getUnknownHost();
        }
        return Execute(builder, heads, ParseType, cacheFile, mResponseListener);
    }

    private RequestBody getFormBody(List<NameValue> params, String contentType, String Charset) {
        // With a contentType, every pair is written as name=value joined by &, with no URL
        // encoding and no skipping of empty names. A null value is written as the text null; for
        // example, a=1 and b=x y give a=1&b=x y.
        if (!TextUtils.isEmpty(contentType)) {
            // A given content type sends the values as they are, joined like a form.
            StringBuilder text = new StringBuilder();
            if (params != null) {
                for (NameValue item : params) {
                    if (text.length() > 0)
                        text.append("&");
                    text.append(item.getName()).append("=").append(item.getValue());
                }
            }
            String type = contentType;
            if (!TextUtils.isEmpty(Charset))
                type = type + "; charset=" + Charset;
            return RequestBody.create(MediaType.parse(type), text.toString());
        }
        // Without a contentType, FormBody URL-encodes names and values, using the named charset
        // when one is given.
        FormBody.Builder form = TextUtils.isEmpty(Charset) ? new FormBody.Builder()
                : new FormBody.Builder(java.nio.charset.Charset.forName(Charset));
        if (params != null) {
            for (NameValue item : params) {
                if (!TextUtils.isEmpty(item.getName()))
                    form.add(item.getName(), item.getValue() == null ? "" : item.getValue());
            }
        }
        return form.build();
    }

    private ResponseCode Execute(Request.Builder builder, List<NameValue> heads, int ParseType,
                                 String cacheFile,
                                 ProgressResponseBody.ProgressResponseListener mResponseListener) {
        if (isNeedHead) {
            // did comes from the application's system config. An empty did, or an application that
            // is not a BaseApplication, sends no did header.
            String did = "";
            Context app = mContext.getApplicationContext();
            if (app instanceof BaseApplication) {
                did = ((BaseApplication) app).getBaseSystemConfig().getDid();
            }
            if (!TextUtils.isEmpty(did))
                builder.header("did", did);
        }
        if (heads != null) {
            // The given headers are added after did, and header replaces any value with the same
            // name. A did in heads therefore overrides the stored one.
            for (NameValue item : heads) {
                if (!TextUtils.isEmpty(item.getName()) && item.getValue() != null)
                    builder.header(item.getName(), item.getValue());
            }
        }
        Response response = null;
        try {
            // The destroyed check and the creation of the call share the lock with onDesotry.
            // Either the call exists first and then gets cancelled, or it is never made.
            synchronized (this) {
                if (isDestory) {
                    return ResponseCode.UnKnownError();
                }
                mCall = mClient.newCall(builder.build());
            }
            // execute blocks this thread until the reply arrives or a timeout passes, so this must
            // not run on the main thread.
            response = mCall.execute();
            if (!response.isSuccessful()) {
                // A status outside 2xx, for example 404, gives State 0 with the status in the
                // message, and the body is not read.
                return new ResponseCode(0, "服务器错误(" + response.code() + ")");
            }
            ResponseBody body = new ProgressResponseBody(response.body(), mResponseListener);
            if (ParseType == 2) {
                return SaveFile(body, cacheFile);
            }
            String text = body.string();
            if (ParseType == 1) {
                ResponseCode mCode = new ResponseCode(1, text);
                // ParseType 1 reads no envelope, so Code is set to 1 here directly.
                mCode.setCode(1);
                return mCode;
            }
            // For example, {"State":1,"Msg":"ok"} gives State 1, Code 1 and Message ok. The
            // encrypted copy is written only when Code is 1 and a cacheFile is named.
            ResponseCode mCode = ParseResult(text);
            if (mCode.getCode() == 1 && !TextUtils.isEmpty(cacheFile)) {
                KeepCopy(text, cacheFile);
            }
            return mCode;
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return ResponseCode.getUnknownHost();
        } catch (Exception e) {
            e.printStackTrace();
            // A call that onDesotry cancelled fails here and reports the unknown error, not the
            // network message.
            if (mCall != null && mCall.isCanceled()) {
                return ResponseCode.UnKnownError();
            }
            return new ResponseCode(0, "网络连接失败，请检查网络");
        } finally {
            // Closing the response releases its connection on every path, including after SaveFile
            // and after a failed status.
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Reads the envelope: State gives the server code, Msg the message; the whole object stays for
     * the request's own parsing.
     */
    private ResponseCode ParseResult(String text) {
        JSONObject mJsonObject;
        try {
            mJsonObject = new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
            return ResponseCode.getJsonError();
        }
        // The transport State is 1 even when the server's State is 0 or missing, and Code is then
        // 0. For example, {"State":0,"Msg":"bad"} gives State 1, Code 0 and Message bad.
        ResponseCode mCode = new ResponseCode(1, mJsonObject.optString("Msg"));
        mCode.setCode(mJsonObject.optInt("State", 0));
        mCode.setJsonObject(mJsonObject);
        return mCode;
    }

    /** A copy that can't be written leaves the reply as it is. */
    private void KeepCopy(String text, String cacheFile) {
        try {
            // FileOutputStream truncates the file, so each successful reply replaces the previous
            // copy. The file holds the encrypted text as UTF-8 bytes.
            OutputStream out = new FileOutputStream(cacheFile);
            try {
                out.write(EncryptionUtils.getInstance(mContext).encrypt("YOUR_CACHE_KEY_16", text).getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ResponseCode SaveFile(ResponseBody body, String cacheFile) throws Exception {
        // ParseType 2 needs a cacheFile; without one the body is never read.
        if (TextUtils.isEmpty(cacheFile)) {
            return new ResponseCode(0, "没有保存文件的位置");
        }
        File mFile = new File(cacheFile);
        File parent = mFile.getParentFile();
        // Missing parent folders are created before the file is opened.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(mFile);
        try {
            byte[] buf = new byte[8192];
            int len;
            // Copies in 8 KB pieces, so a large download is never held in memory as a whole.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            out.close();
            in.close();
        }
        // On success, Message carries the saved path and Code is 1.
        ResponseCode mCode = new ResponseCode(1, cacheFile);
        mCode.setCode(1);
        return mCode;
    }

    /**
     * Cancels the running call; later requests through this object are not sent.
     */
    public void onDesotry() {
        // After this, Execute returns the unknown error without sending. Nothing in this class
        // resets the flag, so the object can send no more requests.
        synchronized (this) {
            isDestory = true;
            if (mCall != null) {
                mCall.cancel();
            }
        }
    }

    /**
     * One form field or header.
     */
    public static class NameValue {
        String name;
        String value;

        public NameValue(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * The outcome of a request. State is the transport (1 = a reply arrived and was read), Code
     * the server's State field (1 = OK), Message its Msg or the reply text.
     */
    public static class ResponseCode {
        int State;
        int Code;
        String Message;
        JSONObject JsonObject;

        /**
         * Code starts at 0, so a ResponseCode built only from a state never reads as server OK.
         */
        public ResponseCode(int state, String message) {
            State = state;
            Message = message;
        }

        public static ResponseCode UnKnownError() {
            return new ResponseCode(0, "未知错误");
        }

        public static ResponseCode getEncryptError() {
            return new ResponseCode(0, "数据加密失败");
        }

        public static ResponseCode getUnknownHost() {
            return new ResponseCode(0, "无法连接服务器");
        }

        public static ResponseCode getJsonError() {
            return new ResponseCode(0, "解析数据出错");
        }

        /**
         * Both State and Code are 1, the same as a read envelope whose State is 1.
         */
        public static ResponseCode getSuccessResponse() {
            ResponseCode mCode = new ResponseCode(1, "");
            mCode.setCode(1);
            return mCode;
        }

        public int getState() {
            return State;
        }

        public void setState(int state) {
            State = state;
        }

        public int getCode() {
            return Code;
        }

        public void setCode(int code) {
            Code = code;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String message) {
            Message = message;
        }

        public JSONObject getJsonObject() {
            return JsonObject;
        }

        public void setJsonObject(JSONObject jsonObject) {
            JsonObject = jsonObject;
        }
    }
}
