/*
 * One-button tip dialog with a title, content and top icon. When shown from CancelCommentActivity,
 * touches outside do not close it, and confirming returns to MainSlidingMenuActivity and finishes
 * that activity.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.CancelCommentActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;

public class CommonTipDialog extends Dialog implements View.OnClickListener {

    TextView titleTextView;

    TextView contentTextView;

    private TextView tv_yes;
    Context mContext;
    View title_icon_tip;

    public CommonTipDialog(Context context) {
        super(context, R.style.FDialog);
        mContext = context;
        setContentView(R.layout.dialog_common_tips);
        InitView();
        InitData();

    }

    private void InitData() {
        // Only the cancel-comment screen makes the dialog ignore touches outside it, so the user
        // has to press confirm.
        if (mContext instanceof CancelCommentActivity) {
            setCanceledOnTouchOutside(false);
        }
    }

    private void InitView() {// 给相应布局初始化
        titleTextView = (TextView) findViewById(R.id.title);

        contentTextView = (TextView) findViewById(R.id.content);

        tv_yes = (TextView) findViewById(R.id.sure);
        tv_yes.setOnClickListener(this);

        title_icon_tip = findViewById(R.id.title_icon_tip);
    }

    public CommonTipDialog setTitle(String title) {
        titleTextView.setText(title);
        return this;
    }

    public CommonTipDialog setContent(String content) {
        contentTextView.setText(content);
        return this;
    }

    public CommonTipDialog setSureContent(String sure) {
        tv_yes.setText(sure);
        return this;
    }


    @Override
    public void onClick(View view) {
        if (view.equals(tv_yes)) {
            // Dismisses before navigating, so the dialog is not left attached to the activity
            // being finished.
            dismiss();

            if (mContext instanceof CancelCommentActivity) {
                Intent mintent = new Intent(mContext,
                        MainSlidingMenuActivity.class);
                mContext.startActivity(mintent);
                ((CancelCommentActivity) mContext).finish();
            }
        }
    }

    public CommonTipDialog setTopIcon(int drawableID) {
        title_icon_tip.setBackgroundResource(drawableID);
        return this;
    }

}
