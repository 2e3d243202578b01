/*
 * Declares the push-service contract that JPushUtil implements: lifecycle hooks, alias cleanup,
 * registration start and stop, and status queries. The constructor stores the context and resolves
 * the BaseApplication from it for subclasses to hand to their registration threads.
 */
package com.milanix.paotui.lib.util.push;

import android.app.Activity;
import android.content.Context;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.lib.util.Utility;

public abstract class PushBaseUtil {

    protected Context mContext;
    protected BaseApplication mApp;


    public PushBaseUtil(Context context){
        this.mContext = context;
        this.mApp = Utility.getBaseApplication(mContext);
    }

    abstract public void Init();
    abstract public void CleanTags();
    abstract public void StopPush();
    abstract public void onPause(Activity activity);
    abstract public void onResume(Activity activity);
    abstract public void onKillProcess(Context context);
    abstract public void RegisterPush();

    abstract public void StopRegistPush();
    abstract public boolean isRegistSuccess();

    abstract public void setRegistSuccess();

    abstract public boolean getConnectionState();

    abstract public String getRegistrationId();
}
