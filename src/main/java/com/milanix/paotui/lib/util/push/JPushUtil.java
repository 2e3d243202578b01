/*
 * Wraps JPush SDK calls behind the PushBaseUtil API and keeps at most one registration thread in
 * pushThread. RegisterPush stops any running thread, then starts a new JPushThread whose success
 * callback clears the reference. A null reference therefore counts as registered. isRegistSuccess
 * and setRegistSuccess read and write the thread's shared isStart flag, and StopRegistPush stops
 * the thread and drops it.
 */
package com.milanix.paotui.lib.util.push;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;

import java.util.Set;

/**
 * 推送工具类
 */

public class JPushUtil extends PushBaseUtil{

    protected PushThread pushThread;

    public JPushUtil(Context context) {
        super(context);
    }

    /**
     * 开启Debug模式并初始化
     */
    public void Init(){
        JPushInterface.setDebugMode(true);
        // 初始化JPush
        JPushInterface.init(mContext);
    }

    /**
     * 清理tag和alias集合
     */
    public void CleanTags(){
        // The result callback is empty, so the outcome of this call is never reported.
        JPushInterface.setAlias(mContext, "", new TagAliasCallback() {

            @Override
            public void gotResult(int code, String alias, Set<String> tags) {

            }
        });
    }
    /**
     * 停止推送
     */
    public void StopPush(){
        JPushInterface.stopPush(mContext);
    }

    public void onPause(Activity activity){

        JPushInterface.onPause(activity);
    }

    public void onResume(Activity activity){
        JPushInterface.onResume(activity);
    }

    public void onKillProcess(Context context){
        JPushInterface.onKillProcess(context);
    }
    
    /**
     * 注册推送服务
     */
    public void RegisterPush(){
        if(pushThread != null){
            // Stopping the old loop first keeps two threads from registering at the same time.
            pushThread.StopThread();
        }
        pushThread = new JPushThread(mApp);
        NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
            
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // The identity check keeps a late success from a replaced thread from clearing the
                // newer one.
                if(connection == pushThread){
                    pushThread = null;
                }
            }
            
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                
                
            }
            
            @Override
            public void onCanceled(Object connection) {
                
                
            }
        };
        
        pushThread.setFRequestCallBack(requestCallBack);
        pushThread.start();
    }

    /**
     * 停止注册推送服务
     */
    public void StopRegistPush(){

        if(pushThread != null){
            pushThread.StopThread();
            pushThread = null;
        }
    }

    /**
     * 是否注册成功
     */
    public boolean isRegistSuccess(){

        // Null covers three cases: registration succeeded, was never started, or was stopped by
        // StopRegistPush. All three report true.
        if(pushThread == null){
            return true;
        }
        return !pushThread.isStart;
    }

    /**
     * 设置注册成功，不在补偿推送服务
     */
    public void setRegistSuccess(){
        if(pushThread != null){
            // With isStart false the loop ends at its next check, and later JPush results skip the
            // success path.
            pushThread.isStart = false;
        }
    }

    public boolean getConnectionState(){

        boolean isConneciton = false;
        // Any exception from the SDK makes this report false.
        try {
            isConneciton = JPushInterface.getConnectionState(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isConneciton;
    }

    public String getRegistrationId(){
        String regiString = "";
        try {
            regiString = JPushInterface.getRegistrationID(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // TextUtils.isEmpty also catches null, so callers always get a non-null string.
        if(TextUtils.isEmpty(regiString)){
            regiString = "";
        }
        return regiString;
    }
}
