/*
 * Holds one user's account profile: identity, mobile, photo, order percentages, balance, coin and
 * coupon counts, VIP grade data, promotional texts and display switches. Accessors pass values
 * straight through, except getFinishOrderPercent, which replaces missing values with an empty
 * string.
 */
package com.milanix.paotui.customer;

import android.text.TextUtils;

public class UserBean {
    /**
     * Fields declared private start explicitly null. The rest have package access, so other
     * classes in this package can read or write them without the accessors.
     */
    private String UserId = null;
    private String CompanyName = null;
    private String Mobile = null;
    private String Photo = null;
    private String DropOrderPercent = null;
    /**
     * The balance is a double. Numeric fields stay 0 until set, so a 0 cannot be told apart from a
     * value that was never set.
     */
    double AccountMoney;
    int UUCoin;
    int CouponNum;
    String RechageNote;
    String InviteNote;

    String UserRecommendDriverText;

    /**
     * The show flags are ints rather than booleans, and no range is checked, so any int is stored
     * as given.
     */
    int ShowUserRecommandUser;
    int ShowUserRecommandDriver;
    String PersonalCenterActivity;

    /**
     * The VIP grade number, its display name and its info text are set independently, so they can
     * disagree if only one of them is updated.
     */
    int VIPGrade;
    String VIPGradeName;

    String VIPGradeInfo;

    private String FinishOrderPercent = null;

    public String getVIPGradeInfo() {
        return VIPGradeInfo;
    }

    public void setVIPGradeInfo(String VIPGradeInfo) {
        this.VIPGradeInfo = VIPGradeInfo;
    }


    public int getVIPGrade() {
        return VIPGrade;
    }

    public void setVIPGrade(int VIPGrade) {
        this.VIPGrade = VIPGrade;
    }

    public String getVIPGradeName() {
        return VIPGradeName;
    }

    public void setVIPGradeName(String VIPGradeName) {
        this.VIPGradeName = VIPGradeName;
    }

    public String getPersonalCenterActivity() {
        return PersonalCenterActivity;
    }

    public void setPersonalCenterActivity(String personalCenterActivity) {
        this.PersonalCenterActivity = personalCenterActivity;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getCompanyName() {
        return CompanyName;
    }

    public void setCompanyName(String companyName) {
        this.CompanyName = companyName;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        this.Mobile = mobile;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public String getDropOrderPercent() {
        return DropOrderPercent;
    }

    public void setDropOrderPercent(String dropOrderPercent) {
        this.DropOrderPercent = dropOrderPercent;
    }


    public double getAccountMoney() {
        return AccountMoney;
    }

    /**
     * Stores the value as given, with no rounding or range check.
     */
    public void setAccountMoney(double AccountMoney) {
        this.AccountMoney = AccountMoney;
    }


    public int getUUCoin() {
        return UUCoin;
    }

    public void setUUCoin(int UUCoin) {
        this.UUCoin = UUCoin;
    }


    public int getCouponNum() {
        return CouponNum;
    }

    public void setCouponNum(int CouponNum) {
        this.CouponNum = CouponNum;
    }


    public String getRechageNote() {
        return RechageNote;
    }

    public void setRechageNote(String RechageNote) {
        this.RechageNote = RechageNote;
    }


    public String getInviteNote() {
        return InviteNote;
    }

    public void setInviteNote(String InviteNote) {
        this.InviteNote = InviteNote;
    }


    public String getUserRecommendDriverText() {
        return UserRecommendDriverText;
    }

    public void setUserRecommendDriverText(String UserRecommendDriverText) {
        this.UserRecommendDriverText = UserRecommendDriverText;
    }


    public int getShowUserRecommandUser() {
        return ShowUserRecommandUser;
    }

    public void setShowUserRecommandUser(int ShowUserRecommandUser) {
        this.ShowUserRecommandUser = ShowUserRecommandUser;
    }

    public int getShowUserRecommandDriver() {
        return ShowUserRecommandDriver;
    }

    public void setShowUserRecommandDriver(int ShowUserRecommandDriver) {
        this.ShowUserRecommandDriver = ShowUserRecommandDriver;
    }

    /**
     * Returns an empty string for null or empty so callers can display or concatenate it directly;
     * getDropOrderPercent has no such fallback and may return null.
     */
    public String getFinishOrderPercent() {
        return TextUtils.isEmpty(FinishOrderPercent) ? "" : FinishOrderPercent;
    }

    public void setFinishOrderPercent(String finishOrderPercent) {
        FinishOrderPercent = finishOrderPercent;
    }
}
