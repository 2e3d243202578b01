/*
 * Builds the "more services" screen as a model/view pair. onCreate sets the layout, creates
 * MoreServiceModel and MoreServiceView, links them and runs the model's Init. Init starts a
 * user-info request, decides whether the driver entry shows, and fills a list of rows from stored
 * config. Every button and row shares one click listener, which calls a click method on the model
 * to open coupons, web pages, another app or a download page. The model pushes results back
 * through the view's Update methods. A local broadcast and the result for request code 20 trigger
 * extra refreshes, and onDestroy stops the request, releases the image loader and unregisters the
 * receiver.
 */
package com.alvirel.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.business.ActivityBussinessInfo;
import com.alvirel.util.FImageLoader;
import com.alvirel.view.SetScrollView;
import com.alvirel.view.SlidMoreServiceView;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.UserBean;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.Coupon;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.activity.fragment.MySlidView;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionGetUserInfo;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多页面
 * 
 * 
 */
public class MoreServiceActivity extends BaseActivity {
	/**
	 * Action of the local broadcast that RegisterReceiver listens for; receiving it refreshes the
	 * slide menu and the upgrade-business button.
	 */
	public static final String UPDATE_BUSI_INFO = "UPDATE_BUSI_INFO";
	MoreServiceModel moreServiceModel;
	MoreServiceView moreServiceView;
	BroadcastReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before MoreServiceView is built, because its constructor looks up
		// every view with findViewById.
		setContentView(R.layout.activity_more_service);
		moreServiceModel = new MoreServiceModel(this);
		moreServiceView = new MoreServiceView();

