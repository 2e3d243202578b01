/*
 * Requests a new payment for an existing seller order, then opens the payment app that the
 * server's reply selects. doInBackground encrypts "6001," plus oldOrder with the application key
 * and posts it as the Data form field to the user URL. It parses the JSON reply into a ResultCode
 * and, as side effects, fills Order, recharge_url or payreq and sets type. onPostExecute runs on
 * the UI thread after that and reads those fields. For type 1 the Alipay PayTask runs on a worker
 * thread and reports back through mHandler; for type 2 payreq goes to the WeChat API.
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
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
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
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SubmitSellerPayAsyn extends AsyncTask<String, Integer, ResultCode> {
    /**
     * Created in onPreExecute and passed to HttpUtil.getResult. It is dismissed in the state 1 and
     * state 0 branches of onPostExecute.
     */
    private ProgressDialog progressDialog;
    private Context mContext;
    private BaseApplication app;
    /**
     * New order id from the reply Body. It becomes the order_id extra after an Alipay success and
     * is copied into WXPayEntryActivity.order for WeChat.
     */
    private String Order;
    private String oldOrder;
    /**
     * Decoded OrderUrl, handed unchanged to PayTask.pay when type is 1.
     */
    private String recharge_url = "";
    /**
     * -1 means no payment data, 1 means Alipay and 2 means WeChat. WzfPara is read after OrderUrl,
     * so a Body holding both ends with 2.
     */
    private int type = -1;
    private PayReq payreq;

    private static final int SDK_PAY_FLAG = 1;
    public SubmitSellerPayAsyn(Context mContext, String oldOrder) {
        this.mContext = mContext;
        this.oldOrder = oldOrder;
        app = (BaseApplication) mContext.getApplicationContext();
    }

    @SuppressWarnings("deprecation")
    @Override
    protected ResultCode doInBackground(String... reqs) {
        // State 1 is success and 0 is failure with a message. State 2 comes from a literal "2"
        // reply, and onPostExecute takes no action on it.
        ResultCode code = new ResultCode();
        try {
            OutLog.write("request=", "6001,"+oldOrder);
            // For an oldOrder of 88 the plain text before encryption is "6001,88".
            String param = QQCrypterAll.encrypt("6001,"+oldOrder,
                    app.getNewKey());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", param));
            String result = HttpUtil.getResult(params, app.getUserUrl(),
                    mContext, progressDialog);
            // The "2" reply is checked before any JSON parsing. A null result throws here and is
            // caught below as state 0.
            if (result.equals("2")) {
                code.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    // State is compared as a string, so both a JSON string "1" and a number 1
                    // pass, because getString converts numbers.
                    if ("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        if (!jo.isNull("Body")) {
                            JSONObject jo1 = new JSONObject(
                                    jo.getString("Body"));
                            Order = jo1.optString("Order");
                            // OrderUrl counts only if it is still non-empty after spaces are
                            // removed and is not the text "null". For example, " " and "null" both
                            // leave type unchanged.
                            if (jo1.has("OrderUrl") && !jo1.optString("OrderUrl", "").replace(" ", "").equals("") && !jo1.optString("OrderUrl", "").equals("null")){
                                type=1;
                                // The one-argument URLDecoder.decode is deprecated and uses the
                                // platform default charset, which is why the method suppresses
                                // deprecation warnings.
                                recharge_url = URLDecoder.decode(jo1.optString("OrderUrl", ""));
                            }
                            if (jo1.has("WzfPara")){
                                // optJSONObject returns null when WzfPara is not an object, for
                                // instance a string, and type then keeps its earlier value.
                                JSONObject wpay=jo1.optJSONObject("WzfPara");
                                if(wpay!=null){
                                    type=2;
                                    payreq = new PayReq();
                                    // Missing keys become empty strings instead of throwing, so
                                    // the PayReq is always fully populated.
                                    payreq.appId = wpay.optString("appid","");
                                    payreq.partnerId = wpay.optString("partnerid","");
                                    payreq.prepayId = wpay.optString("prepayid","");
                                    payreq.nonceStr = wpay.optString("noncestr","");
                                    payreq.timeStamp = wpay.optString("timestamp","");
                                    payreq.packageValue = wpay.optString("package","");
                                    payreq.sign = wpay.optString("sign","");
                                }
                            }
                        }

                    } else {
                        code.setState(0);
                        // getString throws if Msg is absent; the catch below then replaces it with
                        // the generic request error.
                        code.setMsg(jo.getString("Msg"));
                    }
                } else {
                    code.setState(0);
                    code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            code.setState(0);
            // Any network, parsing or encryption exception ends as state 0 with the req_msg_erro
            // text.
            code.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return code;
    }


    /**
     * Created without a Looper argument, so it handles messages on the thread that constructed
     * this task. The result from the pay thread is processed there.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // PayResult is built from the raw string that PayTask.pay returned.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000则代表支付成功
                    String memo = payResult.getMemo();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success opens the order detail for the new Order and closes the current
                        // activity, but only while that activity is not finishing. The success
                        // toast below is shown either way.
                        if (mContext != null
                                && !((Activity) mContext).isFinishing()) {
                            Intent intent = new Intent(mContext,
                                    OrderDetailActivity.class);
                            intent.putExtra("back", false);
                            intent.putExtra("order_id", Order);
                            mContext.startActivity(intent);
                            ((Activity) mContext).finish();
                        }
                        Utility.toastGolbalMsg(mContext, "支付成功");
                    } else {
                        // On any other status the Alipay memo text is shown in a dialog, only if
                        // the context is an Activity that is not finishing.
                        DialogLayout dialog = new DialogLayout(mContext, R.style.DialogControl, 0.8, -1);
                        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                            dialog.showOkMsg("支付宝提示", memo.toString());
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // Reached only after doInBackground has returned, so type, Order, recharge_url and payreq
        // already hold their final values.
        if (result.getState() == 1) {
            if (type==1){
                try {
                    Runnable payRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // PayTask.pay waits for the payment to end before returning, so it
                            // must not run on the UI thread; its answer is posted to mHandler.
                            PayTask alipay = new PayTask((Activity) mContext);
                            String result = alipay.pay(recharge_url,false);
                            OutLog.i("result = "+result);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };
                    // 在子线程中发起支付
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                } catch (Exception e) {
                    Utility.toastGolbalMsg(mContext, "支付宝调起失败");
                }finally{
                    // The progress dialog closes as soon as the thread starts, not when the
                    // payment finishes.
                    Utility.dismissDialog(progressDialog);
                }
            }else if (type==2){
                // Static fields of WXPayEntryActivity carry the context and order beyond this
                // task; they stay set until overwritten.
                WXPayEntryActivity.fromContext = mContext;
                WXPayEntryActivity.order = Order;
                IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID", false);
                api.registerApp("YOUR_WX_APP_ID");
                // Sends payreq to the WeChat API; no result comes back to this task.
                api.sendReq(payreq);
                Utility.dismissDialog(progressDialog);
            }else {
                // State 1 without OrderUrl or WzfPara only closes the dialog.
                Utility.dismissDialog(progressDialog);
            }
        }else if(result.getState()==0){
            Utility.toastGolbalMsg(mContext, result.getMsg());
            Utility.dismissDialog(progressDialog);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Reuses the dialog if one exists. Making it non-cancelable keeps the user from dismissing
        // it during the request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
            // Set after show(), because showing runs the dialog's own onCreate, which would
            // replace a content view set earlier.
            progressDialog.setContentView(Utility.getView(mContext, "正在生成订单，请稍候..."));
        }
    }
}
