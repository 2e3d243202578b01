/*
 * Runs GET requests on a cached thread pool and hands their results back on the main thread. Each
 * get cancels the task the previous get started, so at most one request is tracked at a time. The
 * caller's callback is wrapped in RealProtoResultCallback, which posts success or failure to the
 * main looper. onDestroy cancels the tracked task.
 */
package com.alvirel.baidu.patch;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapapi.http.RealHttpClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RealAsyncHttpClient extends AsyncHttpClient {
    private ExecutorService executorService = Executors.newCachedThreadPool();
    RunTask runnable;

    public RealAsyncHttpClient() {
        super();
    }

    @Override
    public void get(String url, final HttpClient.ProtoResultCallback callback) {
        // A null url fails at once on the calling thread rather than being posted to the main
        // thread, and any running task is left alone.
        if (null == url) {
            callback.onFailed(HttpClient.HttpStateError.INNER_ERROR);
        } else {
            // Cancelling first means a quick second get marks the earlier task destroyed. That
            // task then either skips its request or has its client destroyed.
            StopConnection();
            runnable = new RunTask(url, callback);
            executorService.submit(runnable);
        }
    }

    /**
     * Holds a single request. isDestroy is set through onDestroy on the caller's thread and read
     * by run on a pool thread.
     */
    private static class RunTask implements Runnable{
        public boolean isDestroy = false;
        String url;
        RealHttpClient realHttpClient;
        HttpClient.ProtoResultCallback realCallback;
        public RunTask(String url, HttpClient.ProtoResultCallback callback){
            this.url = url;
            realCallback = new RealProtoResultCallback(callback);
        }
        @Override
        public void run() {
            realHttpClient = new RealHttpClient("GET", realCallback);
            // Both timeouts are set to 5 * 1000 = 5000 before the request starts.
            realHttpClient.setMaxTimeOut(5 * 1000);
            realHttpClient.setReadTimeOut(5 * 1000);
            if (!isDestroy) {
                realHttpClient.request(url);
            } else {
                if (realCallback != null) {
                    realCallback.onFailed(HttpClient.HttpStateError.INNER_ERROR);
                }
            }
        }
        public void onDestroy(){
            isDestroy = true;
            if (realHttpClient != null) {
                // realHttpClient stays null until run creates it, so cancelling a task that has
                // not started only sets the flag.
                realHttpClient.Destroy();
                realHttpClient = null;
            }
        }
    }

    // Delivers results of the wrapped callback on the main thread
    private static class RealProtoResultCallback extends HttpClient.ProtoResultCallback{
        boolean isDestroy = false;
        HttpClient.ProtoResultCallback callback;
        Handler handler;
        public RealProtoResultCallback(HttpClient.ProtoResultCallback callback){
            this.callback = callback;
            isDestroy = false;
            handler = new Handler(Looper.getMainLooper());
        }
        String successString;
        @Override
        public void onSuccess(String result) {
            // The result is stored in a field, and the posted runnable reads that field when it
            // runs on the main thread.
            successString = result;
            if (isDestroy) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(HttpClient.HttpStateError.INNER_ERROR);
                    }
                };
                handler.post(runnable);
            }else{
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(successString);
                    }
                };
                handler.post(runnable);
            }
        }
        HttpClient.HttpStateError httpStateError;
        @Override
        public void onFailed(HttpClient.HttpStateError error) {
            httpStateError = error;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    callback.onFailed(httpStateError);
                }
            };
            handler.post(runnable);
        }
    }

    public void onDestroy() {
        StopConnection();
    }
    private void StopConnection(){
        if (runnable != null) {
            runnable.onDestroy();
            runnable = null;
        }
    }
}
