/*
 * Lets the user add or edit one delivery item for a seller order: a receiver address, a note, a
 * phone and an optional remark, all held in resultHashMap under SellerOrderListView keys. The
 * intent's Type picks add mode (0) or edit mode, and edit mode starts from the passed item and its
 * list position. The address comes back from a picker started with ADD_ADDR, and the remark comes
 * from AddCommentsDialog, which is given the same map. Submitting checks the fields and hands a
 * one-item list to the inherited StartCalc. OnDistanceCallBack then returns the map, the first
 * OrderItem, the position and the order maximum as the activity result.
 */
package com.milanix.paotui.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.listview.SellerOrderListView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.req.OrderItem;
import com.milanix.paotui.customer.view.AddCommentsDialog;
import com.milanix.paotui.customer.view.PhoneEditText;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SellerAddOrderItemActivity extends CalcDistanceActivity implements
		View.OnClickListener, DialogInterface.OnDismissListener {

	AppBar mAppBar;

	View addAddressView, addCommentView;

	HashMap<String, String> resultHashMap;

	TextView addressTextView, addCommentTextView;

	EditText contentEditText;

	PhoneEditText phoneEditText;

	/**
	 * Stays -1 in add mode. In edit mode it is the item's index from the intent, and it is
	 * returned unchanged under "position".
	 */
	int position = -1;

	ShopAddrList mAddrList;

	TextView recommendTextView;
	View comment_line;

	/**
	 * These three values are read from the intent and passed unchanged to StartCalc; nothing else
	 * in this class reads them.
	 */
	HashMap<String,String> parentOrder;
	int sellerType;
	String ParentPriceToken;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_seller_addorder_item);
		// InitView must run first, because InitData, UpdateAddress and UpdateComment write into
		// the views that it looks up.
		InitView();
		InitData();
	}

	private void InitView() {
		addAddressView = findViewById(R.id.select_addr);
		addressTextView = (TextView) findViewById(R.id.addr);
		contentEditText = (EditText) findViewById(R.id.content);
		phoneEditText = (PhoneEditText) findViewById(R.id.phone);
		addCommentView = findViewById(R.id.add_comment);

		addAddressView.setOnClickListener(this);
		addCommentView.setOnClickListener(this);

		mAppBar = (AppBar) findViewById(R.id.app_bar);
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int type, View view) {
				// 0: 左侧返回，1: 右侧提交
				if (type == 0) {
					finish();
				} else if (type == 1) {
					SubmitInfo();
				}
			}
		};

		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setShowRight(true);

		recommendTextView = (TextView) findViewById(R.id.recommend);
		comment_line = findViewById(R.id.comment_line);
		
		addCommentTextView = (TextView)findViewById(R.id.add_comment_text);
	}

	private void InitData() {
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			// getInt returns 0 when Type is absent, so an intent without Type opens in add mode.
			int type = mBundle.getInt("Type");
			if (type == 0) {
				mAddrList = mBundle.getParcelable("shop");
				mAppBar.setTitle("添加订单");
			} else {
				mAppBar.setTitle("修改订单");
				resultHashMap = (HashMap<String, String>) mBundle
						.getSerializable("item");
				mAddrList = mBundle.getParcelable("shop");
				position = mBundle.getInt("position");

			}
			sellerType = mBundle.getInt("sellerType");
			parentOrder = (HashMap<String,String>) mBundle.getSerializable("parentOrder");
			ParentPriceToken = mBundle.getString("ParentPriceToken");
		}

		// Add mode, or an edit intent without an item, starts from an empty map so that later get
		// and put calls have a map to work on.
		if (resultHashMap == null) {
			resultHashMap = new HashMap<String, String>();
		}

		// finish() does not return from this method, so the views below are still filled before
		// the activity closes.
		if (mAddrList == null) {
			finish();
		}

		UpdateAddress();
		UpdateComment();
	}

	private void UpdateAddress() {
		// A missing key gives null, which leaves that field empty.
		addressTextView.setText(resultHashMap
				.get(SellerOrderListView.TITLE));
		contentEditText.setText(resultHashMap
				.get(SellerOrderListView.USER_CONTENT));
		phoneEditText.setText(resultHashMap
				.get(SellerOrderListView.PHONE));
	}

	public void UpdateComment() {
		String recommenString = resultHashMap
				.get(SellerOrderListView.COMMENT);
		// With no remark, the remark row is hidden and the button reads "add remark". Otherwise
		// the row shows the text and the button reads "modify remark".
		if (TextUtils.isEmpty(recommenString)) {
			comment_line.setVisibility(View.GONE);
			addCommentTextView.setText("添加备注");
		} else {
			recommendTextView.setText(recommenString);
			addCommentTextView.setText("修改备注");
			comment_line.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(addCommentView)) {
			// The dialog receives the live map, not a copy made here.
			AddCommentsDialog dialog = new AddCommentsDialog(this,
					resultHashMap);
			dialog.show();
		} else if (v.equals(addAddressView)) {
			AddAddress();
		}
	}

	static final int ADD_ADDR = 1;

	private void AddAddress() {
		Intent searchIntent = Utility.getSelectAddressActivity(this);
		// A stored address (non-empty LNGLAT) is passed to the picker as a SearchResultItem built
		// from the saved title, note, coordinates and city. Without one, the shop's location and
		// city are passed instead.
		if (!TextUtils.isEmpty(resultHashMap.get(SellerOrderListView.LNGLAT))) {
			String addressTitle = resultHashMap.get(SellerOrderListView.TITLE);
			String addressNote = resultHashMap.get(SellerOrderListView.CONTENT);
			String lnglatString = resultHashMap
					.get(SellerOrderListView.LNGLAT);
			String cityString = resultHashMap.get(SellerOrderListView.CITY);
			SearchResultItem addrItem = new SearchResultItem(1, addressTitle,
					addressNote, "", lnglatString, 0, cityString, "", false,
					0L, "", 2, "");
			searchIntent.putExtra("SearchResultItem", addrItem);
		} else {
			if (mAddrList != null) {
				searchIntent.putExtra("LatLng", mAddrList.getAddressLoc());
				searchIntent.putExtra("City", mAddrList.getCity());
			}
		}

		searchIntent.putExtra("addressType", 2); // addressType为2表示选择收货地址

		startActivityForResult(searchIntent, ADD_ADDR);
	}

	private void SubmitInfo() {
		String titleString = addressTextView.getText().toString();
		String contentString = contentEditText.getText().toString();
		String phoneString = phoneEditText.getText().toString();
		// Checks run in order and stop at the first failure, so only one toast appears: empty
		// address, then empty phone, then a phone that isPhone rejects. The note may be empty, and
		// the map is written only after every check passes.
		if (TextUtils.isEmpty(titleString)) {
			Toast.makeText(this, "收货地址不能为空", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(phoneString)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		} else if (!phoneEditText.isPhone()) {
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
		} else {
			resultHashMap.put(SellerOrderListView.TITLE, titleString);
			resultHashMap.put(SellerOrderListView.USER_CONTENT, contentString);
			resultHashMap.put(SellerOrderListView.PHONE, phoneString);
			SubmitOrder();
		}
	}

	private void SubmitOrder() {
		// StartCalc takes a list, so the single item is wrapped in a new one-element list.
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		list.add(resultHashMap);
		
		StartCalc(list, mAddrList, "2", sellerType, parentOrder, ParentPriceToken);
	}

	public void onSubmitSuccess(List<OrderItem> reqList, int orderMax){
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("item", resultHashMap);
		// Only the first OrderItem is returned, which matches the one-item list sent by
		// SubmitOrder.
		bundle.putParcelable("orderitem", reqList.get(0));
		bundle.putInt("position", position);
		bundle.putInt("MAX_ORDER", orderMax);
		intent.putExtras(bundle);
		// The result is set before finish() so the caller receives RESULT_OK with this bundle.
		setResult(RESULT_OK, intent);
		finish();
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ADD_ADDR && resultCode == RESULT_OK) {// 选择地址
			// data is read only after RESULT_OK for ADD_ADDR; any other request or a cancelled
			// pick leaves the map untouched.
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				SearchResultItem resultItem = bundle
						.getParcelable("SearchResultItem");
				if (resultItem != null) {
					String AddressTitle = resultItem.getAddressTitle();
					String AddressNote = resultItem.getAdressNote();
					String addressLocation = resultItem.getAddressLoc();
					String city = resultItem.getCity();
					String usernote = resultItem.getUserNote();
					String phone = resultItem.getLinkManMobile();
					resultHashMap.put(SellerOrderListView.TITLE,
							AddressTitle);
					resultHashMap.put(SellerOrderListView.CONTENT,
							AddressNote);
					resultHashMap.put(SellerOrderListView.LNGLAT,
							addressLocation);
					resultHashMap.put(SellerOrderListView.CITY, city);
					// Keeps the typed note and phone before the picker's values are applied.
					resultHashMap.put(SellerOrderListView.USER_CONTENT,
							contentEditText.getText().toString());
					resultHashMap.put(SellerOrderListView.PHONE,
							phoneEditText.getText().toString());
					// A non-empty picker note replaces the typed one: typed "gate B" plus picker
					// "floor 3" stores "floor 3", while an empty picker note keeps "gate B". The
					// picker phone is used only when the phone field is empty, so a typed number
					// is kept.
					if (!TextUtils.isEmpty(usernote)) {
						resultHashMap.put(
								SellerOrderListView.USER_CONTENT, usernote);
					}
					if (!TextUtils.isEmpty(phone)) {
						if (TextUtils.isEmpty(phoneEditText.getText()
								.toString())) {
							resultHashMap
									.put(SellerOrderListView.PHONE, phone);
						}
					}
					// Reloads all three fields from the map, so the text boxes show the merged
					// note and phone.
					UpdateAddress();
				}
			}
		}
	}

	/**
	 * Receives the result of the inherited distance calculation and passes it straight to
	 * onSubmitSuccess, which closes the activity.
	 */
	@Override
	public void OnDistanceCallBack(List<OrderItem> reqList, int orderMax) {
		onSubmitSuccess(reqList,orderMax);	
	}

}
