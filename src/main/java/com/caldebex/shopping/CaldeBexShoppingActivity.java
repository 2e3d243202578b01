/*
 * onCreate reads the merchant and city, creates CaldeBexNetManager and starts two requests. Their
 * answers return through upDateBusiDetail (goods and activities) and getShopCarList (cart). The
 * cart is kept in shopCarBeans and pushed to the info bar, the cart list and the goods dialog on
 * every change. The goods rows compute their counts from the cart plus the counts stored in the
 * net manager. isAddDel gates cart changes: it goes false when a change starts and true when the
 * change is answered or fails, and a failure re-reads the whole cart.
 */
package com.caldebex.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.caldebex.business.CaldeBexBusinessActivity.WaiMaiShopItem;
import com.caldebex.shopping.ShopCarBottomView.ShopCarBean;
import com.caldebex.shopping.ShopCarBottomView.ShopCartInfo;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.WebViewtActivity;
import com.milanix.paotui.customer.asyn.net.NetConGetWaiMaiShopDetail;
import com.milanix.paotui.customer.global.ConstGloble;
import com.milanix.paotui.lib.util.DeviceUtils;
import com.milanix.paotui.lib.util.Utility;

import finals.head.AppBar;
import finals.view.PlusWithReduceLinear;

import java.util.ArrayList;
import java.util.List;

/**
 * The sale shop of one merchant (extra "busiID", optional "cityId"): its goods, its activities and
 * the user's cart with it. Goods without choices change the cart from their row (the changes are
 * gathered by CaldeBexNetManager); goods with specifications or attributes open SelectGoodsDialog.
 * The result carries "isTeMaiChange", 1 when the cart changed.
 */
public class CaldeBexShoppingActivity extends BaseActivity implements View.OnClickListener {
	String busiID;
	int cityId;
	/**
	 * Starts at 0 and is only ever set to 1: on an answered change, on emptying the cart, and on
	 * opening the pay page.
	 */
	int isTeMaiChange = 0;
	/**
	 * Starts true, so the first tap on a row is accepted.
	 */
	boolean isAddDel = true;

	AppBar mAppBar;
	TextView tv_shop_notice;
	TextView tv_activitys;
	ListView lv_goods;
	ShopCarBottomView shop_car_view;
	CaldeBexShopInfoView shop_info_view;

	CaldeBexNetManager mNetManager;
	SelectGoodsDialog mSelectGoodsDialog;
	CaldeBexActivitysDialog mActivitysDialog;

