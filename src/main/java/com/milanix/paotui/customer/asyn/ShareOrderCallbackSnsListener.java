/*
 * Umeng share listener that toasts the share's progress and outcome. On result code 200 it starts
 * a ShareOrderCallbackAsyn with the fixed message number "2035", the current orderId and shareType
 * as a string, so the server is told about the share.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.widget.Toast;

import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 分享成功回调函数
 *
 */
public class ShareOrderCallbackSnsListener implements SocializeListeners.SnsPostListener {
	Context context;
	String orderId;
	int shareType = 1;

	/**
	 * 初始化分享
	 */
	public ShareOrderCallbackSnsListener(Context context, String orderId,
										 int shareType) {
		this.context = context;
		this.orderId = orderId;
		this.shareType = shareType;
	}

	/**
	 * 设置分享的订单id
	 */
	public void setShareOrderID(String orderId) {
		this.orderId = orderId;
	}

	@Override
	public void onStart() {
		Utility.toastGolbalMsg(context, "分享中...");
	}

	/**
	 * 结束
	 */
	@Override
	public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
		if (eCode == 200) {
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();

			// 回调服务器
			new ShareOrderCallbackAsyn(context).execute("2035",
					orderId, shareType + "");

		} else {
			Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
		}
	}
}
