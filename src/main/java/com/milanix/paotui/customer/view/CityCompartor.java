/*
 * Orders PriceRuleItem objects by their first-pinyin string. Null or empty values are treated as
 * the empty string, so those items sort before all others.
 */
package com.milanix.paotui.customer.view;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.milanix.paotui.customer.bean.PriceRuleItem;

import java.util.Comparator;

public class CityCompartor implements Comparator<PriceRuleItem> {

    @Override
    public int compare(PriceRuleItem item1, PriceRuleItem item2) {
        return sort(item1, item2);
    }


    @SuppressLint("DefaultLocale")
    private int sort(PriceRuleItem item1, PriceRuleItem item2) {
        String aString = item1.getFirstPinYin();
        String bString = item2.getFirstPinYin();
        if (TextUtils.isEmpty(aString)) {
            aString = "";
        }
        if (TextUtils.isEmpty(bString)) {
            bString = "";
        }
        // String.compareTo compares UTF-16 code units, so the order is case-sensitive: "B" sorts
        // before "a".
        return aString.compareTo(bString);
    }
}
