/*
 * Wraps four payment routes for one Activity and reports every outcome through the single
 * onPayCallback given to setOnPayCallback. Alipay runs the blocking PayTask.pay on a new thread
 * and posts the result string to a main-looper Handler, which parses it. WeChat sends a PayReq and
 * then waits for a local broadcast. The CMB app route uses the same receiver, and on a success
 * broadcast it confirms the order with a server query before reporting. UnionPay posts to a
 * network connection whose callbacks report directly. The callback must be set before a payment
 * starts, because results are dropped while it is null. onDestroy unregisters the receiver, stops
 * network work and clears queued messages.
 */
package com.alvirel.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.packet.d;
import com.alvirel.activity.CMBAppPayActivity;
import com.alvirel.activity.CMBWebPayActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionQueryPayResult;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetConnectionUnionPay;
import com.milanix.paotui.lib.util.Utility;
import com.milanix.paotui.lib.util.alipay.PayResult;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.json.JSONObject;

public class PayUtils {

	/**
	 * Action of the broadcast carrying the CMB app result, with "errCode" and "order" extras; the
	 * same receiver as WeChat handles it.
	 */
	public static final String CMB_PAY_BROADCAST = "com.feng.cmb_pay";
	/**
	 * Action of the broadcast carrying a WeChat result, with "errCode" and "Message" extras.
	 */
	public static final String WEIXIN_PAY_BROADCAST = "com.alvirel.pay.plug";
	/**
	 * Static, so it is shared by all instances; this class only resets it to -1, in onDestroy.
	 */
	public static int PAY_TYPE = -1;

	/**
	 * Message.what for a finished Alipay call whose result string must be parsed; what 2 means the
	 * PayTask could not be created or pay threw.
	 */
	private final static int SDK_PAY_FLAG = 1;
	Handler mHandler;
	Activity mActivity;

	BroadcastReceiver broadcastReceiver;
	onPayCallback onPayCallback;
	/**
	 * Kept after the call so that onDestroy can clear its internals.
	 */
	PayTask alipay = null;
	NetConnectionUnionPay unionPay;
    NetConnectionQueryPayResult netConnectionQueryPayResult;
    
	/**
	 * Order string for the pending Alipay call; each AliPay call overwrites it, and the worker
	 * thread reads it when it runs.
	 */
	String recharge_url;

	public interface onPayCallback {
		public void onSuccess();

		public void onFail(int reason, String message);
	}

