/*
 * Bridges a WebView page to native Android screens, payments, sharing, downloads and HTTP
 * requests. Init exposes this object to page script under the name slkj, along with a
 * WebJavascriptBridge that carries a shop plug-in. Most page-callable methods post their work to a
 * main-looper Handler, then start activities or call back into the page by running javascript:
 * URLs. Fields such as order, Type, payType, backUrl, callBackFun and mshareBean carry state from
 * one page call to a later payment, authorization or download callback, so each newer call
 * overwrites what an older one left. The host activity must forward onActivityResult and onDestroy
 * here, and subclasses supply UpdateTitle and HideTitle.
 */
package com.milanix.paotui.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.dramenia.activity.FeedbackPageNewActivity;
import com.alvirel.activity.CouponActivity;
import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.bean.PayMoneyReq;
import com.alvirel.business.ActivityBussinessInfo;
import com.alvirel.dialog.CommonDialog;
import com.alvirel.net.NetConnectionDownloadTask;
import com.alvirel.util.PayUtils;
import com.alvirel.view.WebJavascriptBridge;
import com.lidroid.xutils.util.PreferencesCookieStore;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.FAuthUtil;
import com.milanix.paotui.customer.FShareUtil;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.fragment.OfficeSendAndGetInfoActivity;
import com.milanix.paotui.customer.asyn.PostRequestAsyn;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConCalcCost;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetBarcode;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.view.umeng.IconModel;
import com.milanix.paotui.customer.view.umeng.UmengDialog;
import com.milanix.paotui.customer.view.umeng.UmengGloble;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.FileUtils;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.MD5Utils;
import com.milanix.paotui.lib.util.Utility;
import com.normevia.contact.ShareAddressBookActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.caldebex.business.CaldeBexBusinessActivity;
import com.caldebex.shopping.CaldeBexShoppingActivity;

