/*
 * Adapts a list of CouponList items for a ListView, showing one placeholder row when the list is
 * empty and otherwise one coupon card per item. The public lists field is the shared store:
 * callers fill it, and the selection helpers set, clear and read each item's is_selected flag.
 * getView reflects that flag in the card's check mark, which is visible when type is 0.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	Context mContext;
	BaseApplication mApp;
	public List<CouponList> lists;
	public boolean mIsNormalView = true;
	private final int COUPON_STATUS_0 = 0;
	private final int COUPON_STATUS_1 = 1;
	private final int COUPON_STATUS_2 = -1;
	private final int COUPON_STATUS_3 = -2;
	int type;

	public CouponListAdapter(Context context) {
		this.mContext = context;
		mApp = (BaseApplication) mContext.getApplicationContext();
		lists = new ArrayList<CouponList>();
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so the placeholder layout is shown; getItem then
		// returns the position as an Integer instead of a coupon.
		return lists.size()==0?1:lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.size() == 0 ? Integer.valueOf(position): lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// View type 0 is the placeholder and 1 is a coupon card; getViewTypeCount returns 2 so
		// that recycled rows are only offered back for the same type.
		return lists.size()==0?0:1;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		int mItemViewType = getItemViewType(position);
		switch (mItemViewType) {
		case 0:// 无优惠券时候
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_no_coupon, null);
			}
			break;
		case 1:
			// A recycled coupon row is reused only if it carries a tag; an untagged one is
			// inflated again before updateCouponData fills it.
			if (convertView == null || convertView.getTag()==null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_coupon_0508, null);
			}
			updateCouponData(convertView, position);
			break;
		case 2:
			break;
		case 3:
			break;
		}
		return convertView;
	}

	private void updateCouponData(View convertView, int position) {
		CouponList couponItem = lists.get(position);
		TextView coupon_title = (TextView) DeviceUtils.getHolderView(convertView,R.id.coupon_title);
		StringBuilder mBuilder = new StringBuilder();
		// Discount type 0 builds for example "{5}元" from an amount of 5, type 1 builds the braced
		// discount followed by 折, and any other type shows the coupon name with no braces. The
		// braces wrap the number handed to setNewText.
		if (couponItem.getDiscountType() == 0) {
			mBuilder.append("{");
			mBuilder.append(couponItem.getAmount());
			mBuilder.append("}");
			mBuilder.append("元");
		} else if (couponItem.getDiscountType() == 1) {
			mBuilder.append("{");
			mBuilder.append(couponItem.getDiscount());
			mBuilder.append("}");
			mBuilder.append("折");
		}else{
			mBuilder.append(couponItem.getCouponName());
		}
		int size = mContext.getResources().getDimensionPixelSize(R.dimen.content_23dp);
		Utility.setNewText(mContext, coupon_title, mBuilder.toString(),
				1, size, R.color.color_ff8b03, 1);
		TextView coupon_sub_title = (TextView) DeviceUtils.getHolderView(convertView,R.id.coupon_sub_title);
		coupon_sub_title.setText(couponItem.getCouponName());
		
		TextView txt_coupon_num = (TextView) DeviceUtils.getHolderView(convertView,R.id.txt_coupon_num);
		txt_coupon_num.setText("("+couponItem.getNum() +"张)");
		

		TextView txt_coupon_type = (TextView) DeviceUtils.getHolderView(convertView,R.id.txt_coupon_type);
		txt_coupon_type.setText(couponItem.getCouponTitle());
		
		View enterprise_name = DeviceUtils.getHolderView(convertView,R.id.enterprise_name);
		// The enterprise row shows the default enterprise name from the app config, not a name
		// carried by the coupon.
		if (couponItem.isFlagEnterprise) {
			enterprise_name.setVisibility(View.VISIBLE);
			TextView txt_enterprise_name = (TextView) DeviceUtils.getHolderView(convertView,R.id.txt_enterprise_name);
			String textString = mApp.getBaseAppConfig().getDefaultEnterPriseItem().getEnterpriseName();
			txt_enterprise_name.setText(textString);
		}else{
			enterprise_name.setVisibility(View.GONE);
		}

		TextView coupon_descript = (TextView) DeviceUtils.getHolderView(convertView,R.id.coupon_descript);
		coupon_descript.setText(couponItem.getDiscountNote());

		LinearLayout coupon_all_info = (LinearLayout) DeviceUtils.getHolderView(convertView,R.id.coupon_all_info);
		// Recycled rows keep their earlier note lines, so the container is emptied before this
		// coupon's lines are added.
		coupon_all_info.removeAllViews();
		String userNoteString = couponItem.getUseNote();
		String[] dataStrings = null;;
		// 根据某种规则，来解析UseNoteString
		try {
			// A note "a($)b" gives two lines, "a" and "b". A null note throws here; the exception
			// is logged, dataStrings stays null and no lines are added.
			dataStrings = userNoteString.split("\\(\\$\\)");// 按"($)"分隔
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (dataStrings != null) {
			for (int i = 0; i < dataStrings.length; i++) {
				View mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_coupon_0508_item, null);
				TextView titleTextView = (TextView) mView.findViewById(R.id.item);
				titleTextView.setText(dataStrings[i]);
				coupon_all_info.addView(mView);
			}
		}
		View is_selected = DeviceUtils.getHolderView(convertView,R.id.is_selected);
		// The check mark is shown only when type is 0, but its selected state is set from the
		// coupon in every case.
		if (type == 0) {
			is_selected.setVisibility(View.VISIBLE);
		}else{
			is_selected.setVisibility(View.GONE);
		}
		is_selected.setSelected(couponItem.is_selected);
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Only the first coupon whose ID equals priceOffID is marked; marks already set on other
	 * coupons are kept, and CleanSelect clears them.
	 */
	public void setSelectCoupon(String priceOffID) {
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				CouponList currentCouponList = lists.get(i);
				if (currentCouponList.getCouponID().equals(priceOffID)) {
					currentCouponList.is_selected = true;
					break;
				}
			}
		}
	}
	public void CleanSelect() {
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				CouponList currentCouponList = lists.get(i);
				if (currentCouponList.is_selected) {
					currentCouponList.is_selected = false;
				}
			}
		}
	}
	
	/**
	 * Returns the first coupon with is_selected set, or null when none is set or lists is null.
	 */
	public CouponList getSelectCoupon(){
		CouponList info = null;
		if (lists != null) {
			for (int i = 0; i < lists.size(); i++) {
				CouponList currentCouponList = lists.get(i);
				if (currentCouponList.is_selected) {
					info = currentCouponList;
					break;
				}
			}
		}
		return info;
	}

	public void setItemViewSize(boolean b) {
		mIsNormalView = b;
		 
	}

}
