/*
 * Confirmation dialog with a main title, an optional second title and two buttons, configured
 * through chained setters that each return the dialog. A button given a null listener falls back
 * to the dialog itself, whose onClick only dismisses it.
 */
package com.alvirel.business;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class BussinessMakeSureDialog extends Dialog  implements View.OnClickListener {

    private View leftButton,rightButton;

    private TextView titleView, titleView2;

    public BussinessMakeSureDialog(Context mContext) {
        super(mContext, R.style.FDialog);
        // The content view must be set before InitView, or findViewById would find none of the
        // views.
        setContentView(R.layout.bussiness_dialog_makesure);

        InitView();
    }


    private void InitView() {
        titleView = (TextView) findViewById(R.id.title1);
        titleView2 = (TextView)findViewById(R.id.title2);
        leftButton = findViewById(R.id.button_left);
        rightButton = findViewById(R.id.button_right);

    }

    public BussinessMakeSureDialog setFunctionTitle(String title, String title2) {
        titleView.setText(title);
        // An empty or null second title hides that line, so a reused dialog does not keep showing
        // an earlier text.
        if (!TextUtils.isEmpty(title2)) {
            titleView2.setText(title2);
            titleView2.setVisibility(View.VISIBLE);
        } else {
            titleView2.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * A non-null listener replaces the dismiss behavior, so it must call dismiss itself if the
     * dialog should close.
     */
    public BussinessMakeSureDialog setLeftButton(View.OnClickListener mOnClickListener){
        if (mOnClickListener != null) {
            leftButton.setOnClickListener(mOnClickListener);
        } else {
            leftButton.setOnClickListener(this);
        }

        return this;
    }

    public BussinessMakeSureDialog setRightButton(View.OnClickListener mOnClickListener){
        if (mOnClickListener != null) {
            rightButton.setOnClickListener(mOnClickListener);
        } else {
            rightButton.setOnClickListener(this);
        }

        return this;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

}
