/*
 * Builds a settings screen whose rows open other screens (hotline dialog, phone change, web pages
 * built from the app config's page URL, about page, payment screens) or flip three switches.
 * onCreate reads the application object and the price rule for the stored city and county before
 * inflating the layout. InitView then wires the listeners and sets the first switch states from
 * stored config, and InitData fills in the underlined hotline and the login or logout button
 * label. The first two switches push a change to the server through ChangeDefaultSetting, which
 * keeps at most one request in mDefaultSetting and reloads all switches from stored config on
 * failure; the third switch only writes the local user-info config. The exit button either logs
 * out or, with no stored token, starts phone verification.
 */
package com.milanix.paotui.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qiyukf.unicorn.api.RequestCallback;
import com.qiyukf.unicorn.api.Unicorn;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.asyn.net.NetConnectionUserDefaultSetting;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.view.HotLineDialog;
import com.milanix.paotui.customer.view.SlipButtonMoney;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.net.URLEncoder;

public class SettingActivity extends BaseActivity implements View.OnClickListener{
	private View changePhoneView;
	private View hotLineView;
	View carrybox_open_panel;
	private AppBar mAppBar;
	private View changePasswordView;
	private View commonQuestion;
	private View serviceItem;
	private View instructionsUse;
	private View aboutUs;
	private Button loginOut;
	/**
	 * slipButton sends setting type "1" from the incubator value, slipButton1 sends type "2" from
	 * the call-me value in inverted form, and slipButton2 is kept only in local config.
	 */
	private SlipButtonMoney slipButton,slipButton1,slipButton2;
	private BaseApplication app;
	HotLineDialog hotLineDialog;
	View payment_collections;
	View free_of_payment;
	/**
	 * Price rule for the stored city and county; when it is null, the free-of-payment row keeps
	 * the visibility set in the layout.
	 */
	private PriceRuleItem mPriceRuleItem;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplication();


		// Read before setContentView so that InitView can decide whether the free-of-payment row
		// is shown.
		mPriceRuleItem = app.getBaseAppConfig().getPriceRuleItem(app.getLocationBean().getCity(),app.getLocationBean().getCounty());


