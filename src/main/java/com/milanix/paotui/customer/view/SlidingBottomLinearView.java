/*
 * Builds the entries for the lower part of a side menu and shows each one as a clickable row. The
 * constructor fills a default list and inflates the container. UpdateSlidMenu later rebuilds the
 * list from app and user config and draws it again. Each row carries a tag with its position and
 * function code, and onClick reads that code back to log a statistics event and open the matching
 * screen through the hosting MainSlidingMenuActivity. menuItems and sildmenu_menu_ll are shared by
 * updateList, addViews and onClick, so the list must be refilled before addViews draws it.
 */
package com.milanix.paotui.customer.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dramenia.activity.FeedbackPageNewActivity;
import com.alvirel.anno.FCallback;
import com.alvirel.business.BussinessApplyTicketActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.MyAddressActivity;
import com.milanix.paotui.customer.activity.MyDriverActivity;
import com.milanix.paotui.customer.activity.SellerAddOrderActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.activity.fragment.MySlidView;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//侧滑菜单，菜单界面
public class SlidingBottomLinearView extends LinearLayout implements
		View.OnClickListener {
	
	/**
	 * Title of the third-party order entry; UpdateSlidMenu overwrites it from app config, and
	 * OpenWaimai uses the same string as the web page title.
	 */
	public String WAIMAI_NAME = "外卖一键发单";
	
	private BaseApplication mApp;
	/**
	 * Set only when the view's context is a MainSlidingMenuActivity; addViews inflates rows with
	 * it and onClick opens screens through it.
	 */
	private MainSlidingMenuActivity activity;

	/**
	 * Function codes are stored in each row's tag and matched by the switch in onClick, so they
	 * must stay distinct.
	 */
	private final int APPLYTICKET = 1;// 申请发票
	private final int FEEDBACK = 2;// 在线客服
	private final int COLLECT = 3;// 常用地址管理
	private final int RUNNINGMAN = 4;// 我收藏/屏蔽的跑男
	private final int BATCHORDER = 6;// 批量发单
	private final int BATCHSLID = 7;// 一路多单
	private final int WAIMAI = 10;// 外卖一键发单

	List<SildMenuItem> menuItems;
	private LinearLayout sildmenu_menu_ll;

	public SlidingBottomLinearView(Context context) {
		this(context, null);
	}

	/**
	 * Data is built before the view because InitView calls addViews, which walks menuItems.
	 */
	public SlidingBottomLinearView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData();
		InitView(context);
	}

	private void InitView(Context context) {
		// In the layout editor nothing is inflated or added.
		if (!isInEditMode()) {
			mApp = (BaseApplication) context.getApplicationContext();
			if (context instanceof MainSlidingMenuActivity) {
				this.activity = (MainSlidingMenuActivity) context;
			}
			View rootView = LayoutInflater.from(context).inflate(
					R.layout.view_slide_bottom, null);
			sildmenu_menu_ll = (LinearLayout) rootView
					.findViewById(R.id.sildmenu_menu_ll);
			// Rows go into the inner container before the inflated root is attached to this view.
			addViews();
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			this.addView(rootView, params);
		}
	}

	private void InitData() {
		menuItems = new ArrayList<SlidingBottomLinearView.SildMenuItem>();
		// With every flag false the list holds three entries: address management, runners and
		// online service.
		updateList(false, false, false, false, false);
	}

	/**
	 * Rebuilds the list in a fixed order: address, runners, optional invoice, online service,
	 * optional third-party order, optional multi-stop, optional batch.
	 */
	private void updateList(boolean isShowTICKET, boolean isShowSHANGHU,
			boolean isShowBATCHORDER, boolean isShowBATCHSLID, boolean isShowWAIMAI) {
		menuItems.clear();
		SildMenuItem item = new SildMenuItem(R.drawable.icon_address_manager,
				"常用地址管理", COLLECT);
		menuItems.add(item);
		SildMenuItem driverItem=new SildMenuItem(R.drawable.icon_my_driver, "我收藏/屏蔽的跑男", RUNNINGMAN);
		menuItems.add(driverItem);
		if (isShowTICKET) {
			SildMenuItem ticketItem=new SildMenuItem(R.drawable.icon_applyfor_invoice, "申请发票", APPLYTICKET);
			menuItems.add(ticketItem);
		}
		SildMenuItem item2=new SildMenuItem(R.drawable.icon_online_service, "在线客服(小U24小时为您服务)", FEEDBACK);
		menuItems.add(item2);
		if(isShowWAIMAI){
			SildMenuItem waimaiItem=new SildMenuItem(R.drawable.icon_quick_seng_order, WAIMAI_NAME, WAIMAI);
			menuItems.add(waimaiItem);
		}
		if (isShowBATCHSLID) {
			SildMenuItem batchSlidItem =new SildMenuItem(R.drawable.icon_a_road_order, "一路多单", BATCHSLID);
			menuItems.add(batchSlidItem);
		}
		if (isShowBATCHORDER) {
			SildMenuItem batchOrderItem=new SildMenuItem(R.drawable.icon_many_order, "批量发单", BATCHORDER);
			menuItems.add(batchOrderItem);
		}

	}

	/**
	 * Works out which optional entries to show from config, then rebuilds and redraws the menu.
	 * Example: user type 1, third-party ordering open, a token set, and the city's price rule has
	 * IsOpenTicket 1 gives seven rows. Any other user type drops multi-stop, batch and
	 * third-party.
	 */
	@FCallback(name = MySlidView.class)
	public void UpdateSlidMenu() {
		boolean isShowTICKET = false;
		if (mApp.getBaseAppConfig().getIsUUPartnerOpen() == 1) {
		}
		boolean isShowSHANGHU,isShowBATCHORDER,isShowBATCHSLID,isShowWAIMAI;
		if (mApp.getBaseUserConfig().getUserType() == 1) {
			isShowSHANGHU=false;
			isShowBATCHORDER = true;
			isShowBATCHSLID = true;
		}else {
			isShowSHANGHU=true;
			isShowBATCHORDER = false;
			isShowBATCHSLID = false;
		}
		// The third-party entry needs all three conditions: the feature is enabled, user type is
		// 1, and a login token is present.
		if(mApp.getBaseAppConfig().getIsOpenThirdpartyOrder()==1&&mApp.getBaseUserConfig().getUserType()==1&&!TextUtils.isEmpty(mApp.getBaseUserConfig().getToken())){
			isShowWAIMAI=true;
		}else {
			isShowWAIMAI=false;
		}
		// Set before updateList so the rebuilt row uses the configured name.
		this.WAIMAI_NAME=mApp.getBaseAppConfig().getThirdpartyOrderName();
		String userCityNameString = mApp.getBaseUserConfig().getCityName();
		// The invoice entry depends on the price rule for the user's city; an empty city name or a
		// missing rule leaves it hidden.
		if (!TextUtils.isEmpty(userCityNameString)) {
			PriceRuleItem item = mApp.getBaseAppConfig().getPriceRuleItem(userCityNameString);
			if (item != null && item.getIsOpenTicket() == 1) {
				isShowTICKET = true;
			}
		}
		updateList(isShowTICKET, isShowSHANGHU, isShowBATCHORDER,isShowBATCHSLID,isShowWAIMAI);
		addViews();
	}

	private void addViews() {
		// Old rows are removed first so repeated updates don't duplicate entries.
		sildmenu_menu_ll.removeAllViews();
		for (int i = 0; i < menuItems.size(); i++) {
			SildMenuItem item = menuItems.get(i);
			View itemView = LayoutInflater.from(activity).inflate(
					R.layout.slid_item_self, null);
			View view = itemView.findViewById(R.id.slide_ll);
			// The tag and listener go on the slide_ll child, which takes the clicks, not on the
			// inflated root.
			setViewTag(view, i, item.functionCode);
			view.setOnClickListener(this);
			View iconView = itemView.findViewById(R.id.icon);
			iconView.setBackgroundResource(item.icon);
			TextView title = (TextView) itemView.findViewById(R.id.title);
			title.setText(item.title);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			sildmenu_menu_ll.addView(itemView, params);
		}
	}

	/**
	 * A fresh map per row lets onClick recover the row's position and code from the clicked view
	 * alone.
	 */
	private void setViewTag(View view, int position, int code) {
		Map<String, Integer> tag = new HashMap<String, Integer>();
		tag.put("position", position);
		tag.put("code", code);
		view.setTag(tag);
	}

	@Override
	public void onClick(View v) {
		@SuppressWarnings("unchecked")
		Map<String, Integer> tag = (Map<String, Integer>) v.getTag();
		// Views without a tag map are ignored.
		if (tag != null) {
			int code = tag.get("code");
			switch (code) {
			case FEEDBACK:
				Utility.statistics(activity, MySlidView.class.getSimpleName(),
						FeedbackPageNewActivity.class.getSimpleName(),
						"ToFeedbackPageNew");
				Bundle bundle = new Bundle();
				bundle.putString("ProblemScore", "2");
				activity.OpenSlidItem(FeedbackPageNewActivity.class, null);
				break;
			case RUNNINGMAN:
				Utility.statistics(activity, MySlidView.class.getSimpleName(),
						MyDriverActivity.class.getSimpleName(),
						"ToMyDriverActivity");
				Bundle bundles = new Bundle();
				activity.OpenSlidItem(MyDriverActivity.class, bundles);
				break;
			case COLLECT:
				Utility.statistics(activity, MySlidView.class.getSimpleName(),
						MyAddressActivity.class.getSimpleName(), "ToMyAddressActivity");
				activity.OpenSlidItem(MyAddressActivity.class, null);
				break;
			case APPLYTICKET:
				// Without a token the login flow starts instead of the invoice screen.
				if (TextUtils.isEmpty(mApp.getBaseUserConfig().getToken())) {
					activity.startLogin();
				} else {
					Utility.statistics(activity, MySlidView.class.getSimpleName(),
							BussinessApplyTicketActivity.class.getSimpleName(),
							"ToBussinessApplyTicketActivity");
					// Sends EnterpriseID 0 together with the invoice amount limits from the user
					// info config; the result returns to the activity under request code 1987.
					int companyId = 0;
					Intent intent = new Intent(activity,
							BussinessApplyTicketActivity.class);
					intent.putExtra("EnterpriseID", companyId);
					intent.putExtra("SurplusInvoiceMoney",
							mApp.getBaseUserInfoConfig().getSurplusInvoiceMoney());
					intent.putExtra("MinInvoiceMoney",
							mApp.getBaseUserInfoConfig().getMinInvoiceMoney());
					intent.putExtra("MaxInvoiceMoney",
							mApp.getBaseUserInfoConfig().getMaxInvoiceMoney());
					activity.startActivityForResult(intent, 1987);
				}
				break;
			case BATCHSLID:
				{
				Utility.statistics(activity, MySlidView.class.getSimpleName(),
						SellerAddOrderActivity.class.getSimpleName(), "ToMultOrder");
				Bundle bundle3 = new Bundle();
				// Opens the same screen as BATCHORDER; the two differ only in the SellerType extra
				// (1 here, 0 there).
				bundle3.putInt("SellerType", 1);
				activity.OpenSlidItem(SellerAddOrderActivity.class, bundle3);
				}
				break;
			case BATCHORDER:
			{
				Utility.statistics(activity, MySlidView.class.getSimpleName(),
						SellerAddOrderActivity.class.getSimpleName(), "ToPiLiangOrder");
				Bundle bundle3 = new Bundle();
				bundle3.putInt("SellerType", 0);
				activity.OpenSlidItem(SellerAddOrderActivity.class, bundle3);
			}
			break;
			case WAIMAI:
			{
				// The flag is set on the system config before the page opens.
				mApp.getBaseSystemConfig().setIsFirstInfoWM(1);
				Utility.statistics(activity, MySlidView.class.getSimpleName(),
						WebViewtActivity.class.getSimpleName(),"ToThirdpartyOrder");
				OpenWaimai(mApp, activity, WAIMAI_NAME);
			}
			break;
			}
		}
	}
	
	/**
	 * Does nothing if either argument is null or the configured URL is empty; otherwise
	 * FormatUtile fills the URL using the app, and the result opens in a web view with the given
	 * title.
	 */
	private void OpenWaimai(BaseApplication app, Activity mActivity, String title) {
		if (mActivity != null && app != null) {
			String urlString = null;
			urlString = app.getBaseAppConfig().getThirdpartyOrderUrl();
			if (!TextUtils.isEmpty(urlString)) {
				urlString = FormatUtile.getFormateString(urlString, app, "");
				Utility.openWebviewActivity(mActivity, urlString, title);
			}
		}
	}

	/**
	 * One menu entry: drawable id, label and function code; the two point flags start false.
	 */
	private class SildMenuItem {
		int icon;
		String title;
		int functionCode;
		boolean showPoint;
		boolean showWaiMaiPoint;

		public SildMenuItem(int icon, String title, int functionCode) {
			super();
			this.icon = icon;
			this.title = title;
			this.functionCode = functionCode;
			this.showPoint = false;
			this.showWaiMaiPoint = false;
		}
	}
}