	/**
	 * upDateBusiDetail replaces products and activitys wholesale, and getShopCarList replaces
	 * shopCarBeans wholesale.
	 */
	List<Product> products = new ArrayList<Product>();
	List<CaldeBexActivitysDialog.CaldeBexActivitysModel> activitys = new ArrayList<CaldeBexActivitysDialog.CaldeBexActivitysModel>();
	List<ShopCarBean> shopCarBeans = new ArrayList<ShopCarBean>();
	BaseAdapter mGoodsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uu_temai_shopping);
		busiID = getIntent().getStringExtra("busiID");
		cityId = getIntent().getIntExtra("cityId", 0);
		mNetManager = new CaldeBexNetManager(this);
		InitView();
		// Both answers end in notifyDataSetChanged, so the rows are right whichever arrives last.
		mNetManager.getBusiDetail(busiID);
		mNetManager.getShopCar(busiID, cityId);
	}

	private void InitView() {
		mAppBar = (AppBar) findViewById(R.id.app_bar);
		mAppBar.setOnHeadViewClickListener(new AppBar.onHeadViewClickListener() {
			@Override
			public void onHeadViewClicked(int whichone, View view) {
				// A click reported as whichone 0 returns the result and closes the screen, as the
				// back key does.
				if (whichone == 0) {
					BackResult();
				}
			}
		});
		tv_shop_notice = (TextView) findViewById(R.id.tv_shop_notice);
		tv_activitys = (TextView) findViewById(R.id.tv_activitys);
		tv_activitys.setOnClickListener(this);
		lv_goods = (ListView) findViewById(R.id.lv_goods);
		mGoodsAdapter = new GoodsAdapter();
		lv_goods.setAdapter(mGoodsAdapter);

		shop_car_view = (ShopCarBottomView) findViewById(R.id.shop_car_view);
		shop_car_view.setBusiId(busiID);
		// The cart list starts hidden; a tap on the info bar opens it.
		shop_car_view.setVisibility(View.GONE);
		// Changes made in the cart list pass through the same gate as the goods rows. A start
		// closes the gate, a success refreshes the cart and reopens the gate, and a failure shows
		// a toast and re-reads the cart.
		shop_car_view.setCallBack(new ShopCarBottomView.OnAddDelCallBack() {
			@Override
			public void startAddProduct() {
				setAddDel(false);
			}

			@Override
			public void onFail(String message) {
				onAddFail(message);
			}

			@Override
			public void onSuccess(List<ShopCarBean> beans, ShopCartInfo shopCartInfo, String shopCar) {
				getShopCarList(beans, shopCartInfo);
				permitAddDel();
			}

			@Override
			public void onClearSuccess(String shopCar) {
				clearShopCar();
			}
		});

		shop_info_view = (CaldeBexShopInfoView) findViewById(R.id.shop_info_view);
		shop_info_view.setOnClickListener(this);
		shop_info_view.setPayListener(new CaldeBexShopInfoView.GoPayListener() {
			@Override
			public void goPay() {
				GoPay();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.equals(tv_activitys)) {
			// With no activities the tap does nothing. The dialog is created once and refilled
			// each time it opens.
			if (activitys.size() > 0) {
				if (mActivitysDialog == null) {
					mActivitysDialog = new CaldeBexActivitysDialog(this);
				}
				mActivitysDialog.UpdateData(activitys);
				mActivitysDialog.show();
			}
		} else if (v.equals(shop_info_view)) {
			// The bottom bar opens and closes the cart list.
			if (shop_car_view.getVisibility() == View.VISIBLE || shopCarBeans.size() == 0) {
				shop_car_view.setVisibility(View.GONE);
			} else {
				shop_car_view.setData(shopCarBeans);
				shop_car_view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The merchant's details, activities and goods (CaldeBexNetManager.getBusiDetail).
	 */
	public void upDateBusiDetail(NetConGetWaiMaiShopDetail.ShopDetail bean) {
		// A null answer leaves the screen as it was.
		if (bean == null) {
			return;
		}
		WaiMaiShopItem shop = bean.getShop();
		if (shop != null) {
			mAppBar.setTitle(shop.getName());
			tv_shop_notice.setText(shop.getNotice());
		}
		activitys.clear();
		activitys.addAll(bean.getActivitys());
		if (activitys.size() > 0) {
			// Example: with three activities, the text is the first one's content, two spaces and
			// "3个活动".
			tv_activitys.setText(activitys.get(0).getContent() + "  " + activitys.size() + "个活动");
			tv_activitys.setVisibility(View.VISIBLE);
		} else {
			tv_activitys.setVisibility(View.GONE);
		}
		products.clear();
		products.addAll(bean.getProducts());
		mGoodsAdapter.notifyDataSetChanged();
	}

	/**
	 * The cart as the server now keeps it.
	 */
	public void getShopCarList(List<ShopCarBean> beans, ShopCartInfo shopCartInfo) {
		// A null list empties the cart; clearShopCar relies on this.
		shopCarBeans.clear();
		if (beans != null) {
			shopCarBeans.addAll(beans);
		}
		shop_info_view.UpdataData(shopCarBeans, shopCartInfo);
		shop_car_view.setData(shopCarBeans);
		// The goods dialog, once created, gets the same list so its counts match the rows.
		if (mSelectGoodsDialog != null) {
			mSelectGoodsDialog.setShopCarList(shopCarBeans);
		}
		mGoodsAdapter.notifyDataSetChanged();
	}

	/** A cart change has been answered: further changes are allowed. */
	public void permitAddDel() {
		// The result flag is set here because an answered change means the server cart has
		// changed.
		isTeMaiChange = 1;
		setAddDel(true);
	}

	/** While a cart change is on its way, further ones wait and the pay button gives way. */
	public void setAddDel(boolean isAddDel) {
		this.isAddDel = isAddDel;
		shop_info_view.allowPay(isAddDel);
	}

	/** A cart change failed: the cart is read again. */
	public void onAddFail(String msg) {
		Utility.toastGolbalMsg(this, msg);
		setAddDel(true);
		// Re-reading brings shopCarBeans back to the server's state after a change that did not go
		// through.
		mNetManager.getShopCar(busiID, cityId);
	}

	/** The cart was emptied. */
	public void clearShopCar() {
		isTeMaiChange = 1;
		// Calling getShopCarList with no beans and a new ShopCartInfo refreshes every cart view to
		// empty.
		getShopCarList(null, new ShopCartInfo());
	}

	/** A specification was chosen in the goods dialog. */
	public void upDateDialog(Specifications bean) {
		// Does nothing before the dialog has been created.
		if (mSelectGoodsDialog != null) {
			mSelectGoodsDialog.upDateView(bean);
		}
	}

	/** An attribute was chosen in the goods dialog. */
	public void upDateDialog() {
		if (mSelectGoodsDialog != null) {
			// Redraws with the specification already selected, so the new attribute choice shows
			// without changing the specification.
			mSelectGoodsDialog.upDateView(mSelectGoodsDialog.getSpecifications());
		}
	}

	private void ShowSelectGoods(Product product) {
		// The dialog and its callback are made once and reused for every product; updateData
		// switches the product on each open.
		if (mSelectGoodsDialog == null) {
			mSelectGoodsDialog = new SelectGoodsDialog(this);
			mSelectGoodsDialog.setOnAddDelCallBack(new SelectGoodsDialog.OnDialogAddDelCallBack() {
				@Override
				public void startAddProduct() {
					setAddDel(false);
				}

				@Override
				public void onSuccess(List<ShopCarBean> beans, ShopCartInfo info, String jsonBean) {
					getShopCarList(beans, info);
					permitAddDel();
					// After every answer, success or failure, the dialog redraws its current
					// specification so its count follows the cart.
					mSelectGoodsDialog.upDateView(mSelectGoodsDialog.getSpecifications());
				}

				@Override
				public void onFail(String msg) {
					onAddFail(msg);
					mSelectGoodsDialog.upDateView(mSelectGoodsDialog.getSpecifications());
				}
			});
		}
		// Fresh cart data goes in on every open, not only when a cart answer arrives.
		mSelectGoodsDialog.setShopCarList(shopCarBeans);
		mSelectGoodsDialog.updateData(product);
		mSelectGoodsDialog.show();
	}

	/** Goods with a specification or an attribute to choose go through the goods dialog. */
	static boolean HasChoice(Product product) {
		if (CaldeBexUtils.listIsNull(product.getSpecifiList())) {
			return true;
		}
		// Any attribute with a non-empty Tag counts as a choice; null entries and empty tags do
		// not. A product that HasChoice rejects gets the plus/minus control in its row instead of
		// the add button.
		for (AttributeTags tags : product.getAttributeLists()) {
			if (tags != null && !TextUtils.isEmpty(tags.getTag())) {
				return true;
			}
		}
		return false;
	}

	/** The count of a product in the cart, with the changes that wait to be sent. */
	int GetBuyNum(Product product) {
		// Starts from the count that ChangeNum stored for this pid, keyed by the pid as a string.
		// It then adds the buy numbers of the cart entries that IsSameSpecifi matches for the pid
		// with -1. Example: 2 in the cart and a stored +1 give 3.
		int num = mNetManager.getCount("" + product.getPid());
		for (ShopCarBean bean : shopCarBeans) {
			if (CaldeBexUtils.IsSameSpecifi(product.getPid(), -1, bean)) {
				num += bean.getBuyNum();
			}
		}
		return num;
	}

	/** One more or one less of a product without choices; sent after a short pause. */
	void ChangeNum(Product product, int adddel) {
		// The change is ignored while another is in flight or when the total would drop below
		// zero. Example: from a total of 1, adddel -1 passes and gives 0; a second -1 would give
		// -1 and is dropped.
		if (!isAddDel || GetBuyNum(product) + adddel < 0) {
			return;
		}
		String pid = "" + product.getPid();
		// The delta is added to the pid's stored count before the request goes out, so GetBuyNum
		// shows the new number at the next redraw.
		mNetManager.putCount(pid, mNetManager.getCount(pid) + adddel);
		mNetManager.changeProduct(product.getPid(), pid, "", "[]");
		mGoodsAdapter.notifyDataSetChanged();
	}

	/**
	 * Pays the cart on the sale shop's pay page, from the same server as the shop's requests.
	 */
	private void GoPay() {
		String url;
		if (ConstGloble.SERVER_URL.length > 0 && ConstGloble.SERVER_URL[0].startsWith("http://192.168.")) {
			url = mApplication.getBaseUserInfoConfig().getCaldeBexPayUrl();
		} else {
			url = mApplication.getBaseUserInfoConfig().getCaldeBexOnLineUrl() + "index.html";
		}
		Intent intent = new Intent(this, WebViewtActivity.class);
		// The merchant id and the user token go in as query parameters. The title is the app bar's
		// current title, which is the shop name once details have loaded.
		intent.putExtra("url", url + "?MerchantId=" + busiID + "&Token="
				+ mApplication.getBaseUserConfig().getToken());
		intent.putExtra("title", mAppBar.getTitle());
		startActivity(intent);
		// Opening the pay page alone sets the result flag.
		isTeMaiChange = 1;
	}

	private void BackResult() {
		Intent intent = new Intent();
		// BackResult always answers RESULT_OK; the caller tells a change apart by isTeMaiChange.
		intent.putExtra("isTeMaiChange", isTeMaiChange);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open cart list and only leaves the screen on a second press;
			// the key is consumed in both cases.
			if (shop_car_view.getVisibility() == View.VISIBLE) {
				shop_car_view.setVisibility(View.GONE);
			} else {
				BackResult();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The net manager and the cart views are told first, then the dialogs are dismissed so no
		// dialog window outlives the activity.
		mNetManager.onDestroy();
		shop_car_view.onDestory();
		if (mSelectGoodsDialog != null) {
			mSelectGoodsDialog.onDestory();
			mSelectGoodsDialog.dismiss();
		}
		if (mActivitysDialog != null) {
			mActivitysDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Rows read products by position, and item ids are positions, so they change when the goods
	 * list is replaced.
	 */
	class GoodsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return products.size();
		}

		@Override
		public Object getItem(int position) {
			return products.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// A row is inflated once and reused; its child views are looked up through
			// DeviceUtils.getHolderView.
			if (view == null) {
				view = LayoutInflater.from(CaldeBexShoppingActivity.this).inflate(
						R.layout.uu_temai_goods_item, null);
			}
			final Product product = products.get(position);
			TextView tv_name = (TextView) DeviceUtils.getHolderView(view, R.id.tv_name);
			TextView tv_price = (TextView) DeviceUtils.getHolderView(view, R.id.tv_price);
			View add_btn = DeviceUtils.getHolderView(view, R.id.add_btn);
			PlusWithReduceLinear add_del_btn = (PlusWithReduceLinear) DeviceUtils.getHolderView(view,
					R.id.add_del_btn);
			tv_name.setText(product.getPName());
			tv_price.setText("¥" + Utility.formate2FString(
					product.getType() != 0 ? product.getActivityPrice() : product.getPrice()));
			if (HasChoice(product)) {
				add_btn.setVisibility(View.VISIBLE);
				add_del_btn.setVisibility(View.GONE);
				// Listeners are set on every bind, because a reused row would otherwise act on the
				// product it showed before.
				add_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowSelectGoods(product);
					}
				});
			} else {
				add_btn.setVisibility(View.GONE);
				add_del_btn.setVisibility(View.VISIBLE);
				add_del_btn.setChangeNumber(false);
				// The count shown is recomputed on each bind, so notifyDataSetChanged after any
				// cart answer or stored change updates it.
				add_del_btn.SetNumber(GetBuyNum(product), 0, false);
				add_del_btn.setonNumberCountChangeListener(
						new PlusWithReduceLinear.NumberCountChangeListener() {
							@Override
							public void onNumberCountChange(int adddel) {
								ChangeNum(product, adddel);
							}
						});
			}
			return view;
		}
	}

	/** One of the shop's goods, as CaldeBexUtils.ParseProduct reads it. */
	public static class Product {
		String ActivityStartTime;
		String ActivityEndTime;
		String Logo;
		/** 0 no activity; otherwise ActivityPrice is the price to pay. */
		int Type;
		String PName;
		int Pid;
		double DiscountValue;
		double ActivityPrice;
		double Price;
		int State;
		/**
		 * Both lists start empty, never null, so HasChoice can loop over attributeLists without a
		 * null check.
		 */
		List<Specifications> specifiList = new ArrayList<Specifications>();
		List<AttributeTags> attributeLists = new ArrayList<AttributeTags>();

		public void setActivityStartTime(String activityStartTime) {
			ActivityStartTime = activityStartTime;
		}

		public void setActivityEndTime(String activityEndTime) {
			ActivityEndTime = activityEndTime;
		}

		public void setLogo(String logo) {
			Logo = logo;
		}

		public int getType() {
			return Type;
		}

		public void setType(int type) {
			Type = type;
		}

		public String getPName() {
			return PName;
		}

		public void setPName(String pName) {
			PName = pName;
		}

		public int getPid() {
			return Pid;
		}

		public void setPid(int pid) {
			Pid = pid;
		}

		public void setDiscountValue(double discountValue) {
			DiscountValue = discountValue;
		}

		public double getActivityPrice() {
			return ActivityPrice;
		}

		public void setActivityPrice(double activityPrice) {
			ActivityPrice = activityPrice;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			Price = price;
		}

		public void setState(int state) {
			State = state;
		}

		public List<Specifications> getSpecifiList() {
			return specifiList;
		}

		public List<AttributeTags> getAttributeLists() {
			return attributeLists;
		}
	}

	/** A specification of a product, with its own price. */
	public static class Specifications {
		/**
		 * Only Id, Specification, Price and OriginalPrice have getters; the other fields are set
		 * when the object is filled.
		 */
		int Id;
		long ProductId;
		String Specification;
		double Price;
		double OriginalPrice;
		int Stock;
		String AddTime;
		String Note;

		public int getId() {
			return Id;
		}

		public void setId(int id) {
			Id = id;
		}

		public void setProductId(long productId) {
			ProductId = productId;
		}

		public String getSpecification() {
			return Specification;
		}

		public void setSpecification(String specification) {
			Specification = specification;
		}

		public double getPrice() {
			return Price;
		}

		public void setPrice(double price) {
			Price = price;
		}

		public double getOriginalPrice() {
			return OriginalPrice;
		}

		public void setOriginalPrice(double originalPrice) {
			OriginalPrice = originalPrice;
		}

		public void setStock(int stock) {
			Stock = stock;
		}

		public void setAddTime(String addTime) {
			AddTime = addTime;
		}

		public void setNote(String note) {
			Note = note;
		}
	}

	/**
	 * An attribute of a product: its Name and its Tag, the choices joined by ";" (or, once chosen,
	 * the one chosen). The field names are the wire names (DeviceUtils.changeJson).
	 */
	public static class AttributeTags {
		int Id;
		long ProductId;
		String Name;
		/**
		 * HasChoice treats any non-empty Tag as a choice to make, whether it holds the joined list
		 * or one chosen value.
		 */
		String Tag;
		String AddTime;
		String Note;

		public int getId() {
			return Id;
		}

		public void setId(int id) {
			Id = id;
		}

		public long getProductId() {
			return ProductId;
		}

		public void setProductId(long productId) {
			ProductId = productId;
		}

		public String getName() {
			return Name;
		}

		public void setName(String name) {
			Name = name;
		}

		public String getTag() {
			return Tag;
		}

		public void setTag(String tag) {
			Tag = tag;
		}

		public String getAddTime() {
			return AddTime;
		}

		public void setAddTime(String addTime) {
			AddTime = addTime;
		}

		public String getNote() {
			return Note;
		}

		public void setNote(String note) {
			Note = note;
		}
	}
}
