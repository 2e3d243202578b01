/*
 * Holds pricing and order-page settings as plain fields. These are text values such as start fee,
 * add-fee reason and title, an int online fee cap, and public lists of insurance, quick operation,
 * repair, transport, advert and goods-weight entries. Callers read and write the lists directly
 * rather than through accessors.
 */
package com.milanix.paotui.customer;

import android.text.TextUtils;

import com.milanix.paotui.customer.activity.fragment.RepairChildModel;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.customer.model.OrderPageAdvertModel;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.model.TransportModel;

import java.util.ArrayList;
import java.util.List;

public class PriceBean {
    private String AddFeeReason = null;
    private String RechageNote = null;
    private String HelpMoneyHint = null;
    private String City = null;
    /**
     * The public lists start empty rather than null, so callers can iterate or add without a null
     * check unless someone assigns null to them.
     */
    public List<InsuranceModel> InsuranceList = new ArrayList<InsuranceModel>();

    private String StartFee = null;

    public List<QuickOperationModel> QuickOperations = new ArrayList<QuickOperationModel>();

    public List<RepairChildModel> repairModels = new ArrayList<RepairChildModel>();
    public List<TransportModel> TransportList = new ArrayList<TransportModel>();
    public List<OrderPageAdvertModel> SendOrderPageAdvert = new ArrayList<OrderPageAdvertModel>();
    /**
     * Defaults to 0 when never set, since an int field has no null state.
     */
    private int OnlineFeeMaxMoney;
    public List<GoodsWeightModel> GoodsWeightAddFeeList = new ArrayList<>();

    /**
     * Pay types are kept as one string; any splitting or parsing is up to the caller.
     */
    private String PayTypes;



    private String Describe;
    private String Title;
    private String TitleImage;
    private String SubTitleImage;

    public String getPayTypes() {
        return PayTypes;
    }

    public void setPayTypes(String payTypes) {
        PayTypes = payTypes;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        Describe = describe;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitleImage() {
        return TitleImage;
    }

    public void setTitleImage(String titleImage) {
        TitleImage = titleImage;
    }

    public String getSubTitleImage() {
        return SubTitleImage;
    }

    public void setSubTitleImage(String subTitleImage) {
        SubTitleImage = subTitleImage;
    }
    
    public String getRechageNote() {
        return RechageNote;
    }

    public void setRechageNote(String rechageNote) {
        RechageNote = rechageNote;
    }

    public String getAddFeeReason() {
        return AddFeeReason;
    }

    public void setAddFeeReason(String addFeeReason) {
        AddFeeReason = addFeeReason;
    }

    /**
     * Only the city getter normalises: null and empty both come back as an empty string, while the
     * other string getters can return null.
     */
    public String getCity() {
        return TextUtils.isEmpty(City) ? "" : City;
    }

    public void setCity(String city) {
        City = city;
    }

    /**
     * The start fee is text, so any arithmetic needs the caller to parse it first.
     */
    public String getStartFee() {
        return StartFee;
    }

    public void setStartFee(String startFee) {
        this.StartFee = startFee;
    }

    public String getHelpMoneyHint() {
        return HelpMoneyHint;
    }

    public void setHelpMoneyHint(String helpMoneyHint) {
        this.HelpMoneyHint = helpMoneyHint;
    }

    public int getOnlineFeeMaxMoney() {
        return OnlineFeeMaxMoney;
    }

    public void setOnlineFeeMaxMoney(int onlineFeeMaxMoney) {
        this.OnlineFeeMaxMoney = onlineFeeMaxMoney;
    }

}
