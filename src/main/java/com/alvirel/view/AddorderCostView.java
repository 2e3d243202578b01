/*
 * Bottom bar of the order form that switches between four states: calculating (progress plus tip
 * text), a cost result with pay button and detail link, a starting price, and an error with a
 * retry label. The host calls init after inflation, and init at once shows the calculating state
 * with the fetching-info tip. Each show method first hides the progress through
 * hideCalCostingView, then sets the visibility of the result layout, detail text, arrow, error
 * text and submit button. Only showCostResult enables the price-detail entry. Taps on the submit
 * button go to the OnPayListener, and taps on the detail entry open NewPriceDetailActivity once
 * the fragment reports its calculation complete.
 */
package com.alvirel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvirel.activity.NewPriceDetailActivity;
import com.alvirel.fragment.AddOrderBaseFragment;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.lib.util.Utility;

/**
 * 用于控制下单费用及支付按钮的显示
 */
public class AddorderCostView extends RelativeLayout implements View.OnClickListener {
    // 费用计算相关控件
    private View cost_result_layout, arrow;

    // 费用计算结果控件
    private TextView cost_result_txt;
    // 错误信息提示控件
    private TextView error_msg_view;
    // 下单按钮控件
    private TextView submit_order;
    // 下单费用明细控件
    private TextView cost_detail_view;
    // 进度控件
    private ProgressBar progress_icon;
    // 正在计算中提示控件
    private TextView calCostingTipsView;
    // 点击下单按钮事件监听
    OnPayListener onPayListener;

    /**
     * Enabled only by showCostResult, and every other state disables it, so the detail screen can
     * only be reached while a computed cost is shown.
     */
    private View open_price_detail_view;

    /**
     * mActivity and mFragment are set only by init, and until then openPriceDetailActivity does
     * nothing.
     */
    private Activity mActivity;
    private AddOrderBaseFragment mFragment;

    private Context mContext;

    /**
     * Optional view shown and hidden together with this bar by showCostView and hideCostView.
     */
    private View mBottomFadeView;

