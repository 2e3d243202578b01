/*
 * Builds the order entry panel from a city's price rule and keeps its marks current. The host
 * hands in the drag view, then calls updateView whenever a city's rule arrives. updateView merges
 * the send types with the stored special entries, sorts them and lays them out three to a row. The
 * host's onResume, onPause and onDestory calls reach the ad pager, the red packet mark and the red
 * packet request. One listener handles every click and tells the arrow, the red packet mark and an
 * entry apart by identity or by their OrderEnterBean tag.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.net.NetConnectionGetRedPacketState;
import com.alvirel.util.FImageLoader;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.MainSlidingMenuActivity;
import com.milanix.paotui.customer.activity.fragment.FragmentSendAddr;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.MainMenuPagerModel;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.RedPacketItem;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.Utility;

import finals.view.drag.DragViewOrderEnter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Order entry panel of the home screen, dragged up and down in a DragViewOrderEnter: an arrow
 * that opens and closes it, the ad pager, the red packet and unread message marks, and the
 * entries of the send types open in the city of the address; an entry starts the order of its
 * send type in the FragmentSendAddr.
 */
public class MainOrderEnterView extends LinearLayout implements View.OnClickListener {
	/**
	 * Entries per row: buildEnterItems starts a new row every COLUMNS entries and gives each entry
	 * an equal weight of one.
	 */
	private static final int COLUMNS = 3;
	/** Send types of the entries when the city gives none. */
	private static final int[] LOCAL_SEND_TYPES = {1, 0, 3};

	private BaseApplication mApp;
	private FragmentSendAddr mFragmentSendAddr;
	private View mFragmentView;
	private DragViewOrderEnter mDragView;
	private View mArrow;
	private MainMenuAdView mAdView;
	private LinearLayout mEnterItems;
	private View mRedBag;
	private TextView mRedBagCount;
	private TextView mUnreadCount;
	private FImageLoader fImageLoader;
	/**
	 * The entries now shown, in display order; updateView refills it on every call.
	 */
	private final List<OrderEnterBean> mBeans = new ArrayList<OrderEnterBean>();
	/**
	 * The red packet request in flight, if any; each tap on the mark replaces it and onDestory
	 * stops it.
	 */
	private NetConnectionGetRedPacketState mGetRedPacketState;

