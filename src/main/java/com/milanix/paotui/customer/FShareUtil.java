package com.milanix.paotui.customer;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.asyn.GetInviteContentAsyn;
import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;

/**
 * The invite-a-friend share: the invite page (UserRecommendUserWeb) with the invite text
 * (UserRecommendUserSMS) and the invite logo (RecommendUserLogo), downloaded first. PostShare
 * codes: 0 QQ, 1 QZone, 2 WeChat, 3 WeChat moments. It shares through the older Umeng service when
 * built with one, otherwise through FAuthUtil.
 */
public class FShareUtil {
	Activity mActivity;
	BaseApplication mApplication;
	UMSocialService mController;
	FAuthUtil mAuthUtil;
	int mPostType = -1;
	GetInviteContentAsyn mInviteContentAsyn;

	public FShareUtil(Activity activity, BaseApplication application, UMSocialService controller) {
		mActivity = activity;
		mApplication = application;
		mController = controller;
	}

	public FShareUtil(Activity activity, BaseApplication application, FAuthUtil authUtil) {
		mActivity = activity;
		mApplication = application;
		mAuthUtil = authUtil;
	}

	/**
	 * Downloads the invite logo when there is one; the share goes on in onShareImageDownload, which
	 * the screen calls with the downloaded file. Without a logo it shares at once.
	 */
	public void PostShare(int type) {
		mPostType = type;
		String logo = mApplication.getBaseAppConfig().getRecommendUserLogo();
		if (TextUtils.isEmpty(logo)) {
			Share(null);
		} else {
			StopDownload();
			mInviteContentAsyn = new GetInviteContentAsyn(mActivity, 1);
			mInviteContentAsyn.execute(logo);
		}
	}

	public void onShareImageDownload(File shareImage) {
		Share(shareImage);
	}

	private void Share(File shareImage) {
		String url = mApplication.getBaseSystemConfig().getUserRecommendUserWeb();
		if (TextUtils.isEmpty(url) || mPostType < 0) {
			Utility.toastGolbalMsg(mActivity, "获取分享链接失败");
			return;
		}
		String title = mActivity.getString(R.string.app_name);
		String content = mApplication.getBaseSystemConfig().getUserRecommendUserSMS();
		if (mController != null) {
			ShareOld(url, title, content, shareImage);
		} else if (mAuthUtil != null) {
			// FAuthUtil's share types: 0 WeChat, 1 moments, 2 QQ, 3 QZone.
			int[] types = { 2, 3, 0, 1 };
			if (mPostType < types.length) {
				mAuthUtil.ShareContent(mActivity, url, title, content, types[mPostType],
						shareImage != null ? shareImage.getAbsolutePath() : "");
			}
		}
	}

	private void ShareOld(String url, String title, String content, File shareImage) {
		BaseShareContent shareContent;
		SHARE_MEDIA platform;
		switch (mPostType) {
		case 0:
			shareContent = new QQShareContent();
			platform = SHARE_MEDIA.QQ;
			break;
		case 1:
			shareContent = new QZoneShareContent();
			platform = SHARE_MEDIA.QZONE;
			break;
		case 2:
			shareContent = new WeiXinShareContent();
			platform = SHARE_MEDIA.WEIXIN;
			break;
		case 3:
			shareContent = new CircleShareContent();
			platform = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		default:
			return;
		}
		shareContent.setTitle(title);
		shareContent.setShareContent(content);
		shareContent.setTargetUrl(url);
		shareContent.setShareImage(shareImage != null ? new UMImage(mActivity, shareImage)
				: new UMImage(mActivity, R.drawable.share_icon));
		mController.setShareMedia(shareContent);
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {
				if (code != 200) {
					Utility.toastGolbalMsg(mActivity, "分享失败");
				}
			}
		});
	}

	private void StopDownload() {
		if (mInviteContentAsyn != null && mInviteContentAsyn.getStatus() != AsyncTask.Status.FINISHED) {
			mInviteContentAsyn.cancel(true);
		}
		mInviteContentAsyn = null;
	}

	public void onDestroy() {
		StopDownload();
		mPostType = -1;
	}
}
