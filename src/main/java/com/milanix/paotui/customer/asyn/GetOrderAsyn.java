/*
 * Submits one order to the server on a background thread and, on success, starts whichever online
 * payment the response asks for, or goes straight to the follow-up screens. doInBackground
 * encrypts and posts the request, then fills instance fields: the order id, payment URL, WeChat
 * request, union-pay parameters, failed price tokens and a channel code in type. onPostExecute
 * reads those fields on the UI thread to launch Alipay, WeChat Pay or the small-amount
 * password-free payment. Alipay and small-payment outcomes come back later as messages to
 * mHandler, which reads the same fields and dismisses the shared progress dialog. An AsyncTask
 * runs only once, so each instance handles one request.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.FgbOrderConfirmActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.activity.OrderSureActivity;
import com.milanix.paotui.customer.req.OrderReq;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.view.DialogLayout;
import com.milanix.paotui.customer.wxapi.WXPayEntryActivity;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;
import com.milanix.paotui.lib.util.alipay.PayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class GetOrderAsyn extends AsyncTask<OrderReq, Integer, ResultCode> {

    private BaseApplication app;
    /**
     * The screen that started the task. Later code casts it to Activity to start screens, finish,
     * or build a PayTask, and checks its concrete class to choose the follow-up.
     */
    private Context mContext;
    /**
     * Created in onPreExecute. Whichever path ends the flow dismisses it: onPostExecute directly,
     * or mHandler once a payment result arrives.
     */
    private ProgressDialog progressDialog;
    private OrderReq req;
    /**
     * Order id taken from the response Body. It stays empty unless State is "1" and a Body exists,
     * and it is reused by the detail screen, the WeChat entry screen and the small-payment result
     * query.
     */
    private String order = "";

    /**
     * URL-decoded OrderUrl from the response. Alipay receives it as the order string for
     * PayTask.pay; the small payment uses it as the POST target.
     */
    private String recharge_url = "";
    private PayReq payreq;
    /**
     * Payment channel chosen in doInBackground: -1 means no online payment (pay type 1 or all
     * amounts "0"), 1 Alipay, 2 WeChat, 3 small password-free payment.
     */
    private int type = -1;
    /**
     * What codes for messages on mHandler: SDK_PAY_FLAG carries the raw Alipay result string and
     * SMALL_PAY carries a NoSercetResult.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SMALL_PAY = 2;

    /**
     * UnionPayPara object from the response, re-serialized. postRequest turns each of its keys
     * into a form field.
     */
    private String UnionPayPara;

    /**
     * The application context is cast to BaseApplication, so the app must run with that
     * Application class or construction throws.
     */
    public GetOrderAsyn(Context mContext) {
        this.mContext = mContext;
        app = (BaseApplication) mContext.getApplicationContext();
    }

    /**
     * Runs off the UI thread and uses only the first request. It returns state 1 on success; state
     * 0 with a message on server rejection, a missing State or any exception; and state 2 when
     * HttpUtil returns the raw string "2".
     */
    @Override
    protected ResultCode doInBackground(OrderReq... reqs) {

        ResultCode code = new ResultCode();
        try {
            req = reqs[0];

            OutLog.write("request=", req.toStringNew());
            // The request text from toStringNew is encrypted with the app key and sent as the
            // single form field "Data".
            String param = QQCrypterAll.encrypt(req.toStringNew(),
                    app.getNewKey());

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));

            String urlString;
            // Order type 1 posts to the business URL and every other type to the user URL.
            // onPostExecute also splits its screen flow on order type 0 versus the others.
            if (req.getOrderType() == 1) {
                urlString = app.getBussinessUrl();
            } else {
                urlString = app.getUserUrl();
            }
            String result = HttpUtil.getResult(params, urlString, mContext,
                    progressDialog);
            // "2" is checked before JSON parsing. Any other text that is not JSON throws and ends
            // as state 0 through the catch below.
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        // Body is itself a JSON string inside the response, so it is parsed a
                        // second time.
                        if (!jo.isNull("Body")) {
                            JSONObject jo1 = new JSONObject(jo.getString("Body"));
                            order = jo1.optString("Order", "");

                            // optString returns "" for a missing key, so these shared config
                            // values are overwritten even when the response omits them.
                            String SheZhangMsg = jo1.optString("SheZhangMsg");
                            app.getBaseAppConfig().setSheZhangMsg(SheZhangMsg);
                            String SheZhangUrl = jo1.optString("SheZhangUrl");
                            app.getBaseAppConfig().setSheZhangUrl(SheZhangUrl);

                            // FailPriceTokenList is also a string-encoded JSON array. Each element
                            // becomes a map of PriceToken and FailMsg in errorList, which is later
                            // passed to showPaySuccessDialog. A parse error keeps the entries
                            // already added and does not affect the order result.
                            String FailPriceTokenList = jo1
                                    .optString("FailPriceTokenList");

                            if (!TextUtils.isEmpty(FailPriceTokenList)) {
                                try {
                                    JSONArray mArray = new JSONArray(
                                            FailPriceTokenList);
                                    for (int i = 0; i < mArray.length(); i++) {
                                        JSONObject item = mArray
                                                .getJSONObject(i);
                                        String PriceToken = item
                                                .optString("PriceToken");
                                        String FailMsg = item
                                                .optString("FailMsg");

                                        Map<String, String> map = new HashMap<String, String>();
                                        map.put("PriceToken", PriceToken);
                                        map.put("FailMsg", FailMsg);
                                        errorList.add(map);
                                    }
                                } catch (Exception e) {
                                }
                            }

                            // Pay type 1 skips all payment setup, so type stays -1 and
                            // onPostExecute goes straight to completion.
                            if (req.getPayType() != 1) {
                                // Only the exact string "0" means no amount, so "0.00" would still
                                // select the channel. The checks run Alipay, WeChat, then small
                                // payment, and each overwrites type, so the last non-zero one
                                // wins. For example, Alipay "5" and WeChat "3" ends with type 2.
                                if (!req.getAliPayMoney().equals("0")) {
                                    // The one-argument URLDecoder.decode uses the platform default
                                    // charset.
                                    recharge_url = URLDecoder.decode(jo1
                                            .optString("OrderUrl", ""));
                                    type = 1;
                                }

                                // WzfPara is read with getString, so a missing key throws and the
                                // whole result becomes state 0 even though the server accepted the
                                // order.
                                if (!req.getWxPayMoney().equals("0")) {
                                    JSONObject jo2 = new JSONObject(
                                            jo1.getString("WzfPara"));
                                    // Each field is copied from the matching lowercase WzfPara
                                    // key; missing keys become "".
                                    payreq = new PayReq();
                                    payreq.appId = jo2.optString("appid", "");
                                    payreq.partnerId = jo2.optString(
                                            "partnerid", "");
                                    payreq.prepayId = jo2.optString("prepayid",
                                            "");
                                    payreq.nonceStr = jo2
                                            .optString("noncestr", "");
                                    payreq.timeStamp = jo2.optString(
                                            "timestamp", "");
                                    payreq.packageValue = jo2.optString(
                                            "package", "");
                                    payreq.sign = jo2.optString("sign", "");
                                    type = 2;
                                }

                                // The small payment reuses OrderUrl as its POST target.
                                // UnionPayPara is round-tripped through JSONObject, so it must be
                                // a JSON object or the result becomes state 0.
                                if (!req.getNonSecretPayMoney().equals("0")) {
                                    recharge_url = URLDecoder.decode(jo1
                                            .optString("OrderUrl", ""));
                                    UnionPayPara = new JSONObject(
                                            jo1.getString("UnionPayPara"))
                                            .toString();
                                    type = 3;
                                }
                            }
                        }

                    } else {
                        code.setState(0);
                        code.setMsg(jo.getString("Msg"));
                    }
                } else {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));
                }
            }

        } catch (Exception e) {
            // Fields set before the failure keep their values, but onPostExecute only reads them
            // for state 1.
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return code;
    }

    /**
     * Runs on the UI thread. Pay is re-enabled on OrderSureActivity first, whatever the outcome,
     * so the user can try again after a failure.
     */
    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);

        if (mContext instanceof OrderSureActivity) {
            ((OrderSureActivity) mContext).setPayEnable();
        }

        if (result.getState() == 1) {
            if (type == 1) {
                // 支付宝支付
                try {
                    // PayTask.pay blocks until the Alipay flow returns, so it runs on a new
                    // thread. The result string goes back through mHandler to the thread that owns
                    // mHandler.
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask((Activity) mContext);
                            String result = alipay.pay(recharge_url, false);
                            OutLog.i("result = " + result);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (Exception e) {
                    // This catch only covers creating and starting the thread; exceptions inside
                    // run are not caught here.
                    Utility.toastGolbalMsg(mContext, "支付宝调起失败");
                } finally {
                    // The dialog closes as soon as the thread starts, not when Alipay finishes.
                    Utility.dismissDialog(progressDialog);
                }
            } else if (type == 2) {
                // sendReq returns before the payment completes and this task keeps no link to the
                // outcome. The order context is therefore handed to WXPayEntryActivity through its
                // static fields.
                WXPayEntryActivity.fromContext = mContext;
                WXPayEntryActivity.order = order;
                WXPayEntryActivity.orderType = req.getOrderType();
                WXPayEntryActivity.IsGoToPayGoodsMoney = req
                        .getIsGoToPaySpecialTypeOrder();
                // 微信支付
                IWXAPI api = WXAPIFactory.createWXAPI(mContext,
                        "YOUR_WX_APP_ID", false);
                // The app is registered under the same id passed to createWXAPI before the request
                // is sent.
                api.registerApp("YOUR_WX_APP_ID");
                api.sendReq(payreq);
                Utility.dismissDialog(progressDialog);
            } else if (type == 3) {
                // postRequest works asynchronously. The progress dialog stays open until the
                // SMALL_PAY message is handled.
                postRequest();
            } else {
                // No online payment was needed, so the order is finished here.
                if (mContext != null
                        && !((Activity) mContext).isFinishing()) {
                    if(req.getOrderType() == 0) // 只有用户端订单才跳转
					{

                        // A value of 1 only suppresses the detail screen; the step reset or finish
                        // below still runs.
                        if (1 != req.getIsGoToPaySpecialTypeOrder()) {
                            Intent intent = new Intent(mContext,
                                    OrderDetailActivity.class);
                            intent.putExtra("order_id", order);
                            intent.putExtra("showUUhose", true);
                            intent.putExtra("payType", 1);
                            intent.putExtra("back", false);
                            mContext.startActivity(intent);
                        }

                        // MainSlidingMenuActivity returns to step 1. FgbOrderConfirmActivity
                        // reports RESULT_OK to its caller and closes.
                        if (mContext instanceof MainSlidingMenuActivity) {
                            ((MainSlidingMenuActivity) mContext).setStep(1,
                                    null);
                            Utility.toastGolbalMsg(mContext, "支付完成");
                        } else if (mContext instanceof FgbOrderConfirmActivity) {
                            ((Activity) mContext).setResult(Activity.RESULT_OK);
                            ((Activity) mContext).finish();
                        }
                    } else {
                        // activity不为空。
                        if (mContext instanceof OrderSureActivity) {
                            ((OrderSureActivity) mContext)
                                    .showPaySuccessDialog(errorList);
                        } else if (mContext instanceof FgbOrderConfirmActivity) {
                            ((FgbOrderConfirmActivity) mContext)
                                    .showPaySuccessDialog(errorList);
                        }
                    }
                }
                // With pay type 1 the toast says the order was submitted; with any other pay type
                // it says payment succeeded.
                if (req.getPayType() == 1) {
                    Utility.toastGolbalMsg(mContext, "订单已提交");
                } else {
                    Utility.toastGolbalMsg(mContext, "支付成功");
                }
                Utility.dismissDialog(progressDialog);
            }
        } else if (result.getState() == 0) {
            Utility.toastGolbalMsg(mContext, result.getMsg());
            Utility.dismissDialog(progressDialog);
        }
    }

    /**
     * Failed price tokens collected by doInBackground. The list is created with the task, so it is
     * empty rather than null when nothing failed.
     */
    List<Map<String, String>> errorList = new ArrayList<Map<String, String>>();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the task, so
     * construction must happen on a looper thread such as the main one. It handles Alipay and
     * small-payment results and runs QueryPayResultRun after a delay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult splits the raw Alipay result string into its status and memo.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultStatus = payResult.getResultStatus();

                    String memo = payResult.getMemo();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Mirrors the no-payment path for order type 0, but here the activity is
                        // finished for every order type.
                        if (mContext != null
                                && !((Activity) mContext).isFinishing()) {
                            if (req.getOrderType() == 0) // 只有用户端订单才跳转
                            {
                                if (1 != req.getIsGoToPaySpecialTypeOrder()) {
                                    Intent intent = new Intent(mContext,
                                            OrderDetailActivity.class);
                                    intent.putExtra("back", false);
                                    intent.putExtra("showUUhose", true);
                                    intent.putExtra("order_id", order);
                                    mContext.startActivity(intent);
                                }
                                if (mContext instanceof FgbOrderConfirmActivity) {
                                    ((Activity) mContext)
                                            .setResult(Activity.RESULT_OK);
                                }
                            }
                            ((Activity) mContext).finish();
                        }
                        Utility.toastGolbalMsg(mContext, "支付成功");
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        DialogLayout dialog = new DialogLayout(mContext,
                                R.style.DialogControl, 0.8, -1);
                        if (mContext instanceof Activity
                                && !((Activity) mContext).isFinishing()) {
                            dialog.showOkMsg("支付宝提示", "" + memo.toString());
                        }
                    }
                    break;
                case SMALL_PAY:
                    // A null result leaves the code empty, which falls into the failure branch.
                    NoSercetResult mResult = (NoSercetResult) msg.obj;
                    String smallPayResult = "";
                    String smallPayMsg = "";
                    if (mResult != null) {
                        smallPayResult = mResult.respCode;
                        smallPayMsg = mResult.respMsg;
                    }

                    // "00" arrives here only from QueryPayResultRun after the server confirms. A
                    // direct "00" from the gateway starts the delayed query instead of posting
                    // this message.
                    if ("00".equals(smallPayResult)) {
                        if (mContext != null
                                && !((Activity) mContext).isFinishing()) {
                            if (req.getOrderType() == 0) // 只有用户端订单才跳转
                            {
                                if (1 != req.getIsGoToPaySpecialTypeOrder()) {
                                    Intent intent = new Intent(mContext,
                                            OrderDetailActivity.class);
                                    intent.putExtra("back", false);
                                    intent.putExtra("showUUhose", true);
                                    intent.putExtra("order_id", order);
                                    mContext.startActivity(intent);
                                }

                                if (mContext instanceof FgbOrderConfirmActivity) {
                                    ((Activity) mContext)
                                            .setResult(Activity.RESULT_OK);
                                }
                            }
                            ((Activity) mContext).finish();
                        }
                        Utility.toastGolbalMsg(mContext, "授权成功，等待扣款");
                    } else {
                        // A failure with an empty message shows no toast. For example, a "2" query
                        // response sends an empty result, so the dialog is just dismissed.
                        if (!TextUtils.isEmpty(smallPayMsg)) {
                            Utility.toastGolbalMsg(mContext, smallPayMsg);
                        }
                    }
                    // Dismissed in both branches; this ends the small-payment flow.
                    Utility.dismissDialog(progressDialog);
                    break;
                default:
                    break;
            }
        }
    };

	/**
     * 发起小额免密支付请求，成功后延迟查询支付结果。
	 */
    private void postRequest() {
        // Needs UnionPayPara and recharge_url as set by doInBackground for type 3. A JSON error or
        // a request setup error only shows a toast.
        try {
            JSONObject jsonObject = new JSONObject(UnionPayPara);
            RequestParams params2 = new RequestParams();
            // Every non-empty key becomes a form body parameter. Values are read with getString,
            // so nested objects are sent as their JSON text.
            Iterator<?> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = jsonObject.getString(key);
                if (!TextUtils.isEmpty(key)) {
                    params2.addBodyParameter(key, value);
                }
            }

            HttpUtils http = new HttpUtils();
            // Response cache expiry for this client is 1000 × 10 = 10,000 ms.
            http.configCurrentHttpCacheExpiry(1000 * 10);
            http.send(HttpRequest.HttpMethod.POST, recharge_url,
                    params2, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {

                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            NoSercetResult mResult = new NoSercetResult();
                            // The reply is read as key=value pairs joined by "&". For example,
                            // "respCode=00&respMsg=OK" gives respCode "00" and respMsg "OK". Keys
                            // must match exactly after the split, values are not URL-decoded, and
                            // only the text before a second "=" is kept. A pair with no value
                            // throws out of bounds, and the empty catch keeps what was read so
                            // far.
                            String s = responseInfo.result.toString();
                            try {
                                String[] strs = s.split("\\&");
                                for (int i = 0; i < strs.length; i++) {
                                    String string = strs[i];
                                    if (string.contains("respCode")) {
                                        String[] ss = string.split("\\=");
                                        if ("respCode".equals(ss[0])) {
                                            mResult.respCode = ss[1];
                                        }
                                    }

                                    if (string.contains("respMsg")) {
                                        String[] ss = string.split("\\=");
                                        if ("respMsg".equals(ss[0])) {
                                            mResult.respMsg = ss[1];
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }

                            Message msg = new Message();
                            msg.what = SMALL_PAY;
                            msg.obj = mResult;

                            // A gateway "00" only means the payment was authorized. The server is
                            // asked after 1000 ms by QueryPayResultRun. Any other code is posted
                            // at once and handled as a failure.
                            if ("00".equals(mResult.respCode)) {
                                mHandler.postDelayed(QueryPayResultRun, 1000);
                            } else {
                                mHandler.sendMessage(msg);
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            Utility.toastGolbalMsg(mContext, "小额免密支付调起失败");
        }
    }

    /**
     * 查询小额免密支付结果
     */
    Runnable QueryPayResultRun = new Runnable() {

        // postDelayed runs this on mHandler's thread. The network call moves to a new thread
        // because Android forbids network access on the main thread.
        @Override
        public void run() {
            try {
                Thread thread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        NoSercetResult result = new NoSercetResult();

                        Message msg = new Message();
                        msg.what = SMALL_PAY;

                        try {
                            // The query text is "2050," followed by the order id. It is encrypted
                            // like the order request and posted to the user search URL.
                            String param = QQCrypterAll.encrypt("2050,"
                                    + order, app.getNewKey());
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("Data", param));

                            String res = HttpUtil.getResult(params,
                                    app.getUserSearchUrl(), mContext, null);

                            // A "2" response returns early with an empty result, so the handler
                            // takes the failure branch without a toast.
                            if ("2".equals(res)) {
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                                return;
                            }

                            JSONObject jo = new JSONObject(res);
                            // State "1" is mapped to respCode "00" so the handler treats it as
                            // success. Any other State supplies the server Msg; a missing State or
                            // an exception supplies the generic error text.
                            if (!jo.isNull("State")) {
                                if ("1".equals(jo.getString("State"))) {
                                    result.respCode = "00";
                                } else {
                                    result.respMsg = jo.getString("Msg");
                                }
                            } else {
                                result.respMsg = mContext.getResources()
                                        .getString(R.string.req_msg_erro);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.respMsg = mContext.getResources().getString(
                                    R.string.req_msg_erro);
                        }
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                });
                thread.start();
            } catch (Exception e) {
                // Covers only creating and starting the thread. Failures inside it are reported
                // through the message instead.
                Utility.toastGolbalMsg(mContext, "支付查询调起失败");
                Utility.dismissDialog(progressDialog);
            }
        }
    };

    // 小额免密结果
    class NoSercetResult {
        public String respCode;
        public String respMsg;
    }

    /**
     * Runs on the UI thread before doInBackground. The dialog is created once and cannot be
     * cancelled, so the user cannot dismiss it while the order is submitted; every end path
     * dismisses it.
     */
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        // The content view is set after show() because the dialog installs its own layout when
        // first shown, which would replace a view set earlier.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.setContentView(Utility.getView(mContext,
                    "\u6b63\u5728\u751f\u6210\u8ba2\u5355\uff0c\u8bf7\u7a0d\u5019..."));
        }
    }
}
