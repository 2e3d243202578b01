/*
 * Plain holder for one reward option: an integer id plus the amount, title and background picture,
 * all kept as strings, with no logic beyond getters and setters. Because the amount is a String,
 * it must be parsed before any arithmetic.
 */
package com.milanix.paotui.customer.model;

/**
 * 打赏实体
 */
public class RewardModel {

    private int RewardID;// 打赏ID
    private String RewardMoney;// 打赏金额
    private String RewardTitle;// 打赏标题
    private String RewardPic;// 打赏背景图片

    public int getRewardID() {
        return RewardID;
    }

    public void setRewardID(int rewardID) {
        RewardID = rewardID;
    }

    public String getRewardMoney() {
        return RewardMoney;
    }

    public void setRewardMoney(String rewardMoney) {
        RewardMoney = rewardMoney;
    }

    public String getRewardTitle() {
        return RewardTitle;
    }

    public void setRewardTitle(String rewardTitle) {
        RewardTitle = rewardTitle;
    }

    public String getRewardPic() {
        return RewardPic;
    }

    public void setRewardPic(String rewardPic) {
        RewardPic = rewardPic;
    }


}