		setContentView(R.layout.activity_setting);
		InitView();
		InitData();

	}

	private void InitView(){
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setTitle("设置");
		AppBar.onHeadViewClickListener listener = new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int type, View view) {
				if (type == 0)
					SettingActivity.this.finish();
			}
		};
		mAppBar.setOnHeadViewClickListener(listener);
		changePasswordView = findViewById(R.id.change_password);
		changePasswordView.setOnClickListener(this);
		changePhoneView = findViewById(R.id.change_phone);
		changePhoneView.setOnClickListener(this);

		carrybox_open_panel = findViewById(R.id.carrybox_open_panel);
		// The carry-box panel is hidden only when the flag is exactly 0; any other value shows it.
		if(mApplication.getBaseUserInfoConfig().getIsOpenCarryHotBox()==0)
		{
			carrybox_open_panel.setVisibility(View.GONE);
		}
		else
		{
			carrybox_open_panel.setVisibility(View.VISIBLE);
		}
		slipButton = (SlipButtonMoney) findViewById(R.id.setting_slipButton);
		slipButton.setCheck(false);
		// "1".equals tolerates a null stored value, which leaves the switch off.
		if("1".equals(app.getBaseUserConfig().getIncubator())){
			slipButton.setCheck(true);

		}else{
			slipButton.setCheck(false);

		}
		slipButton.SetOnChangedListener(new SlipButtonMoney.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// On maps to 1 and off to 0, sent as setting type "1".
				int baowen_status = (CheckState)?1:0;
				ChangeDefaultSetting("1",baowen_status);
			}
		});
		slipButton1 = (SlipButtonMoney) findViewById(R.id.setting_slipButton1);
		slipButton1.setCheck(false);
		// Inverted mapping: a stored "0" means the switch is on, while null or any other value
		// leaves it off.
		if("0".equals(app.getBaseUserConfig().getCallMeWithTake())){
			slipButton1.setCheck(true);

		}else{
			slipButton1.setCheck(false);
		}
		slipButton1.SetOnChangedListener(new SlipButtonMoney.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// The inversion is mirrored when sending, so on sends 0 and off sends 1 under type
				// "2", which keeps a stored "0" matching a checked switch.
				int daorao_status = (CheckState)?0:1;
				ChangeDefaultSetting("2",daorao_status);
			}
		});
		
		slipButton2 = (SlipButtonMoney) findViewById(R.id.setting_slipButton2);
		slipButton2.setCheck(false);
		if(1 ==app.getBaseUserInfoConfig().getIsSpeakOrderState()){
			slipButton2.setCheck(true);
		}else {
			slipButton2.setCheck(false);
		}
		slipButton2.SetOnChangedListener(new SlipButtonMoney.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState) {
				// Unlike the other two switches, this one sends no request and only updates the
				// local user-info config, so no server failure can revert it.
				app.getBaseUserInfoConfig().setIsSpeakOrderState(
						(CheckState) ? 1 : 0);
			}
		});

		commonQuestion = findViewById(R.id.problem_rl);
		commonQuestion.setOnClickListener(this);
		instructionsUse = findViewById(R.id.regulation_rl);
		instructionsUse.setOnClickListener(this);
		serviceItem = findViewById(R.id.service_item);
		serviceItem.setOnClickListener(this);
		aboutUs = findViewById(R.id.about_us);
		aboutUs.setOnClickListener(this);
		loginOut = (Button) findViewById(R.id.btn_more_exit);
		loginOut.setOnClickListener(this);
		hotLineView = findViewById(R.id.hot_line);
		hotLineView.setOnClickListener(this);

		payment_collections = findViewById(R.id.payment_collections);
		payment_collections.setOnClickListener(this);
		// The collections row is always shown, unlike the free-of-payment row, which depends on
		// the price rule.
		payment_collections.setVisibility(View.VISIBLE);

		free_of_payment = findViewById(R.id.free_of_payment);
		free_of_payment.setOnClickListener(this);
		if(mPriceRuleItem!=null)
		{
			if(mPriceRuleItem.getIsUnionPayOpen() == 1) {
				free_of_payment.setVisibility(View.VISIBLE);
			}
			else{
				free_of_payment.setVisibility(View.GONE);
			}
		}

	}

	private void InitData(){
		TextView edtTextView = (TextView)findViewById(R.id.service_hotline_tv);
		StringBuffer sb = new StringBuffer();
		// The server phone is wrapped in <u> tags so that Html.fromHtml renders it underlined.
		sb.append("<u>").append(app.getBaseAppConfig().getServerPhone()).append("</u>");
		edtTextView.setText(Html.fromHtml(sb.toString()));
		// An empty or null token counts as logged out, so the button offers login instead of
		// logout; the exit case in onClick uses the same test.
		if(TextUtils.isEmpty(app.getBaseUserConfig().getToken())){
			loginOut.setText("登录");
		}else{
			loginOut.setText("退出登录");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.hot_line:
			// The dialog is created on the first tap, and later taps reuse it together with the
			// hotline set at that time.
			if(hotLineDialog == null){
				hotLineDialog = new HotLineDialog(SettingActivity.this);
				hotLineDialog.setHotline(app.getBaseAppConfig().getServerPhone());
			}
			hotLineDialog.show();
			break;
		case R.id.change_phone:
			if(!TextUtils.isEmpty(app.getBaseUserConfig().getToken())){
				Utility.statistics(SettingActivity.this, SettingActivity.class.getSimpleName(), ChangephoneActivity.class.getSimpleName(), "ToChangephoneActivity");
				intent = new Intent(SettingActivity.this,ChangephoneActivity.class);
				// Request code 6 lets onActivityResult keep this page open after a successful
				// phone change.
				startActivityForResult(intent,6); //请求修改手机号码
			}else{
				Toast.makeText(SettingActivity.this,"请先登录然后再修改手机号",Toast.LENGTH_SHORT).show();}
			break;


		case R.id.change_password:
			Utility.statistics(SettingActivity.this, SettingActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToSettingPassword");
			MainSlidingMenuActivity.IntentWeb(SettingActivity.this,app,"设置密码","4044",0,0,0,"","");
			break;

		case R.id.free_of_payment:
			Utility.statistics(SettingActivity.this, SettingActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToFreePasswordPay");
			intent = new Intent(SettingActivity.this,WebViewtActivity.class);
			intent.putExtra("title", "添加银行卡");
			// The URL carries the token, client type 1, action 4040, the URL-encoded city and
			// county, and the app version, so non-ASCII place names survive as query values.
			intent.putExtra("url", app.getBaseAppConfig().getPageUrl()+"?t="+app.getBaseUserConfig().getToken()+"&ctype="+1+"&action=4040"+"&city="+ URLEncoder.encode(app.getLocationBean().getCity())+"&county="+URLEncoder.encode(app.getLocationBean().getCounty())+"&v="+ DeviceUtils.getVersionWithPlam(SettingActivity.this)+"&score=1");
			startActivity(intent);


			break;

		case R.id.payment_collections:
			Utility.statistics(SettingActivity.this, SettingActivity.class.getSimpleName(), PayMentCollections.class.getSimpleName(), "ToPayMentCollections");
			intent = new Intent(SettingActivity.this,PayMentCollections.class);
			startActivity(intent);
			break;

		case R.id.problem_rl:
			Utility.statistics(SettingActivity.this, SettingActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToOftenProblem");
			intent = new Intent(SettingActivity.this,WebViewtActivity.class);
			intent.putExtra("title", "常见问题");
			intent.putExtra("url", app.getBaseAppConfig().getPageUrl()+"?t="+app.getBaseUserConfig().getToken()+"&ctype="+1+"&action=4004"+"&city="+ URLEncoder.encode(app.getLocationBean().getCity())+"&county="+URLEncoder.encode(app.getLocationBean().getCounty())+"&v="+ DeviceUtils.getVersionWithPlam(SettingActivity.this)+"");
			startActivity(intent);
			break;
			
			
		case R.id.regulation_rl:
			Utility.statistics(SettingActivity.this, SettingActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToUseKnown");
			MainSlidingMenuActivity.IntentWeb(SettingActivity.this,app,"使用须知","4005",0,0,0,"","");
			break;
		case R.id.service_item:
			Utility.statistics(SettingActivity.this, SettingActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "ToServerAgree");
			MainSlidingMenuActivity.IntentWeb(SettingActivity.this,app,"服务条款","4006",0,0,0,"","");
			break;
		case R.id.about_us:
			Utility.statistics(SettingActivity.this, SettingActivity.class.getSimpleName(), AboutActivity.class.getSimpleName(), "ToAboutActivity");
			intent = new Intent(SettingActivity.this,AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_more_exit:
			// Without a token, this starts phone verification with type 5 and request code 5, and
			// a RESULT_OK from it closes this screen through onActivityResult.
			if (TextUtils.isEmpty(app.getBaseUserConfig().getToken())){
				Utility.statistics(SettingActivity.this, SettingActivity.class.getSimpleName(), ZVerifiphoneActivity.class.getSimpleName(), "ToZVerifiphoneActivity");
				intent = Utility.getVerifiphoneActivity(SettingActivity.this);
				intent.putExtra("type", 5);
				startActivityForResult(intent, 5);

			}else{
				// With a token, logout runs and RESULT_OK is returned to the caller, then the
				// screen finishes at once without waiting for the logout callbacks.
				userLogout();
				setResult(RESULT_OK);
	    		finish();
			}
			break;
		default:
			break;
		}
	}

	boolean isExit = false;
	@Override
	public void finish() {
		super.finish();
		// When isExit is true, passing 0 for both animations removes the closing transition.
		if(isExit)
		{
			overridePendingTransition(0,0);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 6 && resultCode == RESULT_OK){
			// a changed phone number keeps the settings page open
		}else if (resultCode == RESULT_OK) {
			finish();
		}
	}


	NetConnectionUserDefaultSetting mDefaultSetting = null;
	public void initBaoWen_DaRaoValues(){
		// Resets all three switches from stored config after a failed server update, so the UI
		// shows what is actually saved.
		slipButton.setCheck(app.getBaseUserConfig().getIncubator().equals("1"));
		slipButton1.setCheck(app.getBaseUserConfig().getCallMeWithTake().equals("0"));
		slipButton2.setCheck(app.getBaseUserInfoConfig().getIsSpeakOrderState() == 1);

	}

	public void ChangeDefaultSetting(String type,int falg){
		// Cancels any earlier request first, so rapid toggling leaves only the latest change in
		// flight.
		StopChangeDefaultSetting();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onCanceled(Object obj) {
			}
			@Override
			public void onFailure(Object obj, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(SettingActivity.this, mCode.getMessage());
				// On failure, the toggle the user flipped is undone by reloading every switch from
				// stored config.
				initBaoWen_DaRaoValues();
			}
			@Override
			public void onSuccess(Object obj, BaseNetConnection.ResponseCode mCode) {
				Utility.toastGolbalMsg(SettingActivity.this, "修改成功");
			}
		};
		mDefaultSetting = new NetConnectionUserDefaultSetting(SettingActivity.this,callBack);
		mDefaultSetting.PostData(new NetConnectionUserDefaultSetting.UserDefaultSetting(type, falg));
	}

	public void StopChangeDefaultSetting(){
		if(mDefaultSetting!=null){
			mDefaultSetting.StopThread();
			mDefaultSetting = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops any pending settings request before the activity is torn down.
		StopChangeDefaultSetting();
		super.onDestroy();
	}

	private void userLogout() {
		// User info is cleared and the daemon service stopped in every outcome (success, failure,
		// exception, or a false return below), so the local logout completes whatever setUserInfo
		// reports.
		boolean success = Unicorn.setUserInfo(null, new RequestCallback<Void>() {
			@Override
			public void onSuccess(Void param) {
				app.getBaseAppFunction().clearUsreInfo();
				app.getBaseAppFunction().StopDaemonService();
			}

			@Override
			public void onFailed(int code) {
				app.getBaseAppFunction().clearUsreInfo();
				app.getBaseAppFunction().StopDaemonService();
			}

			@Override
			public void onException(Throwable exception) {
				app.getBaseAppFunction().clearUsreInfo();
				app.getBaseAppFunction().StopDaemonService();
			}
		});
		if(success == false)
		{
			app.getBaseAppFunction().clearUsreInfo();
			app.getBaseAppFunction().StopDaemonService();
		}
	}

}
