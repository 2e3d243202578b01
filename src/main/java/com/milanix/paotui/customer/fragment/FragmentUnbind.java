/*
 * Lets the user enter a collection account number and holder name and bind them to the account
 * stored in the app config. onCreateView inflates the layout once, keeps it, wires the click
 * handlers and hints, then calls refreshInfo to prefill saved values and fetch the tips text. The
 * confirm button checks both fields and opens a PayCollectionsDialog that is given this fragment.
 * BindPayCollectionAccount sends the bind request and, on success, saves the result and moves a
 * PayMentCollections host to step 1. Each request lives in a field: starting one stops the
 * previous one, and onDestroy stops both and dismisses any dialogs still showing.
 */
package com.milanix.paotui.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.alvirel.dialog.CommonDialog;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PayMentCollections;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnBindPayCollectionAccount;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetconnectionGetCommonQuestion;
import com.milanix.paotui.customer.view.HotLineDialog;
import com.milanix.paotui.customer.view.PayCollectionsDialog;
import com.milanix.paotui.lib.util.Utility;

/**
 * 收款账号未绑定
 *
 */
public class FragmentUnbind extends BaseFragment implements
		View.OnClickListener {
	private Activity mContext;
	private BaseApplication app;

	View rootView;
	View Apilay;
	TextView btn_sure;
	HotLineDialog hotLineDialog;
	View hot_line;
	EditText edit_account_num,edit_account_name;
	TextView service_hotline_tv;
	TextView collections_tips;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		app=(BaseApplication)mContext.getApplication();
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater,
							 @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept across view recreations, but the lookups and listeners below
		// run on every call.
		if (rootView == null) {
			rootView = inflater.inflate(
					R.layout.fragment_unbind, container, false);
		}

		// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除要不然会发生这个rootview已经有parent的错误。
		ViewParent parent = rootView.getParent();
		// A kept view may still sit in its old container; adding it again without removing it
		// first would throw because a view can have only one parent.
		if (parent instanceof ViewGroup) {
			((ViewGroup) parent).removeView(rootView);
		}

		Apilay = rootView.findViewById(R.id.alipay);
		Apilay.setOnClickListener(this);
		btn_sure = (TextView) rootView.findViewById(R.id.btn_sure);
		btn_sure.setOnClickListener(this);
		hot_line = rootView.findViewById(R.id.hot_line);
		hot_line.setOnClickListener(this);

		// One pixel size is used for the icons in both input hints.
		int iconSize=getResources().getDimensionPixelSize(R.dimen.pay_icon_size);
		edit_account_num=(EditText)rootView.findViewById(R.id.edit_account_num);
		String textString=getResources().getString(R.string.enter_alipay_name);
		Utility.setImageHint(mContext,edit_account_num,R.drawable.collections_fill_account,textString,iconSize);
		edit_account_name=(EditText)rootView.findViewById(R.id.edit_account_name);
		textString=getResources().getString(R.string.enter_name);
		Utility.setImageHint(mContext,edit_account_name,R.drawable.collections_fill_name,textString,iconSize);
		service_hotline_tv=(TextView)rootView.findViewById(R.id.service_hotline_tv);
		service_hotline_tv.setText(app.getBaseAppConfig().getServerPhone());
		collections_tips=(TextView)rootView.findViewById(R.id.collections_tips);
		refreshInfo();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sure:
			// The account number is checked before the name, so only the first missing field is
			// reported.
			if(TextUtils.isEmpty(edit_account_num.getText().toString())){
				Utility.toastGolbalMsg(mContext, "请输入代收货款账号");
			}else if(TextUtils.isEmpty(edit_account_name.getText().toString())){
				Utility.toastGolbalMsg(mContext, "请输入姓名");
			}else{
				submitAccount();
			}

			break;
		case R.id.hot_line:
			// The hotline dialog is built once and reused on later clicks, so the phone number is
			// read from config only the first time.
			if (hotLineDialog == null) {
				hotLineDialog = new HotLineDialog(mContext);
				hotLineDialog.setHotline(app.getBaseAppConfig().getServerPhone());
			}
			hotLineDialog.show();
			break;
		default:
			break;
		}
	}
	PayCollectionsDialog mCollectionsDialog;
	/**
	 * 绑定
	 */
	private void submitAccount() {
		// The dialog is created lazily and reused; each call refreshes its contents from the
		// current field text, with type 1.
		if (mCollectionsDialog == null) {
			mCollectionsDialog = new PayCollectionsDialog(mContext, this);
		}
		String mCollections_number= edit_account_num.getText().toString();
		String mCollections_name=edit_account_name.getText().toString();
		mCollectionsDialog.setPayCollections(1,mCollections_number,mCollections_name);
		mCollectionsDialog.show();
	}
	@Override
	public void onDestroy() {
		// Dialogs and requests are closed before super.onDestroy so that nothing outlives the
		// fragment.
		if (hotLineDialog != null && hotLineDialog.isShowing()) {
			hotLineDialog.dismiss();
		}
		if (mCollectionsDialog != null && mCollectionsDialog.isShowing()) {
			mCollectionsDialog.dismiss();
		}
		StopGetCommonQuestion();
		StopBindPayCollectionAccount();
		super.onDestroy();
	}
	/**
	 * 刷新
	 */
	@Override
	public void refreshInfo() {
		String CollectAccount=app.getBaseAppConfig().getCollectAccount();
		String Name=app.getBaseAppConfig().getCollectAccountName();
		// The form is prefilled only when a saved account exists; the name is copied with it even
		// if the name is empty.
		if(!TextUtils.isEmpty(CollectAccount)){
			edit_account_num.setText(CollectAccount);
			edit_account_name.setText(Name);
		}
		// Requests the common-question text with type 4; the reply reaches the tips view through
		// UpdateTips.
		GetCommonQuestion(4);
		UpdateTipsText();
	}
	String tipsString="";
	@FCallback(PayMentCollections.class)
	public void UpdateTips(String Tips){
		// The text is kept in tipsString so a later UpdateTipsText, for example from refreshInfo,
		// can show it again.
		tipsString=Tips;
		UpdateTipsText();
	}
	public void UpdateTipsText(){
		// UpdateTips can run before onCreateView has found the tips view, so the update is skipped
		// while the view is null.
		if(collections_tips!=null){
			collections_tips.setText(tipsString);
		}
	}
	private void GetCommonQuestion(int Type) {
		// Stopping the old request first means that only the newest connection matches the
		// identity check in onSuccess.
		StopGetCommonQuestion();

		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection,
								  BaseNetConnection.ResponseCode mCode) {
				// Callbacks from a connection that was replaced or stopped are ignored by
				// comparing it with the current field.
				if (connection == netconnectionGetCommonQuestion) {
					UpdateTips(netconnectionGetCommonQuestion.getCommonQuestion());
				}
			}

			@Override
			public void onFailure(Object connection,
								  BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(mContext, mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {
			}

		};

		netconnectionGetCommonQuestion = new NetconnectionGetCommonQuestion(
				mContext, requestCallBack);
		netconnectionGetCommonQuestion.PostData(Type);
	}

	/**
	 * Clearing the field after StopThread makes repeated calls, such as from onDestroy, do
	 * nothing.
	 */
	private void StopGetCommonQuestion() {
		if (netconnectionGetCommonQuestion != null) {
			netconnectionGetCommonQuestion.StopThread();
			netconnectionGetCommonQuestion = null;
		}
	}

	NetconnectionGetCommonQuestion netconnectionGetCommonQuestion;

	/**
	 * Starts the bind request with the given type, account number and holder name, replacing any
	 * request still running.
	 */
	public void BindPayCollectionAccount(int Type,String mCollections_number,String mCollections_name) {
		StopBindPayCollectionAccount();
		NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection,
								  BaseNetConnection.ResponseCode mCode) {
				if (connection == netConnBindPayCollectionAccount) {
					// The account, type and name that the server returns are saved, not the text
					// typed into the form.
					app.getBaseAppConfig().setCollectAccount(netConnBindPayCollectionAccount.getCollectingAccount());
					app.getBaseAppConfig().setCollectAccountType(netConnBindPayCollectionAccount.getType());
					app.getBaseAppConfig().setCollectAccountName(netConnBindPayCollectionAccount.getCollectingName());
					Utility.statistics(mContext,
							FragmentUnbind.class.getSimpleName(),
							FragmentBinded.class.getSimpleName(),
							"ToPaymentCollectionsBind");
					// The step is changed only when the host activity is PayMentCollections; the
					// success dialog is shown in every case.
					if (mContext instanceof PayMentCollections) {
						((PayMentCollections) mContext).setStep(1);
					}
					ShowTips("账号绑定成功");
				}
			}

			@Override
			public void onFailure(Object connection,
								  BaseNetConnection.ResponseCode mCode) {
				// Only the current request reports failures; its server message is shown both as a
				// toast and in a dialog.
				if (connection == netConnBindPayCollectionAccount) {
					Utility.toastGolbalMsg(mContext, mCode.getMessage());
					ShowTips(mCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {
			}

		};

		netConnBindPayCollectionAccount = new NetConnBindPayCollectionAccount(
				mContext, requestCallBack);
		netConnBindPayCollectionAccount.PostData(Type, mCollections_number,mCollections_name);
	}
	private void ShowTips(String Tips){
		// A new dialog is built on every call, so back-to-back calls stack separate dialogs.
		CommonDialog    mCommonSureTipDialog = new CommonDialog(mContext,
				1);
		mCommonSureTipDialog.setCommonContent(Tips);
		mCommonSureTipDialog.setSureButtonText("确定");
		mCommonSureTipDialog.show();
	}
	private void StopBindPayCollectionAccount() {
		if (netConnBindPayCollectionAccount != null) {
			netConnBindPayCollectionAccount.StopThread();
			netConnBindPayCollectionAccount = null;
		}
	}

	NetConnBindPayCollectionAccount netConnBindPayCollectionAccount;

}
