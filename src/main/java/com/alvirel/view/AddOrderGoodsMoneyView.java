/*
 * Manages the item-price input of an order form. initPriceTitle sets the title and hint for the
 * send type, and getGoodsMoney and setGoodsMoney convert between the field text and a whole-number
 * amount. onKeyBoardHide validates the entry when the keyboard closes and tells the registered
 * listener whether the amount differs from PreGoodsMoney.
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

public class AddOrderGoodsMoneyView extends LinearLayout {

    /**
     * 物品标题
     */
    private TextView price_title;
    /**
     * 输入物品金额
     */
    private EditText enter_price;
    /**
     * 物品金额发生变化监听
     */
    private OnGoodsMoneyChangedListener onGoodsMoneyChangedListener;
    /**
     * 之前的物品金额
     */
    public int PreGoodsMoney;
    /**
     * 当前选择发送方式
     */
    private int SendType;

    public AddOrderGoodsMoneyView(Context context) {
        super(context);
    }

    public AddOrderGoodsMoneyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddOrderGoodsMoneyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        price_title = (TextView) findViewById(R.id.price_title);
        enter_price = (EditText) findViewById(R.id.enter_price);
    }

    /**
     * @desc 初始化标题
     */
    public void initPriceTitle(int sendType) {
        this.SendType = sendType;
        // Types 1 and 5 share the goods-price wording and 7 uses the service-fee wording; any
        // other type leaves the title and hint unchanged.
        switch (SendType) {
            case 1:
            case 5:
                setPriceTitle("商品价格 :");
                setPriceHint("请输入商品费用或凭小票支付跑男");
                break;
            case 7:
                setPriceTitle("服务费用 :");
                setPriceHint("请输入帮帮费用或线下与师傅结算");
                break;
        }
    }

    /**
     * @desc 设置价格标题
     */
    private void setPriceTitle(String title) {
        if (price_title != null) {
            price_title.setText(title);
        }
    }

    /**
     * @desc 设置价格提示语
     */
    private void setPriceHint(String hint) {
        if (enter_price != null) {
            enter_price.setHint(hint);
        }
    }

    /**
     * @return 物品输入框获取焦点
     * @desc 判断输入框是否获取焦点
     */
    private boolean goodsMoneyIsFocused() {
        return enter_price != null ? enter_price.isFocused() : false;
    }

    /**
     * @desc 隐藏键盘监听
     */
    public void onKeyBoardHide() {
        // Checks run only while the price field has focus and a listener is registered, so hiding
        // the keyboard from other fields reports nothing.
        if (goodsMoneyIsFocused()) {
            if (onGoodsMoneyChangedListener != null && enter_price != null) {
                int CurrentMoney = getGoodsMoney();
                String priceString = enter_price.getText().toString();
                // Non-empty text that parses to 0 or below is rejected. For example, "0", "1.5" or
                // "abc" all give 0 from getGoodsMoney, so the toast is shown and the field is
                // cleared.
                if (!TextUtils.isEmpty(priceString) && CurrentMoney <= 0) {
                    if (SendType == 1 ||
                            SendType == 5) {
                        Utility.toastGolbalMsg(getContext(), "请输入正确的商品金额");
                    } else {
                        Utility.toastGolbalMsg(getContext(), "请输入正确的金额");
                    }
                    CurrentMoney = 0;
                    enter_price.setText("");
                }
                // PreGoodsMoney is never assigned in this class, so the comparison depends on
                // whoever sets the public field.
                boolean changed = CurrentMoney != PreGoodsMoney ? true : false;
                onGoodsMoneyChangedListener.onGoodsMoneyChanged(changed);
            }
        }
    }

    /**
     * @return 物品金额
     * @desc 获取物品金额
     */
    public int getGoodsMoney() {
        // Text that is not a plain integer, such as a decimal or a value beyond int range, throws
        // in parseInt and yields 0. Empty text also yields 0.
        int money = 0;
        String priceString = "0";
        try {
            if (enter_price != null) {
                priceString = enter_price.getText().toString();
            }
            if (!TextUtils.isEmpty(priceString)) {
                money = Integer.parseInt(priceString);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return money;
    }

    /**
     * @desc 设置物品金额
     */
    public void setGoodsMoney(int goodsMoney) {
        // Zero clears the field instead of writing "0", so the hint shows again. Negative values
        // are written as text.
        if (goodsMoney != 0) {
            if (enter_price != null) {
                enter_price.setText(goodsMoney + "");
            }
        } else {
            if (enter_price != null) {
                enter_price.setText("");
            }
        }
    }

    /**
     * @desc 物品金额发生变化监听
     */
    public interface OnGoodsMoneyChangedListener {
        void onGoodsMoneyChanged(boolean goodsMoneyChanged);
    }

    /**
     * @desc 设置物品金额发生变化监听
     */
    public void setOnGoodsMoneyChangedListener(OnGoodsMoneyChangedListener onGoodsMoneyChangedListener) {
        this.onGoodsMoneyChangedListener = onGoodsMoneyChangedListener;
    }
}
