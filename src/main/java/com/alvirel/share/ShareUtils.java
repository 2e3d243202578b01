/*
 * Sends text, links or images to social platforms through the Umeng SDK, or to SMS and the
 * clipboard. The five-argument constructor registers the WeChat, WeChat Circle, QZone, QQ and Sina
 * handlers. ShareContent and the bitmap ShareImage then set one share-content object as the
 * controller's media and ask the controller to share it. The file ShareImage uses ShareAction with
 * the caller's listener instead. onActivityResult forwards results to UMShareAPI, while Authorize
 * forwards them to the controller's SSO handler.
 */
package com.alvirel.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import java.io.File;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;
import com.umeng_social_sdk_res_lib.R;

/**
 * Type codes: 0 WeChat, 1 WeChat Circle, 2 QQ, 3 QZone, 4 Sina, 5 SMS, 7 clipboard. Any other code
 * does nothing.
 */
public class ShareUtils implements SocializeListeners.SnsPostListener {

	/**
	 * Every controller share made by this object reads its content from here, so the content set
	 * by the last setShareMedia call is what gets sent.
	 */
	UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

	/**
	 * The WeChat key pair serves both the chat and circle handlers. The QQ key pair serves both QQ
	 * and QZone.
	 */
	Activity mActivity;

	/**
	 * For the image shares of the newer Umeng API (ShareImage with a file), whose platform keys are
	 * registered once at launch by FAuthUtil.Init.
	 */
	public ShareUtils(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Builds a sharer for the older controller API; ShareContent and the bitmap ShareImage rely on
	 * the handlers registered here.
	 */
	public ShareUtils(Activity activity, String weixinKe, String weixinsecret, String qkey, String qsecret) {
		mActivity = activity;
		// Each platform handler is added to the SDK as soon as it is built; none of them is kept
		// in a field.
		UMWXHandler wxHandler = new UMWXHandler(activity, weixinKe, weixinsecret);
		wxHandler.addToSocialSDK();

		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, weixinKe, weixinsecret);
		// This flag is the only thing separating the circle handler from the chat handler above.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity, qkey, qsecret);
		qZoneSsoHandler.addToSocialSDK();

		// 添加QQ平台
		UMQQSsoHandler mUmqqSsoHandler = new UMQQSsoHandler(activity, qkey, qsecret);
		mUmqqSsoHandler.addToSocialSDK();

		// Registering Sina here is what lets Authorize find its handler by request code.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
	}

