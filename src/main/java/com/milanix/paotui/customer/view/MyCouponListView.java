/*
 * Shows a pull-to-refresh list of coupons loaded from the network. Callers first pass the request
 * parameters to setData; a pull from the top, or a direct call to getMyCollectData, then cancels
 * any request still running and starts a new NetConnectionGetCouponList. On success the adapter's
 * list is replaced in place and, if one is registered, the CouponListDataCallback receives the
 * coupons and the expired count; failure, success and cancel all end the refresh animation. The
 * running request lives in one field, which the success callback also reads its results from.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetCouponList;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.lib.util.Utility;

import java.util.List;

public class MyCouponListView extends PullToRefreshListView implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	CouponListAdapter mAdapter;
	NetConnectionGetCouponList mNetConnectionGetCouponList;
	int pageIndex = 1;
	String priceToke;
	String CouponID; // 默认选中的卷
	int EnterpriseID;
	int type;
	boolean isFlagEnterprise = true;

	public MyCouponListView(Context context) {
		super(context);

		InitAdapter(context);
	}

	public MyCouponListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		InitAdapter(context);
	}

	public MyCouponListView(Context context, Mode mode) {
		super(context, mode);

		InitAdapter(context);
	}

	public MyCouponListView(Context context, Mode mode,
			AnimationStyle animStyle) {
		super(context, mode, animStyle);

		InitAdapter(context);
	}

	private void InitAdapter(Context context) {
		// Skipped in the layout editor, where no adapter or listener is built; only pulls from the
		// start are enabled, so onPullUpToRefresh never has work to do.
		if (!isInEditMode()) {
			mAdapter = new CouponListAdapter(context);
			setAdapter(mAdapter);
			setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			setOnRefreshListener(this);
			setPullToRefreshOverScrollEnabled(false);
			setShowIndicator(false);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Chooses the enterprise ID sent with the request: type 1 always sends 0, type 2 always
		// sends the stored ID, and other types send it only when the enterprise flag is on and the
		// ID is positive. For example, type 0 with ID 5 sends 5, but sends 0 after
		// setFlagEnterprise(false).
		if (type == 1) {
			getMyCollectData(0);
		} else if (type == 2) {
			getMyCollectData(EnterpriseID);
		} else if (isFlagEnterprise && EnterpriseID > 0) {
			getMyCollectData(EnterpriseID);
		} else {
			getMyCollectData(0);
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * The parameter shadows the field, so the ID chosen by the caller is sent rather than the
	 * stored one; nothing in this class moves pageIndex off 1.
	 */
	public void getMyCollectData(int EnterpriseID) {

		// Cancels the previous request before the field is pointed at a new one.
		StopGetMyCollectData();
		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onFailure(Object object,
					BaseNetConnection.ResponseCode arg1) {
				onRefreshComplete();
				Utility.toastGolbalMsg(getContext(), arg1.getMessage());
			}

			@Override
			public void onSuccess(Object obj,
					BaseNetConnection.ResponseCode arg1) {
				onRefreshComplete();

				UpdateList(mNetConnectionGetCouponList.getCouponLists());

				if (mCouponListDataCallback != null) {
					mCouponListDataCallback
							.onCouponListDataCallback(
									mNetConnectionGetCouponList
											.getCouponLists(),
									mNetConnectionGetCouponList
											.getTimeExtiredNum());
				}
			}

			@Override
			public void onCanceled(Object obj) {
				onRefreshComplete();
			}
		};
		mNetConnectionGetCouponList = new NetConnectionGetCouponList(
				getContext(), mCallBack);
		mNetConnectionGetCouponList.setMiniWaitTime(500);
		mNetConnectionGetCouponList.PostData(String.valueOf(pageIndex),
				priceToke, String.valueOf(EnterpriseID), 0, type, CouponID);
	}

	public void StopGetMyCollectData() {
		if (mNetConnectionGetCouponList != null) {
			mNetConnectionGetCouponList.StopThread();
			mNetConnectionGetCouponList = null;
		}
	}

	/**
	 * A null result leaves the current coupons untouched; otherwise the adapter's existing list is
	 * cleared and refilled, so references obtained from getCouponList stay valid.
	 */
	public void UpdateList(List<CouponList> result) {

		onRefreshComplete();

		if (result != null) {
			mAdapter.lists.clear();
			mAdapter.lists.addAll(result);
			mAdapter.notifyDataSetChanged();
		}
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Returns the adapter's own list, not a copy, so changes made by the caller show up on the
	 * next notifyDataSetChanged.
	 */
	public List<CouponList> getCouponList() {
		return mAdapter.lists;
	}

	/**
	 * 设置PriceToken
	 * 
	 * @param priceToke
	 */
	public void setData(int type, String priceToke, String CouponID,
			int EnterpriseID) {
		mAdapter.setType(type);
		this.type = type;
		this.priceToke = priceToke;
		this.CouponID = CouponID;
		this.EnterpriseID = EnterpriseID;
		// TextUtils.isEmpty is also true for null, so the token sent with a request is never null.
		if (TextUtils.isEmpty(this.priceToke)) {
			this.priceToke = "";
		}

	}

	public CouponList getSelectCoupon() {
		return mAdapter.getSelectCoupon();
	}

	public void CleanSelect() {
		mAdapter.CleanSelect();
	}

	/**
	 * Also stored as CouponID, so the next request carries the same coupon ID.
	 */
	public void setSelectCoupon(String PriceOffID) {
		this.CouponID = PriceOffID;
		mAdapter.setSelectCoupon(PriceOffID);
	}

	public void setItemViewSize(boolean isNormalView) {
		mAdapter.setItemViewSize(isNormalView);
	}

	public void setFlagEnterprise(boolean flag) {
		this.isFlagEnterprise = flag;
	}

	/**
	 * Cancels and releases any running request.
	 */
	public void onDestory() {
		StopGetMyCollectData();
	}

	/**
	 * Optional listener; when unset, a successful load only updates the list.
	 */
	CouponListDataCallback mCouponListDataCallback;

	public interface CouponListDataCallback {

		public void onCouponListDataCallback(List<CouponList> couponList,
				int overTimeNum);
	}

	public void setCouponListDataCallback(
			CouponListDataCallback mCouponListDataCallback) {
		this.mCouponListDataCallback = mCouponListDataCallback;
	}
}