import finals.util.FLog;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class WebViewFunction {
	/**
	 * Host activity used for every started screen, every result and every finish, and as the
	 * Context for downloads, dialogs and payments.
	 */
	Activity activity = null;
	WebView webView = null;
	Handler mHandler = null;
	BaseApplication mApplication = null;
	FAuthUtil mFAuthUtil = null;// 第三方授权
	FShareUtil mFShareUtil = null;
	PostRequestAsyn mPostRequestAsyn = null;

	WebViewBridgeFunction webViewBridgeFunction = null;// 插件功能
	/**
	 * Request code for the personal-info screen. When this code comes back, onActivityResult
	 * reloads the page whatever the result code is.
	 */
	private final int PERSONALINFO_CODE = 103;
	/**
	 * Holds the SMS text last passed to InviteAddressBookFriends. After that call it is never
	 * null, because empty input becomes an empty string.
	 */
	String tmpContentString = "";// 临时地址薄
	/**
	 * Read back through WebViewFunction.this inside the authorization callback, so the name set by
	 * the latest GetHeadNickNameInfo call is the one invoked.
	 */
	String callBackFun;// 授权回调方法
	WebJavascriptBridge mBridge;
	// ====支付====
	PayReq payreq;
	// =========图片下载===============
	NetConnectionGetBarcode mBarcode;// 下载二维码
	NetConnectionDownloadTask netConnectionDownloadTask = null;// 分享
	/**
	 * Saved by SVIPShareImage and read later by both the authorization callback and the download
	 * success callback. A second call before those finish changes what gets shared.
	 */
	FAuthUtil.ShareImageBean mshareBean;
	/**
	 * Chooses what OpenCallbackUrl does after a successful UU payment: 2 calls the page's
	 * PayCallback, 3 loads backUrl and 4 calls the bridge handler. WeiPay and AliPay reset it to
	 * 0, and OpenCallbackUrl does nothing for 0.
	 */
	int Type = 0;// 支付回调
	/**
	 * Set to 1 for Alipay and 2 for WeChat pay by each payment entry point, and sent as text to
	 * the page by the Type 4 branch of OpenCallbackUrl.
	 */
	int payType = 1;// 支付方式
	/**
	 * Order ID from WeiPay or AliPay, opened by GoOrderDetail after a successful payment.
	 */
	String order;
	/**
	 * Kept URL-encoded here and decoded only when OpenCallbackUrl loads it for Type 3.
	 */
	String backUrl;

	/**
	 * Created lazily on the first payment and reused afterwards. Each payment replaces its
	 * callback, so only the latest payment's success or failure handler runs.
	 */
	PayUtils payUtils;

	public WebViewFunction(Activity activityString, WebView webView,
			FAuthUtil mFAuthUtil) {
		activity = activityString;
		mApplication = Utility.getBaseApplication(activity);
		this.webView = webView;
		this.mFAuthUtil = mFAuthUtil;
		mHandler = new Handler(Looper.getMainLooper());
		// Share helper built once here and released in onDestroy; InviteShare skips posting when
		// it is null.
		mFShareUtil = new FShareUtil(activityString, mApplication, mFAuthUtil);
	}

	/**
	 * Must run once the WebView exists and before the page calls any native method. Until then
	 * mBridge and webViewBridgeFunction are null, so onActivityResult and OpenCallbackUrl skip
	 * them.
	 */
	public void Init() {
		// Exposes every @JavascriptInterface method of this object to page script as window.slkj.
		webView.addJavascriptInterface(this, "slkj");
		// The default handler answers any bridge message that has no registered handler by echoing
		// its data back to the page's callback.
		mBridge = new WebJavascriptBridge(activity, webView,
				new WebJavascriptBridge.WVJBHandler() {
					@Override
					public void handle(String data,
							WebJavascriptBridge.WVJBResponseCallback jsCallback) {
						jsCallback.callback(data);
					}
				});
		webViewBridgeFunction = new WebViewShopPlugIn(this, activity, mBridge,
				mFAuthUtil);
		webViewBridgeFunction.Init();
		// Bridge messages named uuptObjcCallback are routed to the shop plug-in.
		mBridge.registerHandler("uuptObjcCallback", webViewBridgeFunction);
		// The bridge object itself is exposed to page script as _WebViewJavascriptBridge.
		webView.addJavascriptInterface(mBridge, "_WebViewJavascriptBridge");
		if (webViewBridgeFunction != null) {
			webViewBridgeFunction.Init();
		}
	}

	/**
	 * 更新当前的title
	 * 
	 * @param text
	 */
	@JavascriptInterface
	public void updateWebTitle(final String text) {
		// The text is copied into a final local so the runnable can hand it to the subclass's
		// UpdateTitle on the UI thread.
		final String tmpString = text;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				UpdateTitle(tmpString);
			}
		});
	}

	/**
	 * 关闭当前页面并返回上一层
	 */
	@JavascriptInterface
	public void goback() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Finishes with RESULT_OK and no data, so the caller learns only that the page
				// closed normally.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}
		});
	}

	/**
	 * 返回上一层的web页面
	 */
	@JavascriptInterface
	public void GoWebBack() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Steps back in web history while any exists; on the first page the whole activity
				// closes instead.
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					activity.finish();
				}
			}
		});
	}

	/**
	 * 原生跳转支付
	 * 
	 * @param type
	 *            特殊类型
	 * @param describe
	 *            物品描述
	 * @param goodsType
	 *            物品类型
	 */
	@JavascriptInterface
	public void goToBuy(final String type, final String describe,
			final String goodsType) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The three page values go back to the launching screen as the extras specialType,
				// describe and goodsType, and then this screen closes.
				Intent intent = new Intent();
				intent.putExtra("specialType", type);
				intent.putExtra("describe", describe);
				intent.putExtra("goodsType", goodsType);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}

	@JavascriptInterface
	public void ResultCheckCityInfo(final String CityID, final String CityName) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				// Only the city name is returned to the caller.
				intent.putExtra("CityName", CityName);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		});
	}

	/**
	 * 更新用户个人资料
	 */
	@JavascriptInterface
	public void gotoUserPersonData() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, PersonalInfoActivity.class);
				// The result arrives in onActivityResult under PERSONALINFO_CODE, which reloads
				// the page.
				activity.startActivityForResult(intent, PERSONALINFO_CODE);
			}
		});
	}

	@JavascriptInterface
	public void getphone(String phone) {
		// The number is appended as-is to a tel: URI. ACTION_DIAL only opens the dialer with the
		// number filled in; it places no call.
		Uri uris = Uri.parse("tel:" + phone);
		final Intent intents = new Intent(Intent.ACTION_DIAL, uris);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Wrapped because startActivity throws when no app handles the intent.
				try {
					activity.startActivity(intents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void gotoDetail(String order) {
		final String f_order = order;
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intents = new Intent(activity, OrderDetailActivity.class);
				intents.putExtra("order_id", f_order);
				activity.startActivity(intents);
			}
		});
	}

	@JavascriptInterface
	public void gotocouponlist() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intents = new Intent(activity, CouponActivity.class);
				intents.putExtra("Type", 1);
				activity.startActivity(intents);
			}
		});
	}

	@JavascriptInterface
	public void gotoSellerRegister() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The registration screen replaces this one, since finish follows the start.
				Intent intents = new Intent(activity,
						SellerRegisterActivity.class);
				activity.startActivity(intents);
				activity.finish();
			}
		});
	}

	@JavascriptInterface
	public void CreateBuyOrder(String orderString) {
		// Runs on the calling thread rather than through mHandler. Any decode or JSON failure is
		// swallowed, so bad input leaves the page open with no message.
		try {
			String s = Utility.URLDecoder(orderString);
			JSONObject resuJsonObject = new JSONObject(s);
			// optString gives an empty string for a missing key, so every extra below is present
			// even when the page omits it.
			String sCityString = resuJsonObject.optString("sCity");
			String sTitleString = resuJsonObject.optString("sTitle");
			String sContentString = resuJsonObject.optString("sContent");
			String sNoteString = resuJsonObject.optString("sNote");
			String sLatlngString = resuJsonObject.optString("sLatLng");

			String eCityString = resuJsonObject.optString("eCity");
			String eTitleString = resuJsonObject.optString("eTitle");
			String eContentString = resuJsonObject.optString("eContent");
			String eNoteString = resuJsonObject.optString("eNote");
			String eLatlngString = resuJsonObject.optString("eLatLng");

			String mobileString = resuJsonObject.optString("mobile");
			String userNoteString = resuJsonObject.optString("userNote");
			Intent intent = new Intent(activity, MainSlidingMenuActivity.class);
			// Each start (s*) and end (e*) field is forwarded under the same key it had in the
			// JSON, with com set to WEB.
			intent.putExtra("com", "WEB");
			intent.putExtra("sCity", sCityString);
			intent.putExtra("sTitle", sTitleString);
			intent.putExtra("sContent", sContentString);
			intent.putExtra("sNote", sNoteString);
			intent.putExtra("sLatLng", sLatlngString);
			intent.putExtra("eCity", eCityString);
			intent.putExtra("eTitle", eTitleString);
			intent.putExtra("eContent", eContentString);
			intent.putExtra("eNote", eNoteString);
			intent.putExtra("eLatLng", eLatlngString);
			intent.putExtra("mobile", mobileString);
			intent.putExtra("userNote", userNoteString);
			activity.startActivity(intent);
			activity.finish();
		} catch (Exception e) {
		}
	}

	@JavascriptInterface
	public void GoRecharge() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, RechargeActivity.class);
				activity.startActivity(intent);
			}
		});

	}

	@JavascriptInterface
	public void HideWebTitle() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				HideTitle();
			}
		});
	}

	/**
	 * 通讯录邀请朋友
	 * 
	 * @param content
	 */
	@JavascriptInterface
	public void InviteAddressBookFriends(String content) {
		// The text is stored both in this field and in the system config. onActivityResult code 33
		// reads the SMS body back from the config, not from this field.
		tmpContentString = content;
		if (TextUtils.isEmpty(tmpContentString))
			tmpContentString = "";
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mApplication.getBaseSystemConfig().setUserRecommendUserSMS(
						tmpContentString);
				Intent intent = new Intent(activity,
						ShareAddressBookActivity.class);
				intent.putExtra("title", "通讯录");
				// Request code 33 links the chosen contacts to the SMS step in onActivityResult.
				activity.startActivityForResult(intent, 33);
			}
		});
	}

	@JavascriptInterface
	public void CleanLocalHistory() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					webView.clearHistory();
				}
			}
		});
	}

	@JavascriptInterface
	public void goBackOrForward(final int step) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (webView != null) {
					// WebView.goBackOrForward moves back for a negative step and forward for a
					// positive one.
					webView.goBackOrForward(step);
				}
			}
		});
	}

	/**
	 * 回退到指定页面
	 * 
	 * @param url
	 */
	@JavascriptInterface
	public void BackToUrl(final String url) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// When there is no back history, nothing happens.
				if (webView.canGoBack()) {
					WebBackForwardList mWebBackForwardList = webView
							.copyBackForwardList();
					int index = mWebBackForwardList.getCurrentIndex();
					int backTo = 0;
					// Scans only the entries before the current one, oldest first, so the earliest
					// match wins. For example, with the current index at 4 and a match at index 1,
					// backTo becomes -(4-1) = -3. If nothing matches, backTo stays 0.
					for (int i = 0; i < index; i++) {
						WebHistoryItem historyItem = mWebBackForwardList
								.getItemAtIndex(i);
						String urlString = historyItem.getUrl();
						if (url.equals(urlString)) {
							backTo = -(index - i);
							break;
						}
					}
					webView.goBackOrForward(backTo);
				}
			}
		});
	}

	/**
	 * 跳转到企业页
	 * 
	 * @param EnterpriseID
	 * @param isEnterpriseManager
	 */
	@JavascriptInterface
	public void goEnterpriseHomePage(final int EnterpriseID,
			final int isEnterpriseManager) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// Builds a one-element array such as
				// [{"EnterpriseID":"12","IsEnterpriseManager":"1"}], with both numbers stored as
				// strings. The array is saved to the app config, and then the business info screen
				// replaces this page.
				JSONArray array = new JSONArray();
				JSONObject object = new JSONObject();
				try {
					object.put("EnterpriseID", "" + EnterpriseID);
					object.put("IsEnterpriseManager", ""
							+ isEnterpriseManager);
				} catch (Exception e) {
					e.printStackTrace();
				}
				array.put(object);
				mApplication.getBaseAppConfig().setEnterPriseItem(
						array.toString());
				Intent intent = new Intent(activity,
						ActivityBussinessInfo.class);
				activity.startActivity(intent);
				activity.finish();
			}
		});
	}

	/**
	 * 获取程序版本号
	 * 
	 * @return
	 */
	@JavascriptInterface
	public String getAppVersion() {
		// Returns synchronously on the JavaScript bridge thread, so the page receives the string
		// directly as the call's result.
		return DeviceUtils.getVersionWithPlam(mApplication);
	}

	/**
	 * 开启无密支付
	 * 
	 * @param state
	 * @param source
	 */
	@JavascriptInterface
	public void OpenNonSecretPay(final int state, final int source) {
		// Source 2 with state 1 closes the page with RESULT_OK, and source 2 with any other state
		// does nothing. Source 1 only stores the state in the app config, without touching the UI.
		if (source == 2) {
			if (state == 1) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						activity.setResult(Activity.RESULT_OK);
						activity.finish();
					}
				});
			}
		} else if (source == 1 && mApplication != null) {
			mApplication.getBaseAppConfig().setIsOpenNonSecretPay(state);
		}
	}

	@JavascriptInterface
	// 将版本号、设备类型、地址等信息返回给前端
	public String GetDeviceInfo() {
		// Read synchronously. Location fields come from the application's current LocationBean,
		// and the coordinates are sent as strings. If a put throws, whatever was added before the
		// failure is returned.
		JSONObject jsonObject = new JSONObject();
		JSONObject jsonAddress = new JSONObject();
		try {
			jsonAddress.put("city", mApplication.getLocationBean().getCity());
			jsonAddress.put("county", mApplication.getLocationBean()
					.getCounty());
			jsonAddress.put("district", mApplication.getLocationBean()
					.getDistrict());
			jsonAddress.put("addr", mApplication.getLocationBean().getAddress());
			jsonAddress.put("lng",
					"" + mApplication.getLocationBean().getLongitude());
			jsonAddress.put("lat",
					"" + mApplication.getLocationBean().getLatitude());
			jsonObject.put(
					"address", jsonAddress
			);
			// ctype and plat are always the fixed value "1".
			jsonObject.put("ctype", "1");
			jsonObject.put("token", mApplication.getBaseUserConfig().getToken());
			jsonObject.put("plat", "1");
			jsonObject.put("ver", DeviceUtils.getVersion(activity));
			jsonObject.put("device", DeviceUtils.getMobileModel(activity));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	// 保存图片到本地
	@JavascriptInterface
	public void SavePhotosAlbum(String ImageUrl) {
		// A null or empty URL is only logged.
		if (!TextUtils.isEmpty(ImageUrl)) {
			// Any earlier album download is stopped first, so only one runs at a time and mBarcode
			// always refers to the latest.
			StopDownloadAlbum();
			// The MD5 of the URL is used as the file name, so saving the same URL again reuses the
			// same name.
			final String picName = MD5Utils.string2MD5(ImageUrl);
			NetConnectionThread.FRequestCallBack callback = new NetConnectionThread.FRequestCallBack() {
				@Override
				public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
					// Only the current download's file goes to the media scanner, but the toast
					// appears for any success.
					if (connection == mBarcode) {
						ScannerImage(mBarcode.getDownloadFile());
					}
					Utility.toastGolbalMsg(activity, "图片已保存");
				}

				@Override
				public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
					Utility.toastGolbalMsg(activity, mCode.getMessage());
				}

				@Override
				public void onCanceled(Object connection) {
				}
			};
			mBarcode = new NetConnectionGetBarcode(activity, callback);
			mBarcode.PostData(ImageUrl, picName);
		} else {
			Log.e("Finals", "SavePhotosAlbum == NULL");
		}
	}

	/**
	 * 通知媒体库扫描图片
	 * 
	 * @param saveImage
	 */
	private void ScannerImage(File saveImage) {
		Uri uri = Uri.parse("file://" + saveImage.getPath());
		Intent intent = new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
		try {
			activity.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 停止下载图片
	 */
	private void StopDownloadAlbum() {
		// The field is cleared after stopping, so a late callback for the old connection fails the
		// identity check in SavePhotosAlbum.
		if (mBarcode != null) {
			mBarcode.StopThread();
			mBarcode = null;
		}
	}

	@JavascriptInterface
	public void goShopOrderPay(final String orderInfoEncoder) {
		// A null or empty order string, or one that cannot be parsed, does nothing and gives the
		// page no reply.
		if (!TextUtils.isEmpty(orderInfoEncoder)) {
			String orderInfo = Utility.URLDecoder(orderInfoEncoder);
			final PreCalcCostResult costResult = getCalcCostResult(orderInfo);
			if (costResult != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent confirmIntent = new Intent(activity,
								FgbOrderConfirmActivity.class);
						NetConnectionGetPayType.PayTypeListBean payTypeListBean = new NetConnectionGetPayType.PayTypeListBean();
						// Pay types are fixed to "0,1,2" and the send type is forced to 1 before
						// the request is wrapped. The amount is the parsed need-pay money.
						payTypeListBean.setPayTypes("0,1,2");
						costResult.setSendType(1);
						PayMoneyReq payMoneyReq = new PayMoneyReq(
								0,
								costResult.getNeedPayMoney(),
								payTypeListBean
						);
						payMoneyReq.setPayNewOrderInfo(costResult, "0");
						confirmIntent.putExtra("PayMoneyReq", payMoneyReq);
						activity.startActivity(confirmIntent);
					}
				});
			}
		}
	}

	/**
	 * 获取计价后的结果
	 * 
	 * @param orderInfo
	 * @return
	 */
	private PreCalcCostResult getCalcCostResult(String orderInfo) {
		// Starts from default values, so fields that ParseXML does not fill keep "0" or "".
		// Missing keys in the opt calls below give empty text, 0, or NaN for the distance. The
		// method returns null only when a JSONException is thrown, for example on text that is not
		// valid JSON.
		PreCalcCostResult costResult = new PreCalcCostResult("0", "0", "", "", "", "");
		try {
			JSONObject body = new JSONObject(orderInfo);
			NetConCalcCost.ParseXML(body, costResult, 0, null);
			costResult.setStartLocation(body.optString("StartLocation"));
			costResult.setEndLocation(body.optString("EndLocation"));
			costResult.setCityID(body.optInt("CityID"));
			costResult.setDistance(body.optDouble("OrderDistance"));
		} catch (JSONException e) {
			costResult = null;
		}
		return costResult;
	}

	@JavascriptInterface
	public void goShopOrderDetial(String orderInfoEncoder) {
		if (!TextUtils.isEmpty(orderInfoEncoder)) {
			String orderInfo = Utility.URLDecoder(orderInfoEncoder);
			final PreCalcCostResult costResult = getCalcCostResult(orderInfo);
			if (costResult != null) {
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						Intent priceIntent = new Intent(activity,
								PriceDetailActivity.class);
						// Request code 1245 brings the chosen coupon back to onActivityResult,
						// which passes it to the page's order.getCoupon.
						priceIntent.putExtra("SelectCoupon", true);
						priceIntent.putExtra("PreCalcCostResult", costResult);
						activity.startActivityForResult(priceIntent, 1245);
					}
				});
			}
		}
	}

	@JavascriptInterface
	public void GoToOrderList(final int type) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intents = new Intent(activity, MyOrderActivity.class);
				intents.putExtra("OrderState", type);
				try {
					activity.startActivity(intents);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void GetData(int type, String url, String mJsonObjectString,
			String CookiesStr, String UserAgent, String ContentType,
			String action, String EncodingStr) {
		// Short form with no extra headers and isBase64 0, so a successful response reaches the
		// page URL-encoded.
		GetData(type, url, mJsonObjectString, CookiesStr, UserAgent,
				ContentType, action, EncodingStr, "", 0);
	}

	@JavascriptInterface
	public void GetData(int type, String url, String mJsonObjectString,
			String CookiesStr, String UserAgent, String ContentType,
			String action, String EncodingStr, String headParams) {
		GetData(type, url, mJsonObjectString, CookiesStr, UserAgent,
				ContentType, action, EncodingStr, headParams, 0);
	}

	// 动态通信
	@JavascriptInterface
	public void GetImage(int type, String url, String mJsonObjectString,
			String CookiesStr, String UserAgent, String ContentType,
			String action, String EncodingStr, String headParams) {
		// Same request with isBase64 1, so the response content reaches the page without URL
		// encoding.
		GetData(type, url, mJsonObjectString, CookiesStr, UserAgent,
				ContentType, action, EncodingStr, headParams, 1);
	}

	@JavascriptInterface
	public void GetData(int type, String url, String mJsonObjectString,
			String CookiesStr, String UserAgent, String ContentType,
			String action, String EncodingStr, String headParams, int isBase64) {
		// A new call destroys the previous request object before creating its replacement, so only
		// the latest request is held.
		if (mPostRequestAsyn != null) {
			mPostRequestAsyn.onDestory();
			mPostRequestAsyn = null;
		}
		mPostRequestAsyn = new PostRequestAsyn(activity,
				new PostRequestAsyn.onPostRequestCall() {

					@Override
					public void onSuccess(String url, String action,
							String content, String cookies, int isBase46) {
						if (webView != null) {
							String name = "finalsback";
							String javascriptString;
							// With isBase64 0, URLEncoder.encode turns spaces into + and escapes
							// other reserved characters, so the page must decode the content.
							// Otherwise the content is passed as-is.
							if (isBase46 == 0) {
								javascriptString = URLEncoder.encode(content);
							} else {
								javascriptString = content;
							}
							// Calls finalsback(1, url, content, cookies, action) only if the page
							// defines it, for example finalsback(1,'u','a%3D1','c','act').
							String funString = "javascript:if(typeof(" + name
									+ ") == 'function'){" + name + "(1,'" + url
									+ "','" + javascriptString + "','" + cookies
									+ "','" + action + "')};";
							// evaluateJavascript exists from KITKAT onward; older versions run the
							// same script by loading it as a javascript: URL.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								webView.evaluateJavascript(funString, null);
							} else {
								webView.loadUrl(funString);
							}
						}
					}

					@Override
					public void onFailure(String url, String action,
							String error) {
						if (webView != null) {
							String name = "finalsback";
							// A failure reports status 0 with single-space placeholders for
							// content and cookies; the error text is not passed to the page.
							String funString = "javascript:if(typeof(" + name
									+ ") == 'function'){" + name + "(0,'" + url
									+ "',' ',' ','" + action + "')};";
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
								webView.evaluateJavascript(funString, null);
							} else {
								webView.loadUrl(funString);
							}
						}
					}
				});
		mPostRequestAsyn.GetData(type, url, mJsonObjectString, CookiesStr,
				UserAgent, ContentType, action, EncodingStr, headParams,
				isBase64);
	}

	// 清除Cookies 信息
	@JavascriptInterface
	public void CleanCookies() {
		PreferencesCookieStore presCookieStore = new PreferencesCookieStore(
				activity);
		// Clears the cookie store that xUtils PreferencesCookieStore keeps in preferences.
		presCookieStore.clear();
	}

	// 主面板
	@JavascriptInterface
	public void gotoMainPanel() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = null;
				// Utility.isNewVersionApp chooses between the two main screens. This page is not
				// finished, so it stays underneath.
				if (Utility.isNewVersionApp(activity)) {
					intent = new Intent(activity, MainSlidMenuActivity.class);
				} else {
					intent = new Intent(activity, MainSlidingMenuActivity.class);
				}
				activity.startActivity(intent);
			}
		});
	}

	// 我有问题
	@JavascriptInterface
	public void goWoFeedBack() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(activity,
						FeedbackPageNewActivity.class);
				// ProblemScore is passed as the text "2".
				intent.putExtra("ProblemScore", "2");
				activity.startActivity(intent);
			}
		});
	}

	// 令牌失效时清除用户信息并重新登录
	@JavascriptInterface
	public void updateToken(String token, String newKey) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// Clears user info and sends the user to login only when a token is stored; with
				// no token, the call does nothing.
				if (mApplication != null
						&& !TextUtils.isEmpty(mApplication.getBaseUserConfig()
								.getToken())) {
					mApplication.getBaseAppFunction().clearUsreInfo();
					// 跳转到登录
					Utility.offlineToLogin(activity, mApplication);
				}
			}
		});
	}

	// 获取头像地址和昵称
	@JavascriptInterface
	public void GetHeadNickNameInfo(final int type, final String callBackFun) {
		// The function name is saved in a field rather than captured by the callback. A second
		// call before the first authorization returns therefore sends both results to the newer
		// name.
		this.callBackFun = callBackFun;
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if (mFAuthUtil != null) {
					FAuthUtil.onAuthorCallback authorCallback = new FAuthUtil.onAuthorCallback() {

						@Override
						public void onAuthInfoError(String message) {
						}

						@Override
						public void onAuthInfoCancel() {
						}

						@Override
						public void onAuthInfoCallback(FAuthUtil.AuthInfo mAuthInfo,
								int type) {
							String funNameString = WebViewFunction.this.callBackFun;
							if (!TextUtils.isEmpty(funNameString)) {
								if (webView != null) {
									String funString = "javascript:if(typeof("
											+ funNameString
											+ ") == 'function'){"
											+ funNameString
											+ "('"
											+ mAuthInfo.getHeadimgurl()
											+ "','"
											+ mAuthInfo.getNickname()
											+ "')};";
									// Calls callbackName(headimgurl, nickname) in the page, and
									// only if that function is defined.
									webView.loadUrl(funString);
								}
							} else {
								Log.e("Finals", "不存在。");
							}
						}

					};
					// The callback is installed before Autho starts the authorization.
					mFAuthUtil.setAuthorCallback(authorCallback);
					mFAuthUtil.Autho(type);
				}
			}
		};
		mHandler.post(runnable);
	}

	@JavascriptInterface
	public void openShare(final String url, final String title,
			final String content, final int type) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				// Sharing is delegated to FAuthUtil; nothing happens when it is null.
				if (mFAuthUtil != null) {
					mFAuthUtil.ShareContent(activity, url, title, content,
							type);
				}
			}
		};
		mHandler.post(runnable);
	}

	@JavascriptInterface
	public void openShare(final String url, final String title,
			final String content, final int type,
			final String iconUrl) {
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				if (mFAuthUtil != null) {
					mFAuthUtil.ShareContent( activity, url, title,
							content,
							type,
							iconUrl
									);
					
				}
			}
		};
		mHandler.post(runnable);
	}

	@JavascriptInterface
	public void shareGameResult(final String url, final String imgUrl,
			final String content) {
		FLog.e("url==" + url);
		FLog.e("imgUrl==" + imgUrl);
		FLog.e("content==" + content);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
		UmengDialog dialog = new UmengDialog(activity, R.style.DialogControl,
				new UmengGloble().getAllIconModels());
		dialog.setItemLister(new UmengDialog.OnListItemClickListener() {
			@Override
			public void OnItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3, Object arg4) {
				// Maps panel icon types to share channels: 2 becomes 3, 3 becomes 2, 4 becomes 0
				// and 5 becomes 1. Any other type keeps 0, the same channel as icon 4. The title
				// is always empty.
				int type = ((IconModel) arg4).getType();

				int shareType = 0;
				if (mFAuthUtil != null) {
					// 将分享面板的图标类型转换为分享渠道
					switch (type) {
					case 2:
						shareType = 3;
						break;
					case 3:
						shareType = 2;
						break;
					case 4:
						shareType = 0;
						break;
					case 5:
						shareType = 1;
						break;
					}
					mFAuthUtil.ShareContent(activity, url,
							"", content,
							shareType,
							imgUrl);
				}
			}
		});
		dialog.show();
			}
		});
	}

	// 邀请有礼分享
	@JavascriptInterface
	public void InviteShare(final int type) {
		// Skipped entirely when there is no share helper.
		if (mFShareUtil != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					mFShareUtil.PostShare(type);
				}
			});
		}
	}

	// 会员图片分享
	@JavascriptInterface
	public void SVIPShareImage(final int shareType, final String title,
			final String imagePath) {
		// The bean is stored before posting, because both callbacks below read it from the field
		// rather than from a captured copy.
		mshareBean = new FAuthUtil.ShareImageBean(shareType, title, imagePath);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mFAuthUtil != null) {

					FAuthUtil.onAuthorCallback callback = new FAuthUtil.onAuthorCallback() {

						@Override
						public void onAuthInfoCancel() {

						}

						@Override
						public void onAuthInfoCallback(FAuthUtil.AuthInfo mAuthInfo,
								int type) {
							String sharePath = mshareBean.getImagePath();
							if (TextUtils.isEmpty(sharePath)) {
								Utility.toastGolbalMsg(activity, "分享图片为空");
							} else {
								// The path is first expanded by FormatUtile, then {$nickname} and
								// {$heading} are replaced by the URL-encoded nickname and head
								// image URL. For example, ...?n={$nickname} with the nickname "a
								// b" becomes ...?n=a+b.
								sharePath = FormatUtile.getFormateString(
										sharePath, mApplication, "");
								sharePath = sharePath.replace("{$nickname}",
										URLEncoder.encode(mAuthInfo
												.getNickname()));
								sharePath = sharePath.replace("{$heading}",
										URLEncoder.encode(mAuthInfo
												.getHeadimgurl()));
								DownloadShareFile(sharePath, 0);
							}
						}

						@Override
						public void onAuthInfoError(String message) {
						}
					};
					mFAuthUtil.setAuthorCallback(callback);
					// Authorization uses the same share type that the later image share uses.
					mFAuthUtil.Autho(mshareBean.getShareType());
				}

			}
		});
	}

	private void DownloadShareFile(String url, int Type) {
		// Any previous share download is stopped, so netConnectionDownloadTask refers only to the
		// newest one, and callbacks from an older task fail the identity check below.
		StopDownloadShareFile();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnectionDownloadTask) {
					String downloadFile = netConnectionDownloadTask
							.getDownloadFile();
					// The whole file is decoded only to confirm it is an image; a null bitmap
					// means the file could not be decoded.
					Bitmap mBitmap = BitmapFactory.decodeFile(downloadFile);
					if (mBitmap == null || mBitmap.getWidth() == 0) {
						Utility.toastGolbalMsg(activity, "图片格式有问题，请重试");
					} else {
						if (mFAuthUtil != null && mshareBean != null) {
							mFAuthUtil.shareImage(downloadFile,
									mshareBean.getTitle(),
									mshareBean.getShareType(), null);
						}
					}
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(activity, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {
			}
		};
		netConnectionDownloadTask = new NetConnectionDownloadTask(activity,
				requestCallBack, Type);
		// Every share download writes the same tmp.png in the download folder, so each new
		// download overwrites the last one.
		File mFile = new File(FileUtils.getDownloadFile(activity), "tmp.png");
		netConnectionDownloadTask.PostData(url, mFile);
	}

	private void StopDownloadShareFile() {
		if (netConnectionDownloadTask != null) {
			netConnectionDownloadTask.StopThread();
			netConnectionDownloadTask = null;
		}
	}

	@JavascriptInterface
	public void gotoShopHome(final long shopID, final int cityId) {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent(activity,
						CaldeBexShoppingActivity.class);
				// The shop ID is sent as a string under busiID and the city as an int. Request
				// code 41 is checked in onActivityResult.
				intent.putExtra("busiID", "" + shopID);
				intent.putExtra("cityId", cityId);
				try {
					activity.startActivityForResult(intent, 41);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void gotoShopList(long categgoryId, int CityId, String title) {
		// The parameters are copied into finals for the runnable. Request code 40 is checked in
		// onActivityResult.
		final long categgoryId_f = categgoryId;
		final int CityId_f = CityId;
		final String title_f = title;
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				Intent intents = new Intent(activity,
						CaldeBexBusinessActivity.class);
				intents.putExtra("CategoryId", categgoryId_f);
				intents.putExtra("CityId", CityId_f);
				intents.putExtra("Title", title_f);
				try {
					activity.startActivityForResult(intents, 40);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@JavascriptInterface
	public void WeiPay(String order, String appid, String noncestr,
			String pazkage, String partnerid, String prepayid, String sign,
			String timestamp) {
		// The order is saved for GoOrderDetail after success, and Type 0 keeps OpenCallbackUrl
		// inactive for this flow.
		this.order = order;
		Type = 0;
		payType = 2;

		payreq = new PayReq();
		payreq.appId = appid;
		payreq.nonceStr = noncestr;
		payreq.packageValue = pazkage;
		payreq.partnerId = partnerid;
		payreq.prepayId = prepayid;
		payreq.sign = sign;
		payreq.timeStamp = timestamp;
		if (payUtils == null) {
			payUtils = new PayUtils(activity);
		}
		payUtils.setOnPayCallback(new PayUtils.onPayCallback() {
			@Override
			public void onSuccess() {
				GoOrderDetail();
			}

			@Override
			public void onFail(int code, String message) {
				ShowTips(2, message);
			}
		});
		// Runs on the JavaScript bridge thread, not posted to mHandler.
		payUtils.WeixinPay(payreq);
	}

	/**
	 * 支付宝支付
	 */
	@JavascriptInterface
	public void AliPay(String order, String OrderUrl) {
		this.order = order;
		Type = 0;
		payType = 1;
		if (payUtils == null) {
			payUtils = new PayUtils(activity);
		}
		payUtils.setOnPayCallback(new PayUtils.onPayCallback() {
			@Override
			public void onSuccess() {
				GoOrderDetail();
			}

			@Override
			public void onFail(int code, String message) {
				ShowTips(1, message);
			}
		});
		// The order string arrives URL-encoded and is decoded before being passed to
		// PayUtils.AliPay.
		payUtils.AliPay(Utility.URLDecoder(OrderUrl));
	}

	/**
	 * An i of 1 titles the dialog as Alipay and anything else as WeChat. Nothing is shown once the
	 * activity is finishing, so no dialog is attached to a closing window.
	 */
	private void ShowTips(int i, String message) {
		CommonDialog dialog = new CommonDialog(activity, 1);
		if (!activity.isFinishing()) {
			if (i == 1) {
				dialog.setCommonTitle("支付宝提示");
			} else {
				dialog.setCommonTitle("微信提示");
			}
			dialog.setCommonContent(message);
			dialog.show();
		}
	}

	/**
	 * 跳转到订单详情页
	 */
	private void GoOrderDetail() {
		// Opens the details of the order saved by WeiPay or AliPay with showRecommend set to true,
		// then closes this page.
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra("order_id", order);
		intent.putExtra("showRecommend", true);
		activity.startActivity(intent);
		activity.finish();
	}

	public void OpenCallbackUrl() {
		// For example, a UU Alipay payment with Type 4 sends "1" to the page's uuNativePay
		// handler. Any Type other than 2, 3 or 4, including 0, does nothing.
		if (Type == 2) {
			// H5页面充值
			ShowWebTitle(1, "支付成功");
		} else if (Type == 3) {
			try {
				// Decode or load errors are printed and ignored.
				webView.loadUrl(Utility.URLDecoder(backUrl));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (Type == 4) {
			if (mBridge != null) {
				mBridge.callHandler("uuNativePay", "" + payType);
			}
		}
	}

	/**
	 * H5页面充值
	 * 
	 * @param state
	 * @param message
	 */
	private void ShowWebTitle(int state, String message) {
		if (webView != null) {
			// From the Type 2 branch this builds PayCallback(1,'支付成功'), which runs only if the
			// page defines PayCallback.
			String result = "javascript:if(typeof(PayCallback) == 'function'){"
					+ "PayCallback(" + state + ",'" + message
					+ "')};";
			webView.loadUrl(result);
		}
	}

	@JavascriptInterface
	public void UUWeiPay(String appid, String noncestr, String pazkage,
			String partnerid, String prepayid, String sign, String timestamp,
			int Type, String backUrl) {
		// Unlike WeiPay, no order is saved; success only runs OpenCallbackUrl with the Type and
		// backUrl stored here.
		payType = 2;
		this.backUrl = backUrl;
		this.Type = Type;
		payreq = new PayReq();
		payreq.appId = appid;
		payreq.nonceStr = noncestr;
		payreq.packageValue = pazkage;
		payreq.partnerId = partnerid;
		payreq.prepayId = prepayid;
		payreq.sign = sign;
		payreq.timeStamp = timestamp;
		if (payUtils == null) {
			payUtils = new PayUtils(activity);
		}
		payUtils.setOnPayCallback(new PayUtils.onPayCallback() {
			@Override
			public void onSuccess() {
				OpenCallbackUrl();
			}

			@Override
			public void onFail(int code, String message) {
				ShowTips(2, message);
			}
		});
		payUtils.WeixinPay(payreq);
	}

	/**
	 * 支付宝支付
	 */
	@JavascriptInterface
	public void UUAliPay(String OrderUrl, int Type, String backUrl) {
		// Same flow as UUWeiPay, but for Alipay, with payType 1 and the URL-decoded order string.
		payType = 1;
		this.backUrl = backUrl;
		this.Type = Type;
		if (payUtils == null) {
			payUtils = new PayUtils(activity);
		}
		payUtils.setOnPayCallback(new PayUtils.onPayCallback() {
			@Override
			public void onSuccess() {
				OpenCallbackUrl();
			}

			@Override
			public void onFail(int code, String message) {
				ShowTips(1, message);
			}
		});
		payUtils.AliPay(Utility.URLDecoder(OrderUrl));
	}

	// ======创建订单======
	@JavascriptInterface
	public void activityToNativeOrder(String orderJson) {
		try {
			// JSON fields are mapped onto a NewOrderBean with source type 1. A missing SendType
			// becomes -1, missing coordinates become 0, and spaces are stripped from both phone
			// numbers.
			JSONObject jo = new JSONObject(orderJson);
			NewOrderBean bean = new NewOrderBean();

			bean.setSourceType(1);
			bean.setSendType(jo.optInt("SendType", -1));
			bean.setSubSendType(jo.optInt("SubsendType", 0));
			bean.setStartAddress(jo.optString("StartAddress", ""));
			String UserPhone = jo.optString("UserPhone", "").replace(" ", "");
			bean.setUserPhone(UserPhone);
			bean.setStartX(jo.optDouble("StartX", 0));
			bean.setStartY(jo.optDouble("StartY", 0));
			bean.setEndAddress(jo.optString("EndAddress", ""));
			String ReceiverPhone = jo.optString("ReceiverPhone", "").replace(" ", "");
			bean.setReceiverPhone(ReceiverPhone);
			bean.setEndX(jo.optDouble("EndX", 0));
			bean.setEndY(jo.optDouble("EndY", 0));
			bean.setNote(jo.optString("Note", ""));
			bean.setGoodsType(jo.optString("GoodsType", ""));
			bean.setQuickOperationID(jo.optString("QuickOperationID", ""));
			bean.setSpecialType(jo.optString("SpecialType", "0"));
			bean.setCityID(jo.optInt("CityID", 0));
			bean.setCityName(jo.optString("CityName", ""));
			bean.setCounty(jo.optString("County", ""));
			bean.setDesCityName(jo.optString("DesCityName", ""));
			bean.setDesCountyName(jo.optString("DesCountyName", ""));
			bean.setInsuranceID(jo.optInt("InsuranceID", 0));

			// Send type 5 skips the coordinate check. Every other type needs a nonzero StartX and
			// StartY, so a start at exactly 0 on either axis is rejected with a toast.
			if (bean.getSendType() == 5) {
				goToAddOrder(bean);
			} else if (bean.getStartX() == 0 || bean.getStartY() == 0) {
				Utility.toastGolbalMsg(activity, "地址异常");
			} else {
				goToAddOrder(bean);
			}
		} catch (JSONException e) {
			// Malformed JSON is only printed; the page gets no reply.
			e.printStackTrace();

		}
	}

	private void goToAddOrder(NewOrderBean bean) {
		Intent intent = null;
		int sendType = bean.getSendType();
		// Types 0, 1, 3, 4, 5 and 7 open MainSlidMenuActivity, and 11 to 14 open
		// OfficeSendAndGetInfoActivity. Any other type, such as the -1 default, leaves intent null
		// and shows a toast like "订单类型异常 sendType == -1".
		switch (sendType) {
		case 1:
		case 3:
		case 0:
		case 4:
		case 7:
		case 5:
			intent = new Intent(activity, MainSlidMenuActivity.class);
			break;
		case 14:
		case 13:
		case 12:
		case 11:
			intent = new Intent(activity, OfficeSendAndGetInfoActivity.class);
			break;
		}

		if (intent != null) {
			// The bean is passed along with its send and sub-send types as separate extras.
			intent.putExtra("NewOrderBean", bean);
			intent.putExtra("SendType", sendType);
			intent.putExtra("SubSendType", bean.getSubSendType());
			activity.startActivity(intent);
		} else {
			Utility.toastGolbalMsg(activity, "订单类型异常 sendType == " + sendType);
		}
	}

	// ===============================
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The plug-in sees every result first, including the codes handled below.
		if (webViewBridgeFunction != null) {
			webViewBridgeFunction.onActivityResult(requestCode, resultCode,
					data);
		}
		if (requestCode == PERSONALINFO_CODE) {
			// 刷新
			if (webView != null) {
				webView.reload();
			}
		} else if (requestCode == 33) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					ArrayList<String> lists = data
							.getStringArrayListExtra("ContactList");
					if (lists != null && lists.size() > 0) {
						// The selected numbers are joined with ";" into one smsto: URI; for
						// example, ["111","222"] gives smsto:111;222. The message body is the text
						// saved by InviteAddressBookFriends.
						StringBuffer phone = new StringBuffer();
						String itemString;
						for (int i = 0; i < lists.size(); i++) {
							itemString = lists.get(i);
							phone.append(itemString);
							if (i != (lists.size() - 1)) {
								phone.append(";");
							}
						}
						Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
								Uri.parse("smsto:" + phone));
						smsIntent.putExtra(
								"sms_body",
								mApplication.getBaseSystemConfig()
										.getUserRecommendUserSMS());
						try {
							activity.startActivity(smsIntent);
						} catch (Exception e) {
							// Reached when no app handles ACTION_SENDTO.
							Utility.toastGolbalMsg(activity, "找不到短信应用");
						}
					}
				}
			}
		} else if (requestCode == 1245) {
			if (resultCode == Activity.RESULT_OK) {
				if (data == null) {
					Log.e("Finals", "无数据");
				} else {
					String CouponID = data.getStringExtra("CouponID");
					if (!TextUtils.isEmpty(CouponID)) {
						StringBuffer stringBuffer = new StringBuffer();
						// CouponID is inserted unquoted, so the page receives it as a JavaScript
						// literal, for example order.getCoupon(57). Nothing runs unless
						// order.getCoupon exists.
						stringBuffer.append("javascript:");
						stringBuffer
								.append("if(typeof(order) == 'object'){ if(typeof(order.getCoupon) == 'function') { order.getCoupon(");
						stringBuffer.append(CouponID);
						stringBuffer.append("); } };");
						webView.loadUrl(stringBuffer.toString());
					} else {
						Log.e("Finals", "CouponID 不存在");
					}
				}
			}
		} else if (requestCode == 40) {
			// Code 40 from gotoShopList and code 41 from gotoShopHome both send pageOpenType "1"
			// to the page when the screen returned isTeMaiChange 1. A missing extra reads as 0.
			if (data != null
					&& data.getIntExtra("isTeMaiChange", 0) == 1) {
				if (mBridge != null) {
					mBridge.callHandler("pageOpenType", "1");
				}
			}
		} else if (requestCode == 41) {
			if (data != null
					&& data.getIntExtra("isTeMaiChange", 0) == 1) {
				if (mBridge != null) {
					mBridge.callHandler("pageOpenType", "1");
				}
			}
		}
	}

	/**
	 * Stops both downloads, the payment helper, the pending request, the plug-in and the share
	 * helper. The host activity must call this when it is destroyed.
	 */
	public void onDestroy() {
		StopDownloadShareFile();
		StopDownloadAlbum();
		if (payUtils != null) {
			payUtils.onDestroy();
		}
		if (mPostRequestAsyn != null) {
			mPostRequestAsyn.onDestory();
			mPostRequestAsyn = null;
		}
		if (webViewBridgeFunction != null) {
			webViewBridgeFunction.onDestroy();
		}
		if (mFShareUtil != null) {
			mFShareUtil.onDestroy();
		}
	}

	/**
	 * Does nothing when there is no WebView.
	 */
	public void LoadUrl(String url) {
		if (webView != null) {
			webView.loadUrl(url);
		}
	}

	/**
	 * Called on the UI thread, posted through mHandler by updateWebTitle.
	 */
	public abstract void UpdateTitle(String title);

	/**
	 * Called on the UI thread, posted through mHandler by HideWebTitle.
	 */
	public abstract void HideTitle();

	public void upDateDialog() {
		// instanceof is false for null, so before Init both upDateDialog overloads do nothing.
		if (webViewBridgeFunction instanceof WebViewShopPlugIn) {
			((WebViewShopPlugIn) webViewBridgeFunction).upDateDialog();
		}
	}

	public void upDateDialog(CaldeBexShoppingActivity.Specifications bean) {
		if (webViewBridgeFunction instanceof WebViewShopPlugIn) {
			((WebViewShopPlugIn) webViewBridgeFunction).upDateDialog(bean);
		}
	}
}
