/*
 * Holds one invoice application and serves two outputs from the same fields. toString renders the
 * comma-separated plain text that the ticket-submission request encrypts and sends, and the
 * Parcelable methods write and read every field so the object can be passed between Android
 * components. The display helpers map the numeric InvoiceHead and InvoiceType codes to Chinese
 * labels, and formate2FString renders amounts with two decimals. The wire text covers all fields
 * except InvoiceCode, State and AddTime, while the parcel carries all twenty.
 */
package com.alvirel.business.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.milanix.paotui.lib.util.Utility;

import java.net.URLEncoder;

public class BussinessApplyTicket implements Parcelable{
    int  InvoiceId  = 0;  //发票id
    int  EnterpriseId = 0; //企业id
    double InvoiceMoney = 0;// 发票金额
    int  InvoiceHead = 1; // 发票抬头 1个人 2公司
    int InvoiceType;//发票类型 1普通发票 2:电子发票
    String Name;// 有名称抬头
    String TaxpayerCode;//纳税识别号
    String RegisteredAddress;//注册地址
    String RegisteredPhone;//注册电话
    String BankName;//开户银行
    String BankAccount;//银行账号
    String InvoiceContent; // 发票内容
    String ReceiptAddress; // 收票地址
    String ReceiptPeopleName; // 收票人
    String Mobile; //手机号
    String RecEmail;//接收邮箱
    String InvoiceCode;//发票号码
    int State; //状态
    /**
     * AddTime starts as empty text rather than null, and it travels only in the parcel, never in
     * toString.
     */
    String AddTime = "";//申请时间
    int OperationType = 1;// 操作类型

    /**
     *
     * @param InvoiceId 发票id
     * @param EnterpriseId 企业id
     * @param InvoiceMoney 发票金额
     * @param InvoiceHead 发票抬头
     * @param Name 发票名称
     * @param InvoiceContent 发票内容
     * @param ReceiptAddress 收票地址
     * @param ReceiptPeopleName 收票人
     * @param Mobile 手机号
     * @param OperationType 操作Code
     */

    public BussinessApplyTicket(int InvoiceId,int EnterpriseId,double InvoiceMoney,
                                int InvoiceHead,String Name,String InvoiceContent,String ReceiptAddress
        ,String ReceiptPeopleName,String Mobile,int OperationType)
    {
        // Only these ten fields are set here. InvoiceType, State, InvoiceCode and the taxpayer,
        // bank and e-mail fields stay 0 or null until their setters run, and an InvoiceType of 0
        // still shows as the ordinary invoice label in getInvoiceTypeString.
        this.InvoiceId = InvoiceId;
        this.EnterpriseId = EnterpriseId;
        this.InvoiceMoney = InvoiceMoney;
        this.InvoiceHead = InvoiceHead;
        this.Name = Name;
        this.InvoiceContent = InvoiceContent;
        this.ReceiptAddress = ReceiptAddress;
        this.ReceiptPeopleName = ReceiptPeopleName;
        this.Mobile = Mobile;
        this.OperationType = OperationType;
    }

    public String getAddTime()
    {
        return AddTime;
    }

    public void setAddTime(String addTime)
    {
        this.AddTime = addTime;
    }

    public int getState()
    {
        return State;
    }

    public void setState(int state)
    {
        State = state;
    }

    public int getInvoiceType()
    {
        return InvoiceType;
    }

    public void setInvoiceType(int invoiceType)
    {
        InvoiceType = invoiceType;
    }

    public String getInvoiceCode()
    {
        return InvoiceCode;
    }

    public void setInvoiceCode(String invoiceCode)
    {
        InvoiceCode = invoiceCode;
    }

    public int getInvoiceId() {
        return InvoiceId;
    }

    public void setInvoiceId(int invoiceId) {
        InvoiceId = invoiceId;
    }

    public int getEnterpriseId() {
        return EnterpriseId;
    }

    public void setEnterpriseId(int enterpriseId) {
        EnterpriseId = enterpriseId;
    }

    public double getInvoiceMoney() {
        return InvoiceMoney;
    }

