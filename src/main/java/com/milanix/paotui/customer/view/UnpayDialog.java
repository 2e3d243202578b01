/*
 * Full-width dialog that shows an order's start and end addresses and offers either to submit the
 * unpaid order or to cancel it. Each button starts its own async task with the order taken from
 * model, and a click on either button dismisses the dialog.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.CancelOrderAsyn;
import com.milanix.paotui.customer.asyn.SubmitUnpayAsyn;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.req.CancelOrderReq;

public class UnpayDialog extends Dialog implements View.OnClickListener{
	public UnpayDialog(Context context,OrderModel model){
		super(context, R.style.FDialog);
		this.context=context;
		setContentView(R.layout.dialog_unpay);
		
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width=WindowManager.LayoutParams.MATCH_PARENT;
		getWindow().setAttributes(lp);
		
		this.model=model;
		title=(TextView) findViewById(R.id.detial);
		sure=findViewById(R.id.sure);
		cancel=findViewById(R.id.cancel);
		sure.setOnClickListener(this);
		cancel.setOnClickListener(this);
		// Two lines: "from" followed by the start address, then "deliver to" followed by the end
		// address.
		title.setText("从"+model.getStAddress()+"\n送往"+model.getEnAddress());
	}
	Context context;
	View sure;
	View cancel;
	TextView title;
	OrderModel model;
	
	@Override
	public void onClick(View v) {
		if(v.equals(sure)){
			new SubmitUnpayAsyn(context, model.getOrder()).execute("");
		}else if(v.equals(cancel)){
			// The cancel request is built from the order, a single-space string and 0.
			new CancelOrderAsyn(context).execute(new CancelOrderReq(model.getOrder(), " ", 0));
		}
		this.dismiss();
	}
}
