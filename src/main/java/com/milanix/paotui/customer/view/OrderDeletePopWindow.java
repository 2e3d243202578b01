/*
 * Popup holding a single delete action for an order. The caller passes the row's position and
 * order id to setPosition, then calls showPopupWindow with the row as the anchor. Tapping delete
 * sends a CancelOrderReq in a CancelOrderAsyn task, which also receives this popup. Any tap
 * handled here dismisses the popup.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.CancelOrderAsyn;
import com.milanix.paotui.customer.req.CancelOrderReq;
import com.milanix.paotui.lib.util.DensityUtil;

public class OrderDeletePopWindow extends PopupWindow implements
		android.view.View.OnClickListener {

	private Context context;
	View deleteView, rootView;
	String orderID;
	int position;
	OrderListView mOrderListView;

	/**
	 * Creates a bare popup with no content, listeners or context set.
	 */
	public OrderDeletePopWindow(Context context) {
		super(context);
	}

	public OrderDeletePopWindow(Context context, OrderListView mOrderListView) {
		super(context);
		this.context = context;
		this.mOrderListView = mOrderListView;

		View conentView = LayoutInflater.from(context).inflate(
				R.layout.popuwindow_deleteorder, null);

		deleteView = conentView.findViewById(R.id.delete_view);
		deleteView.setOnClickListener(this);

		rootView = conentView.findViewById(R.id.popwindow_root);
		// The root view shares the click listener, so tapping anywhere on the popup outside the
		// delete button just dismisses it.
		rootView.setOnClickListener(this);

		setContentView(conentView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null, transparent background lets outside touches and the back key dismiss the
		// popup.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	/**
	 * Returns this so the call can be chained with showPopupWindow.
	 */
	public OrderDeletePopWindow setPosition(int position, String orderID) {
		this.position = position;
		this.orderID = orderID;
		return this;
	}

	public void showPopupWindow(View parent) {
		// Acts as a toggle: a second call while the popup is showing hides it.
		if (!this.isShowing()) {
			// The negative offset lifts the popup over its anchor. For example, an anchor 120px
			// high with 30dp equal to 60px gives an offset of -180, so the popup's top sits 60px
			// above the anchor's top.
			this.showAsDropDown(parent, 0,
					-(parent.getHeight() + DensityUtil.dip2px(context, 30)));
		} else {
			this.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(deleteView)) {
			CancelOrderReq req = new CancelOrderReq(orderID, "", -1);
			// The task is given this popup along with the request.
			new CancelOrderAsyn(context).setmOrderDeletePopWindow(this)
					.execute(req);
		}
		this.dismiss();
	}
}
