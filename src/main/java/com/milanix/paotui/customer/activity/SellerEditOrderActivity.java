/*
 * Shows the seller's order items in a SellerOrderListView set to type 1, where rows can be
 * selected and removed together. The intent supplies the item maps under "list" and the matching
 * OrderItems under "shop". The delete and select-all labels are handed to the list view so it can
 * update them. Delete returns the selected indices as the result, while complete and back close
 * without setting one.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alvirel.listview.SellerOrderListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.OrderItem;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.HashMap;

public class SellerEditOrderActivity extends BaseActivity implements
		View.OnClickListener {

	View completeView;

	AppBar mAppBar;

	SellerOrderListView mListView;
	
	TextView delView, selectAllView;
	
	int sellerType;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_edit_order);
		InitView();
		InitData();
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int type, View view) {
				// 0: 左侧返回
				if (type == 0) {
					finish();
				}
			}
		};
		
		mAppBar.setOnHeadViewClickListener(listener);
		
		mListView = (SellerOrderListView) findViewById(R.id.orders);
		mListView.setType(1);
		
		completeView = findViewById(R.id.complete);
		completeView.setOnClickListener(this);
		
		delView = (TextView)findViewById(R.id.del);
		delView.setOnClickListener(this);
		selectAllView = (TextView)findViewById(R.id.select_all);
		selectAllView.setOnClickListener(this);
		
		// The last two label slots are left null; only delete and select-all are passed.
		mListView.setUpdatTextView(delView, selectAllView, null, null);
		
	}

	private void InitData() {
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null){
			sellerType = mBundle.getInt("sellerType");
			// Only sellerType 1 changes the title and is forwarded to the list view; any other
			// value keeps the title unchanged.
			if(sellerType == 1){
				mAppBar.setTitle(getResources().getString(R.string.single_way));
				mListView.setSellerType(sellerType);
			}
			ArrayList<HashMap<String,String>> lists =  (ArrayList<HashMap<String, String>>) mBundle.getSerializable("list");
			ArrayList<OrderItem> orders = mBundle.getParcelableArrayList("shop");
			// Without "list" the view stays empty. The "shop" list is passed as read, even when it
			// is null.
			if(lists != null){
				mListView.AddAll(lists, orders);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(selectAllView)){
			// Select-all works as a toggle: if everything is already selected it clears the
			// selection, otherwise it selects all rows.
			if(mListView.isSelectAll()){
				mListView.unSelectAll();
			}else {
				mListView.selectAll();
			}
		} else if(v.equals(delView)){
			// The caller gets the selected row indices under "dellist" with RESULT_OK. Complete
			// finishes without setResult, so the caller sees RESULT_CANCELED.
			ArrayList<Integer> delSelect = mListView.getSelect();
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("dellist", delSelect);
			intent.putExtras(bundle);
			setResult(RESULT_OK,intent);
			finish();
		} else if(v.equals(completeView)){
			finish();
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Every close path ends here, so closing never plays an exit animation.
		overridePendingTransition(0, 0);
	}
}