	public MainOrderEnterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.view_main_order_enter, this, true);
		mArrow = findViewById(R.id.f_scroll_view);
		mAdView = (MainMenuAdView) findViewById(R.id.main_menu_ad_view);
		mEnterItems = (LinearLayout) findViewById(R.id.order_enter_items);
		mRedBag = findViewById(R.id.get_red_bag);
		mRedBagCount = (TextView) findViewById(R.id.appheader_count_point);
		mUnreadCount = (TextView) findViewById(R.id.unread_count);
		// isInEditMode is true in the layout editor's preview; the application, the image loader
		// and the listeners are only set up outside it.
		if (!isInEditMode()) {
			mApp = Utility.getBaseApplication(context);
			fImageLoader = new FImageLoader(context);
			mArrow.setOnClickListener(this);
			mRedBag.setOnClickListener(this);
		}
	}

	public void setFragmentView(View fragmentView) {
		mFragmentView = fragmentView;
	}

	public void setDragViewOrderEnter(DragViewOrderEnter dragView) {
		mDragView = dragView;
	}

	/**
	 * Shows the entries of the city's send types (the three local ones when item is null or has
	 * none), with the special entries stored by the last order-enter request replacing those of
	 * the same id or added, in sort order.
	 */
	public void updateView(FragmentSendAddr fragment, PriceRuleItem item) {
		// Kept so that a later tap on an entry can start the order in this fragment.
		mFragmentSendAddr = fragment;
		mBeans.clear();
		List<OrderEnterBean> sendTypes = item != null ? item.getSendTypeList() : null;
		if (sendTypes != null && sendTypes.size() > 0) {
			mBeans.addAll(sendTypes);
		} else {
			String[] names = getResources().getStringArray(R.array.item_orderquickentry);
			for (int i = 0; i < LOCAL_SEND_TYPES.length; i++) {
				OrderEnterBean bean = new OrderEnterBean();
				bean.setSendType(LOCAL_SEND_TYPES[i]);
				// The modulo keeps the index inside the string array even if it holds fewer than
				// three names.
				bean.setName(names[i % names.length]);
				mBeans.add(bean);
			}
		}
		List<OrderEnterBean> specialList = mApp.getBaseAppConfig().getOrderSpecialEnterList();
		if (specialList != null) {
			for (OrderEnterBean special : specialList) {
				// Linear search by id: a special entry whose id matches the second entry replaces
				// it in place, and one with a new id is appended.
				int index = -1;
				for (int j = 0; j < mBeans.size(); j++) {
					if (mBeans.get(j).getId() == special.getId()) {
						index = j;
						break;
					}
				}
				if (index == -1) {
					mBeans.add(special);
				} else {
					mBeans.set(index, special);
				}
			}
		}
		// Ascending by getSort; Collections.sort is stable, so entries with equal sort values keep
		// their merged order.
		Collections.sort(mBeans, new Comparator<OrderEnterBean>() {
			@Override
			public int compare(OrderEnterBean lhs, OrderEnterBean rhs) {
				return lhs.getSort() < rhs.getSort() ? -1 : (lhs.getSort() == rhs.getSort() ? 0 : 1);
			}
		});
		buildEnterItems();
	}

	private void buildEnterItems() {
		mEnterItems.removeAllViews();
		int height = DensityUtil.dip2px(getContext(), 80);
		LinearLayout row = null;
		for (int i = 0; i < mBeans.size(); i++) {
			// With five entries, indices 0 and 3 start rows, giving a row of three and a row of
			// two; the second row keeps weight sum 3, so its two entries stay one third wide.
			if (i % COLUMNS == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				row.setWeightSum(COLUMNS);
				mEnterItems.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, height));
			}
			OrderEnterBean bean = mBeans.get(i);
			View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fgb_view_orderquickentry_item, row, false);
			((TextView) itemView.findViewById(R.id.item_text)).setText(bean.getName());
			View image = itemView.findViewById(R.id.item_image);
			// Without an icon URL the layout's own image stays; the loader is null in edit mode.
			if (!TextUtils.isEmpty(bean.getIcon()) && fImageLoader != null) {
				fImageLoader.display(image, bean.getIcon());
			}
			// onClick reads this bean to pick the send type.
			itemView.setTag(bean);
			itemView.setOnClickListener(this);
			row.addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	/** The ad pages above the entries; the pager is hidden without pages. */
	public void setModeList(List<MainMenuPagerModel> modeList) {
		if (modeList == null || modeList.isEmpty()) {
			mAdView.setVisibility(View.GONE);
			mAdView.onPause();
		} else {
			mAdView.setVisibility(View.VISIBLE);
			mAdView.setData(modeList);
		}
	}

	/** Shows the number of unread messages, and hides the mark without any. */
	public void refreshUnReadCount() {
		// Read from the stored user config under msg_num, with 0 when nothing is stored.
		int count = mApp.getBaseUserConfig().getUnReadMessageCount("msg_num", 0);
		mUnreadCount.setText(String.valueOf(count));
		mUnreadCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** Shows the red packet mark with the number of unopened packets of a logged-in user. */
	public void initRedBagData() {
		List<RedPacketItem> items = mApp.getBaseUserInfoConfig().getRedPacketItems();
		// The mark needs both a login token and at least one stored red packet; if either is
		// missing, the mark is hidden.
		if (TextUtils.isEmpty(mApp.getBaseUserConfig().getToken()) || items == null || items.isEmpty()) {
			mRedBag.setVisibility(View.GONE);
		} else {
			mRedBag.setVisibility(View.VISIBLE);
			mRedBagCount.setText(String.valueOf(items.size()));
		}
	}

	/**
	 * Bounces the arrow toward where the panel goes: up when it is closed (type 0), down when it
	 * is open (type 1).
	 */
	public void startArrowAnim(int type) {
		mArrow.clearAnimation();
		mArrow.setSelected(type == 1);
		// Four dp in pixels, positive (down) for type 1 and negative (up) otherwise; e.g. at
		// density 2 the arrow moves 8 px.
		float distance = DensityUtil.dip2px(getContext(), 4) * (type == 1 ? 1 : -1);
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, distance);
		animation.setDuration(500);
		// REVERSE with INFINITE repeats moves the arrow out and back, 500 ms each way, until the
		// animation is cleared.
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);
		mArrow.startAnimation(animation);
	}

	public void stopArrowAnim() {
		mArrow.clearAnimation();
	}

	public void onResume() {
		mAdView.onResume();
		// The red packet mark is redrawn from the stored packets each time the screen comes back.
		initRedBagData();
	}

	public void onPause() {
		mAdView.onPause();
	}

	public void onDestory() {
		mAdView.onDestory();
		stopGetRedPacketState();
		if (fImageLoader != null) {
			fImageLoader.onDestroy();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mArrow) {
			if (mDragView != null) {
				// The arrow toggles the panel: an open panel closes, and any other status opens
				// it.
				if (mDragView.getStatus() == DragViewOrderEnter.Status.Open) {
					mDragView.close();
				} else {
					mDragView.open();
				}
			}
		} else if (v == mRedBag) {
			getRedPacketState();
		} else if (v.getTag() instanceof OrderEnterBean && mFragmentSendAddr != null) {
			OrderEnterBean bean = (OrderEnterBean) v.getTag();
			mFragmentSendAddr.NextStep(bean.getSendType(), bean.getSubSendType(), false, bean);
		}
	}

	/** Opens the first unopened red packet; the main screen shows it. */
	private void getRedPacketState() {
		List<RedPacketItem> items = mApp.getBaseUserInfoConfig().getRedPacketItems();
		if (items == null || items.isEmpty()) {
			return;
		}
		// Any earlier request is stopped first, so only one is current, and the identity check
		// below ignores a reply that belongs to an old one.
		stopGetRedPacketState();
		NetConnectionThread.FRequestCallBack callBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// The reply counts only if it belongs to the current request and this view sits in
				// the main screen, which shows the packet.
				if (connection == mGetRedPacketState && getContext() instanceof MainSlidingMenuActivity) {
					((MainSlidingMenuActivity) getContext()).showRedBagDialog(mGetRedPacketState.getModel());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				// Failures show the server's message as a toast; a cancelled request shows
				// nothing.
				Utility.toastGolbalMsg(getContext(), mCode.getMessage());
			}

			@Override
			public void onCanceled(Object connection) {
			}
		};
		mGetRedPacketState = new NetConnectionGetRedPacketState(getContext(), callBack);
		// Only the first stored packet is asked for.
		mGetRedPacketState.PostData(items.get(0).getRedPacketId(), items.get(0).getRedPacketType());
	}

	private void stopGetRedPacketState() {
		if (mGetRedPacketState != null) {
			mGetRedPacketState.StopThread();
			mGetRedPacketState = null;
		}
	}
}
