/*
 * Confirmation dialog that shows an Alipay or WeChat collection account and, when the confirm
 * button is tapped, asks the given FragmentUnbind to bind that account. The constructor sets the
 * layout and looks up the views, so setPayCollections and the button setters work any time after
 * construction. setPayCollections stores the type, number and name that a confirm click forwards.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.fragment.FragmentUnbind;

/**
 * 类描述：支付宝微信收款账号绑定确认弹窗
 */
public class PayCollectionsDialog extends Dialog implements View.OnClickListener {

    /**
     * Only 1 and 2 change the label and icon; any other value keeps the layout defaults but is
     * still forwarded on confirm.
     */
    int type; //1:支付宝    2:微信
    String collectionNumString, collectionNameString;

    BaseApplication mAapp;
    Activity context;
    TextView titleTextView, contentTextView;
    TextView cancelView, sureView;
    TextView collections_number;
    View icon_account;
    FragmentUnbind fragmentUnbind;

    public PayCollectionsDialog(Activity context, FragmentUnbind fragmentUnbind) {
        super(context, R.style.FDialog);
        this.context = context;
        this.fragmentUnbind = fragmentUnbind;
        mAapp = (BaseApplication) context.getApplication();
        // The content must be set before InitView so that findViewById can find the views.
        setContentView(R.layout.dialog_pay_collections);
        InitWindow();
        InitView();
    }

    private void InitWindow() {
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // Stretches the dialog to the full screen width.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        setCanceledOnTouchOutside(true);
    }

    private void InitView() {
        titleTextView = (TextView) this.findViewById(R.id.dialog_title);
        sureView = (TextView) this.findViewById(R.id.dialog_ok);
        sureView.setOnClickListener(this);
        cancelView = (TextView) this.findViewById(R.id.dialog_cancle);
        cancelView.setOnClickListener(this);
        collections_number = (TextView) findViewById(R.id.collections_number);
        contentTextView = (TextView) findViewById(R.id.content);
        icon_account = findViewById(R.id.icon_account);
    }

    public void setPayCollections(int type, String collectionNumber, String collectionName) {
        this.type = type;
        this.collectionNumString = collectionNumber;
        this.collectionNameString = collectionName;
        if (type == 1) {
            contentTextView.setText("支付宝账户");
            icon_account.setBackgroundResource(R.drawable.dialog_icon_apliay);
        } else if (type == 2) {
            contentTextView.setText("微信账户");
            icon_account.setBackgroundResource(R.drawable.dialog_icon_wx);
        }
        collections_number.setText(collectionNumber);
    }

    /**
     * Returns the dialog so setter calls can be chained.
     */
    public PayCollectionsDialog setSureButton(String text) {
        this.sureView.setText(text);
        return this;
    }

    public PayCollectionsDialog setCancelButton(String text) {
        this.cancelView.setText(text);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Confirm forwards the values stored by setPayCollections; if that was never called, type
        // is 0 and both strings are null.
        if (v.equals(sureView)) {
            if (fragmentUnbind != null) {
                fragmentUnbind.BindPayCollectionAccount(type, collectionNumString, collectionNameString);
            }
        }
        // Both buttons close the dialog, the confirm button only after forwarding.
        dismiss();
    }
}
