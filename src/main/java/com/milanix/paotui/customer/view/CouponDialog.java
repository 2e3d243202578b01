/*
 * Shows a coupon picker dialog over MainSlidingMenuActivity. The constructor sizes the window and
 * wires the close button and a MyCouponListView. UpdateList then fills the list, sets the title
 * text and resizes the list to fit the number of coupons. Tapping a selectable coupon either
 * closes the activity's sliding menu or hands the coupon to the activity in an Intent through
 * couponToAddorder, and both paths dismiss the dialog.
 */
package com.milanix.paotui.customer.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.fragment.FragmentSendAddr;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class CouponDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener {

	MainSlidingMenuActivity context;
	BaseApplication mAapp;
	TextView subTitle1;
	View subTitle2, coupon_dialog_rootView;
	TextView title;
	MyCouponListView my_coupon_listview;
	View close;
	/**
	 * List mode handed to my_coupon_listview.setData in InitView.
	 */
	int type = 1;
	public CouponDialog(MainSlidingMenuActivity context) {
		super(context, R.style.FDialog);
		this.context = context;
		mAapp = (BaseApplication) context.getApplication();
		setContentView(R.layout.dialog_coupon);
		// InitWindow and InitView run after setContentView because both look up the window and
		// views that the layout supplies.
		InitWindow();
		InitView();
	}

	private void InitWindow() {
		Window window = getWindow();
		if (window != null) {
			WindowManager.LayoutParams params = window.getAttributes();
			params.width = WindowManager.LayoutParams.FILL_PARENT;
			window.setAttributes(params);
		}
		setCanceledOnTouchOutside(true);
	}

	private void InitView() {
		coupon_dialog_rootView = findViewById(R.id.coupon_dialog_rootView);
		title = (TextView) findViewById(R.id.title);
		subTitle1 = (TextView) findViewById(R.id.subTitle1);
		subTitle2 = findViewById(R.id.subTitle2);
		my_coupon_listview = (MyCouponListView) findViewById(R.id.my_coupon_listview);
		close = findViewById(R.id.close);
		close.setOnClickListener(this);
		my_coupon_listview.setItemViewSize(false);
		my_coupon_listview.setMode(PullToRefreshBase.Mode.DISABLED);
		my_coupon_listview.setOnItemClickListener(this);
		my_coupon_listview.setData(type, "", "",0);
	}
	@Override
	public void onClick(View v) {
		dismiss();
	}
	
	
	public FragmentSendAddr mFragmentSendAddr;
	
	public void setFragmentSendAddr(FragmentSendAddr mFragmentSendAddr) {
		this.mFragmentSendAddr = mFragmentSendAddr;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Click positions run one ahead of indices into getCouponList, so position 1 maps to the
		// first coupon and position 0 becomes -1, which the range check below drops.
		position--;
		List<CouponList> list = my_coupon_listview.getCouponList();
		if (position >= 0 && position < list.size()) {
			CouponList curretnItem = list.get(position);
			// 状态为1、-1、-2时不可选
			if (curretnItem.getCouponStatus() == 1) {
			} else if (curretnItem.getCouponStatus() == -1) {
			} else if (curretnItem.getCouponStatus() == -2) {
			} else {
				// 可用
				int sendType = curretnItem.getSendType();
				// A send type of -1 closes the sliding menu instead of forwarding the coupon, and
				// other types go to next. The dialog is dismissed either way, but an unselectable
				// status leaves it open.
				if (sendType == -1) {
					context.closeSlidView();
				} else {
					next(curretnItem);
				}
				dismiss();
			}
		}
	
	}

	private void next(CouponList curretnItem) {
		Intent intent = new Intent();
		// The whole coupon goes into the Intent, and its send type and sub send type are also
		// copied as separate extras for couponToAddorder.
		intent.putExtra("Coupon", curretnItem);
		intent.putExtra("SendType", curretnItem.getSendType());
		intent.putExtra("SubSendType", curretnItem.getSubSendType());
		context.couponToAddorder(intent);
		
	}

	public void UpdateList(List<CouponList> couponList,int timeExtiredNum,int ListType) {
		// A null or empty list leaves the dialog as it was, with no list update, title change or
		// resize.
		if (couponList == null || couponList.size() == 0) {
			return;
		}
		my_coupon_listview.UpdateList(couponList);
		changeTextStyle(couponList,timeExtiredNum,ListType);
		changeListViewHeight(couponList);
	}

	/***
	 * 根据优惠券的数量的大小，调整ListView的大小：
	 * 1.当数量为1时，执行小的优惠券展示的布局
	 * 2.当数量为2时，执行中间的优惠券展示的布局
	 * 3.其他情况，执行大的优惠券展示的布局
	 * 
	 **/
	private void changeListViewHeight(List<CouponList> couponList) {
		// The cast assumes the list sits in a RelativeLayout; setLayoutParams at the end applies
		// the new height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) my_coupon_listview.getLayoutParams();
		if (couponList.size() == 1) {
			params.height = context.getResources().getDimensionPixelSize(R.dimen.coupon_list_height_type_short);
			coupon_dialog_rootView.setBackgroundResource(R.drawable.coupon_dialog_background_small);
			
		}else if (couponList.size() == 2) {
			params.height = context.getResources().getDimensionPixelSize(R.dimen.coupon_list_height_type_middle);
			coupon_dialog_rootView.setBackgroundResource(R.drawable.coupon_dialog_background_middle);
			
		}else {
			params.height = context.getResources().getDimensionPixelSize(R.dimen.coupon_list_height_type_high);
			coupon_dialog_rootView.setBackgroundResource(R.drawable.coupon_dialog_background_big);
		}
		my_coupon_listview.setLayoutParams(params);
	}

	/***
	 * 处理ＵＩ样式错落有致的显示
	 * 
	 * */
	private void changeTextStyle(List<CouponList> couponList,int timeExtiredNum,int ListType) {
		
		// 获取优惠券总数
		int num = 0;
		for (int i = 0; i < couponList.size(); i++) {
			try {
				// Each entry's count is parsed from its getNum string; one that is not a number is
				// logged and adds nothing, so counts "2", "x" and "1" total 3.
				num += Integer.parseInt(couponList.get(i).getNum());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String source = "";
		// 设置优惠券数量的TitleStyle
		if (ListType == 1) {
			subTitle1.setVisibility(View.GONE);
			subTitle2.setVisibility(View.VISIBLE);
			source = "您有 {" + timeExtiredNum + "} 张优惠券";
			
		}else {
			subTitle1.setVisibility(View.VISIBLE);
			subTitle2.setVisibility(View.GONE);
			// 设置subTitle1TextStyle
			String subTitle1Str = "已放入账户中, 点击侧边栏 [优惠券] 查看";
			int start = subTitle1Str.indexOf("[");// 获取开始截取的位置
			int end = subTitle1Str.indexOf("]");// 获取结束的位置
			int px = context.getResources().getDimensionPixelSize(R.dimen.coupon_dialog_subtitle_one);
			// end+1 makes the styled span include both square brackets, which stay in the text.
			Utility.changeTextStyle(context,subTitle1, subTitle1Str,
					start, end+1, px,R.color.white,0);
			
			source = "恭喜您获得 {" + num + "} 张优惠券";
		}
		
		int start = source.indexOf("{");// 获取开始截取的位置
		int end = source.indexOf("}");// 获取结束的位置
		int px = context.getResources().getDimensionPixelSize(R.dimen.coupon_dialog_title);
		// The braces only mark the number: both are stripped before styling, so start still points
		// at the first digit and end-1 just past the last one. For "恭喜您获得 {3} 张优惠券", start is 6
		// and end is 8, the digit sits at 6 in the stripped text, and the span runs from 6 to 7.
		Utility.changeTextStyle(context,title, source.replace("{", "").replace("}", ""),
				start, end-1, px,R.color.coupon_num_text,1);
		
		
	}
}
