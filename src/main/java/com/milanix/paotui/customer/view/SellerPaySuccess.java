/*
 * Non-cancelable full-width dialog that lists failed order payments and offers two follow-up
 * actions on the hosting screen. Each map in the error list adds two lines, read from its
 * PriceToken and FailMsg keys; with an empty list the detial view keeps its layout text.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderSureActivity;

import java.util.List;
import java.util.Map;

public class SellerPaySuccess extends Dialog implements View.OnClickListener {
	Context context;
	List<Map<String, String>> errorList;

	public SellerPaySuccess(Context context, List<Map<String, String>> errorList) {
		super(context, R.style.FDialog);
		this.context = context;
		this.errorList = errorList;
		setContentView(R.layout.dialog_seller_paysuccess);
		initWindow();
		title = (TextView) findViewById(R.id.detial);
		sure = findViewById(R.id.sure);
		cancel = findViewById(R.id.cancel);

		// For example, one entry produces an order line naming its PriceToken and a reason line
		// giving its FailMsg, each ending in a newline.
		if (errorList.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < errorList.size(); i++) {
				Map<String, String> itemMap = errorList.get(i);
				sb.append("订单:" + itemMap.get("PriceToken") + "支付失败\n");
				sb.append("失败原因:" + itemMap.get("FailMsg") + "\n");
			}
			title.setText(sb.toString());
		}

		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
	}

	private void initWindow() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.MATCH_PARENT;
			window.setAttributes(params);
		}
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	@Override
	public void onClick(View view) {
		// Both buttons act only when the dialog was created with an OrderSureActivity; with any
		// other context they just close it. The dialog is dismissed after the call in every case.
		if (view.equals(sure)) {
			if (context instanceof OrderSureActivity)
				((OrderSureActivity) context).ReSendOrder();
		} else if (view.equals(cancel)) {
			if (context instanceof OrderSureActivity) {
				((OrderSureActivity) context).SeeOrderHistory();
			}
		}
		this.dismiss();
	}

	TextView title;
	View sure, cancel;
}
