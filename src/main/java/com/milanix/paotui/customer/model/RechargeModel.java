/*
 * Holds a user's recharge page data and the list of offer tiers, and turns an amount the user
 * enters into one hint item for display. The list must be sorted ascending by threshold with
 * sortPrivilegeList before getPrivilegeItem is called, because the search stops at the first tier
 * above the amount. Matching tiers whose threshold the amount reaches supply the result. When none
 * does, the hint is built from minRechargeMoney and minRechargeTitle, which must then already be
 * set.
 */
package com.milanix.paotui.customer.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/***
 * 充值应用层
 */
public class RechargeModel {

    private String AccountMoney;// 账户余额
    private String MoneyLocked;// 提现中金额
    private int CustomRechargeMoney;
    private String matchRechargePhoto;// 优惠充值图片
    private String unmatchRechargePhoto;// 普通充值图片
    private String unmatchRechargeString;// 未达到充值优惠条件提示
    /**
     * minRechargeMoney and maxRechargeMoney are read only by the fallback in getPrivilegeItem,
     * where both being 0 means no offer exists at all.
     */
    private int minRechargeMoney;// 最小充值优惠
    private String minRechargeTitle;// 最小充值优惠 文字
    private int maxRechargeMoney;// 最大充值优惠

    /**
     * The getters for both lists hand out the live lists, so callers that modify them change this
     * model's state.
     */
    private ArrayList<PrivilegeItem> PrivilegeList = new ArrayList<PrivilegeItem>();
    /**
     * Kept apart from PrivilegeList, which sortPrivilegeList reorders in place; no method here
     * besides its own accessors touches it.
     */
    private ArrayList<PrivilegeItem> PrivilegeListUnSort = new ArrayList<>();// 未排序的优惠列表

    public ArrayList<PrivilegeItem> getPrivilegeListUnSort() {
        return PrivilegeListUnSort;
    }

    public void setPrivilegeListUnSort(
            ArrayList<PrivilegeItem> privilegeListUnSort) {
        PrivilegeListUnSort = privilegeListUnSort;
    }

    public String getAccountMoney() {
        return AccountMoney;
    }

    public void setAccountMoney(String AccountMoney) {
        this.AccountMoney = AccountMoney;
    }

    public String getMoneyLocked() {
        return MoneyLocked;
    }

    public void setMoneyLocked(String MoneyLocked) {
        this.MoneyLocked = MoneyLocked;
    }

    public int getCustomRechargeMoney() {
        return CustomRechargeMoney;
    }

    public void setCustomRechargeMoney(int customRechargeMoney) {
        CustomRechargeMoney = customRechargeMoney;
    }

    public ArrayList<PrivilegeItem> getPrivilegeList() {
        return PrivilegeList;
    }

    public void setPrivilegeList(ArrayList<PrivilegeItem> privilegeList) {
        PrivilegeList = privilegeList;
    }

    public String getMatchRechargePhoto() {
        return matchRechargePhoto;
    }

    public void setMatchRechargePhoto(String matchRechargePhoto) {
        this.matchRechargePhoto = matchRechargePhoto;
    }

    public String getUnmatchRechargePhoto() {
        return unmatchRechargePhoto;
    }

    public void setUnmatchRechargePhoto(String unmatchRechargePhoto) {
        this.unmatchRechargePhoto = unmatchRechargePhoto;
    }

    public String getUnmatchRechargeString() {
        return unmatchRechargeString;
    }

    public void setUnmatchRechargeString(String unmatchRechargeString) {
        this.unmatchRechargeString = unmatchRechargeString;
    }

    public void setMinRechargeMoney(int minRechargeMoney) {
        this.minRechargeMoney = minRechargeMoney;
    }

    public void setMinRechargeTitle(String minRechargeTitle) {
        this.minRechargeTitle = minRechargeTitle;
    }

    public void setMaxRechargeMoney(int maxRechargeMoney) {
        this.maxRechargeMoney = maxRechargeMoney;
    }