		// Linked before Init, because Init calls UpdateDriverEnter and UpdateMoreItems on the view
		// straight away and would otherwise use a null view.
		moreServiceModel.setBaseViewController(moreServiceView);
		moreServiceModel.Init();
		RegisterReceiver();
	}

	@Override
	protected void onResume() {
		moreServiceView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (moreServiceModel != null) {
			moreServiceModel.onDestroy();
		}
		if (moreServiceView != null) {
			moreServiceView.onDestroy();
		}
		// Pairs with RegisterReceiver in onCreate, so the receiver lives exactly as long as the
		// screen.
		Utility.UnRegisterLocalReceiver(this, mReceiver);
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 20 comes from clickEnterprise; the view uses it to refresh the enterprise
		// label when that screen returns.
		moreServiceView.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Presenter half: holds the user-info request and the parsed row items, and handles every
	 * click through the mActivity and mApplication fields it inherits from BasePressenter.
	 */
	private static class MoreServiceModel extends BasePressenter {

		/**
		 * Set only by initUserInfo from the user-info reply; both stay null until a reply
		 * containing "|" arrives.
		 */
		private String personalActivityTitle, personalActivityURL;

		NetConnectionGetUserInfo mGetUserInfo;

		MoreServiceView mMoreServiceView;

		private final String BUSI_PACKAGE_NAME = "com.milanix.paotui.shopclient";
		private final String DRIVER_PACKAGE_NAME = "com.milanix.paotui.worker";

		public MoreServiceModel(BaseActivity activity) {
			super(activity);
		}

		/**
		 * Rows shown under more_items; an index here matches the tag on the row view, which
		 * clickOthers reads back.
		 */
		List<MySlidView.SelfSlidItemBean> mItemBeans;

		@Override
		public void Init() {
			// Created before ParseMoreItemsJson runs, so that method always has a list to clear or
			// fill; the user-info request finishes later and asynchronously.
			mItemBeans = new ArrayList<MySlidView.SelfSlidItemBean>();
			getUserInfo();
			UpdateDriverEnter();
			ParseMoreItemsJson();
		}

		public void setBaseViewController(MoreServiceView moreServiceView) {
			mMoreServiceView = moreServiceView;
		}

		/**
		 * 获取用户信息
		 */
		public void getUserInfo() {
			// Stops any running request first, so only one is live and its callbacks can be told
			// apart from older ones.
			StopGetUserInfoThread();
			NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

				@Override
				public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
					// The identity check drops callbacks from a request that was replaced or
					// stopped, since mGetUserInfo then points to another object or is null.
					if (connection == mGetUserInfo) {
						initUserInfo(mGetUserInfo.getuBean());
					}
				}

				@Override
				public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
					if (connection == mGetUserInfo) {
						Utility.toastGolbalMsg(mActivity, mCode.getMessage());
					}
				}

				@Override
				public void onCanceled(Object connection) {

				}
			};
			mGetUserInfo = new NetConnectionGetUserInfo(mActivity, mCallBack);
			// initUserInfo runs only from the success callback, after this request completes.
			mGetUserInfo.PostData();
		}

		/**
		 * 停止获取用户信息后台
		 */
		private void StopGetUserInfoThread() {
			if (mGetUserInfo != null) {
				mGetUserInfo.StopThread();
				mGetUserInfo = null;
			}
		}

		/**
		 * Takes the activity title and URL from the "title|url" text: "a|b" sets title "a" and URL
		 * "b"; "a|" splits to one element, so only the title is set; "|" alone splits to an empty
		 * array, so neither is set. Text without "|" leaves both at their earlier values. The view
		 * is updated in every case.
		 */
		private void initUserInfo(UserBean userBean) {
			// 分割购物优惠活动信息
			if (userBean.getPersonalCenterActivity().contains("|")) {
				String[] personalActivity = userBean.getPersonalCenterActivity().split("\\|");
				if (personalActivity != null) {
					if (personalActivity.length > 0) {
						personalActivityTitle = personalActivity[0];
					} else {
						Log.e("Funs", "活动标题为空");
					}
					if (personalActivity.length > 1) {
						personalActivityURL = personalActivity[1];
					} else {
						Log.e("Funs", "活动地址为空");
					}
				}
			} else {
				Log.e("Funs", "活动数据格式不正确");
			}

			mMoreServiceView.UpdateActivityNoteText(personalActivityTitle);
			mMoreServiceView.UpdateUUParenter();
			mMoreServiceView.UpdateEnterpriseInfo();
		}

		private void UpdateDriverEnter() {
			String userCityNameString = mApplication.getBaseUserConfig().getUserCityName();
			// Reads the price rule for the user's city: flag 1 shows the driver entry, and any
			// other value hides it.
			if (mApplication.getBaseAppConfig().getPriceRuleItem(userCityNameString).getIsShowBeDriverEntrance() == 1) {
				mMoreServiceView.UpdateDriverEnter(true);
			} else {
				mMoreServiceView.UpdateDriverEnter(false);
			}
		}

		public void ParseMoreItemsJson() {
			// With a token, the stored sidebar config string is parsed into mItemBeans; an empty
			// string leaves the list as it was.
			if (!TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
				String tm = mApplication.getBaseUserInfoConfig().getSiderConfigItemList();
				if (!TextUtils.isEmpty(tm)) {
					MySlidView.SelfSlidItemBean.InitSelfSlidItemBean(tm, mItemBeans, 2);
				}
			} else {
				// 如果token为空时，即用户没有登录，则不显示侧滑栏列表
				mItemBeans.clear();
			}
			// Runs in both branches, so a logged-out user gets an empty row container.
			mMoreServiceView.UpdateMoreItems(mItemBeans);
		}

		public void clickCoupon() {
			Utility.statistics(mActivity, MoreServiceActivity.class.getSimpleName(), Coupon.class.getSimpleName(), "0020");
			Bundle bundle = new Bundle();
			bundle.putInt("Type", 1);
			OpenActivity(CouponActivity.class, bundle);
		}

		public void clickCommandCoupon() {
			// A click does nothing until a URL has been read from the user info.
			if (!TextUtils.isEmpty(personalActivityURL)) {
				Utility.statistics(mActivity, MoreServiceActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "0021");
				Bundle bundle = new Bundle();
				if (!TextUtils.isEmpty(personalActivityURL)) {
					bundle.putString("title", personalActivityTitle);
				} else {
					bundle.putString("title", "活动");
				}
				// The URL goes through FormatUtile.getFormateString with the application before
				// the web view opens it, as every URL opened in this class does.
				bundle.putString("url", FormatUtile.getFormateString(personalActivityURL, mApplication, ""));
				OpenActivity(WebViewtActivity.class, bundle);
			}
		}

		public void clickSVIP() {
			Utility.statistics(mActivity, MoreServiceActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "0037");
			String urlString = mApplication.getBaseAppConfig().getUUPartnerUrl();
			urlString = FormatUtile.getFormateString(urlString, mApplication, "");
			Bundle bundle = new Bundle();
			bundle.putString("title", "SVIP");
			bundle.putBoolean("Canback", true);
			bundle.putString("url", urlString);
			OpenActivity(WebViewtActivity.class, bundle);
		}

		public void clickEnterprise() {

			// Without enterprise items, opens a web page. Otherwise it opens the business-info
			// screen for a result with code 20, which MoreServiceActivity forwards to the view to
			// refresh the enterprise label.
			if (mApplication.getBaseAppConfig().getEnterPriseItem().size() == 0) {

				Utility.statistics(mActivity, MoreServiceActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "0025");

				mActivity.OpenWeb("UU企业版", "4063", 0, 0, "0");
			} else {
				Utility.statistics(mActivity, MoreServiceActivity.class.getSimpleName(), ActivityBussinessInfo.class.getSimpleName(), "ToActivityBussinessInfo");
				Intent intent = new Intent(mActivity, ActivityBussinessInfo.class);
				mActivity.startActivityForResult(intent, 20);
			}
		}

		// 升级商家
		public void clickUpgradeBusi() {
			String userCityNameString = mApplication.getBaseUserConfig().getUserCityName();
			Utility.statistics(mActivity, MoreServiceActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "0026");
			// When the city's rule flag is 1, it launches the BUSI_PACKAGE_NAME app if installed,
			// or else opens its download URL. Any other value opens the agreement page in a web
			// view.
			if (mApplication.getBaseAppConfig().getPriceRuleItem(userCityNameString).getShowDownMerchant() == 1) {
				if (isInstallApp(BUSI_PACKAGE_NAME)) {
					OpenApplication(BUSI_PACKAGE_NAME);
				} else {
					String urlString = mApplication.getBaseSystemConfig().getDownMerchantUrl();
					urlString = FormatUtile.getFormateString(urlString, mApplication, "");
					mActivity.DoActions(urlString, "", "UU商家版");
				}
			} else {
				mActivity.OpenWeb("UU跑腿商户注册协议", "4006", 0, 1, "");
			}
		}

		// 成为飞人
		public void clickBecomeDriver() {
			// Same install-or-download choice as clickUpgradeBusi but with no city rule; the
			// button is visible only when UpdateDriverEnter allowed it.
			if (isInstallApp(DRIVER_PACKAGE_NAME)) {
				OpenApplication(DRIVER_PACKAGE_NAME);
			} else {
				String urlString = mApplication.getBaseSystemConfig().getUserBecomeDriverUrl();
				urlString = FormatUtile.getFormateString(urlString, mApplication, "");
				mActivity.DoActions(urlString, "", "UU飞人端");
			}
		}

		// 其它， 包括列表中的其它
		public void clickOthers(View view) {

			// Rows carry their list index as a tag. A missing tag fails unboxing and a non-Integer
			// tag fails the cast; both are caught, and position stays 0, so the first item is
			// used.
			int position = 0;
			try {
				position = (Integer) view.getTag();
			} catch (Exception e) {
				e.printStackTrace();
			}

			MySlidView.SelfSlidItemBean mBean = null;
			if (mItemBeans != null) {
				try {
					// An index at or beyond the list size leaves mBean null, and the click then
					// does nothing.
					if (position < mItemBeans.size()) {
						mBean = mItemBeans.get(position);
						if (mBean != null && "贵宾充值卡".equals(mBean.getTitle())) {
							Utility.statistics(mActivity, MoreServiceActivity.class.getSimpleName(), WebViewtActivity.class.getSimpleName(), "0022");
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (mBean != null) {
				String urlString = FormatUtile.getFormateString(mBean.getUrl(), mApplication, "");
				Utility.openWebviewActivity(mActivity, urlString, mBean.getHeader());
			}
		}

		/**
		 * 跳转页面的公共方法
		 * 
		 * @param cls
		 * @param bundle
		 */
		public void OpenActivity(Class<?> cls, Bundle bundle) {
			Intent intent = new Intent(mActivity.getApplicationContext(), cls);
			// Extras are copied only when a bundle is given; null starts the activity without
			// extras.
			if (null != bundle) {
				intent.putExtras(bundle);
			}
			mActivity.startActivity(intent);
		}

		// 跳到指定包名的app
		public void OpenApplication(String packageName) {
			try {
				PackageManager packageManager = mActivity.getPackageManager();
				// getLaunchIntentForPackage returns null when the package has no launcher entry;
				// the NullPointerException on the next line is caught, so the click then does
				// nothing.
				Intent intent = packageManager.getLaunchIntentForPackage(packageName);
				// Starts the other app in its own task, clearing activities above its entry and
				// resetting that task if needed.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				mActivity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Treats a package as installed when it has at least one MAIN/LAUNCHER activity. A failure
		 * to get the manager or to run the query leaves packages null and returns false.
		 */
		public boolean isInstallApp(String pakeageName) {
			PackageManager manager = null;
			try {
				manager = mActivity.getPackageManager();
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.setPackage(pakeageName);
			List<ResolveInfo> packages = null;
			if (manager != null) {
				try {
					packages = manager.queryIntentActivities(intent, PackageManager.MATCH_ALL);
				} catch (Exception e) {
				}
			}
			boolean isInstall = (packages != null && packages.size() > 0);
			return isInstall;
		}

		@Override
		public void onDestroy() {
			// Clears mGetUserInfo as well, so any late callback fails the identity check and is
			// ignored.
			StopGetUserInfoThread();
		}

		public void finish() {
			mActivity.finish();
		}

	}

	private void RegisterReceiver() {
		// The null guard keeps the receiver from being registered twice.
		if (mReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(UPDATE_BUSI_INFO);
			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent.getAction().equals(UPDATE_BUSI_INFO)) {
						moreServiceView.UpdateUUParenter();
					}
				}
			};
			Utility.RegisterLocalReceiver(this, mReceiver, filter);
		}
	}

	/**
	 * View half. It is non-static so it can reach moreServiceModel and the activity's application,
	 * and onCreate builds it after the model field is set.
	 */
	private class MoreServiceView extends BaseViewController {
		Context mAcvivity = MoreServiceActivity.this;
		// 列表项监听
		View.OnClickListener listener;

		AppBar mAppBar;

		SetScrollView scroll_view;

		// 布局
		View btn_my_coupon, btn_command_coupon, btn_svip, btn_enterprise_account,
		// 升级商户的
				btn_upgrade_business,
				// 加入飞人的
				btn_become_driver;

		// 活动文本提示
		TextView tv_activity_note, tv_join_company;

		// 菜单
		SlidMoreServiceView sild_linear_menu;
		LinearLayout more_items;

		FImageLoader fImageLoader;

		public MoreServiceView() {
			// InitView wires the listeners first; Init then creates the image loader, which is
			// needed before UpdateMoreItems builds any rows.
			InitView();
			Init();
		}

		public void InitView() {
			listener = new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// Fixed buttons are matched one by one. Any other view sent here is a row from
					// more_items and goes to clickOthers.
					if (view.equals(btn_my_coupon)) {
						moreServiceModel.clickCoupon();
					} else if (view.equals(btn_command_coupon)) {
						moreServiceModel.clickCommandCoupon();
					} else if (view.equals(btn_svip)) {
						moreServiceModel.clickSVIP();
					} else if (view.equals(btn_enterprise_account)) {
						moreServiceModel.clickEnterprise();
					} else if (view.equals(btn_upgrade_business)) {// 升级商家入口
						moreServiceModel.clickUpgradeBusi();
					} else if (view.equals(btn_become_driver)) {// 加入飞人
						moreServiceModel.clickBecomeDriver();
					} else {
						moreServiceModel.clickOthers(view);
					}
				}
			};

			AppBar.onHeadViewClickListener headListener = new AppBar.onHeadViewClickListener() {

				@Override
				public void onHeadViewClicked(int type, View view) {
					switch (type) {
						// Type 0 from the app bar closes the screen; other types are ignored.
						case 0:
							moreServiceModel.finish();
		                    break;
	                    default:
		                    break;
					}
				}
			};

			mAppBar = (AppBar) findViewById(R.id.app_bar);
			mAppBar.setOnHeadViewClickListener(headListener);

			scroll_view = (SetScrollView) findViewById(com.alvirel.chat.R.id.scroll_view);

			// 优惠券
			btn_my_coupon = findViewById(R.id.btn_my_coupon);
			btn_my_coupon.setOnClickListener(listener);
			// 活动
			btn_command_coupon = findViewById(R.id.btn_command_coupon);
			btn_command_coupon.setOnClickListener(listener);
			// SVIP
			btn_svip = findViewById(R.id.btn_svip);
			btn_svip.setOnClickListener(listener);
			// 企业账户
			btn_enterprise_account = findViewById(R.id.btn_enterprise_account);
			btn_enterprise_account.setOnClickListener(listener);
			// 升级商家
			btn_upgrade_business = findViewById(R.id.btn_upgrade_business);
			btn_upgrade_business.setOnClickListener(listener);

			// 其它扩展接口
			more_items = (LinearLayout) findViewById(R.id.more_items);
			tv_join_company = (TextView) findViewById(R.id.tv_join_company);
			tv_activity_note = (TextView) findViewById(R.id.tv_activity_note);
			sild_linear_menu = (SlidMoreServiceView) findViewById(R.id.sild_linear_menu);
			btn_become_driver = findViewById(R.id.btn_become_driver);
			btn_become_driver.setOnClickListener(listener);
		}

		@Override
		public void Init() {
			fImageLoader = new FImageLoader(mAcvivity);
		}

		@Override
		public void onResume() {
		}

		private void UpdateActivityNoteText(String activityStr) {
			// A null or empty title shows the "no activity" placeholder text instead.
			if (TextUtils.isEmpty(activityStr)) {
				tv_activity_note.setText("暂无优惠活动");
			} else {
				tv_activity_note.setText(activityStr);
			}
		}

		private void UpdateUUParenter() {
			if (sild_linear_menu != null) {
				sild_linear_menu.UpdateSlidMenu();
			}
			if (btn_upgrade_business != null) {
				// User type 1 hides the button and 0 shows it; any other value leaves its
				// visibility unchanged.
				if (MoreServiceActivity.this.mApplication.getBaseUserConfig().getUserType() == 1) {
					btn_upgrade_business.setVisibility(View.GONE);
				} else if (MoreServiceActivity.this.mApplication.getBaseUserConfig().getUserType() == 0) {
					btn_upgrade_business.setVisibility(View.VISIBLE);
				}
			}
		}

		private void UpdateEnterpriseInfo() {
			// Shows the "not opened" label when logged out or when there are no enterprise items;
			// otherwise it shows the default enterprise's name.
			if (TextUtils.isEmpty(MoreServiceActivity.this.mApplication.getBaseUserConfig().getToken()) || MoreServiceActivity.this.mApplication.getBaseAppConfig().getEnterPriseItem().size() == 0) {
				tv_join_company.setText("企业账号(未开通)");
			} else {
				tv_join_company.setText(MoreServiceActivity.this.mApplication.getBaseAppConfig().getDefaultEnterPriseItem().getEnterpriseName());
			}
		}

		public void UpdateMoreItems(List<MySlidView.SelfSlidItemBean> mItemBeans) {
			if (more_items != null) {
				// Cleared first, so a repeated call replaces the rows instead of appending to
				// them.
				more_items.removeAllViews();
				if (mItemBeans != null) {
					for (int i = 0; i < mItemBeans.size(); i++) {
						MySlidView.SelfSlidItemBean mBean = mItemBeans.get(i);
						View mView = LayoutInflater.from(mAcvivity).inflate(R.layout.item_slide_linear, null);
						// The tag is the list index that clickOthers reads to find this row's
						// bean.
						mView.setTag(i);
						mView.setOnClickListener(listener);
						// icon
						View iconView = mView.findViewById(R.id.icon);
						// The icon is loaded only when the loader exists and the icon URL is
						// non-empty; otherwise the layout's default stays.
						if (fImageLoader != null && !TextUtils.isEmpty(mBean.getIcon())) {
							fImageLoader.display(iconView, mBean.getIcon());
						}
						// title
						TextView titleTextView = (TextView) mView.findViewById(R.id.title);
						titleTextView.setText(mBean.getTitle());
						// sub title
						TextView subTitleTextView = (TextView) mView.findViewById(R.id.sub_title);
						// The subtitle is hidden when the tip is empty, so the row shows only its
						// title.
						if (TextUtils.isEmpty(mBean.getTitleTip())) {
							subTitleTextView.setVisibility(View.GONE);
						} else {
							subTitleTextView.setVisibility(View.VISIBLE);
							subTitleTextView.setText(mBean.getTitleTip());
						}

						more_items.addView(mView);
					}
				}
			}

		}

		public void UpdateDriverEnter(boolean isShow) {
			if (isShow) {
				btn_become_driver.setVisibility(View.VISIBLE);
			} else {
				btn_become_driver.setVisibility(View.GONE);
			}
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// 20 is the request code that clickEnterprise passes to startActivityForResult.
			if (requestCode == 20) {
				UpdateEnterpriseInfo();
			}
		}

		@Override
		public void onDestroy() {
			// Releases the image loader that UpdateMoreItems used for row icons.
			if (fImageLoader != null) {
				fImageLoader.onDestroy();
			}
		}

	}

}
