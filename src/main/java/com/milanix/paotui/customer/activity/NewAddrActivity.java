/*
 * Creates or edits a single saved address (a ShopAddrList) and posts it to the server, then
 * finishes with RESULT_OK on success. The launching intent can supply an existing address under
 * "shop" and an address type under "AddressType". Type 4 labels the form as a favourite, hides the
 * contact panel and makes contact fields optional. The address itself comes back from the
 * address-picker activity (request 1), and the contact name and phone can come from the contacts
 * picker (request 3). RefreshView copies the model into the widgets, and SubmitAddress copies the
 * widgets back before posting.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.net.NetConnectionSubmitShopAddress;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.customer.view.PhoneEditText;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

public class NewAddrActivity extends BaseActivity implements View.OnClickListener {

	AppBar mAppBar;

	RelativeLayout location;

	View content_panel;

	LinearLayout select_sex_man;

	LinearLayout select_sex_woman;

	TextView addressTitleTextView;

	EditText user_note;

	EditText linkman;

	PhoneEditText linkman_mobile;

	ShopAddrList mAddrList;
	TextView add_title;
	View select_from_loc;
	View read_contacts_send;

	/**
	 * Defaults to 3 when no extras are passed. If extras exist but lack "AddressType", getInt
	 * returns 0, which is treated like any non-4 type.
	 */
	int AddressTypeInt = 3;
	NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newaddr);
		InitView();
		initData();
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("新增地址");
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int type, View view) {
				if (type == 0) {
					finish();
				} else if (type == 1) {
					SubmitAddress();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setShowRight(true);
		mAppBar.setRightTextColor(getResources().getColorStateList(
				R.color.press_detail));

		location = (RelativeLayout) findViewById(R.id.location_layout);
		select_sex_man = (LinearLayout) findViewById(R.id.select_sex_man_layout);
		select_sex_man.setOnClickListener(this);
		select_sex_woman = (LinearLayout) findViewById(R.id.select_sex_woman_layout);
		select_sex_woman.setOnClickListener(this);

		addressTitleTextView = (TextView) findViewById(R.id.address_title);
		user_note = (EditText) findViewById(R.id.user_note);
		linkman = (EditText) findViewById(R.id.linkman);
		linkman_mobile = (PhoneEditText) findViewById(R.id.linkman_mobile);
		add_title = (TextView) findViewById(R.id.add_title);
		select_from_loc = findViewById(R.id.select_from_loc);
		select_from_loc.setOnClickListener(this);
		read_contacts_send = findViewById(R.id.read_contacts_send);
		read_contacts_send.setOnClickListener(this);
		content_panel = findViewById(R.id.content_panel);
	}

	private void initData() {
		// Gives the gender toggle a valid state up front; RefreshView below then sets it again
		// from the model.
		checkPayType(select_sex_man);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mAddrList = bundle.getParcelable("shop");
			AddressTypeInt = bundle.getInt("AddressType");
		}
		if (mAddrList == null) {
			mAppBar.setTitle("新增地址");
		} else {
			mAppBar.setTitle("编辑地址");
		}
		// From here on mAddrList is never null, so RefreshView, SubmitAddress and onActivityResult
		// use it without checks.
		if (mAddrList == null) {
			mAddrList = new ShopAddrList();
		}

		if (AddressTypeInt == 4) {
			mAddrList.setAddressType("4");
			add_title.setText("收藏地址");
			content_panel.setVisibility(View.GONE);
		} else {
			content_panel.setVisibility(View.VISIBLE);
		}
		RefreshView();
	}

	private void RefreshView() {
		addressTitleTextView.setText(mAddrList.getAddressTitle());
		user_note.setText(mAddrList.getUserNote());
		linkman.setText(mAddrList.getLinkMan());
		linkman_mobile.setText(mAddrList.getLinkManMobile());
		// Only the string "1" selects the woman option; null or any other value selects the man
		// option.
		if ("1".equals(mAddrList.getLinkManSex())) {
			checkPayType(select_sex_woman);
		} else {
			checkPayType(select_sex_man);
		}
	}

	/**
	 * Always leaves exactly one of the two gender views selected. Any view other than
	 * select_sex_woman, including null, selects the man option.
	 */
	void checkPayType(View v) {
		if (v == select_sex_woman) {
			select_sex_man.setSelected(false);
			select_sex_woman.setSelected(true);
		} else {
			select_sex_man.setSelected(true);
			select_sex_woman.setSelected(false);
		}
	}

	public int getSex() {
		// Encodes the gender as 2 for man and 1 for woman. A saved "1" therefore reloads as woman
		// in RefreshView, so the encoding round-trips.
		return select_sex_man.isSelected() ? 2 : 1;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.select_from_loc:
			Intent sendto = Utility.getSelectAddressActivity(this);
			sendto.putExtra("addressType", 1);
			// Request code 1 is read back in onActivityResult as the address-picker result.
			startActivityForResult(sendto, 1);
			break;
		case R.id.read_contacts_send:
			Intent intent = Utility
					.getContactsIntent(this,NewAddrActivity.class.getSimpleName());
			// startActivityForResult throws ActivityNotFoundException when nothing can handle the
			// contacts intent; the catch keeps the screen open in that case.
			try {
				startActivityForResult(intent, 3);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.select_sex_man_layout:
			checkPayType(select_sex_man);
			break;
		case R.id.select_sex_woman_layout:
			checkPayType(select_sex_woman);
			break;
		default:
			break;
		}
	}

	private void SubmitAddress() {
		// The checks run in order and stop at the first missing field. An address title is always
		// required; the contact name and phone are required only when the type is not 4.
		if (TextUtils.isEmpty(addressTitleTextView.getText().toString())) {
			Toast.makeText(this, "地址没有选择", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(linkman.getText().toString())
				&& AddressTypeInt != 4) {
			Toast.makeText(this, "联系人没有填写", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(linkman_mobile.getText().toString())
				&& AddressTypeInt != 4) {
			Toast.makeText(this, "联系人电话没有填写", Toast.LENGTH_SHORT).show();
			return;
		}
		String usernoteString = user_note.getText().toString();// 地址备注
		String linkmanString = linkman.getText().toString();// 联系人名称
		String linkmanMobileString = linkman_mobile.getText().toString();// 联系人电话
		mAddrList.setUserNote(usernoteString);
		mAddrList.setLinkMan(linkmanString);
		// Stores the gender as the string "1" or "2" from getSex.
		mAddrList.setLinkManSex("" + getSex());
		mAddrList.setLinkManMobile(linkmanMobileString);
		// These two fields are overwritten with fixed values on every submit, for new and edited
		// addresses alike.
		mAddrList.setAddressSubType("3");
		mAddrList.setAddressUsedNumber("0");
		// PostData takes a list, so the single address is wrapped in a one-element list.
		List<ShopAddrList> allAddrLists = new ArrayList<ShopAddrList>();
		allAddrLists.add(mAddrList);
		SubmitShopAddress(allAddrLists);
	}

	private void SubmitShopAddress(List<ShopAddrList> allAddrLists) {
		// Any earlier submission is stopped and dropped first, so at most one request is held in
		// the field.
		StopSubmitShopAddress();
		netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(
				this, new NetConnectionThread.FRequestCallBack() {

					@Override
					public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
						Utility.toastGolbalMsg(NewAddrActivity.this,
								mCode.getMessage());
					}

					@Override
					public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
						// Only the connection currently held in the field can trigger SubmitOk. A
						// replaced or stopped connection fails this identity check. Failures, by
						// contrast, are shown regardless of which connection reported them.
						if (connection == netConnectionSubmitShopAddress) {
							SubmitOk();
						}
					}

					@Override
					public void onCanceled(Object connection) {

					}
				});
		netConnectionSubmitShopAddress.PostData(allAddrLists);
	}

	private void StopSubmitShopAddress() {
		if (netConnectionSubmitShopAddress != null) {
			netConnectionSubmitShopAddress.StopThread();
			netConnectionSubmitShopAddress = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == RESULT_OK) {// 选择地址
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				SearchResultItem mItem = null;
				// A wrong parcel type throws ClassCastException here. It is caught, mItem stays
				// null, and the result is ignored.
				try {
					mItem = (SearchResultItem) bundle
							.getParcelable("SearchResultItem");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mItem != null) {
					mAddrList
					.setAddressTitle(mItem.getAddressTitle());
					mAddrList.setAddressNote(mItem.getAdressNote());
					mAddrList.setAddressLoc(mItem.getAddressLoc());
					mAddrList.setCity(mItem.getCity());
					mAddrList.setCounty(mItem.getCounty());
					mAddrList.setCounty(mItem.getCounty());
					// A picked result with an empty user note keeps the note already on the model.
					if(!TextUtils.isEmpty(mItem.getUserNote())){
						mAddrList.setUserNote(mItem.getUserNote());
					}
					// RefreshView rewrites every widget from mAddrList, including the contact
					// fields, which hold the model's values rather than any unsubmitted typing.
					RefreshView();
				}
			}
		} else if (requestCode == 3 && resultCode == RESULT_OK) {
			String sPhone = null;
			String name = null;
			if (data != null) {
				sPhone = data.getStringExtra("phoneNum");
				name = data.getStringExtra("name");
			}
			// Each picked value replaces its field only when non-empty, so a contact with no phone
			// keeps the typed number.
			if (!TextUtils.isEmpty(sPhone)) {
				linkman_mobile.setText(sPhone);
			}
			if (!TextUtils.isEmpty(name)) {
				linkman.setText(name);
			}
		}
	}

	public void SubmitOk() {
		Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
		// Lets the activity that started this one with startActivityForResult see that the address
		// was saved.
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		// The field is nulled here, so a success callback arriving afterwards fails the identity
		// check and does not call SubmitOk on a destroyed activity.
		StopSubmitShopAddress();
		super.onDestroy();
	}
}
