/*
 * Runs the screenshot sharing flow across two dialogs, a network request and a background save. A
 * top dialog offers sharing; tapping it starts a recommend-info request, and on success a bottom
 * dialog lists the share targets from the returned panel items. Picking a target selects a share
 * type and QR URL, runs SaveScreenShotThread to compose the image, and shares the saved file
 * through a lazily created ShareUtils. Each field holds at most one dialog, request or save
 * thread, and each new one replaces the previous one. The host activity must forward
 * onActivityResult and onDestory for ShareUtils to receive them.
 */
package com.milanix.paotui.customer.clip;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.alvirel.share.ShareUtils;
import com.paotui.screenshot.dialog.ScreenshotShareBottomDialog;
import com.paotui.screenshot.dialog.ScreenshotShareTopDialog;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetRecommendInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.view.InviteSharePanel;
import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScreenShotTools {

	public ScreenShotTools(Activity mActivity) {
		super();
		this.mActivity = mActivity;
		// The cast fails with ClassCastException unless the application object is a
		// BaseApplication.
		app = (BaseApplication) mActivity.getApplicationContext();
	}

	public void ShowScreenShotTips(String pathString) {
		
		// New tips appear only when neither dialog is visible, so a fresh screenshot does not
		// interrupt a share already in progress.
		boolean isShow = true;
		if (mBottomDialog != null && mBottomDialog.isShowing()) {
			isShow = false;
		}
		if (mTopDialog != null && mTopDialog.isShowing()) {
			isShow = false;
		}
		if (isShow) {
			HideScreenShotTips();
			mTopDialog = new ScreenshotShareTopDialog(mActivity);
			mTopDialog.setShareImagePath(pathString);
			mTopDialog.setOnTopShareClickListener(
					new ScreenshotShareTopDialog.TopShareClickListener() {
						
						@Override
						public void onTopShareClick() {
							// Stops any earlier request so only one is in flight; its later
							// callbacks then fail the identity checks below.
							stopNetConnectionGetRecommendInfo();
							NetConnectionThread.FRequestCallBack mCallback = new NetConnectionThread.FRequestCallBack() {
								
								@Override
								public void onSuccess(Object connection,
										BaseNetConnection.ResponseCode mCode) {
									// A request that a later tap replaced or stopped no longer
									// matches the field, so its late results are ignored.
									if(connection ==netConnectionGetRecommendInfo){
										ShowScreenShareTips(
												netConnectionGetRecommendInfo.getPanelItems(),
												netConnectionGetRecommendInfo.getShareImagePath());
									}
								}
								
								@Override
								public void onFailure(Object connection,
										BaseNetConnection.ResponseCode mCode) {
									if(connection ==netConnectionGetRecommendInfo){
										Utility.CommonToast(mActivity, mCode);
									}
								}
								
								@Override
								public void onCanceled(Object connection) {
								}
							};
							netConnectionGetRecommendInfo = new NetConnectionGetRecommendInfo(
									mActivity, mCallback);
							netConnectionGetRecommendInfo.PostData("3");
							// The path travels on the request object so onSuccess can hand it to
							// the bottom dialog.
							netConnectionGetRecommendInfo
							.setShareImagePath(mTopDialog.getShareImagePath());
							// 隐藏上dialog
							if (mTopDialog != null) {
								mTopDialog.dismiss();
							} else {
								Log.i("Finals", "mTopDialog== NULL");
							}
						}
					});
			mTopDialog.show();
		}
	}

	private void HideScreenShotTips() {
		if (mTopDialog != null) {
			mTopDialog.dismiss();
			mTopDialog = null;
		} else {
			Log.i("Finals", "mTopDialog== NULL");
		}

	}

	protected void ShowScreenShareTips(List<InviteSharePanel.InviteSharePanelItem> panelItems,String Path) {
		HideScreenShareTips();
		// The set tells the dialog which targets to show, and the sparse array maps each type to
		// its URL; for duplicate types the last item's URL wins.
		Set<Integer> shareTypeList = new HashSet<Integer>();
		final SparseArray<String> sparseArray = new SparseArray<String>();
		for (InviteSharePanel.InviteSharePanelItem inviteSharePanelItem : panelItems) {
			shareTypeList.add(inviteSharePanelItem.getShareType());
			sparseArray.put(inviteSharePanelItem.getShareType(),
					inviteSharePanelItem.getShareUrl());
		}
		mBottomDialog = new ScreenshotShareBottomDialog(mActivity,
				shareTypeList);
		mBottomDialog.setShareImagePath(Path);
		mBottomDialog
				.setOnBottomShareClickListener(new ScreenshotShareBottomDialog.OnBottomShareClickListener() {

					@Override
					public void onBotomShareClick(int type) {
						// The image path is read back from the dialog at click time and passed on
						// with the type-to-URL map.
						StartScreenSave(type, sparseArray,mBottomDialog.getShareImagePath());
					}
				});
		mBottomDialog.show();
	}

	SaveScreenShotThread mSaveScreenShotThread;
	/**
	 * Type and qrCode live in fields because the save callback reads them later. For example, a
	 * click with type 3 sets Type to 2 and takes qrCode from key 1. For any type other than 1, 2
	 * or 3 they keep their previous values.
	 */
	int Type;
	String qrCode;
	private BaseApplication app;
	Activity mActivity;
	ScreenshotShareTopDialog mTopDialog;
	ScreenshotShareBottomDialog mBottomDialog;
	protected void StartScreenSave(int type,
			SparseArray<String> sparseArray, String Path) {
		
		HideScreenShareTips();
		
		// map the panel share type to the share target and its QR code url
		if (type == 1) {
			Type = 0;
			qrCode = sparseArray.get(3);
		} else if (type == 3) {
			Type = 2;
			qrCode = sparseArray.get(1);
		} else if (type == 2) {
			Type = 3;
			qrCode = sparseArray.get(2);
		}
		
		
		if(mSaveScreenShotThread!=null){
			// Only the earlier thread's progress dialog is hidden and its reference dropped; its
			// run() is not interrupted.
			mSaveScreenShotThread.StopThread();
			mSaveScreenShotThread=null;
		}else{
			Log.i("Finals", "mSaveScreenShotThread== NULL");
		}
		
		// Without an image path no thread starts and only a toast is shown.
		if(TextUtils.isEmpty(Path)){
			Utility.toastGolbalMsg(mActivity, "获取截屏失败");
			Log.i("Finals", "Path== NULL");
		}else{
			mSaveScreenShotThread = new SaveScreenShotThread(mActivity, Path, qrCode);
			SaveScreenShotThread.onSaveScreenShotThreadCallback callback = new SaveScreenShotThread.onSaveScreenShotThreadCallback() {
				
				@Override
				public void onScreenShotSuccess(String SaveFile) {
					// The share call gets the target chosen above and the saved file; the listener
					// ignores start, result, error and cancel.
					getShareUtils().ShareImage(Type, new File(SaveFile),
							new UMShareListener() {
								@Override
								public void onStart(SHARE_MEDIA arg0) {
								}
								@Override
								public void onResult(SHARE_MEDIA arg0) {
								}
								@Override
								public void onError(SHARE_MEDIA arg0, Throwable arg1) {

								}

								@Override
								public void onCancel(SHARE_MEDIA arg0) {
								}
							});
				}
				
				@Override
				public void onScreenShotFail() {
					Utility.toastGolbalMsg(mActivity, "获取截图失败");
				}
			};
			mSaveScreenShotThread.setOnSaveScreenShotThreadCallback(callback);
			mSaveScreenShotThread.start();
		}
	}

	/**
	 * Created on the first share by getShareUtils; until then the lifecycle forwards below only
	 * log.
	 */
	ShareUtils mShareUtils;

	
	
	
	
	public void HideScreenShareTips() {
		if (mBottomDialog != null) {
			mBottomDialog.dismiss();
			mBottomDialog = null;
		} else {
			Log.i("Finals", "mBottomDialog== NULL");
		}
	}

	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mShareUtils != null) {
			mShareUtils.onActivityResult(requestCode, resultCode, data);
		} else {
			Log.i("Finals", "mShareUtils== NULL");
		}

	}
	
	
	public void onDestory() {
		if (mShareUtils != null) {
			mShareUtils.onDestroy();
		} else {
			Log.i("Finals", "mShareUtils== NULL");
		}
	}

	private NetConnectionGetRecommendInfo netConnectionGetRecommendInfo;
	

	/**
	 * Lazily creates one ShareUtils per instance and reuses it for later shares and lifecycle
	 * forwarding.
	 */
	private ShareUtils getShareUtils() {
		if (mShareUtils == null) {
			mShareUtils = new ShareUtils(mActivity);
		}
		return mShareUtils;
	}

	private void stopNetConnectionGetRecommendInfo() {
		// The field is cleared after stopping so the callbacks' identity checks reject that
		// request.
		if (netConnectionGetRecommendInfo != null) {
			netConnectionGetRecommendInfo.StopThread();
			netConnectionGetRecommendInfo = null;
		}
	}

	public interface onScreenSotCallback {
		void onScreenShot(String path);
	}
	




}
