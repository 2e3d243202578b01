/*
 * Dialog shown when location permission is blocked: one button exits the app and the other tries
 * to open a permission settings screen. OpenSettings picks a ROM-specific permission activity from
 * the version fields in RomUtils. Each of those attempts falls back to the standard app-details
 * settings page if starting the activity throws. If that page also fails, a toast is shown.
 */
package com.alvirel.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.alvirel.util.RomUtils;
import com.milanix.paotui.lib.util.Utility;

/**
 * 无GPS权限
 */
public class GPSPermissionDenyDialog extends CommonDialog
{

    public GPSPermissionDenyDialog(Context context)
    {
        super(context, 0);
        setCommonContent("您的安全软件禁止了定位功能，可能造成无法定位，请在安全中心里开启。");
        setSureButtonText("确定");
        setCancelButtonText("退出");
        onCommonDialogClickListener mListener = new onCommonDialogClickListener()
        {
            @Override
            public void onClick(BaseDialog mDialog, int which)
            {
                // which == 0 exits the whole application through mApp; any other value opens
                // settings.
                if (which == 0)
                    mApp.exit();
                else
                    OpenSettings(); //开启设置
            }
        };
        setOnCommonDialogClickListener(mListener);
    }

    /** 开启设置 */
    private void OpenSettings()
    {
        // The checks run in a fixed order, so a device reporting more than one positive version
        // takes the first match. When every version is 0 or less, the standard page opens
        // directly.
        if (RomUtils.MIUIVersion > 0)
            goMiuiPermission();
        else if (RomUtils.FlyMeVersion > 0)
            gotoMeizuPermission();
        else if (RomUtils.EMUIVersion > 0)
            gotoHuaweiPermission();
        else
            OpenDefaultSettings();
    }

    // 跳转到miui的权限管理页面
    private void goMiuiPermission()
    {
        Intent localIntent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        localIntent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        localIntent.putExtra("extra_pkgname", mContext.getPackageName());
        // startActivity throws ActivityNotFoundException when no installed activity matches the
        // explicit class, so the catch routes to the default page.
        try
        {
            mContext.startActivity(localIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            OpenDefaultSettings();
        }
    }

    // 华为
    private void gotoHuaweiPermission()
    {

        try
        {
            Intent intent = new Intent();
            // NEW_TASK is set only on this intent; the other intents are started from mContext
            // without it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");//华为权限管理
            intent.setComponent(comp);
            mContext.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            OpenDefaultSettings();
        }
    }

    /**
     * 魅族
     */
    private void gotoMeizuPermission()
    {

        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.putExtra("packageName", mContext.getPackageName());
        try
        {
            mContext.startActivity(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            OpenDefaultSettings();
        }
    }

    private void OpenDefaultSettings()
    {
        // The package: URI makes ACTION_APPLICATION_DETAILS_SETTINGS open this app's own details
        // page.
        Uri packageURI = Uri.parse("package:" + mContext.getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
        try
        {
            mContext.startActivity(intent);
        }
        catch (Exception e)
        {
            Utility.toastGolbalMsg(mContext, "无法打开设置页面");
            e.printStackTrace();
        }
    }
}
