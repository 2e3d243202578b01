package com.milanix.paotui.customer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import com.milanix.paotui.lib.util.Utility;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.Map;

/**
 * Third-party sign-in (to read the user's nickname and head image) and sharing through Umeng.
 * Share types: 0 WeChat, 1 WeChat moments, 2 QQ, 3 QZone, 4 Sina, 5 SMS. Sign-in types: 1 WeChat,
 * 2 QQ, 3 Sina.
 */
public class FAuthUtil {

	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
	public static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	public static final String SINA_APP_SECRET = "YOUR_SINA_APP_SECRET";

	Activity mActivity;
	/** Goes to the shares that name no listener of their own. */
	UMShareListener mShareListener;
	UMShareAPI mShareAPI;
	onAuthorCallback mAuthorCallback;

	public interface onAuthorCallback {
		void onAuthInfoCallback(AuthInfo mAuthInfo, int type);

		void onAuthInfoError(String errorMsg);

		void onAuthInfoCancel();
	}

	/**
	 * Registers the platform keys once, at launch.
	 */
	public static void Init(Application application) {
		PlatformConfig.setWeixin(WEIXIN_APP_ID, WEIXIN_APP_SECRET);
		PlatformConfig.setQQZone(QQ_APP_ID, QQ_APP_KEY);
		PlatformConfig.setSinaWeibo(SINA_APP_KEY, SINA_APP_SECRET);
	}

	public FAuthUtil(Activity activity, UMShareListener shareListener) {
		mActivity = activity;
		mShareListener = shareListener != null ? shareListener : new OutcomeToast();
	}

	/** Where no listener is given, the share's outcome is told with the app's messages. */
	class OutcomeToast implements UMShareListener {
		@Override
		public void onStart(SHARE_MEDIA media) {
		}

		@Override
		public void onResult(SHARE_MEDIA media) {
			Utility.toastGolbalMsg(mActivity, "分享成功");
		}

		@Override
		public void onError(SHARE_MEDIA media, Throwable error) {
			Utility.toastGolbalMsg(mActivity, "分享失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA media) {
			Utility.toastGolbalMsg(mActivity, "分享取消");
		}
	}

	public void InitData() {
		mShareAPI = UMShareAPI.get(mActivity);
	}

	private UMShareAPI getShareAPI() {
		if (mShareAPI == null) {
			InitData();
		}
		return mShareAPI;
	}

	public void setAuthorCallback(onAuthorCallback callback) {
		mAuthorCallback = callback;
	}

	/**
	 * Signs in with the platform of the given sign-in type and hands the user's profile to the
	 * callback set before.
	 */
	public void Autho(final int type) {
		SHARE_MEDIA platform = null;
		if (type == 1) {
			platform = SHARE_MEDIA.WEIXIN;
		} else if (type == 2) {
			platform = SHARE_MEDIA.QQ;
		} else if (type == 3) {
			platform = SHARE_MEDIA.SINA;
		}
		if (platform == null) {
			if (mAuthorCallback != null) {
				mAuthorCallback.onAuthInfoError("不支持的授权方式");
			}
			return;
		}
		getShareAPI().getPlatformInfo(mActivity, platform, new UMAuthListener() {

			@Override
			public void onStart(SHARE_MEDIA media) {
			}

			@Override
			public void onComplete(SHARE_MEDIA media, int action, Map<String, String> data) {
				if (mAuthorCallback != null) {
					mAuthorCallback.onAuthInfoCallback(new AuthInfo(data, type), type);
				}
			}

			@Override
			public void onError(SHARE_MEDIA media, int action, Throwable error) {
				if (mAuthorCallback != null) {
					mAuthorCallback.onAuthInfoError("授权失败" + (error != null && error.getMessage() != null ? "：" + error.getMessage() : ""));
				}
			}

			@Override
			public void onCancel(SHARE_MEDIA media, int action) {
				if (mAuthorCallback != null) {
					mAuthorCallback.onAuthInfoCancel();
				}
			}
		});
	}

	private static SHARE_MEDIA getShareMedia(int type) {
		switch (type) {
		case 0:
			return SHARE_MEDIA.WEIXIN;
		case 1:
			return SHARE_MEDIA.WEIXIN_CIRCLE;
		case 2:
			return SHARE_MEDIA.QQ;
		case 3:
			return SHARE_MEDIA.QZONE;
		case 4:
			return SHARE_MEDIA.SINA;
		default:
			return null;
		}
	}

	public void ShareContent(Context context, String url, String title, String content, int type) {
		ShareContent(context, url, title, content, "", type, "", mShareListener);
	}

