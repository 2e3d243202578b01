/*
 * Static helpers for an Android client. They read a phone number from the contact picker or the
 * clipboard and clean it, draw QR code bitmaps, and style parts of a TextView, where setNewText
 * uses getCount to find runs marked with braces. They also build intents for app screens and web
 * pages, and most of these log an analytics event through statistics first. Other helpers cache
 * strings in the app's files directory, map order states to display text, and wrap local
 * broadcasts. The only shared mutable state is the static mCounter, which getCount resets before
 * countStr adds to it recursively.
 */
package com.milanix.paotui.lib.util;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dramenia.activity.FeedbackChatNewActivity;
import com.alvirel.activity.CommonDialogActivity;
import com.alvirel.activity.FContactsActivity;
import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.activity.SelectAddressActivity;
import com.alvirel.chat.R;
import com.dramenia.activity.FeedbackOnLineNewActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FActivityLifecycleCallbacks;
import com.milanix.paotui.customer.activity.CommonAddressActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.activity.ZVerifiphoneActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.global.ConstGloble;
import com.milanix.paotui.customer.model.CustomContentBean;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {

	/**
	 * A private constructor stops anyone from creating an instance, since every member is static.
	 */
	private Utility() {

	}
	/**
	 * Running total for countStr's recursion; countStr adds to it instead of summing return
	 * values, so getCount sets it to zero before each count.
	 */
	private static int mCounter;

	/**
	 * Opens the system picker over phone data rows; the chosen row comes back through
	 * onActivityResult with the given request code and should be passed to ParsePhoneNumber.
	 */
	public static void OpenPhoneNum(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Reads the row picked by OpenPhoneNum and writes the cleaned number into view, or "" if no
	 * number is found.
	 */
	public static void ParsePhoneNumber(Context context, Intent data,
			TextView view) {
		Uri uri = data.getData();
		String PhoneNum = "";

		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null,
					null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If the query failed or threw, the user sees a toast and the view keeps its old text.
		if (cursor == null) {
			Utility.toastGolbalMsg(context, "获取联系人失败");
			return;
		}

		// An empty cursor skips the lookups, so the view is set to "".
		if (cursor.moveToFirst()) {
			String contactId = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts._ID));
			String name = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			String hasPhone = cursor
					.getString(cursor
							.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

			if (hasPhone.equalsIgnoreCase("1")) {
				// The picker returns a phone data row, so the _ID read above is that row's id.
				// This first query matches it against Phone._ID. Only the first number found is used.
				Cursor phones = context.getContentResolver().query(
						ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone._ID
								+ " = " + contactId, null, null);
				while (phones.moveToNext()) {
					PhoneNum = getRealNumber(phones
							.getString(phones
									.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
					break;
				}
				phones.close();

				// The fallback treats the same id as a contact id, for a uri that points at a
				// contact.
				if (PhoneNum.equals("")) {
					Cursor localCursor2 = context.getContentResolver().query(
							ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = "
									+ contactId, null, null);
					while (localCursor2.moveToNext()) {
						PhoneNum = getRealNumber(localCursor2
								.getString(localCursor2
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
						break;
					}
					localCursor2.close();
				}
			}
		}
		cursor.close();
		view.setText((CharSequence)PhoneNum);
	}

	/**
	 * Strips hyphens and spaces, then removes "+86"; for example "+86 138-0013-8000" becomes
	 * "13800138000". Null or empty input gives "".
	 */
	public static String getRealNumber(String PhoneNum) {
		if (TextUtils.isEmpty(PhoneNum))
			return "";
		PhoneNum = PhoneNum.replaceAll("-", "").replaceAll(" ", "");
		if (PhoneNum.startsWith("+86")) {
			PhoneNum = PhoneNum.replace("+86", "");
		}
		return PhoneNum;
	}

	/**
	 * Returns true only with a non-null context and an active network that reports itself
	 * available; with no active network it returns false.
	 */
	public static boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Returns the versionCode of this app's own package by scanning the installed package list for
	 * a matching name; it returns -1 if the app's data directory under /data/data is absent or no
	 * entry matches.
	 */
	public static int getVersionCode(Context context) // 获得版本号
	{
		String pagename = context.getPackageName();
		File file = new File("/data/data/" + pagename);
		if (file.exists()) {
			PackageManager manager = context.getPackageManager();
			List<PackageInfo> infoList = manager.getInstalledPackages(0);
			for (int i = 0; i < infoList.size(); i++) {
				PackageInfo info = infoList.get(i);
				if (pagename.equals(info.packageName))
					return info.versionCode;
			}
		}
		return -1;
	}

	/**
	 * Dismisses only a dialog that is showing, and ignores any exception dismiss throws so callers
	 * can use it during teardown.
	 */
	public static void dismissDialog(ProgressDialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			try {
				dialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Encodes url as a square black-and-white QR bitmap; null or empty url, or a ZXing
	 * WriterException, gives null.
	 */
	public static Bitmap createQRImage(Activity activity, String url) {
		try {
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			WindowManager m = activity.getWindowManager();
			Display d = m.getDefaultDisplay();

			// The side is 70% of the display width, truncated; a 1080 px wide display gives 756
			// px.
			int width = (int) (d.getWidth() * 0.7);

			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, width, width, hst);
			// Row-major ARGB buffer: pixel (x, y) sits at y * width + x, opaque black for set
			// modules and opaque white otherwise, so setPixels can copy it with stride width.
			int[] pixels = new int[width * width];
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}

			Bitmap bitmap = Bitmap.createBitmap(width, width,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * 屏幕二维码
	 * 
	 * @param PADDING_SIZE_MIN
	 *            单位（px） 二维码周边区域大小
	 */
	public static Bitmap createQRImage(Activity activity, String url,
			int PADDING_SIZE_MIN) {
		// Like the other overload, but the side is half the display width and the quiet zone
		// around the code is cropped down to PADDING_SIZE_MIN pixels; any exception gives null.
		try {
			if (url == null || "".equals(url) || url.length() < 1) {
				return null;
			}
			Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
			hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
			WindowManager m = activity.getWindowManager();
			Display d = m.getDefaultDisplay();

			// A 1080 px wide display gives a 540 px square before cropping.
			int width = d.getWidth() / 2;

			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, width, width, hst);
			// The scan is row by row, so the first black pixel is the top-left corner of the
			// code's top-left finder pattern, and startY/startX measure the blank margin above and
			// to the left.
			boolean isFirstBlackPoint = false;
			// 第一个黑点坐标
			int startX = 0, startY = 0;
			int[] pixels = new int[width * width];
			for (int y = 0; y < width; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y)) {
						if (!isFirstBlackPoint) {
							isFirstBlackPoint = true;
							startX = x;
							startY = y;
						}
						pixels[y * width + x] = 0xff000000;
					} else {
						pixels[y * width + x] = 0xffffffff;
					}
				}
			}
			Bitmap bitmap;
			// Trace: width 540, first black at (30, 30), padding 10 gives start (20, 20) and a 500
			// x 500 result. The offset startX + startY * width with stride width copies that
			// window straight out of the full buffer. The crop is symmetric, so the right and
			// bottom margins are assumed equal to the left and top.
			if (startX - PADDING_SIZE_MIN > 0
					&& startY - PADDING_SIZE_MIN > 0) {
				startX = startX - PADDING_SIZE_MIN;
				startY = startY - PADDING_SIZE_MIN;
				int cropWidth = width - 2 * startX;
				int height = width - 2 * startY;
				bitmap = Bitmap.createBitmap(cropWidth, height,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, startX + startY * width, width, 0, 0,
						cropWidth, height);
			} else {
				bitmap = Bitmap.createBitmap(width, width,
						Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
				// On this branch startY - PADDING_SIZE_MIN is at most 0, so the crop below runs
				// only when startY equals the padding exactly and startX is larger; it then cuts a
				// sub-bitmap and recycles the full one.
				if (startX > PADDING_SIZE_MIN) {
					startX = startX - PADDING_SIZE_MIN;
					startY = startY - PADDING_SIZE_MIN;
					if (startX >= 0 && startY >= 0) {
						int cropWidth = width - 2 * startX;
						int height = width - 2 * startY;
						Bitmap bitmap2 = Bitmap.createBitmap(bitmap, startX,
								startY, cropWidth, height);
						bitmap.recycle();
						bitmap = bitmap2;
					}
				}
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Shows a short toast for a String, or for an Integer taken as a string resource id; any other
	 * type, a null context or an empty resulting text shows nothing.
	 */
	public static void toastGolbalMsg(Context mContext, Object object) {
		if (mContext == null)
			return;
		String textString = null;
		if (object instanceof String) {
			textString = object.toString();
		} else if (object instanceof Integer) {
			textString = mContext.getResources().getString((Integer) object);
		} else {
			return;
		}
		if (!TextUtils.isEmpty(textString)) {
			Toast.makeText(mContext, textString, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Inflates the shared view_dialog layout with no parent and puts msg into its loading_text
	 * view, for use as the content of a progress dialog.
	 */
	public static View getView(Context context, String msg) {
		View v = LayoutInflater.from(context).inflate(R.layout.view_dialog,
				null);
		TextView tipTextView = (TextView) v.findViewById(R.id.loading_text);
		tipTextView.setText(msg);
		return v;
	}

	/**
	 * Parses "a,b" or "a|b" into {a, b} as doubles; a comma wins if both are present, and
	 * "113.2,23.1" gives {113.2, 23.1}. Empty input, no separator or a parse failure leaves 0.0 in
	 * the unparsed slots.
	 */
	public static double[] getLngLat(String AddressLoc) {
		double[] results = { 0.0, 0.0 };
		if (!TextUtils.isEmpty(AddressLoc)) {
			if (AddressLoc.contains(",")) {
				// split drops trailing empty parts, so "113.2," gives one element; the second read
				// throws, is ignored, and the result is {113.2, 0.0}.
				String[] priceoffs = AddressLoc.split(",");
				if (priceoffs != null) {
					try {
						results[0] = Double.parseDouble(priceoffs[0]);
						results[1] = Double.parseDouble(priceoffs[1]);
					} catch (Exception e) {
					}
				}
			} else if (AddressLoc.contains("|")) {
				String[] locs = AddressLoc.split("\\|");
				if (locs != null && locs.length >= 2) {
					try {
						results[0] = Double.parseDouble(locs[0]);
						results[1] = Double.parseDouble(locs[1]);
					} catch (Exception e) {
					}
				}
			}
		}

		return results;
	}

	/**
	 * Both configured pattern lists are split on the same literal separator, and pattern i of the
	 * title list is paired with pattern i of the note list. The method returns true as soon as one
	 * pair fully matches both title and note.
	 */
	public static boolean isMatch(String title, String note,
			BaseApplication mApp) {
		boolean result = false;
		String[] titleReg = mApp.getBaseSystemConfig().getRegAddressTitle()
				.split("\\(UU跑腿\\)");
		String[] noteReg = mApp.getBaseSystemConfig().getRegAddressNote()
				.split("\\(UU跑腿\\)");

		// A failure for one pair, such as a bad regex, a null input or a note list shorter than
		// the title list, is printed and the loop moves on to the next index.
		for (int i = 0; i < titleReg.length; i++) {
			try {
				if (matcherRegular(title, titleReg[i])
						&& matcherRegular(note, noteReg[i])) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Uses matches(), so the whole value must fit the pattern and not just part of it. An invalid
	 * pattern throws PatternSyntaxException to the caller.
	 */
	public static boolean matcherRegular(String value, String regular) {
		Pattern pattern = Pattern.compile(regular);
		Matcher matcher = pattern.matcher(value);
		return matcher.matches();
	}

	/**
	 * Opens an SMS composer addressed to phone with smsBody filled in; if no app can handle the
	 * intent, a toast is shown instead.
	 */
	public static void OpenMessage(Context context, String phone,
			String smsBody) {
		Uri smsToUri = Uri.parse("smsto:" + phone);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.putExtra("sms_body", smsBody);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "打开短信失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 获取设备本机号码
	 */
	public static String getDevicePhoneNum(Context context) {
		// Returns the SIM's line number with spaces and the first "+86" removed. Any exception,
		// such as a missing permission or a null number, is swallowed, and the result keeps
		// whatever was assigned before the failure.
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String result = "";
		try {
			result = tm.getLine1Number();
			result = result.replace(" ", "").replaceFirst("\\+86", "");
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 到司机详情页
	 */
	public static void OpenDriverDetial(Context context, BaseApplication mApp,
			String driverID) {
		// Logs an analytics event, then opens the web page activity on the driver detail page; it
		// does nothing with a null context or app.
		if (context == null || mApp == null) {
			return;
		}
		statistics(context, context.getClass().getSimpleName(),
				WebViewtActivity.class.getSimpleName(), "ToDriverDetail");
		Intent intent = new Intent(context, WebViewtActivity.class);
		intent.putExtra("title", "跑男详情");
		// The page URL carries the user token, fixed ctype and action codes, the client version,
		// the URL-encoded city and county from the current location, and the driver id as given.
		intent.putExtra("url", mApp.getBaseAppConfig().getPageUrl()
				+ "?t="
				+ mApp.getBaseUserConfig().getToken()
				+ "&ctype=1"
				+ "&action=4011"
				+ "&v="
				+ DeviceUtils.getVersionWithPlam(context)
				+ "&city="
				+ URLEncoder.encode(mApp.getLocationBean().getCity()) + "&driverid="
				+ driverID
				+ "&county="
				+ URLEncoder.encode(mApp.getLocationBean().getCounty()));
		context.startActivity(intent);
	}

	/**
	 * 开启代收货款
	 */
	public static void OpenCollectionProduct(Activity context,
			BaseApplication mApp, int requestCode) {
		// Same URL scheme as OpenDriverDetial with a different action code and no driver id; it
		// starts for a result and logs no event.
		if (context == null || mApp == null)
			return;
		Intent intent = new Intent(context, WebViewtActivity.class);
		intent.putExtra("title", "代收货款");
		intent.putExtra(
				"url",
				mApp.getBaseAppConfig().getPageUrl()
						+ "?t="
						+ mApp.getBaseUserConfig().getToken()
						+ "&ctype=1"
						+ "&action=4028"
						+ "&v="
						+ DeviceUtils.getVersionWithPlam(context)
						+ "&city="
						+ URLEncoder.encode(mApp.getLocationBean().getCity())
						+ "&county="
						+ URLEncoder.encode(mApp.getLocationBean().getCounty()));

		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * EditText添加图标
	 */
	public static void setImageHint(Context context, EditText mEditText,
			int imageID, String textString, int iconSize) {
		// Builds the hint as "$ " plus textString and replaces the "$" with the drawable, scaled
		// to iconSize square, through an ImageSpan over [0, 1). A negative iconSize leaves the
		// hint unchanged.
		if (iconSize >= 0) {
			SpannableString mSpannedString = new SpannableString("$ "
					+ textString);
			Drawable mDrawable = context.getResources().getDrawable(imageID);
			mDrawable.setBounds(0, 0, iconSize, iconSize);
			ImageSpan span = new ImageSpan(mDrawable, ImageSpan.ALIGN_BOTTOM);
			mSpannedString.setSpan(span, 0, 1,
					Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			mEditText.setHint(mSpannedString);
		}

	}

	/**
	 * 垂直方向是否可以滚动
	 */
	public static boolean canVerticalScroll(TextView editText) {
		// 滚动的距离
		int scrollY = editText.getScrollY();
		// 控件内容的总高度
		int scrollRange = editText.getLayout().getHeight();
		// 控件实际显示的高度
		int scrollExtent = editText.getHeight()
				- editText.getCompoundPaddingTop()
				- editText.getCompoundPaddingBottom();
		// 控件内容总高度与实际显示高度的差值
		int scrollDifference = scrollRange - scrollExtent;

		// Requires a laid-out view, since getLayout() is null before layout. When the content is
		// exactly as tall as the visible area there is nothing to scroll.
		if (scrollDifference == 0) {
			return false;
		}

		// True once scrolled down, or while not yet at the bottom. Example: content 500, visible
		// 300, difference 200; at scrollY 0 the check 0 < 199 holds. A view taller than its
		// content (difference -50) at scrollY 0 gives false.
		return (scrollY > 0) || (scrollY < scrollDifference - 1);
	}

	/**
	 * On API 19 and later, adds a full-width coloured view as tall as the status bar to the
	 * window's decor view; it does nothing if the decor view is not a ViewGroup.
	 */
	public static void Compat(Activity activity) {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View statusBarView = new View(activity);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					Utility.getTitleBarHeight(activity));
			statusBarView.setBackgroundColor(0xff00ff00);
			Window mWindow = activity.getWindow();
			View decodeView = null;
			if (mWindow != null)
				decodeView = mWindow.getDecorView();
			if (decodeView instanceof ViewGroup) {
				((ViewGroup) decodeView).addView(statusBarView, lp);
			}
		}
	}

	/**
	 * Looks up the platform's status_bar_height dimension by name and returns its pixel size, or 0
	 * if the resource id is not found.
	 */
	public static int getTitleBarHeight(Context context) {
		int titleHeight = 0;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId != 0) {
			titleHeight = context.getResources().getDimensionPixelSize(
					resourceId);
		}
		return titleHeight;
	}

	/**
	 * 选择城市
	 */
	public static Intent changeSelectCity(Context context,
			BaseApplication mAplApplication, SearchResultItem mAearchResultBean) {
		// Falls back to an empty current city when the item or its city is missing, then delegates
		// to the String overload.
		String currentCity = "";
		if (mAearchResultBean != null
				&& !TextUtils.isEmpty(mAearchResultBean.getCity())) {
			currentCity = mAearchResultBean.getCity();
		}
		return changeSelectCity(context, mAplApplication, currentCity);
	}

	public static Intent changeSelectCity(Context context,
			BaseApplication mAplApplication, String currentCity) {
		statistics(context, context.getClass().getSimpleName(),
				WebViewtActivity.class.getSimpleName(), "ToSelectCity");
		Intent intent = new Intent(context, WebViewtActivity.class);
		// InitWebIntentUrl fills in the title, action code "4032" and the current city; the caller
		// starts the returned intent.
		MainSlidingMenuActivity.InitWebIntentUrl(intent, context,
				mAplApplication, "选择城市", "4032", 0, 0, 0, "", "", currentCity);
		return intent;
	}

	/**
	 * 设置文字大小
	 * 
	 * @param tv
	 *            控件
	 * @param str
	 *            改变的字符串
	 * @param start
	 *            起始位置
	 * @param end
	 *            终止位置
	 * @param size
	 *            大小
	 */
	public static void setTextSize(TextView tv, String str, int start, int end,
			int size) {
		// AbsoluteSizeSpan(int) takes pixels, not sp. start and end must lie within str, or
		// setSpan throws.
		SpannableString spanString = new SpannableString(str);
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(size);
		spanString.setSpan(span_size, start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		tv.setText(spanString);
	}

	/**
	 * 设置文字大小粗体
	 * 
	 * @param tv
	 *            控件
	 * @param str
	 *            改变的字符串
	 * @param start
	 *            起始位置
	 * @param end
	 *            终止位置
	 * @param size
	 *            大小
	 * @param style
	 *            样式
	 */
	public static void setTextSize(TextView tv, String str, int start, int end,
			int size, int style) {
		// Size and style cover the same range; only the size span uses an inclusive end, so text
		// inserted at the end takes the size but not the style.
		SpannableString spanString = new SpannableString(str);
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(size);
		StyleSpan span_style = new StyleSpan(style);
		spanString.setSpan(span_size, start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		spanString.setSpan(span_style, start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(spanString);
	}

	/**
	 * 设置文字大小颜色
	 * 
	 * @param tv
	 *            控件
	 * @param str
	 *            改变的字符串
	 * @param start
	 *            起始位置
	 * @param end
	 *            终止位置
	 * @param size
	 *            大小
	 * @param color
	 *            颜色
	 */
	public static void setText(TextView tv, String str, int start, int end,
			int size, int color) {
		// A negative start or end shows str without styling; otherwise size and colour go over
		// [start, end).
		if (start < 0 || end < 0) {
			tv.setText(str);
		} else {
			SpannableString spanString = new SpannableString(str);
			AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(size);
			ForegroundColorSpan span_color = new ForegroundColorSpan(color);
			spanString.setSpan(span_size, start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			spanString.setSpan(span_color, start, end,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			tv.setText(spanString);
		}
	}

	/**
	 * Only builds the intent; the caller starts it.
	 */
	public static Intent getVerifiphoneActivity(Context context) {
		Intent intent = new Intent(context, ZVerifiphoneActivity.class);
		return intent;
	}

	/**
	 * Only builds the intent; the caller starts it.
	 */
	public static Intent getSelectAddressActivity(Context context) {
		Intent intent = new Intent(context, SelectAddressActivity.class);
		return intent;
	}

	/**
	 * Shows a toast and returns false when the number is empty or fails FormatUtile.checkMobile;
	 * returns true otherwise.
	 */
	public static boolean checkPhone(Context context, String phoneNumberString) {
		if (TextUtils.isEmpty(phoneNumberString)) {
			toastGolbalMsg(context, "验证手机号不能为空");
			return false;
		}

		if (!FormatUtile.checkMobile(phoneNumberString)) {
			toastGolbalMsg(context, "请输入正确的手机号");
			return false;
		}
		return true;

	}

	/**
	 * 获取两点距离
	 */
	public static double getDistance(LatLng latlng1, LatLng latlng2) {
		// Returns the distance between the two points as computed by the map SDK's DistanceUtil.
		double distances = DistanceUtil.getDistance(latlng1, latlng2);
		return distances;
	}

	/**
	 * Decodes the image file at path; a missing file or a failed decode gives null.
	 */
	public static Bitmap getLocalBitmap(String path) {
		Bitmap mBitmap = null;
		FileInputStream mFileInputStream = null;
		try {
			mFileInputStream = new FileInputStream(path);
			mBitmap = BitmapFactory.decodeStream(mFileInputStream);
			// Setting the stream to null after a successful close keeps the finally block from
			// closing it twice.
			mFileInputStream.close();
			mFileInputStream = null;
		} catch (Exception err) {
			err.printStackTrace();
		} finally {
			if (mFileInputStream != null) {
				try {
					mFileInputStream.close();
				} catch (Exception err) {
				}
			}
		}
		return mBitmap;
	}

	/**
	 * 改变字体颜色
	 */
	public static void changeTextStyle(Context context, TextView view,
			String source, int start, int end, int px, int colorId,
			int textStyle) {
		// Negative bounds, or an empty or reversed range (end <= start), show the text unstyled.
		if (end < 0 || start < 0)// 没有需要变化的值
		{
			view.setText(source);
			return;
		}
		if (end <= start) {
			view.setText(source);
			return;
		}
		ColorStateList colors = ColorStateList.valueOf(context.getResources()
				.getColor(colorId));
		// A null family keeps the view's typeface. textStyle, px size and the colour resolved from
		// colorId apply only to [start, end).
		TextAppearanceSpan span = new TextAppearanceSpan(null, textStyle, px,
				colors, null);

		SpannableString spanString = new SpannableString(source);
		// If the range goes past the text, setSpan throws and the text is shown without the span.
		try {
			spanString.setSpan(span, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(spanString);
		} catch (Exception e) {
			e.printStackTrace();
			view.setText(spanString);
		}
	}

	/**
	 * Grades 1 to 4 pick an image; type 1 uses the personal-centre icons and also sets the grade
	 * label, and any other type sets only the badge image. iv and tv may be null.
	 */
	public static void setVIPGrade(int VIPGrade, ImageView iv, TextView tv,
			int type) {
		switch (VIPGrade) {
		case 1:
			if (type == 1) {
				if (iv != null)
					iv.setImageResource(com.milanix.paotui.customer.R.drawable.icon_myself_level02_new);
				if (tv != null)
					tv.setText("金卡会员");
			} else {
				if (iv != null)
					iv.setImageResource(com.milanix.paotui.customer.R.drawable.bussiness_vip_1);
			}
			break;
		case 2:
			if (type == 1) {
				if (iv != null)
					iv.setImageResource(com.milanix.paotui.customer.R.drawable.icon_myself_level01_new);
				if (tv != null)
					tv.setText("白金卡会员");
			} else {
				if (iv != null)
					iv.setImageResource(com.milanix.paotui.customer.R.drawable.bussiness_vip_2);
			}
			break;
		case 3:
			if (type == 1) {
				if (iv != null)
					iv.setImageResource(com.milanix.paotui.customer.R.drawable.icon_myself_level03_new);
				if (tv != null)
					tv.setText("黑金卡会员");
			} else {
				if (iv != null)
					iv.setImageResource(com.milanix.paotui.customer.R.drawable.bussiness_vip_3);
			}
			break;
		case 4:
			if (type == 1) {
				if (iv != null)
					iv.setImageResource(com.milanix.paotui.customer.R.drawable.icon_myself_level04_new);
				if (tv != null)
					tv.setText("钻石卡会员");
			} else {
				if (iv != null)
					iv.setImageResource(com.milanix.paotui.customer.R.drawable.bussiness_vip_4);
			}
			break;
		// Any other grade shows the grade-1 look for type 1, and hides the image for other types.
		default:
			if (type == 1) {
				if (iv != null)
					iv.setImageResource(com.milanix.paotui.customer.R.drawable.icon_myself_level02_new);
				if (tv != null)
					tv.setText("金卡会员");
			} else {
				if (iv != null)
					iv.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 将source中每个{}包围的内容设置样式，并去掉括号
	 */
	public static void setNewText(Context context, TextView view, String source, int count,
			int sizePX, int colorId, int typefaceStyle) {
		// No text or a zero count shows source unchanged; a null view is allowed only on this
		// path.
		if (TextUtils.isEmpty(source) || count == 0) {
			if(view != null)
				view.setText(source);
			return;
		}
		ColorStateList colors = ColorStateList.valueOf(context.getResources().getColor(colorId));
		// All braces are removed at once to get the shown text, and spans are then placed at
		// positions in this brace-free string.
		String newSource = source.replace("{", "").replace("}", "");
		SpannableString spanString = new SpannableString(newSource);
		try{
		// foreLength is the end, in newSource, of the last styled run; the part of source after
		// each "}" starts at that position in newSource.
		int foreLength = 0;//已处理部分在新字符串中的长度
		for(int i = 0 ; i < count ; i++){
			// Trace for "a{b}c{de}f", count 2, shown as "abcdef": the first pass finds off 1, end
			// 3, length 1, styles [1, 2) and sets foreLength to 2. The second pass works on
			// "c{de}f", finds off 1 and length 2, shifts off to 3 and styles [3, 5), which is
			// "de".
			int off = source.indexOf("{");//开始位置
			int end = source.indexOf("}");
			int scLen = source.substring(off + 1,end).length();//长度
			if(end < source.length() - 1){//如果当前位置不是最后一位，则剔除
				source = source.substring(end + 1);
			}
			off += foreLength;
			end = off + scLen;
			//设置样式
			spanString.setSpan(new TextAppearanceSpan(null, typefaceStyle, sizePX, colors, null)
			, off, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			foreLength = end;
		}
			// If count is larger than the number of brace pairs, indexOf returns -1, substring
			// throws, and the catch shows the text without styles.
			view.setText(spanString);
		}catch(Exception e){
			e.printStackTrace();
			view.setText(newSource);
		}
		
	}
	/**
	 * Reads the first item of a plain-text primary clip, removes spaces and hyphens, and returns
	 * the mobile numbers found in it; any failure gives an empty list.
	 */
	public static List<String> getClipBoardText(Context context){
		List<String> resultString = new ArrayList<String>();
		try {
			ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			if (manager != null && manager.hasPrimaryClip()){
				if (manager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
				{
					ClipData.Item mItem = manager.getPrimaryClip().getItemAt(0);
					CharSequence mCharSequence = mItem.getText();
					if (mCharSequence != null && !TextUtils.isEmpty(mCharSequence.toString())){
						resultString = MatcherMobile((mCharSequence.toString()).replace(" ", "").replace("-", ""));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultString;
	}

	public static List<String> MatcherMobile(String textString){
		List<String> resultString = new ArrayList<String>();
		// Matches 11 digits starting with 1 and then 3, 4, 5, 7 or 8, optionally preceded by 86.
		// The lookarounds stop a match inside a longer run of digits.
		Pattern pattern = Pattern.compile("(?<!\\d)(?:(?:1[34578]\\d{9})|(?:861[34578]\\d{9}))(?!\\d)");
		Matcher m= pattern.matcher(textString);
		// 用正则表达式进行匹配，匹配输出到一个Set中
		if (m != null)
		{
			// Collected through a HashSet, so duplicates collapse and the list order is not
			// defined. "13812345678 and 8613812345678" gives the single entry "13812345678".
			Set<String> strings = new HashSet<String>();
			while (m.find()) {
				String tmpString = m.group();
				if (tmpString.startsWith("86")){
					tmpString = tmpString.replaceFirst("86", "");
				}
				strings.add(tmpString);
			}
			Iterator<String> iterator = strings.iterator();
			if(iterator != null){
				while (iterator.hasNext()) {
					resultString.add(iterator.next());
				}
			}
		}
		return resultString;
	}
	/**
	 * Returns how many times countStr finds both markers in the remaining text; for "费用{12}元起"
	 * with "{" and "}" it returns 1.
	 */
	public static int getCount(String source, String str1, String str2){
		mCounter = 0;
		mCounter = countStr(source, str1, str2);
		return mCounter;
	}

	private static int countStr(String source, String str1, String str2){

		// Returns 0 for empty arguments or when either marker is missing. The markers are checked
		// for presence, not for order.
		if (TextUtils.isEmpty(source) || TextUtils.isEmpty(str1) || TextUtils.isEmpty(str2)
				|| source.indexOf(str1) == -1 || source.indexOf(str2) == -1 
				|| !(source.indexOf(str1) != -1 && source.indexOf(str2) != -1)){
			return 0;
		}else{
			// Each step counts one pair and continues on the text after the first closing marker.
			mCounter++;
			int off = source.indexOf(str2);
			countStr(source.substring(off+1), str1, str2);
		}
		return mCounter;
	}

	/**
	 * 检查定位权限
	 * @return AppOpsManager的检查结果
	 * */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static int CheckLocationPermission(Context context)
	{
		// Returns MODE_ALLOWED below API 19 or when the check fails, so callers treat those cases
		// as permitted.
		int result = AppOpsManager.MODE_ALLOWED;
		if(android.os.Build.VERSION.SDK_INT >= 19)
		{
			try{
				AppOpsManager appOpsManager = (AppOpsManager)context.getSystemService(Context.APP_OPS_SERVICE);
				String pazkageName = context.getPackageName();
				if(appOpsManager != null)
				{
					// Outside a binder call, getCallingUid gives this process's own uid, so the
					// check is for this app's fine location operation.
					result = appOpsManager.checkOp(AppOpsManager.OPSTR_FINE_LOCATION,Binder.getCallingUid(), pazkageName);
				}
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * 判断GPS有无打开  
	 */
	public static boolean isGpsEnable(Context context){
		// Returns true if any location provider is enabled, not only GPS. It returns true when
		// LocationManager is unavailable, and false when the provider list is null or no provider
		// is on.
		boolean result = true;
		try{
			LocationManager locationManager
			= (LocationManager) context
			.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null)
				return result;
			List<String> providers = locationManager.getAllProviders();
			result = false; 
			if (providers == null)
				return result;
			for(int i = 0;i< providers.size();i++)
			{
				result = locationManager.isProviderEnabled(providers.get(i));
				if(result)
					return result;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * 隐藏手机号中间四位
	 */
	public static String parcePhoneNumber(String phoneNumber){
		if(TextUtils.isEmpty(phoneNumber))
			return phoneNumber;
		// Masks the middle four of eleven digits: "13812345678" becomes "138****5678". Null or
		// empty input is returned as is.
		return phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})","$1****$2");
	}

	/**
	 * 事件统计
	 * @param curPage 当前页面
	 * @param targetPage 将要跳转的页面
	 * @param eventID 事件ID
	 */
	public static void statistics(Context mContext,String curPage,String targetPage,String eventID)
	{
		// Sends an analytics event eventID with curPage and targetPage as attributes; a null
		// context sends nothing.
		if(mContext == null)
			return;
		HashMap<String,String> map = new HashMap<String,String>();
		if(map != null){
			map.put("curPage", curPage);
			map.put("targetPage", targetPage);
			MobclickAgent.onEvent(mContext, eventID,map);
		}

	}

	/**
	 * Sends the caller's attribute map as it is; a null context or map sends nothing.
	 */
	public static void MobclickStatistics(Context mContext,String eventID,HashMap sMaps)
	{
		if(mContext == null || sMaps == null)
			return;
		MobclickAgent.onEvent(mContext, eventID,sMaps);
	}

	/**
	 * 拨打电话
	 * */
	public static void CallPhone(Context context,String phone)
	{
		// ACTION_DIAL opens the dialer with the number filled in and does not place the call. If
		// no app can handle the intent, a toast is shown.
		if(context == null)
			return;
		Uri telUri = Uri.parse("tel:" + phone);
		Intent intent = new Intent(Intent.ACTION_DIAL, telUri);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(context, "拨打电话失败，请确认开启拨打电话权限", Toast.LENGTH_SHORT)
			.show();
		}
	}

	/**
	 * Appends "sendType_subSendType_num.png" to the base; for example 2, 1, 3 gives base +
	 * "2_1_3.png". An empty base gives null.
	 */
	public static String getCustomIconUrl(String CustomHelpIconUrl, int sendType, int subSendType, int num) {
		String iconUrl = null;
		if (!TextUtils.isEmpty(CustomHelpIconUrl) ) {
			StringBuffer buffer = new StringBuffer();
			buffer.append(CustomHelpIconUrl);
			buffer.append(sendType);
			buffer.append("_");
			buffer.append(subSendType);
			buffer.append("_");
			buffer.append(num);
			buffer.append(".png");
			iconUrl = buffer.toString();
		}
		return iconUrl;
	}

	// 是否重新获取内容页
	public static boolean isGetCustomContent(BaseApplication app, long currentTimeInMillis, String sendType, String subSendType, String city, String county) {
		// Fetch again unless the last save happened on the same calendar day as
		// currentTimeInMillis and a cached bean exists for this send type, sub type, city and
		// county.
		boolean isGetCustomContent = true;
		//获取上一次的时间
		long lastTimeInMillis = app.getBaseAppConfig().getCustomContentSaveDate();
		Calendar lastDay = Calendar.getInstance();
		lastDay.setTimeInMillis(lastTimeInMillis);

		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(currentTimeInMillis);

		// Day, month and year are all compared in the default time zone, so the same day in
		// another month does not count as a match.
		if (lastDay.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH) && lastDay.get(Calendar.MONTH) == today.get(Calendar.MONTH) && lastDay.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
			//同一天
			isGetCustomContent = false;//今天已经获取过一次了
		} 
		if (!isGetCustomContent) {
			CustomContentBean bean = app.getBaseAppConfig().getCustomContentBean(sendType, subSendType, city, county);
			if (bean == null) {
				isGetCustomContent = true;
			} 
		}
		return isGetCustomContent;
	}

	/**
	 * Rounds to two decimals with String.format, so 3.456 becomes "3.46"; if formatting throws,
	 * the plain double text is returned.
	 */
	public static String formate2FString(double cost) {
		String result = "";
		try {
			result = String.format("%.2f", cost);
		} catch (Exception e) {
			result = "" + cost;
		}
		return result;
	}

	/**
	 * Null or empty input gives ""; text that does not parse as a number is returned unchanged.
	 */
	public static String formate2FString(String costString) {
		String result = "";
		try {
			if (!TextUtils.isEmpty(costString)) {
				result = String.format("%.2f", Double.parseDouble(costString));
			}
		} catch (Exception e) {
			result = costString;
		}
		return result;
	}

	/**
	 * Starts the web page activity with the url and title extras, with no event logged.
	 */
	public static void openWebviewActivity(Activity activity, String url, String title) {
		Intent intent = new Intent(activity, WebViewtActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("title", title);
		activity.startActivity(intent);
	}

	/**
	 * Passing a fragment starts the activity from it, so the result reaches the fragment's
	 * onActivityResult; without one, the activity receives it. Either way the event names the
	 * starting page.
	 */
	public static void openCommonAddressActivityForResult(Activity activity, Fragment fragment, int requestCode, SearchResultItem searchResultItem) {
		Intent intent  = new Intent(activity, CommonAddressActivity.class);
		intent.putExtra("SearchResultItem", searchResultItem);
		if (fragment != null) {
			Utility.statistics(activity, fragment.getClass().getSimpleName(), CommonAddressActivity.class.getSimpleName(), "ToCommonAddressActivity");
			fragment.startActivityForResult(intent, requestCode);
		} else {
			Utility.statistics(activity, activity.getClass().getSimpleName(), CommonAddressActivity.class.getSimpleName(), "ToCommonAddressActivity");
			activity.startActivityForResult(intent, requestCode);
		}
	}

	/**
	 * 自定义写入，先写临时文件再重命名
	 */
	public final static boolean WriteAppFile(Context mContext,
			String jsonString, String cacheFileName) {
		// Writes to "<name>.tmp" first and then renames it over the target, so a write that fails
		// partway leaves the target file as it was. True means the bytes were written and the
		// rename was attempted.
		File root = null;
		try {
			root = mContext.getFilesDir();
		} catch (Exception e) {
			e.printStackTrace();
		}
		File file = null;
		if (root != null)
			file = new File(root, cacheFileName);
		File file2 = null;
		if (root != null)
			file2 = new File(root, cacheFileName + ".tmp");
		boolean isSave = false;
		FileOutputStream fos = null;
		try {
			// If getFilesDir failed, file2 is null, this constructor throws, and the method
			// returns false.
			fos = new FileOutputStream(file2);
			fos.write(jsonString.getBytes());
			fos.close();
			fos = null;
			file2.renameTo(file);
			isSave = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return isSave;
	}

	/**
	 * Returns the whole cached file as a string decoded in the default charset, or "" if the files
	 * directory, the file or the read fails.
	 */
	public final static String ReadAppFile(Context mContext,
			String cacheFileName) {

		File root = null;
		try {
			root = mContext.getFilesDir();
		} catch (Exception e) {
			e.printStackTrace();
		}
		File file = null;
		if (root != null)
			file = new File(root, cacheFileName);
		String jsonStr = "";
		if (file != null && file.exists()) {
			try {
				FileInputStream bais = new FileInputStream(file);
				ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
				int buffSize = 1024 * 40;
				byte[] buff = new byte[buffSize];
				int len = 0;
				// Reads in 40 KB chunks into a growing buffer until end of stream, so files of any
				// size are read in full.
				while ((len = bais.read(buff)) != -1) {
					byteBuffer.write(buff, 0, len);
				}

				byteBuffer.flush();
				jsonStr = byteBuffer.toString();
				byteBuffer.close();
				bais.close();
			} catch (Exception e) {
				e.printStackTrace();
				jsonStr = "";
			}
		}

		return jsonStr;

	}

	/**
	 * A shape check only: non-empty and wrapped in {} or []. "{}" is true and "[1" is false; the
	 * content is not parsed.
	 */
	public static boolean isJson(String json) {
		return (!TextUtils.isEmpty(json) && ((json.startsWith("{") && json
				.endsWith("}")) || (json.startsWith("[") && json.endsWith("]"))));
	}

	/**
	 * Shows the price in the form "费用{price}元起" with the price in bold at the 15sp dimension in
	 * theme_text colour.
	 */
	public static void formatCostTxt(Context context, TextView cost_txt,
	        String mPrice) {
		if (cost_txt == null || context == null) {
			return;
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append("费用");
		buffer.append("{");
		buffer.append(mPrice);
		buffer.append("}");
		buffer.append("元");
		buffer.append("起");

		int sizePX = context.getResources().getDimensionPixelSize(
		        com.milanix.paotui.customer.R.dimen.content_15sp);
		// For price "12" the count is 1, the text shown is "费用12元起", and the span covers "12".
		Utility.setNewText(context, cost_txt, buffer.toString(),
		        Utility.getCount(buffer.toString(), "{", "}"), sizePX,
		        com.milanix.paotui.customer.R.color.theme_text, Typeface.BOLD);
	}

	/**
	 * Title marks the cost with braces and, optionally, a coupon part with parentheses. The cost
	 * is shown bold in theme_text at 15sp and the coupon in normal lightgray at 14sp, with the
	 * markers removed.
	 */
	public static void formatCostResultTxt(Context context, TextView cost_txt,
			String Title) {
		ColorStateList costColors = ColorStateList.valueOf(context.getResources()
				.getColor(com.milanix.paotui.customer.R.color.theme_text));
		ColorStateList couponColors = ColorStateList.valueOf(context.getResources()
				.getColor(com.milanix.paotui.customer.R.color.lightgray));

		int costPxSize = context.getResources().getDimensionPixelSize(
				com.milanix.paotui.customer.R.dimen.content_15sp);

		int couponPxSize = context.getResources().getDimensionPixelSize(
				com.milanix.paotui.customer.R.dimen.content_14sp);

		try{
			int sCostIndex = Title.indexOf("{");
			// The -1 accounts for the "{" removed before the "}"; the cost indices are taken from
			// the raw title, so they hold only when the braces come before any parentheses.
			int eCostIndex = Title.indexOf("}") - 1;

			int sCouponIndex = -1, eCouponIndex = -1;

			Title = Title.replace("{","").replace("}", "");

			// Trace for "费用{12}元(优惠3元)": the cost span is [2, 4), "12". After the braces go, "("
			// is at 5 and ")" at 10, giving the coupon span [5, 9), which is "优惠3元" once the
			// parentheses are removed.
			if (Title.contains("(") && Title.contains(")")) {
				sCouponIndex = Title.indexOf("(");
				eCouponIndex = Title.indexOf(")") - 1;
				Title = Title.replace("(","").replace(")", "");
			}


			SpannableStringBuilder builder = new SpannableStringBuilder(Title);

			TextAppearanceSpan costSpan = new TextAppearanceSpan(null, Typeface.BOLD, costPxSize,
					costColors, null);

			builder.setSpan(costSpan, sCostIndex, eCostIndex,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			if (sCouponIndex != -1 && eCouponIndex != -1) {
				TextAppearanceSpan couponSpan = new TextAppearanceSpan(null, Typeface.NORMAL, couponPxSize,
						couponColors, null);
				builder.setSpan(couponSpan, sCouponIndex, eCouponIndex,
						Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			} 

			cost_txt.setText(builder);
		}catch(Exception e){
			// A title without braces gives indices -1 and -2, setSpan throws, and the marker-free
			// text is shown plain.
			cost_txt.setText(Title);
		}
	}

	/***
	 * 判断是不是局域网版本
	 */
	public static boolean IsLocalVersion()
	{
		boolean isLocal = false;
		try{
			if(ConstGloble.SERVER_URL[0].startsWith("http://192.168."))
			{
				isLocal = true;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return isLocal;

	}
	/**
	 * 是否有host配置文件
	 * */
	public static boolean hasHostConfig(){
		// True only when external storage is mounted and host.txt exists at its root.
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File mFile = new  File(Environment.getExternalStorageDirectory(),"host.txt");
			if(mFile != null && mFile.exists())
				return true;

		}
		return false;
	}

	/**
	 * Returns the full text of host.txt from external storage, or "" if storage is not mounted,
	 * the file is missing or the read fails.
	 */
	public static String getLocalHost(){
		String result = "";
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			File mFile = new  File(Environment.getExternalStorageDirectory(),"host.txt");
			if(mFile != null && mFile.exists())
			{
				try{
					FileInputStream bais = new FileInputStream(mFile);
					ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
					int buffSize = 1024 * 40;
					byte[] buff = new byte[buffSize];
					int len = 0;
					while ((len = bais.read(buff)) != -1) {
						byteBuffer.write(buff, 0, len);
					}

					byteBuffer.flush();
					result = byteBuffer.toString();
					byteBuffer.close();
					bais.close();
				}catch(Exception e)
				{
					e.printStackTrace();
					result = "";
				}
			}
		}
		return result;
	}
	/***
	 * LOG写入文件
	 */
	public static void WriteLog(Context context,String msg)
	{
		// Appends msg and a newline to uu_client.txt in the public Downloads directory.
		File mFile = null;
		try{
			mFile = new  File(Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DOWNLOADS),"uu_client.txt");
		}catch(Exception e){
			e.printStackTrace();
		}

		// The internal files directory is used only when building the Downloads path threw.
		if(mFile == null)
			mFile = new  File(context.getFilesDir(),"uu_client.txt");
		if(mFile == null)
			return;
		FileWriter mFileWriter = null;
		try{
			// true opens the file in append mode, so earlier lines are kept.
			mFileWriter = new FileWriter(mFile,true);
			mFileWriter.write(msg+"\n");
			mFileWriter.flush();
			mFileWriter.close();
			mFileWriter = null;
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(mFileWriter != null){
				try{
					mFileWriter.close();
				}catch(Exception e2){
					e2.printStackTrace();
				}
			}
		}

	}
	/**
	 * Joins address note, title and user note with "($)", first removing that separator from each
	 * part so the joined text splits back into three parts. "A", "B", "C" gives "A($)B($)C"; a
	 * null item gives "".
	 */
	public static String getJoinAddress(SearchResultItem startAddResultItem) {
		String s = "";
		if (startAddResultItem != null) {
			StringBuffer sBuffer = new StringBuffer();
			sBuffer.append(startAddResultItem.getAdressNote().replace("($)", ""));
			sBuffer.append("($)");
			sBuffer.append(startAddResultItem.getAddressTitle().replace("($)", ""));
			sBuffer.append("($)");
			sBuffer.append(startAddResultItem.getUserNote().replace("($)", ""));
			s = sBuffer.toString();
		}
		return s;
	}

	/**
	 * Casts the application context, so it throws ClassCastException if the app's Application
	 * class is not BaseApplication.
	 */
	public static BaseApplication getBaseApplication(Context context){
		BaseApplication application = (BaseApplication) context.getApplicationContext();
		return application;
	}



	/**
	 * Null or empty text gives ""; otherwise uses the one-argument encoder, so "a b" becomes
	 * "a+b".
	 */
	public static String URLEncoder(String text){
		String URLEncoderString = "";
		if (TextUtils.isEmpty(text)) {
			URLEncoderString = "";
		} else {
			URLEncoderString = URLEncoder.encode(text);
		}
		return URLEncoderString;
	}

	/**
	 * Null or empty text gives ""; otherwise uses the one-argument decoder, so "a+b" becomes "a
	 * b".
	 */
	public static String URLDecoder(String text){
		String URLEncoderString = "";
		if (TextUtils.isEmpty(text)) {
			URLEncoderString = "";
		} else {
			URLEncoderString = URLDecoder.decode(text);
		}
		return URLEncoderString;
	}

	public static void CommonToast(Context context, BaseNetConnection.ResponseCode mCode) {
		String message = "";
		if (mCode != null){
			message = mCode.getMessage();
		}
		// A null code gives an empty message, and toastGolbalMsg then shows nothing.
		toastGolbalMsg(context, message);
	}

	/**
	 * Registers through the app-local broadcast manager; a null context does nothing.
	 */
	public static void RegisterLocalReceiver(Context context,
			BroadcastReceiver mBroadcastReceiver, IntentFilter filter) {
		LocalBroadcastManager mBroadcastManager = null;
		if (context != null) {
			mBroadcastManager = LocalBroadcastManager.getInstance(context);
		}

		if (mBroadcastManager != null) {
			mBroadcastManager.registerReceiver(mBroadcastReceiver, filter);
		}
	}

	/**
	 * Does nothing when the context or receiver is null.
	 */
	public static void UnRegisterLocalReceiver(Context context,
			BroadcastReceiver mBroadcastReceiver) {
		LocalBroadcastManager mBroadcastManager = null;
		if (context != null) {
			mBroadcastManager = LocalBroadcastManager.getInstance(context);
		}

		if (mBroadcastManager != null && mBroadcastReceiver != null) {
			mBroadcastManager.unregisterReceiver(mBroadcastReceiver);
		}
	}

	/**
	 * Sends only within this app, and does nothing when the context or intent is null.
	 */
	public static void sendLocalBroadcast(Context context, Intent intent) {
		LocalBroadcastManager mBroadcastManager = null;
		if (context != null) {
			mBroadcastManager = LocalBroadcastManager.getInstance(context);
		}

		if (mBroadcastManager != null && intent != null) {
			mBroadcastManager.sendBroadcast(intent);
		}
	}

	/**
	 * 直辖市判断
	 */
	public static boolean isDirectlyCity(BaseApplication app, String cityName) {
		// Reads the price rule's direct-city flag; a null app gives false.
		boolean isDirect = true;
		if (app != null) {
			PriceRuleItem cityRulesModel = null; 
			// A null or empty city name falls back to the user's saved city.
			if (TextUtils.isEmpty(cityName)) {
				cityRulesModel = app.getBaseAppConfig().getPriceRuleItem(
						app.getBaseUserConfig().getCityName());
			} else {
				cityRulesModel = app.getBaseAppConfig().getPriceRuleItem(
						cityName);
			}
			isDirect = (cityRulesModel.getIsDirect() == 1);
		} else {
			isDirect = false;
		}
		return isDirect;
	}

	/**
	 * An empty order id or code is sent as "0"; the problem score is passed as it is.
	 */
	public static void gotoFeedbackOnLine(Context context,String orderId,String orderCode,String ProlblemScore) {
		String orderIdValue = TextUtils.isEmpty(orderId) ? "0":orderId;
		String orderCodeValue = TextUtils.isEmpty(orderCode) ? "0" : orderCode;

		Intent intent = new Intent(context, FeedbackOnLineNewActivity.class);
		intent.putExtra("OrderId", orderIdValue);
		intent.putExtra("OrderCode", orderCodeValue);
		intent.putExtra("ProblemScore", ProlblemScore);
		context.startActivity(intent);
	}

	/**
	 * Empty order code, order id or subject values are all sent as "0".
	 */
	public static void gotoFeedbackChat(Context context,String orderId,String orderCode,String OpinionSubject) {
		Intent intent = new Intent(context, FeedbackChatNewActivity.class);
		String orderCodeValue = TextUtils.isEmpty(orderCode) ? "0" : orderCode;
		String orderIdValue = TextUtils.isEmpty(orderId) ? "0":orderId;
		String opinionSubjectValue = TextUtils.isEmpty(OpinionSubject) ? "0":OpinionSubject;
		intent.putExtra("OrderCode", orderCodeValue);
		intent.putExtra("OrderId", orderIdValue);
		intent.putExtra("OpinionSubject", opinionSubjectValue);
		context.startActivity(intent);
	}

	/**
	 * Maps an order's send type and state to a label; type 0 gives a wording and type 1 gives
	 * another, and any other type gets text only for state 10. Groups are tried in order, so the
	 * first match wins. Unknown types or states give "".
	 */
	public static String setOrderState(OrderModel mOrderModel, int type) {
		String orderState = "";
		int sendType = mOrderModel.getSendType();
		int state = mOrderModel.getState();
		// Example: sendType 1, state 4, type 1 falls through to the purchase group and returns
		// "到达购买地点".
		if (sendType == 0 || sendType == 11 || sendType == 13) {
			switch (state) {
			case 0:
				if (type == 1) {
					orderState = "发布订单";
				} else if (type == 0) {
					orderState = "前往发货地点";
				}
				break;
			case 1:
			case 3:
				if (type == 0) {
					orderState = "前往发货地点";
				} else if (type == 1) {
					orderState = "跑男接单";
				}
				break;
			case 4:
				if (type == 0) {
					orderState = "正在上门取货";
				} else if (type == 1) {
					orderState = "到达发货地点";
				}
				break;
			case 5:
				if (type == 0) {
					orderState = "前往收货地点";
				} else if (type == 1) {
					orderState = "已取货";
				}
				break;
			case 6:
				if (type == 0) {
					orderState = "正在上门送货";
				} else if (type == 1) {
					orderState = "到达收货地点";
				}
				break;
			case 10:
				// State 10 returns its completion text directly, whatever type is.
				return "已收货(订单完成)";
			default:
				break;
			}
		} else if (sendType == 3 || sendType == 12
				|| sendType == 14) {
			switch (state) {
			case 0:
				if (type == 1) {
					orderState = "发布订单";
				} else if (type == 0) {
					orderState = "前往取货地点";
				}
				break;
			case 1:
			case 3:
				if (type == 0) {
					orderState = "前往取货地点";
				} else if (type == 1) {
					orderState = "跑男接单";
				}
				break;
			case 4:
				if (type == 0) {
					orderState = "正在上门取货";
				} else if (type == 1) {
					orderState = "到达取货地点";
				}
				break;
			case 5:
				if (type == 0) {
					orderState = "前往收货地点";
				} else if (type == 1) {
					orderState = "已取货";
				}
				break;
			case 6:
				if (type == 0) {
					orderState = "正在上门送货";
				} else if (type == 1) {
					orderState = "到达收货地点";
				}
				break;
			case 10:
				return "已收货(订单完成)";
			default:
				break;
			}
		} else if (sendType == 1 || sendType == 5) {
			switch (state) {
			case 0:
				if (type == 1) {
					orderState = "发布订单";
				} else if (type == 0) {
					orderState = "前往购买地点";
				}
				break;
			case 1:
			case 3:
				if (type == 0) {
					orderState = "前往购买地点";
				} else if (type == 1) {
					orderState = "跑男接单";
				}
				break;
			case 4:
				if (type == 0) {
					orderState = "正在购买商品";
				} else if (type == 1) {
					orderState = "到达购买地点";
				}
				break;
			case 5:
				if (type == 0) {
					orderState = "前往收货地点";
				} else if (type == 1) {
					orderState = "购买完成";
				}
				break;
			case 6:
				if (type == 0) {
					orderState = "正在上门送货";
				} else if (type == 1) {
					orderState = "到达收货地点";
				}
				break;
			case 10:
				return "已收货(订单完成)";
			default:
				break;
			}
		} else if (sendType == 4) {
			switch (state) {
			case 0:
				if (type == 1) {
					orderState = "发布订单";
				} else if (type == 0) {
					orderState = "准备前往排队";
				}
				break;
			case 1:
			case 3:
				if (type == 0) {
					orderState = "准备前往排队";
				} else if (type == 1) {
					orderState = "跑男接单";
				}
				break;
			case 4:
				if (type == 0) {
					orderState = "前往排队地点";
				} else if (type == 1) {
					orderState = "开始前往排队地点";
				}
				break;
			case 5:
				if (type == 0) {
					orderState = "准备开始排队";
				} else if (type == 1) {
					orderState = "到达排队地点";
				}
				break;
			case 6:
				if (type == 0) {
					orderState = "正在排队";
				} else if (type == 1) {
					orderState = "开始排队";
				}
				break;
			case 10:
				return "排队完成";
			default:
				break;
			}
		} else if (sendType == 6 || sendType == 7 || sendType == 10) {
			switch (state) {
			case 0:
				if (type == 1) {
					orderState = "发布订单";
				} else if (type == 0) {
					orderState = "准备前往帮帮";
				}
				break;
			case 1:
			case 3:
				if (type == 0) {
					orderState = "准备前往帮帮";
				} else if (type == 1) {
					orderState = "跑男接单";
				}
				break;
			case 4:
				if (type == 0) {
					orderState = "前往帮帮地点";
				} else if (type == 1) {
					orderState = "开始前往帮帮地点";
				}
				break;
			case 5:
			case 6:
				if (type == 0) {
					orderState = "正在帮帮";
				} else if (type == 1) {
					orderState = "到达帮帮地点";
				}
				break;
			case 10:
				return "帮帮完成";
			default:
				break;
			}
		} else if (sendType == 8) {
			switch (state) {
			case 0:
				if (type == 1) {
					orderState = "发布订单";
				} else if (type == 0) {
					orderState = "准备前往服务";
				}
				break;
			case 1:
			case 3:
				if (type == 0) {
					orderState = "准备前往服务";
				} else if (type == 1) {
					orderState = "跑男接单";
				}
				break;
			case 4:
				if (type == 0) {
					orderState = "前往服务地点";
				} else if (type == 1) {
					orderState = "开始前往服务地点";
				}
				break;
			case 5:
			case 6:
				if (type == 0) {
					orderState = "正在服务";
				} else if (type == 1) {
					orderState = "到达服务地点";
				}
				break;
			case 10:
				return "服务完成";
			default:
				break;
			}
		} else if(OrderModel.isMonkeySendType(sendType)) {
			switch (state) {
			case 0:
				if (type == 1) {
					orderState = "发布订单";
				} else if (type == 0) {
					orderState = "准备前往维修";
				}
				break;
			case 1:
			case 3:
				if (type == 0) {
					orderState = "准备前往维修";
				} else if (type == 1) {
					orderState = "跑男接单";
				}
				break;
			case 4:
				if (type == 0) {
					orderState = "前往上门地点";
				} else if (type == 1) {
					orderState = "开始前往上门地点";
				}
				break;
			case 5:
			case 6:
				if (type == 0) {
					orderState = "正在维修";
				} else if (type == 1) {
					orderState = "到达上门地点";
				}
				break;
			case 10:
				return "订单完成";
			default:
				break;
			}
		}
		return orderState;
	}

	/**
	 * Wording depends on isDirectlyCity for the given city or, when the city is empty, the user's
	 * saved city.
	 */
	public static void setFeedbackBottomInfo(TextView infoView, TextView btnView,BaseApplication application, String CityName) {
		if (isDirectlyCity(application, CityName)) {
			infoView.setText("如需更多帮助，请在线联系客服");
			btnView.setText("联系客服");
		} else {
			infoView.setText("如需更多帮助，请点击在线反馈");
			btnView.setText("在线反馈");
		}
	}

	/**
	 * Unlike gotoFeedbackChat, this passes orderId without a "0" fallback and leaves the order
	 * code and subject unset.
	 */
	public static Intent getQiYuIntent(Context context, String orderId) {
		Intent intent = new Intent(context, FeedbackChatNewActivity.class);
		intent.putExtra("OrderId", orderId);
		return intent;
	}

	public static void OpenDialogActivity(Context context, int DialogType, String Message) {
		if (context != null) {
			Intent intent = new Intent(context, CommonDialogActivity.class);
			intent.putExtra("DialogType", DialogType);
			intent.putExtra("Message", Message);
			// NEW_TASK lets a non-activity context, such as a service or the application, start
			// the dialog activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				Utility.toastGolbalMsg(context, "打开对话框失败");
				e.printStackTrace(); 
			}
		}
	}

	/**
	 * True when the app's version name returned by DeviceUtils starts with "2.".
	 */
	public static boolean isNewVersionApp(Context context) {
		return DeviceUtils.getVersion(context).startsWith("2.");
	}

	/**
	 * Looks up the price rule for the item's city and county, or for empty strings without an
	 * item, and returns true only if its flag equals 1. A null context or missing rule gives
	 * false.
	 */
	public static boolean isOpenNearBuy(SearchResultItem searchResultItem, Context context) {
		boolean isOpen = false;
		if (context != null) {
			BaseApplication mApplication = Utility.getBaseApplication(context);
			PriceRuleItem item = null;
			if (searchResultItem != null) {
				item = mApplication.getBaseAppConfig().getPriceRuleItem(searchResultItem.getCity(), searchResultItem.getCounty());
			} else {
				item = mApplication.getBaseAppConfig().getPriceRuleItem("", "");
			}
			if (item != null) {
				isOpen = item.getOpenNearByBuy() == 1;
			} 
		}
		return isOpen;
	}

	/**
	 * Returns the first entry whose send type and sub type both match, or null when item is null
	 * or nothing matches.
	 */
	public static OrderEnterBean getOrderEnterBean(int sendType, int subSendType, PriceRuleItem item) {
		if (item != null) {
			List<OrderEnterBean> list = item.getSendTypeList();
			for (OrderEnterBean bean : list) {
				if (sendType == bean.getSendType() && subSendType == bean.getSubSendType()) {
					return bean;
				}
			}
		} 
		return null;
	}

	/**
	 * Logs an event naming the starting page and returns the intent unstarted.
	 */
	public static Intent getContactsIntent(Activity activity, String startSimpleName) {
		Utility.statistics(activity, startSimpleName, FContactsActivity.class.getSimpleName(), "ToFContactsActivity");
		Intent intent = new Intent(activity, FContactsActivity.class);
		return intent;
	}

	/**
	 * Swaps in the price rule's city name when one exists; otherwise the given city is kept, and
	 * null or empty gives "".
	 */
	public static String getPriceCityName(BaseApplication mApplication, String city, String county) {
		if (TextUtils.isEmpty(city)) {
			city = "";
		} else {
			PriceRuleItem priceRuleItem = mApplication.getBaseAppConfig().getPriceRuleItem(city, county);
			if (priceRuleItem != null && !TextUtils.isEmpty(priceRuleItem.getCityName())) {
				city = priceRuleItem.getCityName();
			}
		}
		return city;
	}

	public static void offlineToLogin(Context context, BaseApplication app) {
		if (context != null) {
			// The daemon service is stopped before the main screen is opened with GoToLogin set.
			app.getBaseAppFunction().StopDaemonService();
			Intent intent = getMainActivityIntent(context);
			if (intent != null) {
				intent.putExtra("GoToLogin", true);
				// A request's context may be the application, which starts an activity only in a
				// new task.
				if (!(context instanceof Activity)) {
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
			}
		}
	}

	/**
	 * addressType 1 depends on the send type group; 2 is always the receiver; any other value gets
	 * the contact wording.
	 */
	public static String getPhoneHintTxt(int sendType, int addressType) {
		String phoneHint;
		switch (addressType) {
		case 1:
			if (sendType == 3 ||
					sendType == 12 ||
					sendType == 14
					) {
				phoneHint = "请输入取货人手机号";
			} else if (sendType == 0
					  ||sendType == 11
					  ||sendType == 13) {
				phoneHint = "请输入发货人手机号";
			} else {
				phoneHint = "请输入联系人手机号";
			}
			break;
		case 2:
			phoneHint = "请输入收货人手机号";
			break;
		default:
			phoneHint = "请输入联系人手机号";
			break;
		}
		return phoneHint;
	}

	/**
	 * 判断指定页面是否为当前页面且程序处在前台
	 * 
	 * @return true活动，false后台
	 */
	public static boolean isTop(Context context,Context mActivity){
		// True only if the tracked current activity is this very instance and the app is in the
		// foreground.
		BaseApplication mApplication = Utility.getBaseApplication(context);
		FActivityLifecycleCallbacks callbacks = mApplication.getBaseAppFunction()
				.getFActivityLifecycleCallbacks();
		Activity tmp = null;
		if (callbacks != null) { 
			tmp = callbacks.getCurrentActivity();
		}
		return tmp == mActivity && FActivityLifecycleCallbacks.isTopApplication();
	}

	/**
	 * 判断指定类型的页面是否为当前页面且程序处在前台
	 * 
	 * @return true活动，false后台
	 */
	public static boolean isTop(Context context,Class<?> mActivity){
		BaseApplication mApplication = Utility.getBaseApplication(context);
		FActivityLifecycleCallbacks callbacks = mApplication.getBaseAppFunction()
				.getFActivityLifecycleCallbacks();
		Activity tmp = null;
		if (callbacks != null) { 
			tmp = callbacks.getCurrentActivity();
		}
		// Compares exact classes, so a subclass of mActivity does not match.
		return tmp != null && mActivity.equals(tmp.getClass()) && FActivityLifecycleCallbacks.isTopApplication();

	}

	/**
	 * Picks the main screen by version name; a null context gives null.
	 */
	public static Intent getMainActivityIntent(Context context){
		Intent intent = null;
		if (context != null) {
			if (isNewVersionApp(context)) {
				intent = new Intent(context, MainSlidMenuActivity.class);
			} else {
				intent = new Intent(context, MainSlidingMenuActivity.class);
			}
		}

		return intent;
	}

	/**
	 * Builds "start{透明}end :", then styles the braced filler with R.color.transparent at the 14sp
	 * size.
	 */
	public static void setSpecialTxt(Context context, TextView textView, String startStr, String endStr) {
		StringBuffer buffer = new StringBuffer();
		buffer.append(startStr);
		buffer.append("{");
		buffer.append("透明");
		buffer.append("}");
		buffer.append(endStr);
		buffer.append(" :");

		String source  = buffer.toString();
		int pxSize = context.getResources().getDimensionPixelSize(com.milanix.paotui.customer.R.dimen.content_14sp);
		Utility.setNewText(context, textView, source,Utility.getCount(source, "{", "}"),
				pxSize, R.color.transparent, Typeface.NORMAL);
	}

	/**
	 * Returns an unstarted 1000 ms horizontal shake; the caller must call start().
	 */
	public static ObjectAnimator shake(View view) {
		// generateShake
		int delta = DensityUtil.dip2px(view.getContext(), 2f);

		// Offsets of 2 dp alternate between left and right at keyframes spaced 0.16 apart,
		// starting and ending at zero so the view returns to its place.
		PropertyValuesHolder pvhTranslateX = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_X,
				Keyframe.ofFloat(0f, 0),
				Keyframe.ofFloat(.10f, -delta),
				Keyframe.ofFloat(.26f, delta),
				Keyframe.ofFloat(.42f, -delta),
				Keyframe.ofFloat(.58f, delta),
				Keyframe.ofFloat(.74f, -delta),
				Keyframe.ofFloat(.90f, delta),
				Keyframe.ofFloat(1f, 0f)
				);
		return ObjectAnimator.ofPropertyValuesHolder(view, pvhTranslateX).setDuration(1000);
	}
}
