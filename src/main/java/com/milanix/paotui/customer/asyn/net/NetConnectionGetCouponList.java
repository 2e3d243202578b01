/*
 * Fetches the user's coupon list. PostData records the filter values, encrypts a request string
 * with the per-user key and posts it to the user-search URL. The overridden ParseData reads two
 * counters from the Body and builds a CouponList per entry, marking the one whose ID equals
 * mCouponID as selected. When mSendType is 0, it drops coupons whose status is -1, -2 or 1 or
 * whose expiry has passed. Kept coupons are flagged as enterprise coupons when an enterprise ID
 * other than "0" was given, then appended to mCouponLists, which is never cleared.
 */
package com.milanix.paotui.customer.asyn.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NetConnectionGetCouponList extends NetConnectionThread {

    /**
     * Compared with each parsed CouponID to pre-select one entry; a setCouponID call before the
     * response is parsed changes which entry is marked.
     */
    private String mCouponID = "";
    private List<CouponList> mCouponLists = new ArrayList<>();

    /**
     * A value of 0 turns on the filtering of unusable coupons in ParseData; any other value keeps
     * every coupon.
     */
    private int mSendType;
    private int mType;
    /**
     * Taken from the Body's SoonExpireNum; optInt leaves it at 0 when the key is absent.
     */
    int timeExtiredNum;
    private String mEnterpriseID;
    int ListType;

    public NetConnectionGetCouponList(Context mContext, FRequestCallBack mCallback) {
        super(mContext, false, false, "", mCallback);
    }

    public void PostData(
            String OutDate, String PriceToken,
            String EnterpriseID, int Type, int sendType, String couponID
    ) {

        super.PostData();

        mEnterpriseID = EnterpriseID;
        mType = Type;
        mSendType = sendType;
        mCouponID = couponID;

        String param = "";
        try {
            // Page 1 and size 100 are fixed. OutDate d, PriceToken t, EnterpriseID 0 and Type 2
            // give "2027,1,100,d,t,0,2", and a null string argument is concatenated as "null".
            String data = "2027," + 1 + "," + 100 + ","
                    + OutDate + "," + PriceToken + ","
                    + EnterpriseID + "," + Type;

            param = QQCrypterAll.encrypt(data, mApplication
                    .getBaseUserConfig().getNewKey()
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(param)) {
            List<BaseNetConnection.NameValue> params = new ArrayList<BaseNetConnection.NameValue>();
            params.add(new BaseNetConnection.NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(),
                    1, params);
        } else {
            if (mCallback != null) {
                mCallback.onFailure(this,
                        BaseNetConnection.ResponseCode.getEncryptError());
            }
        }

    }

    public void setCouponID(String couponID) {
        mCouponID = couponID;
    }

    public void setSendType(int sendType) {
        mSendType = sendType;
    }

    @Override
    protected BaseNetConnection.ResponseCode ParseData(
            BaseNetConnection.ResponseCode mCode) throws Exception {
        JSONObject jo = mCode.getJsonObject();
        if (jo != null) {
            if (!jo.isNull("Body")) {
                // Body is taken here as a nested JSON object, not re-parsed from a string as the
                // other requests in this package do.
                JSONObject body = jo.optJSONObject("Body");
                timeExtiredNum = body.optInt("SoonExpireNum");
                ListType = body.optInt("ListType");
                JSONArray array = body.optJSONArray("CouponList");
                for (int i = 0; i < array.length(); i++) {
                    CouponList couponList = new CouponList();

                    // getJSONObject throws for an element that is not an object, and the exception
                    // propagates out of ParseData.
                    JSONObject jsonObject = array.getJSONObject(i);
                    couponList.setCouponType(jsonObject.optInt("CouponType", 0));
                    couponList.setCouponName(jsonObject.optString("CouponName"));
                    couponList.setCouponID(jsonObject.optString("CouponID"));
                    couponList.setCouponStatus(jsonObject.optInt("CouponStatus", 0));
                    couponList.setAmount(jsonObject.optString("Amount", ""));
                    couponList.setMinUseLimit(jsonObject.optDouble("MinUseLimit", 0));
                    couponList.setGetDate(jsonObject.optString("GetDate"));
                    couponList.setExpireDate(jsonObject.optString("ExpireDate"));
                    couponList.setUseDate(jsonObject.optString("UseDate"));
                    couponList.setUseNote(jsonObject.optString("UseNote"));
                    couponList.setNum(jsonObject.optString("Num"));
                    couponList.setLimitArea(jsonObject.optString("LimitArea"));
                    couponList.setDiscountType(jsonObject.optInt("DiscountType"));
                    couponList.setSendType(jsonObject.optInt("SendType"));
                    couponList.setDiscountNote(jsonObject.optString("DiscountNote"));
                    couponList.setCouponPic(jsonObject.optString("CouponPic"));
                    couponList.setCouponTitle(jsonObject.optString("CouponTitle"));
                    couponList.setSubSendType(jsonObject.optInt("SubsendType"));
                    couponList.setDiscount(jsonObject.optString("Discount"));

                    // Matching is exact string equality; a null mCouponID matches no entry.
                    if(couponList.getCouponID().equals(mCouponID)) {
                        couponList.is_selected = true;
                    }
                    couponList.setCouponSource(jsonObject.optString("CouponSource"));

                        // With mSendType 0, a coupon with status 1, for example, or one whose
                        // ExpireDate is before now, is left out. Any other send type keeps every
                        // coupon regardless of status or expiry.
                        if(mSendType == 0 && (couponList.getCouponStatus() == -1 || couponList.getCouponStatus() == -2 || couponList.getCouponStatus() == 1 || isCouponTimeOut(couponList))) {
                            // 不可用的优惠券不加入列表
                        } else {
                            // A null, empty or "0" enterprise ID leaves the flag unset.
                            if(!TextUtils.isEmpty(mEnterpriseID) && !"0".equals(mEnterpriseID)) {
                                couponList.setFlagEnterprise(true);
                            }

                            mCouponLists.add(couponList);
                        }
                }
            }
        }

        return super.ParseData(mCode);
    }

    public int getListType() {
        return ListType;
    }

    public int getTimeExtiredNum() {
        return timeExtiredNum;
    }

    public List<CouponList> getCouponLists() {
        return mCouponLists;
    }

    public int getType() {
        return mType;
    }

    /**
     * Parses ExpireDate as yyyy-MM-dd HH:mm:ss in the default time zone and returns true when the
     * current time is after it. If parsing fails, the date stays null, after(null) throws, and the
     * outer catch logs and returns false, so an unparseable expiry counts as not expired.
     */
    private boolean isCouponTimeOut(CouponList currentCouponList) {

        boolean result = false;
        try {
            Date todayDate = new Date(System.currentTimeMillis());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            Date exprice_date = null;
            try {
                exprice_date = sdf.parse(currentCouponList.getExpireDate());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (todayDate.after(exprice_date)) {
                result = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Finals", "格式化时间错误");
        }
        return result;
    }

}
