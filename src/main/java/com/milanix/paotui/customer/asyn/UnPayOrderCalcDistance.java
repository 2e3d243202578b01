/*
 * Asks the server to price an unpaid order with the chosen coupon, goods insurance and quick
 * operation, then hands the breakdown to UnPayActivity. The constructor fixes every request input
 * from the order and the caller's ids. doInBackground sends command 2028, and on success ParseXML
 * fills the shared calcResult from the response Body plus the order's own location, distance and
 * city. onPreExecute shows a progress dialog. onPostExecute dismisses it after sending state 1 to
 * InitOrderPrice with the result, state 2 to ShowFail, and other states to InitOrderPrice with an
 * error text.
 */
package com.milanix.paotui.customer.asyn;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.UnPayActivity;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.req.PriceInfoItem;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.customer.req.UnPayOrder;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 未付款订单价格计算
 * 
 */
public class UnPayOrderCalcDistance extends
        AsyncTask<String, Integer, ResultCode> {
    Activity mContext;
    ProgressDialog mDialog;
    UnPayOrder unPayOrder;
    BaseApplication app;
    /**
     * Written on the worker thread by ParseXML and read on the main thread in onPostExecute.
     */
    PreCalcCostResult calcResult;
    String orderId, CouponID, GoodsInsuranceID, QuickOperationID;

    public UnPayOrderCalcDistance(Activity context, UnPayOrder unPayOrder,
            String order_id, String CouponID, String QuickOperationID) {
        mContext = context;
        this.unPayOrder = unPayOrder;
        app = (BaseApplication) mContext.getApplication();
        // Created up front, so a state-1 reply without Body still gives InitOrderPrice a non-null
        // result.
        calcResult = new PreCalcCostResult("0", "0", "", "", "", "");
        orderId = order_id;
        // A null or empty coupon id is sent as "0".
        this.CouponID = TextUtils.isEmpty(CouponID) ? "0" : CouponID;
        // The insurance id comes from the order itself, not from the caller.
        GoodsInsuranceID = unPayOrder.getTouBaoID() + "";
        this.QuickOperationID = QuickOperationID;
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode req = new ResultCode();

        try {
            // Twenty comma-separated fields: command 2028, ten zeros, insurance id, coupon id,
            // five zeros, order id and quick-operation id. Only position identifies each field, so
            // adding or removing one shifts every later value.
            StringBuffer request = new StringBuffer();
            request.append("2028,");
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append(GoodsInsuranceID + ",");
            request.append(CouponID + ",");// 优惠券
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append("0,");
            request.append(orderId + ",");// 订单Id
            request.append(QuickOperationID);
            String dataStr = QQCrypterAll.encrypt(request.toString(),
                    app.getNewKey());
            List<NameValuePair> clientparams = new ArrayList<NameValuePair>();
            clientparams.add(new BasicNameValuePair("Data", dataStr));
            String result = HttpUtil.getResult(clientparams,
                    app.getUserSearchUrl(), mContext, null);
            // 解析数据
            if (result.equals("2")) {
                // 服务器数据异常
                req.setState(2);
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        // State is set before parsing. An exception thrown in ParseXML still lands
                        // in the catch, which turns it back to 0.
                        req.setState(1);

                        if (!jo.isNull("Body")) {
                            // Body is read as a string and parsed again into its own object.
                            JSONObject jo1 = new JSONObject(jo.getString(
                                    "Body").toString());
                            ParseXML(jo1);

                        }

                    } else {
                        req.setState(2);
                        req.setMsg(jo.getString("Msg"));
                    }
                } else {

                    req.setState(0);
                    req.setMsg(mContext.getResources().getString(
                            R.string.req_msg_erro));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            req.setState(0);
            req.setMsg(mContext.getResources().getString(R.string.req_msg_erro));
        }
        return req;
    }

    /**
     * Copies the Body's money and token fields into calcResult, adds the order's locations,
     * distance and city, and then turns each PriceInfo entry into a PriceInfoItem.
     */
    private void ParseXML(JSONObject body) {
        JSONObject priceinfoJsonObject = body.optJSONObject("PriceInfo");
        calcResult.setNeedPayMoney(body.optString("NeedPayMoney", "0"));
        calcResult.setTitle(body.optString("Title"));
        calcResult.setPriceToken(body.optString("PriceToken"));
        calcResult.setTotalPriceOff(body.optString("TotalPriceOff"));
        calcResult.setCanUserBalanceMoney(body.optInt("CanUserBalanceMoney", 0));

        String[] result = new String[2];
        try {
            // PointLocation needs at least four comma-separated values. The first pair becomes the
            // start and the second pair the end, so "1,2,3,4" gives "1|2" and "3|4". Fewer values
            // throw, and both locations stay unset.
            String[] pointstrs = unPayOrder.getPointLocation().split(",");

            result[0] = pointstrs[0] + "|" + pointstrs[1];

            result[1] = pointstrs[2] + "|" + pointstrs[3];
            calcResult.setStartLocation(result[0]);
            calcResult.setEndLocation(result[1]);
        } catch (Exception e) {

        }

        calcResult.setDistance(unPayOrder.getDistance());
        calcResult.setCityID(unPayOrder.getCityID());
        // A Body without PriceInfo leaves priceinfoJsonObject null. This call then throws out of
        // ParseXML, and doInBackground reports state 0.
        Iterator<?> iterator = priceinfoJsonObject.keys();

        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            String valueString = priceinfoJsonObject.optString(name);
            try {
                // Each value is split on "|". Values with fewer than five parts are ignored, and a
                // non-integer in part 3 or 4 throws, dropping only that key.
                String[] results = valueString.split("\\|");
                if (results.length >= 5) {
                    PriceInfoItem item = new PriceInfoItem(name,
                            Integer.parseInt(results[4]), results[0],
                            results[1], results[2],
                            Integer.parseInt(results[3]));
                    // Items whose part 2 is "0" are left out of the list. Part 1 of such an item
                    // still feeds the named totals below.
                    if (!results[2].equals("0")) {
                        calcResult.getPriceInfoItems().add(item);
                    }

                    if ("FirstOrderPriceOff".equals(name)) {
                        double FirstpriceOff = 0;
                        try {
                            // An unparsable amount leaves the discount at 0.
                            FirstpriceOff = Double.parseDouble(results[1]);
                        } catch (Exception e) {
                        }

                        calcResult.setFirstOrderPriceOff(FirstpriceOff);

                    } else if ("BusinessPriceOff".equals(name)) {

                        double BussinessPriceOff = 0;
                        try {
                            BussinessPriceOff = Double.parseDouble(results[1]);
                        } catch (Exception e) {
                        }
                        calcResult.setBusinessPriceOff(BussinessPriceOff);
                    } else if ("CouponAmount".equals(name)) {
                        calcResult.setCouponPriceOff(results[1]);
                    } else if ("CouponID".equals(name)) {
                        calcResult.setCouponID(results[1]);
                    } else if ("TotalMoney".equals(name)) {
                        double totalMoney = 0;
                        try {
                            totalMoney = Double.parseDouble(results[1]);
                        } catch (Exception e) {
                        }
                        // The total is passed through double, so "12" is stored as "12.0" and an
                        // unparsable value as "0.0".
                        calcResult.setTotalMoney(String.valueOf(totalMoney));
                    } else if ("FreightMoney".equals(name)) {
                        calcResult.setFreightMoney(results[1]);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Sorts the items ascending by getId once all keys are read, since JSONObject key
        // iteration order is not guaranteed.
        Collections.sort(calcResult.getPriceInfoItems(),
                new Comparator<PriceInfoItem>() {
                    @Override
                    public int compare(PriceInfoItem left, PriceInfoItem right) {
                        return left.getId() > right.getId() ? 1 : -1;
                    }
                });
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        if (result.getState() == 1) {
            if (mContext instanceof UnPayActivity)
                ((UnPayActivity) mContext).InitOrderPrice(calcResult, null);

        } else if (result.getState() == 2) {
            if (mContext instanceof UnPayActivity)
                ((UnPayActivity) mContext).ShowFail(result.getMsg());
        } else {
            if (mContext instanceof UnPayActivity)
                ((UnPayActivity) mContext)
                        .InitOrderPrice(null, result.getMsg());
        }
        // Dismissed on every outcome, after the activity has been updated.
        Utility.dismissDialog(mDialog);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mDialog = new ProgressDialog(mContext);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        // Showing the dialog is wrapped so that an exception there does not stop the task from
        // starting.
        try {
            mDialog.show();
            mDialog.setContentView(Utility.getView(mContext, "正在计算，请稍候..."));
        } catch (Exception e) {

        }

    }
}
