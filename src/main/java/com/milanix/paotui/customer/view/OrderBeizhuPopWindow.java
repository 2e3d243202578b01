/*
 * Dialog that shows a piece of order note text centered on screen, sized to its content and opened
 * with a custom animation style. The content view is set before the window is configured, and
 * setShowContent returns the dialog so the call can be chained with showPopupWindow.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

/**
 * 订单备注弹窗
 */
public class OrderBeizhuPopWindow extends Dialog implements View.OnClickListener {
    private TextView beizhuView;
    private Context context;

    public OrderBeizhuPopWindow(Context context) {
        super(context, R.style.FDialog);
        this.context = context;
        InitView();
        InitWindow();
    }

    /**
     * Toggles the dialog: shows it when hidden and dismisses it when showing.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.show();
        } else {
            this.dismiss();
        }
    }

    private void InitWindow() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setWindowAnimations(R.style.recommond_style);
        }
    }

    private void InitView() {
        setContentView(R.layout.popuwindow_recommond);
        beizhuView = (TextView) findViewById(R.id.content);
    }

    /**
     * beizhuView is found in the constructor, so this can be called straight after construction.
     */
    public OrderBeizhuPopWindow setShowContent(String content) {
        beizhuView.setText(content);
        return this;
    }

    /**
     * Dismisses the dialog for any view this listener is set on.
     */
    @Override
    public void onClick(View v) {
        this.dismiss();
    }
}
