/*
 * Lists the user's saved addresses and turns taps on each row's edit and cancel buttons into
 * actions. When the list is empty it shows one full-height placeholder row instead. getView fills
 * each row from a ShopAddrList and tags the two buttons with a map holding the row position and an
 * action type. onClick reads that map back: type 0 goes to the owning screen's EditShop, and type
 * 1 goes through SubmitAction to a confirmation dialog. Confirming the dialog submits a
 * ShopAddrList built from the address, with action "1" and address type "4", in a
 * SubmitShopAddressAsyn task.
 */
package com.milanix.paotui.customer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.SubmitShopAddressAsyn;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.lib.util.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectListViewAdapter extends BaseAdapter implements
		OnClickListener {

	/**
	 * Backing rows for the adapter. Nothing in this class adds to it, so its contents come from
	 * whoever holds this public reference.
	 */
	public List<ShopAddrList> lists;

	MyCollectListView myCollectListView;
	Context context;

	public MyCollectListViewAdapter(Context context,
			MyCollectListView myCollectListView) {
		this.context = context;
		this.myCollectListView = myCollectListView;
		lists = new ArrayList<ShopAddrList>();
	}

	@Override
	public int getCount() {
		// An empty list still reports one row so getView can draw the placeholder. For example, 0
		// addresses gives a count of 1, and 3 addresses gives 3.
		return lists.size() == 0 ? 1 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the address; click handling resolves addresses
		// through the button tags instead.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (lists.size() == 0) {
			// The placeholder is inflated fresh on every call and given the parent's current
			// height, so it fills the visible list area.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_noreason, null);
			TextView titleTextView = (TextView) convertView
					.findViewById(R.id.title);
			titleTextView.setText("暂无收藏");
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					parent.getHeight());
			convertView.setLayoutParams(params);
		} else {
			// A convertView without a tag is inflated again rather than reused as an address row.
			if (convertView == null || convertView.getTag() == null)
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_item_my_collect, null);
			ShopAddrList shopaddr = lists.get(position);
			String titleString = shopaddr.getAddressTitle();
			String subTitleString = shopaddr.getAddressNote();
			String userNoteString = shopaddr.getUserNote();
			String userNameString = shopaddr.getLinkMan();
			String userPhoneString = shopaddr.getLinkManMobile();
			String userSexString = shopaddr.getLinkManSex();
			TextView titleTextView = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.title);
			titleTextView.setText(titleString);
			TextView subTitleTextView = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.sub_title);
			subTitleTextView.setText(subTitleString);
			TextView userNoTextView = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.user_note);
			// Visibility is set on both branches because a reused row keeps whatever state the
			// previous address left on it. The same applies to the contact and phone fields below.
			if (!TextUtils.isEmpty(userNoteString)) {
				userNoTextView.setText(userNoteString);
				userNoTextView.setVisibility(View.VISIBLE);
			} else {
				userNoTextView.setVisibility(View.GONE);
			}
			TextView linkManTextView = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.user_name);
			TextView linkmanSexTextView = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.sex);
			if (!TextUtils.isEmpty(userNameString)) {
				linkManTextView.setVisibility(View.VISIBLE);
				linkmanSexTextView.setVisibility(View.VISIBLE);
				linkManTextView.setText(userNameString);
				// A sex code of "2" selects the first honorific; any other value, including null,
				// selects the second.
				if ("2".equals(userSexString)) {
					linkmanSexTextView.setText("先生");
				} else {
					linkmanSexTextView.setText("女士");
				}
			} else {
				linkManTextView.setVisibility(View.GONE);
				linkmanSexTextView.setVisibility(View.GONE);
			}
			TextView phoneTextView = (TextView) DeviceUtils.getHolderView(
					convertView, R.id.phone);
			if (TextUtils.isEmpty(userPhoneString)) {
				phoneTextView.setVisibility(View.GONE);
			} else {
				phoneTextView.setVisibility(View.VISIBLE);
				phoneTextView.setText(userPhoneString);
			}
			CollectItemView eidtCollectItemView = (CollectItemView) DeviceUtils
					.getHolderView(convertView, R.id.edit);
			// The type is set on the view and also stored in the tag map, and onClick reads only
			// the map.
			eidtCollectItemView.setType(0);
			// The tag is rewritten on every bind, so a reused button always refers to its current
			// row position.
			setTag(eidtCollectItemView, position, 0);
			eidtCollectItemView.setOnClickListener(this);
			CollectItemView cancelCollectItemView = (CollectItemView) DeviceUtils
					.getHolderView(convertView, R.id.cancel);
			cancelCollectItemView.setType(1);
			setTag(cancelCollectItemView, position, 1);
			cancelCollectItemView.setOnClickListener(this);
		}
		return convertView;
	}

	/**
	 * Each call stores a new map as the view tag. onClick expects exactly the keys "Position" and
	 * "Type", and unboxes both values.
	 */
	void setTag(View view, int position, int type) {
		Map<String, Integer> itemMap = new HashMap<String, Integer>();
		itemMap.put("Position", position);
		itemMap.put("Type", type);
		view.setTag(itemMap);
	}

	@Override
	public void onClick(View v) {
		// Views whose tag is not a map, or is null, are ignored.
		Map<String, Integer> itemMap = (Map<String, Integer>) v.getTag();
		if (itemMap != null) {
			int typeInt = itemMap.get("Type");
			int positioinInt = itemMap.get("Position");
			ShopAddrList defaultAddr = null;
			// An out-of-range position is swallowed and leaves defaultAddr null. Edit then passes
			// null to EditShop, and cancel does nothing because SubmitAction checks for null.
			try {
				defaultAddr = lists.get(positioinInt);
			} catch (Exception e) {
			}
			switch (typeInt) {
			case 0:
				myCollectListView.myCollectActivity.EditShop(defaultAddr);
				break;
			case 1:
				SubmitAction(defaultAddr, 1);
				break;
			default:
				break;
			}
		}
	}

	private void SubmitAction(ShopAddrList defaultAddr, int type) {
		if (defaultAddr != null) {
			// The flags below are set on tmpAddrList, which is built from defaultAddr by the
			// ShopAddrList constructor.
			ShopAddrList tmpAddrList = new ShopAddrList(defaultAddr);
			if (type == 0) {
				tmpAddrList.setIsDefault("1");
				tmpAddrList.setAddressType("4");
				List<ShopAddrList> allAddrLists = new ArrayList<ShopAddrList>();
				allAddrLists.add(tmpAddrList);
				new SubmitShopAddressAsyn(myCollectListView.myCollectActivity,
						null, null, 0).execute(allAddrLists);
			} else if (type == 1) {
				showCacleCollectionDialog(tmpAddrList);
			}
		}
	}

	// 取消收藏
	CommonSureTipDialog mDialog;

	/**
	 * The dialog is created once and reused. Its text and button labels are set again on each
	 * call, and the confirm listener is replaced so it always captures the address of the latest
	 * tap.
	 */
	public void showCacleCollectionDialog(final ShopAddrList tmpAddrList) {
		if (mDialog == null) {
			mDialog = new CommonSureTipDialog(context);
		}
		mDialog.setContent("您确定要取消收藏地址吗？").setCancelDialog("手滑了").setSureDialog("取消收藏").show();
		mDialog.setSureOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				cancleCollectAsyn(tmpAddrList);
				mDialog.dismiss();
			}
		});
	}

	public void cancleCollectAsyn(ShopAddrList tmpAddrList) {
		// The submit task takes a list, so the single marked address is wrapped in a one-element
		// list.
		tmpAddrList.setAction("1");
		tmpAddrList.setAddressType("4");
		List<ShopAddrList> allAddrLists = new ArrayList<ShopAddrList>();
		allAddrLists.add(tmpAddrList);
		new SubmitShopAddressAsyn(myCollectListView.myCollectActivity, null,
				null, 0).execute(allAddrLists);
	}
}
