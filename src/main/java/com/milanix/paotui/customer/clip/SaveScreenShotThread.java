/*
 * Loads an image file and builds a QR bitmap on a worker thread, merges them through
 * ScreenShotUtils.saveShareView, and reports the saved path back on the main thread. start()
 * launches the worker and then shows a progress dialog. The worker stores the path in the shared
 * result field and posts 1 for success or 0 for failure. The main-looper handler then hides the
 * dialog and calls the callback. The callback must be set before the message arrives, or the
 * outcome is only logged.
 */
package com.milanix.paotui.customer.clip;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.paotui.screenshot.ScreenShotUtils;
import com.milanix.paotui.customer.dialog.BaseProgressDialog;
import com.milanix.paotui.lib.util.Utility;

public class SaveScreenShotThread extends Thread {
	
	Activity context;
	
	String path = "";
	
	String qrCode = "";
	
	Handler mHandler = null;
	
	BaseProgressDialog mDialog;
	
	public SaveScreenShotThread(Activity context,String path,String qrCode){
		this.context = context;
		this.path = path;
		this.qrCode = qrCode;
		 // Binding to the main looper makes the dialog dismissal and both callbacks run on the UI
		 // thread, even though run() posts from the worker.
		 mHandler = new Handler(Looper.getMainLooper()) {
         	 
             @Override
             public void handleMessage(Message msg) {
            	 // The dialog is hidden for either outcome, before the callback runs.
            	 HideDialog();
                 switch (msg.what) {
                 case 1:
                	 if(mCallback!=null){
                		 mCallback.onScreenShotSuccess(result);
                     }else{
                    	 Log.i("Finals", "mCallback== NULL");
                     }
                     break;
                 case 0:
                	if(mCallback!=null){
                		mCallback.onScreenShotFail();
                    }else{
                   	 Log.i("Finals", "mCallback== NULL");
                    }
                     break;
                 default:
                     break;
                 }
                 super.handleMessage(msg);
             }
         };
	}
	
	@Override
	public synchronized void start() {
		super.start();
		// The dialog is created and shown on the caller's thread, so start() is expected to be
		// called from the UI thread.
		ShowDialog();
	}
	
	@Override
	public void run() {
		Bitmap mBitmap = null;
		try {
			// A decode failure leaves mBitmap null, and it is still passed to saveShareView; the
			// same holds for qrBitmap below.
			mBitmap = BitmapFactory.decodeFile(path);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap qrBitmap = null;
		try{
			qrBitmap = Utility.createQRImage(context, qrCode, 10);
		}catch(Exception e){
			e.printStackTrace();
		}
		result = ScreenShotUtils.saveShareView(context,mBitmap,false,qrBitmap);
		
		// TextUtils.isEmpty treats null as empty, so both a null and an empty path count as
		// failure.
		if (TextUtils.isEmpty(result)) {
			mHandler.sendEmptyMessage(0);
		}else{
			mHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * Written on the worker thread before the message is sent, and read by the handler after it
	 * arrives.
	 */
	String result;
	onSaveScreenShotThreadCallback mCallback;
	
	/**
	 * Only the progress dialog is hidden; run() keeps going and can still post its result to the
	 * callback.
	 */
	public void StopThread(){
		
		HideDialog();
	}
	
	public void setOnSaveScreenShotThreadCallback(onSaveScreenShotThreadCallback callback){
		this.mCallback=callback;
	}
	
	
	public void ShowDialog(){
		// Hiding first means repeated calls never leave an earlier progress dialog open.
		HideDialog();
		mDialog = new BaseProgressDialog(context, "正在获取图片,请稍后。。。");
		mDialog.show();
	}
	
	public void HideDialog(){
		if(mDialog!=null){
			mDialog.dismiss();
			// Clearing the field makes later calls only log, instead of dismissing twice.
			mDialog = null;
		}else{
			Log.i("Finals", "mDialog== NULL");
		}
	}

	public interface onSaveScreenShotThreadCallback{
		void onScreenShotSuccess(String SaveFile);
		void onScreenShotFail();
	}
}
