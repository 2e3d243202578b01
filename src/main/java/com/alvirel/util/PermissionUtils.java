/*
 * Checks one runtime permission and reports the outcome through onPermissionCallback. A held
 * permission reports true at once; otherwise the system is asked, and the Activity must forward
 * onRequestPermissionsResult here, where only the stored requestCode is answered.
 */
package com.alvirel.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

public class PermissionUtils {
	
	Activity activity;
	int requestCode;
	onPermissionCallback callback;
	
	public interface onPermissionCallback{
		public void onCallback(boolean suc);
	}
	
	public PermissionUtils(Activity activity) {
		this.activity = activity;
    }
	
	/**
	 * If the check throws, result stays granted; if the request throws, true is reported too.
	 */
	public void CheckPermission(int requestCode,String permission){
		this.requestCode = requestCode;
		int result = PackageManager.PERMISSION_GRANTED;
		try {
			result = ActivityCompat.checkSelfPermission(activity, permission);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(result != PackageManager.PERMISSION_GRANTED){
			try {
				ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
			} catch (Exception e) {
				onCallback(true);
				e.printStackTrace();
			}
		}else{
			onCallback(true);
		}
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		if(this.requestCode == requestCode){
			// Only the first result is read; an empty array counts as denied.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
				onCallback(true);
			}else{
				onCallback(false);
			}
		}
	}

	private void onCallback(boolean suc){
		if(callback != null){
			callback.onCallback(suc);
		}
	}

	public void setOnPermissionCallback(onPermissionCallback callback){
		this.callback = callback;
	}
}
