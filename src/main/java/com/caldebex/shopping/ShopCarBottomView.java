/*
 * Shows a bottom shopping-cart panel: a height-capped list of ShopCarBean rows with a clear-all
 * button and a background that hides the panel. setData copies the beans and refreshes the inner
 * adapter. A row's plus/minus control calls addDelShop, which builds a JSON array from the row's
 * attribute tags and posts a quantity change; the clear button posts a clear for busiId. Only the
 * latest request of each kind is kept, and starting a new one stops the previous one. Results
 * reach the registered OnAddDelCallBack. isAddDel is closed when a quantity change starts and
 * reopened only by setData, so one change at a time is sent.
 */
package com.caldebex.shopping;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.asyn.net.BaseNetConnection;
import com.milanix.paotui.customer.asyn.net.NetConAddDelShopCar;
import com.milanix.paotui.customer.asyn.net.NetConClearShopCar;
import com.milanix.paotui.customer.asyn.net.NetConnectionThread;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.view.MaxHeightListView;
import finals.view.PlusWithReduceLinear;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShopCarBottomView extends LinearLayout implements View.OnClickListener {
	View rootView;
	Context context;
	List<ShopCarBean> shopCarBeans = new ArrayList<ShopCarBean>();
	MaxHeightListView listView;
	ShopCarLVAdapter adapter;
	View fl_lunch_box_price;
	TextView tv_lunch_box_price;
	View ll_delete_all;
	View ll_shop_car_bg;
	/**
	 * Sent as-is by the clear request, and empty until setBusiId is called.
	 */
	String busiId = "";
	/**
	 * Holds the clear request in flight, or null. Callbacks compare against it to drop replies
	 * from stopped requests.
	 */
	NetConClearShopCar mClearShopCar;// Clear

	/**
	 * Same role as mClearShopCar, for quantity changes.
	 */
	NetConAddDelShopCar mAddDelShopCar;// Add Del
	OnAddDelCallBack mOnAddDelCallBack; // Add Del Clear 结果回调
	/**
	 * Gate for quantity changes. While false, row number changes send nothing, and only setData
	 * sets it back to true.
	 */
	public boolean isAddDel = true;

	public ShopCarBottomView(Context context) {
		super(context);
		initView(context);
	}

	public ShopCarBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		rootView = LayoutInflater.from(context).inflate(
				R.layout.uu_temai_shopping_details, null);
		addView(rootView);
		// In the layout editor only the layout is inflated, and listeners, list height and adapter
		// are set up only at runtime.
		if (!isInEditMode()) {
			ll_delete_all = rootView.findViewById(R.id.ll_delete_all);
			ll_delete_all.setOnClickListener(this);

			ll_shop_car_bg = rootView.findViewById(R.id.ll_shop_car_bg);
			ll_shop_car_bg.setOnClickListener(this);

			fl_lunch_box_price = rootView.findViewById(R.id.fl_lunch_box_price);
			tv_lunch_box_price = (TextView) rootView
					.findViewById(R.id.tv_lunch_box_price);

			int[] screenSize = DeviceUtils.getScreenSize(context);
			listView = (MaxHeightListView) rootView
					.findViewById(R.id.caldeBex_shop_details);
			if (screenSize.length >= 2) {
				// 取整个屏幕的一半作为最大高度
				listView.setMaxHeight(screenSize[1] / 10 * 5);
			} else {
				// Falls back to 1000 when the screen size array has fewer than two entries.
				listView.setMaxHeight(1000);
			}
			adapter = new ShopCarLVAdapter(context);
			listView.setAdapter(adapter);
		}

	}

	public void setData(List<ShopCarBean> beans) {
		// Copies the elements into this view's own list, so later changes to the caller's list do
		// not reach the adapter.
		this.shopCarBeans.clear();
		isAddDel = true;
		if (beans != null) {
			for (int i = 0; i < beans.size(); i++) {
				this.shopCarBeans.add(beans.get(i));
			}
		}
		// An empty or null list hides the panel, but a non-empty list never makes it visible here.
		if (beans == null || beans.size() == 0) {
			this.setVisibility(View.GONE);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ll_delete_all:// 清空购物车
			ClearShopCar("" + busiId);
			break;

		case R.id.ll_shop_car_bg: // 点击背景隐藏整个界面
			setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 清空购物车　
	 */
	private void ClearShopCar(String busiId) {
		// Stops any earlier clear first, so at most one clear request is live.
		StopClear();
		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {

			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				// The identity check drops replies from a request that was stopped or replaced,
				// because the field now points elsewhere or is null.
				if (connection == mClearShopCar
						&& mOnAddDelCallBack != null) {
					mOnAddDelCallBack.onClearSuccess(mClearShopCar
							.getJsonString());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == mClearShopCar
						&& mOnAddDelCallBack != null) {
					// A failed clear only shows a toast, and only when a callback is registered;
					// no failure callback is called.
					Utility.toastGolbalMsg(context,
							mCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {

			}

		};
		mClearShopCar = new NetConClearShopCar(context, mCallBack);
		mClearShopCar.PostData(busiId );
	}

	/**
	 * 停止清空购物车
	 */
	public void StopClear() {
		if (mClearShopCar != null) {
			mClearShopCar.StopThread();
			// Nulling the field makes any late reply from the stopped request fail the identity
			// check.
			mClearShopCar = null;
		}
	}

	public void setBusiId(String busiId) {
		this.busiId = busiId;
	}

	/**
	 * Reads the outer shopCarBeans directly, so rows follow that list after notifyDataSetChanged.
	 */
	class ShopCarLVAdapter extends BaseAdapter {

		Context context;

		public ShopCarLVAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			return shopCarBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return shopCarBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// A recycled view is reused only when it carries a tag; otherwise a fresh row is
			// inflated.
			if (view == null || view.getTag() == null) {
				view = LayoutInflater.from(context).inflate(
						R.layout.plus_with_reduce_num_item, null);
			}
			TextView tv_name = (TextView) DeviceUtils.getHolderView(view,
					R.id.tv_name);
			TextView tv_price = (TextView) DeviceUtils.getHolderView(view,
					R.id.tv_price);
			TextView tv_specifi = (TextView) DeviceUtils.getHolderView(view,
					R.id.tv_specifi);
			PlusWithReduceLinear add_del_btn = (PlusWithReduceLinear) DeviceUtils
					.getHolderView(view, R.id.add_del_btn);
			final ShopCarBean bean = shopCarBeans.get(position);
			// 餐盒不允许修改数量
			if (bean.getProductTagName().equals("##LunchBoxPrice")) {
				add_del_btn.setVisibility(View.GONE);
			} else {
				add_del_btn.setVisibility(View.VISIBLE);
			}

			// Builds the spec line from the spec name plus "/" and then every tag text with
			// nothing in between, so spec "Large" with tags "Hot" and "Spicy" gives
			// "Large/HotSpicy". getAttributeTags must be non-null.
			StringBuffer buffer = new StringBuffer();
			if (!TextUtils.isEmpty(bean.getSpecificationName())) {
				buffer.append(bean.getSpecificationName() + "/");
			}
			for (int i = 0; i < bean.getAttributeTags().size(); i++) {
				buffer.append(bean.getAttributeTags().get(i).getTag());
			}
			tv_name.setText(bean.getProductName());
			if (!TextUtils.isEmpty(buffer.toString())) {
				tv_specifi.setText(buffer.toString());
				tv_specifi.setVisibility(View.VISIBLE);
			} else {
				tv_specifi.setVisibility(View.GONE);
			}
			// Shows the row's total rather than the unit price, formatted by
			// Utility.formate2FString after a ¥ sign.
			tv_price.setText("¥" + Utility.formate2FString(bean.getTotalMoney()));
			add_del_btn.SetNumber(bean.getBuyNum(), 0, false);
			add_del_btn.setChangeNumber(false);
			add_del_btn
					.setonNumberCountChangeListener(new PlusWithReduceLinear.NumberCountChangeListener() {

						@Override
						public void onNumberCountChange(int count) {
							// count is the new number reported by the control, and it is forwarded
							// only while the gate is open.
							if (isAddDel) {
								// 加减
								addDelShop(count, bean);
							}
						}
					});
			return view;
		}
	}

	/**
	 * Notifies startAddProduct, closes the gate, then posts the new count with the product id,
	 * specification option and tag JSON. A null bean sends nothing and leaves the gate as it was.
	 */
	private void addDelShop(int count, ShopCarBean bean) {
		JSONArray array = new JSONArray();
		if (bean != null) {
			if (mOnAddDelCallBack != null) {
				mOnAddDelCallBack.startAddProduct();
			}
			isAddDel = false;
			// Converts the int option to text, so 3 becomes "3".
			String specifiId = bean.getSpecificationOption() + "";

			List<CaldeBexShoppingActivity.AttributeTags> tagList = bean.getAttributeTags();
			// Null tags leave the array empty, so "[]" is sent.
			if (tagList != null) {
				JSONObject itemJsonObject = null;
				try {
					for (int i = 0; i < tagList.size(); i++) {
						CaldeBexShoppingActivity.AttributeTags selectAttr = tagList.get(i);
						if (null != selectAttr) {
							itemJsonObject = DeviceUtils
									.changeJson(selectAttr);
						} else {
							itemJsonObject = null;
						}
						// A null tag still takes slot i, so array positions match tag positions.
						array.put(i, itemJsonObject);
					}
				} catch (Exception e) {
					// If conversion throws, the loop stops and the request still goes out with the
					// entries built so far.
					e.printStackTrace();
				}
			}
			AddDelThread("" + count, "" + bean.getProductId(), specifiId,
					array.toString());
		}
	}

	/**
	 * Add Del
	 */
	private void AddDelThread(String count, String productId, String specifi,
			String attr) {
		// Stops the previous quantity request so only the newest reply is acted on.
		StopThread();
		NetConnectionThread.FRequestCallBack mCallBack = new NetConnectionThread.FRequestCallBack() {
			@Override
			public void onSuccess(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == mAddDelShopCar
						&& mOnAddDelCallBack != null) {
					// Passes on the beans, cart info and cart JSON that the finished request
					// holds.
					mOnAddDelCallBack.onSuccess(
							mAddDelShopCar.getBeans(),
							mAddDelShopCar.getShopCartInfo(),
							mAddDelShopCar.getShopBeanJson());
				}
			}

			@Override
			public void onFailure(Object connection, BaseNetConnection.ResponseCode mCode) {
				if (connection == mAddDelShopCar
						&& mOnAddDelCallBack != null) {
					mOnAddDelCallBack.onFail(mCode.getMessage());
				}
			}

			@Override
			public void onCanceled(Object connection) {

			}
		};
		mAddDelShopCar = new NetConAddDelShopCar(context, mCallBack);
		mAddDelShopCar.PostData(productId + "", count, specifi, attr);
	}

	/**
	 * 停止Add Del
	 */
	private void StopThread() {
		if (mAddDelShopCar != null) {
			mAddDelShopCar.StopThread();
			mAddDelShopCar = null;
		}
	}

	/**
	 * 需要在主界面调用
	 */
	public void onDestory() {
		// Stopping and nulling both requests means replies still in flight fail the identity
		// checks and reach no callback.
		StopThread();
		StopClear();
	}

	public void setCallBack(OnAddDelCallBack callBack) {
		this.mOnAddDelCallBack = callBack;
	}

	/**
	 * startAddProduct fires before each quantity request, onFail or onSuccess follow it, and
	 * onClearSuccess reports a finished clear.
	 */
	public interface OnAddDelCallBack {
		/** 开始请求 **/
		public void startAddProduct();

		/** 请求失败 **/
		public void onFail(String message);

		/** 请求成功 **/
		public void onSuccess(List<ShopCarBean> shopCarBeans,
				ShopCartInfo shopCartInfo, String shopCar);

		/** 清空 **/
		public void onClearSuccess(String shopCar);
	}

	/**
	 * Holds one cart line. The adapter reads its name, tag name, spec name, attribute tags, total
	 * and buy number, and addDelShop reads its spec option, tags and product id.
	 */
	public static class ShopCarBean {
		public int CityId;// 城市Id
		public int BuyNum;// 购买数量
		public double Money;// 商品单价
		public String MerchantLogo;// 商户头像
		public int ProductActivityId;// 关联的活动Id
		public String CityName;// 该商品所属城市
		public long UserId;// 用户Id
		public String MerchantName;// 商家名称
		public long ProductId;// 商品Id
		public int ActivityTemplateId;// 活动模版Id
		public int State;
		public String ProductPic;// 商品图片
		public long MerchantId;// 商家Id
		public String Id;// Id
		public String ProductName; // 商品名称
		public double TotalMoney;// 商品总金额
		public int ProductTagId;
		public String ProductTagName;
		public String AddTime;// 加入购物车的时间
		public int SpecificationOption; // 规格
		public List<CaldeBexShoppingActivity.AttributeTags> attributeTags;
		public String AttributeTagOption;

		public String specificationName;// 选择的规格名称

		public int getCityId() {
			return CityId;
		}

		public void setCityId(int cityId) {
			CityId = cityId;
		}

		public int getBuyNum() {
			return BuyNum;
		}

		public void setBuyNum(int buyNum) {
			BuyNum = buyNum;
		}

		public double getMoney() {
			return Money;
		}

		public void setMoney(double money) {
			Money = money;
		}

		public String getMerchantLogo() {
			return MerchantLogo;
		}

		public void setMerchantLogo(String merchantLogo) {
			MerchantLogo = merchantLogo;
		}

		public int getProductActivityId() {
			return ProductActivityId;
		}

		public void setProductActivityId(int productActivityId) {
			ProductActivityId = productActivityId;
		}

		public String getCityName() {
			return CityName;
		}

		public void setCityName(String cityName) {
			CityName = cityName;
		}

		public long getUserId() {
			return UserId;
		}

		public void setUserId(long userId) {
			UserId = userId;
		}

		public String getMerchantName() {
			return MerchantName;
		}

		public void setMerchantName(String merchantName) {
			MerchantName = merchantName;
		}

		public long getProductId() {
			return ProductId;
		}

		public void setProductId(long productId) {
			ProductId = productId;
		}

		public int getActivityTemplateId() {
			return ActivityTemplateId;
		}

		public void setActivityTemplateId(int activityTemplateId) {
			ActivityTemplateId = activityTemplateId;
		}

		public int getState() {
			return State;
		}

		public void setState(int state) {
			State = state;
		}

		public String getProductPic() {
			return ProductPic;
		}

		public void setProductPic(String productPic) {
			ProductPic = productPic;
		}

		public long getMerchantId() {
			return MerchantId;
		}

		public void setMerchantId(long merchantId) {
			MerchantId = merchantId;
		}

		public String getId() {
			return Id;
		}

		public void setId(String id) {
			Id = id;
		}

		public String getProductName() {
			return ProductName;
		}

		public void setProductName(String productName) {
			ProductName = productName;
		}

		public String getProductTagName() {
			return ProductTagName;
		}

		public void setProductTagName(String productTagName) {
			ProductTagName = productTagName;
		}

		public double getTotalMoney() {
			return TotalMoney;
		}

		public void setTotalMoney(double totalMoney) {
			TotalMoney = totalMoney;
		}

		public int getProductTagId() {
			return ProductTagId;
		}

		public void setProductTagId(int productTagId) {
			ProductTagId = productTagId;
		}

		public String getAddTime() {
			return AddTime;
		}

		public void setAddTime(String addTime) {
			AddTime = addTime;
		}

		public int getSpecificationOption() {
			return SpecificationOption;
		}

		public void setSpecificationOptio(int specificationOption) {
			SpecificationOption = specificationOption;
		}

		public List<CaldeBexShoppingActivity.AttributeTags> getAttributeTags() {
			return attributeTags;
		}

		public void setAttributeTags(List<CaldeBexShoppingActivity.AttributeTags> attributeTags) {
			this.attributeTags = attributeTags;
		}

		public String getAttributeTagOption() {
			return AttributeTagOption;
		}

		public void setAttributeTagOption(String attributeTagOption) {
			AttributeTagOption = attributeTagOption;
		}

		public String getSpecificationName() {
			return specificationName;
		}

		public void setSpecificationName(String specificationName) {
			this.specificationName = specificationName;
		}
	}

	/** 购物车信息 **/
	public static class ShopCartInfo {
		/**
		 * Cart totals and discounts, handed to onSuccess after a quantity change and never read by
		 * this view.
		 */
		int MerchantId;
		String MerchantName;
		String MerchantLogo;
		double FullPriceOff;// 满减优惠
		double CarryPrice;
		double DeliveryPrice;
		double ProductMoney;
		double TotalMoney;
		double FirstOrderPriceOff;// 首次优惠
		String FullGive;
		double TotalPriceOff;// 总优惠
		double NeedPayMoney;
		double LunchBoxPrice;

		public int getMerchantId() {
			return MerchantId;
		}

		public void setMerchantId(int merchantId) {
			MerchantId = merchantId;
		}

		public String getMerchantName() {
			return MerchantName;
		}

		public void setMerchantName(String merchantName) {
			MerchantName = merchantName;
		}

		public String getMerchantLogo() {
			return MerchantLogo;
		}

		public void setMerchantLogo(String merchantLogo) {
			MerchantLogo = merchantLogo;
		}

		public double getCarryPrice() {
			return CarryPrice;
		}

		public void setCarryPrice(double carryPrice) {
			CarryPrice = carryPrice;
		}

		public double getDeliveryPrice() {
			return DeliveryPrice;
		}

		public void setDeliveryPrice(double deliveryPrice) {
			DeliveryPrice = deliveryPrice;
		}

		public double getProductMoney() {
			return ProductMoney;
		}

		public void setProductMoney(double productMoney) {
			ProductMoney = productMoney;
		}

		public double getTotalMoney() {
			return TotalMoney;
		}

		public void setTotalMoney(double totalMoney) {
			TotalMoney = totalMoney;
		}

		public double getFullPriceOff() {
			return FullPriceOff;
		}

		public void setFullPriceOff(double fullPriceOff) {
			FullPriceOff = fullPriceOff;
		}

		public double getFirstOrderPriceOff() {
			return FirstOrderPriceOff;
		}

		public void setFirstOrderPriceOff(double firstOrderPriceOff) {
			FirstOrderPriceOff = firstOrderPriceOff;
		}

		public String getFullGive() {
			return FullGive;
		}

		public void setFullGive(String fullGive) {
			FullGive = fullGive;
		}

		public double getTotalPriceOff() {
			return TotalPriceOff;
		}

		public void setTotalPriceOff(double totalPriceOff) {
			TotalPriceOff = totalPriceOff;
		}

		public double getNeedPayMoney() {
			return NeedPayMoney;
		}

		public void setNeedPayMoney(double needPayMoney) {
			NeedPayMoney = needPayMoney;
		}

		public double getLunchBoxPrice() {
			return LunchBoxPrice;
		}

		public void setLunchBoxPrice(double lunchBoxPrice) {
			LunchBoxPrice = lunchBoxPrice;
		}

	}
}
