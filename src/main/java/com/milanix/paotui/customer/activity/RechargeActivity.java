/*
 * Recharge screen for account credit. On create it reads an enterprise id from the launching
 * intent and posts it to fetch the recharge offers. On success it fills the balance, the offer row
 * and two background image URLs, and on failure it lays a retry view over the content. Choosing an
 * offer or typing a custom amount refreshes the highlighted title and the background image. The
 * confirm button turns the selected offer into a PayMoneyReq and opens the order-confirm screen
 * for a result, and this screen closes itself when that screen returns RESULT_OK.
 */
package com.milanix.paotui.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alvirel.bean.PayMoneyReq;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetPayType;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetSaleList;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.PrivilegeItem;
import com.milanix.paotui.customer.model.RechargeModel;
import com.milanix.paotui.customer.view.RechargeView;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.net.URLEncoder;

/**
 * 充值界面
 */
public class RechargeActivity extends BaseActivity implements
		View.OnClickListener, View.OnFocusChangeListener, TextWatcher {

	/**
	 * Request code for the order-confirm screen, matched in onActivityResult.
	 */
	public static final int RECHAGE_MONEY = 100;
	private Context mContext;

	private FImageLoader fImageLoader;
	private RechargeView mRechargeView;

	/**
	 * Smallest offer amount the confirm button accepts; replaced by the model's custom recharge
	 * money each time the list loads.
	 */
	private int MinRechargeMoney = 1;

	/**
	 * Created on the first failed load and reused; a click on it reruns InitData.
	 */
	View noNetView;
	ViewGroup mContentView;
	TextView recharge_descript;
	ImageView recharge_img;
	TextView accountMoneyTextView;
	/**
	 * The request in flight; onSuccess compares against it so a superseded request's result is
	 * ignored.
	 */
	NetConnectionGetSaleList netConnectionGetSaleList;
	private BaseApplication app;
	View recharge_protocl;

	/**
	 * Taken from the intent (0 when absent), sent with the list request and attached to the
	 * payment request.
	 */
	int EnterpriseID = 0;

	private View sureButton;

	EditText other_edittext;

	/**
	 * URLs chosen by changeBackgroundImg; an empty value falls back to the bundled drawable.
	 */
	private String matchRechargePhoto;
	private String unmatchRechargePhoto;
	View detialView;
	View canRechargeView;
	private AppBar mAppBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = this;
		app = (BaseApplication) getApplication();
		setContentView(R.layout.activity_recharge);
		fImageLoader = new FImageLoader(this);
		InitView();
		InitData();

	}

	/**
	 * 初始化显示数据
	 */
	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {

			@Override
			public void onHeadViewClicked(int ResID, View v) {
				if (ResID == 0) {
					finish();
				}
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		mAppBar.setTitle("充值");

		mContentView = (ViewGroup) findViewById(R.id.content);
		recharge_descript = (TextView) findViewById(R.id.recharge_descript);
		recharge_img = (ImageView) findViewById(R.id.recharge_img);

		mRechargeView = (RechargeView) findViewById(R.id.rg_line1);
		mRechargeView.setCallbackView(recharge_descript);

		sureButton = findViewById(R.id.btn_sure);
		sureButton.setOnClickListener(this);

		accountMoneyTextView = (TextView) findViewById(R.id.account_money);
		detialView = findViewById(R.id.detial);
		canRechargeView = findViewById(R.id.can_recharge);
		recharge_protocl = findViewById(R.id.recharge_protocl);
		recharge_protocl.setOnClickListener(this);

		other_edittext = (EditText) findViewById(R.id.other_edittext);
		// Stays disabled until UpdateChargeView enables it after a successful load.
		other_edittext.setEnabled(false);
		other_edittext.setOnClickListener(this);
		other_edittext.setOnFocusChangeListener(this);
		other_edittext.addTextChangedListener(this);
		other_edittext.setHint("输入充值金额");

	}

	/**
	 * Lower bound for a typed amount, separate from MinRechargeMoney, which applies to the confirm
	 * button.
	 */
	private int minRechargeInput = 1;

	/**
	 * 获取充值列表
	 */
	private void InitData() {
		EnterpriseID = getIntent().getIntExtra("EnterpriseID", 0);
		GetSaleList();
	}

	private void GetSaleList() {
		// Cancels the previous request first, so only the newest one can update the screen.
		StopGetSaleList();
		NetConnectionThread.FRequestCallBack fRCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object mObject, BaseNetConnection.ResponseCode mCode) {
				// Identity check drops results from a request that StopGetSaleList has already
				// replaced.
				if (mObject == netConnectionGetSaleList) {
					UpdateChargeView(netConnectionGetSaleList.getModel());
				}
			}

			@Override
			public void onFailure(Object mObject, BaseNetConnection.ResponseCode mCode) {
				// Failures are not identity-checked; any failure shows the retry view with the
				// server message.
				OnGetListFail(mCode.getMessage());
			}

			@Override
			public void onCanceled(Object mObject) {

			}
		};
		netConnectionGetSaleList = new NetConnectionGetSaleList(this,
				fRCallBack);
		netConnectionGetSaleList.postData(String.valueOf(EnterpriseID));
	}

	private void StopGetSaleList() {
		if (netConnectionGetSaleList != null) {
			netConnectionGetSaleList.StopThread();
			netConnectionGetSaleList = null;
		}
	}

	@Override
	protected void onDestroy() {
		StopGetSaleList();
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v.equals(noNetView)) {
			InitData();
		} else if (v.equals(sureButton)) {
			if (!DeviceUtils.isHasNetWork(mContext)) {
				Utility.toastGolbalMsg(mContext,
						getResources().getString(R.string.app_nonetwork));
				return;
			}

			// An empty list means no offers loaded, so there is nothing to pay for.
			if (mRechargeView.saleList.size() == 0) {
				Toast.makeText(this, "暂时不能充值亲", 0).show();
				return;
			}
			// -1 means no offer is selected.
			int check = mRechargeView.getCurrent();

			if (check != -1) {
				int RechargeMoney = mRechargeView.saleList.get(check)
						.getRechargeMoney();
				// Example: with a minimum of 10, a selected offer of 5 only shows a toast and
				// opens nothing.
				if (RechargeMoney < MinRechargeMoney) {
					Utility.toastGolbalMsg(this, "最小充值金额为"
							+ MinRechargeMoney + "元");
				} else {
					Utility.statistics(this, RechargeActivity.class.getSimpleName(),
							FgbOrderConfirmActivity.class.getSimpleName(),
							"0002");
					PrivilegeItem item=mRechargeView.saleList.get(check);
					NetConnectionGetPayType.PayTypeListBean payTypeListBean = new NetConnectionGetPayType.PayTypeListBean();
					payTypeListBean.setPayTypes("1,2");
					// The amount is passed as the decimal string of the offer's integer recharge
					// money, with pay types "1,2".
					PayMoneyReq payMoneyReq = new PayMoneyReq(
							3, ""+ item.getRechargeMoney(),
							payTypeListBean);
					payMoneyReq.setRechargeInfo(item.getPrivilegeID(), EnterpriseID);
					Intent intent = new Intent(this,
							FgbOrderConfirmActivity.class);
					intent.putExtra("PayMoneyReq",
							payMoneyReq);
					startActivityForResult(intent, RECHAGE_MONEY);
				}
			} else {
				Utility.toastGolbalMsg(this, "请选择充值金额");
			}
		} else if (v.equals(recharge_protocl)) {
			Intent intent = new Intent(this, WebViewtActivity.class);
			intent.putExtra("title", "充值协议");
			// Query carries the user token, app version, and the city and county URL-encoded from
			// the current location.
			intent.putExtra("url", app.getBaseSystemConfig().getRechargeProtocol() + "?t="
					+ app.getBaseUserConfig().getToken()
					+ "&ctype=1&v="+DeviceUtils.getVersionWithPlam(mContext)+"&city="+URLEncoder.encode(app.getLocationBean().getCity())+"&county="+URLEncoder.encode(app.getLocationBean().getCounty()));
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both checks are needed; a cancelled or unrelated result leaves this screen open.
		if (resultCode == RESULT_OK && requestCode == RECHAGE_MONEY) {
			this.finish();
		}
	}

	public void UpdateChargeView(RechargeModel model) {
		// Removes the retry view only if it is attached, so a success without an earlier failure
		// is harmless.
		if (noNetView != null && noNetView.getParent() != null
				&& mContentView != null) {
			mContentView.removeView(noNetView);
		}
		if (other_edittext != null) {
			other_edittext.setEnabled(true);
		}
		MinRechargeMoney = model.getCustomRechargeMoney();
		accountMoneyTextView.setText(Utility.formate2FString(model
				.getAccountMoney()));

		matchRechargePhoto = model.getMatchRechargePhoto();
		unmatchRechargePhoto = model.getUnmatchRechargePhoto();

		mRechargeView.UpdateChargeView(model);
		// Preselects the first offer so the confirm button works without a tap.
		mRechargeView.selectCurrent(0);

		// A custom recharge money of 0 hides the custom-amount entry.
		if (model.getCustomRechargeMoney() != 0) {
			canRechargeView.setVisibility(View.VISIBLE);
		} else {
			canRechargeView.setVisibility(View.GONE);
		}

	}

	/**
	 * 0 leaves custom-amount mode: it hides the keyboard, clears focus and restores the hint; any
	 * other value shows the cursor and marks the custom entry selected.
	 */
	public void setEditType(int EditType) {
		if (EditType == 0) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(
					other_edittext.getWindowToken(),
					0);
			other_edittext.setCursorVisible(false);
			other_edittext.setHint("输入充值金额");
			other_edittext.clearFocus();

			canRechargeView.setSelected(false);
			View can_recharge_txt = findViewById(R.id.can_recharge_txt);
			can_recharge_txt.setSelected(false);
		} else {
			other_edittext.setCursorVisible(true);
			other_edittext.setHint("");
			canRechargeView.setSelected(true);
			View can_recharge_txt = findViewById(R.id.can_recharge_txt);
			can_recharge_txt.setSelected(true);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focusing the input switches to custom mode and selects the "other" slot in the offer
		// row, which afterTextChanged then requires.
		if (hasFocus) {
			setEditType(1);
			if (mRechargeView != null) {
				mRechargeView.SelectOrtherItemView();
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Typing only reprices while the custom slot is current.
		if (mRechargeView != null && mRechargeView.IsOrtherItemView()) {
			updatePrivilegeTitle(s.toString());
		}
	}

	/**
	 * Parses the amount (a null argument reads the field), asks RechargeView for the matching
	 * offer, then updates background and title. Too small: with minimum 1, typing "0" shows a
	 * toast and sets the text to "1", which re-enters through afterTextChanged with 1. Non-numeric
	 * or int-overflowing text throws, is caught, and the lookup proceeds with 0.
	 */
	public void updatePrivilegeTitle(String s) {
		int money = 0;
		try {
			if (s == null) {
				s = other_edittext.getText().toString();
			}
			if (!TextUtils.isEmpty(s)) {
				money = Integer.parseInt(s.toString());
				if (money < minRechargeInput) {
					Utility.toastGolbalMsg(mContext, "充值金额最小" + minRechargeInput
							+ "元");
					other_edittext.setText(minRechargeInput + "");
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mRechargeView != null) {
			final PrivilegeItem item = mRechargeView.getPrivilegeItem(money);
			if (item != null) {

				changeBackgroundImg(item);

				String source = item.getTitle();

				TitleHighLightStyle(recharge_descript, null, source);

				// Writes the custom item into the last slot, which the confirm button then reads
				// when that slot is selected.
				mRechargeView.saleList.set(mRechargeView.saleList.size() - 1,
						item);
			}
		}
	}

	/**
	 * Splits source at its first line break: the part before goes into the title highlighted by
	 * Utility.setNewText, and the part after into the note view. Example: "A{10}B\nC" gives title
	 * "A{10}B" and note "C". The "\r\n" check runs second and so overrides the "\n" result. An
	 * empty source shows fixed default texts.
	 */
	public void TitleHighLightStyle(TextView titleTextView,
			TextView secondTitleTextView, String source) {

		if (secondTitleTextView == null) {
			// A null second view falls back to the note view in the layout.
			secondTitleTextView = (TextView) findViewById(R.id.recharge_descript_note);
		}
		if (secondTitleTextView == null || titleTextView == null) {
			return;
		}

		int colorId = R.color.lightorange;
		int count = Utility.getCount(source, "{", "}");
		int typefaceStyle = Typeface.BOLD;
		int sizePX = getResources().getDimensionPixelOffset(
				R.dimen.content_30dp);
		if (source.contains("\n") || source.contains("\r\n")) {
			try {
				int indexFrom = 0;
				int indexTo = 0;
				if (source.contains("\n")) {
					indexFrom = source.indexOf("\n");
					indexTo = indexFrom + 1;
				}
				if (source.contains("\r\n")) {
					indexFrom = source.indexOf("\r\n");
					indexTo = indexFrom + 2;
				}

				String title = source.substring(0, indexFrom);
				String second_title = source.substring(indexTo,
						source.length());
				// A break at index 0 yields an empty title, which clears the view.
				if (TextUtils.isEmpty(title)) {
					titleTextView.setText("");
				} else {
					Utility.setNewText(this, titleTextView, title, count,
							sizePX, colorId, typefaceStyle);
				}
				secondTitleTextView.setText(second_title);
			} catch (Exception e) {
				// Any split failure shows the whole source as the title and clears the note.
				e.printStackTrace();
				titleTextView.setText(source);
				secondTitleTextView.setText("");
			}
		} else {
			if (TextUtils.isEmpty(source)) {
				titleTextView.setText("多充多送");
				secondTitleTextView.setText("充值下单更方便");
			} else {
				Utility.setNewText(this, titleTextView, source, count, sizePX,
						colorId, typefaceStyle);
				secondTitleTextView.setText("");
			}
		}
	}

	public void changeBackgroundImg(PrivilegeItem item) {
		// A reward flag of 1 picks the matching photo; any other value picks the unmatched one.
		if (item.getHasReward() == 1) {
			if (TextUtils.isEmpty(matchRechargePhoto)) {
				recharge_img.setImageResource(R.drawable.zjr_recharge_topbg);
			} else {
				displayImage(recharge_img, matchRechargePhoto);
			}

		} else {
			if (TextUtils.isEmpty(unmatchRechargePhoto)) {
				recharge_img.setImageResource(R.drawable.zjr_recharge_topbg);
			} else {
				displayImage(recharge_img, unmatchRechargePhoto);
			}
		}
	}

	/**
	 * 显示图片（单图）
	 */
	private void displayImage(final ImageView container, String uri) {
		if (fImageLoader != null) {
			fImageLoader.display(container, uri,
					new FImageLoader.BitmapLoadCallBack<ImageView>() {

						@Override
						public void onLoadStarted(ImageView container,
								String arg1) {
						}

						@Override
						public void onLoadCompleted(ImageView container,
								String arg1, Bitmap bitmap) {
							container.setImageBitmap(bitmap);
						}

						@Override
						public void onLoadFailed(ImageView container,
								String arg1, Drawable mDrawable) {
							// A failed load falls back to the same bundled background as an empty
							// URL.
							container.setImageResource(R.drawable.zjr_recharge_topbg);
						}

					});
		}
	}

	public void OnGetListFail(String string) {
		// Inflated once; later failures only update the reason text.
		if (noNetView == null) {
			noNetView = LayoutInflater.from(this).inflate(
					R.layout.fragment_unknown, null);
			noNetView.setOnClickListener(this);
		}
		TextView reasonTextView = (TextView) noNetView
				.findViewById(R.id.tv_unknown);
		if (reasonTextView != null) {
			reasonTextView.setText(string);
		}
		// The parent check stops repeated failures from adding the view twice.
		if (mContentView != null && noNetView.getParent() == null) {
			mContentView.addView(noNetView);
		}

	}
}
