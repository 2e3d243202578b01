/*
 * Holds the tip amount input: onFinishInflate binds the edit field and styles its title,
 * getPlusMoney and setPlusMoney convert between the field text and an int, and onKeyBoardHide
 * tells a registered listener about the field when the keyboard closes while it has focus.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.Utility;

public class AddOrderPlusMoneyView extends LinearLayout {
    private EditText plus_money;
    private TextView plus_money_title;
    public int PrePlusMoney;

    public AddOrderPlusMoneyView(Context context) {
        super(context);
    }

    public AddOrderPlusMoneyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddOrderPlusMoneyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        plus_money = (EditText) findViewById(R.id.plus_money);
        plus_money_title = (TextView) findViewById(R.id.plus_money_title);
        Utility.setSpecialTxt(getContext(), plus_money_title, "小", "费");
    }

    private boolean plusMoneyIsFocused() {
        if (plus_money != null) {
            return plus_money.isFocused();
        }
        return false;
    }

    /**
     * The listener fires only if the amount field has focus at that moment, so closing the
     * keyboard from another field does not report a change.
     */
    public void onKeyBoardHide() {
        if (plusMoneyIsFocused() && onPlusMoneyChangedListener != null)
            onPlusMoneyChangedListener.onPlusMoneyChanged(plus_money);
    }

    /**
     * An empty field or a missing view gives 0, and text that Integer.parseInt rejects, such as
     * "abc" or a number past the int range, is caught and also gives 0; "12" gives 12.
     */
    public int getPlusMoney() {
        int value = 0;
        try {
            String mPlusMoney = "0";
            if (plus_money != null) {
                mPlusMoney = plus_money.getText().toString();
            }
            if (!TextUtils.isEmpty(mPlusMoney))
                value = Integer.parseInt(mPlusMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * A zero amount leaves the field empty instead of showing "0"; any other value, negatives
     * included, is written as its decimal text.
     */
    public void setPlusMoney(int plusMoney) {
        if(plusMoney != 0){
            if(plus_money != null)
                plus_money.setText(plusMoney + "");
        }else{
            if(plus_money != null)
                plus_money.setText("");
        }
    }

    private OnPlusMoneyChangedListener onPlusMoneyChangedListener;
    public void setOnPlusMoneyChangedListener(OnPlusMoneyChangedListener onPlusMoneyChangedListener) {
        this.onPlusMoneyChangedListener = onPlusMoneyChangedListener;
    }
    public interface OnPlusMoneyChangedListener{
        void onPlusMoneyChanged(EditText editText);
    }
}
