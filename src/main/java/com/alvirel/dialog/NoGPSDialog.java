/*
 * Tells the user that location services are off. which == 0 dismisses, any other value opens the
 * system location settings, and OpenGpsSettings closes the dialog whether or not that succeeds.
 */
package com.alvirel.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.milanix.paotui.lib.util.Utility;

public class NoGPSDialog extends CommonDialog {
	public NoGPSDialog(Context context) {
		super(context, 0);
		
		setCommonContent("定位服务没有开启");
		setSureButtonText("确定");
		setCancelButtonText("取消");
		
		CommonDialog.onCommonDialogClickListener mListener = new CommonDialog.onCommonDialogClickListener(){

			@Override
			public void onClick(BaseDialog dialog, int which) {
				if(which==0){
					dialog.dismiss();
				}else{
					OpenGpsSettings();
				}
			}
			
		};
		setOnCommonDialogClickListener(mListener);
	}
	
	private void OpenGpsSettings(){
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// If the settings Intent cannot be started, the failure is logged and a toast is shown
		// instead.
		try {
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Utility.toastGolbalMsg(mContext, "无法打开定位设置");
		}
		dismiss();
	}
}