    /**
     * 根据充值金额查找对应项
     */
    public PrivilegeItem getPrivilegeItem(int RechargeMoney) {
        // matchItem collects the last matching tier at or below the amount; expectItem is the
        // fresh result and carries the requested amount as its RechargeMoney.
        PrivilegeItem matchItem = null;
        PrivilegeItem expectItem = new PrivilegeItem();
        expectItem.setRechargeMoney(RechargeMoney);
        for (int i = 0; i < PrivilegeList.size(); i++) {
            PrivilegeItem item = PrivilegeList.get(i);
            // Relies on ascending order: the first tier above the amount ends the loop through the
            // else branch, so every tier at or below it is visited, and a later matching tier
            // overwrites what an earlier one wrote into matchItem.
            if (RechargeMoney >= item.getRechargeMoney()) {
                // 需要判断是否达到优惠条件
                if ("1".equals(item.getIsMatch())) {// 如果符合，则展示现有的充值优惠即可
                    if (matchItem == null) {
                        matchItem = new PrivilegeItem();
                    }
                    matchItem.setPrivilegeID(item.getPrivilegeID());
                    matchItem.setHasReward(item.getHasReward());
                    // With a reward the title is GiveNote, a line break, then Title; without one
                    // it falls back to unmatchRechargeString.
                    if (item.getHasReward() == 1) { // 有优惠

                        matchItem.setTitle(item.getGiveNote() + "\n"
                                + item.getTitle());
                    } else {// 无优惠说明
                        matchItem.setTitle(unmatchRechargeString);
                    }

                    // 如果充值与优惠充值id对上了，就什么都不用作了，直接显示即可
                    if (RechargeMoney != item.getRechargeMoney()) {// 在此情况下，判断是否满足优惠条件

                        // Reached only for amounts between thresholds; an exact hit on a threshold
                        // keeps the title set just above.
                        if (item.getHasReward() != 1) {// 无优惠，找最近的优惠提示

                            // Walks back to the nearest earlier tier that both matches and
                            // rewards, and from then on item refers to that tier, so the summary
                            // built later uses its GiveMoney, coupon and GiveNote.
                            for (int j = i - 1; j >= 0; j--) {// 对上一项循环
                                PrivilegeItem item1 = PrivilegeList.get(j);
                                if (item1.getHasReward() == 1
                                        && "1".equals(item1.getIsMatch())) {
                                    item = item1;
                                    // 如果有就显示，没有再初始化
                                    matchItem.setPrivilegeID(item.getPrivilegeID());
                                    matchItem.setTitle(item.getGiveNote() + "\n"
                                            + item.getTitle());
                                    matchItem.setHasReward(item.getHasReward());
                                    break;
                                }
                            }
                        }

                        boolean hasMoreThanCurrentReward = false;

                        // Only the first later tier that both matches and rewards is considered,
                        // because of the break below, even when its title lacks the rule text.
                        for (int j = i + 1; j < PrivilegeList.size(); j++) {// 对下一项循环
                            PrivilegeItem item1 = PrivilegeList.get(j);

                            // 需要判断所有的满足条件的
                            if (item1.getHasReward() == 1
                                    && "1".equals(item1.getIsMatch())) {

                                hasMoreThanCurrentReward = true;

                                // --------- Start 需要判断用到什么关键字 是否在原标题中，
                                String ruleString = "充" + item1.getRechargeMoney()
                                        + "元";
                                // Rewrites the next tier's offer as the amount still missing, e.g.
                                // amount 150 and a 200 tier titled 充200元送20元 gives 再充50元送20元;
                                // item1's title must be non-null here.
                                boolean isKeysInTitle = item1.getTitle()
                                        .contains(ruleString);
                                if (isKeysInTitle) {
                                    // With no reward so far the first line reads 无充值优惠; otherwise
                                    // it keeps the current tier's GiveNote.
                                    if (matchItem.getHasReward() == 0) {// 没优惠时 直接显示

                                        matchItem
                                                .setTitle("无充值优惠"
                                                        + "\n"
                                                        + item1.getTitle()
                                                        .replace(
                                                                "充"
                                                                        + item1.getRechargeMoney()
                                                                        + "元",
                                                                "再充"
                                                                        + (item1
                                                                        .getRechargeMoney() - RechargeMoney)
                                                                        + "元"));
                                    } else {// 不满足时，指出差的钱
                                        matchItem.setTitle(item.getGiveNote()
                                                + "\n"
                                                + item1.getTitle().replace(
                                                "充"
                                                        + item1.getRechargeMoney()
                                                        + "元",
                                                "再充"
                                                        + (item1
                                                        .getRechargeMoney() - RechargeMoney)
                                                        + "元"));
                                    }
                                }
                                break;
                            }
                        }// end for

                        // 不用判断是否满足
                        if (matchItem.getHasReward() == 1
                                && !hasMoreThanCurrentReward) {
                            // Reached only when a reward applies and the forward search found no
                            // higher rewarding tier, so the title states what this single top-up
                            // earns.
                            StringBuffer MostRewardStr = new StringBuffer("充"
                                    + RechargeMoney + "元，可得");
                            if (item.getGiveMoney() > 0) {
                                // GiveMoney and the amount are added as ints before string
                                // concatenation, so GiveMoney 20 on an amount of 250 appends
                                // 270元余额.
                                MostRewardStr.append(item.getGiveMoney()
                                        + RechargeMoney + "元余额");
                            }

                            if (item.getGiveMoney() > 0
                                    && item.getCouponGiveMoney() > 0) {// 两个都得显示填加号
                                MostRewardStr.append("+");
                            }

                            if (item.getCouponGiveMoney() > 0) {
                                MostRewardStr.append(item.getCouponGiveMoney()
                                        + "元优惠券");
                            }

                            // With neither bonus money nor a coupon, the summary text is dropped
                            // entirely.
                            if (item.getGiveMoney() == 0
                                    && item.getCouponGiveMoney() == 0) {// 都不满足直接改为空
                                MostRewardStr = new StringBuffer();
                            }
                            // Without a GiveNote the title begins with a bare line break, which
                            // keeps the summary on the second line.
                            if (TextUtils.isEmpty(item.getGiveNote())) {
                                matchItem.setTitle("\n"
                                        + MostRewardStr.toString());
                            } else {
                                matchItem.setTitle("单次充值最多"
                                        + item.getGiveNote() + "\n"
                                        + MostRewardStr.toString());
                            }
                        }
                        // --------- End
                    }
                }
            } else {
                break;
            }
        }// end for

        // Only PrivilegeID, Title and HasReward are copied over; the result's other fields keep
        // their defaults.
        if (matchItem != null) {
            expectItem.setPrivilegeID(matchItem.getPrivilegeID());
            expectItem.setTitle(matchItem.getTitle());
            expectItem.setHasReward(matchItem.getHasReward());
        } else { // 未达到优惠条件，考虑是否需要加倍提示

            // No matching tier lies at or below the amount, which includes an amount below the
            // smallest threshold; PrivilegeID is set to "0" in this case.
            expectItem.setPrivilegeID("0");
            expectItem.setTitle(unmatchRechargeString);// 默认显示无加倍

            if (PrivilegeList.size() > 0) {

                // --------- Start 需要判断用到什么关键字 是否在原标题中，
                String ruleString = "充" + minRechargeMoney + "元";
                // minRechargeTitle must be non-null whenever the list is non-empty, since contains
                // is called on it before any other check.
                boolean isKeysInTitle = minRechargeTitle.contains(ruleString);

                if ((minRechargeMoney == 0 && maxRechargeMoney == 0)) {
                    expectItem.setTitle(unmatchRechargeString); // 无优惠显示
                    // 无优惠充值！
                } else if (RechargeMoney == 0) {
                    expectItem.setTitle(unmatchRechargeString);// 无优惠显示 无优惠充值！
                } else if (isKeysInTitle) {
                    // Shows the gap to the smallest offer, e.g. minRechargeMoney 100 and amount 30
                    // turn 充100元 into 再充70元 under a 无充值优惠 first line.
                    expectItem.setTitle("无充值优惠"
                            + "\n"
                            + minRechargeTitle.replace("充" + minRechargeMoney
                                    + "元", "再充"
                                    + (minRechargeMoney - RechargeMoney) + "元"));
                } else {
                    expectItem.setTitle(unmatchRechargeString);// 无优惠显示 无优惠充值！
                }
            }
        }

        return expectItem;
    }// end getPrivilegeItem

    /**
     * 把服务器返回即命令为 PrivilegeList的项进行排序，按照 RechargeMoney 排序 从小到大
     */
    public void sortPrivilegeList() {
        // Sorts in place ascending by RechargeMoney; Collections.sort is stable, so tiers with
        // equal thresholds keep their received order.
        if (PrivilegeList != null) {
            Collections.sort(PrivilegeList, new SortByRechargeMoney());
        }
    };

    /**
     * Orders by subtracting thresholds, giving a negative result when lhs has the smaller amount.
     */
    class SortByRechargeMoney implements Comparator<PrivilegeItem> {
        @Override
        public int compare(PrivilegeItem lhs, PrivilegeItem rhs) {
            int money1 = lhs.getRechargeMoney();
            int money2 = rhs.getRechargeMoney();
            return money1 - money2;
        }
    }
}
