/*
 * Drives a list of seller order rows from two parallel lists: lists holds each row's display
 * strings and orders holds the matching OrderItem used for the cost line, so both must be filled
 * index by index. Rows show a selection toggle only when type is 1, and selector records the
 * chosen positions. Every selection change goes through notifyDataSetChanged, which refreshes the
 * delete, select-all, app bar and add-order controls passed in by setUpdatTextView before the rows
 * redraw.
 */
package com.alvirel.listview;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.OrderItem;
import com.milanix.paotui.lib.util.DeviceUtils;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SellerOrderListViewAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Row strings keyed by SellerOrderListView constants; its size is the adapter's row count.
	 */
	public ArrayList<HashMap<String, String>> lists;
	Context context;
	/**
	 * Must have at least as many entries as lists, since getView reads the same position from
	 * both.
	 */
	public ArrayList<OrderItem> orders;
	SellerOrderListView sellerOrderListView;
	/**
	 * Selected positions map to 1, so the key count is the number of selected rows.
	 */
	SparseIntArray selector;
	/**
	 * A value of 1 turns on edit mode with per-row selection toggles; any other value hides them.
	 */
	int type = 0;
	TextView delView;
	TextView selectTextview;
	AppBar mAppBar;
	TextView addOrderView;

	public SellerOrderListViewAdapter(Context context,
			SellerOrderListView sellerOrderListView) {
		this.context = context;
		this.sellerOrderListView = sellerOrderListView;
		lists = new ArrayList<>();
		orders = new ArrayList<>();
		selector = new SparseIntArray();
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused only if it carries a tag; otherwise a fresh seller_order_item
		// layout is inflated.
		if (convertView == null || convertView.getTag() == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.seller_order_item, null);
		}
		Map<String, String> itemMap = lists.get(position);
		OrderItem orderItem = orders.get(position);
		View parentView = DeviceUtils.getHolderView(convertView, R.id.parent);
		if (sellerOrderListView.sellerType==1) {
			parentView.setBackgroundResource(com.alvirel.chat.R.color.white);
		}
		View editView = DeviceUtils.getHolderView(convertView, R.id.edit);
		TextView titleTextView = (TextView) DeviceUtils.getHolderView(
				convertView, R.id.addr_title);
		TextView contentTextView = (TextView) DeviceUtils.getHolderView(
				convertView, R.id.addr_content);
		TextView phoneTextView = (TextView) DeviceUtils.getHolderView(
				convertView, R.id.number);
		TextView commentTextView = (TextView) DeviceUtils.getHolderView(
				convertView, R.id.comment);
		TextView costTextView = (TextView) DeviceUtils.getHolderView(
				convertView, R.id.cost);
		View isSubView = DeviceUtils.getHolderView(convertView, R.id.is_sub);
		titleTextView.setText(itemMap.get(SellerOrderListView.TITLE));
		// The user-entered content wins; the CONTENT value is the fallback when it is null or
		// empty.
		String contentString = itemMap.get(SellerOrderListView.USER_CONTENT);
		if (TextUtils.isEmpty(contentString)) {
			contentTextView.setText(itemMap.get(SellerOrderListView.CONTENT));
		} else {
			contentTextView.setText(contentString);
		}
		commentTextView.setText(itemMap.get(SellerOrderListView.COMMENT));
		phoneTextView.setText(itemMap.get(SellerOrderListView.PHONE));
		setCost(costTextView, orderItem);
		if (type == 1) {
			editView.setVisibility(View.VISIBLE);
			// A position counts as selected when it has a non-zero entry; a missing key reads as
			// 0.
			if (selector.get(position, 0) != 0) {
				editView.setSelected(true);
			} else {
				editView.setSelected(false);
			}
			// The position is stored on the tag so onClick knows which row was tapped.
			editView.setTag(position);
			editView.setOnClickListener(this);
		} else {
			editView.setVisibility(View.GONE);
		}
		// In seller type 1, every row after the first is marked as a sub order.
		if (sellerOrderListView.getSellerType() == 1 && position > 0) {
			isSubView.setVisibility(View.VISIBLE);
		} else {
			isSubView.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Builds an HTML string with the distance divided by 1000 and labelled 公里, then the price
	 * followed by 元, each number wrapped in an orange font tag, and renders it through
	 * Html.fromHtml.
	 */
	public void setCost(TextView text, OrderItem orderItem) {
		StringBuffer sBuffer = new StringBuffer();
		sBuffer.append("路程大约");
		sBuffer.append("<font color='#FF6600'>");
		sBuffer.append(orderItem.getDistance() / 1000 + "公里");
		sBuffer.append("</font>");
		sBuffer.append(",跑腿费");
		sBuffer.append("<font color='#FF6600'>");
		sBuffer.append(orderItem.getPrice());
		sBuffer.append("</font>元");
		text.setText(Html.fromHtml(sBuffer.toString()));
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			int position = (Integer) v.getTag();
			// In grouped mode, tapping an unselected row selects it and every row below it,
			// replacing any earlier selection; for example, tapping row 2 of 5 selects rows 2, 3
			// and 4.
			if (type == 1&&sellerOrderListView.getSellerType()==1) {
				//是分组
				if(!v.isSelected())
				{
				selector.clear();
				for (int i = position; i < lists.size(); i++) {
					selector.put(i, 1);
				}
				notifyDataSetChanged();
				}
				else {
					// The clear already empties the selection, so tapping a selected row in
					// grouped mode leaves nothing selected.
					selector.clear();
					for (int i = position; i < lists.size(); i++) {
						selector.delete(i);
					}
					notifyDataSetChanged();
				}
			} else {
				// Plain mode toggles only the tapped row, reading its current state from the
				// selected flag that getView set.
				if (!v.isSelected()) {
					selector.put(position, 1);
				}else {
					selector.delete(position);
				}
				notifyDataSetChanged();
			}
		}
	}

	public void setType(int type) {
		this.type = type;
	}

	public void selectAll() {
		for (int i = 0; i < lists.size(); i++) {
			selector.put(i, 1);
		}
		notifyDataSetChanged();
	}

	/**
	 * Keeps the bound controls in step with selector and lists before the rows redraw; any control
	 * that was not set is skipped.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (delView != null) {
			String delString = context.getResources().getString(
					R.string.del_string);
			// The X in del_string is replaced by the selected count, and the button is enabled
			// only when that count is above zero.
			delString = delString.replace("X", selector.size() + "");
			if(selector.size()==0)
			{
				delView.setEnabled(false);
			}else {
				delView.setEnabled(true);
			}
			delView.setText(delString);
		}
		if (selectTextview != null) {
			if (isSelectAll()) {
				selectTextview.setText("取消全选");
			} else {
				selectTextview.setText("全选");
			}
		}
		if (mAppBar != null) {
			// The app bar's right action is shown only while there are rows.
			if (lists.size() == 0) {
				mAppBar.setShowRight(false);
			} else {
				mAppBar.setShowRight(true);
			}
		}
		if (addOrderView != null) {
			if (lists.size() == 0) {
				addOrderView.setText("添加订单");
			} else {
				addOrderView.setText("继续添加");
			}
		}
		super.notifyDataSetChanged();
	}

	/**
	 * Compares counts only, so with no rows and no selections it also returns true.
	 */
	boolean isSelectAll() {
		boolean result = false;
		if (selector.size() == lists.size()) {
			result = true;
		}
		return result;
	}

	/**
	 * Must be called for notifyDataSetChanged to update these controls; null arguments are allowed
	 * and skipped.
	 */
	public void setUpdatTextView(TextView delView, TextView selectTextview,
			AppBar mAppBar, TextView addOrderView) {
		this.delView = delView;
		this.selectTextview = selectTextview;
		this.mAppBar = mAppBar;
		this.addOrderView = addOrderView;
	}

	public void unSelectAll() {
		selector.clear();
		notifyDataSetChanged();
	}
}
