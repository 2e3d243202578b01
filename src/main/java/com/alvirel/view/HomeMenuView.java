/*
 * Builds the home screen's horizontal row of order-entry menu items from OrderEnterBean data,
 * keeps one item highlighted and centred, and routes taps either to in-place selection or to
 * activity navigation. The hosting context must be a MainSlidMenuActivity, which receives login,
 * order-screen and saved-selection calls. updateMenuBySelect stores a pending sendType,
 * subSendType and action and asks UpdateOrderEnterUtil to reload, and the next UpdateMenuView
 * rebuild uses them to pick the highlight and possibly publish. A SelectServiceTypeDialog holds
 * the same list, opens from the more button, and sends its picks through the same onMenuClick path
 * as row taps.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.alvirel.activity.MainSlidMenuActivity;
import com.alvirel.activity.UpdateOrderEnterUtil;
import com.alvirel.dialog.BaseDialog;
import com.alvirel.dialog.SelectServiceTypeDialog;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *首页菜单UI
 */
public class HomeMenuView extends FrameLayout implements View.OnClickListener {
	Context mContext;
	MainSlidMenuActivity menuActivity;
	LinearLayout home_order_view;// 首页订单列表
	HorizontalScrollView home_menu_scroll;// 首页菜单横向滚动
	View home_bottom_menu_more;// 首页货物更多
	/**
	 * Rebuilt in UpdateMenuView, where allMenuViews is kept index-aligned with mOrderEnterBenList.
	 */
	List<View> allMenuViews;
	List<OrderEnterBean> mOrderEnterBenList;
	// 当前选择位置
	int CurrentIndex = 0;
	BaseApplication mApplication;
	// 更新资料发生变化时使用
	int select_sendType = -1;// 当前菜单选择类型
	/**
	 * -1 in sendType and subSendType means nothing is pending, so UpdateMenuView falls back to the
	 * default item. select_action is 1 for publish, 0 for select only, and -1 for none.
	 */
	int select_subSendType = -1;
	int select_action = -1;// action操作类型

	UpdateOrderEnterUtil updateOrderEnterUtil;

	// 更新订单菜单时回调
	onHomeMenuItemClickListener onHomeMenuItemClickListener = null;
	// 选择服务类型Dialog
	com.alvirel.dialog.SelectServiceTypeDialog mSeviceDialog;