	public void ShareContent(Context context, String url, String title, String content, int type, String iconUrl) {
		ShareContent(context, url, title, content, "", type, iconUrl, mShareListener);
	}

	public void ShareContent(Context context, String url, String title, String content, String phone, int type,
			String iconUrl) {
		ShareContent(context, url, title, content, phone, type, iconUrl, mShareListener);
	}

	/**
	 * Type 5 opens the SMS composer to the given phone (content then url); the other types share a
	 * web link with its icon, the app's share icon when none is given. Unknown types do nothing.
	 */
	public void ShareContent(Context context, String url, String title, String content, String phone, int type,
			String iconUrl, UMShareListener listener) {
		if (type == 5) {
			sendSMS(context, phone, (content == null ? "" : content) + (url == null ? "" : url));
			return;
		}
		SHARE_MEDIA platform = getShareMedia(type);
		if (platform == null) {
			return;
		}
		UMImage image = TextUtils.isEmpty(iconUrl) ? new UMImage(mActivity, R.drawable.share_icon)
				: new UMImage(mActivity, iconUrl);
		new ShareAction(mActivity).setPlatform(platform).withTitle(title).withText(content).withTargetUrl(url)
				.withMedia(image).setCallback(listener != null ? listener : mShareListener).share();
	}

	/**
	 * Shares the image file at the given path; a missing file is reported with a toast.
	 */
	public void shareImage(String imagePath, String title, int type, UMShareListener listener) {
		File file = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
		if (file == null || !file.exists()) {
			Toast.makeText(mActivity, "分享图片为空", Toast.LENGTH_SHORT).show();
			return;
		}
		shareImage(new UMImage(mActivity, file), title, type, listener);
	}

	public void shareImage(Bitmap bitmap, String title, int type, UMShareListener listener) {
		if (bitmap == null || bitmap.isRecycled()) {
			Toast.makeText(mActivity, "分享图片为空", Toast.LENGTH_SHORT).show();
			return;
		}
		shareImage(new UMImage(mActivity, bitmap), title, type, listener);
	}

	private void shareImage(UMImage image, String title, int type, UMShareListener listener) {
		SHARE_MEDIA platform = getShareMedia(type);
		if (platform == null) {
			return;
		}
		new ShareAction(mActivity).setPlatform(platform).withTitle(title).withMedia(image)
				.setCallback(listener != null ? listener : mShareListener).share();
	}

	private void sendSMS(Context context, String phone, String body) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phone == null ? "" : phone)));
		intent.putExtra("sms_body", body);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "打开短信软件失败", Toast.LENGTH_SHORT).show();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getShareAPI().onActivityResult(requestCode, resultCode, data);
	}

	public void onDestory() {
		mAuthorCallback = null;
		mShareListener = null;
	}

	/**
	 * The signed-in user's profile, handed between screens as a Parcelable.
	 */
	public static class AuthInfo implements Parcelable {
		String uid;
		int type;
		String token;
		String nickname;
		String headimgurl;

		public AuthInfo(Map<String, String> data, int type) {
			this.type = type;
			if (data != null) {
				uid = data.get("uid");
				token = data.get("access_token");
				nickname = data.get("name");
				headimgurl = data.get("iconurl");
			}
		}

		protected AuthInfo(Parcel in) {
			uid = in.readString();
			type = in.readInt();
			token = in.readString();
			nickname = in.readString();
			headimgurl = in.readString();
		}

		public String getUid() {
			return uid;
		}

		public int getType() {
			return type;
		}

		public String getToken() {
			return token;
		}

		public String getNickname() {
			return nickname;
		}

		public String getHeadimgurl() {
			return headimgurl;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(uid);
			dest.writeInt(type);
			dest.writeString(token);
			dest.writeString(nickname);
			dest.writeString(headimgurl);
		}

		public static final Creator<AuthInfo> CREATOR = new Creator<AuthInfo>() {
			@Override
			public AuthInfo createFromParcel(Parcel in) {
				return new AuthInfo(in);
			}

			@Override
			public AuthInfo[] newArray(int size) {
				return new AuthInfo[size];
			}
		};
	}

	/**
	 * An image share that waits for sign-in: its type, title and image address.
	 */
	public static class ShareImageBean {
		int shareType;
		String title;
		String imagePath;

		public ShareImageBean(int shareType, String title, String imagePath) {
			this.shareType = shareType;
			this.title = title;
			this.imagePath = imagePath;
		}

		public int getShareType() {
			return shareType;
		}

		public String getTitle() {
			return title;
		}

		public String getImagePath() {
			return imagePath;
		}
	}
}
