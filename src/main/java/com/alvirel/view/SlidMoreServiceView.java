/*
 * Builds a side menu of extra services as a vertical list of rows, and starts the screen for
 * whichever row is tapped. The constructor inflates an empty container. Calling UpdateSlidMenu
 * reads user and app configuration from the application object, rebuilds menuItems in a fixed
 * order and inflates one row per item. Each clickable row carries a tag map whose "code" entry
 * onClick switches on, so the function constants are what tie the built list to the click
 * handling.
 */
package com.alvirel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.MoreServiceActivity;
import com.alvirel.business.BussinessApplyTicketActivity;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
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

/**
 * 左边侧滑更多服务
 */

public class SlidMoreServiceView extends LinearLayout implements
		View.OnClickListener {
	
	/**
	 * Default title for the takeaway row. UpdateSlidMenu overwrites it from app config on every
	 * call, and the same value becomes both the row title and the web page title.
	 */
	public String WAIMAI_NAME="外卖一键发单";

	/**
	 * Function codes stored in each row's tag and matched in onClick. They must stay distinct
	 * because they serve as switch labels.
	 */
	private final int APPLYTICKET = 1;// 申请发票
	private final int RUNNINGMAN = 2;// 我的跑男
	private final int BATCHORDER = 3;// 批量下单
	private final int BATCHSLID = 4;// 一路多单
	private final int WAIMAI = 10; // 外卖下单
	/**
	 * Application object cast in InitView. It supplies the user type, token, city, price rules and
	 * invoice limits.
	 */
	BaseApplication mApp;

	Activity mActivity;
	/**
	 * 侧滑菜单项
	 */
	List<SildMenuItem> menuItems;
	/**
	 * Container inside the inflated layout that addViews empties and refills.
	 */
	LinearLayout more_service_ll;

	/**
	 * Data for one row: icon drawable, title and function code. Both red-dot flags start false.
	 */
	private class SildMenuItem {

		public SildMenuItem(int i, String string, int appticket) {
			icon = i;
			title = string;
			functionCode = appticket;
			showPoint = false;
			showWaiMaiPoint = false;
		}

		int icon;
		String title;
		int functionCode;
		boolean showPoint;// 是否显示小红点
		boolean showWaiMaiPoint;// 是否显示外卖服务小红点

	}

	public SlidMoreServiceView(Context context) {
		this(context, null);
	}

	/**
	 * Both constructors end here. The list must exist before InitView, because InitView calls
	 * addViews, which iterates it. The list is still empty at that point, so no rows appear until
	 * UpdateSlidMenu runs.
	 */
	public SlidMoreServiceView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		InitData();
		InitView(context);
	}

	private void InitData() {
		menuItems = new ArrayList<SlidMoreServiceView.SildMenuItem>();
	}

	private void InitView(Context context) {
		// In the layout editor the context is not an Activity, so the cast and inflation are
		// skipped and the view stays empty.
		if (!isInEditMode()) {
			// The context must be an Activity, since it is later used to start activities,
			// including one started for result.
			mActivity = (Activity) context;
			mApp = (BaseApplication) context.getApplicationContext();
			View dview = LayoutInflater.from(context).inflate(
					R.layout.view_slide_more_service, null);
			more_service_ll = (LinearLayout) dview
					.findViewById(R.id.more_service_ll);
			addViews();
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			this.addView(dview, params);
		}
	}

	/**
	 * Discards all existing rows, then inflates one row per menuItems entry in list order, tags it
	 * and hides its subtitle part. Calling it again therefore replaces the rows rather than
	 * appending to them.
	 */
	private void addViews() {
		more_service_ll.removeAllViews();
		for (int i = 0; i < menuItems.size(); i++) {
			SildMenuItem item = menuItems.get(i);
			View v = LayoutInflater.from(mActivity).inflate(
					R.layout.item_slide_linear, null);
			View ll = v.findViewById(R.id.slide_ll);
			// The click listener sits on the inner slide_ll view, so the tag has to go on that
			// same view for onClick to find it.
			setViewTag(ll, i, item.functionCode);
			ll.setOnClickListener(this);
			View icon = v.findViewById(R.id.icon);
			icon.setBackgroundResource(item.icon);
			TextView title = (TextView) v.findViewById(R.id.title);
			title.setText(item.title);
			v.findViewById(R.id.sub_title_layout).setVisibility(View.GONE);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			more_service_ll.addView(v, params);

		}
	}

	/**
	 * 更新控制
	 */
	public void UpdateSlidMenu() {

		// Recomputes which optional rows apply and redraws. Call it again whenever user type,
		// token, city or app config may have changed. Example: user type 1, third-party flag 1, a
		// non-empty token and an empty city give the drivers, takeaway, multi-stop and batch rows.
		boolean isCompanyAccountSeller = false; // 是否企业客户
		boolean isShowTICKET = false; // 显示申请发票
		boolean isShowBATCHORDER = false; // 显示批量下单
		boolean isShowBATCHSLID = false; // 显示一路多单
		boolean isShowWAIMAI = false; // 显示外卖一键发单

		// 企业客户显示批量下单和一路多单
		if (mApp.getBaseUserConfig().getUserType() == 1) {
			isCompanyAccountSeller = true;
			isShowBATCHORDER = true;
			isShowBATCHSLID = true;
		} else {
			isCompanyAccountSeller = false;
			isShowBATCHORDER = false;
			isShowBATCHSLID = false;
		}

		// 显示外卖一键发单
		if (mApp.getBaseAppConfig().getIsOpenThirdpartyOrder() == 1
				&& isCompanyAccountSeller
				&& !TextUtils.isEmpty(mApp.getBaseUserConfig().getToken())) {
			// Takeaway needs all three conditions: third-party ordering switched on (value 1), a
			// company account and a non-empty login token.
			isShowWAIMAI = true;
		} else {
			isShowWAIMAI = false;
		}
		// Read even when the row is hidden, so the title used later always reflects the latest
		// config.
		WAIMAI_NAME=mApp.getBaseAppConfig().getThirdpartyOrderName();

		// ----------------显示发票------------------------
		String userCityNameString = mApp.getBaseUserConfig().getUserCityName();
		// Any of these hides the invoice row: an empty city, no price rule for that city, or a
		// rule whose ticket flag is not 1.
		if (!TextUtils.isEmpty(userCityNameString)) {
			PriceRuleItem priceRuleItem = mApp.getBaseAppConfig()
					.getPriceRuleItem(userCityNameString);
			if (priceRuleItem != null) {
				if (priceRuleItem.getIsOpenTicket() == 1) {
					isShowTICKET = true;
				} else {
					isShowTICKET = false;
				}
			} else {
				isShowTICKET = false;
			}
		} else {
			isShowTICKET = false;
		}
		
		// The list must be rebuilt before addViews, which only renders what menuItems holds.
		updateList(isShowTICKET, isShowBATCHORDER, isShowBATCHSLID, isShowWAIMAI);
		addViews();

	}

	/**
	 * Clears and refills menuItems in a fixed display order: invoice, then the always-present
	 * drivers row, then takeaway, multi-stop and batch. The list therefore holds one to five
	 * items.
	 */
	private void updateList(boolean isShowTICKET, boolean isShowBATCHORDER,
			boolean isShowBATCHSLID, boolean isShowWAIMAI) {

			
			menuItems.clear();
		
			SildMenuItem	mSildMenuItem=null;
			
			if (isShowTICKET) {// 显示发票
				mSildMenuItem=new SildMenuItem(R.drawable.icon_new_apply_invoice, "申请发票", APPLYTICKET);
				menuItems.add(mSildMenuItem);
				
			}

		mSildMenuItem=new SildMenuItem(R.drawable.icon_new_my_driver, "我收藏/屏蔽的跑男", RUNNINGMAN);
		menuItems.add(mSildMenuItem);
		
		if (isShowWAIMAI) {// 外卖一键发单
			mSildMenuItem=new SildMenuItem(R.drawable.icon_new_quick_seng_order, WAIMAI_NAME, WAIMAI);
			menuItems.add(mSildMenuItem);
		}
		if (isShowBATCHSLID) {// 一路多单
			mSildMenuItem=new SildMenuItem(R.drawable.icon_new_a_road_order, "一路多单", BATCHSLID);
			menuItems.add(mSildMenuItem);
		}
		if (isShowBATCHORDER) {// 批量下单
			mSildMenuItem=new SildMenuItem(R.drawable.icon_new_many_order, "批量发单", BATCHORDER);
			menuItems.add(mSildMenuItem);
		}

	}

	/**
	 * Reads the tag map set by setViewTag and ignores views without one. Each case logs a
	 * statistics event and then opens its screen.
	 */
	@Override
	public void onClick(View v) {
		@SuppressWarnings("unchecked")
		Map<String, Integer> map = (Map<String, Integer>) v.getTag();
		if (map != null) {
			// The unboxing relies on "code" being present, which setViewTag always puts.
			int code = map.get("code");
			switch (code) {
			case APPLYTICKET:// 申请发票
			{
				Utility.statistics(mActivity,
						MoreServiceActivity.class.getSimpleName(),
						BussinessApplyTicketActivity.class.getSimpleName(),
						"0023");
				Intent intent = new Intent(mActivity,
						BussinessApplyTicketActivity.class);
				// The invoice screen receives enterprise id 0 plus the surplus, minimum and
				// maximum invoice amounts. It is started for result, so the hosting activity gets
				// request code 1987 back.
				intent.putExtra("EnterpriseID", 0);
				intent.putExtra("SurplusInvoiceMoney", mApp
						.getBaseUserInfoConfig().getSurplusInvoiceMoney());
				intent.putExtra("MinInvoiceMoney",
						mApp.getBaseUserInfoConfig().getMinInvoiceMoney());
				intent.putExtra("MaxInvoiceMoney",
						mApp.getBaseUserInfoConfig().getMaxInvoiceMoney());
				mActivity.startActivityForResult(intent, 1987);
				break;
			}

			case RUNNINGMAN:// 我收藏/屏蔽的跑男
			{
				Utility.statistics(mActivity,
						MoreServiceActivity.class.getSimpleName(),
						MyDriverActivity.class.getSimpleName(), "0024");
				Intent toIntent = new Intent(mActivity, MyDriverActivity.class);
				mActivity.startActivity(toIntent);
				break;
			}
			case BATCHORDER:// 批量下单
			{
				Utility.statistics(mActivity,
						MoreServiceActivity.class.getSimpleName(),
						SellerAddOrderActivity.class.getSimpleName(),
						"ToPiLiangOrder");
				Bundle bundle = new Bundle();
				// SellerType selects the mode of the shared order screen: 0 here for batch orders,
				// 1 in the multi-stop case.
				bundle.putInt("SellerType", 0);
				Intent intent = new Intent(mActivity,
						SellerAddOrderActivity.class);
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
				break;
			}

			case BATCHSLID:// 一路多单
			{
				Utility.statistics(mActivity,
						MySlidView.class.getSimpleName(),
						SellerAddOrderActivity.class.getSimpleName(),
						"ToMultOrder");
				Bundle bundle = new Bundle();
				bundle.putInt("SellerType", 1);
				Intent intent = new Intent(mActivity,
						SellerAddOrderActivity.class);
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
				break;
			}

			case WAIMAI:// 外卖一键发单
			{

				Utility.statistics(mActivity, MySlidView.class.getSimpleName(),
						WebViewtActivity.class.getSimpleName(),
						"ToThirdpartyOrder");
				// The config-supplied WAIMAI_NAME becomes the page title.
				OpenWaimai(mApp, mActivity, WAIMAI_NAME);
			}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Does nothing if either argument is null or no URL is configured. Otherwise the URL goes
	 * through FormatUtile with the application and an empty string before the web view opens.
	 */
	private void OpenWaimai(BaseApplication mApp, Activity mActivity, String title) {
		if (mActivity != null && mApp != null) {
			String urlString = mApp.getBaseAppConfig().getThirdpartyOrderUrl();

			if (!TextUtils.isEmpty(urlString)) {

				urlString = FormatUtile
						.getFormateString(urlString, mApp, "");

				Utility.openWebviewActivity(mActivity,
						urlString, title);

			}

		}
	}

	/**
	 * Stores "position" (row index) and "code" (function code) on the view; onClick reads only the
	 * code.
	 */
	private void setViewTag(View view, int position, int functionCode) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("position", position);
		map.put("code", functionCode);
		view.setTag(map);

	}

}