	public HomeMenuView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		InitView(context);
	}

	/**
	 * 初始化View
	 * 
	 * @param context
	 */
	private void InitView(Context context) {
		mContext = context;
		View rootView = LayoutInflater.from(mContext).inflate(
				R.layout.view_home_menu, null);
		home_order_view = (LinearLayout) rootView
				.findViewById(R.id.home_order_view);
		home_bottom_menu_more = rootView.findViewById(R.id.home_bottom_menu_more);
		home_bottom_menu_more.setOnClickListener(this);
		home_menu_scroll = (HorizontalScrollView) rootView
				.findViewById(R.id.home_menu_scroll);
		addView(rootView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// In edit mode only the layout is inflated; the lists, application and activity stay null.
		if (!isInEditMode()) {
			allMenuViews = new ArrayList<View>();
			mOrderEnterBenList = new ArrayList<OrderEnterBean>();
			mApplication = Utility
					.getBaseApplication(mContext);
			// Throws ClassCastException unless the view is hosted in a MainSlidMenuActivity.
			menuActivity = (MainSlidMenuActivity) context;
			updateOrderEnterUtil = new UpdateOrderEnterUtil(mApplication,
					mContext, this);

			// Registering a listener makes the container clickable, so taps on empty space are
			// consumed here.
			setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 点击空白 不做处理

				}
			});
		}
	}

	public boolean isEmpty() {
		return mOrderEnterBenList == null || mOrderEnterBenList.size() == 0;
	}

	/**
	 * 更新数据
	 * 
	 * @param menus
	 */
	public void UpdateMenus(List<OrderEnterBean> menus) {
		mOrderEnterBenList.clear();
		// menus must not be null, since addAll throws on a null collection.
		mOrderEnterBenList.addAll(menus);
		UpdateMenuView();
		if (mSeviceDialog != null) {
			// 更新数据
			mSeviceDialog.UpdateDataList(menus);
		} else {
			// 创建但不显示
			createServiceDialog(false);
		}
		if (onHomeMenuItemClickListener != null) {
			// -1 asks the listener to refresh the order area without a slide direction.
			onHomeMenuItemClickListener.updateOrderContent(-1);
		}
	}

	/**
	 * 
	 * 创建服务类型选择dialog
	 */
	private void createServiceDialog(boolean isShow) {
		// The dialog's pick goes to onMenuClick by position, so dialog positions must match
		// mOrderEnterBenList indexes.
		mSeviceDialog = new SelectServiceTypeDialog(mContext);
		SelectServiceTypeDialog.onServiceItemClickListener onServiceItemClickListener = new SelectServiceTypeDialog.onServiceItemClickListener() {

			@Override
			public void commonClick(OrderEnterBean bean, int Position,
					BaseDialog dialog) {
				onMenuClick(Position);
				dialog.dismiss();
			}

		};
		mSeviceDialog.setListener(onServiceItemClickListener);
		if (mOrderEnterBenList != null) {
			mSeviceDialog.UpdateDataList(mOrderEnterBenList);
		}
		if (isShow) {
			ShowSeviceDialog();
		}
	}

	/**
	 * 更新菜单
	 */
	private void UpdateMenuView() {
		home_order_view.removeAllViews();
		allMenuViews.clear();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// CurrentIndex resets on each rebuild; if no item matches the rules below, item 0 stays
		// selected.
		CurrentIndex = 0;
		for (int i = 0; i < mOrderEnterBenList.size(); i++) {
			View itemView = LayoutInflater.from(mContext).inflate(
					R.layout.item_view_order, null);
			itemView.setTag(i);
			itemView.setOnClickListener(this);
			// The first and middle items get 13dp on both sides and the last gets only a left
			// margin, so a single-item list takes the first-item margins.
			if (i == 0) {
				params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = (int) getResources().getDimension(
						R.dimen.content_13dp);
				params.rightMargin = (int) getResources().getDimension(
						R.dimen.content_13dp);
			} else if (i > 0 && i < mOrderEnterBenList.size() - 1) {
				params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.leftMargin = (int) getResources().getDimension(
						R.dimen.content_13dp);
				params.rightMargin = (int) getResources().getDimension(
						R.dimen.content_13dp);
			} else {
				params = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				params.rightMargin = 0;
				params.leftMargin = (int) getResources().getDimension(
						R.dimen.content_13dp);
			}
			home_order_view.addView(itemView, params);
			OrderEnterBean itemBen = mOrderEnterBenList.get(i);
			// findViewWithTag(i) finds the view just added by its Integer tag.
			View currentView = home_order_view.findViewWithTag(i);
			if (currentView != null) {
				allMenuViews.add(currentView);
			}
			OrangeLineTextView itemText = (OrangeLineTextView) itemView
					.findViewById(R.id.item_home_order_title);
			itemText.setText(itemBen.getName());
			// The loop keeps running after a match, so when several entries match, the last one
			// wins.
			if (select_sendType != -1 && select_subSendType != -1) {
				if (itemBen.getSendType() == select_sendType
						&& itemBen.getSubSendType() == select_subSendType) {
					// 位置匹配
					CurrentIndex = i;
				}
			} else {
				// The default item has actionType 0, sendType 1 and subSendType 0.
				if (itemBen.getActionType() == 0 && itemBen.getSendType() == 1
						&& itemBen.getSubSendType() == 0) {
					// 默认选中跑腿
					CurrentIndex = i;
				}
			}
		}
		// The pair is cleared so later rebuilds fall back to the default rule. select_action
		// is cleared once the action has been applied.
		if (select_action != -1) {
			// 菜单选择操作 做后续处理
			select_sendType = -1;
			select_subSendType = -1;
			menuSelectAction();
		} else {
			// With no pending action, the chosen index is highlighted directly.
			setCurrentSelect(CurrentIndex);
		}
	}

	/**
	 * 关闭创建订单完成 更新菜单位置
	 */
	public void updateSelectByClose() {
		// A zero-delay post runs the scroll on a later message-loop pass, after any pending
		// layout, rather than inline.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				ScrollToSelected();
			}
		}, 0);
	}

	/**
	 * 设置当前选中位置
	 * 
	 * @param index
	 */
	private void setCurrentSelect(int index) {
		// The chosen bean is saved into the activity before the highlight changes.
		if (index < mOrderEnterBenList.size()) {
			// 保存当前新建订单界面
			saveCurrentOrder(mOrderEnterBenList.get(index));
			for (int i = 0; i < allMenuViews.size(); i++) {
				// The tag lookup covers the whole scroll view; if it finds nothing, the stored
				// view at index is used instead.
				View view = home_menu_scroll.findViewWithTag(i);
				if (view == null) {
					view = allMenuViews.get(index);
				}
				if (i == index) {
					view.setSelected(true);
					final Runnable action = new Runnable() {
						@Override
						public void run() {
							ScrollToSelected();
						}
					};
					// The 100 ms delay gives the item time to be laid out, so getLeft in
					// ScrollToSelected returns a real position.
					postDelayed(action, 100);
				} else {
					view.setSelected(false);
				}
			}
			CurrentIndex = index;
		}
	}

	/**
	 * 滚动到当前选中位置
	 */
	private void ScrollToSelected() {
		try {
			View view = allMenuViews.get(CurrentIndex);
			int left = view.getLeft();
			int width = view.getMeasuredWidth();
			FrameLayout.LayoutParams scrollLayout = (LayoutParams) home_menu_scroll
					.getLayoutParams();
			// Centres the item. Example: left 300, width 100, margin 0 and view width 400 give 300
			// + 50 - 200 = 150.
			int toX = left + (width / 2) + scrollLayout.rightMargin
					- (getWidth() / 2);
			home_menu_scroll.smoothScrollTo(toX, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		// Without a login token, any tap opens login instead of acting.
		if (TextUtils.isEmpty(mApplication.getBaseUserConfig().getToken())) {
			menuActivity.StartLogin();
		} else {
			if (v.equals(home_bottom_menu_more)) {
				if (mSeviceDialog != null) {
					ShowSeviceDialog();
				} else {
					createServiceDialog(true);
				}

			} else {
				// A tag that is not an int leaves position at 0 and acts on item 0; an index
				// outside the list leaves current null and the tap is ignored.
				int position = 0;
				try {
					position = (int) v.getTag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				OrderEnterBean current = null;
				try {
					current = mOrderEnterBenList.get(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (current != null) {
					onMenuClick(position);
				}
			}
		}
	}

	/**
	 * 显示选择服务类型Dialog
	 */
	private void ShowSeviceDialog() {
		int[] location = new int[2];
		if (home_bottom_menu_more != null) {
			home_bottom_menu_more.getLocationInWindow(location);
			// Anchors the dialog at the horizontal centre of the more button, 5 px below its top,
			// in window coordinates.
			int clickX = location[0] + home_bottom_menu_more.getWidth() / 2;
			int clickY = location[1] + 5;
			mSeviceDialog.InitShowLocation(clickX, clickY);
		}
		mSeviceDialog.show();
	}

	public void onDestroy() {
		if (mSeviceDialog != null) {
			// Clearing the reference makes the next more tap create a fresh dialog.
			mSeviceDialog.dismiss();
			mSeviceDialog = null;
		}
		if (updateOrderEnterUtil != null) {
			updateOrderEnterUtil.onDestroy();
		}
	}

	public void UpdateOrderEnterView(SearchResultItem ResultItem,
			boolean mConfitVerChanged) {
		// 重置选择数据
		select_sendType = -1;
		select_subSendType = -1;
		select_action = -1;
		updateOrderEnterUtil.UpdateOrderEnterView(ResultItem, mConfitVerChanged);
	}

	/**
	 * 地址选择获取菜单信息
	 * 
	 * @param resultItem
	 */
	public void getSpecialEnter(SearchResultItem resultItem) {
		updateOrderEnterUtil.getSpecialEnter(resultItem);
	}

	/**
	 * 更新菜单View
	 * 
	 * @param sendType
	 * @param subSendType
	 * @param action
	 * @param ResultItem
	 * @param mConfitVerChanged
	 */
	public void updateMenuBySelect(int sendType, int subSendType, int action,
			SearchResultItem ResultItem, boolean mConfitVerChanged) {
		// 特殊处理: sendType 5 且 subSendType 0 按 sendType 1 处理
		if (sendType == 5 && subSendType == 0) {
			// This maps 5/0 onto the pair that the matching loop in UpdateMenuView looks for.
			sendType = 1;
		}
		select_sendType = sendType;
		select_subSendType = subSendType;
		select_action = action;
		updateOrderEnterUtil.UpdateOrderEnterView(ResultItem, mConfitVerChanged);
	}

	private void menuSelectAction() {
		// CurrentIndex was just chosen by UpdateMenuView's matching loop.
		OrderEnterBean currentBen = mOrderEnterBenList.get(CurrentIndex);
		switch (currentBen.getSendType()) {
		case 0:
		case 1:
		case 3:
		case 4:
		case 5:
		case 7:
			saveCurrentOrder(mOrderEnterBenList.get(CurrentIndex));
			// Action 1 with a token publishes through onMenuClick, which also fires
			// newOrderActivity because select_action is still 1. Action 0 only highlights, and any
			// other action saves the bean without highlighting.
			if (select_action == 1
					&& !TextUtils
							.isEmpty(mApplication.getBaseUserConfig().getToken())) {
				// 点击了发布
				onMenuClick(CurrentIndex);
			} else {
				if (select_action == 0) {
					// 选中菜单
					setCurrentSelect(CurrentIndex);
				}
			}
			break;
		default:
			if (select_action == 1
					&& !TextUtils
							.isEmpty(mApplication.getBaseUserConfig().getToken())) {
				// 点击了发布
				onMenuClick(CurrentIndex);
			}
			break;
		}
		// Cleared so that later taps and rebuilds do not repeat the action.
		select_action = -1;
	}

	/**
	 * 菜单点击
	 * 
	 * @param position
	 */
	private void onMenuClick(int position) {
		OrderEnterBean orderEnterBean = mOrderEnterBenList.get(position);
		// actionType 0 with sendType 0, 1, 3, 4, 5 or 7 switches the item in place; other
		// sendTypes open the order activity, and a non-zero actionType opens the web order screen.
		if (orderEnterBean.getActionType() == 0) {
			int sendType = orderEnterBean.getSendType();
			switch (sendType) {
			case 0:
			case 1:
			case 3:
			case 4:
			case 5:
			case 7:
			{
				int oldIndex = CurrentIndex;
				setCurrentSelect(position);
				if (menuActivity != null) {
					menuActivity.getMainSlidOrderBean().setUserNote("");
				}
				if (onHomeMenuItemClickListener != null) {
					if (oldIndex != position) {
						// The value gives the slide direction. Example: moving from index 3 to 1
						// sends 0, moving from 1 to 3 sends 1, and tapping the current item sends
						// -1.
						onHomeMenuItemClickListener
								.updateOrderContent(oldIndex > position ? 0 : 1);
					} else {
						onHomeMenuItemClickListener.updateOrderContent(-1);
					}
				}
				// Only a pending publish from menuSelectAction opens the new-order screen here.
				if (select_action == 1) {
					if (onHomeMenuItemClickListener != null) {
						onHomeMenuItemClickListener.newOrderActivity();
					}
					select_action = -1;
				}
			}
				break;
			default:
				// 跳转老版本订单界面
				GoOldOrderActivity(mOrderEnterBenList.get(position));
				break;
			}
		} else {
			GoWebOrderActivity(mOrderEnterBenList.get(position));
		}
	}

	/**
	 * 进入订单界面
	 * 
	 * @param orderEnterBean
	 */
	private void GoOldOrderActivity(OrderEnterBean orderEnterBean) {
		if (menuActivity != null) {
			if (orderEnterBean != null) {
				// The flag passed to NextStep is true only for sendType 1 with subSendType 1.
				if (orderEnterBean.getSendType() == 1
						&& orderEnterBean.getSubSendType() == 1) {
					menuActivity.NextStep(orderEnterBean.getSendType(),
							orderEnterBean.getSubSendType(), true,
							orderEnterBean);
				} else {
					menuActivity.NextStep(orderEnterBean.getSendType(),
							orderEnterBean.getSubSendType(), false,
							orderEnterBean);
				}
			}
		}
	}

	/**
	 * 进入立即付款或者其他操作
	 * 
	 * @param orderEnterBean
	 */
	private void GoWebOrderActivity(OrderEnterBean orderEnterBean) {
		if (menuActivity != null) {
			menuActivity.webOrderActivity(orderEnterBean);
		}
	}

	public void setOnHomeMenuItemClickListener(
			onHomeMenuItemClickListener onHomeMenuItemClickListener) {
		this.onHomeMenuItemClickListener = onHomeMenuItemClickListener;
	}

	/**
	 * 保存当前选择
	 * 
	 * @param orderEnterBean
	 */
	private void saveCurrentOrder(OrderEnterBean orderEnterBean) {
		if (menuActivity != null && orderEnterBean != null) {
			// Stores what clonOrderBean returns and skips the update when it returns null.
			OrderEnterBean currentBean = OrderEnterBean
					.clonOrderBean(orderEnterBean);
			if (currentBean != null) {
				menuActivity.getMainSlidOrderBean().setOrderEnterBean(
						currentBean);
			}
		}
	}

	public interface onHomeMenuItemClickListener {
		// 发生新建订单事件
		public void newOrderActivity();

		/**
		 * 更新订单内容区域
		 * 
		 * @param iRet
		 */
		public void updateOrderContent(int iRet);
	}
}
