/*
 * Activity base for an order form that collects sender and receiver addresses and phones, a text
 * or voice note and an appointment time, and marks each section as selected once it is filled in.
 * onCreate only inflates the layout, so InitView must run after it and before setType, the address
 * updates or the selection helpers, which all dereference the views it binds. Address updates and
 * recording callbacks feed the change*Select methods, which recompute each section's selected
 * state from the current view contents. mAddOrderHelper is shared by the phone-field listeners,
 * the recording callback and openUserNotification, and must be set before those fire.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvirel.record.OnCompleteRecord;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.view.OrderAdvertView;
import com.milanix.paotui.customer.view.OrderCostView;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.AppointmentTimeDialog;
import finals.view.FEditTextView;

import java.util.List;

public class AddressBaseActivity extends BaseActivity implements OnCompleteRecord {

	/**
	 * Read from the intent in InitView; 16 when the extra is absent.
	 */
	private int SendType;
	private int SubSendType;

	BaseApplication app;

	View send_addr_and_phone_layout;
	View receive_addr_and_phone;
	View note_parent_layout;

	View choose_incubator;
	OrderAdvertView advertisementView;

	View other_condition_layout;
	GoodTypeSelectView order_operations_view;
	TextView set_send_addr;
	TextView set_receive_addr;

	View collect_addr_send;
	View collect_addr_receive;
	View send_addr;
	View receive_addr;
	View make_a_appointment;
	TextView make_a_appointment_name;
	TextView make_a_appointment_text;
	EditText enter_usernotes;
	AppointmentTimeDialog timeDialog;
	View voice_note_qipao;
	View voice_note_speaker;
	TextView voice_note_tip;
	View del_voice;
	TextView submit_order;

	TextView send_title_name_addr;
	TextView send_title_name_num;
	View voice_speak;

	TextView priceup_tip1;
	TextView safe_money_view;
	View is_collections_account;

	View account;
	TextView collection_notification;
	EditText loans;
	TextView receive_title_name_addr;
	TextView receive_title_name_num;
	View goods_weight;
	TextView goods_weight_name;
	TextView goods_weight_text;

	View more_details_layout;
	View more_title_layout;
	TextView more_quire_txt;
	View u_man_service;
	View transport_tools;
	TextView transport_tool_text;// 运输工具

	OrderCostView orderCostView;

	ScrollView root_scrollView;

	FEditTextView set_send_num;
	FEditTextView set_receive_num;

	View read_contacts_send;
	View read_contacts_receive;
	View contacts_send_icon;
	View contacts_receive_icon;

	AppBar mAppBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is cast directly, so it must be a BaseApplication or this throws
		// ClassCastException.
		app = (BaseApplication) getApplicationContext();
		// The layout must be set here because every findViewById in InitView resolves against it.
		setContentView(R.layout.fgb_fragment_sendaddr);
	}

	/**
	 * Shared helper used for clipboard tips, recording limits and the notice screen; the focus
	 * listener and OnStopRecord dereference it without a null check.
	 */
	AddOrderHelper mAddOrderHelper;

	protected void InitView() {
		// Missing extras fall back to 16 for SendType and 0 for SubSendType.
		SendType = getIntent().getIntExtra("SendType", 16);

		SubSendType = getIntent().getIntExtra("SubSendType", 0);
		send_addr_and_phone_layout = findViewById(R.id.send_addr_and_phone_layout);
		receive_addr_and_phone = findViewById(R.id.receive_addr_and_phone);
		note_parent_layout = findViewById(R.id.note_parent_layout);
		mAppBar = (AppBar) findViewById(R.id.appheader);
		mAppBar.setRightText("使用须知");
		mAppBar.setShowArrow(false);
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int buttonId, View view) {
				// Button id 0 closes the activity, id 1 opens the usage notice, and any other id
				// is ignored.
				if (buttonId == 0) {
					finish();
				} else if (buttonId == 1) {
					openUserNotification();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);

		root_scrollView = (ScrollView) findViewById(R.id.root_scrollView);

		choose_incubator = findViewById(R.id.choose_incubator);

		other_condition_layout = findViewById(R.id.other_condition_layout);
		order_operations_view = (GoodTypeSelectView) findViewById(R.id.order_operations_view);

		advertisementView = (OrderAdvertView) findViewById(R.id.advertisement_img);// 网络切图

		set_send_addr = (TextView) findViewById(R.id.set_send_addr);
		set_receive_addr = (TextView) findViewById(R.id.set_receive_addr);
		collect_addr_send = findViewById(R.id.collect_addr_send);
		collect_addr_receive = findViewById(R.id.collect_addr_receive);
		send_addr = findViewById(R.id.send_addr);// 选择发货地址按钮
		receive_addr = findViewById(R.id.receive_addr);// 选择收货地址按钮
		make_a_appointment = findViewById(R.id.make_a_appointment);// 选择发布时间按钮
		make_a_appointment_name = (TextView) findViewById(R.id.make_a_appointment_name);
		make_a_appointment_text = (TextView) findViewById(R.id.make_a_appointment_text);
		enter_usernotes = (EditText) findViewById(R.id.enter_usernotes);// 备注
		voice_note_qipao = findViewById(R.id.voice_note_qipao);
		voice_note_speaker = findViewById(R.id.voice_note_speaker);
		voice_note_tip = (TextView) findViewById(R.id.voice_note_tip);
		del_voice = findViewById(R.id.del_voice);// 删除语音面板
		send_title_name_addr = (TextView) findViewById(R.id.send_title_name_addr);
		set_send_num = (FEditTextView) findViewById(R.id.set_send_num);
		// Both phone fields share one listener, which tells them apart by comparing the focused
		// view against each field.
		set_send_num.setOnFocusChangeListener(mChangeListener);
		set_receive_num = (FEditTextView) findViewById(R.id.set_receive_num);
		set_receive_num.setOnFocusChangeListener(mChangeListener);
		read_contacts_send = findViewById(R.id.read_contacts_send);
		read_contacts_receive = findViewById(R.id.read_contacts_receive);
		contacts_send_icon = findViewById(R.id.contacts_send_icon);
		contacts_receive_icon = findViewById(R.id.contacts_receive_icon);
		orderCostView = (OrderCostView) findViewById(R.id.orderCostView);
		submit_order = (TextView) findViewById(R.id.submit_order);
		send_title_name_num = (TextView) findViewById(R.id.send_title_name_num);

		voice_speak = findViewById(R.id.voice_speak);
		priceup_tip1 = (TextView) findViewById(R.id.priceup_tip1);
		safe_money_view = (TextView) findViewById(R.id.safe_money_view);
		is_collections_account = findViewById(R.id.is_collections_account);
		account = findViewById(R.id.account);
		collection_notification = (TextView) findViewById(R.id.collection_notification);
		loans = (EditText) findViewById(R.id.loans);
		receive_title_name_addr = (TextView) findViewById(R.id.receive_title_name_addr);
		receive_title_name_num = (TextView) findViewById(R.id.receive_title_name_num);
		u_man_service = findViewById(R.id.u_man_service);
		transport_tools = findViewById(R.id.transport_tools);
		transport_tool_text = (TextView) findViewById(R.id.transport_tool_text);
		goods_weight = findViewById(R.id.goods_weight);
		goods_weight_name = (TextView) findViewById(R.id.goods_weight_name);
		goods_weight_text = (TextView) findViewById(R.id.goods_weight_text);
		more_details_layout = findViewById(R.id.more_details_layout);
		more_title_layout = findViewById(R.id.more_title_layout);
		more_quire_txt = (TextView) findViewById(R.id.more_quire_txt);
	}

	// Offers clipboard text when an empty phone field gains focus
	View.OnFocusChangeListener mChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus) {

				if (v.equals(set_send_num)) {
					// Only an empty field prompts, so gaining focus never offers to overwrite a
					// number already typed.
					if (TextUtils.isEmpty(set_send_num.getText().toString())) {
						// The clipboard is read afresh on every focus gain, so the offer reflects
						// whatever was copied most recently.
						List<String> mStrings = Utility.getClipBoardText(AddressBaseActivity.this);
						if (mStrings == null || mStrings.size() != 0)
							mAddOrderHelper.showTipsDialog(mStrings,
									set_send_num.getText());

					}
				} else if (v.equals(set_receive_num)) {
					if (TextUtils.isEmpty(set_receive_num.getText().toString())) {
						List<String> mStrings = Utility.getClipBoardText(AddressBaseActivity.this);
						if (mStrings == null || mStrings.size() != 0)
							mAddOrderHelper.showTipsDialog(mStrings,
									set_receive_num.getText());

					}
				}
			}

		}
	};

	// Offers clipboard text when an edited field becomes empty
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable mEditable) {
			// Fires after every edit, but only an edit that leaves the field empty, such as
			// deleting its last character, triggers the clipboard offer.
			if (mEditable != null && TextUtils.isEmpty(mEditable.toString())) {
				List<String> mStrings = Utility.getClipBoardText(AddressBaseActivity.this);
				if (mStrings == null || mStrings.size() != 0)
					mAddOrderHelper.showTipsDialog(mStrings, mEditable);
			}
		}
	};

	/**
	 * The parameter shadows the SendType field, so the value passed in decides the labels, not the
	 * one read from the intent. Only 0 and 3 are handled; any other value leaves the layout's own
	 * labels untouched.
	 */
	protected void setType(int SendType) {

		switch (SendType) {
		case 0:
			if (mAppBar != null)
				mAppBar.setTitle("帮我送");
			else
				Log.i("Finals", "mAppBar== NULL");
			other_condition_layout.setVisibility(View.VISIBLE);
			order_operations_view.setVisibility(View.GONE);
			make_a_appointment.setVisibility(View.VISIBLE);
			make_a_appointment_name.setText("发货时间");

			send_title_name_addr.setText("发货地址");
			receive_title_name_addr.setText("收货地址");

			send_title_name_num.setText("发货电话");
			receive_title_name_num.setText("收货电话");

			set_send_addr.setHint("请选择发货地址");
			goods_weight_name.setText("物品重量");
			goods_weight_text.setHint("请选择物品重量");
			break;
		// Case 3 swaps the roles: the first address row is labelled as the delivery side and the
		// second as the pickup side.
		case 3:
			if (mAppBar != null)
				mAppBar.setTitle("帮我取");
			else
				Log.i("Finals", "mAppBar== NULL");
			other_condition_layout.setVisibility(View.VISIBLE);
			order_operations_view.setVisibility(View.GONE);
			make_a_appointment.setVisibility(View.VISIBLE);
			make_a_appointment_name.setText("取货时间");
			send_title_name_addr.setText("收货地址");
			receive_title_name_addr.setText("取货地址");
			send_title_name_num.setText("收货电话");
			receive_title_name_num.setText("取货电话");
			set_send_addr.setHint("请选择取货地址");
			goods_weight_name.setText("物品重量");
			goods_weight_text.setHint("请选择物品重量");
			break;
		default:
			break;
		}
	}

	protected void UpdateSendAddress(String sAddress, String sAddrInfo) {

		// Address and detail are joined by two spaces and trimmed, so an empty detail leaves no
		// trailing spaces; if both parts are empty the text is "" and the section reads as not
		// selected.
		set_send_addr.setText((sAddress + "  " + sAddrInfo).trim());
		// Refreshed after the text changes so the selected state matches the new address.
		changeSendAddrPhoneSelect();

	}

	protected void UpdateReceiveAddress(String rAddress, String rAddrInfo) {
		set_receive_addr.setText((rAddress + "  " + rAddrInfo).trim());
		changeReceiveAddrPhoneSelect();
	}

	protected void isShowVoiceTip(final boolean isShow, final float totalTime) {

		if (isShow) {
			enter_usernotes.setVisibility(View.GONE);
			voice_note_qipao.setVisibility(View.VISIBLE);
			float qipao_w1 = (float) getWindowManager().getDefaultDisplay()
					.getWidth();
			// Bubble width grows linearly with duration, a full screen width per 80 seconds: on a
			// 1080-pixel screen, 40 s gives 540 and 100 s gives 1350, capped to 1080.
			float qipao_w = totalTime / 80 * qipao_w1;
			if (qipao_w > qipao_w1) {
				qipao_w = qipao_w1;
			}
			android.view.ViewGroup.LayoutParams layoutParams = voice_note_speaker
					.getLayoutParams();
			// The fixed dimension is added on top of the scaled width.
			layoutParams.width = (int) (getResources().getDimension(
					R.dimen.voice_note_itp_width) + qipao_w);
			// Concatenating a float prints its decimal form, so 40 seconds shows as 40.0'.
			voice_note_tip.setText(totalTime + "'");
		} else {
			enter_usernotes.setVisibility(View.VISIBLE);
			voice_note_qipao.setVisibility(View.GONE);
		}
		// Called in both branches so the note section's selected state follows whichever of text
		// or voice is now visible.
		changeNoteSelect();
	}



	@Override
	public void OnStopRecord(float totalTime) {

		// A zero-length or cancelled recording hides the bubble; a recording longer than MaxTime
		// shows a toast and also hides it; anything else is shown. For example, if MaxTime were
		// 60, a 75-second take would be rejected and a 30-second take displayed.
		if (totalTime == 0 || mAddOrderHelper.RecorderCancel) {
			isShowVoiceTip(false, totalTime);
		} else if (totalTime > mAddOrderHelper.MaxTime) {
			Utility.toastGolbalMsg(
					AddressBaseActivity.this,
					"语音内容超出了最大长度"
							+ mAddOrderHelper.MaxTime + "秒");
			isShowVoiceTip(false, totalTime);
		} else {
			isShowVoiceTip(true, totalTime);
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers the case where the activity is destroyed before InitView has bound
		// this view.
		if (advertisementView != null)
			advertisementView.onDestroy();
		super.onDestroy();
	}

	// About Select
	protected void changeReceiveAddrPhoneSelect() {
		// The row is selected only when the address is non-empty and the phone passes
		// FormatUtile.checkMobile; failing either one clears the state.
		if (!TextUtils.isEmpty(set_receive_addr.getText().toString())
				&& FormatUtile
						.checkMobile(set_receive_num.getText().toString())) {
			receive_addr_and_phone.setSelected(true);
		} else {
			receive_addr_and_phone.setSelected(false);
		}
	}

	protected void changeSendAddrPhoneSelect() {
		if (!TextUtils.isEmpty(set_send_addr.getText().toString())
				&& FormatUtile.checkMobile(set_send_num.getText().toString())) {
			send_addr_and_phone_layout.setSelected(true);
		} else {
			send_addr_and_phone_layout.setSelected(false);
		}
	}

	protected void changeNoteSelect() {

		// A visible voice bubble marks the note as filled even if the text box is empty, since the
		// two are shown one at a time.
		if (voice_note_qipao.getVisibility() == View.VISIBLE) {
			note_parent_layout.setSelected(true);
		} else if (!TextUtils.isEmpty(enter_usernotes.getText().toString())) {
			note_parent_layout.setSelected(true);
		} else {
			note_parent_layout.setSelected(false);
		}
	}

	
	protected void openUserNotification() {
		// Does nothing when the helper has not been set, unlike the listeners above, which assume
		// it is.
		if (mAddOrderHelper != null)
			mAddOrderHelper.openUserNotification(AddInfoFragment.class
					.getSimpleName());
	}
}
