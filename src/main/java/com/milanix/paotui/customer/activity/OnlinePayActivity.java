package com.milanix.paotui.customer.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.OrderDetailAsyn;
import com.milanix.paotui.customer.asyn.UnPayOrderAsyn;
import com.milanix.paotui.customer.fragment.OnLinePayFragment;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

/**
 * Shows online payment for the order whose id arrives as the order_id extra. Without that id the
 * screen closes.
 */
public class OnlinePayActivity extends BaseFragmentActivity {
	private String mOrderID;
	private OnLinePayFragment mOnLinePayFragment;
	private OrderModel mOrderModel;
	@Bind(R.id.appheader_btn_left)
	View appheader_btn_left;
	@Bind(R.id.appheader_txt_title)
	TextView appheader_txt_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_pay);
		ButterKnife.bind(this);
		initView();
		initData();

	}

	private void initView() {
		appheader_btn_left.setVisibility(View.VISIBLE);
		appheader_txt_title.setVisibility(View.VISIBLE);
		appheader_txt_title.setText("\u5728\u7ebf\u652f\u4ed8");
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mOrderID = bundle.getString("order_id");
			if (TextUtils.isEmpty(mOrderID)) {
				// 订单id无效
				Utility.toastGolbalMsg(this, "\u65e0\u6548\u8ba2\u5355");
				// finish() does not end this method. The isFinishing check below is what stops a
				// fragment being added.
				finish();
			}
		} else {
			Utility.toastGolbalMsg(this, "\u65e0\u6548\u8ba2\u5355");
			finish();
		}

		// 初始化fragment内容
		OnLinePayFragment fragment = (OnLinePayFragment) getSupportFragmentManager()
				.findFragmentById(R.id.fragmentlayout_container);
		// After recreation the restored fragment is found in the container, so no second one is
		// added.
		if (fragment == null) {
			fragment = new OnLinePayFragment();

			if (!isFinishing()) {
				FragmentTransaction transaction = getSupportFragmentManager()
						.beginTransaction();

				transaction.replace(R.id.fragmentlayout_container, fragment);
				try {
					transaction.commitAllowingStateLoss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		mOnLinePayFragment = fragment;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * 根据订单id异步获取订单详细数据
	 */
	public void GetOrderDetail() {
		// Without a network only a message is shown and no request is made.
		if (!DeviceUtils.isHasNetWork(this)) {

			Utility.toastGolbalMsg(this,
					getResources().getString(R.string.app_nonetwork));
		} else {
			OrderDetailAsyn orderDetailAsyn = new OrderDetailAsyn(this,
					mOrderModel, mOrderID, null, mOrderID, false);
			orderDetailAsyn.execute("");
		}
	}

	// 根据返回的数据初始化页面
	@FCallback(name = UnPayOrderAsyn.class)
	public void initViewData(OrderModel orderModel) {
		mOrderModel = orderModel;
		// A null result still overwrites the stored model.
		if (mOrderModel == null) {
			Utility.toastGolbalMsg(this, "\u6570\u636e\u6709\u8bef");
		} else {
			if (mOnLinePayFragment != null && mOnLinePayFragment.isAdded()) {
				mOnLinePayFragment.refreshData(mOrderModel);
			}
		}
	}

	@OnClick(R.id.appheader_btn_left)
	void back() {
		finish();
	}

}
