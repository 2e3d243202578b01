/*
 * Runs the settings screen: the activity builds a view controller that finds the widgets and
 * forwards clicks, and a presenter that reads app and user config, opens other screens, posts
 * changed default settings to the server and logs the user out. onCreate must find the views
 * first, then fill them from stored values, and only then attach the checkbox listeners, so that
 * loading the stored values does not send change requests. The presenter owns at most one pending
 * settings request and one hot-line dialog, and releases both when the activity is destroyed.
 * Logging out or finishing the phone-verify screen with RESULT_OK closes this screen.
 */
package com.alvirel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.view.SetScrollView;
import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.AboutActivity;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.ChangephoneActivity;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.PayMentCollections;
import com.milanix.paotui.customer.activity.SettingActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetConnectionUserDefaultSetting;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.view.HotLineDialog;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.net.URLEncoder;

public class SettingActivityNew extends BaseActivity {
	/**
	 * Holds the screen logic; the view controller reaches it through this field only when a click
	 * or checkbox change happens, so it only needs to be set before initListener.
	 */
	SettingActivityPresenter mSettingActivityPresenter;
	ViewSetting mViewSetting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_new);
		// The view is created before the presenter because the presenter's constructor keeps a
		// reference to it and calls it from updateView.
		mViewSetting = new ViewSetting(this);
		mSettingActivityPresenter = new SettingActivityPresenter(this,
				mViewSetting);
		// Init must run before updateView; otherwise the update methods find null views and skip
		// their work without error.
		mViewSetting.Init();
		mSettingActivityPresenter.updateView();
		// Listeners are attached after updateView has set the checkboxes, so the setChecked calls
		// there do not send requests to the server or write the speak state back.
		mViewSetting.initListener();
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish() so that a transition override set in exit applies to this
		// finish.
		mSettingActivityPresenter.exit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK closes the screen whatever the requestCode; the only result request shown
		// is the verify-phone screen that loginOutAction opens with request code 5.
		if (resultCode == RESULT_OK)
			SettingActivityNew.this.finish();
	}

	@Override
	protected void onDestroy() {
		// Runs before super.onDestroy() so the pending request is stopped and the dialog dismissed
		// while the activity is still valid.
		mSettingActivityPresenter.onDestroy();
		super.onDestroy();
	}

	/**
	 * An inner, non-static class, so its listeners can reach the activity's presenter field and
	 * call finish on it.
	 */
	private class ViewSetting extends BaseViewController implements
			View.OnClickListener {
		private AppBar mAppBar;
		private View aboutUs;
		private View serviceItem;
		private View commonQuestion;
		private View instructionsUse;
		private View changePhoneView;
		private View changePasswordView;
		private View loginOut;
		private TextView tv_login_out;
		private CheckBox setting_carrybox;
		private CheckBox setting_call;
		private CheckBox setting_speak;
		View carrybox_open_panel;
		View payment_collections;
		View free_of_payment;
		TextView hotLine;
		SetScrollView mScrollView;
		Activity mActivity;

		public ViewSetting(Activity activity) {
			mActivity = activity;
		}

		@Override
		public void Init() {
			mAppBar = (AppBar) findViewById(R.id.app_bar);
			changePasswordView = findViewById(R.id.change_password);
			changePasswordView.setOnClickListener(this);
			changePhoneView = findViewById(R.id.change_phone);
			changePhoneView.setOnClickListener(this);
			carrybox_open_panel = findViewById(R.id.carrybox_open_panel);
			setting_carrybox = (CheckBox) findViewById(R.id.setting_carrybox);
			// All three boxes start unchecked; updateView later sets the stored values.
			setting_carrybox.setChecked(false);
			setting_call = (CheckBox) findViewById(R.id.setting_call);
			setting_call.setChecked(false);
			setting_speak = (CheckBox) findViewById(R.id.setting_speak);
			setting_speak.setChecked(false);
			commonQuestion = findViewById(R.id.problem_rl);
			commonQuestion.setOnClickListener(this);
			instructionsUse = findViewById(R.id.regulation_rl);
			instructionsUse.setOnClickListener(this);
			serviceItem = findViewById(R.id.service_item);
			serviceItem.setOnClickListener(this);
			aboutUs = findViewById(R.id.about_us);
			aboutUs.setOnClickListener(this);
			loginOut = findViewById(R.id.btn_more_exit);
			loginOut.setOnClickListener(this);
			tv_login_out = (TextView) findViewById(R.id.tv_login_out);
			payment_collections = findViewById(R.id.payment_collections);
			payment_collections.setOnClickListener(this);
			// This row is always made visible here, whatever the layout says.
			payment_collections.setVisibility(View.VISIBLE);
			free_of_payment = findViewById(R.id.free_of_payment);
			free_of_payment.setOnClickListener(this);
			hotLine = (TextView) findViewById(R.id.hot_line);
			hotLine.setOnClickListener(this);
			// The scroll view id comes from a different R class than the other views.
			mScrollView = (SetScrollView) findViewById(com.alvirel.chat.R.id.scroll_view);
		}

		public void initListener() {
			setting_carrybox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Setting key "1": checked is sent as 1, unchecked as 0.
							int value = isChecked == true ? 1 : 0;
							mSettingActivityPresenter.ChangeDefaultSetting("1",
									value);
						}
					});
			setting_call
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// Setting key "2" is inverted: checked is sent as 0 and unchecked as
							// 1, which matches getCallMeWithTakeIsChecked treating a stored "0" as
							// checked.
							int value = isChecked == true ? 0 : 1;
							mSettingActivityPresenter.ChangeDefaultSetting("2",
									value);
						}
					});
			setting_speak
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The speak setting is only stored in local user config; no request is
							// sent.
							mSettingActivityPresenter
									.setIsSpeakOrderState(isChecked == true ? 1
											: 0);
						}
					});
			AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
				@Override
				public void onHeadViewClicked(int type, View view) {
					// type 0 is the left (back) button of the head bar
					if (type == 0) {
						SettingActivityNew.this.finish();
					}
				}
			};
			mAppBar.setOnHeadViewClickListener(listener);
		}

		@Override
		public void onClick(View view) {
			// Each branch compares the clicked view with one field, so a view that is not listed
			// here is ignored.
			if (view.equals(loginOut)) {
				Utility.statistics(SettingActivityNew.this,
						SettingActivityNew.class.getSimpleName(),
						SettingActivityNew.class.getSimpleName(), "0018");
				mSettingActivityPresenter.loginOutAction();
			} else if (view.equals(changePhoneView)) {
				mSettingActivityPresenter.modifyPhoneAction();
			} else if (view.equals(commonQuestion)) {
				mSettingActivityPresenter.problemAction();
			} else if (view.equals(instructionsUse)) {
				mSettingActivityPresenter.regulationAction();
			} else if (view.equals(serviceItem)) {
				mSettingActivityPresenter.serviceClauseAction();
			} else if (view.equals(aboutUs)) {
				mSettingActivityPresenter.aboutUsAction();
			} else if (view.equals(payment_collections)) {
				mSettingActivityPresenter.paymentCollectionAction();
			} else if (view.equals(free_of_payment)) {
				mSettingActivityPresenter.freeOfPaymentAction();
			} else if (view.equals(changePasswordView)) {
				mSettingActivityPresenter.modifyPasswordAction();
			} else if (view.equals(hotLine)) {
				mSettingActivityPresenter.showHotLineDialog();
			}
		}

		/**
		 * The null checks let this run before Init without failing; it is also used to set the
		 * boxes back to the stored values after a failed request.
		 */
		public void initBaoWen_DaRaoValues(boolean incubator, boolean callMe,
				boolean spaker) {
			if (setting_carrybox != null)
				setting_carrybox.setChecked(incubator);
			if (setting_call != null)
				setting_call.setChecked(callMe);
			if (setting_speak != null)
				setting_speak.setChecked(spaker);
		}

		public void updateLoginOutBtn(String text) {
			if (tv_login_out != null)
				tv_login_out.setText(text);
		}

		public void updateFreeOfPaymentView(int visibility) {
			if (free_of_payment != null)
				free_of_payment.setVisibility(visibility);
		}

		public void updateCarryBoxView(int visibility) {
			if (carrybox_open_panel != null)
				carrybox_open_panel.setVisibility(visibility);
		}

		/**
		 * Needs a non-null phone, because phone.length() is used to find where the number starts.
		 */
		public void updateHotLine(String phone) {
			if (hotLine != null) {
				String tmpStr = "客服电话：" + phone;
				// The span covers only the number. For phone "12345": the prefix has 5 characters,
				// tmpStr has 10, so the span runs from 10 - 5 = 5 to 10 and gets 11dp text in the
				// orange color.
				Utility.setText(hotLine, tmpStr, tmpStr.length()
						- phone.length(), tmpStr.length(),
						DensityUtil.dip2px(mActivity, 11), getResources()
								.getColor(R.color.color_ff8b03));
			}
		}
	}

	/**
	 * A static nested class, so it keeps no hidden reference to the activity and receives the view
	 * controller through its constructor.
	 */
	private static class SettingActivityPresenter extends BasePressenter {
		ViewSetting mViewSetting;
		/**
		 * The one request in flight, or null; each new change or onDestroy stops it.
		 */
		NetConnectionUserDefaultSetting mDefaultSetting = null;
		HotLineDialog mHotLineDialog;
		PriceRuleItem mPriceRuleItem;
		boolean isExit = false;

		public SettingActivityPresenter(BaseActivity activity,
				ViewSetting mSettingView) {
			super(activity);
			mViewSetting = mSettingView;
			// The price rule is looked up once, for the city and county known when the presenter
			// is created, and later location changes do not update it.
			mPriceRuleItem = mApplication.getBaseAppConfig().getPriceRuleItem(
					mApplication.getLocationBean().getCity(),
					mApplication.getLocationBean().getCounty());
		}

		public void updateView() {
			updateLoginOutBtn();
			updateFreeOfPaymentVisibily();
			updateCarryBoxVisibily();
			mViewSetting.updateHotLine(mApplication.getBaseAppConfig()
					.getServerPhone());
			mViewSetting
					.initBaoWen_DaRaoValues(getIncubatorIsChecked(),
							getCallMeWithTakeIsChecked(),
							getIsSpeakOrderStateIsChecked());
		}

		public void ChangeDefaultSetting(String key, int value) {
			// Stops any earlier request first, so if the user toggles quickly only the latest
			// change is still being posted.
			StopChangeDefaultSetting();
			NetConnectionThread.FRequestCallBack requestCallBack = new NetConnectionThread.FRequestCallBack() {
				@Override
				public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
					// On failure the error message is shown and all boxes are set back to the
					// stored values, which undoes the toggle on screen.
					Utility.toastGolbalMsg(mActivity, mCode.getMessage());
					mViewSetting
							.initBaoWen_DaRaoValues(
									getIncubatorIsChecked(),
									getCallMeWithTakeIsChecked(),
									getIsSpeakOrderStateIsChecked());
				}

				@Override
				public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
					Utility.toastGolbalMsg(mActivity, "修改成功");
				}

				@Override
				public void onCanceled(Object connection) {
				}
			};
			mDefaultSetting = new NetConnectionUserDefaultSetting(mActivity,
					requestCallBack);
			mDefaultSetting.PostData(new NetConnectionUserDefaultSetting.UserDefaultSetting(key, value));
		}

		/**
		 * Sets the field to null after stopping, so calling this again or from onDestroy does
		 * nothing.
		 */
		public void StopChangeDefaultSetting() {
			if (mDefaultSetting != null) {
				mDefaultSetting.StopThread();
				mDefaultSetting = null;
			}
		}

		public void modifyPasswordAction() {
			Utility.statistics(mActivity, SettingActivity.class.getSimpleName(),
					WebViewtActivity.class.getSimpleName(), "ToSettingPassword");
			// Opens the web page for action "4044" with title "设置密码" through the shared IntentWeb
			// helper.
			MainSlidingMenuActivity.IntentWeb(mActivity, mApplication, "设置密码", "4044", 0, 0, 0, "", "");
		}

		public void freeOfPaymentAction() {
			Utility.statistics(mActivity, SettingActivity.class.getSimpleName(),
					WebViewtActivity.class.getSimpleName(),
					"ToFreePasswordPay");
			Intent intent = new Intent(mActivity, WebViewtActivity.class);
			intent.putExtra("title", "添加银行卡");
			// Builds the page URL from the base page URL, the token, action 4040, the URL-encoded
			// city and county, the version and score=1; encoding keeps names with spaces or
			// non-ASCII characters valid in the query.
			intent.putExtra(
					"url",
					mApplication.getBaseAppConfig().getPageUrl()
							+ "?t="
							+ mApplication.getBaseUserConfig().getToken()
							+ "&ctype=1&action=4040&city="
							+ URLEncoder.encode(mApplication.getLocationBean()
									.getCity())
							+ "&county="
							+ URLEncoder.encode(mApplication.getLocationBean()
									.getCounty())
							+ "&v="
							+ DeviceUtils.getVersionWithPlam(mActivity)
							+ "&score=1");
			mActivity.startActivity(intent);
		}

		public void paymentCollectionAction() {
			Utility.statistics(mActivity, SettingActivity.class.getSimpleName(),
					PayMentCollections.class.getSimpleName(),
					"ToPayMentCollections");
			Intent intent = new Intent(mActivity, PayMentCollections.class);
			mActivity.startActivity(intent);
		}

		public void aboutUsAction() {
			Utility.statistics(mActivity, SettingActivity.class.getSimpleName(),
					AboutActivity.class.getSimpleName(), "ToAboutActivity");
			Intent intent = new Intent(mActivity, AboutActivity.class);
			mActivity.startActivity(intent);
		}

		public void serviceClauseAction() {
			Utility.statistics(mActivity, SettingActivity.class.getSimpleName(),
					WebViewtActivity.class.getSimpleName(), "ToServerAgree");
			// Uses the same helper as modifyPasswordAction, with action "4006".
			MainSlidingMenuActivity.IntentWeb(mActivity, mApplication, "服务条款", "4006", 0, 0, 0, "", "");
		}

		public void regulationAction() {
			Utility.statistics(mActivity, SettingActivity.class.getSimpleName(),
					WebViewtActivity.class.getSimpleName(), "ToUseKnown");
			// Uses the same helper, with action "4005".
			MainSlidingMenuActivity.IntentWeb(mActivity, mApplication, "使用须知", "4005", 0, 0, 0, "", "");
		}

		public void problemAction() {
			Utility.statistics(mActivity, SettingActivity.class.getSimpleName(),
					WebViewtActivity.class.getSimpleName(), "ToOftenProblem");
			Intent intent = new Intent(mActivity, WebViewtActivity.class);
			intent.putExtra("title", "常见问题");
			// Same URL form as freeOfPaymentAction but with action 4004 and no score parameter.
			intent.putExtra(
					"url",
					mApplication.getBaseAppConfig().getPageUrl()
							+ "?t="
							+ mApplication.getBaseUserConfig().getToken()
							+ "&ctype=1&action=4004&city="
							+ URLEncoder.encode(mApplication.getLocationBean()
									.getCity())
							+ "&county="
							+ URLEncoder.encode(mApplication.getLocationBean()
									.getCounty())
							+ "&v="
							+ DeviceUtils.getVersionWithPlam(mActivity));
			mActivity.startActivity(intent);
		}

		public void modifyPhoneAction() {
			// Changing the phone number needs a login token; without one only a toast is shown.
			if (!TextUtils
					.isEmpty(mApplication.getBaseUserConfig().getToken())) {
				Utility.statistics(mActivity,
						SettingActivity.class.getSimpleName(),
						ChangephoneActivity.class.getSimpleName(),
						"ToChangephoneActivity");
				Intent intent = new Intent(mActivity,
						ChangephoneActivity.class);
				mActivity.startActivity(intent);
			} else {
				Toast.makeText(mActivity, "请先登录然后再修改手机号",
						Toast.LENGTH_SHORT).show();
			}
		}

		public void loginOutAction() {
			// With no token the button reads "登录", so a click opens the verify-phone screen with
			// type 5; a RESULT_OK from that screen then closes this one through onActivityResult.
			if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
				Utility.statistics(mActivity,
						SettingActivity.class.getSimpleName(),
						ChangephoneActivity.class.getSimpleName(),
						"ToChangephoneActivity");
				Intent intent = Utility.getVerifiphoneActivity(mActivity);
				intent.putExtra("type", 5);
				mActivity.startActivityForResult(intent, 5);
			} else {
				// With a token the user is logged out and RESULT_OK is returned to the calling
				// screen before this one closes.
				userLogout();
				mActivity.setResult(Activity.RESULT_OK);
				mActivity.finish();
			}
		}

		private void userLogout() {
			// Clears the user info in the customer-service SDK; local user info is cleared in the
			// success, failure and exception callbacks and also when the call returns false, so it
			// is cleared whichever way the call ends.
			boolean isSuccess = Unicorn.setUserInfo(null, new RequestCallback<Void>() {
				@Override
				public void onSuccess(Void aVoid) {
					mApplication.getBaseAppFunction().clearUsreInfo();
				}

				@Override
				public void onFailed(int code) {
					mApplication.getBaseAppFunction().clearUsreInfo();
				}

				@Override
				public void onException(Throwable throwable) {
					mApplication.getBaseAppFunction().clearUsreInfo();
				}
			});
			if (!isSuccess)
				mApplication.getBaseAppFunction().clearUsreInfo();
		}

		public void updateLoginOutBtn() {
			// The label follows the token: empty gives "登录", otherwise "退出当前账号".
			if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
				mViewSetting.updateLoginOutBtn("登录");
			} else {
				mViewSetting.updateLoginOutBtn("退出当前账号");
			}
		}

		public void updateFreeOfPaymentVisibily() {
			// Stays GONE when no price rule was found; the row is shown only when the rule's
			// union-pay flag is exactly 1.
			int visibily = View.GONE;
			if (mPriceRuleItem != null) {
				if (mPriceRuleItem.getIsUnionPayOpen() == 1) {
					visibily = View.VISIBLE;
				} else {
					visibily = View.GONE;
				}
			}
			mViewSetting.updateFreeOfPaymentView(visibily);
		}

		public void updateCarryBoxVisibily() {
			// Only 0 hides the panel; any other value shows it.
			if (mApplication.getBaseUserInfoConfig().getIsOpenCarryHotBox() == 0) {
				mViewSetting.updateCarryBoxView(View.GONE);
			} else {
				mViewSetting.updateCarryBoxView(View.VISIBLE);
			}
		}

		public boolean getIsSpeakOrderStateIsChecked() {
			// A stored 1 means checked; setIsSpeakOrderState writes 1 or 0 from the checkbox.
			return mApplication.getBaseUserInfoConfig().getIsSpeakOrderState() == 1;
		}

		private void setIsSpeakOrderState(int state) {
			mApplication.getBaseUserInfoConfig().setIsSpeakOrderState(state);
		}

		private boolean getCallMeWithTakeIsChecked() {
			// Inverted: stored "0" means checked. The stored string must not be null, or equals
			// would fail.
			return mApplication.getBaseUserConfig().getCallMeWithTake()
					.equals("0");
		}

		private boolean getIncubatorIsChecked() {
			// Stored "1" means checked, matching the 1 that the carrybox listener sends.
			return mApplication.getBaseUserConfig().getIncubator().equals("1");
		}

		public void exit() {
			// Only overrides the transition when isExit is true.
			if (isExit)
				mActivity.overridePendingTransition(0, 0);
		}

		@Override
		public void onDestroy() {
			StopChangeDefaultSetting();
			if (mHotLineDialog != null) {
				mHotLineDialog.dismiss();
				mHotLineDialog = null;
			}
		}

		public void showHotLineDialog() {
			// The dialog is created once and reused, so the server phone is read only the first
			// time it is shown.
			if (mHotLineDialog == null) {
				mHotLineDialog = new HotLineDialog(mActivity);
				mHotLineDialog.setHotline(mApplication.getBaseAppConfig()
						.getServerPhone());
			}
			mHotLineDialog.show();
		}
	}
}
