/*
 * Holds one recharge offer tier as received, with no logic of its own. RechargeModel sorts these
 * by RechargeMoney, treats IsMatch equal to "1" as a tier that applies to the user and HasReward
 * equal to 1 as a tier that carries a reward. It then builds hint text from GiveNote, Title,
 * GiveMoney and CouponGiveMoney.
 */
package com.milanix.paotui.customer.model;

/***
 * 特权优惠项
 */
public class PrivilegeItem {
    /**
     * RechargeMoney is the tier's threshold amount; getPrivilegeItem also reuses this class for
     * its result, storing the requested amount here instead.
     */
    private int RechargeMoney;
    private int GiveMoney;
    private String UserType;
    private String GiveUUCoin;
    private String GiveGradeScore;
    private String GiveNote;

    private String PrivilegeID;// 特权ID
    private String Title;// 标题
    /**
     * IsMatch is compared as the string "1", so any other value, null included, counts as not
     * matching.
     */
    private String IsMatch;// 是否符合条件：是1，否0
    /**
     * HasReward is only ever compared with 1; it starts at the int default of 0.
     */
    private int HasReward;// 是否有优惠信息
    private int CouponGiveMoney;// 优惠券金额

    public int getCouponGiveMoney() {
        return CouponGiveMoney;
    }

    public void setCouponGiveMoney(int CouponGiveMoney) {
        this.CouponGiveMoney = CouponGiveMoney;
    }

    public int getHasReward() {
        return HasReward;
    }

    public void setHasReward(int hasReward) {
        HasReward = hasReward;
    }

    public String getIsMatch() {
        return IsMatch;
    }

    public void setIsMatch(String IsMatch) {
        this.IsMatch = IsMatch;
    }

    public String getPrivilegeID() {
        return PrivilegeID;
    }

    public void setPrivilegeID(String PrivilegeID) {
        this.PrivilegeID = PrivilegeID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getRechargeMoney() {
        return RechargeMoney;
    }

    public void setRechargeMoney(int rechargeMoney) {
        RechargeMoney = rechargeMoney;
    }

    public int getGiveMoney() {
        return GiveMoney;
    }

    public void setGiveMoney(int giveMoney) {
        GiveMoney = giveMoney;
    }

    public String getUserType() {
        return UserType;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public String getGiveUUCoin() {
        return GiveUUCoin;
    }

    public void setGiveUUCoin(String giveUUCoin) {
        GiveUUCoin = giveUUCoin;
    }

    public String getGiveGradeScore() {
        return GiveGradeScore;
    }

    public void setGiveGradeScore(String giveGradeScore) {
        GiveGradeScore = giveGradeScore;
    }

    public String getGiveNote() {
        return GiveNote;
    }

    public void setGiveNote(String giveNote) {
        GiveNote = giveNote;
    }

}
