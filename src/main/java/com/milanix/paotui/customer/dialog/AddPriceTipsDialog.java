/*
 * Shows a centered, full-width dialog with a total price, an optional explanation and a detail
 * list, filled from an AddPriceAllInfo holder. Views are looked up in the constructor, so InitData
 * and setOnIKnowClickListener can be called right after construction. The acknowledge view
 * dismisses the dialog unless the caller installs its own listener.
 */
package com.milanix.paotui.customer.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.view.AddPriceDetailView;

import java.util.ArrayList;
import java.util.List;

public class AddPriceTipsDialog extends BaseDialog implements View.OnClickListener {

	TextView add_money;
	TextView add_price_tips_text;
	AddPriceDetailView add_price_detail;
	View i_know;
	
	public AddPriceTipsDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_addprice_tips);
		InitView();
	}

	private void InitView() {
		Window mWindow = getWindow();
		if (mWindow != null) {
			mWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams mLayoutParams = mWindow.getAttributes();
			if (mLayoutParams != null) {
				// Only the width is changed; the height keeps its existing value.
				mLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
			}
		}
		add_money = (TextView) findViewById(R.id.add_money);
		add_price_tips_text = (TextView) findViewById(R.id.add_price_tips_text);
		add_price_detail = (AddPriceDetailView) findViewById(R.id.add_price_detail);
		i_know = findViewById(R.id.i_know);
	}

	public void InitData(AddPriceAllInfo info){
		if(add_money!=null){
			// Uses two decimals: 5 gives "5.00" and 3.456 gives "3.46". String.format uses the
			// default locale, so the separator can be a comma.
			String result = String.format("%.2f", info.totoalMoney);
			add_money.setText(result);
		}
		// A null or empty explanation sets the view to GONE, so it takes no space.
		if(!TextUtils.isEmpty(info.addPriceIntroduct)){
			if(add_price_tips_text!=null){
				add_price_tips_text.setText(info.addPriceIntroduct);
				add_price_tips_text.setVisibility(View.VISIBLE);
			}
		}else{
			if(add_price_tips_text!=null){
				add_price_tips_text.setVisibility(View.GONE);
			}
		}
		if(add_price_detail!=null){
			// getPriceInfoItems never returns null, so the detail view always receives a list.
			add_price_detail.SetData(info.getPriceInfoItems());
			add_price_detail.UpdataChangeView();
		}
	}
	
	@Override
	public void onClick(View v) {
		// This runs only when the dialog itself is the listener, that is, after
		// setOnIKnowClickListener(null).
		if (v.equals(i_know)) {
			dismiss();
		}
	
	}
	
	/**
	 * A non-null listener replaces the built-in dismiss, so that listener must close the dialog
	 * itself if needed.
	 */
	public void setOnIKnowClickListener(View.OnClickListener mClickListener) {
		if (mClickListener != null) {
			i_know.setOnClickListener(mClickListener);
		} else {
			i_know.setOnClickListener(this);
		}
	}

	
	
	/**
	 * A mutable holder whose public fields callers set before passing it to InitData.
	 */
	public static class AddPriceAllInfo{
		
		public double totoalMoney = 0;
		public String addPriceIntroduct = "";	
		
		public List<AddPriceDetailView.AddPriceInfoItem> getPriceInfoItems(){
			// The list field is package-visible and could be set to null, so it is recreated here
			// to keep the getter non-null.
			if(spriceList==null){
				spriceList = new ArrayList<AddPriceDetailView.AddPriceInfoItem>();
			}
			return spriceList;
		}
		
		List<AddPriceDetailView.AddPriceInfoItem> spriceList = new ArrayList<AddPriceDetailView.AddPriceInfoItem>();
	}
	
}
