/*
 * Fetches the user's coupon list from the server, filters it, and pushes the result to the screen
 * that launched the task. doInBackground sends an encrypted comma-separated request and parses
 * each coupon object into a CouponList. It marks the coupon matching a given ID as selected, drops
 * unusable coupons when the caller asks for that, and stores the kept coupons with the soon-expire
 * count and list type in fields. onPostExecute stops the Coupon screen's refresh, then delivers
 * the list to a Coupon or MainSlidingMenuActivity context or toasts the error. isCouponTimeOut
 * supports the filtering by comparing the expire date with the current time.
 */
package com.milanix.paotui.customer.asyn;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.Coupon;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.customer.req.ResultCode;
import com.milanix.paotui.lib.util.HttpUtil;
import com.milanix.paotui.lib.util.OutLog;
import com.milanix.paotui.lib.util.QQCrypterAll;
import com.milanix.paotui.lib.util.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 优惠券列表
 */
public class GetCouponListAsyn extends AsyncTask<String, Integer, ResultCode> {
    private BaseApplication app;
    private Context mContext;
    private List<CouponList> list;
    /**
     * Read from SoonExpireNum in the reply body and passed along with the list.
     */
    int timeExtiredNum;
    /**
     * Read from ListType. MainSlidingMenuActivity receives the list only when this is 1 or 2.
     */
    int ListType;

    public GetCouponListAsyn(Context context) {
        mContext = context;
        list = new ArrayList<CouponList>();
        app = (BaseApplication) context.getApplicationContext();
    }

    @Override
    protected ResultCode doInBackground(String... reqs) {
        ResultCode code = new ResultCode();
        try {
            OutLog.write("request=", "2027");
            // Sends reqs[0], reqs[1] and reqs[4]. reqs[2] is the ID to preselect and reqs[3]
            // switches filtering, so callers must pass at least five strings. Example:
            // {"u","t","c9","0","7"} gives "2027,1,100,u,t,7".
            String content = "2027,1,100," + reqs[0] + "," + reqs[1] + "," + reqs[4];
            content = QQCrypterAll.encrypt(content, app.getNewKey());
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("Data", content));
            String result = HttpUtil.getResult(params, app.getUserSearchUrl(),
                    mContext, null);
            // The raw reply "2" gets state 2 with a fixed message, and onPostExecute toasts it
            // because it is not empty.
            if (result.equals("2")) {
                code.setState(2);
                code.setMsg("未知错误");
            } else {
                JSONObject jo = new JSONObject(result);
                if (!jo.isNull("State")) {
                    if ("1".equals(jo.getString("State"))) {
                        code.setState(1);
                        if (!jo.isNull("Body")) {
                            JSONObject jo1 = new JSONObject(jo.getString("Body"));
                            timeExtiredNum = jo1.optInt("SoonExpireNum");
                            ListType = jo1.optInt("ListType");
                            // optJSONArray returns null when CouponList is missing or not an
                            // array. The length() call then throws, and the outer catch resets the
                            // state to 0 with the generic error.
                            JSONArray array = jo1.optJSONArray("CouponList");
                            for (int i = 0; i < array.length(); i++) {
                                CouponList couponList = new CouponList();
                                JSONObject jsonObject = array.getJSONObject(i);
                                couponList.setCouponType(jsonObject.optInt("CouponType", 0)); //优惠券类别
                                couponList.setCouponName(jsonObject.optString("CouponName")); // 优惠券名称
                                couponList.setCouponID(jsonObject.optString("CouponID")); //优惠券id
                                couponList.setCouponStatus(jsonObject.optInt("CouponStatus", 0));// 优惠券状态
                                couponList.setAmount(jsonObject.optDouble("Amount", 0)); // 面值
                                couponList.setMinUseLimit(jsonObject.optDouble("MinUseLimit", 0));// 最低使用金额
                                couponList.setGetDate(jsonObject.optString("GetDate")); // 获得时间
                                couponList.setExpireDate(jsonObject.optString("ExpireDate"));//到期时间
                                couponList.setUseDate(jsonObject.optString("UseDate")); // 使用时间
                                couponList.setUseNote(jsonObject.optString("UseNote")); // 使用说明
                                couponList.setNum(jsonObject.optString("Num")); // 优惠券数
                                couponList.setLimitArea(jsonObject.optString("LimitArea"));//限制区域
                                couponList.setDiscountType(jsonObject.optInt("DiscountType"));
                                couponList.setSendType(jsonObject.optInt("SendType"));
                                couponList.setDiscountNote(jsonObject.optString("DiscountNote"));
                                couponList.setCouponPic(jsonObject.optString("CouponPic"));
                                couponList.setCouponTitle(jsonObject.optString("CouponTitle"));

                                // Selection is marked before filtering, so a selected coupon can
                                // still be dropped by the check below.
                                if (couponList.getCouponID().equals(reqs[2])) {
                                    couponList.is_selected = true;
                                }
                                // 判断当前的优惠券是否有效
                                if ("0".equals(reqs[3]) && (couponList.getCouponStatus() == -1 || couponList
                                        .getCouponStatus() == -2 || couponList.getCouponStatus() == 1 || isCouponTimeOut
                                        (couponList))) {
                                    // When reqs[3] is "0", coupons with status -1, -2 or 1, or
                                    // with an expire date in the past, are skipped. Any other
                                    // reqs[3] value keeps all of them.
                                    continue;
                                }
                                // Any non-empty reqs[4] other than "0" flags every kept coupon as
                                // enterprise; the same value is also sent in the request.
                                if (!TextUtils.isEmpty(reqs[4]) && !"0".equals(reqs[4])) {
                                    couponList.setFlagEnterprise(true);
                                }
                                list.add(couponList);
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
            e.printStackTrace();
            code.setState(0);
            code.setMsg(mContext.getResources().getString(
                    R.string.req_msg_erro));
        }

        return code;
    }

    @Override
    protected void onPostExecute(ResultCode result) {
        super.onPostExecute(result);
        // The refresh indicator is stopped on every result, success or failure, before anything is
        // delivered.
        if (mContext instanceof Coupon) {
            ((Coupon) mContext).StopRefresh();
        }
        if (result.getState() == 1) {
            if (mContext instanceof Coupon) {
                ((Coupon) mContext).UpdateList(list, timeExtiredNum);
            } else if (mContext instanceof MainSlidingMenuActivity) {
                // List types other than 1 and 2 are dropped without notice for the sliding-menu
                // activity.
                if (ListType == 1 || ListType == 2) {
                    ((MainSlidingMenuActivity) mContext).updateCouponList(list, timeExtiredNum, ListType);
                }
            }
        } else {
            // Messages are toasted only when non-empty. State 2 always carries one.
            if (!TextUtils.isEmpty(result.getMsg())) {
                Utility.toastGolbalMsg(mContext, result.getMsg());
            }
        }

    }

    /**
     * 判断优惠券是否过期
     */
    private boolean isCouponTimeOut(CouponList currentCouponList) {
        // Starts as false, so any failure below reports the coupon as not expired.
        boolean result = false;
        try {
            Date todayDate = new Date(System.currentTimeMillis());
            // The expire date must match this pattern exactly, with date and time separated by a
            // space.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date expriceDate = null;
            try {
                expriceDate = sdf.parse(currentCouponList.getExpireDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If parsing failed, expriceDate is still null and Date.after(null) throws a
            // NullPointerException. The outer catch logs it and the method returns false.
            if (todayDate.after(expriceDate)) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Finals", "格式化时间错误");
        }
        return result;
    }
}