    public AddorderCostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Must run after inflation so the child views exist. resetCostView(false) then shows the
     * calculating state with the fetching-info tip.
     */
    public void init(Activity activity, AddOrderBaseFragment fragment) {
        mActivity = activity;
        mFragment = fragment;
        resetCostView(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 费用计算相关控件初始化
        cost_result_layout = findViewById(R.id.cost_result_layout);
        cost_result_txt = (TextView) findViewById(R.id.cost_result_txt);
        error_msg_view = (TextView) findViewById(R.id.error_msg_view);
        submit_order = (TextView) findViewById(R.id.submit_order);
        // submit_parent also reports to onClick, but it matches neither branch there, so taps on
        // it do nothing.
        submit_order.setOnClickListener(this);
        // submit_parent, submit_order and open_price_detail_view are used without null checks, so
        // the inflated layout must contain them.
        View submit_parent = findViewById(R.id.submit_parent);
        submit_parent.setOnClickListener(this);
        cost_detail_view = (TextView) findViewById(R.id.cost_detail_view);
        arrow = findViewById(R.id.arrow);
        progress_icon = (ProgressBar) findViewById(R.id.progress_icon);
        calCostingTipsView = (TextView) findViewById(R.id.calCostingTipsView);

        open_price_detail_view = findViewById(R.id.open_price_detail_view);
        open_price_detail_view.setOnClickListener(this);
    }

    /**
     * Shows a finished calculation: it enables the detail entry, shows the pay label, the detail
     * text and the arrow, and hides the error.
     */
    public void showCostResult(String needPayMoney) {
        hideCalCostingView();
        if (open_price_detail_view != null) {
            open_price_detail_view.setEnabled(true);
        }
        if (submit_order != null) {
            submit_order.setVisibility(View.VISIBLE);
            submit_order.setText(getResources().getString(com.milanix.paotui.customer.
                    R.string.go_to_pay));
        }
        if (cost_result_layout != null) {
            cost_result_layout.setVisibility(View.VISIBLE);
        }
        if (cost_detail_view != null) {
            cost_detail_view.setVisibility(View.VISIBLE);
        }
        if (arrow != null) {
            arrow.setVisibility(View.VISIBLE);
        }
        if (error_msg_view != null) {
            error_msg_view.setVisibility(View.GONE);
        }
        if (cost_result_txt != null) {
            StringBuffer buffer = new StringBuffer();
            // The yuan sign is wrapped in braces, which are the markers given to Utility.getCount.
            // Its result, the 9sp size and the colour id go to Utility.setNewText, which styles
            // that part. For "12.5" the string is "{￥}12.5".
            buffer.append("{￥}");
            buffer.append(needPayMoney);
            int waitSize = getResources().getDimensionPixelSize(com.milanix.paotui.customer.R.dimen.
                    content_9sp);
            // This is a resource id, not a resolved colour, unlike the getColor call below that
            // resolves the same id.
            int waitColor = com.milanix.paotui.customer.R.color.color_ff8b03;
            int count = Utility.getCount(buffer.toString(), "{", "}");
            // The size is in sp. showStartMoney sets 14 and its own colour, so each state resets
            // the size and colour it needs.
            cost_result_txt.setTextSize(17);
            cost_result_txt.setTextColor(getResources().getColor(R.color.color_ff8b03));
            Utility.setNewText(mContext, cost_result_txt, buffer.toString(), count, waitSize,
                    waitColor, 0);
        }
    }

    /**
     * Type 0 selects the first retry label and any other value the second. The button stays
     * visible, so the user can retry from the error state.
     */
    public void showErrorMsg(String errorMsg, int type) {
        hideCalCostingView();
        if (open_price_detail_view != null) {
            open_price_detail_view.setEnabled(false);
        }
        if (cost_result_layout != null) {
            cost_result_layout.setVisibility(View.GONE);
            cost_result_txt.setText("");
        }
        if (error_msg_view != null) {
            error_msg_view.setVisibility(View.VISIBLE);
            error_msg_view.setText(errorMsg);
        }
        if (submit_order != null) {
            submit_order.setVisibility(View.VISIBLE);
            if (type == 0) {
                submit_order.setText("重新获取");
            } else {
                submit_order.setText("重新计算");
            }
        }
    }

    /**
     * @param isCalCost 是否为计算费用
     * @Description：重置费用计算布局
     */
    public void resetCostView(boolean isCalCost) {
        // isCalCost chooses only the tip text, and both branches end in the same calculating
        // state.
        if (isCalCost) {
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
     * Shows the starting price without a detail link. The detail text and arrow are hidden, the
     * entry is disabled, and Utility.formatCostTxt writes the amount at 14sp.
     */
    public void showStartMoney(String startMoney) {
        hideCalCostingView();
        if (open_price_detail_view != null) {
            open_price_detail_view.setEnabled(false);
        }

        if (submit_order != null) {
            submit_order.setVisibility(View.VISIBLE);
            submit_order.setText(getResources().getString(com.milanix.paotui.customer.R.string
                    .go_to_pay));
        }
        if (cost_result_layout != null) {
            cost_result_layout.setVisibility(View.VISIBLE);
        }
        if (cost_detail_view != null) {
            cost_detail_view.setVisibility(View.GONE);
        }
        if (arrow != null) {
            arrow.setVisibility(View.GONE);
        }
        if (error_msg_view != null) {
            error_msg_view.setVisibility(View.GONE);
        }
        if (cost_result_txt != null) {
            cost_result_txt.setTextSize(14);
            cost_result_txt.setTextColor(getResources().getColor(com.alvirel.chat.R.color.color_333333));
            Utility.formatCostTxt(mContext, cost_result_txt, startMoney);
        }
    }

    public void setBottomFadeView(View bottomFadeView) {
        mBottomFadeView = bottomFadeView;
    }

    /**
     * Shows or hides the whole bar, not its inner state, so the last shown state returns when the
     * bar is made visible again.
     */
    public void showCostView() {
        setVisibility(VISIBLE);
        if (mBottomFadeView != null) {
            mBottomFadeView.setVisibility(VISIBLE);
        }
    }

    public void hideCostView() {
        setVisibility(GONE);
        if (mBottomFadeView != null) {
            mBottomFadeView.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button and the detail entry are acted on here.
        if (v.equals(submit_order)) {
            if (onPayListener != null) {
                onPayListener.goToPay();
            }
        } else if (v.equals(open_price_detail_view)) {
            openPriceDetailActivity();
        }
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public void openPriceDetailActivity() {
        // Needs init to have run and the fragment's calculation to be complete, otherwise the tap
        // does nothing.
        if (mActivity != null && mFragment != null && mFragment.isCalCostCompleted()) {
            // Logs a statistics event naming this view and the target screen before the screen is
            // opened.
            Utility.statistics(mActivity, AddorderCostView.this.getClass().getSimpleName(),
                    NewPriceDetailActivity.class.getSimpleName(), "ToPriceDetailActivity");
            Intent mIntent = new Intent(mActivity, NewPriceDetailActivity.class);
            // The fragment's current cost result and send type are passed as extras under these
            // keys.
            mIntent.putExtra("PreCalcCostResult", mFragment.mCostResult);
            mIntent.putExtra("SendType", mFragment.SendType);
            // A coupon chosen on the detail comes back as the coupon row's does (request code 2).
            mFragment.startActivityForResult(mIntent, 2);
        }
    }

    /**
     * @Description：显示费用计算中
     */
    public void showCalCostingView() {
        // Disables the detail entry and hides the submit button, result and error, then shows the
        // progress and the tip. Every later show method removes the progress through
        // hideCalCostingView.
        if (open_price_detail_view != null) {
            open_price_detail_view.setEnabled(false);
        }

        if (submit_order != null) {
            submit_order.setVisibility(View.GONE);
        }

        if (cost_result_layout != null) {
            cost_result_layout.setVisibility(View.GONE);
        }

        if (error_msg_view != null) {
            error_msg_view.setVisibility(View.GONE);
        }

        if (progress_icon != null) {
            progress_icon.setVisibility(View.VISIBLE);
        }

        if (calCostingTipsView != null) {
            calCostingTipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Description：关闭费用计算中
     */
    private void hideCalCostingView() {
        // Hides only the progress and the tip. Callers set the remaining views themselves.
        if (progress_icon != null) {
            progress_icon.setVisibility(View.GONE);
        }
        if (calCostingTipsView != null) {
            calCostingTipsView.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host to start payment when the submit button is tapped.
     */
    public interface OnPayListener {
        public void goToPay();
    }
}
