/*
 * Builds a vertical list of business-setting rows from parallel arrays of icons, labels and
 * counts, and sends each row click to a different screen. The manager flag given to
 * initBusinessItem sets how rows look and which screen each row opens. initBusinessItem must run
 * before any click, because onClick finds the tapped row by comparing it with the stored row views
 * by position. The enterprise id is read from the application config once, at construction, and is
 * passed to the order-statistics page and the invoice page. Every navigation first logs a
 * Utility.statistics event with the source page, the target page and an event tag.
 */
package com.alvirel.business;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.lib.util.Utility;

/**
 * 我的工作页面列表
 * 
 * @ClassName: BusinessSettingListView
 */
public class BusinessSettingListView extends LinearLayout implements
		android.view.View.OnClickListener {
	/**
	 * Used to inflate rows and to start activities, so it must be an Activity-capable context.
	 */
	Context mContext;
	BaseApplication app;

	/**
	 * Rows in the order they were added. onClick identifies a click only by position in this
	 * array, so a row's index fixes where it leads.
	 */
	View[] BusinessItem;

	// 企业ID
	int EnterpriseID;

	// 是否是企业管理员 1是 0不是
	int isEnterPriseManager;

	/**
	 * XML inflation constructor; all setup happens in InitData.
	 */
	public BusinessSettingListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	/**
	 * 初始化
	 * 
	 * @return void
	 */
	private void InitData(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		mContext = context;
		// In the layout editor preview the application lookup is skipped, so app and EnterpriseID
		// stay at their defaults.
		if (!isInEditMode()) {
			app = (BaseApplication) mContext.getApplicationContext();
			// 默认企业信息
			EnterpriseID = app.getBaseAppConfig().getDefaultEnterPriseItem()
					.getEnterpriseID();
		}
	}

	/**
	 * 初始化列表项
	 * 
	 * @return void
	 */
	public void initBusinessItem(int[] busineeICon, String[] bussinessItemDesc,
			int isEnterPriseManager, String[] businessItemCount) {
		// The flag is stored before the early returns, so onClick sees the new value even when the
		// rows are not rebuilt.
		this.isEnterPriseManager = isEnterPriseManager;
		// An empty or null icon or label array leaves the existing rows untouched.
		if (busineeICon == null || busineeICon.length < 1) {
			return;
		}
		if (bussinessItemDesc == null || bussinessItemDesc.length < 1) {
			return;
		}
		// Clears previous rows so that repeated calls replace the list rather than append to it.
		removeAllViews();
		// The row count comes from the icon array. bussinessItemDesc is indexed with the same i,
		// so it must be at least as long.
		BusinessItem = new View[busineeICon.length];
		for (int i = 0; i < busineeICon.length; i++) {
			// Inflated without a parent; width and height come from the params given to addView
			// below.
			ViewGroup item = (ViewGroup) LayoutInflater.from(mContext)
					.inflate(R.layout.busineee_item, null);
			View business_icon_left = item.findViewById(R.id.business_icon_left);
			TextView business_txt_desc = (TextView) item
					.findViewById(R.id.business_txt_desc);
			TextView business_txt_tip = (TextView) item
					.findViewById(R.id.business_txt_tip);
			View business_img_arraw = item.findViewById(R.id.business_img_arraw);
			business_icon_left.setBackgroundResource(busineeICon[i]);
			// An empty label leaves the layout's default text in place.
			if (!TextUtils.isEmpty(bussinessItemDesc[i])) {
				business_txt_desc.setText(bussinessItemDesc[i]);
			}

			// For non-managers (flag 0), rows 0 and 1 show a count tip instead of an arrow and are
			// disabled. Rows from index 2 onward look like manager rows. For example, with six
			// icons, rows 0 and 1 show businessItemCount[0] and [1], and rows 2 to 5 show arrows.
			// Any non-zero flag is treated as manager here.
			if (isEnterPriseManager == 0) {
				if (i > 1) {
					item.setEnabled(true);
					business_img_arraw.setVisibility(View.VISIBLE);
					business_txt_tip.setVisibility(View.GONE);
				} else {
					business_img_arraw.setVisibility(View.GONE);
					business_txt_tip.setVisibility(View.VISIBLE);
					if (businessItemCount != null
							&& businessItemCount.length > 0) {
						// The count array is indexed by row, so when it is non-empty it needs an
						// entry for rows 0 and 1.
						business_txt_tip.setText(businessItemCount[i]);
					}
					// A disabled row does not deliver clicks. onClick also checks the manager flag
					// for these rows.
					item.setEnabled(false);
				}
			} else {
				item.setEnabled(true);
				business_img_arraw.setVisibility(View.VISIBLE);
				business_txt_tip.setVisibility(View.GONE);
			}
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			addView(item, params);
			BusinessItem[i] = item;
			// Registering the listener makes the row clickable unless it is disabled above.
			BusinessItem[i].setOnClickListener(this);
		}
	}

	/**
	 * Rows 0, 1 and 4 act only when the flag is exactly 1. Row 2 opens the colleague list when the
	 * flag is 0 and the use rules otherwise. Row 3 opens order statistics when the flag is 1 and
	 * the guide otherwise. Row 5 always opens the guide.
	 */
	@Override
	public void onClick(View view) {
		if (view.equals(BusinessItem[0])) {
			// 设置部门
			// 判断自己是否是企业管理员
			if (isEnterPriseManager == 1) {
				Utility.statistics(mContext, ActivityBussinessInfo.class
						.getSimpleName(), BussinessSetDepartmentActivity.class
						.getSimpleName(), "ToBussinessSetDepartmentActivity");
				mContext.startActivity(new Intent(mContext,
						BussinessSetDepartmentActivity.class));
			}
		} else if (view.equals(BusinessItem[1])) {
			// 企业成员
			if (isEnterPriseManager == 1) {
				Utility.statistics(mContext, ActivityBussinessInfo.class
						.getSimpleName(),
						BussinessPersnManageListActivity.class.getSimpleName(),
						"ToEnterPriseManager");
				// The member list opens with Type 2 and ParentID 0. Row 2 opens the same activity
				// with Type 1 for non-managers.
				Intent intent = new Intent(mContext,
						BussinessPersnManageListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("Type", 2);
				bundle.putLong("ParentID", 0L);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		} else if (view.equals(BusinessItem[2])) {
			// 我的同事 / 管理员使用规则
			// 判断自己是否是企业管理员
			if (isEnterPriseManager == 0) {
				Utility.statistics(mContext, ActivityBussinessInfo.class
						.getSimpleName(),
						BussinessPersnManageListActivity.class.getSimpleName(),
						"ToMyWorkMate");
				Intent intent = new Intent(mContext,
						BussinessPersnManageListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("Type", 1);
				bundle.putLong("ParentID", 0L);
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			} else {
				Utility.statistics(mContext, ActivityBussinessInfo.class
						.getSimpleName(), BussinessUseRuleActivity.class
						.getSimpleName(), "ToBussinessUseRuleActivity");
				mContext.startActivity(new Intent(mContext,
						BussinessUseRuleActivity.class));
			}
		} else if (view.equals(BusinessItem[3])) {
			// 订单统计
			// 判断自己是否是企业管理员
			if (isEnterPriseManager == 1) {
				Utility.statistics(mContext, ActivityBussinessInfo.class
						.getSimpleName(), WebViewtActivity.class
						.getSimpleName(), "ToOrderStatistics");
				// Opens a web page through MainSlidingMenuActivity.IntentWeb, passing a title and
				// the enterprise id as a string.
				MainSlidingMenuActivity.IntentWeb(mContext, app, "订单统计",
						"4057", 0, 0, 0, "",
						EnterpriseID + "");
			} else {
				// 使用说明
				Utility.statistics(mContext, ActivityBussinessInfo.class
						.getSimpleName(), BusinessGuideActivity.class
						.getSimpleName(), "ToBusinessGuideActivity");
				mContext.startActivity(new Intent(mContext,
						BusinessGuideActivity.class));
			}
		} else if (view.equals(BusinessItem[4])) {
			// 我的发票
			// 判断自己是否是企业管理员
			if (isEnterPriseManager == 1) {
				Utility.statistics(mContext, ActivityBussinessInfo.class
						.getSimpleName(), BussinessApplyTicketActivity.class
						.getSimpleName(), "ToBussinessApplyTicketActivity");
				// The enterprise id and the invoice limits are read from the app config's
				// enterprise info model at click time. They use the extra keys that
				// BussinessApplyTicketActivity reads in InitData.
				Intent intent = new Intent(mContext,
						BussinessApplyTicketActivity.class);
				intent.putExtra("EnterpriseID", EnterpriseID);
				intent.putExtra("SurplusInvoiceMoney", app.getBaseAppConfig()
						.getEnterPriseInfoModel().getSurplusInvoiceMoney());
				intent.putExtra("MinInvoiceMoney", app.getBaseAppConfig()
						.getEnterPriseInfoModel().getMinInvoiceMoney());
				intent.putExtra("MaxInvoiceMoney", app.getBaseAppConfig()
						.getEnterPriseInfoModel().getMaxInvoiceMoney());
				mContext.startActivity(intent);
			}
		} else if (view.equals(BusinessItem[5])) {
			// 使用说明
			Utility.statistics(mContext, ActivityBussinessInfo.class
					.getSimpleName(), BusinessGuideActivity.class
					.getSimpleName(), "ToBusinessGuideActivity");
			mContext.startActivity(new Intent(mContext,
					BusinessGuideActivity.class));
		}

	}
}
