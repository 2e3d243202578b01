/*
 * Holds one payment request of one of five kinds and turns it into a comma-separated parameter
 * string through toString. The public constructor fixes PayMoneyType for the life of the object
 * and creates only the nested holder that matches it. The setPayNewOrderInfo, setUnPayOrderInfo,
 * setPayOrderSpecialMoney, setMultOrderInfo and setRechargeInfo calls fill that holder, and do
 * nothing when the holder for that kind is absent. Callers then set the split amounts,
 * EnterpriseID and PayType, and read the result from toString. The whole object, holders and
 * PayTypeListBean included, can be written to and restored from an Android Parcel.
 */
package com.alvirel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.lib.util.Utility;

import java.net.URLEncoder;

public class PayMoneyReq implements Parcelable {
    /**
     * 新订单支付
     */
    public static final int NEW_ORDER_PAY = 0;
    /**
     * 订单特殊费用支付
     */
    public static final int ORDER_SPECIAL_MONEY_PAY = 1;
    /**
     * 合并支付
     */
    public static final int MULT_ORDER_PAY = 2;
    /**
     * 充值支付
     */
    public static final int RECHARGE_PAY = 3;
    /**
     * 待支付订单支付
     */
    public static final int UNPAY_ORDER_PAY = 4;

    /**
     * Required by Parcelable; it rebuilds an instance through the Parcel constructor, so it
     * depends on that constructor reading fields in write order.
     */
    public static final Creator<PayMoneyReq> CREATOR = new Creator<PayMoneyReq>() {
        @Override
        public PayMoneyReq createFromParcel(Parcel source) {
            return new PayMoneyReq(source);
        }

        @Override
        public PayMoneyReq[] newArray(int size) {
            return new PayMoneyReq[size];
        }
    };
    /**
     * 需要支付的总金额
     */
    private String NeedPayMoney = "-1";
    /**
     * 支付类型
     */
    private int PayMoneyType;
    /**
     * 企业ID，个人为0，其它为企业ID
     */
    private int EnterpriseID;
    /**
     * 支付宝支付金额
     */
    private String AliPayMoney = "0";
    /**
     * 微信支付金额
     */
    private String WxPayMoney = "0";
    /**
     * 余额支付金额
     */
    private String BalancePayMoney = "0";
    /**
     * 免密支付金额
     */
    private String NonSecretPayMoney = "0";
    /**
     * 招行支付金额
     */
    private String CmbPayMoney = "0";
    /**
     * After the public constructor, at most one of these four holders is non-null. NEW_ORDER_PAY
     * and UNPAY_ORDER_PAY share mPayNewOrderMoney, and an unknown PayMoneyType leaves all four
     * null.
     */
    PayNewOrderMoney mPayNewOrderMoney;
    PayOrderSpecialMoney mPayOrderSpecialMoney;
    PayMultOrderMoney mPayMultOrderMoney;
    PayRechargeMoney mPayRechargeMoney;
    /**
     * Stored, parcelled and returned only; none of the strings built in this class read it.
     */
    public int orderType = 0;
    /**
     * Source for the pay-info getters. It may be null, and then those getters return "" or 0.
     */
    NetConnectionGetPayType.PayTypeListBean mPayTypeListBean;
    /**
     * Holds the value after setPayType has mapped it, not always the value passed in; it is 0
     * until setPayType stores a value.
     */
    int PayType;


    public int getPayMoneyType() {
        return PayMoneyType;
    }

