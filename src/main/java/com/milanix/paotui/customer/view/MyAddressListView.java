/*
 * Shows the user's saved addresses as a pull-to-refresh list of swipe-to-delete rows. UpdateList
 * rebuilds mList in this order: fixed home/company/shop slots, a header row, then common
 * addresses, or a filler row when there are none. The adapter maps each entry's address subtype to
 * one of four row layouts. It keeps each row's SwipeDeleteLayout in line with the entry's open
 * flag, and reports clicks, long clicks, deletes and collect toggles to OnAddrOperatorListener.
 * While any row is swiped open, dispatchTouchEvent and the row touch handler block scrolling and
 * new swipes until every row is closed again.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.DensityUtil;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAddressListView extends PullToRefreshListView {

	/**
	 * When true, every row's SwipeDeleteLayout is told to refuse left swipes on its next bind.
	 */
	private boolean mIsForbided;
	/**
	 * Whether the next bind opens or closes rows with animation; onClose resets it to false.
	 */
	private boolean mIsSmoothClose;
	/**
	 * Row index under the last ACTION_DOWN while a row was open, compared again on UP/CANCEL.
	 */
	private int mPosition;
	/**
	 * Reused hit rectangle for pointToPosition, created on first use.
	 */
	private Rect mTouchFrame;
	private int mFirstPosition = 0;
	private MyAddressListViewAdapter mAdapter;
	/**
	 * Backing data for the adapter; the entries' own open flags are the source of truth for which
	 * row is swiped open.
	 */
	public ArrayList<SearchResultItem> mList;

	private Context mContext;
	private BaseApplication mApplication;
	OnChangeEditedStateListener onChangeEditedStateListener;

	public void setOnChangeEditedStateListener(
			OnChangeEditedStateListener onChangeEditedStateListener) {
		this.onChangeEditedStateListener = onChangeEditedStateListener;
	}

	OnAddrOperatorListener onAddrOperatorListener;

	public MyAddressListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.InitAdapter(context);
	}

	/**
	 * Skipped in the layout editor, where the application context cannot be cast to
	 * BaseApplication, so mList and mAdapter stay null there.
	 */
	private void InitAdapter(Context context) {
		mContext = context;
		if (!isInEditMode()) {
			mApplication = (BaseApplication) context.getApplicationContext();
			mAdapter = new MyAddressListViewAdapter();
			mList = new ArrayList<SearchResultItem>();

			this.setAdapter(mAdapter);
			this.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			setPullToRefreshOverScrollEnabled(false);
			setShowIndicator(false);

		}
	}

	/**
	 * Records the animation choice before rebinding, because setTopData and setBottomData read
	 * mIsSmoothClose while binding.
	 */
	public void notifyDataSetChanged(boolean isSmooth) {
		mIsSmoothClose = isSmooth;
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scans the whole list with no early exit and returns true for an empty list.
	 */
	public boolean isAllEditedClosed() {
		boolean rst = true;
		for (SearchResultItem b : mList) {
			if (b.isIsOpen()) {
				rst = false;
			}
		}
		return rst;
	}

	/**
	 * Does nothing, not even a rebind, when no entry is open.
	 */
	public void closeAllViews(boolean isSmooth) {
		if (!isAllEditedClosed()) {
			for (SearchResultItem b : mList) {
				b.setIsOpen(false);
			}
			notifyDataSetChanged(isSmooth);
		}
	}

	/**
	 * Closes every entry as a side effect, so after any call isAllEditedClosed is true.
	 */
	public void forbidLeftSwipeEdited(boolean istrue) {
		mIsForbided = istrue;
		for (SearchResultItem b : mList) {
			b.setIsOpen(false);
		}
		notifyDataSetChanged(true);
	}

	/**
	 * Serves as the list adapter and as the one listener for clicks, long clicks, touches and
	 * swipe events on every row. Row views carry their position and action in a tag map.
	 */
	public class MyAddressListViewAdapter extends BaseAdapter implements
			View.OnClickListener, View.OnLongClickListener,
			SwipeDeleteLayout.OnSwipeLayoutListener, View.OnTouchListener {
		/**
		 * Must cover the type ids 0 to 3 below, since ListView needs each view type to be in the
		 * range 0 to count minus 1.
		 */
		private final int itemTypeCount = 4;
		private static final int TOP_ADDRESS_ITEM = 0;
		private static final int BOTTOM_ADDRESS_ITEM = 2;
		private static final int COLLECT_TXT_ITEM = 1;
		private static final int EMPTY_ITEM = 3;

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return itemTypeCount;
		}

		/**
		 * Subtype 0 gives a common-address row, -1 the header, -2 the filler, and any other value
		 * (home 1, company 2, shop 3) a top row.
		 */
		@Override
		public int getItemViewType(int position) {
			SearchResultItem b = mList.get(position);
			int type = TOP_ADDRESS_ITEM;

			int address_subtype = b.getAddressSubType();
			if (address_subtype == 0) {
				type = BOTTOM_ADDRESS_ITEM;
			} else if (address_subtype == -1) {
				type = COLLECT_TXT_ITEM;
			} else if (address_subtype == -2) {
				type = EMPTY_ITEM;
			}
			return type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int itemType = getItemViewType(position);
			if (itemType == COLLECT_TXT_ITEM) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.my_address_collect_txt_item, null);
				}
			} else if (itemType == EMPTY_ITEM) {
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.common_addr_empty_item, null);
				}
				// 动态设置空白项的高度，使其填满列表剩余空间
				int height = parent.getHeight()
						- mContext.getResources().getDimensionPixelSize(
								R.dimen.my_address_item_height)
						* (position - 1)
						- DensityUtil.dip2px(mContext, 34.0F);

				// The filler fills the rest of the list. For example, with parent height 1000, row
				// height 100, the filler at position 4 and dip2px returning 68, height is 1000 -
				// 300 - 68 = 632. Layout params are replaced only when the value changes.
				if (height != convertView.getHeight()) {
					AbsListView.LayoutParams params = new AbsListView.LayoutParams(
							AbsListView.LayoutParams.MATCH_PARENT, height);
					convertView.setLayoutParams(params);
				}
			} else if (itemType == TOP_ADDRESS_ITEM) {
				// A recycled view is reused only if it carries a tag; otherwise a fresh row is
				// inflated.
				if (convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.list_myaddress_item, null);
				}
				setTopData(position, convertView);
			} else {
				if (convertView == null || convertView.getTag() == null) {
					convertView = LayoutInflater.from(mContext).inflate(
							R.layout.list_myaddress_item_collect, null);
				}
				setBottomData(position, convertView);
			}
			return convertView;
		}

		/**
		 * Binds a home, company or shop slot. Edit mode swaps the icon for a selected/unselected
		 * mark, and the subtitle joins title, address note and user note with no separator.
		 */
		private void setTopData(int position, View view) {
			SearchResultItem b = mList.get(position);
			if (b != null) {
				View left_icon = DeviceUtils.getHolderView(view,
						R.id.left_icon);
				TextView address_title = (TextView) DeviceUtils
						.getHolderView(view,
								R.id.address_title);
				TextView address_subtitle = (TextView) DeviceUtils
						.getHolderView(view,
								R.id.address_subtitle);
				TextView phone = (TextView) DeviceUtils.getHolderView(view,
						R.id.phone);
				SwipeDeleteLayout swipeDeleteLayout = (SwipeDeleteLayout) DeviceUtils
						.getHolderView(view,
								R.id.swipeDeleteLayout);

				// 改变编辑状态下的图标
				if (b.isCanEdited()) {
					if (b.isSelected()) {
						left_icon.setBackgroundResource(R.drawable.coupon_select);
					} else {
						left_icon.setBackgroundResource(R.drawable.coupon_normal);
					}
				} else {
					left_icon.setBackgroundResource(b.getImageResourceID());
				}
				StringBuffer addressBuffer = new StringBuffer();
				if (!TextUtils.isEmpty(b.getAddressTitle())) {
					addressBuffer.append(b.getAddressTitle());
				}
				if (!TextUtils.isEmpty(b.getAdressNote())) {
					addressBuffer.append(b.getAdressNote());
				}
				if (!TextUtils.isEmpty(b.getUserNote())) {
					addressBuffer.append(b.getUserNote());
				}
				address_subtitle.setText(addressBuffer.toString());

				// Mobile first, then two spaces and the contact name; a name alone also gets the
				// leading spaces.
				StringBuffer buffer = new StringBuffer();
				if (!TextUtils.isEmpty(b.getLinkManMobile())) {
					buffer.append(b.getLinkManMobile());
				}
				if (!TextUtils.isEmpty(b.getLinkMan())) {
					buffer.append("  ");
					buffer.append(b.getLinkMan());
				}
				phone.setText(buffer.toString());
				phone.setHint("设置联系方式");
				
				// Any subtype other than 1 or 2 is labeled as the shop.
				int addressSubType = b.getAddressSubType();
				if (addressSubType == 1) {
					address_title.setText("家");
					address_subtitle.setHint("设置家的地址");
				} else if (addressSubType == 2) {
					address_title.setText("公司");
					address_subtitle.setHint("设置公司地址");
				} else {
					address_title.setText("店铺");
					address_subtitle.setHint("设置店铺地址");
				}
				LinearLayout item_front = (LinearLayout) DeviceUtils
						.getHolderView(view,
								R.id.item_front);
				item_front.setOnClickListener(this);
				item_front.setOnLongClickListener(this);
				item_front.setOnTouchListener(this);
				// The front panel reports EDITED, while both the delete button and the swipe
				// layout carry DELETE with the same position.
				setTag(item_front, position, EDITED);

				Button right_delete_view = (Button) DeviceUtils
						.getHolderView(view,
								R.id.right_delete_view);
				right_delete_view.setOnClickListener(this);
				setTag(right_delete_view, position, DELETE);

				setTag(swipeDeleteLayout, position, DELETE);
				swipeDeleteLayout.setSwipeLayoutListener(this);
				// Makes the widget match the entry's flag; close is skipped when the widget is
				// already closed.
				if (b.isIsOpen()) {
					swipeDeleteLayout.open(mIsSmoothClose);
				} else {
					if (swipeDeleteLayout.getStatus() != SwipeDeleteLayout.Status.Close) {
						swipeDeleteLayout.close(mIsSmoothClose);
					}
				}
				swipeDeleteLayout.forbidLeftSwipe(mIsForbided);
			}
		}

		/**
		 * Binds a common-address row. Unlike top rows, the title is shown as is and a collect
		 * toggle is shown unless in edit mode.
		 */
		private void setBottomData(int position, View view) {
			SearchResultItem b = mList.get(position);
			if (b != null) {
				View left_icon = DeviceUtils.getHolderView(view,
						R.id.left_icon);
				TextView address_title = (TextView) DeviceUtils
						.getHolderView(view,
								R.id.address_title);
				TextView address_subtitle = (TextView) DeviceUtils
						.getHolderView(view,
								R.id.address_subtitle);
				TextView phone = (TextView) DeviceUtils.getHolderView(view,
						R.id.phone);
				SwipeDeleteLayout swipeDeleteLayout = (SwipeDeleteLayout) DeviceUtils
						.getHolderView(view,
								R.id.swipeDeleteLayout);

				// 收藏控件和点击事件
				View collect_layout = DeviceUtils.getHolderView(view,
						R.id.collect_layout);
				collect_layout.setOnClickListener(this);

				// Address type 4 counts as already collected, so a tap on it asks to cancel; any
				// other type asks to collect.
				if (b.getAddressType() == 4) {
					collect_layout.setSelected(true);
					setTag(collect_layout, position, CANCEL_COLLECT);
				} else {
					collect_layout.setSelected(false);
					setTag(collect_layout, position, COllECT);
				}

				// 改变编辑状态下的图标
				if (b.isCanEdited()) {
					collect_layout.setEnabled(false);
					collect_layout.setVisibility(View.INVISIBLE);
					if (b.isSelected()) {
						left_icon.setBackgroundResource(R.drawable.coupon_select);
					} else {
						left_icon.setBackgroundResource(R.drawable.coupon_normal);
					}
				} else {
					collect_layout.setEnabled(true);
					collect_layout.setVisibility(View.VISIBLE);
					left_icon.setBackgroundResource(b.getImageResourceID());
				}

				address_title.setText(b.getAddressTitle());

				StringBuffer addressBuffer = new StringBuffer();
				if (!TextUtils.isEmpty(b.getAdressNote())) {
					addressBuffer.append(b.getAdressNote());
				}
				if (!TextUtils.isEmpty(b.getUserNote())) {
					addressBuffer.append(b.getUserNote());
				}
				address_subtitle.setText(addressBuffer.toString());
				address_subtitle.setHint("补充门牌、楼层、店铺名");
				StringBuffer buffer = new StringBuffer();
				if (!TextUtils.isEmpty(b.getLinkManMobile())) {
					buffer.append(b.getLinkManMobile());
				}
				if (!TextUtils.isEmpty(b.getLinkMan())) {
					buffer.append("  ");
					buffer.append(b.getLinkMan());
				}
				phone.setText(buffer.toString());
				phone.setHint("补充联系方式");

				LinearLayout item_front = (LinearLayout) DeviceUtils
						.getHolderView(view, R.id.item_front);
				item_front.setOnClickListener(this);
				item_front.setOnLongClickListener(this);
				item_front.setOnTouchListener(this);
				setTag(item_front, position, EDITED);

				Button right_delete_view = (Button) DeviceUtils
						.getHolderView(view,
								R.id.right_delete_view);
				right_delete_view.setOnClickListener(this);
				setTag(right_delete_view, position, DELETE);

				setTag(swipeDeleteLayout, position, DELETE);
				swipeDeleteLayout.setSwipeLayoutListener(this);
				if (b.isIsOpen()) {
					swipeDeleteLayout.open(mIsSmoothClose);
				} else {
					if (swipeDeleteLayout.getStatus() != SwipeDeleteLayout.Status.Close) {
						swipeDeleteLayout.close(mIsSmoothClose);
					}
				}
				swipeDeleteLayout.forbidLeftSwipe(mIsForbided);
			}
		}

		public static final int EDITED = 0;
		public static final int DELETE = 1;
		public static final int COllECT = 4;
		public static final int CANCEL_COLLECT = 5;

		/**
		 * Stores a fresh map in the view tag on every bind, replacing whatever tag the view held
		 * before.
		 */
		void setTag(View view, int p, int t) {
			Map<String, Integer> item = new HashMap<String, Integer>();
			item.put("Position", p);
			item.put("Type", t);
			view.setTag(item);
		}

		/**
		 * Reads the tag that setTag stored. A view without such a tag throws on unboxing, and the
		 * exception is caught and printed, so the click is ignored.
		 */
		@Override
		public void onClick(View v) {
			try {
				@SuppressWarnings("unchecked")
				Map<String, Integer> item = (Map<String, Integer>) v.getTag();
				int type = item.get("Type");
				int position = item.get("Position");

				if (type == EDITED) {
					if (onAddrOperatorListener != null) {
						onAddrOperatorListener.onAddrItemClick(position);
					}
				} else if (type == DELETE) {

					// A slot with no data cannot be deleted: the user sees a toast, and every open
					// row is closed with animation.
					if (mList.get(position).isNoData()) {
						Utility.toastGolbalMsg(mContext, "当前地址没有数据，不能删除");
						closeAllViews(true);
						return;
					}

					if (onAddrOperatorListener != null) {
						// 删除操作
						onAddrOperatorListener.onAddrDeleteClick(2, position);
					}
				} else if (type == COllECT) {
					if (onAddrOperatorListener != null) {
						onAddrOperatorListener.onAddrCollectClick(v, position);
					}
				} else if (type == CANCEL_COLLECT) {
					if (onAddrOperatorListener != null) {
						onAddrOperatorListener
								.onAddrCancelCollectClick(v, position);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Only front panels react. Returning false leaves the long press unconsumed, so the
		 * framework may still deliver a click when the finger is lifted.
		 */
		@Override
		public boolean onLongClick(View v) {
			try {
				@SuppressWarnings("unchecked")
				Map<String, Integer> item = (Map<String, Integer>) v.getTag();
				int type = item.get("Type");
				int position = item.get("Position");
				if (type == EDITED) {
					if (onAddrOperatorListener != null) {
						onAddrOperatorListener.onAddrItemLongClick(position);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		/**
		 * forbidLeftSwipeEdited clears every open flag and re-enables swiping, so the following
		 * check is always true and the listener gets -1 whenever it is set. The animation flag is
		 * then reset for later binds.
		 */
		@Override
		public void onClose(SwipeDeleteLayout mSwipeLayout) {
			forbidLeftSwipeEdited(false);
			if (isAllEditedClosed() && onChangeEditedStateListener != null) {
				onChangeEditedStateListener.onChangeEditedState(-1);
			}
			mIsSmoothClose = false;
		}

		@Override
		public void onStartClose(SwipeDeleteLayout mSwipeLayout) {
		}

		@Override
		public void onStartOpen(SwipeDeleteLayout mSwipeLayout) {
		}

		/**
		 * Sends state 2 before reading the tag, so the listener is told even if the tag lookup
		 * then fails.
		 */
		@Override
		public void onOpen(SwipeDeleteLayout mSwipeLayout) {
			if (onChangeEditedStateListener != null) {
				onChangeEditedStateListener.onChangeEditedState(2);
			}
			try {
				@SuppressWarnings("unchecked")
				Map<String, Integer> item = (Map<String, Integer>) mSwipeLayout
						.getTag();
				int position = item.get("Position");
				SearchResultItem clickItem = mList.get(position);

				// Leaves only the swiped entry open. Matching uses equals, so entries that compare
				// equal to it are also marked open.
				for (SearchResultItem b : mList) {
					if (b.equals(clickItem)) {
						b.setIsOpen(true);
					} else {
						b.setIsOpen(false);
					}
				}
				// This is the adapter's own notify, so mIsSmoothClose keeps its current value for
				// this rebind.
				notifyDataSetChanged();

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onDraging(SwipeDeleteLayout mSwipeLayout) {

		}

		/**
		 * On a front panel, any move, release or cancel while a row is open closes all rows and
		 * blocks new swipes. Returning false lets the click still go through.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_MOVE
					|| event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				boolean isAllCollectDown = isAllEditedClosed();
				if (!isAllCollectDown) {
					forbidLeftSwipeEdited(true);
				}

			}
			return false;
		}
	}

	/**
	 * 触摸事件分发处理
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = true; // 默认处理事件
		// Touches pass through normally unless some row is swiped open.
		boolean isAllCollectDown = isAllEditedClosed();
		if (isAllCollectDown) {
			handled = super.dispatchTouchEvent(ev);
		} else {
			// While a row is open, moves are swallowed and reported as handled, so the list cannot
			// scroll.
			final int action = ev.getActionMasked();
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN: {
				// 获取按下时所在item的position
				mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
				handled = super.dispatchTouchEvent(ev);
				break;
			}
			case MotionEvent.ACTION_MOVE: { // 在MOVE事件禁止父类处理
				break;
			}
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				// 判断UP事件是否还在此item(mPosition)内
				if (pointToPosition((int) ev.getX(), (int) ev.getY()) == mPosition) {
					// 停留在item内，交给父类处理
					handled = super.dispatchTouchEvent(ev);
				} else {
					// The finger left the row it went down on, so the pressed state is cleared and
					// the release is swallowed.
					setPressed(false);
					invalidate();
					break;
				}
				handled = super.dispatchTouchEvent(ev);
				break;
			}
			default: {
				handled = super.dispatchTouchEvent(ev);
				break;
			}
			}
		}
		return handled;
	}

	/**
	 * Checks visible children from last to first and returns the first one whose hit rectangle
	 * holds the point. The result is the child index plus mFirstPosition, which starts at 0, or -1
	 * when no child is hit.
	 */
	public int pointToPosition(int x, int y) {
		Rect frame = mTouchFrame;
		if (frame == null) {
			mTouchFrame = new Rect();
			frame = mTouchFrame;
		}
		final int count = getChildCount();
		for (int i = count - 1; i >= 0; i--) {
			final View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE) {
				child.getHitRect(frame);
				if (frame.contains(x, y)) {
					return mFirstPosition + i;
				}
			}
		}
		return -1;
	}

	/**
	 * A null result changes nothing. Page 1 replaces the list, and other pages append, so each
	 * call adds its own top slots and header.
	 */
	public void UpdateList(List<SearchResultItem> result, int pageIndex) {
		if (result != null) {
			if (pageIndex == 1) {
				mList.clear();
			}
			mList.addAll(getTopList(result));
			SearchResultItem collectItem = new SearchResultItem();
			collectItem.setAddressSubType(-1);
			collectItem.setAddressType(4);
			mList.add(collectItem);
			boolean isHasCommonAddress = false;
			// Only entries with address type 4 or 1 and subtype 0 become common-address rows.
			for (SearchResultItem b : result) {
				if ((b.getAddressType() == 4 || b.getAddressType() == 1)
						&& b.getAddressSubType() == 0) {
					mList.add(b);
					isHasCommonAddress = true;
				}
			}
			// The filler row keeps the list filled when there are no common addresses.
			if (!isHasCommonAddress) {
				SearchResultItem emptyiItem = new SearchResultItem();
				emptyiItem.setAddressSubType(-2);
				collectItem.setAddressType(4);
				mList.add(emptyiItem);
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Starts from empty placeholders for home, company and shop, and replaces each with a matching
	 * entry that has data. A later match overrides an earlier one.
	 */
	private List<SearchResultItem> getTopList(List<SearchResultItem> infolist) {
		if (infolist == null) {
			infolist = new ArrayList<SearchResultItem>();
		}
		List<SearchResultItem> newList = new ArrayList<SearchResultItem>();
		SearchResultItem linkInfo = new SearchResultItem();
		linkInfo.setAddressType(4);
		linkInfo.setAddressSubType(1);// 家
		SearchResultItem linkInfo_2 = new SearchResultItem();
		linkInfo_2.setAddressType(4);
		linkInfo_2.setAddressSubType(2);// 公司

		SearchResultItem shopInfo = new SearchResultItem(); // 店铺
		shopInfo.setAddressType(3);
		shopInfo.setAddressSubType(3);
		for (int i = 0; i < infolist.size(); i++) {
			SearchResultItem item = infolist.get(i);
			int subType = item.getAddressSubType();
			if (!item.isNoData()) {
				// Type 3 is checked before the subtype, so a type-3 entry always fills the shop
				// slot. Its subtype is forced to 3 on the passed-in object.
				if (item.getAddressType() == 3) {
					shopInfo = item;
					shopInfo.setAddressSubType(3);

				} else if (subType == 1) {
					linkInfo = item;
				} else if (subType == 2) {
					linkInfo_2 = item;
				}
			}
		}
		newList.add(linkInfo);// 家
		newList.add(linkInfo_2);// 公司
		// The shop slot is added only for user type 1, so the top section has two or three rows.
		if (mApplication.getBaseUserConfig().getUserType() == 1) {// 用户类型为1时才显示店铺
			newList.add(shopInfo);
		}
		return newList;
	}

	/**
	 * Gets -1 when all rows have closed after a swipe closes, and 2 when a row opens.
	 */
	public interface OnChangeEditedStateListener {
		public void onChangeEditedState(int state);
	}

	public void setOnAddrOperatorListener(
			OnAddrOperatorListener onAddrOperatorListener) {
		this.onAddrOperatorListener = onAddrOperatorListener;
	}

	/**
	 * Each callback receives the position in mList. Delete passes a fixed first argument of 2, and
	 * the collect callbacks also receive the tapped view.
	 */
	public interface OnAddrOperatorListener {

		void onAddrItemClick(int position);

		void onAddrDeleteClick(int type, int position);

		void onAddrItemLongClick(int position);

		void onAddrCollectClick(View v, int position);

		void onAddrCancelCollectClick(View v, int position);

	}
}
