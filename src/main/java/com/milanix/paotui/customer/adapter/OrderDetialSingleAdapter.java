/*
 * Shows one single-trip order that has several stops. Position 0 uses a header layout with start,
 * destination, phone, state, order time and a count of the extra orders carried along. Every later
 * position uses a sub-order layout with a position-based number image. Two view types keep
 * recycled rows from mixing the two layouts, and UpdateListData replaces or appends the items and
 * refreshes the list.
 */
package com.milanix.paotui.customer.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.MulitOrderItem;
import com.milanix.paotui.customer.view.OrderListViewAdapter;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 单程 （多点） 的adapter
 *
 */
public class OrderDetialSingleAdapter extends BaseAdapter {
	Context context;
	/**
	 * Owned by the adapter and changed through UpdateListData; index 0 is always treated as the
	 * main order.
	 */
	public List<MulitOrderItem> datas;

	public OrderDetialSingleAdapter(final Context context) {
		this.context = context;

		datas = new ArrayList<MulitOrderItem>();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the item.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		MulitOrderItem mulitOrderItem = datas.get(position);
		// The view type decides the layout, so a recycled view always matches the layout it was
		// built with.
		if (getItemViewType(position) == 0) {// 主单的信息
			if (view == null || view.getTag() == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_slingle_way_top, null);
			}
			UpdateMainOrder(view, mulitOrderItem);
		} else {
			if (view == null || view.getTag() == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.list_item_slingle_way_item, null);
			}
			InitSubOrder(view, mulitOrderItem, position);
		}
		if (view == null) {
			view = new View(context);
		}
		return view;
	}

	/**
	 * 更新第一个主单的信息
	 *
	 */
	private View UpdateMainOrder(View view, MulitOrderItem mulitOrderItem) {
		TextView start_addrView = DeviceUtils.getHolderView(view,
				R.id.start_addr);
		start_addrView.setText(mulitOrderItem.getStartAddress());

		TextView end_addrView = DeviceUtils.getHolderView(view, R.id.end_addr);
		end_addrView.setText(mulitOrderItem.getDestination());

		TextView phoneView = DeviceUtils.getHolderView(view, R.id.phone);
		phoneView.setText(Utility.parcePhoneNumber(mulitOrderItem
				.getReceiverPhone()));

		TextView stateView = DeviceUtils.getHolderView(view, R.id.state);
		// State stays 0 when the string is null or not an integer, since parseInt throws and the
		// exception is caught.
		int state = 0;
		try {
			state = Integer.parseInt(mulitOrderItem.getState());
		} catch (Exception e) {
			e.printStackTrace();
		}
		OrderListViewAdapter.UpdateOrderState(context, state, 0, stateView);
		// 订单类型和捎带
		TextView ordetypeView = DeviceUtils
				.getHolderView(view, R.id.tv_ordertype);
		// The header counts the other items as carried orders, for example 4 items give "捎带3单".
		if (datas.size() > 1) {
			ordetypeView.setText("捎带" + (datas.size() - 1) + "单");
		} else {
			ordetypeView.setText("");
		}

		TextView ordertimeView = DeviceUtils.getHolderView(view,
				R.id.tv_ordertime);
		ordertimeView.setText(OrderListViewAdapter.getListOrderTime(mulitOrderItem.getSysTime(), mulitOrderItem.getAddTime()));

		View identifycodeContain = DeviceUtils.getHolderView(view,
				R.id.ll_identifycoed);
		// TextUtils.isEmpty covers both null and "", and either one hides the receive-code row.
		if (TextUtils.isEmpty(mulitOrderItem.getReceiveCode())) {
			identifycodeContain.setVisibility(View.GONE);
		} else {
			identifycodeContain.setVisibility(View.VISIBLE);
			// 接货码
			TextView identifycodeView = DeviceUtils.getHolderView(view,
					R.id.receive_code);
			identifycodeView.setText(mulitOrderItem.getReceiveCode());
		}
		return view;
	}

	/**
	 * 初始化一个子单
	 *
	 */
	private void InitSubOrder(View view, MulitOrderItem mulitOrderItem,
			int currentNum) {
		TextView end_addrView = DeviceUtils.getHolderView(view, R.id.end_addr);
		end_addrView.setText(mulitOrderItem.getDestination());

		TextView phoneView = DeviceUtils.getHolderView(view, R.id.phone);
		phoneView.setText(Utility.parcePhoneNumber(mulitOrderItem
				.getReceiverPhone()));

		TextView stateView = DeviceUtils.getHolderView(view, R.id.state);
		int state = 0;
		try {
			state = Integer.parseInt(mulitOrderItem.getState());
		} catch (Exception e) {
			e.printStackTrace();
		}
		OrderListViewAdapter.UpdateOrderState(context, state, 0, stateView);
		ImageView ivNumImageView = DeviceUtils.getHolderView(view,
				R.id.tv_ordernum);
		// The drawable name is built from the position, so row 2 looks up "num2"; getIdentifier
		// returns 0 when no such drawable exists.
		int id = context.getResources().getIdentifier(
				"num" + currentNum + "",
				"drawable", context.getPackageName());
		ivNumImageView.setImageResource(id);
		View identifycodeContain = DeviceUtils.getHolderView(view,
				R.id.ll_identifycoed);
		if (TextUtils.isEmpty(mulitOrderItem.getReceiveCode())) {
			identifycodeContain.setVisibility(View.GONE);
		} else {
			identifycodeContain.setVisibility(View.VISIBLE);
			// 接货码
			TextView identifycodeView = DeviceUtils.getHolderView(view,
					R.id.receive_code);
			identifycodeView.setText(mulitOrderItem.getReceiveCode());
		}
	}

	@Override
	public int getViewTypeCount() {
		// 返回数据的类型总数
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// 根据位置返回数据类型，与getViewTypeCount方法配合,可以保证每种类型的数据都被回收到正确的contentView中
		return position == 0 ? 0 : 1;
	}

	/**
	 * isClean true replaces the current items and false appends to them; either way the list is
	 * redrawn afterwards.
	 */
	public void UpdateListData(List<MulitOrderItem> datas, boolean isClean) {
		if (isClean) {
			this.datas.clear();
		}
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

}
