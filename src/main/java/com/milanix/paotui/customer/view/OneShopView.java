/*
 * Shows one shop's contact card by inflating a fixed layout into itself when constructed and then
 * filling it through InitData. The child views are looked up once in the constructor, so InitData
 * can be called any time after construction, and as often as needed.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;

public class OneShopView extends LinearLayout {
	Context context;
	public View top;
	public OneShopView(Context context) {
		super(context);
		this.context=context;
		InitView();
	}

	TextView one_shopname;
	TextView one_shop_address;
	TextView one_name;
	TextView one_phone;
	public View one_addshop;
	View mSeller;
	/**
	 * The layout is inflated with no parent and then added at match-parent size, so it fills this
	 * view; the lookups that follow search the newly added children.
	 */
	private void InitView()
	{
		View one_view=LayoutInflater.from(context).inflate(R.layout.seller_order_oneshop, null);
		LayoutParams oneshop_llp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(one_view, oneshop_llp);
		one_shopname=(TextView) findViewById(R.id.one_shopname);
		one_shop_address=(TextView) findViewById(R.id.one_shop_address);
		one_name=(TextView) findViewById(R.id.one_name);
		one_phone=(TextView) findViewById(R.id.one_phone);
		one_addshop=findViewById(R.id.one_addshop);
		top = findViewById(R.id.top);
		mSeller = findViewById(R.id.my_seller);
	}
	/**
	 * sex "1" puts one icon to the right of the name, and any other value, null included, puts the
	 * other; both get 30 by 30 pixel bounds because setCompoundDrawables draws only with bounds
	 * set. is_seller "0" picks one background for mSeller, anything else the other.
	 */
	public void InitData(String shopname,String address,String name,String phone,String sex,String is_seller)
	{
		one_shopname.setText(shopname);
		one_shop_address.setText(address);
		one_name.setText(name);
		one_phone.setText(phone);
		if ("1".equals(sex)) {
			Drawable slkd_drawable1 = getResources().getDrawable(
					R.drawable.icon_women);
			slkd_drawable1.setBounds(0, 0, 30, 30);
			one_name.setCompoundDrawables(null, null, slkd_drawable1, null);
		} else {
			Drawable slkd_drawable2 = getResources().getDrawable(
					R.drawable.icon_men);
			slkd_drawable2.setBounds(0, 0, 30, 30);
			one_name.setCompoundDrawables(null, null, slkd_drawable2, null);
		}
		if("0".equals(is_seller)) {
			mSeller.setBackgroundResource(R.drawable.one_no_shop);
		}else{
			mSeller.setBackgroundResource(R.drawable.one_shop);
		}
	}
}