	public PayUtils(Activity activity) {
		// Bound to the main looper, so callbacks run on the UI thread even though the Alipay
		// result comes from a worker thread.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case SDK_PAY_FLAG:
					ParseAlipayResult(msg.obj);
					break;
				// Sent by StartAlipay when no PayTask exists or pay threw, and reported as failure
				// reason 0.
				case 2:
					if (onPayCallback != null) {
						onPayCallback.onFail(0, "无法调用支付宝");
					}
				default:
					break;
				}
			}
		};
		mActivity = activity;
    }
	
	/**
	 * Returns at once; the outcome arrives later through mHandler on the main thread.
	 */
	public void AliPay(String recharge_url) {
		this.recharge_url = recharge_url;
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				StartAlipay();
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	
	private void StartAlipay() {
		try {
			alipay = new PayTask(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// what starts at 2 and becomes SDK_PAY_FLAG only after pay returns, so both a construction
		// failure and an exception from pay still post a failure message.
		Message msg = new Message();
		msg.what = 2;
		String result = "";
		try {
			if (alipay != null) {
				//这个方法应该在非UI线程中运行，不然整个app界面都会停顿！
				result = alipay.pay(recharge_url, false);
				msg.what = SDK_PAY_FLAG;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// result stays "" on failure; the what value decides which branch reads it.
		msg.obj = result;
		mHandler.sendMessage(msg);
	}

	/**
	 * Only status "9000" counts as success; any other status, including an empty or missing one,
	 * becomes onFail(1, memo).
	 */
	private void ParseAlipayResult(Object obj) {
		PayResult payResult = new PayResult((String) obj);
		String memo = payResult.getMemo();
		String resultStatus = payResult.getResultStatus();
		if (TextUtils.equals(resultStatus, "9000")) {
			if (onPayCallback != null) {
				onPayCallback.onSuccess();
			}
		} else {
			if (onPayCallback != null) {
				onPayCallback.onFail(1, memo);
			}
		}
	}

    /**
     * A parse failure yields null, which the overload reports as bad payment data.
     */
    public void WeixinPay(String WzfPara) {
		PayReq req = getPayReq(WzfPara);
		WeixinPay(req);
	}

	/**
	 * sendReq only opens WeChat, and the result is expected later as a WEIXIN_PAY_BROADCAST, so
	 * the receiver is registered right after sending. A missing WeChat app, an exception or a null
	 * request each ends in onFail with reason 0.
	 */
	public void WeixinPay(PayReq payreq) {
		if (payreq != null) {
			try {
				IWXAPI msgApi = WXAPIFactory.createWXAPI(mActivity, "WX_APP_ID_PLACEHOLDER", false);
				boolean installed = msgApi.isWXAppInstalled();
				if (installed) {
					msgApi.registerApp("WX_APP_ID_PLACEHOLDER");
					msgApi.sendReq(payreq);
					RegisterWeixinBroadCast();
				} else {
					if (onPayCallback != null) {
						onPayCallback.onFail(0, "没有安装微信");
					}
				}
			} catch (Exception e) {
				if (onPayCallback != null) {
					onPayCallback.onFail(0, "打开微信失败");
				}
				e.printStackTrace();
			}
		} else {
			if (onPayCallback != null) {
				onPayCallback.onFail(0, "支付数据异常");
			}
		}
	}

	/**
	 * 解析微信支付参数
	 *
	 * @param WzfPara
	 * @return 解析失败时为null
	 */

	private PayReq getPayReq(String WzfPara) {
		// Absent keys become empty strings, so only input that is not a JSON object leaves this
		// null; for example "{}" gives a PayReq whose seven fields are all "".
		PayReq req = null;
		try {
			JSONObject obj = new JSONObject(WzfPara);
			req = new PayReq();
			req.appId = obj.optString("appid", "");
			req.partnerId = obj.optString("partnerid", "");
			req.prepayId = obj.optString("prepayid", "");
			req.nonceStr = obj.optString("noncestr", "");
			req.timeStamp = obj.optString("timestamp", "");
			req.packageValue = obj.optString("package", "");
			req.sign = obj.optString("sign", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return req;
	}

	/**
	 * The null check registers at most one receiver per instance; the WeChat and CMB app routes
	 * both call this, and one receiver handles both actions.
	 */
	private void RegisterWeixinBroadCast() {
		if (broadcastReceiver == null) {
			broadcastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (WEIXIN_PAY_BROADCAST.equals(intent.getAction())) {
						// Defaults to 1 when the extra is absent, so a broadcast without errCode
						// counts as a failure; only 0 is success.
						int errCode = intent.getIntExtra("errCode", 1);
						if (errCode == 0) {
							if (onPayCallback != null) {
								onPayCallback.onSuccess();
							}
						} else {
							String message = intent.getStringExtra("Message");
							if (onPayCallback != null) {
								onPayCallback.onFail(errCode, message);
							}
						}
					} else if (CMB_PAY_BROADCAST.equals(intent.getAction())) {
						// Here an errCode of 0 does not report success; it starts a server query
						// for the order, and that query's callback decides the outcome.
						int errCode = intent.getIntExtra("errCode", -1);
						String order = intent.getStringExtra("order");
						if (errCode == 0) {
							startQueryCMBPayResult(order);
						} else {
							if (onPayCallback != null) {
								// Every nonzero CMB code is reported with the same cancel message.
								onPayCallback.onFail(errCode, "用户取消");
							}
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter(WEIXIN_PAY_BROADCAST);
			filter.addAction(CMB_PAY_BROADCAST);
			Utility.RegisterLocalReceiver(mActivity, broadcastReceiver, filter);
		}
	}

	public void UnRegisterWeixinBroadcast() {
		if (broadcastReceiver != null) {
			Utility.UnRegisterLocalReceiver(mActivity, broadcastReceiver);
			// Cleared so that a later payment registers a fresh receiver.
			broadcastReceiver = null;
		}
	}

	/**
	 * The connection's success, failure and cancel callbacks map to onSuccess, onFail with the
	 * response code and message, and onFail(0, cancel message).
	 */
	public void UnionPay(String UnionPayPara, String url, String orderID) {
		unionPay = new NetConnectionUnionPay(mActivity, new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				onUnionPaySuccess();
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (onPayCallback != null) {
					onPayCallback.onFail(mCode.getCode(), mCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {
				if (onPayCallback != null) {
					onPayCallback.onFail(0, "用户取消");
				}
			}
		});
		unionPay.PostData(UnionPayPara, url, orderID);
	}

	/**
	 * Stops the worker thread and drops the reference; only onDestroy calls it.
	 */
	private void StopUnionPay() {
		if (unionPay != null) {
			unionPay.StopThread();
			unionPay = null;
		}
	}

	private void onUnionPaySuccess() {
		if (onPayCallback != null) {
			onPayCallback.onSuccess();
		}
	}

	/**
	 * Looks up the package "cmb.pb"; NameNotFoundException means it is not installed.
	 */
	private static boolean isCMBAppInstalled(Activity activity) {
		try {
			PackageInfo packageInfo = activity.getPackageManager().getPackageInfo("cmb.pb", 0);
			return packageInfo != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * 招商银行一网通支付
	 *
	 * @param activity
	 *            Activity
	 * @param appUrl
	 *            招商银行App支付接口
	 * @param webUrl
	 *            招商银行Web支付接口
	 * @param webJsonRequestData
	 *            JSON参数
	 * @param appJsonRequestData
	 *            Base64(JSON参数)
	 */
	public void CMBPay(Activity activity, Fragment fragment, String appUrl, String webUrl, String webJsonRequestData,
			String appJsonRequestData, String orderID) {
		// Without an attached fragment nothing happens and no callback fires, because
		// startActivity on a detached Fragment throws.
		if (fragment == null || !fragment.isAdded()) {
			return;
		}
		// The app route returns its result as a CMB_PAY_BROADCAST, so the receiver is registered
		// before launch; the URI is appUrl followed by the URL-encoded request data.
		if (isCMBAppInstalled(activity)) {//使用新的支付流程
			try {
				RegisterWeixinBroadCast();
				Intent appIntent = new Intent(activity, CMBAppPayActivity.class);
				appIntent.putExtra("UriString", appUrl + Utility.URLEncoder(appJsonRequestData));
				appIntent.putExtra("orderID", orderID);

				fragment.startActivity(appIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {//使用Html5的支付流程
			// No receiver is registered on this route; the web page gets the payload as a
			// URL-encoded jsonRequestData form field.
			Intent webIntent = new Intent(activity, CMBWebPayActivity.class);
			webIntent.putExtra("url", webUrl);
			webIntent.putExtra("title", "招商银行一网通支付");
			webIntent.putExtra("data", "jsonRequestData=" + Utility.URLEncoder(webJsonRequestData));
			fragment.startActivity(webIntent);
		}
	}

    /**
     * Any earlier query is stopped first, so at most one query runs.
     */
    private void startQueryCMBPayResult(String order) {
        stopQueryCMBPayResult();
        netConnectionQueryPayResult = new NetConnectionQueryPayResult(mActivity, new NetConnectionThread.FRequestCallBack() {
            
            @Override
            public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
                // Success counts only if the reporting connection is still the current query, so a
                // stopped or replaced query cannot report success.
                if(netConnectionQueryPayResult == connection){
                    if(onPayCallback != null){
                        onPayCallback.onSuccess();
                    }
                }
            }
            
            @Override
            public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
                if(onPayCallback != null){
                    // Uses the response state as the code, not getCode as UnionPay does, and falls
                    // back to a fixed message when the server sends none.
                    if(!TextUtils.isEmpty(mCode.getMessage())){
                        onPayCallback.onFail(mCode.getState(), mCode.getMessage());
                    }else{
                        onPayCallback.onFail(mCode.getState(), "查询支付结果失败");
                    }
                }
            }
            
            // Cancellation is not passed on to onPayCallback.
            @Override
            public void onCanceled(Object connection) {
                
            }
        });
        netConnectionQueryPayResult.PostData(order);
    }
    
    private void stopQueryCMBPayResult(){
        if(netConnectionQueryPayResult != null){
            netConnectionQueryPayResult.StopThread();
        }
        netConnectionQueryPayResult = null;
    }
    
    /**
     * Resets the shared PAY_TYPE, unregisters the receiver, stops both network connections, clears
     * Alipay internals and drops Handler messages that are already queued.
     */
    public void onDestroy() {
		PAY_TYPE = -1;
		UnRegisterWeixinBroadcast();
		StopUnionPay();
		CleanAlipayResource(alipay);
		stopQueryCMBPayResult();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	public void setOnPayCallback(onPayCallback onPayCallback) {
		this.onPayCallback = onPayCallback;
	}

    /**
     * Uses reflection to set one static field of SDK class d and two instance fields of this
     * PayTask to null. Each step catches its own exception, so a missing field skips only that
     * step.
     */
    private void CleanAlipayResource(PayTask alipay) {
        if(alipay != null){
            try {
                Field f = d.class.getDeclaredField("t");
                f.setAccessible(true);
                f.set(null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(alipay != null){
                try {
                    Field f1 = PayTask.class.getDeclaredField("b");
                    f1.setAccessible(true);
                    f1.set(alipay, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    Field f2 = PayTask.class.getDeclaredField("c");
                    f2.setAccessible(true);
                    f2.set(alipay, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
