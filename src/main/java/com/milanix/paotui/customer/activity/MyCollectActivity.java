/*
 * Lists the user's collected shops through MyCollectListView and lets the user add or edit one in
 * NewAddrActivity. Both launches pass AddressType 4 and their own request code, and a RESULT_OK
 * from either makes the list refresh shortly afterwards. The list view receives this activity in
 * InitView and is then asked to load its data in InitData. Its refresh and reload are also exposed
 * as public methods.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.view.MyCollectListView;

import java.util.List;

/**
 * 我的收藏店铺
 * 
 */

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

	View backView;

	MyCollectListView mCollectListView;

	/**
	 * Request codes for adding and editing; onActivityResult treats both the same way.
	 */
	static final int ADD_SHOP = 0x1;
	static final int EDIT_SHOP = 0x2;

	LinearLayout layout_newAddr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		InitView();
		InitData();

	}

	private void InitData() {
		mCollectListView.getMyCollectData();
	}

	private void InitView() {
		backView = findViewById(R.id.back);
		backView.setOnClickListener(this);

		mCollectListView = (MyCollectListView) findViewById(R.id.my_collect_listview);
		mCollectListView.InitData(this);

		layout_newAddr = (LinearLayout) findViewById(R.id.layout_newAddr);
		layout_newAddr.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(backView)) {

			this.finish();
		} else if (view.equals(layout_newAddr)) {
			AddShop();
		}
	}

	public void AddShop() {

		Intent intent = new Intent(this, NewAddrActivity.class);
		intent.putExtra("AddressType", 4);
		startActivityForResult(intent, ADD_SHOP);
	}

	/**
	 * The shop is passed as the "shop" extra so the address screen opens with its data.
	 */
	public void EditShop(ShopAddrList shopdata) {
		Intent intent = new Intent(this, NewAddrActivity.class);
		intent.putExtra("shop", shopdata);
		intent.putExtra("AddressType", 4);
		startActivityForResult(intent, EDIT_SHOP);
	}

	public void UpdateList(List<ShopAddrList> saleList) {
		mCollectListView.UpdateList(saleList);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other request code, or a cancelled result, leaves the list unchanged.
		if (requestCode == EDIT_SHOP && resultCode == RESULT_OK) {
			setRefreshing();
		} else if (requestCode == ADD_SHOP && resultCode == RESULT_OK) {
			setRefreshing();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void setRefreshing() {
		// The refresh is posted to the main looper and run 200 ms later, instead of running inline
		// in the result callback.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mCollectListView.setRefreshing(true);
			}
		}, 200);
	}

	public void StopRefresh() {
		mCollectListView.onRefreshComplete();
	}

	public void updateData() {
		mCollectListView.ReloadData();
	}
}
