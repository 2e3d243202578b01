/*
 * Shows a dropdown popup with search, scan and add-order entries. A click starts the matching
 * activity for result on the host Activity, or creates an order, then always dismisses the popup.
 * The type value hides scanning when it is 1 and is forwarded to the search screen.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MyOrderActivity;
import com.milanix.paotui.customer.activity.ReceiveAddrActivity;
import com.milanix.paotui.customer.activity.SearchMyOrderActivity;
import com.milanix.paotui.lib.zxing.ScanZxingActivity;

public class MoreFunctionPopWindow extends PopupWindow implements View.OnClickListener
{
	Context context;
	View conentView;
	MyOrderView myOrderView;
	View searchView;
	View scannView;
	View addOrder;
	int type;
	
	public MoreFunctionPopWindow(Context context, MyOrderView myOrderView, int type)
	{
		super(context);
		this.context = context;
		this.myOrderView = myOrderView;
		this.type = type;
		conentView = LayoutInflater.from(context).inflate(R.layout.order_more_function, null);
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Two thirds of the screen width; the popup width w/2 + 50 then comes to about a third of
		// the screen plus 50 px, so a 1080 px screen gives 720 and then 410.
		int w = wm.getDefaultDisplay().getWidth() / 3 * 2;
		// 设置弹出窗体的View
		setContentView(conentView);
		// 设置弹出窗体的宽
		setWidth(w / 2 + 50);
		// 设置弹出窗体的高
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		setFocusable(true);
		// Combined with the transparent background drawable set below, this lets a touch outside
		// the popup dismiss it.
		setOutsideTouchable(true);
		this.update();
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimationPreview);
		searchView = conentView.findViewById(R.id.search);
		scannView = conentView.findViewById(R.id.scan);
		addOrder = conentView.findViewById(R.id.add_order);
		searchView.setOnClickListener(this);
		scannView.setOnClickListener(this);
		addOrder.setOnClickListener(this);
		// Type 1 hides the scan entry.
		if (type == 1)
		{
			scannView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 显示popupWindow
	 * 
	 * @param parent
	 */
	public void showPopupWindow(View parent)
	{
		// Acts as a toggle. The x offset uses the anchor's layout-param width, so MATCH_PARENT or
		// WRAP_CONTENT, being negative constants, give an offset of 0 under integer division.
		if (!this.isShowing())
		{
			// 以下拉方式显示popupwindow
			this.showAsDropDown(parent, parent.getLayoutParams().width / 3 * 2, 0);
		}
		else
		{
			this.dismiss();
		}
	}

	@Override
	public void onClick(View view)
	{
		// Search uses request code 1 and scan uses MyOrderActivity.SCAN_QR, so results reach the
		// host activity's onActivityResult; with a non-Activity context nothing starts.
		if (view.equals(searchView))
		{
			Intent intent = new Intent(context, SearchMyOrderActivity.class);
			intent.putExtra("Type", type);
			if (context instanceof Activity)
			{
				((Activity) context).startActivityForResult(intent, 1);
			}
		}
		else if (view.equals(scannView))
		{
			Intent intent = new Intent(context, ScanZxingActivity.class);
			if (context instanceof Activity)
			{
				((Activity) context).startActivityForResult(intent, MyOrderActivity.SCAN_QR);
			}
		}
		else if (view.equals(addOrder))
		{
			// Without a MyOrderView, order creation falls back to a ReceiveAddrActivity host and
			// otherwise does nothing.
			if (myOrderView == null)
			{
				if (context instanceof ReceiveAddrActivity)
				{
					((ReceiveAddrActivity) context).CreateOrder();
				}
			}
			else
			{
				myOrderView.CreateOrder();
			}
		}
		this.dismiss();
	}
}
