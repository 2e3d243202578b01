/*
 * Validates the addresses chosen for an order before it is placed; each checker returns true when
 * its address passes, and otherwise shows a global toast for the first problem it finds and
 * returns false. checkStartAndEndAddr picks checkers by send type, validating the start-side
 * address first and then the end-side one, and stops at the first failure so the user sees a
 * single message. The contact checkers test in a fixed order (address present with a title,
 * contact mobile present, mobile accepted by FormatUtile.checkMobile), while CheckBuyAddress only
 * requires a title.
 */
package com.alvirel.util;

import android.content.Context;
import android.text.TextUtils;

import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

/**
 * 下单时要检查的地址信息的检查方法类
 */

public class AddOrderCheckUtil {

    /**
     * 检查购买地址
     */
    public static boolean CheckBuyAddress(SearchResultItem BuyAddress,
                                          Context c) {
        // The null test comes first so getAddressTitle is never called on a null item; no contact
        // mobile is required for a purchase address.
        if (BuyAddress != null && !TextUtils.isEmpty(BuyAddress.getAddressTitle())) {
            return true;
        }
        Utility.toastGolbalMsg(c, "请完善您的购买地址信息");
        return false;
    }

    /**
     * 检查发货地址
     */
    public static boolean CheckSendStartAddress(SearchResultItem SrcAddress,
                                                Context c) {
        if (SrcAddress == null
                || TextUtils.isEmpty(SrcAddress.getAddressTitle())) {
            Utility.toastGolbalMsg(c, "请完善您的发货地址信息");
            return false;
        }
        // Reached only when the item is non-null with a title, so the mobile getter is safe here.
        if (TextUtils.isEmpty(SrcAddress.getLinkManMobile())) {
            Utility.toastGolbalMsg(c, "请输入发货人手机号码");
            return false;
        }
        // Emptiness is tested before format so a missing number gets the "enter a number" prompt
        // rather than the format error.
        if (!FormatUtile.checkMobile(SrcAddress.getLinkManMobile())) {
            Utility.toastGolbalMsg(c, "发货人手机号码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 检查收货地址
     */
    public static boolean CheckSendEndAddress(SearchResultItem DesAddress,
                                              Context c) {
        if (DesAddress == null
                || TextUtils.isEmpty(DesAddress.getAddressTitle())) {
            Utility.toastGolbalMsg(c, "请完善您的收货地址信息");
            return false;
        }
        if (TextUtils.isEmpty(DesAddress.getLinkManMobile())) {
            Utility.toastGolbalMsg(c, "请输入收货人手机号码");
            return false;
        }
        if (!FormatUtile.checkMobile(DesAddress.getLinkManMobile())) {
            Utility.toastGolbalMsg(c, "收货人手机号码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 检查收货地址
     */
    public static boolean CheckGetStartAddress(SearchResultItem DesAddress,
                                               Context c) {
        // checkStartAndEndAddr calls this with the source address for send type 3, and it shows
        // the same messages as CheckSendEndAddress.
        if (DesAddress == null
                || TextUtils.isEmpty(DesAddress.getAddressTitle())) {
            Utility.toastGolbalMsg(c, "请完善您的收货地址信息");
            return false;
        }
        if (TextUtils.isEmpty(DesAddress.getLinkManMobile())) {
            Utility.toastGolbalMsg(c, "请输入收货人手机号码");
            return false;
        }
        if (!FormatUtile.checkMobile(DesAddress.getLinkManMobile())) {
            Utility.toastGolbalMsg(c, "收货人手机号码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 检查取货地址
     */
    public static boolean CheckGetEndAddress(SearchResultItem SrcAddress,
                                             Context c) {
        // checkStartAndEndAddr passes the destination address here for send type 3.
        if (SrcAddress == null
                || TextUtils.isEmpty(SrcAddress.getAddressTitle())) {
            Utility.toastGolbalMsg(c, "请完善您的取货地址信息");
            return false;
        }
        if (TextUtils.isEmpty(SrcAddress.getLinkManMobile())) {
            Utility.toastGolbalMsg(c, "请输入取货人手机号码");
            return false;
        }
        if (!FormatUtile.checkMobile(SrcAddress.getLinkManMobile())) {
            Utility.toastGolbalMsg(c, "取货人手机号码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 检查帮帮地址,代排队地址
     */
    public static boolean CheckHelpAddress(SearchResultItem BuyAddress,
                                           Context c, int SendType) {
        if (BuyAddress == null
                || TextUtils.isEmpty(BuyAddress.getAddressTitle())) {
            // Only types 4 and 7 get a toast; any other type still returns false but silently.
            if (SendType == 4)
                Utility.toastGolbalMsg(c, "请完善您的排队地址信息");
            else if (SendType == 7)
                Utility.toastGolbalMsg(c, "请完善您的帮帮地址信息");
            return false;
        }
        if (TextUtils.isEmpty(BuyAddress.getLinkManMobile())) {
            Utility.toastGolbalMsg(c, "请输入联系人手机号码");
            return false;
        }
        if (!FormatUtile.checkMobile(BuyAddress.getLinkManMobile())) {
            Utility.toastGolbalMsg(c, "联系人手机号码格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 检查开始和结束地址是否选择好
     */
    public static boolean checkStartAndEndAddr(Context c, int sendType,
                                               SearchResultItem srcAddress, SearchResultItem desAddress) {
        // The source must be non-null for every send type, even type 1, which otherwise checks
        // only the destination; for example type 1 with a null source fails here with the generic
        // message before the purchase address is looked at.
        if (srcAddress == null) {
            Utility.toastGolbalMsg(c, "请完善您的地址信息");
            return false;
        }
        // Start-side checks; a send type outside 0, 1, 3, 4, 5 and 7 skips every check and the
        // method returns true.
        if (sendType == 1
                || sendType == 5) {
            // 只有类型 1 检查购买地址，类型 5 不做检查
            if (sendType == 1 && !CheckBuyAddress(desAddress, c))
                return false;
        } else if (sendType == 3) {
            if (!CheckGetStartAddress(srcAddress, c))
                return false;
        } else if (sendType == 0) {
            if (!CheckSendStartAddress(srcAddress, c))
                return false;
        } else if (sendType == 4
                || sendType == 7) {
            if (!CheckHelpAddress(srcAddress, c, sendType))
                return false;
        }

        // End-side checks run only for types 3 and 0; for example type 0 with a valid source but a
        // destination lacking a mobile passes CheckSendStartAddress, then fails here with the
        // receiver-mobile prompt.
        if (sendType == 3) {
            if (!CheckGetEndAddress(desAddress, c))
                return false;
        } else if (sendType == 0) {
            if (!CheckSendEndAddress(desAddress, c))
                return false;
        }
        return true;
    }
}
