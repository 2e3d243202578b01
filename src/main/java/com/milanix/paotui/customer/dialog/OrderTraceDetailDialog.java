/*
 * Shows an order's trace as a list in a bottom sheet. UpdateData clears the content layout and
 * inflates one item_order_trace row per OrderModel, with its state text from Utility.setOrderState
 * and its state time. The first row hides its top connector line, and only the last row shows the
 * selected marker instead of the normal one. The cancel view dismisses it.
 */
package com.milanix.paotui.customer.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

/**
 * @ClassName: OrderTraceDetailDialog
 * @Description: 订单跟踪跟踪详情
 */
public class OrderTraceDetailDialog extends BaseDialog implements View.OnClickListener {
    Context mContext;
    View cancel;
    LinearLayout content;

    public OrderTraceDetailDialog(Context context) {
        super(context, R.style.FDialog);
        setContentView(R.layout.dialog_order_trace_detail);
        this.mContext = context;
        InitWindow();
        initView();
    }

    /**
     * @return void
     * @Title: initView
     * @Description: 初始化控件
     */
    private void initView() {
        content = (LinearLayout) findViewById(R.id.content);
        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);
    }

    /**
     * @return void
     * @Title: InitWindow
     * @Description: 设置窗口样式
     */
    private void InitWindow() {
        // The window is full width and content height, sits at the bottom and uses the mystyle
        // animations; a null window is left as is.
        Window window = getWindow();
        if (window != null) {
            ViewGroup.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.mystyle);
        }
    }

    /**
     * @return void
     * @Title: UpdateData
     * @Description: 更新数据
     */
    public void UpdateData(List<OrderModel> modelList) {
        // Old rows are removed first, so each call replaces the list rather than appending to it;
        // an empty list leaves the panel empty.
        content.removeAllViews();
        for (int i = 0; i < modelList.size(); i++) {
            ViewGroup.LayoutParams params;
            // Rows are inflated without a parent, so their layout params are supplied when they
            // are added.
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_trace, null);
            View top_line = view.findViewById(R.id.top_line);
            TextView tv_order_state = (TextView) view.findViewById(R.id.tv_order_state);
            TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            View v_select = view.findViewById(R.id.v_select);
            View v_normal = view.findViewById(R.id.v_normal);
            OrderModel model = modelList.get(i);
            tv_order_state.setText(Utility.setOrderState(model, 1));
            tv_time.setText(model.getStateTime());
            // With three entries, row 0 hides its top line, rows 0 and 1 show the normal marker
            // and row 2 shows the selected one; a single entry gets both treatments.
            if (i == 0) {
                top_line.setVisibility(View.INVISIBLE);
            }
            if (i == modelList.size() - 1) {
                v_normal.setVisibility(View.GONE);
                v_select.setVisibility(View.VISIBLE);
            } else {
                v_normal.setVisibility(View.VISIBLE);
                v_select.setVisibility(View.GONE);
            }
            // Every row gets the fixed content_50dp height, converted to pixels.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.content_50dp));
            content.addView(view, params);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the cancel view is handled; taps on other views do nothing.
        if (view.equals(cancel)) {
            dismiss();
        }
    }
}
