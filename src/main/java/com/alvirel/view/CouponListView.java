/*
 * Shows coupons in a pull-to-refresh list, fetching them through NetConnectionGetCouponList and
 * rendering them with the inner adapter, which shows a single placeholder row when there are none.
 * UpdateCouponList stores the enterprise ID and schedules a refresh. The pull-down callback then
 * runs getMyCollectData, whose success callback copies the results into lists and reports them
 * through CouponListCallBack. The view and the adapter share lists, the mode field type and
 * EnterpriseID. setData supplies the token, mode and coupon ID that the next request sends.
 * Depending on the mode, a click either opens MainSlidMenuActivity with the coupon or toggles a
 * selection.
 */
package com.alvirel.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alvirel.activity.CouponActivity;
import com.alvirel.activity.MainSlidMenuActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetCouponList;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.CouponList;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class CouponListView extends PullToRefreshListView implements
		PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	Context mContext;
	/**
	 * Backing data shared with the adapter; UpdateList clears and refills this same instance, so
	 * the adapter always reads it directly.
	 */
	public List<CouponList> lists;
	MyCouponListAdapter mAdapter;
	NetConnectionGetCouponList mNetConnectionGetCouponList;
	BaseApplication mApp;
	/**
	 * Sent with each request and also chooses the placeholder text: a value above zero shows the
	 * enterprise message, otherwise the personal one.
	 */
	int EnterpriseID;
	boolean isFlagEnterprise = true;

	public CouponListView(Context context) {
		super(context);
		InitAdapter(context);
	}

	public CouponListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitAdapter(context);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		getMyCollectData(EnterpriseID);
	}

	private void InitAdapter(Context context) {
		// All setup is skipped in edit mode, so lists and mAdapter stay null there. Only pull-down
		// refresh is enabled, matching the empty onPullUpToRefresh.
		if (!isInEditMode()) {
			mContext = context;
			mApp = Utility.getBaseApplication(mContext);
			lists = new ArrayList<CouponList>();
			mAdapter = new MyCouponListAdapter(context);
			setAdapter(mAdapter);
			setMode(Mode.PULL_FROM_START);
			setOnRefreshListener(this);
			setPullToRefreshOverScrollEnabled(false);
			setShowIndicator(false);
			setOnItemClickListener(this);

		}
	}

	/**
	 * 刷新调用
	 * 
	 * @param EnterpriseID
	 *            企业ID
	 */
	public void UpdateCouponList(int EnterpriseID) {
		// Ends any refresh in progress and resets the header, then enters the refreshing state
		// after 200 ms; this view is registered as its own refresh listener, which leads to
		// onPullDownToRefresh and a request for the stored EnterpriseID.
		this.EnterpriseID = EnterpriseID;
		onRefreshComplete();
		updateUIForMode();
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				setRefreshing();
			}
		}, 200);
	}

	/**
	 * Mode set by setData: 1 and 2 make clicks open MainSlidMenuActivity. Any other value, 0
	 * included, makes clicks toggle a selection, and only 0 shows the selection markers.
	 */
	int type;
	/**
	 * Upper bound compared with each coupon's minimum use limit before that coupon can be
	 * selected.
	 */
	double CouponLimit;
	String priceToke;
	String CouponID;

	public void setData(int type, String token, String CouponID,
			double CouponLimit) {
		this.type = type;
		this.priceToke = token;
		this.CouponID = CouponID;
		this.CouponLimit = CouponLimit;

		// A null or empty token is normalized to an empty string before any request sends it.
		if (TextUtils.isEmpty(priceToke)) {
			priceToke = "";
		}
	}

	public void setFlagEnterprise(boolean isFlagEnterprise) {
		this.isFlagEnterprise = isFlagEnterprise;
	}

	public void getMyCollectData(int EnterpriseID) {
		// Stops the previous request before building a new one. The request then posts page "1",
		// the token, the enterprise ID, 0, the mode and the stored coupon ID.
		StopGetMyCollectData();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection,
					BaseNetConnection.ResponseCode mResponseCode) {
				// Success, failure and cancel all end the refresh indicator. On success the
				// callback receives the coupons, the expired count and the EnterpriseID field, not
				// the method parameter, so it reflects the latest UpdateCouponList.
				onRefreshComplete();
				UpdateList(mNetConnectionGetCouponList.getCouponLists());
				if (mCallBack != null) {
					mCallBack
							.UpdataView(
									mNetConnectionGetCouponList.getCouponLists(),
									mNetConnectionGetCouponList
											.getTimeExtiredNum(),
									CouponListView.this.EnterpriseID);
				}
			}

			@Override
			public void onFailure(Object connection,
					BaseNetConnection.ResponseCode mResponseCode) {
				onRefreshComplete();
				Utility.toastGolbalMsg(getContext(),
						mResponseCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {
				onRefreshComplete();
			}
		};
		mNetConnectionGetCouponList = new NetConnectionGetCouponList(
				getContext(), requestCallBack);
		mNetConnectionGetCouponList.setMiniWaitTime(500);
		mNetConnectionGetCouponList.PostData(String.valueOf(1), priceToke,
				String.valueOf(EnterpriseID), 0, type, CouponID);
	}

	public void StopGetMyCollectData() {
		// The field is nulled after stopping, so a second call does nothing.
		if (mNetConnectionGetCouponList != null) {
			mNetConnectionGetCouponList.StopThread();
			mNetConnectionGetCouponList = null;
		}
	}

	public void UpdateList(List<CouponList> result) {
		// A null result leaves the current rows untouched; an empty one clears them, so the
		// adapter shows the placeholder row.
		this.onRefreshComplete();
		if (result != null) {
			this.lists.clear();
			this.lists.addAll(result);
			mAdapter.notifyDataSetChanged();
		}
	}

	public List<CouponList> getLists() {
		return lists;
	}

	/**
	 * Reads the outer lists directly: when it is empty the adapter reports one row of view type 0
	 * for the placeholder, otherwise one type-1 row per coupon.
	 */
	class MyCouponListAdapter extends BaseAdapter {

		Context mContext;

		public MyCouponListAdapter(Context context) {
			this.mContext = context;
		}

		@Override
		public int getCount() {
			return lists.size() == 0 ? 1 : lists.size();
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The type depends only on whether lists is empty, not on position, so all rows share
			// one type at any moment.
			return lists.size() == 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// This local is the row type, not the outer mode field of the same name.
			int type = getItemViewType(position);
			if (type == 0) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_list_empty, null);
					((ImageView) convertView.findViewById(R.id.empty_icon))
							.setImageResource(R.drawable.icon_coupon_empty);
					// The placeholder is given the parent's current height, so it fills the whole
					// list area.
					android.widget.AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, parent.getHeight());
					convertView.setLayoutParams(params);
				}
				TextView empty_content = (TextView) convertView
						.findViewById(R.id.empty_content);
				if (EnterpriseID > 0) {
					empty_content.setText("您当前没有企业优惠券");
				} else {
					empty_content.setText("您当前没有个人优惠券");
				}
			} else if (type == 1) {
				CouponList currentCouponList = lists.get(position);
				// A null entry yields a bare empty View instead of a coupon row.
				if (currentCouponList == null) {
					Log.e("Finals", "列表为空");
					return new View(mContext);
				}
				// A recycled view without a tag is replaced by a freshly inflated coupon row.
				if (convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.item_my_coupon, null);
				}
				initCouponItem(convertView, currentCouponList);
			}
			return convertView;
		}

		private void initCouponItem(View convertView,
				CouponList currentCouponList) {
			TextView coupon_title = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.coupon_title);

			StringBuilder mBuilder = new StringBuilder();
			// Discount type 0 builds amount plus 元, so an amount of 5 gives "{5}元"; type 1 builds
			// discount plus 折; any other type uses the coupon name. The result goes to
			// Utility.setNewText with the content_30dp pixel size and the color_FFFFFF resource.
			if (currentCouponList.getDiscountType() == 0) {
				mBuilder.append("{");
				mBuilder.append(currentCouponList.getAmount());
				mBuilder.append("}");
				mBuilder.append("元");
			} else if (currentCouponList.getDiscountType() == 1) {
				mBuilder.append("{");
				mBuilder.append(currentCouponList.getDiscount());
				mBuilder.append("}");
				mBuilder.append("折");
			} else {
				mBuilder.append(currentCouponList.getCouponName());
			}
			int size = mContext.getResources().getDimensionPixelSize(
					R.dimen.content_30dp);
			Utility.setNewText(mContext, coupon_title, mBuilder.toString(), 1,
					size, R.color.color_FFFFFF, 1);

			TextView coupon_sub_title = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.coupon_sub_title);
			coupon_sub_title.setText(currentCouponList.getCouponName());

			TextView txt_coupon_num = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.txt_coupon_num);
			// (优惠券来源+优惠券数量)
			StringBuffer buffer = new StringBuffer();
			// A source "S" with 3 coupons gives "(S 3张)"; an empty source gives "(3张)".
			buffer.append("(");
			if (!TextUtils.isEmpty(currentCouponList.getCouponSource())) {
				buffer.append(currentCouponList.getCouponSource());
				buffer.append(" ");
			}
			buffer.append(currentCouponList.getNum());
			buffer.append("张)");
			txt_coupon_num.setText(buffer.toString());

			TextView txt_coupon_type = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.txt_coupon_type);
			txt_coupon_type.setText(currentCouponList.getCouponTitle());
			
			View enterprise_name=DeviceUtils.getHolderView(convertView, R.id.enterprise_name);

			// Enterprise coupons show the name of the app config's default enterprise item, not a
			// name taken from the coupon.
			if (currentCouponList.isFlagEnterprise) {
				enterprise_name.setVisibility(View.VISIBLE);
				TextView txt_enterprise_name=(TextView) DeviceUtils.getHolderView(convertView, R.id.txt_enterprise_name);
				String textString = mApp.getBaseAppConfig()
						.getDefaultEnterPriseItem().getEnterpriseName();
				txt_enterprise_name.setText(textString);
			}else{
				enterprise_name.setVisibility(View.GONE);
			}
			
			View ll_coupon_descript = DeviceUtils.getHolderView(convertView,
					R.id.ll_coupon_descript);
			TextView coupon_descript = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.coupon_descript);
			// The description row is hidden when the note is null or empty.
			if (!TextUtils.isEmpty(currentCouponList.getDiscountNote())) {
				coupon_descript.setText(currentCouponList.getDiscountNote());
				ll_coupon_descript.setVisibility(View.VISIBLE);
			} else {
				ll_coupon_descript.setVisibility(View.GONE);
			}

			LinearLayout coupon_all_info = (LinearLayout) DeviceUtils
					.getHolderView(convertView, R.id.coupon_all_info);
			// Clearing first keeps rows from a recycled view from piling up.
			coupon_all_info.removeAllViews();
			String userNoteString = currentCouponList.getUseNote();
			String[] dataStrings = null;
			// Splits on the literal "($)" and inflates one row per piece, so "a($)b" gives rows
			// "a" and "b". If split throws, as with a null note, dataStrings stays null and no
			// rows are added.
			try {
				dataStrings = userNoteString.split("\\(\\$\\)");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (dataStrings != null) {
				for (int i = 0; i < dataStrings.length; i++) {
					View mView = LayoutInflater.from(mContext).inflate(
							R.layout.list_item_coupon_0508_item, null);
					TextView titleTextView = (TextView) mView
							.findViewById(R.id.item);
					titleTextView.setText(dataStrings[i]);
					coupon_all_info.addView(mView);
				}
			}

			View is_selected = DeviceUtils.getHolderView(convertView,
					R.id.is_selected);
			// Markers are visible only in mode 0, but each row's selected state is applied in
			// every mode.
			if (CouponListView.this.type == 0) {
				is_selected.setVisibility(View.VISIBLE);
			} else {
				is_selected.setVisibility(View.GONE);
			}
			is_selected.setSelected(currentCouponList.is_selected);

		}

		/**
		 * Marks only the first coupon whose ID matches and leaves all other flags as they are.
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
		 * Returns the first coupon flagged as selected, or null when none is.
		 */
		public CouponList getSelectCoupon() {
			if (lists != null) {
				for (int i = 0; i < lists.size(); i++) {
					CouponList currentCouponList = lists.get(i);
					if (currentCouponList.is_selected) {
						return currentCouponList;
					}
				}
			}
			return null;
		}

	}

	public interface CouponListCallBack {
		void UpdataView(List<CouponList> lists, int TimeExpiredNum,
				int EnterpriseID);

		void changeNoUserCouponState(boolean isChoose);
	}

	/**
	 * Optional; every use is null-checked.
	 */
	CouponListCallBack mCallBack;

	public void setCallBack(CouponListCallBack mCallBack) {
		this.mCallBack = mCallBack;
	}

	public void setSelectCoupon(String couponid) {
		// Also stores the ID in CouponID, so the next request sends it. Rows are not redrawn here;
		// notifyDataSetChanged does that.
		this.CouponID = couponid;
		mAdapter.setSelectCoupon(CouponID);
	}

	public void CleanSelect() {
		mAdapter.CleanSelect();
	}

	public void notifyDataSetChanged() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Click positions are offset by one from indexes in lists, so position 1 is lists[0]. When
		// lists is empty no position passes the check, so the placeholder row ignores clicks.
		int pos = position - 1;
		if (pos >= 0 && pos < lists.size()) {
			CouponList currentItem = lists.get(pos);
			if (type == 1 || type == 2) {
				// In modes 1 and 2, used, expired and unavailable coupons (statuses 1, -1 and -2)
				// do nothing. Any other status logs the event and opens MainSlidMenuActivity with
				// the coupon and its send types.
				if (currentItem.getCouponStatus() == 1
						|| currentItem.getCouponStatus() == -1
						|| currentItem.getCouponStatus() == -2) {
					return;
				}
				Utility.statistics(mContext,
						CouponActivity.class.getSimpleName(),
						MainSlidingMenuActivity.class.getSimpleName(),
						"ToMainSlidingMenuActivity");
				int SendType = currentItem.getSendType();
				Intent mIntent = new Intent(mContext,MainSlidMenuActivity.class);
				mIntent.putExtra("Coupon", currentItem);
				mIntent.putExtra("SendType",SendType);
				mIntent.putExtra("SubSendType",currentItem.getSubSendType());
				mContext.startActivity(mIntent);
			} else {
				// Statuses other than 1, 0, -1 and -2 do nothing.
				switch (currentItem.getCouponStatus()) {
				case 1:
					Utility.toastGolbalMsg(mContext, "该优惠券已使用");
					break;
				case 0:
					// A minimum use limit of 50 against a CouponLimit of 30 shows this toast and
					// leaves the selection unchanged.
					if (currentItem.getMinUseLimit() > CouponLimit) {
						Utility.toastGolbalMsg(mContext, "超出最大优惠券使用金额");
						return;
					}
					// Clicking a selected coupon deselects it. Clicking any other coupon clears
					// every flag, marks this one and records its ID in CouponID.
					if (currentItem.is_selected) {
						currentItem.is_selected = false;
					} else {
						CleanSelect();
						currentItem.is_selected = true;
						setSelectCoupon(currentItem.getCouponID());
					}
					// The callback receives the coupon's new selected state.
					if (mCallBack != null)
						mCallBack
								.changeNoUserCouponState(currentItem.is_selected);
					mAdapter.notifyDataSetChanged();
					break;
				case -1:
					Utility.toastGolbalMsg(mContext, "该优惠券已过期");
					break;
				case -2:
					Utility.toastGolbalMsg(mContext, "该优惠券不可用");
					break;
				}
			}
		}
	}

	public CouponList getSelectItem() {
		return mAdapter.getSelectCoupon();
	}

	@Override
	public void onDestroy() {
		// Cancels the running request when the view is torn down.
		StopGetMyCollectData();
	}
}
