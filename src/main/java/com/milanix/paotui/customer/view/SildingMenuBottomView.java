/*
 * Builds the bottom grid of a sliding menu: a list of entries is rebuilt from app and user config,
 * then laid out as rows of four tappable cells, each tagged with a function code that one shared
 * click handler switches on to open a screen or web page. Construction fills a default list and
 * draws it; UpdateSlidMenu later recomputes which optional entries appear, refreshes the badge
 * flags and redraws. The view also follows a drag container, flipping its arrow's selected state
 * when a drag settles and fading and shifting a scroll view as the drag moves.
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
import com.milanix.paotui.customer.Common;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.MyAddressActivity;
import com.milanix.paotui.customer.activity.MyDriverActivity;
import com.milanix.paotui.customer.activity.SellerAddOrderActivity;
import com.milanix.paotui.customer.activity.SettingActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.activity.fragment.MySlidView;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.DragCallback;
import finals.view.drag.DragViewFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SildingMenuBottomView extends LinearLayout
		implements View.OnClickListener, DragCallback {
	private LinearLayout sildmenu_menu_ll;
	private MainSlidingMenuActivity activity;
	private View sildmenu_menu_arrow;
	private BaseApplication mApp;
	/**
	 * Number of cells per row; addViews divides the list by it and gives each row a weight sum of
	 * this value.
	 */
	private int column = 4;
	/**
	 * Entries in display order; the message entry is always added first, so index 0 is always the
	 * message item.
	 */
	private List<SildMenuItem> lists;
	private DragViewFrameLayout mSlidDragView;

	/**
	 * Title for the third-party order entry; UpdateSlidMenu overwrites it from app config before
	 * rebuilding, and UpdateNewTips matches entries by this title.
	 */
	public String WAIMAI_NAME = "外卖发单";

	/**
	 * One menu cell: its icon resource, title, function code, and two badge flags that start false
	 * and are set only by the tip methods.
	 */
	private class SildMenuItem {
		int icon;
		String title;
		int functionCode;
		boolean showPoint;
		boolean showWaiMaiPoint; // 新功能更新提示

		public SildMenuItem(int icon, String title, int functionCode) {
			this.icon = icon;
			this.title = title;
			this.functionCode = functionCode;
			showPoint = false;
			showWaiMaiPoint = false;
		}
	}

	/**
	 * Function codes stored in each cell's tag and switched on in onClick; each value is distinct
	 * so a code maps to one action.
	 */
	private final int MESSAGE = 0;
	private final int APPLYTICKET = 1;
	private final int FEEDBACK = 2;
	private final int COLLECT = 3;
	private final int RUNNINGMAN = 4;
	private final int SHANGHU = 5;
	private final int BATCHORDER = 6;
	private final int BATCHSLID = 7;
	private final int SVIP = 8;
	private final int SETTING = 9;
	private final int WAIMAI = 10;

	public SildingMenuBottomView(Context context) {
		super(context);
		// InitData must run before InitView, because InitView calls addViews, which reads the
		// list.
		InitData();
		InitView(context);

	}

	public SildingMenuBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData();
		InitView(context);
	}

	private View slid_scroll_ll;

	private void InitView(Context context) {
		// In the layout editor nothing is inflated, so the menu views stay null there.
		if (isInEditMode()) {
			return;
		}
		mApp = (BaseApplication) context.getApplicationContext();
		// The activity reference is set only when the view sits in a MainSlidingMenuActivity; cell
		// inflation and every click action go through it.
		if (context instanceof MainSlidingMenuActivity) {
			activity = (MainSlidingMenuActivity) context;
		}
		View rootView = LayoutInflater.from(context).inflate(
				R.layout.view_sildingmenu_bottom, null);
		rootView.setOnClickListener(this);
		sildmenu_menu_arrow = rootView.findViewById(R.id.sildmenu_menu_arrow);
		sildmenu_menu_arrow.setOnClickListener(this);
		sildmenu_menu_ll = (LinearLayout) rootView
				.findViewById(R.id.sildmenu_menu_ll);
		addViews();
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.addView(rootView, params);
	}

	private void InitData() {
		lists = new ArrayList<SildMenuItem>();
		// The default list has six entries (message, customer service, SVIP, addresses, runners,
		// settings), which the initial draw lays out as two rows.
		updateList(false, false, false, false, false);
	}

	private void updateList(boolean isShowTICKET, boolean isShowSHANGHU,
			boolean isShowBATCHORDER, boolean isShowBATCHSLID,
			boolean isShowWAIMAI) {
		// Clearing first makes each call a full rebuild, so calling it repeatedly never duplicates
		// entries.
		lists.clear();
		SildMenuItem item = new SildMenuItem(R.drawable.zjr_sildmenu_item1,
				"消息通知", MESSAGE);
		lists.add(item);
		if (isShowTICKET) {
			SildMenuItem item1 = new SildMenuItem(R.drawable.zjr_sildmenu_item2,
					"申请发票", APPLYTICKET);
			lists.add(item1);
		}
		// 在线客服
		item = new SildMenuItem(R.drawable.zjr_sildmenu_item8,
				"在线客服", FEEDBACK);
		lists.add(item);
		// Only one of the merchant and third-party order entries can appear; the merchant entry
		// wins when both flags are true.
		if (isShowSHANGHU) {
			SildMenuItem item2 = new SildMenuItem(R.drawable.zjr_sildmenu_item5,
					"成为商户", SHANGHU);
			lists.add(item2);
		} else if (isShowWAIMAI) {
			SildMenuItem item2 = new SildMenuItem(R.drawable.zjr_sildmenu_item5,
					WAIMAI_NAME, WAIMAI);
			lists.add(item2);
		}
		if (isShowBATCHORDER) {
			SildMenuItem item2 = new SildMenuItem(R.drawable.zjr_sildmenu_item3,
					"批量发单", BATCHORDER);
			lists.add(item2);
		}
		if (isShowBATCHSLID) {
			SildMenuItem item2 = new SildMenuItem(R.drawable.zjr_sildmenu_item4,
					"一路多单", BATCHSLID);
			lists.add(item2);
		}
		SildMenuItem item2 = new SildMenuItem(R.drawable.zjr_sildmenu_item9, "SVIP",
				SVIP);
		lists.add(item2);
		SildMenuItem item3 = new SildMenuItem(R.drawable.zjr_sildmenu_item6,
				"我的地址", COLLECT);
		lists.add(item3);
		SildMenuItem item4 = new SildMenuItem(R.drawable.zjr_sildmenu_item7,
				"我的跑男", RUNNINGMAN);
		lists.add(item4);
		// 设置放在最后
		SildMenuItem item5 = new SildMenuItem(R.drawable.zjr_sildmenu_item10, "设置",
				SETTING);
		lists.add(item5);
	}

	@FCallback(name = MySlidView.class)
	public void UpdateSlidMenu() {
		boolean isShowTICKET = false;
		if (mApp.getBaseAppConfig().getIsUUPartnerOpen() == 1) {
		}
		boolean isShowSHANGHU = false; // 成为商户
		boolean isShowBATCHORDER = false; // 批量发单
		boolean isShowBATCHSLID = false; // 一路多单
		// User type 1 gets the two batch-order entries and no merchant entry; any other type gets
		// the merchant entry and neither batch entry.
		if(mApp.getBaseUserConfig().getUserType() == 1){
			isShowSHANGHU = false;
			isShowBATCHORDER = true;
			isShowBATCHSLID = true;
		}else{
			isShowSHANGHU = true;
			isShowBATCHORDER = false;
			isShowBATCHSLID = false;
		}

		boolean isShowWAIMAI = mApp.getBaseAppConfig()
				.getIsOpenThirdpartyOrder() == 1;
		WAIMAI_NAME = mApp.getBaseAppConfig().getThirdpartyOrderName();
		String userCityNameString = mApp.getBaseUserConfig().getCityName();
		// The invoice entry depends on the price rule of the user's city; with no city name, or no
		// rule for it, it stays hidden.
		if (!TextUtils.isEmpty(userCityNameString)) {
			PriceRuleItem item = mApp.getBaseAppConfig().getPriceRuleItem(
					userCityNameString);
			if (item != null && item.getIsOpenTicket() == 1) {
				isShowTICKET = true;
			}
		}

		// Order matters: the list is rebuilt first, then the badge flags are set on the new items,
		// and UpdateMessageTips ends by redrawing, since UpdateNewTips does not redraw itself.
		updateList(isShowTICKET, isShowSHANGHU, isShowBATCHORDER,
				isShowBATCHSLID, isShowWAIMAI);
		if (isShowSHANGHU || isShowWAIMAI) {
			UpdateNewTips();
		}
		UpdateMessageTips();
	}

	public void UpdateMessageTips() {
		// The red dot shows only when the stored unread count is nonzero and a user id exists;
		// setting the flag on index 0 relies on the message entry always being first.
		if (mApp.getBaseUserConfig().getUnReadMessageCount(
				"msg_num", 0) != 0
				&& !TextUtils
						.isEmpty(mApp.getBaseUserConfig().getUUserId())) {
			lists.get(0).showPoint = true;
		} else {
			lists.get(0).showPoint = false;
		}
		addViews();
	}

	public void UpdateNewTips() {
		// Every entry's new-feature flag is reset, so only the merchant or third-party order entry
		// can show it, and only while the stored first-info flag is 0.
		for (int i = 0; i < lists.size(); i++) {
			String title = lists.get(i).title;
			if (title.equals("成为商户") || title.equals(WAIMAI_NAME)) {
				if (mApp.getBaseSystemConfig().getIsFirstInfoWM() == 0) {
					lists.get(i).showWaiMaiPoint = true;
				} else {
					lists.get(i).showWaiMaiPoint = false;
				}
			} else {
				lists.get(i).showWaiMaiPoint = false;
			}
		}
	}

	private void addViews() {
		// Cells are rebuilt from scratch each time, so fresh inflated views start with both badges
		// in their layout state and only true flags make them visible.
		sildmenu_menu_ll.removeAllViews();
		int row = 1;
		try {
			// Rows are the ceiling of size over column: ten entries give 10 / 4 = 2 plus 1 for the
			// remainder, so 3 rows.
			row = lists.size() / column + (lists.size() % column == 0 ? 0 : 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < row; i++) {
			LinearLayout rowLayout = new LinearLayout(activity);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			rowLayout.setWeightSum(column);
			// A short last row keeps empty slots because the weight sum stays at column; with ten
			// entries the last row holds two cells at a quarter width each.
			for (int j = 0; j < column; j++) {
				int position = i * column + j;
				if (position < lists.size()) {
					SildMenuItem itemMenu = lists.get(position);
					if (itemMenu != null) {
						View itemView = LayoutInflater.from(activity)
								.inflate(R.layout.item_sildmenu_ll, null);
						View sildmenu_item_ll = itemView
								.findViewById(R.id.sildmenu_item_ll);
						setViewTag(sildmenu_item_ll, position,
								itemMenu.functionCode);
						sildmenu_item_ll.setOnClickListener(this);
						View icon = itemView.findViewById(R.id.sildmenu_img);
						icon.setBackgroundResource(itemMenu.icon);
						TextView title = (TextView) itemView
								.findViewById(R.id.sildmenu_title);
						title.setText(itemMenu.title);
						View tips = itemView
								.findViewById(R.id.sildmenu_img_tips);
						View newTips = itemView
								.findViewById(R.id.sildmenu_tv_tips);
						if (itemMenu.showPoint) {
							tips.setVisibility(View.VISIBLE);
						}
						// 新功能更新提示
						if (itemMenu.showWaiMaiPoint) {
							newTips.setVisibility(View.VISIBLE);
						}
						LayoutParams viewParams = new LayoutParams(0,
								LayoutParams.WRAP_CONTENT, 1);
						rowLayout.addView(itemView, viewParams);
					}
				}
			}
			// Each row is 90 dp tall, converted to pixels for this screen.
			int height = DensityUtil.dip2px(activity, 90);
			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT, height);
			sildmenu_menu_ll.addView(rowLayout, params);
		}
		if (sildmenu_menu_ll != null) {
			sildmenu_menu_ll.requestLayout();
		}
		requestLayout();
	}

	private void setViewTag(View obj, int position, int code) {
		// The tag carries the cell's list position and function code; onClick reads only the code.
		Map<String, Integer> tag = new HashMap<String, Integer>();
		tag.put("position", position);
		tag.put("code", code);
		obj.setTag(tag);
	}

	@Override
	public void onClick(View v) {
		// The arrow toggles the drag container, and nothing happens while no container has been
		// set.
		if (v.equals(sildmenu_menu_arrow)) {
			if (mSlidDragView != null) {
				if (mSlidDragView.isOpen()) {
					mSlidDragView.open();
				} else {
					mSlidDragView.close();
				}
			}
		} else {
			@SuppressWarnings("unchecked")
			Map<String, Integer> tag = (Map<String, Integer>) v.getTag();
			if (tag != null) {
				int code = tag.get("code");
				switch (code) {
				case MESSAGE:
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							WebViewtActivity.class.getSimpleName(),
							"ToMessageNotification");
					// Opening the messages page also resets the stored unread count, but the dot
					// stays until the next UpdateMessageTips redraw.
					activity.OpenWeb("消息通知", "4001", 0, 0, "");
					mApp.getBaseUserConfig().setUnReadMessageCount(
							"msg_num", 0);
					break;
				case FEEDBACK:
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							FeedbackPageNewActivity.class.getSimpleName(),
							"ToFeedbackPageNew");
					Intent intent = new Intent(activity,
							FeedbackPageNewActivity.class);
					intent.putExtra("ProblemScore",
							"2");
					activity.startActivity(intent);
					break;
				case APPLYTICKET:
					// Invoice and SVIP both need a login token; with an empty token the user is
					// sent to login and the action stops.
					if (TextUtils
							.isEmpty(mApp.getBaseUserConfig().getToken())) {
						activity.startLogin();
						break;
					}
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							BussinessApplyTicketActivity.class.getSimpleName(),
							"ToBussinessApplyTicketActivity");
					Intent mIntent = new Intent(activity,
							BussinessApplyTicketActivity.class);
					mIntent.putExtra("EnterpriseID", 0);
					mIntent.putExtra(
							"SurplusInvoiceMoney",
							mApp.getBaseUserInfoConfig()
									.getSurplusInvoiceMoney());
					mIntent.putExtra("MinInvoiceMoney", mApp
							.getBaseUserInfoConfig().getMinInvoiceMoney());
					mIntent.putExtra("MaxInvoiceMoney", mApp
							.getBaseUserInfoConfig().getMaxInvoiceMoney());
					// The invoice screen is opened for a result with request code 1987, so the
					// activity's result handling gets it back.
					activity.startActivityForResult(mIntent, 1987);
					break;
				case COLLECT:
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							MyAddressActivity.class.getSimpleName(),
							"ToMyAddressActivity");
					activity.OpenSlidItem(MyAddressActivity.class, null);
					break;
				case RUNNINGMAN:
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							MyDriverActivity.class.getSimpleName(),
							"ToMyDriverActivity");
					Bundle bundle6 = new Bundle();
					activity.OpenSlidItem(MyDriverActivity.class, bundle6);
					break;
				case BATCHORDER:
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							SellerAddOrderActivity.class.getSimpleName(),
							"ToPiLiangOrder");
					Bundle bundle1 = new Bundle();
					bundle1.putInt("SellerType", 0);
					activity.OpenSlidItem(SellerAddOrderActivity.class,
							bundle1);
					break;
				case BATCHSLID:
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							SellerAddOrderActivity.class.getSimpleName(),
							"ToMultOrder");
					Bundle bundle2 = new Bundle();
					bundle2.putInt("SellerType", 1);
					activity.OpenSlidItem(SellerAddOrderActivity.class,
							bundle2);
					break;
				case SHANGHU:
					// Marking the first-info flag as 1 hides the new-feature badge the next time
					// UpdateNewTips runs; the third-party order case does the same.
					mApp.getBaseSystemConfig().setIsFirstInfoWM(1);
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							WebViewtActivity.class.getSimpleName(),
							"ToRegisterAggrenebt");
					activity.OpenWeb("注册协议", "4006", 0, 1, "");
					break;
				case SVIP:
					if (TextUtils
							.isEmpty(mApp.getBaseUserConfig().getToken())) {
						activity.startLogin();
						break;
					}
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							WebViewtActivity.class.getSimpleName(), "ToSVip");
					// The partner URL is passed through FormatUtile with the application before
					// being loaded in the web view with a back button enabled.
					String urlString = mApp.getBaseAppConfig()
							.getUUPartnerUrl();
					urlString = FormatUtile.getFormateString(urlString, mApp,
							"");
					Intent mIntent0 = new Intent(activity,
							WebViewtActivity.class);
					mIntent0.putExtra("title", "SVIP");
					mIntent0.putExtra("Canback", true);
					mIntent0.putExtra("url", urlString);
					activity.startActivity(mIntent0);
					break;
				case SETTING:
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							SettingActivity.class.getSimpleName(),
							"ToSettingActivity");
					// Settings is opened for a result using Common.EXIT_LOGIN as the request code.
					activity.OpenSlidItemForResult(SettingActivity.class,
							null, Common.EXIT_LOGIN);
					break;
				case WAIMAI:
					mApp.getBaseSystemConfig().setIsFirstInfoWM(1);
					Utility.statistics(activity,
							MySlidView.class.getSimpleName(),
							WebViewtActivity.class.getSimpleName(),
							"ToThirdpartyOrder");
					OpenWaimai(mApp, activity, WAIMAI_NAME);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void onDragBack(int type) {
		// Type 0 clears the arrow's selected state and any other type sets it, so the arrow
		// drawable can reflect the container's state.
		if (type == 0) {
			sildmenu_menu_arrow.setSelected(false);
		} else {

			sildmenu_menu_arrow.setSelected(true);
		}
	}

	@Override
	public void onDragProgress(float progress) {
		if (slid_scroll_ll != null) {
			// Alpha follows the magnitude of progress, and the scroll offset is 20 * (1 -
			// progress) pixels: 1 gives 0, 0.5 gives 10 and 0 gives 20, truncated by the int cast.
			slid_scroll_ll.setAlpha(Math.abs(progress));
			slid_scroll_ll.scrollTo(0, (int) (20 * (1 - progress)));
		}
	}

	/**
	 * Until a view is set here, drag progress changes nothing.
	 */
	public void setScrollView(View scrollView) {
		this.slid_scroll_ll = scrollView;
	}

	public void setSlidDragView(DragViewFrameLayout mSlidDragView) {
		this.mSlidDragView = mSlidDragView;
	}

	/**
	 * 打开外卖后台
	 * 
	 * @param app
	 * @param mActivity
	 * @param title
	 */
	private void OpenWaimai(BaseApplication app, Activity mActivity, String title) {
		// With a missing activity or application, or an empty configured URL, the call does
		// nothing; otherwise the URL is formatted and opened with the given title.
		if (mActivity == null || app == null) {
			return;
		}
		String urlString = app.getBaseAppConfig().getThirdpartyOrderUrl();
		if (!TextUtils.isEmpty(urlString)) {
			urlString = FormatUtile.getFormateString(urlString, app, "");
			Utility.openWebviewActivity(mActivity, urlString, title);
		}
	}
}