    /**
     * NeedPayMoney is stored as given and replaces the "-1" default. It appears in the special,
     * multiple-order and recharge strings, but not in the new-order string.
     */
    public PayMoneyReq(int payMoneyType, String NeedPayMoney, NetConnectionGetPayType.PayTypeListBean payTypeListBean) {
        this.PayMoneyType = payMoneyType;
        this.NeedPayMoney = NeedPayMoney;
        this.mPayTypeListBean = payTypeListBean;
        // Picks the holder by kind. For example, MULT_ORDER_PAY creates only mPayMultOrderMoney,
        // while a value such as 7 creates none, so toString later returns "".
        switch (PayMoneyType) {
            case NEW_ORDER_PAY:
            case UNPAY_ORDER_PAY:
                mPayNewOrderMoney = new PayNewOrderMoney();
                break;
            case ORDER_SPECIAL_MONEY_PAY:
                mPayOrderSpecialMoney = new PayOrderSpecialMoney();
                break;
            case MULT_ORDER_PAY:
                mPayMultOrderMoney = new PayMultOrderMoney();
                break;
            case RECHARGE_PAY:
                mPayRechargeMoney = new PayRechargeMoney();
                break;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering one side without the other would
     * shift every later value into the wrong field. Holders that were null when written come back
     * null.
     */
    protected PayMoneyReq(Parcel in) {
        this.PayMoneyType = in.readInt();
        this.NeedPayMoney = in.readString();
        this.EnterpriseID = in.readInt();
        this.AliPayMoney = in.readString();
        this.WxPayMoney = in.readString();
        this.BalancePayMoney = in.readString();
        this.NonSecretPayMoney = in.readString();
        this.CmbPayMoney = in.readString();
        this.PayType = in.readInt();
        this.orderType = in.readInt();
        mPayNewOrderMoney = in.readParcelable(PayNewOrderMoney.class.getClassLoader());
        mPayOrderSpecialMoney = in.readParcelable(PayOrderSpecialMoney.class.getClassLoader());
        mPayMultOrderMoney = in.readParcelable(PayMultOrderMoney.class.getClassLoader());
        mPayRechargeMoney = in.readParcelable(PayRechargeMoney.class.getClassLoader());
        this.mPayTypeListBean = in.readParcelable(NetConnectionGetPayType.PayTypeListBean.class.getClassLoader());
    }


    public String getNeedPayMoney() {
        return NeedPayMoney;
    }


    public int getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(int enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getAliPayMoney() {
        return AliPayMoney;
    }

    public void setAliPayMoney(String aliPayMoney) {
        AliPayMoney = aliPayMoney;
    }

    public String getWxPayMoney() {
        return WxPayMoney;
    }

    public void setWxPayMoney(String wxPayMoney) {
        WxPayMoney = wxPayMoney;
    }

    public String getBalancePayMoney() {
        return BalancePayMoney;
    }

    public void setBalancePayMoney(String balancePayMoney) {
        BalancePayMoney = balancePayMoney;
    }

    public String getNonSecretPayMoney() {
        return NonSecretPayMoney;
    }

    public void setNonSecretPayMoney(String nonSecretPayMoney) {
        NonSecretPayMoney = nonSecretPayMoney;
    }

    public String getCmbPayMoney() {
        return CmbPayMoney;
    }

    public void setCmbPayMoney(String cmbPayMoney) {
        CmbPayMoney = cmbPayMoney;
    }

    /**
     * Sets only the five split amounts back to "0". NeedPayMoney, PayType and EnterpriseID keep
     * their values. Without this, amounts from an earlier split would still reach
     * toPayNewOrderString alongside the new ones.
     */
    public void resetPayMoney() {
        BalancePayMoney = "0";
        AliPayMoney = "0";
        WxPayMoney = "0";
        NonSecretPayMoney = "0";
        CmbPayMoney = "0";
    }

    /**
     * 新订单和待支付订单支付时会把支付类型映射为对应值，其它情况原样保存
     */
    public void setPayType(int PayType) {
        // Worked mapping for NEW_ORDER_PAY and UNPAY_ORDER_PAY: 0, 1, 2, 8 and 11 become 0; 3
        // stays 3; 4 stays 4; 5 becomes 1; 6 becomes 2. For other kinds, each listed value is
        // stored unchanged. A value not listed here, such as 7 or 12, leaves PayType at its
        // previous value for every kind.
        switch (PayType) {
            case 0:
            case 1:
            case 2:
            case 8:
            case 11:
                if (PayMoneyType != NEW_ORDER_PAY && PayMoneyType != UNPAY_ORDER_PAY) {
                    this.PayType = PayType;
                } else {
                    this.PayType = 0;
                }
                break;
            case 3:
                this.PayType = PayType;
                break;
            case 4:
                if (PayMoneyType != NEW_ORDER_PAY && PayMoneyType != UNPAY_ORDER_PAY) {
                    this.PayType = PayType;
                } else {
                    this.PayType = 4;
                }
                break;
            case 5:
                if (PayMoneyType != NEW_ORDER_PAY && PayMoneyType != UNPAY_ORDER_PAY) {
                    this.PayType = PayType;
                } else {
                    this.PayType = 1;
                }
                break;
            case 6:
                if (PayMoneyType != NEW_ORDER_PAY && PayMoneyType != UNPAY_ORDER_PAY) {
                    this.PayType = PayType;
                } else {
                    this.PayType = 2;
                }
                break;
        }
    }

    public int getPayType() {
        return PayType;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Returns 0 unless the matching holder gives something else. MULT_ORDER_PAY always yields 0.
     * For the new and pending kinds, the value is 0 or 1 as set by
     * PayNewOrderMoney.setPayNewOrderInfo.
     */
    public int getPayMoneySubType() {
        int PayMoneySubType = 0;
        switch (PayMoneyType) {
            case NEW_ORDER_PAY:
            case UNPAY_ORDER_PAY:
                if (mPayNewOrderMoney != null) {
                    PayMoneySubType = mPayNewOrderMoney.PayMoneySubType;
                }
                break;
            case ORDER_SPECIAL_MONEY_PAY:
                //BusinessType
                if (mPayOrderSpecialMoney != null) {
                    try {
                        // businessType is text. A value that Integer.parseInt cannot read, for
                        // example "abc" or null, is logged, and the method returns 0.
                        PayMoneySubType = Integer.parseInt(mPayOrderSpecialMoney.businessType);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                break;
            case RECHARGE_PAY:
                if (mPayRechargeMoney != null) {
                    PayMoneySubType = mPayRechargeMoney.RechargType;
                }
                break;
        }
        return PayMoneySubType;
    }

    /**
     * NEW_ORDER_PAY returns "0" without reading the holder's OrderID. MULT_ORDER_PAY, RECHARGE_PAY
     * and unknown kinds also return "0".
     */
    public String getOrderID() {
        String OrderID = "0";
        switch (PayMoneyType) {
            case NEW_ORDER_PAY:
                break;
            case ORDER_SPECIAL_MONEY_PAY:
                if (mPayOrderSpecialMoney != null) {
                    OrderID = mPayOrderSpecialMoney.OrderID;
                }
                break;
            case UNPAY_ORDER_PAY:
                if (mPayNewOrderMoney != null) {
                    OrderID = mPayNewOrderMoney.OrderID;
                }
                break;
        }
        return OrderID;
    }

    /**
     * -1 means no send type. It is returned for MULT_ORDER_PAY, RECHARGE_PAY, unknown kinds, or a
     * missing holder.
     */
    public int getSendType() {
        int SendType = -1;
        switch (PayMoneyType) {
            case NEW_ORDER_PAY:
            case UNPAY_ORDER_PAY:
                if (mPayNewOrderMoney != null) {
                    SendType = mPayNewOrderMoney.SendType;
                }
                break;
            case ORDER_SPECIAL_MONEY_PAY:
                if (mPayOrderSpecialMoney != null) {
                    SendType = mPayOrderSpecialMoney.SendType;
                }
                break;
        }
        return SendType;
    }

    /**
     * This method does not check PayMoneyType; it relies on which holder exists. Only the
     * ORDER_SPECIAL_MONEY_PAY constructor path creates mPayOrderSpecialMoney, so other kinds get
     * "0".
     */
    public String getQueueTime() {
        String QueueTime = "0";
        if (mPayOrderSpecialMoney != null) {
            QueueTime = mPayOrderSpecialMoney.QueueTime;
        }
        return QueueTime;
    }


    /**************************************************支付信息***********************/
    public String getMoneyInfo() {
        // These five getters forward to mPayTypeListBean. Each falls back to "" or 0 when no bean
        // was supplied.
        return mPayTypeListBean != null ? mPayTypeListBean.getMoneyInfo() : "";
    }

    public String getPayTypes() {
        return mPayTypeListBean != null ? mPayTypeListBean.getPayTypes() : "";
    }

    public double getAccountMoney() {
        return mPayTypeListBean != null ? mPayTypeListBean.getAccountMoney() : 0D;
    }

    public String getEnterpriseInfo() {
        return mPayTypeListBean != null ? mPayTypeListBean.getEnterpriseInfo() : "";
    }

    public String getRechargeMoney() {
        return mPayTypeListBean != null ? mPayTypeListBean.getRechargeMoney() : "";

    }

    public String getTouBaoMoney() {
        // These five getters read mPayNewOrderMoney, so the special, multiple-order and recharge
        // kinds always get the default "0" or 0 from them.
        return (mPayNewOrderMoney != null) ? mPayNewOrderMoney.TouBaoMoney : "0";
    }

    public String getGoodsMoney() {
        return (mPayNewOrderMoney != null) ? mPayNewOrderMoney.GoodsMoney : "0";
    }

    public String getTotalPriceOff() {
        return (mPayNewOrderMoney != null) ? mPayNewOrderMoney.TotalPriceOff : "0";
    }

    public double getIdleTimePriceOff() {
        return (mPayNewOrderMoney != null) ? mPayNewOrderMoney.IdleTimePriceOff : 0D;
    }

    public String getFreightMoney() {
        return (mPayNewOrderMoney != null) ? mPayNewOrderMoney.FreightMoney : "0";
    }


    public String getExtendedNote() {
        // Returns "" for every kind except ORDER_SPECIAL_MONEY_PAY.
        return (mPayOrderSpecialMoney != null) ? mPayOrderSpecialMoney.ExtendedNote : "";
    }


    /**
     * Passing a real orderID, anything other than "0", makes the holder mark the payment as a
     * pending-order payment, with sub type 1.
     */
    public void setUnPayOrderInfo(PreCalcCostResult costResult, String TouBaoMoney, String orderID) {
        if (mPayNewOrderMoney != null) {
            mPayNewOrderMoney.setPayNewOrderInfo(costResult, TouBaoMoney, orderID);
        }
    }

    /**
     * Passes "0" as the order ID. The sub type then stays as it was, which is 0 for a fresh
     * holder.
     */
    public void setPayNewOrderInfo(PreCalcCostResult costResult, String TouBaoMoney) {
        if (mPayNewOrderMoney != null) {
            mPayNewOrderMoney.setPayNewOrderInfo(costResult, TouBaoMoney, "0");
        }
    }

    public void setPayOrderSpecialMoney(OrderModel orderModel) {
        if (mPayOrderSpecialMoney != null) {
            mPayOrderSpecialMoney.setPayOrderSpecialMoney(orderModel);
        }
    }

    public void setMultOrderInfo(String OrderList, int IsMultOrder) {
        if (mPayMultOrderMoney != null) {
            mPayMultOrderMoney.setMultOrderInfo(OrderList, IsMultOrder);
        }
    }

    /**
     * EnterpriseID here only decides RechargType, 0 or 1. The EnterpriseID sent in the recharge
     * string is the outer field, set through setEnterpriseID.
     */
    public void setRechargeInfo(String PrivilegeID, int EnterpriseID) {
        if (mPayRechargeMoney != null) {
            mPayRechargeMoney.setRechargeInfo(PrivilegeID, EnterpriseID);
        }
    }


    @Override
    public String toString() {
        String result = "";
        // An unknown kind or a missing holder gives "". Callers get an empty string, not an
        // exception.
        switch (PayMoneyType) {
            case NEW_ORDER_PAY:
            case UNPAY_ORDER_PAY:
                result = toPayNewOrderString();
                break;
            case ORDER_SPECIAL_MONEY_PAY:
                result = toPayOrderSpecialString();
                break;
            case MULT_ORDER_PAY:
                result = toPayMultOrderString();
                break;
            case RECHARGE_PAY:
                result = toPayRechargeString();
                break;
        }
        return result;
    }

    /**
     * Builds 18 comma-separated values. The literal code comes first, then PayType, Distance,
     * TotalMoney and the balance, AliPay and Wx amounts. Next come the encoded price-off group,
     * GoodsMoney, FreightMoney, PriceToken, OrderID, EnterpriseID and NonSecretPayMoney, then
     * three literal 0 values and CmbPayMoney. TouBaoMoney, TotalPriceOff and IdleTimePriceOff are
     * not part of it.
     */
    private String toPayNewOrderString() {
        String result = "";
        if (mPayNewOrderMoney != null) {
            StringBuffer sbInfo = new StringBuffer();
            sbInfo.append("2002");
            sbInfo.append(",");
            sbInfo.append(PayType);
            sbInfo.append(",");
            sbInfo.append(mPayNewOrderMoney.Distance);
            sbInfo.append(",");
            sbInfo.append(mPayNewOrderMoney.TotalMoney);
            sbInfo.append(",");
            sbInfo.append(BalancePayMoney);
            sbInfo.append(",");
            sbInfo.append(AliPayMoney);
            sbInfo.append(",");
            sbInfo.append(WxPayMoney);
            sbInfo.append(",");
            // This value is URL-encoded, so its inner commas arrive as %2C and do not add extra
            // fields to the outer list.
            sbInfo.append(mPayNewOrderMoney.getPriceOffStr());
            sbInfo.append(",");
            sbInfo.append(mPayNewOrderMoney.GoodsMoney);
            sbInfo.append(",");
            sbInfo.append(mPayNewOrderMoney.FreightMoney);
            sbInfo.append(",");
            sbInfo.append(mPayNewOrderMoney.PriceToken);
            sbInfo.append(",");
            sbInfo.append(mPayNewOrderMoney.OrderID);
            sbInfo.append(",");
            sbInfo.append(EnterpriseID);
            sbInfo.append(",");
            sbInfo.append(NonSecretPayMoney);
            sbInfo.append(",");
            // Three fixed 0 values sit between NonSecretPayMoney and CmbPayMoney. Removing any of
            // them would move CmbPayMoney to a different position in the list.
            sbInfo.append(0);
            sbInfo.append(",");
            sbInfo.append(0);
            sbInfo.append(",");
            sbInfo.append(0);
            sbInfo.append(",");
            sbInfo.append(CmbPayMoney);
            result = sbInfo.toString();

        }
        return result;
    }

    /**
     * Builds nine values: the literal code, OrderID, NeedPayMoney, PayType, businessType,
     * QueueMinitus, EnterpriseID, ExtendedID and the note. For example, order "88", amount "5",
     * PayType 3, businessType "1", QueueMinitus "10", EnterpriseID 0, ExtendedID 2 and note "x"
     * start as "2046,88,5,3,1,10,0,2,".
     */
    private String toPayOrderSpecialString() {
        String result = "";
        if (mPayOrderSpecialMoney != null) {
            StringBuffer sbInfo = new StringBuffer();
            sbInfo.append("2046");
            sbInfo.append(",");
            sbInfo.append(mPayOrderSpecialMoney.OrderID);
            sbInfo.append(",");
            sbInfo.append(NeedPayMoney);
            sbInfo.append(",");
            sbInfo.append(PayType);
            sbInfo.append(",");
            sbInfo.append(mPayOrderSpecialMoney.businessType);
            sbInfo.append(",");
            sbInfo.append(mPayOrderSpecialMoney.QueueMinitus);
            sbInfo.append(",");
            sbInfo.append(EnterpriseID);
            sbInfo.append(",");
            sbInfo.append(mPayOrderSpecialMoney.ExtendedID);
            sbInfo.append(",");
            // ExtendedNote is the only value in this string that passes through Utility.URLEncoder
            // before being appended.
            sbInfo.append(Utility.URLEncoder(mPayOrderSpecialMoney.ExtendedNote));
            result = sbInfo.toString();

        }
        return result;
    }

    /**
     * Example: OrderList "101,102", NeedPayMoney "30" and IsMultOrder 1 give
     * "6001,101%2C102,30,0,1". Encoding keeps the list's own commas from splitting the outer
     * string.
     */
    private String toPayMultOrderString() {
        String result = "";
        if (mPayMultOrderMoney != null) {
            StringBuffer sbInfo = new StringBuffer();
            sbInfo.append("6001");
            sbInfo.append(",");
            sbInfo.append(URLEncoder.encode(mPayMultOrderMoney.OrderList));
            sbInfo.append(",");
            sbInfo.append(NeedPayMoney);
            sbInfo.append(",");
            sbInfo.append(0);
            sbInfo.append(",");
            sbInfo.append(mPayMultOrderMoney.IsMultOrder);

            result = sbInfo.toString();

        }
        return result;
    }


    /**
     * Example: PayType 3, NeedPayMoney "50", PrivilegeID "0" and EnterpriseID 0 give
     * "2006,3,50,0,0".
     */
    private String toPayRechargeString() {
        String result = "";
        if (mPayRechargeMoney != null) {
            StringBuffer sbInfo = new StringBuffer();
            sbInfo.append("2006");
            sbInfo.append(",");
            sbInfo.append(PayType);
            sbInfo.append(",");
            sbInfo.append(NeedPayMoney);
            sbInfo.append(",");
            sbInfo.append(mPayRechargeMoney.PrivilegeID);
            sbInfo.append(",");
            sbInfo.append(EnterpriseID);
            result = sbInfo.toString();

        }
        return result;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must stay identical to the read order in the Parcel constructor.
     * Primitive and string fields come first, then the four holders, then the bean.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.PayMoneyType);
        dest.writeString(this.NeedPayMoney);
        dest.writeInt(this.EnterpriseID);
        dest.writeString(this.AliPayMoney);
        dest.writeString(this.WxPayMoney);
        dest.writeString(this.BalancePayMoney);
        dest.writeString(this.NonSecretPayMoney);
        dest.writeString(this.CmbPayMoney);
        dest.writeInt(this.PayType);
        dest.writeInt(this.orderType);
        // writeParcelable accepts null, so the holders not used for this kind are written as null
        // and read back as null.
        dest.writeParcelable(this.mPayNewOrderMoney, flags);
        dest.writeParcelable(this.mPayOrderSpecialMoney, flags);
        dest.writeParcelable(this.mPayMultOrderMoney, flags);
        dest.writeParcelable(this.mPayRechargeMoney, flags);
        dest.writeParcelable(this.mPayTypeListBean, flags);
    }


    /**
     * Details for the NEW_ORDER_PAY and UNPAY_ORDER_PAY kinds. Most values are copied from a
     * PreCalcCostResult; OrderID and TouBaoMoney are supplied by the caller.
     */
    private static class PayNewOrderMoney implements Parcelable {
        /**
         * 订单id
         */
        String OrderID = "0";
        /**
         * 投保金额
         */
        String TouBaoMoney;
        /**
         * 送货类型
         */
        int SendType = -1;
        /**
         * 商品费用
         */
        String GoodsMoney = "0";
        /**
         * 路程
         */
        double Distance;
        /**
         * 总金额
         */
        String TotalMoney = "0";
        /**
         * Copied from the cost result and sent as is in the new-order string.
         */
        String PriceToken = "";
        /**
         * 首单优惠金额
         */
        double FirstOrderPriceOff;
        /**
         * 企业订单优惠金额
         */
        double BusinessPriceOff;
        /**
         * 优惠券金额
         */
        String CouponPriceOff = "0";
        /**
         * 总优惠金额
         */
        String TotalPriceOff = "0";
        /**
         * 优惠券id
         */
        String CouponID = "0";
        /**
         * 闲时优惠
         */
        double IdleTimePriceOff;
        /**
         * 跑腿费
         */
        String FreightMoney = "0";

        /**
         * unpay，产生新订单是0，支付待支付订单是1
         */
        int PayMoneySubType = 0;

        /**
         * A null costResult changes nothing and leaves the field defaults, such as "0" amounts and
         * SendType -1. GoodsMoney is built by concatenating with "", which turns whatever
         * getGoodsMoney returns into text.
         */
        private void setCostResultInfo(PreCalcCostResult costResult) {
            if (costResult != null) {
                SendType = costResult.getSendType();
                GoodsMoney = "" + costResult.getGoodsMoney();
                Distance = costResult.getDistance();
                TotalMoney = costResult.getTotalMoney();

                PriceToken = costResult.getPriceToken();
                FirstOrderPriceOff = costResult.getFirstOrderPriceOff();
                BusinessPriceOff = costResult.getBusinessPriceOff();
                CouponPriceOff = costResult.getCouponPriceOff();
                CouponID = costResult.getCouponID();
                TotalPriceOff = costResult.getTotalPriceOff();
                FreightMoney = costResult.getFreightMoney();
                IdleTimePriceOff = costResult.getIdleTimePriceOff();

            }
        }

        public PayNewOrderMoney() {

        }

        /**
         * Cost fields are copied first, then TouBaoMoney and OrderID, which always overwrite the
         * previous values even when costResult is null.
         */
        public void setPayNewOrderInfo(PreCalcCostResult costResult, String TouBaoMoney, String orderID) {
            setCostResultInfo(costResult);
            this.TouBaoMoney = TouBaoMoney;
            this.OrderID = orderID;
            // "0".equals is used so that a null OrderID causes no exception; a null ID counts as a
            // pending order and sets 1. Nothing here sets the sub type back to 0, so once it is 1
            // a later call with "0" leaves it at 1.
            if (!"0".equals(OrderID)) {
                //是待支付订单
                PayMoneySubType = 1;
            }
        }


        /**
         * Joins the four discount parts as first-order, coupon amount and ID joined by "|", then
         * business. For example, 2.0, "5", "12" and 0.0 give "2.0,5|12,0.0", which is encoded to
         * "2.0%2C5%7C12%2C0.0".
         */
        private String getPriceOffStr() {
            StringBuffer result = new StringBuffer();
            result.append(FirstOrderPriceOff);
            result.append(",");
            result.append(CouponPriceOff);
            result.append("|");
            result.append(CouponID);
            result.append(",");
            result.append(BusinessPriceOff);
            return URLEncoder.encode(result.toString());
        }


        /**
         * IdleTimePriceOff is read before CouponID, mirroring writeToParcel; both methods must
         * keep this exact sequence.
         */
        protected PayNewOrderMoney(Parcel in) {
            this.OrderID = in.readString();
            this.TouBaoMoney = in.readString();
            this.SendType = in.readInt();
            this.GoodsMoney = in.readString();
            this.Distance = in.readDouble();
            this.TotalMoney = in.readString();
            this.PriceToken = in.readString();
            this.FirstOrderPriceOff = in.readDouble();
            this.BusinessPriceOff = in.readDouble();
            this.CouponPriceOff = in.readString();
            this.TotalPriceOff = in.readString();
            this.IdleTimePriceOff = in.readDouble();
            this.CouponID = in.readString();
            this.FreightMoney = in.readString();
            this.PayMoneySubType = in.readInt();
        }

        public static final Creator<PayNewOrderMoney> CREATOR = new Creator<PayNewOrderMoney>() {
            @Override
            public PayNewOrderMoney createFromParcel(Parcel source) {
                return new PayNewOrderMoney(source);
            }

            @Override
            public PayNewOrderMoney[] newArray(int size) {
                return new PayNewOrderMoney[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.OrderID);
            dest.writeString(this.TouBaoMoney);
            dest.writeInt(this.SendType);
            dest.writeString(this.GoodsMoney);
            dest.writeDouble(this.Distance);
            dest.writeString(this.TotalMoney);
            dest.writeString(this.PriceToken);
            dest.writeDouble(this.FirstOrderPriceOff);
            dest.writeDouble(this.BusinessPriceOff);
            dest.writeString(this.CouponPriceOff);
            dest.writeString(this.TotalPriceOff);
            dest.writeDouble(this.IdleTimePriceOff);
            dest.writeString(this.CouponID);
            dest.writeString(this.FreightMoney);
            dest.writeInt(this.PayMoneySubType);
        }
    }

    /**
     * Details for ORDER_SPECIAL_MONEY_PAY. All of them are copied from an OrderModel by
     * setPayOrderSpecialMoney.
     */
    private static class PayOrderSpecialMoney implements Parcelable {
        /**
         * 订单id
         */
        String OrderID = "0";
        /**
         * 送货类型，-1：未选择
         */
        int SendType = -1;
        /**
         * 排队时间
         */
        String QueueTime = "";
        /**
         * 业务类型
         */
        String businessType = "0";
        /**
         * 排队时间分钟间隔
         */
        String QueueMinitus = "0";
        /**
         * 扩展ID
         */
        int ExtendedID;
        /**
         * 扩展描述
         */
        String ExtendedNote = "";

        public PayOrderSpecialMoney() {

        }

        /**
         * A null orderModel leaves every default in place, including OrderID "0" and SendType -1.
         * Otherwise all seven fields are replaced together.
         */
        public void setPayOrderSpecialMoney(OrderModel orderModel) {
            if (orderModel != null) {
                SendType = orderModel.getSendType();
                OrderID = orderModel.getOrderID();
                businessType = orderModel.getBusinessType();
                QueueMinitus = orderModel.getQueueMinitus();
                ExtendedID = orderModel.getExtendedID();
                QueueTime = orderModel.getQueueTime();
                ExtendedNote = orderModel.getExtendedNote();
            }
        }

        protected PayOrderSpecialMoney(Parcel in) {
            this.OrderID = in.readString();
            this.SendType = in.readInt();
            this.QueueTime = in.readString();
            this.businessType = in.readString();
            this.ExtendedID = in.readInt();
            this.QueueMinitus = in.readString();
            this.ExtendedNote = in.readString();
        }

        public static final Creator<PayOrderSpecialMoney> CREATOR = new Creator<PayOrderSpecialMoney>() {
            @Override
            public PayOrderSpecialMoney createFromParcel(Parcel source) {
                return new PayOrderSpecialMoney(source);
            }

            @Override
            public PayOrderSpecialMoney[] newArray(int size) {
                return new PayOrderSpecialMoney[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.OrderID);
            dest.writeInt(this.SendType);
            dest.writeString(this.QueueTime);
            dest.writeString(this.businessType);
            dest.writeInt(this.ExtendedID);
            dest.writeString(this.QueueMinitus);
            dest.writeString(this.ExtendedNote);
        }
    }

    /**
     * Details for MULT_ORDER_PAY. Both values are set by one call and sent in the multiple-order
     * string.
     */
    private static class PayMultOrderMoney implements Parcelable {
        /**
         * 逗号分割的订单ID列表
         */
        String OrderList = "";
        /**
         * 是否需要合单跑腿（0-不需要，1-需要）
         */
        int IsMultOrder = 0;

        public PayMultOrderMoney() {

        }

        /**
         * No check is made here. Whatever list and flag are passed are sent in the multiple-order
         * string; only OrderList is URL-encoded there.
         */
        public void setMultOrderInfo(String OrderList, int IsMultOrder) {
            this.OrderList = OrderList;
            this.IsMultOrder = IsMultOrder;
        }

        protected PayMultOrderMoney(Parcel in) {
            this.OrderList = in.readString();
            this.IsMultOrder = in.readInt();
        }

        public static final Creator<PayMultOrderMoney> CREATOR = new Creator<PayMultOrderMoney>() {
            @Override
            public PayMultOrderMoney createFromParcel(Parcel source) {
                return new PayMultOrderMoney(source);
            }

            @Override
            public PayMultOrderMoney[] newArray(int size) {
                return new PayMultOrderMoney[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.OrderList);
            dest.writeInt(this.IsMultOrder);
        }
    }


    /**
     * Details for RECHARGE_PAY. RechargType is derived rather than passed in, and PrivilegeID is
     * sent in the recharge string.
     */
    private static class PayRechargeMoney implements Parcelable {
        /**
         * 充值类型。0为个人充值，1为企业充值
         */
        int RechargType;
        /**
         * 活动ID
         */
        String PrivilegeID = "0";

        public PayRechargeMoney() {

        }

        /**
         * Any non-zero enterprise ID gives RechargType 1, including negative ones. For example, 0
         * gives 0, and 25 or -1 give 1.
         */
        public void setRechargeInfo(String PrivilegeID, int EnterpriseID) {
            this.PrivilegeID = PrivilegeID;
            if (EnterpriseID == 0) {
                this.RechargType = 0;
            } else {
                this.RechargType = 1;
            }
        }

        /**
         * Reads PrivilegeID and then RechargType, in the same order writeToParcel uses.
         */
        protected PayRechargeMoney(Parcel in) {
            this.PrivilegeID = in.readString();
            this.RechargType = in.readInt();
        }

        public static final Creator<PayRechargeMoney> CREATOR = new Creator<PayRechargeMoney>() {
            @Override
            public PayRechargeMoney createFromParcel(Parcel source) {
                return new PayRechargeMoney(source);
            }

            @Override
            public PayRechargeMoney[] newArray(int size) {
                return new PayRechargeMoney[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.PrivilegeID);
            dest.writeInt(this.RechargType);
        }
    }
}
