/*
 * Full-width dialog showing a title, a rule text and one confirm button. Tapping outside or
 * pressing confirm closes it.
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

public class DialogCouponRule extends Dialog implements View.OnClickListener {


    TextView titleTextView;

    TextView contentTextView;
    TextView sureView;

    public DialogCouponRule(Context context) {
        super(context, R.style.FDialog);
        setContentView(R.layout.dialog_coupon_rule);
        InitWindow();
        InitView();
    }

    private void InitWindow() {
        Window wd= this.getWindow();
        WindowManager.LayoutParams lp = wd.getAttributes();
        // Only the width is changed; the height and other window attributes keep the style's
        // values.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private void InitView() {
        titleTextView = (TextView) findViewById(R.id.title);
        sureView = (TextView) findViewById(R.id.sure);
        sureView.setOnClickListener(this);
        contentTextView = (TextView) findViewById(R.id.content);
    }

    public void setContent(String content) {
        contentTextView.setText(content);
    }

    public void setSureText(String content){
        sureView.setText(content);
    }
    public void setTitleText(String titleString) {
        titleTextView.setText(titleString);
        // Each call also centres the title horizontally, overriding the layout's gravity.
        titleTextView.setGravity(Gravity.CENTER_HORIZONTAL);
    }

    @Override
    public void onClick(View view) {

        if (view.equals(sureView)) {
            dismiss();
        }
    }
}