	/**
	 * Pass the Activity's onActivityResult arguments through unchanged. A request code with no
	 * registered handler is ignored.
	 */
	public void Authorize(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Types 5 and 7 bypass the SDK. For SMS, content comes before url in the body.
	 */
	public synchronized void ShareContent(Context context, String url, String title, String content, int type) {
		// Types 5 and 7 ignore title, and type 7 also ignores content.
		if (type == 5) {
			sendSMS(context, content, url);
		} else {
			if (type == 7) {
				// The url argument is what lands on the clipboard.
				CopyWeixinNum(context, url, "\u590d\u5236\u6210\u529f");
			} else {
				// Stays null for any type outside 0 to 4; InitShareContent then does nothing and
				// no share call below matches, so such types return silently.
				BaseShareContent mShareContent = null;
				if (type == 0) {
					mShareContent = new WeiXinShareContent();
				} else if (type == 1) {
					mShareContent = new CircleShareContent();
				} else if (type == 2) {
					mShareContent = new QQShareContent();
				} else if (type == 3) {
					mShareContent = new QZoneShareContent();
				} else if (type == 4) {
					mShareContent = new SinaShareContent();
				}
				// The controller's media has to be set before the share call, because the share
				// reads this content.
				InitShareContent(mShareContent, context, title, content, url);
				// WeChat, QQ and QZone use directShare, while Circle and Sina use postShare. Only
				// the QQ, QZone and Sina calls catch exceptions and show a toast.
				if (type == 0) {
					mController.directShare(context, SHARE_MEDIA.WEIXIN, this);
				} else if (type == 1) {
					mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, this);
				} else if (type == 2) {
					try {
						mController.directShare(context, SHARE_MEDIA.QQ, this);
					} catch (Exception e) {
						Toast.makeText(context, "\u6253\u5f00QQ\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else if (type == 3) {
					try {
						mController.directShare(context, SHARE_MEDIA.QZONE, this);
					} catch (Exception e) {
						Toast.makeText(context, "\u6253\u5f00QQ\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else if (type == 4) {
					try {
						mController.postShare(context, SHARE_MEDIA.SINA, this);
					} catch (Exception e) {
						Toast.makeText(context, "\u6253\u5f00\u5fae\u535a\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * Fills in the title, text, link and icon and installs the object as the controller's media; a
	 * null object leaves the controller's earlier media in place.
	 */
	private void InitShareContent(BaseShareContent mShareContent, Context context, String title, String content, String url) {
		if (mShareContent != null) {
			mShareContent.setTitle(title);
			mShareContent.setShareContent(content);
			mShareContent.setTargetUrl(url);
			// Every text share carries the fixed share_icon drawable as its image.
			mShareContent.setShareImage(new UMImage(context, R.drawable.share_icon));
			mController.setShareMedia(mShareContent);
		}
	}

	/**
	 * Uses the same platform dispatch as ShareContent, but the content carries only the bitmap,
	 * with no title, text or link; being synchronized on this object, it cannot interleave its
	 * set-and-share with ShareContent.
	 */
	public synchronized void ShareImage(Context context, Bitmap mBitmap, int type) {
		// A null or recycled bitmap makes the call return without sharing or feedback.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			BaseShareContent mShareContent = null;
			if (type == 0) {
				mShareContent = new WeiXinShareContent();
			} else if (type == 1) {
				mShareContent = new CircleShareContent();
			} else if (type == 2) {
				mShareContent = new QQShareContent();
			} else if (type == 3) {
				mShareContent = new QZoneShareContent();
			} else if (type == 4) {
				mShareContent = new SinaShareContent();
			}
			// other types have no image share target
			if (mShareContent == null) {
				return;
			}
			// Unlike ShareContent, the image shared is the caller's bitmap rather than share_icon.
			mShareContent.setShareImage(new UMImage(context, mBitmap));
			mController.setShareMedia(mShareContent);
			if (type == 0) {
				mController.directShare(context, SHARE_MEDIA.WEIXIN, this);
			} else if (type == 1) {
				mController.postShare(context, SHARE_MEDIA.WEIXIN_CIRCLE, this);
			} else if (type == 2) {
				try {
					mController.directShare(context, SHARE_MEDIA.QQ, this);
				} catch (Exception e) {
					Toast.makeText(context, "\u6253\u5f00QQ\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else if (type == 3) {
				try {
					mController.directShare(context, SHARE_MEDIA.QZONE, this);
				} catch (Exception e) {
					Toast.makeText(context, "\u6253\u5f00QQ\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			} else if (type == 4) {
				try {
					mController.postShare(context, SHARE_MEDIA.SINA, this);
				} catch (Exception e) {
					Toast.makeText(context, "\u6253\u5f00\u5fae\u535a\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Shares the image file to the platform of the type (0 WeChat, 1 WeChat Circle, 2 QQ, 3 QZone,
	 * 4 Sina); the result goes to the listener. A missing file or another type does nothing.
	 */
	public void ShareImage(int type, File imageFile, UMShareListener listener) {
		// Call this before onDestroy, which clears the activity that this method builds the
		// ShareAction and UMImage from.
		SHARE_MEDIA platform = null;
		if (type == 0) {
			platform = SHARE_MEDIA.WEIXIN;
		} else if (type == 1) {
			platform = SHARE_MEDIA.WEIXIN_CIRCLE;
		} else if (type == 2) {
			platform = SHARE_MEDIA.QQ;
		} else if (type == 3) {
			platform = SHARE_MEDIA.QZONE;
		} else if (type == 4) {
			platform = SHARE_MEDIA.SINA;
		}
		if (platform == null || imageFile == null || !imageFile.exists()) {
			return;
		}
		new ShareAction(mActivity).setPlatform(platform).withMedia(new UMImage(mActivity, imageFile))
				.setCallback(listener).share();
	}

	/**
	 * Forwards the activity's result to UMShareAPI for shares made through ShareAction; Authorize
	 * handles the older controller's SSO results.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only drops the activity reference; the registered handlers and the controller are not
	 * touched.
	 */
	public void onDestroy() {
		mActivity = null;
	}

	/**
	 * Results reported by the controller are ignored, so ShareContent and the bitmap ShareImage
	 * give the caller no outcome.
	 */
	@Override
	public void onComplete(SHARE_MEDIA media, int code, SocializeEntity entity) {

	}

	@Override
	public void onStart() {

	}

	/**
	 * The annotation covers the newer clipboard API in the else branch, which the SDK check guards
	 * at runtime.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void CopyWeixinNum(Context context, String content, String string) {
		// API 11 is Honeycomb. Older devices only have the text clipboard, which takes plain
		// strings.
		if (android.os.Build.VERSION.SDK_INT < 11) {
			android.text.ClipboardManager mClipboardManager;
			mClipboardManager = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			mClipboardManager.setText(content);
		} else {
			// newPlainText uses the copied text as both the clip's label and its content.
			android.content.ClipboardManager mClipboardManager = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// 将ClipData内容放到系统剪贴板里。
			mClipboardManager.setPrimaryClip(ClipData.newPlainText(content, content));
		}
		// The third parameter is the toast shown after copying.
		Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
	}

	private void sendSMS(Context context, String tetxt, String smsBody) {
		// With no recipient, this opens the SMS composer for the user to choose one. The two parts
		// are joined with no separator.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		// Example: tetxt "Hi " and smsBody "x" give the body "Hi x"; a null part would appear as
		// the text null.
		intent.putExtra("sms_body", tetxt + smsBody);
		try {
			// Throws when no app handles smsto. A toast is shown instead of crashing.
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "\u6253\u5f00\u77ed\u4fe1\u8f6f\u4ef6\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
	}
}
