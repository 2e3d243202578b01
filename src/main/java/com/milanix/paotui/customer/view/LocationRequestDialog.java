/*
 * Yes/no dialog that answers a WebView geolocation permission request: Init stores the origin and
 * callback, the sure button grants and the cancel button denies, neither decision is retained, and
 * any other way of dismissing it denies.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.webkit.GeolocationPermissions;

import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.CommonDialog;

public class LocationRequestDialog extends CommonDialog {
	

	GeolocationPermissions.Callback callback;
	String origin;

	public LocationRequestDialog(Context context) {
		super(context, 0);
		setCommonTitle("提示");
		setCommonContent("请求位置权限");
		setSureButtonText("确定");
		setCancelButtonText("取消");
		onCommonDialogClickListener mListener = new onCommonDialogClickListener() {
			
			@Override
			public void onClick(BaseDialog mDialog, int which) {
				// A which of 0 denies; any other value grants.
				if(which==0){
					if(callback!=null){
						callback.invoke(origin, false, false);
					}
					// Clearing the callback before dismissing stops the dismiss override from
					// answering the same request a second time with a denial.
					callback = null;
				}else{
					if(callback!=null){
						callback.invoke(origin, true, false);
					}
					callback = null;
				}
				mDialog.dismiss();
			}
		};
		setOnCommonDialogClickListener(mListener);
	}

	public void Init(String origin, GeolocationPermissions.Callback callback) {
		this.origin = origin;
		this.callback = callback;
	}
	
	public void dismiss(){
		if(callback!=null){
			callback.invoke(origin, false, false);
		}
		super.dismiss();
	}
}