    public void setInvoiceMoney(double invoiceMoney) {
        InvoiceMoney = invoiceMoney;
    }

    public int getInvoiceHead() {
        return InvoiceHead;
    }

    public String getInvoiceHeadName() {
        // Name wins whenever it is non-empty. Only an empty Name with heading 1 falls back to
        // "个人", so heading 2 with no name returns Name as it is, null or empty.
        String namesString = Name;
        if (TextUtils.isEmpty(namesString)) {
            if (getInvoiceHead() == 1) {
                namesString = "个人";
            }
        }
        return namesString;
    }

    public void setInvoiceHead(int invoiceHead) {
        InvoiceHead = invoiceHead;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getInvoiceContent() {
        return InvoiceContent;
    }

    public void setInvoiceContent(String invoiceContent) {
        InvoiceContent = invoiceContent;
    }

    public String getReceiptAddress() {
        return ReceiptAddress;
    }

    public void setReceiptAddress(String receiptAddress) {
        ReceiptAddress = receiptAddress;
    }

    public String getReceiptPeopleName() {
        return ReceiptPeopleName;
    }

    public void setReceiptPeopleName(String receiptPeopleName) {
        ReceiptPeopleName = receiptPeopleName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public int getOperationType() {
        return OperationType;
    }

    public void setOperationType(int operationType) {
        OperationType = operationType;
    }

    public String getTaxpayerCode() {
        return TaxpayerCode;
    }

    public void setTaxpayerCode(String taxpayerCode) {
        TaxpayerCode = taxpayerCode;
    }

    public String getRegisteredAddress() {
        return RegisteredAddress;
    }

    public void setRegisteredAddress(String registeredAddress) {
        RegisteredAddress = registeredAddress;
    }

    public String getRegisteredPhone() {
        return RegisteredPhone;
    }

    public void setRegisteredPhone(String registeredPhone) {
        RegisteredPhone = registeredPhone;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    public String getRecEmail() {
        return RecEmail;
    }

    public void setRecEmail(String recEmail) {
        RecEmail = recEmail;
    }

    @Override
    public String toString() {
        // Name, InvoiceContent, ReceiptAddress and ReceiptPeopleName must be non-null before this
        // runs, because java.net.URLEncoder.encode throws NullPointerException on null.
        StringBuilder  mBuilder = new StringBuilder ();
        // The text starts with "9006," and follows a fixed field order. A ticket with InvoiceId 0,
        // EnterpriseId 5, InvoiceMoney 100 and heading 1 begins "9006,0,5,100.0,1,", and the
        // amount takes StringBuilder's double form, not formate2FString's two decimals.
        mBuilder.append ("9006,");
        mBuilder.append (InvoiceId);
        mBuilder.append (",");
        mBuilder.append (EnterpriseId);
        mBuilder.append (",");
        mBuilder.append (InvoiceMoney);
        mBuilder.append (",");
        mBuilder.append (InvoiceHead);
        mBuilder.append (",");
        // The text fields are URL-encoded, with the one-argument form that uses the platform
        // default charset, so a comma in them stays inside its field. TaxpayerCode and the text
        // fields after it are sent empty when unset. Mobile is appended raw.
        mBuilder.append(URLEncoder.encode(Name));
        mBuilder.append (",");
        mBuilder.append(URLEncoder.encode(InvoiceContent));
        mBuilder.append (",");
        mBuilder.append (URLEncoder.encode(ReceiptAddress));
        mBuilder.append (",");
        mBuilder.append (URLEncoder.encode(ReceiptPeopleName));
        mBuilder.append (",");
        // A null Mobile is appended as the text null, as StringBuilder does for any null string.
        mBuilder.append(Mobile);
        mBuilder.append (",");
        mBuilder.append(OperationType);
        mBuilder.append (",");
        mBuilder.append (InvoiceType);
        mBuilder.append (",");
        mBuilder.append (Utility.URLEncoder(TaxpayerCode));
        mBuilder.append (",");
        mBuilder.append(Utility.URLEncoder(RegisteredAddress));
        mBuilder.append (",");
        mBuilder.append (Utility.URLEncoder(RegisteredPhone));
        mBuilder.append (",");
        mBuilder.append(Utility.URLEncoder(BankName));
        mBuilder.append (",");
        mBuilder.append (Utility.URLEncoder(BankAccount));
        mBuilder.append (",");
        mBuilder.append(Utility.URLEncoder(RecEmail));
        // No separator follows RecEmail, so the text has 18 comma-separated parts including the
        // leading 9006, provided Mobile contains no comma.
        return mBuilder.toString();
    }

        /**
         * String.format uses the default locale. So 12.5 gives "12.50" where the decimal mark is a
         * point, but may give a comma mark in other locales. The catch falls back to plain
         * concatenation, which gives "12.5".
         */
        public static String formate2FString (double cost)
    {
        String result = null;
        try
        {
            result = String.format("%.2f", cost);
        }catch (Exception e)
        {
            result = "" + cost;
        }
        return result;
    }

    /**
     * Every value but 2, including the unset 0, yields the ordinary invoice label.
     */
    public String getInvoiceTypeString() {
        String result = "普通发票";
        switch (InvoiceType) {
            case 1:
                result = "普通发票";
                break;
            case 2:
                result = "电子发票";
                break;

        }
        return result;
    }

    /**
     * Every value but 2 yields the personal label; unlike getInvoiceHeadName, this ignores Name.
     */
    public String getInvoiceHeadString() {
        String result = "个人";
        switch (InvoiceHead) {
            case 1:
                result = "个人";
                break;
            case 2:
                result = "公司";
                break;

        }
        return result;
    }
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the read order in the Parcel constructor exactly, because parcels
     * carry no field names. A new field has to be added at the same position in both. This order
     * also differs from toString, since InvoiceCode, State and AddTime sit between InvoiceType and
     * TaxpayerCode.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt (InvoiceId);
        dest.writeInt (EnterpriseId);
        dest.writeDouble(InvoiceMoney);
        dest.writeInt (InvoiceHead);
        dest.writeString (Name);
        dest.writeString(InvoiceContent);
        dest.writeString(ReceiptAddress);
        dest.writeString(ReceiptPeopleName);
        dest.writeString(Mobile);
        dest.writeInt (OperationType);
        dest.writeInt (InvoiceType);
        dest.writeString(InvoiceCode);
        dest.writeInt (State);
        dest.writeString(AddTime);
        dest.writeString(TaxpayerCode);
        dest.writeString(RegisteredAddress);
        dest.writeString(RegisteredPhone);
        dest.writeString(BankName);
        dest.writeString(BankAccount);
        dest.writeString(RecEmail);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; any mismatch shifts every later value
     * into the wrong field.
     */
    protected BussinessApplyTicket(Parcel in) {
        InvoiceId = in.readInt();
        EnterpriseId = in.readInt();
        InvoiceMoney = in.readDouble();
        InvoiceHead = in.readInt();
        Name = in.readString();
        InvoiceContent = in.readString ();
        ReceiptAddress = in.readString ();
        ReceiptPeopleName = in.readString ();
        Mobile = in.readString ();
        OperationType = in.readInt();
        InvoiceType = in.readInt();
        InvoiceCode  = in.readString();
        State        = in.readInt();
        AddTime      = in.readString();
        TaxpayerCode = in.readString();
        RegisteredAddress = in.readString();
        RegisteredPhone = in.readString();
         BankName   = in.readString();
         BankAccount = in.readString();
        RecEmail   = in.readString();
    }

    /**
     * Android's unparceling looks up this public static field named CREATOR to rebuild single
     * tickets and ticket arrays.
     */
    public static final Creator<BussinessApplyTicket> CREATOR = new Creator<BussinessApplyTicket> () {
        @Override
        public BussinessApplyTicket createFromParcel(Parcel in) {
            return new BussinessApplyTicket (in);
        }

        @Override
        public BussinessApplyTicket[] newArray(int size) {
            return new BussinessApplyTicket[size];
        }
    };
}
