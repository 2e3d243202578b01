/*
 * A popup that looks up addresses tied to a phone number and only appears when at least one is
 * found. InitData stores the phone, anchor view, request code and type, then starts the lookup. A
 * non-empty result puts a count message in the title and drops the popup below the anchor. Tapping
 * the title opens PhoneRelationAddrActivity for a result, and tapping close only dismisses. Each
 * new lookup stops the previous connection and onDestory stops the current one, so at most one
 * request is live at a time.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.net.NetConnectionGetLocalAddress;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PhoneRelationAddrActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.HistoryReq;
import com.milanix.paotui.lib.util.DensityUtil;

import java.util.List;

/**
 * 查询电话是否有关联地址
 */
public class PopWindowRelationAddr extends BasePopWindow implements View.OnClickListener {
	/**
	 * The current lookup; onSuccess compares the reporting connection against this field, so a
	 * response from a connection already replaced by a newer getData call is ignored.
	 */
	NetConnectionGetLocalAddress netConnectionGetLocalAddress;


	private View mContentView;
	private Activity mContext;
	private Fragment mFragment;

	private View mParentView;

	private String mRelationPhone;

	private int mType;

	private int mSendType;

	/**
	 * Placeholder until InitData supplies the real request code that onClick passes to
	 * startActivityForResult.
	 */
	private int mRequestCode = -100;
	private TextView phone_relation_addr_title;

	private View phone_relation_addr_close;

	public PopWindowRelationAddr(Activity context, Fragment mFragment) {
		super(context);
		mContext = context;
		this.mFragment = mFragment;
		mContentView = LayoutInflater.from(context).inflate(R.layout.popwindow_phone_relation_addr, null);
		setContentView(mContentView);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Not focusable, so the window underneath keeps input focus, while outside touches are
		// still delivered to the popup.
		setFocusable(false);
		setOutsideTouchable(true);
		update();
		// A transparent background; PopupWindow relies on having a background drawable for outside
		// touches to dismiss it on older platform versions.
		ColorDrawable dw = new ColorDrawable(0);
		this.setBackgroundDrawable(dw);

		phone_relation_addr_title = (TextView) mContentView.findViewById(R.id.phone_relation_addr_title);
		phone_relation_addr_close = mContentView.findViewById(R.id.phone_relation_addr_close);

		phone_relation_addr_title.setOnClickListener(this);
		phone_relation_addr_close.setOnClickListener(this);
	}

	/**
	 * 显示popupWindow
	 */
	public void showPopupWindow(View parent) {
		// Acts as a toggle: calling it while already showing dismisses instead of showing.
		if (!this.isShowing()) {// 显示
			// Showing a window on a finishing activity would fail, so nothing is shown then.
			if (!mContext.isFinishing()) {
				try {
					// For send types 1, 5, 0 and 3 the popup is pushed down to centre it on the
					// item row; e.g. a row of 120px and 32dp at density 3 (96px) gives diff 24 and
					// yOff 12, while a row smaller than 32dp leaves yOff at 0.
					if (mSendType == 1 || mSendType == 5
							|| mSendType == 0 || mSendType == 3) {
						int itemHeight = mContext.getResources().getDimensionPixelSize(R.dimen.item_num_height);
						int selfHeight = DensityUtil.dip2px(mContext, 32);
						int diff = itemHeight - selfHeight;
						int yOff = 0;
						if (diff > 0) {
							yOff = diff / 2;
						}
						showAsDropDown(parent, 0, yOff);
					} else {
						showAsDropDown(parent, 0, 0);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				this.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The entry point: the fields set here feed both the lookup and the later title tap, and
	 * getData starts a fresh request each time.
	 */
	public void InitData(int mSendType, View mParentView, String mRelationPhone, int mRequestCode, int mType) {
		this.mSendType = mSendType;
		this.mParentView = mParentView;
		this.mRelationPhone = mRelationPhone;
		this.mRequestCode = mRequestCode;
		this.mType = mType;
		getData();
	}

	@Override
	public void onClick(View view) {
		if (view.equals(phone_relation_addr_title)) {
			Intent mIntent = new Intent(mContext, PhoneRelationAddrActivity.class);
			mIntent.putExtra("phone", mRelationPhone);
			mIntent.putExtra("type", mType);
			// Launching through the fragment routes the result to the fragment's onActivityResult
			// rather than the activity's.
			if (mFragment != null) {
				mFragment.startActivityForResult(mIntent, mRequestCode);
			} else {
				mContext.startActivityForResult(mIntent, mRequestCode);
			}

			this.dismiss();
		} else if (view.equals(phone_relation_addr_close)) {
			this.dismiss();
		}
	}

	private void getData() {
		StopGetData();
		NetConnectionThread.FRequestCallBack fRequestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object netConnection, BaseNetConnection.ResponseCode mCode) {
				if (netConnection == netConnectionGetLocalAddress) {
					readAddressSuccess(netConnectionGetLocalAddress.getDatas());
				}
			}

			@Override
			public void onFailure(Object netConnection, BaseNetConnection.ResponseCode mCode) {
				// Any failure, even from an older connection, is treated as an empty result, so
				// the popup stays hidden.
				readAddressSuccess(null);
			}

			@Override
			public void onCanceled(Object netConnection) {

			}
		};
		netConnectionGetLocalAddress = new NetConnectionGetLocalAddress(mContext, fRequestCallBack);
		// Two HistoryReq entries are sent with the phone, differing only in their first argument
		// (1 and 9).
		HistoryReq[] mHistoryReqs = new HistoryReq[2];
		mHistoryReqs[0] = new HistoryReq(1, 1, 30, "", "");
		mHistoryReqs[1] = new HistoryReq(9, 1, 30, "", "");
		netConnectionGetLocalAddress.PostData(mHistoryReqs, mRelationPhone, null);
	}

	private void StopGetData() {
		if (netConnectionGetLocalAddress != null) {
			netConnectionGetLocalAddress.StopThread();
		}
	}


	/**
	 * 查询成功
	 */
	private void readAddressSuccess(List<SearchResultItem> mList) {
		// An empty or null list leaves the title unchanged and the popup hidden.
		if (mList != null && mList.size() > 0 && phone_relation_addr_title != null) {
			StringBuffer mBuffer = new StringBuffer();
			mBuffer.append("有");
			mBuffer.append(mList.size());
			mBuffer.append("个与电话关联的地址");
			phone_relation_addr_title.setText(mBuffer.toString());
			// The isShowing check matters because showPopupWindow would dismiss an already visible
			// popup rather than keep it.
			if (mParentView != null && !isShowing()) {
				showPopupWindow(mParentView);
			}
		}
	}


	/**
	 * Hosts call this on teardown so a pending lookup cannot call back into a dead popup.
	 */
	public void onDestory() {
		StopGetData();
	}
}
