/*
 * Shows a shop's saved addresses as list rows, each with a select-as-default area, a delete button
 * and an edit button. Every clickable view gets a tag map holding its row position and action
 * type, and the one shared onClick reads that tag to decide what to do. Setting a default or
 * deleting sends a flagged copy of the address through a network request, and on success the
 * activity is asked to refresh. Starting a request stops the previous one, so only the latest
 * request reports back. The owner should call onDestroy to stop a pending request.
 */
package com.milanix.paotui.customer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.net.NetConnectionSubmitShopAddress;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.ShopActivity;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.customer.model.ShopAddrList;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The adapter renders the rows and also acts as the click listener for every button in them.
 */
public class AddrListAdapter extends BaseAdapter implements
		View.OnClickListener {
	/**
	 * Held by reference, not copied, so getCount and getItem always read the caller's current
	 * list.
	 */
	private List<ShopAddrList> addrList_lv;
	private ShopActivity mContext;

	public AddrListAdapter(ShopActivity context, List<ShopAddrList> addrList_lv) {
		this.addrList_lv = addrList_lv;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return addrList_lv.size();
	}

	@Override
	public Object getItem(int position) {
		return addrList_lv.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated when nothing is recycled or when the recycled view carries no tag.
		if (view == null || view.getTag() == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.item_shop_addr, parent, false);
		}

		ShopAddrList shopaddr = addrList_lv.get(position);
		LinearLayout addrLayout = DeviceUtils
				.getHolderView(view, R.id.addr_Selected);
		// Type codes used by onClick: 0 sets the default, 1 deletes and 2 edits.
		setTag(addrLayout, position, 0);
		// The row that is already the default is shown selected and gets no listener, so tapping
		// it sends no request.
		if ("1".equals(shopaddr
				.getIsDefault())) {
			addrLayout.setSelected(true);
			addrLayout.setOnClickListener(null);
		} else {
			addrLayout.setSelected(false);
			addrLayout.setOnClickListener(this);
		}

		TextView delView = DeviceUtils.getHolderView(view, R.id.tv_delete);
		setTag(delView, position, 1);
		delView.setOnClickListener(this);

		TextView eitView = DeviceUtils.getHolderView(view, R.id.tv_edit);
		setTag(eitView, position, 2);
		eitView.setOnClickListener(this);

		String address1 = shopaddr.getAddressTitle();
		String address2 = shopaddr.getAddressNote();
		String phone = shopaddr.getLinkManMobile();

		TextView addrdetailView = DeviceUtils.getHolderView(view,
				R.id.addr_detail);
		addrdetailView.setText(address1);
		TextView addrdetailView1 = DeviceUtils.getHolderView(view,
				R.id.addr_detail1);
		addrdetailView1.setText(address2);
		TextView phoneView = DeviceUtils.getHolderView(view,
				R.id.phone);
		phoneView.setText(phone);

		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View view) {
		Map<String, Integer> setMap = null;
		try {
			// A view whose tag is not a Map throws here, leaving setMap null so the click is
			// ignored.
			setMap = (Map<String, Integer>) view.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (setMap != null) {
			// Both keys are always put by setTag, so unboxing these values does not meet a null.
			int typeInt = setMap.get("Type");
			int positioinInt = setMap.get("Position");
			ShopAddrList defaultAddr = null;
			try {
				// A position outside the list, for example after the list shrank, is swallowed
				// here and leads to the empty-address toast below.
				defaultAddr = addrList_lv.get(positioinInt);
			} catch (Exception e) {
			}
			if (defaultAddr == null) {
				Utility.toastGolbalMsg(mContext, "地址信息为空");
			} else {
				switch (typeInt) {
				//设置默认地址
				case 0:
					SubmitAction(defaultAddr,typeInt);
					break;
				//删除地址	
				case 1:
					// The activity is flagged before the request when the deleted address equals
					// its current mAddrList.
					if(defaultAddr.equals(mContext.mAddrList))
					{
						mContext.isDelete = true;	
					}
					SubmitAction(defaultAddr,typeInt);
					break;
				//修改地址
				case 2:
					// Editing is left to the activity and sends no network request here.
					mContext.EditShop(defaultAddr);
					break;
				}
			}
		}
	}
	
	
	/**
	 * 设置默认地址/删除地址
	 */
	private void SubmitAction(ShopAddrList defaultAddr,int type)
	{
		if(defaultAddr != null)
		{
			// The flag is set on a copy, so the displayed item keeps its values until the list is
			// refreshed.
			ShopAddrList tmpAddrList = new ShopAddrList(defaultAddr);
			if(type == 0)
			{
				//设置默认地址
				tmpAddrList.setIsDefault("1");
			}
			else if(type == 1)
			{
				//删除地址
				tmpAddrList.setAction("1");
			}
			// The request takes a list, which here always holds a single address.
			List<ShopAddrList> allAddrLists = new ArrayList<ShopAddrList>();
			allAddrLists.add(tmpAddrList);
			SubmitShopAddress(allAddrLists,type);
		}
	}
	
	/**
	 * 设置点击tag
	 * @param params
	 * @param position
	 * @param type
	 */
	void setTag(View params, int position, int type) {
		Map<String, Integer> setMap = new HashMap<String, Integer>();
		setMap.put("Position", position);
		setMap.put("Type", type);
		params.setTag(setMap);
	}
	
	NetConnectionSubmitShopAddress netConnectionSubmitShopAddress;
	private void SubmitShopAddress(List<ShopAddrList> allAddrLists,final int type){
		// Cancels any earlier request so the field always refers to the one started here.
		StopSubmitShopAddress();
		netConnectionSubmitShopAddress = new NetConnectionSubmitShopAddress(
				mContext, new NetConnectionThread.FRequestCallBack() {
					
					@Override
					public void onSuccess(Object object, BaseNetConnection.ResponseCode code) {
						// Results from a request that has since been replaced are ignored by
						// comparing the source with the current field.
						if(object == netConnectionSubmitShopAddress){
							if(type == 1){
								Utility.toastGolbalMsg(mContext, "删除成功");
							}else{
								Utility.toastGolbalMsg(mContext, "更新成功");
							}
							// The activity reloads the addresses so the new default or the
							// deletion shows up.
							mContext.setRefreshing();
						}
					}
					
					@Override
					public void onFailure(Object object, BaseNetConnection.ResponseCode code) {
						Utility.toastGolbalMsg(mContext,code.getMessage());			
					}
					
					@Override
					public void onCanceled(Object object) {
					}
				});
		netConnectionSubmitShopAddress.PostData(allAddrLists);
	}
	private void StopSubmitShopAddress(){
		if(netConnectionSubmitShopAddress != null){
			netConnectionSubmitShopAddress.StopThread();
			netConnectionSubmitShopAddress = null;
		}
	}
	
	public void onDestroy() {
		StopSubmitShopAddress();
	}
	
}
