/*
 * Bottom bar for a shopping cart that shows the total item count, the product cost and a pay
 * button. UpdataData adds up the quantities of the cart entries. It passes that count, the cart's
 * product money and its carry price to UpdateBuyNum, UpdatePrice and UpdatePayBtn in that order.
 * Taps on the pay button go to the GoPayListener set by setPayListener, and allowPay swaps that
 * button for a progress bar. The child views are looked up once in the constructor, and every
 * update method writes to those fields.
 */
package com.caldebex.shopping;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class CaldeBexShopInfoView extends LinearLayout implements View.OnClickListener {


    //商品费用
    TextView price_describe;

    TextView buy_num;
    TextView total_money;
    TextView tv_go_pay;

    ProgressBar progress_icon;


    Context mContext;

    /**
     * Receives pay-button taps; it may stay null, and then taps are ignored.
     */
    GoPayListener mListener;

    @Override
    public void onClick(View v) {
        // Only the pay button registers this view as its click listener, so goPay is reached from
        // that button alone.
        if (v.equals(tv_go_pay)) {
            if (mListener != null) {
                mListener.goPay();
            }
        }
    }

    public void setPayListener(GoPayListener listener) {
        mListener = listener;
    }

    public CaldeBexShopInfoView(Context context) {
        this(context, null);
    }

    public CaldeBexShopInfoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    /**
     * 初始化View
     *
     * @param context
     */
    private void InitView(Context context) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.uu_temai_detail_bottom, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The layout is inflated with no parent and then added with MATCH_PARENT params; adding it
        // first is what lets the later findViewById calls on this view reach its children.
        addView(view, params);
        // Returning here leaves every child field and the click wiring unset inside the layout
        // editor.
        if (isInEditMode()) {
            // 在xml的编辑模式,不需要执行下面的代码
            return;
        }
        mContext = context;
        price_describe = (TextView) view.findViewById(R.id.tv_totle_money);
        total_money = (TextView) view.findViewById(R.id.tv_total_num);
        buy_num = (TextView) view.findViewById(R.id.bv_unm);
        tv_go_pay = (TextView) findViewById(R.id.tv_go_pay);
        tv_go_pay.setOnClickListener(this);

        progress_icon = (ProgressBar) findViewById(R.id.progress_icon);
    }

    public void UpdataData(List<ShopCarBottomView.ShopCarBean> shopCarBeans, ShopCarBottomView.ShopCartInfo shopCartInfo) {
        if (shopCarBeans == null || shopCartInfo == null) {
            return;
        }
        // For example, entries with quantities 2 and 3 give a total of 5; an empty list gives 0,
        // which hides the count and shows the empty-cart text.
        int buyNumTotal = 0;
        for (int i = 0; i < shopCarBeans.size(); i++) {
            buyNumTotal = buyNumTotal + shopCarBeans.get(i).getBuyNum();
        }
        double productMoney = shopCartInfo.getProductMoney();
        double carryPrice = shopCartInfo.getCarryPrice();
        UpdateBuyNum(buyNumTotal);
        UpdatePrice(buyNumTotal, productMoney);
        UpdatePayBtn(productMoney, carryPrice);
    }

    /**
     * 更新数量
     *
     * @param buyNum
     */
    public void UpdateBuyNum(int buyNum) {
        // A zero or negative count hides the badge instead of showing a number.
        if (buyNum <= 0) {
            buy_num.setVisibility(View.GONE);
        } else {
            buy_num.setText(buyNum + "");
            buy_num.setVisibility(View.VISIBLE);
        }
    }

    public void UpdatePrice(int buyNum, double ProductMoney) {
        // Only exactly zero is treated as an empty cart; a negative count falls to the else
        // branch.
        if (buyNum == 0) {
            price_describe.setText("购物车为空");
            price_describe.setTextColor(getResources().getColor(R.color.lightgray));
            //总费用
            total_money.setVisibility(View.GONE);
        } else {
            price_describe.setText("商品费共");
            price_describe.setTextColor(getResources().getColor(com.alvirel.chat.R.color.black));
            total_money.setText(Utility.formate2FString(ProductMoney) + "元");
            total_money.setVisibility(View.VISIBLE);
        }
    }

    private void UpdatePayBtn(double ProductMoney, double carryPrice) {
        // Product money is compared with the carry price: 25 against 20 enables the button, 15
        // against 20 disables it and shows the 5 still missing, 0 against 20 shows the full 20
        // missing, and 0 against 0 leaves it disabled with the normal pay text.
        if (ProductMoney != 0 && ProductMoney >= carryPrice) {
            tv_go_pay.setEnabled(true);
            tv_go_pay.setText(getResources().getString(R.string.go_to_pay));
        } else if (ProductMoney != 0 && ProductMoney < carryPrice) {
            tv_go_pay.setEnabled(false);
            tv_go_pay.setText("差¥" + Utility.formate2FString(carryPrice - ProductMoney) + "元起送");
        } else if (ProductMoney == 0 && carryPrice != 0) {
            tv_go_pay.setEnabled(false);
            tv_go_pay.setText("差¥" + Utility.formate2FString(carryPrice - ProductMoney) + "元起送");
        } else {
            tv_go_pay.setEnabled(false);
            tv_go_pay.setText(getResources().getString(R.string.go_to_pay));
        }
    }


    /**
     * 是否显示去付款按钮
     *
     * @param isAllow 根据isAllow来显示按钮还是 加载条   true  按钮  false加载条
     */
    public void allowPay(boolean isAllow) {
        // Exactly one of the two views is visible after this call.
        if (isAllow) {
            tv_go_pay.setVisibility(VISIBLE);
            progress_icon.setVisibility(GONE);
        } else {
            tv_go_pay.setVisibility(GONE);
            progress_icon.setVisibility(VISIBLE);
        }
    }


    /**
     * Callback for the pay button; goPay runs from onClick on the UI thread.
     */
    public interface GoPayListener {

        /**
         * 去付款
         */
        public void goPay();

    }

}
