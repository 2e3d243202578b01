/*
 * Holds an enterprise's account summary as plain getters and setters: balance, staff and coupon
 * counts, new-order and new-coupon counts, recharge text and invoice limits. Its one piece of
 * logic is the static ParseEnterPriseInfoModel, which parses a JSON text and copies each known key
 * into a model the caller supplies, returning nothing.
 */
package com.alvirel.business.bean;

import org.json.JSONObject;

public class EnterPriseInfoModel
{
    private int EnterpriseID;
    private String EnterpriseName;
    private double AccountMoney;
    private String CreateTime;
    private int TotalEmployeeNum;
    private int CouponNum;
    private String DepartmentName;
    private int PushEnterpriseOrderNum;//	新接单数量
    private int UserEnterpriseCouponNum;//	新增优惠券数量
    private String EnterpriseRechargeInfo;//	充值说明
    private double SurplusInvoiceMoney = 0;//	可提的账户金额 可申请的最大发票额度
    private double MaxInvoiceMoney = 0;//最大开票金额
    private double MinInvoiceMoney = 0;//	最低开票金额

    public double getMaxInvoiceMoney()
    {
        return MaxInvoiceMoney;
    }

    public void setMaxInvoiceMoney(double maxInvoiceMoney)
    {
        MaxInvoiceMoney = maxInvoiceMoney;
    }

    public double getMinInvoiceMoney()
    {
        return MinInvoiceMoney;
    }

    public void setMinInvoiceMoney(double minInvoiceMoney)
    {
        MinInvoiceMoney = minInvoiceMoney;
    }

    public double getSurplusInvoiceMoney()
    {
        return SurplusInvoiceMoney;
    }

    public void setSurplusInvoiceMoney(double surplusInvoiceMoney)
    {
        SurplusInvoiceMoney = surplusInvoiceMoney;
    }

    public String getEnterpriseRechargeInfo() {
        return EnterpriseRechargeInfo;
    }

    public void setEnterpriseRechargeInfo(String enterpriseRechargeInfo) {
        EnterpriseRechargeInfo = enterpriseRechargeInfo;
    }

    public int getPushEnterpriseOrderNum() {
        return PushEnterpriseOrderNum;
    }

    public void setPushEnterpriseOrderNum(int pushEnterpriseOrderNum) {
        PushEnterpriseOrderNum = pushEnterpriseOrderNum;
    }

    public int getUserEnterpriseCouponNum() {
        return UserEnterpriseCouponNum;
    }

    public void setUserEnterpriseCouponNum(int userEnterpriseCouponNum) {
        UserEnterpriseCouponNum = userEnterpriseCouponNum;
    }

    public String getDepartmentName() {
        return DepartmentName;
    }

    public void setDepartmentName(String departmentName) {
        DepartmentName = departmentName;
    }

    public int getEnterpriseID() {
        return EnterpriseID;
    }

    public void setEnterpriseID(int enterpriseID) {
        EnterpriseID = enterpriseID;
    }

    public String getEnterpriseName() {
        return EnterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        EnterpriseName = enterpriseName;
    }

    public double getAccountMoney() {
        return AccountMoney;
    }

    public void setAccountMoney(double accountMoney) {
        AccountMoney = accountMoney;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }

    public int getTotalEmployeeNum() {
        return TotalEmployeeNum;
    }

    public void setTotalEmployeeNum(int totalEmployeeNum) {
        TotalEmployeeNum = totalEmployeeNum;
    }

    public int getCouponNum() {
        return CouponNum;
    }

    public void setCouponNum(int couponNum) {
        CouponNum = couponNum;
    }

    /**
     * The model is filled in place. If bodyString is not valid JSON, the exception is printed and
     * caught, and the model keeps all its previous values. Otherwise every setter below runs, so a
     * key missing from the JSON resets its field: numbers become 0 and strings become empty text.
     * For example, a body of {"EnterpriseID":7} sets EnterpriseID to 7, EnterpriseName to "" and
     * AccountMoney to 0, overwriting whatever was there before.
     */
    public static void ParseEnterPriseInfoModel(EnterPriseInfoModel model, String bodyString)
    {
        JSONObject jo1 = null;
        try
        {
            jo1 = new JSONObject(bodyString);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (jo1 != null) {
            // optInt without a default also yields 0 for an absent key, and it converts a numeric
            // string such as "7" to 7.
            int EnterpriseID = jo1.optInt("EnterpriseID");
            model.setEnterpriseID(EnterpriseID);
            String EnterpriseName = jo1.optString("EnterpriseName");
            model.setEnterpriseName(EnterpriseName);
            model.setAccountMoney(jo1.optDouble("AccountMoney", 0));
            model.setCreateTime(jo1.optString("CreateTime"));
            model.setTotalEmployeeNum(jo1.optInt("TotalEmployeeNum", 0));
            model.setCouponNum(jo1.optInt("CouponNum", 0));
            model.setDepartmentName(jo1.optString("DepartmentName"));
            model.setPushEnterpriseOrderNum(jo1.optInt("PushEnterpriseOrderNum"));
            model.setUserEnterpriseCouponNum(jo1.optInt("UserEnterpriseCouponNum"));
            // The JSON key is RechargeInfo, not EnterpriseRechargeInfo. Renaming either side
            // breaks this mapping without any error, because optString just returns empty text.
            model.setEnterpriseRechargeInfo(jo1.optString("RechargeInfo"));
            // The three invoice amounts default to 0 when absent, so a missing MaxInvoiceMoney is
            // stored as 0 rather than left at its earlier value.
            model.setSurplusInvoiceMoney(jo1.optDouble("SurplusInvoiceMoney",0));
            model.setMaxInvoiceMoney(jo1.optDouble("MaxInvoiceMoney",0));
            model.setMinInvoiceMoney(jo1.optDouble("MinInvoiceMoney",0));
        }

    }

}
