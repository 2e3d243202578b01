/*
 * Shows the price area of an order screen in one of three states: a loading state with a spinner
 * and tip text, a result state with the price and any discount note, and a failure state that
 * changes the submit button's label. initView(sendType) starts in the loading state. The caller
 * then moves it to a result with showStartMoney or setCostView, or to failure with showRecalc, and
 * can return to loading with ResetCostView. Each of these shows or hides the same child views
 * found in onFinishInflate, and mSendType chooses the color used for the amount.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.lib.util.Utility;

public class OfficeOrderCostView extends RelativeLayout {
    private View cost_devider_line;
    private View cost_result_layout;
    private TextView cost_txt;
    private TextView coupon_txt;
    private TextView submit_order;
    private ProgressBar progress_icon;
    private TextView calCostingTipsView;
    private Context mContext;
    /**
     * Order type stored by initView; 13 and 14 switch the amount to the second color, and every
     * other value keeps the first.
     */
    private int mSendType;

    public OfficeOrderCostView(Context c, AttributeSet attr) {
        super(c, attr);
        initData(c);
    }


    /**
     * The context is kept only outside the layout editor, so the price methods, which read
     * resources through mContext, work only at run time.
     */
    private void initData(Context context) {
        if (!this.isInEditMode()) {
            this.mContext = context;
        }
    }

    /**
     * Child views are looked up here, after the XML children exist; until this runs every child
     * field is null, which is why most methods check each view for null.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.cost_txt = (TextView) this.findViewById(R.id.cost_txt);
        this.cost_devider_line = this.findViewById(R.id.cost_devider_line);
        this.coupon_txt = (TextView) this.findViewById(R.id.coupon_txt);
        this.submit_order = (TextView) this.findViewById(R.id.submit_order);
        this.progress_icon = (ProgressBar) this.findViewById(R.id.progress_icon);
        this.calCostingTipsView = (TextView) this.findViewById(R.id.calCostingTipsView);
        this.cost_result_layout = this.findViewById(R.id.cost_result_layout);
    }

    /**
     * Stores the order type and puts the view into the loading state with the pre-order info tip,
     * so call it before any price is shown.
     */
    public void initView(int sendType) {
        this.mSendType = sendType;
        ResetCostView(false);
    }

    /**
     * Shows the starting fare, or a failure state when startFare is empty or null; errorMsg is
     * used only in that failure case, with a fixed message as fallback.
     */
    public void showStartMoney(String startFare, String errorMsg) {
        this.hideCalCostingView();
        if (this.submit_order != null) {
            this.submit_order.setVisibility(VISIBLE);
            this.submit_order.setEnabled(true);
            this.submit_order.setText(this.getResources().getString(R.string.go_to_pay));
        }
        if (!TextUtils.isEmpty(startFare)) {
            // The amount is wrapped in braces, e.g. startFare "8" gives the 8 and the currency
            // unit inside {} followed by a suffix; the text and Utility.getCount's result for the
            // brace pair go to Utility.setNewText with the 14sp size and the chosen color.
            StringBuffer buffer = new StringBuffer();
            buffer.append("{").append(startFare).append("元").append("}")
                    .append(" 起");

            int default_size = this.mContext.getResources().getDimensionPixelSize(R.dimen.content_14sp);
            int convertedColor = R.color.color_c9a96e;// 文字颜色
            if ((this.mSendType == 12) || (this.mSendType == 11)) {
                convertedColor = R.color.color_c9a96e;// 文字颜色
            } else if ((this.mSendType == 14) || (this.mSendType == 13)) {
                convertedColor = R.color.color_ffcb02;// 文字颜色
            }

            Utility.setNewText(this.mContext, this.cost_txt,
                    buffer.toString(), Utility.getCount(buffer.toString(),
                            "{", "}"), default_size, convertedColor,
                    1);
        } else {
            // On failure the button keeps its enabled state but gets a re-fetch label, and the
            // discount line and divider are hidden.
            if (cost_txt != null) {
                if (!TextUtils.isEmpty(errorMsg)) {
                    cost_txt.setText(errorMsg);
                } else {
                    cost_txt.setText("获取下单前信息失败");
                }
            }
            if (submit_order != null) {
                submit_order.setText("重新获取");
            }
            if (cost_devider_line != null) {
                cost_devider_line.setVisibility(View.GONE);
            }
            if (coupon_txt != null) {
                coupon_txt.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the computed price and a discount line, and re-enables the whole view that
     * ResetCostView disabled. calcCostResult must be non-null, since its getters are called
     * unchecked. The returned flag is notUser after the discount step, which clears it whenever a
     * discount exists or the unused-coupon note is added, so every path returns false.
     */
    public boolean setCostView(PreCalcCostResult calcCostResult, boolean notUser) {
        this.setEnabled(true);
        this.hideCalCostingView();
        if (this.submit_order != null) {
            this.submit_order.setVisibility(VISIBLE);
            this.submit_order.setEnabled(true);
            this.submit_order.setText(this.getResources().getString(R.string.go_to_pay));
        }

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("{").append(calcCostResult.getNeedPayMoney()).append("元").append("}");
        // A total discount that is missing or not a number leaves coupon_price at 0, so the coupon
        // part is skipped instead of failing the call.
        double coupon_price = 0;
        try {
            coupon_price = Double.parseDouble(calcCostResult.getTotalPriceOff());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (this.cost_txt != null) {
            int default_size = this.mContext.getResources().getDimensionPixelSize(R.dimen.content_14sp);
            int convertedColor = R.color.color_c9a96e;// 文字颜色
            if ((this.mSendType == 12) || (this.mSendType == 0)) {
                convertedColor = R.color.color_c9a96e;// 文字颜色
            } else if ((this.mSendType == 14) || (this.mSendType == 13)) {
                convertedColor = R.color.color_ffcb02;// 文字颜色
            }
            Utility.setNewText(
                    this.mContext,
                    this.cost_txt,
                    stringBuffer.toString(),
                    Utility.getCount(stringBuffer.toString(), "{", "}"),
                    default_size,
                    convertedColor,
                    1);
        }
        StringBuffer couponContent = new StringBuffer();
        // Worked example: idle discount 2 and total discount "5" give the idle part, then ", ",
        // then the coupon part showing 5.0, because coupon_price is appended as a double.
        if ((coupon_price > 0) || (calcCostResult.getIdleTimePriceOff() > 0)) {
            notUser = false;
            if (calcCostResult.getIdleTimePriceOff() > 0) {
                couponContent.append("闲时优惠")
                        .append(calcCostResult.getIdleTimePriceOff())
                        .append("元");
            }
            if (coupon_price > 0) {
                if (couponContent.toString().contains("闲时优惠")) {
                    couponContent.append(", ");
                }
                couponContent.append("已优惠")
                        .append(coupon_price)
                        .append("元");
            }
        } else {
            // With no discount, the unused-coupon note appears only when the caller passes notUser
            // as true.
            if (notUser) {
                notUser = false;
                couponContent.append(" (未使用优惠券)");
            }
        }

        // The divider and the discount text are shown together only when some discount text was
        // built; otherwise both are hidden.
        if (!TextUtils.isEmpty(couponContent.toString())) {
            if (cost_devider_line != null) {
                cost_devider_line.setVisibility(View.VISIBLE);
            }
            if (coupon_txt != null) {
                coupon_txt.setVisibility(View.VISIBLE);
                coupon_txt.setText(couponContent.toString());
            }
        } else {
            if (cost_devider_line != null) {
                cost_devider_line.setVisibility(View.GONE);
            }
            if (coupon_txt != null) {
                coupon_txt.setVisibility(View.GONE);
            }
        }
        return notUser;
    }

    /**
     * Failure state after a price calculation: shows errorMsg or a fixed unknown-reason message,
     * hides the discount line, and turns the enabled button into a recalculate action. The view's
     * own enabled state is left unchanged.
     */
    public void showRecalc(String errorMsg) {
        this.hideCalCostingView();
        if (this.cost_txt != null) {
            if (!TextUtils.isEmpty(errorMsg)) {
                this.cost_txt.setText(errorMsg);
            } else {
                this.cost_txt.setText("计算价格失败：未知原因");
            }
        }
        if (this.cost_devider_line != null) {
            this.cost_devider_line.setVisibility(View.GONE);
        }
        if (this.coupon_txt != null) {
            this.coupon_txt.setVisibility(View.GONE);
        }
        if (this.submit_order != null) {
            this.submit_order.setVisibility(VISIBLE);
            this.submit_order.setText("重新计算");
            this.submit_order.setEnabled(true);
        }
    }

    /**
     * Disables the whole view and shows the loading state; true picks the cost-calculation tip and
     * false picks the pre-order info tip. The result and failure methods hide this state again.
     */
    public void ResetCostView(boolean isCalCosting) {
        this.setEnabled(false);
        if (isCalCosting) {
            if (calCostingTipsView != null) {
                calCostingTipsView.setText("正在计算费用...");
            }
        } else {
            if (calCostingTipsView != null) {
                calCostingTipsView.setText("正在获取下单前信息...");
            }
        }
        showCalCostingView();
    }

    /**
     * Swaps the result area and submit button out for the spinner and tip.
     */
    public void showCalCostingView() {
        if (this.cost_result_layout != null) {
            this.cost_result_layout.setVisibility(View.GONE);
        }
        if (this.submit_order != null) {
            this.submit_order.setVisibility(View.GONE);
        }
        if (this.progress_icon != null) {
            this.progress_icon.setVisibility(View.VISIBLE);
        }
        if (this.calCostingTipsView != null) {
            this.calCostingTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reverses showCalCostingView for the result area, spinner and tip only; each caller shows the
     * submit button itself.
     */
    private void hideCalCostingView() {
        if (this.progress_icon != null) {
            this.progress_icon.setVisibility(View.GONE);
        }
        if (this.calCostingTipsView != null) {
            this.calCostingTipsView.setVisibility(View.GONE);
        }
        if (this.cost_result_layout != null) {
            this.cost_result_layout.setVisibility(View.VISIBLE);
        }
    }
}
