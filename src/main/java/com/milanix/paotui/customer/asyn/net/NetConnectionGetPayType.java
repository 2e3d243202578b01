/*
 * Asks the server which payment methods apply to an order and packs the answer into a
 * PayTypeListBean. PostData stores SourceType, encrypts the order id and source type with the
 * user's key, and posts them. ParseData builds a new bean from Body whenever Body is present. The
 * caller reads the result through getPayTypeListBean, and can park a MyOrderItem on the task with
 * setMyOrderItem to get it back in the callback. The bean is Parcelable, so it can be passed
 * between Android components.
 */
package com.milanix.paotui.customer.asyn.net;

import com.milanix.paotui.customer.asyn.net.BaseNetConnection.NameValue;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection.ResponseCode;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.milanix.paotui.customer.req.MyOrderItem;
import com.milanix.paotui.lib.util.QQCrypterAll;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取支付方式
 */
public class NetConnectionGetPayType extends NetConnectionThread {
    /**
     * Kept only so the callback can read which source type was requested.
     */
    String SourceType;
    /**
     * Not used by the request or the parse; it is only stored and returned.
     */
    MyOrderItem myOrderItem;

    /**
     * 构造函数
     *
     * @param mContext
     * @param mCallback
     */
    public NetConnectionGetPayType(Context mContext, FRequestCallBack mCallback) {
        // Unlike the order list task, this passes true and a please-wait text to the base
        // constructor.
        super(mContext, false, true, "正在获取，请稍候...", mCallback);
    }

    /**
     * 访问网络函数
     *
     * @param OrderId
     * @param SourceType
     */
    public void PostData(String OrderId, String SourceType) {
        this.SourceType = SourceType;
        String param = null;
        try {
            // For example, order "123" and source "1" give "2047,123,1".
            String Request = String.format("2047,%s,%s", OrderId, SourceType);
            param = QQCrypterAll.encrypt(Request, mApplication.getBaseUserConfig().getNewKey());
        } catch (Exception e) {
            param = null;
            e.printStackTrace();
        }
        if (param != null) {
            List<NameValue> Params = new ArrayList<>();
            Params.add(new NameValue("Data", param));
            super.PostData(mApplication.getBaseAppConfig().getUserSearchUrl(), 1, Params);
        } else if (mCallback != null) {
            mCallback.onFailure(this, ResponseCode.getEncryptError());
        }
    }

    public String getSourceType() {
        return SourceType;
    }

    public PayTypeListBean getPayTypeListBean() {
        return payTypeListBean;
    }

    /**
     * Null until a response with a Body is parsed; each such parse replaces it with a new bean.
     */
    private PayTypeListBean payTypeListBean;

    @Override
    protected ResponseCode ParseData(ResponseCode mCode) throws Exception {
        JSONObject object = mCode.getJsonObject();
        if (!object.isNull("Body")) {
            JSONObject bodyJson = object.optJSONObject("Body");
            // PayType arrives as a single string and is kept unsplit. A missing string becomes
            // empty and a missing AccountMoney becomes NaN, overriding bean defaults such as "0"
            // for RechargeMoney.
            String payTypes = bodyJson.optString("PayType");
            String RechargeMoney= bodyJson.optString("RechargeMoney");
            String MoneyInfo= bodyJson.optString("MoneyInfo");
            String EnterpriseInfo= bodyJson.optString("EnterpriseInfo");
            double AccountMoney= bodyJson.optDouble("AccountMoney");
            payTypeListBean=new PayTypeListBean();
            payTypeListBean.setPayTypes(payTypes);
            payTypeListBean.setRechargeMoney(RechargeMoney);
            payTypeListBean.setMoneyInfo(MoneyInfo);
            payTypeListBean.setEnterpriseInfo(EnterpriseInfo);
            payTypeListBean.setAccountMoney(AccountMoney);
        }
        return super.ParseData(mCode);
    }

    public void setMyOrderItem(MyOrderItem myOrderItem) {
        this.myOrderItem = myOrderItem;
    }

    public MyOrderItem getMyOrderItem() {
        return myOrderItem;
    }

    public static class PayTypeListBean implements Parcelable {
        /**
         * These defaults only hold for a bean built without calling the setters, since ParseData
         * sets every field.
         */
        private String PayTypes = "";
        private String RechargeMoney = "0";
        private String MoneyInfo = "";
        private String EnterpriseInfo = "";
        private double AccountMoney;

        public PayTypeListBean() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them; changing one side
         * without the other mixes up the values.
         */
        protected PayTypeListBean(Parcel in) {
            PayTypes = in.readString();
            RechargeMoney = in.readString();
            MoneyInfo = in.readString();
            EnterpriseInfo = in.readString();
            AccountMoney = in.readDouble();
        }

        public static final Creator<PayTypeListBean> CREATOR = new Creator<PayTypeListBean>() {
            @Override
            public PayTypeListBean createFromParcel(Parcel in) {
                return new PayTypeListBean(in);
            }

            @Override
            public PayTypeListBean[] newArray(int size) {
                return new PayTypeListBean[size];
            }
        };

        public String getPayTypes() {
            return PayTypes;
        }

        public void setPayTypes(String payTypes) {
            PayTypes = payTypes;
        }

        public String getRechargeMoney() {
            return RechargeMoney;
        }

        public void setRechargeMoney(String rechargeMoney) {
            RechargeMoney = rechargeMoney;
        }

        public String getMoneyInfo() {
            return MoneyInfo;
        }

        public void setMoneyInfo(String moneyInfo) {
            MoneyInfo = moneyInfo;
        }

        public String getEnterpriseInfo() {
            return EnterpriseInfo;
        }

        public void setEnterpriseInfo(String enterpriseInfo) {
            EnterpriseInfo = enterpriseInfo;
        }

        public double getAccountMoney() {
            return AccountMoney;
        }

        public void setAccountMoney(double accountMoney) {
            AccountMoney = accountMoney;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no file descriptors are written to the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(PayTypes);
            dest.writeString(RechargeMoney);
            dest.writeString(MoneyInfo);
            dest.writeString(EnterpriseInfo);
            dest.writeDouble(AccountMoney);
        }
    }
}
