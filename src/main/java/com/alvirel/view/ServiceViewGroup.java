/*
 * Builds a wrapping row of tappable option chips for an order, with service add-ons first and
 * payment types after them, and lays them out left to right. updateView clears the children, asks
 * getTagList which add-ons apply (clearing listeners for the ones that do not), inflates one chip
 * per add-on with its default choice reported to its listener, and then appends one chip per
 * payment type parsed from a comma list. Each chip carries a ServiceModelTag, and its text view's
 * own tag holds the current choice. onClick reads both tags and either opens that add-on's dialog
 * or toggles a payment type. The PriceBean and PriceRuleItem kept by updateView feed those
 * dialogs, so updateView must run before chips are clicked.
 */
package com.alvirel.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvirel.chat.R;
import com.alvirel.dialog.CollectionDialog;
import com.alvirel.dialog.GoodsWeightDialog;
import com.alvirel.dialog.InsuranceDialog;
import com.alvirel.dialog.TransportDialog;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.lib.util.Utility;

import java.util.ArrayList;
import java.util.List;

public class ServiceViewGroup extends ViewGroup implements View.OnClickListener {

	/**
	 * Type codes 0 to 4 match the literal values that getTagList adds, and 5 and 6 match payment
	 * type numbers parsed in addPayTypesView; onClick switches on all of them.
	 */
	private final int INCUBATOR = 0;// 保温箱
	private final int INSURANCE = 1;
	private final int COLLECTION = 2;// 代收
	private final int GOODS_WEIGHT = 3;
	private final int TRANSPORT = 4;
	private final int RECEIVER_PAY = 5;// 收货人支付

	private final int ORDER_DONE_PAY = 6;// 订单完成后支付

	private static final int LIMIT_ROW = 4;
	/**
	 * Both margins are static, so every instance shares them, and each constructor outside edit
	 * mode overwrites them from the same dimension resource.
	 */
	private static int SIDE_MARGIN = 20;
	private static int TEXT_MARGIN = 20;
	private Context mContext;

	private BaseApplication mApp;
	SearchResultItem mSearchResultItem;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int x = 0, y = 0, row = 1, autualWidth = r - l;

		for (int index = 0; index < childCount; index++) {
			View child = this.getChildAt(index);
			int width = child.getMeasuredWidth(), height = child
					.getMeasuredHeight();
			x += width + SIDE_MARGIN;
			if (x > autualWidth) {
				x = width + SIDE_MARGIN;
				row++;
			}
			y = row * (height + TEXT_MARGIN);
			child.layout(x - width, y - height, x, y);

		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int x = 0, y = 0, row = 1, actualWidth = specWidthSize(widthMeasureSpec);
		int childCount = getChildCount();
		for (int index = 0; index < childCount; index++) {
			View child = this.getChildAt(index);
			int height, width;
			// Passing 0 for both specs means UNSPECIFIED with size 0, so each chip reports its
			// natural wrap-content size whatever the parent's limits are.
			child.measure(0, 0);
			width = child.getMeasuredWidth();
			height = child.getMeasuredHeight();
			x += width + SIDE_MARGIN;
			if (x > actualWidth) {
				x = width + SIDE_MARGIN;
				row++;
			}

			if (row == LIMIT_ROW) {
				break;
			}
			y = row * (height + TEXT_MARGIN);
		}
		setMeasuredDimension(actualWidth, y);
	}

	private int specWidthSize(int measureSpec) {
		return MeasureSpec.getSize(measureSpec);
	}
	
	private void InitData(Context context){
		// In the layout preview, the application and resources are skipped, so the margins keep
		// their defaults of 20 and mApp stays null.
		if (!this.isInEditMode()) {
			mApp = Utility.getBaseApplication(context);
			SIDE_MARGIN = getContext().getResources().getDimensionPixelSize(
					R.dimen.content_10dp);
			TEXT_MARGIN = getContext().getResources().getDimensionPixelSize(
					R.dimen.content_10dp);
			mContext = context;
		}
	}

	public ServiceViewGroup(Context context) {
		super(context);
		InitData(context);
	}

	public ServiceViewGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitData(context);
	}

	public ServiceViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData(context);
	}

	/**
	 * Links a chip to its type code and its label, so onClick can tell which option was tapped and
	 * can update the text.
	 */
	class ServiceModelTag {
		int type;
		TextView tv;

		public ServiceModelTag(int type, TextView tv) {
			this.type = type;
			this.tv = tv;
		}
	}
	
	private View serviceParentView;//父视图
	

	/**
	 * Rebuilds every chip from scratch: service add-ons only for send or get types, or for
	 * sendType 1 or 5, and payment types always. The stored priceBean and priceRuleItem are what
	 * later dialogs read.
	 */
	public void updateView(PriceRuleItem priceRuleItem, PriceBean priceBean,
			int sendType, int collectMoney, String Incubator,
			int GoodsInsuranceID) {
		mPriceBean = priceBean;
		mPriceRuleItem = priceRuleItem;

		this.removeAllViews();

		// 即时配送
		if (OrderModel.isSendType(sendType) || OrderModel.isGetType(sendType)
				|| sendType == 1 || sendType == 5) {// 属于一般的即时配送和领取单据类
			addNormalView(priceRuleItem, priceBean, sendType, collectMoney,
					Incubator, GoodsInsuranceID);
		}
		

		addPayTypesView(priceBean);
	}
	
	private void addNormalView(PriceRuleItem priceRuleItem,
			PriceBean priceBean, int sendType, int collectMoney,
			String Incubator, int GoodsInsuranceID){
		
		

		// 根据条件加载相应的功能视图
		List<Integer> list = getTagList(priceRuleItem, priceBean, sendType);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView item_text;
		

		for (int i = 0; i < list.size(); i++) {
			int type = list.get(i);

			View item = LayoutInflater.from(mContext).inflate(
					com.milanix.paotui.customer.R.layout.view_service_item, null);
			item.setOnClickListener(this);
			// The text view's tag is used below to hold the current choice for the chip, while the
			// chip's own tag holds the ServiceModelTag.
			item_text = (TextView) item.findViewById(com.milanix.paotui.customer.R.id.item_text);
			item.setTag(new ServiceModelTag(type, item_text));

			switch (type) {
			case INCUBATOR:// 保温箱
				item_text.setText("保温箱配送");
				// The incubator chip starts selected only when the string is exactly "1".
				if ("1".equals(Incubator)) {
					item.setSelected(true);
				}
				if (onIncubatorSelectListener != null) {
					onIncubatorSelectListener.onIncubatorSelect(item_text
							.isSelected());
				}

				addView(item, params);
				break;
			case INSURANCE:// 保价
				if (priceBean != null && priceBean.InsuranceList.size() > 0) {
					InsuranceModel selectModel = null;
					InsuranceModel insuranceModel;

					// Picks the insurance entry whose ID matches GoodsInsuranceID and falls back
					// to the first entry when none matches. An entry with ID 0 is shown as
					// unselected with the plain label.
					for (int j = 0; j < priceBean.InsuranceList.size(); j++) {
						insuranceModel = priceBean.InsuranceList.get(j);
						if (GoodsInsuranceID == insuranceModel
								.getInsuranceID()) {
							selectModel = insuranceModel;
							break;
						}
					}

					if (selectModel == null) {
						selectModel = priceBean.InsuranceList.get(0);
					}
					// The label, tag and callback are set only when a listener is registered, but
					// the chip is added either way.
					if (onInsuranceSelectedListener != null
							&& selectModel != null) {
						if (selectModel.getInsuranceID() == 0) {
							item.setSelected(false);
							item_text.setText("保价");
						} else {
							item.setSelected(true);
							item_text.setText(selectModel.getName());
						}

						// 记录当前选中的保价
						item_text.setTag(selectModel);

						onInsuranceSelectedListener.onInsuranceSelected(
								selectModel, false);
					}
					addView(item, params);
				}
				break;
			case COLLECTION:// 代收
				addView(item, params);
				if (onCollectionMoneySureListener != null) {

					// A money value of 0 shows the plain label unselected; for example, 30 shows
					// "代收30元" selected.
					if (collectMoney == 0) {
						item.setSelected(false);
						item_text.setText("代收货款");
					} else {
						item.setSelected(true);
						String moneyStr = "代收" + collectMoney + "元";
						item_text.setText(moneyStr);
					}

					item_text.setTag(collectMoney);

					onCollectionMoneySureListener
							.onCollectionMoneySure(collectMoney);
				}

				break;
			case GOODS_WEIGHT:// 物品重量
				if (priceBean != null
						&& priceBean.GoodsWeightAddFeeList.size() > 0) {
					// The first weight entry is the default and is reported with the chip
					// unselected.
					GoodsWeightModel selectModel = priceBean.GoodsWeightAddFeeList
							.get(0);
					// 回调默认选中的重量
					if (onGoodsWeightSelectedListener != null
							&& selectModel != null) {
						item.setSelected(false);
						item_text.setText(selectModel.getName());
						item_text.setTag(selectModel);

						onGoodsWeightSelectedListener.OnGoodsWeightSelected(
								selectModel, false);
					}
					addView(item, params);
				}
				break;
			case TRANSPORT: {// 运输工具
				if (priceBean != null && priceBean.TransportList.size() > 0) {
					// The first transport entry is the default, reported the same way as the
					// weight default.
					TransportModel selectModel = priceBean.TransportList.get(0);
					// 回调默认选中的运输工具
					if (onTransportSelectedListener != null
							&& selectModel != null) {
						item.setSelected(false);
						item_text.setText(selectModel.getTransportName());
						item_text.setTag(selectModel);

						onTransportSelectedListener.onTransportSelected(
								selectModel, false);
					}
					addView(item, params);
				}

			}
				break;

			default:
				break;
			}

		}
	}

	@Override
	public void onClick(View v) {
		ServiceModelTag tag = null;
		try {
			// A tag that is not a ServiceModelTag is logged, type stays -1, and the click does
			// nothing.
			tag = (ServiceModelTag) v.getTag();
		} catch (Exception e) {
			e.printStackTrace();
		}

		int type = -1;
		TextView tv = null;
		if (tag != null) {
			type = tag.type;
			tv = tag.tv;
		}

		switch (type) {
		case INCUBATOR:// 保温箱
			v.setSelected(!v.isSelected());
			if (onIncubatorSelectListener != null) {
				onIncubatorSelectListener.onIncubatorSelect(v.isSelected());
			}

			break;
		case INSURANCE:// 保价
			if (tv != null) {
				InsuranceModel insuranceModel = null;
				try {
					insuranceModel = (InsuranceModel) tv.getTag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				showInsuranceDialog(mPriceBean, insuranceModel, v, tv);
			}

			break;
		case COLLECTION: // 代收

			if (tv != null) {
				int collectionMoney = 0;
				try {
					// A missing tag fails to unbox and is logged, so the dialog opens with 0.
					collectionMoney = (Integer) tv.getTag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				showCollectionDialog(mPriceRuleItem, v, tv, collectionMoney);
			}

			break;
		case GOODS_WEIGHT: {// 物品重量
			if (tv != null) {
				GoodsWeightModel goodsWeightModel = null;
				try {
					goodsWeightModel = (GoodsWeightModel) tv.getTag();
				} catch (Exception e) {
					e.printStackTrace();
				}
				showGoodsWeightDialog(mPriceBean, goodsWeightModel, v, tv);
			}
		}
			break;
		case TRANSPORT: // 运输工具

			if (tv != null) {
				TransportModel transportModel = null;
				try {
					transportModel = (TransportModel) tv.getTag();
				} catch (Exception e) {
					e.printStackTrace();
				}

				showTransportDialog(mPriceBean, transportModel, v, tv);
			}

			break;
		case RECEIVER_PAY:// 收货人支付
			selectPayType(v,RECEIVER_PAY);
			
			break;
		case ORDER_DONE_PAY:// 订单完成后支付
			selectPayType(v,ORDER_DONE_PAY);
			
			break;

		default:
			break;
		}

	}

	CollectionDialog mCollectionDialog;
	private CollectionDialog.OnCollectionMoneySureListener onCollectionMoneySureListener;

	private PriceBean mPriceBean;

	private PriceRuleItem mPriceRuleItem;

	/**
	 * 代收货款点击事件
	 * 
	 * @param l
	 */
	public void setOnCollectionMoneySureListener(
			CollectionDialog.OnCollectionMoneySureListener l) {
		this.onCollectionMoneySureListener = l;
	}

	/**
	 * Each show method dismisses and drops any earlier dialog before building a new one, so each
	 * dialog opens fresh with the chip and label it should update.
	 */
	private void showCollectionDialog(PriceRuleItem priceRuleItem,
			View itemView, TextView textView, int collectionMoney) {
		if (priceRuleItem != null) {
			hideCollectionDialog();

			if (mCollectionDialog == null) {
				mCollectionDialog = new CollectionDialog(mContext);
			}
			mCollectionDialog.setMaxCollectionMoney(priceRuleItem
					.getUserInputMaxMoney());
			mCollectionDialog.setMoneyInfo(priceRuleItem.getCollectMoneyInfo());
			mCollectionDialog.setOnCollectionMoneySureListener(onCollectionMoneySureListener);
			mCollectionDialog.setItemView(itemView);
			mCollectionDialog.setTextView(textView);
			mCollectionDialog.setCollectionMoney(collectionMoney);
			mCollectionDialog.show();
		}
	}

	private void hideCollectionDialog() {
		if (mCollectionDialog != null) {
			mCollectionDialog.dismiss();
		}
		mCollectionDialog = null;
	}

	private GoodsWeightDialog.OnGoodsWeightSelectedListener onGoodsWeightSelectedListener;
	GoodsWeightDialog mGoodsWeightDialog;

	/**
	 * 重量点击事件
	 * 
	 * @param onGoodsWeightSelectedListener
	 */
	public void setOnGoodsWeightSelectedListener(
			GoodsWeightDialog.OnGoodsWeightSelectedListener onGoodsWeightSelectedListener) {
		this.onGoodsWeightSelectedListener = onGoodsWeightSelectedListener;
	}

	private void showGoodsWeightDialog(PriceBean mPriceBean,
			GoodsWeightModel goodsWeightModel, View itemView, TextView textView) {
		if (mPriceBean != null) {
			hideGoodsWeightDialog();

			if (mGoodsWeightDialog == null) {
				mGoodsWeightDialog = new GoodsWeightDialog(mContext);
			}
			mGoodsWeightDialog.updateData(mPriceBean.GoodsWeightAddFeeList);
			mGoodsWeightDialog.setItemView(itemView);
			mGoodsWeightDialog.setTextView(textView);
			mGoodsWeightDialog.setSelectedModel(goodsWeightModel);
			mGoodsWeightDialog
					.setOnGoodsWeightSelectedListener(onGoodsWeightSelectedListener);
			mGoodsWeightDialog.show();
		}
	}

	private void hideGoodsWeightDialog() {
		if (mGoodsWeightDialog != null) {
			mGoodsWeightDialog.dismiss();
		}
		mGoodsWeightDialog = null;
	}

	private TransportDialog.OnTransportSelectedListener onTransportSelectedListener;
	TransportDialog mTransportDialog;

	public void setOnTransportSelectedListener(
			TransportDialog.OnTransportSelectedListener l) {
		this.onTransportSelectedListener = l;
	}

	private void showTransportDialog(PriceBean priceBean,
			TransportModel transportModel, View itemView, TextView textView) {
		if (priceBean != null) {
			hideTransportDialog();
			if (mTransportDialog == null) {
				mTransportDialog = new TransportDialog(mContext);
			}
			mTransportDialog.updateData(priceBean.TransportList);
			mTransportDialog.setItemView(itemView);
			mTransportDialog.setTextView(textView);
			mTransportDialog.setSelectedModel(transportModel);
			mTransportDialog
					.setOnTransportSelectedListener(onTransportSelectedListener);
			mTransportDialog.show();
		}
	}

	private void hideTransportDialog() {
		if (mTransportDialog != null) {
			// Only the transport dialog gets onDestory before dismiss.
			mTransportDialog.onDestory();
			mTransportDialog.dismiss();
		}
		mTransportDialog = null;
	}

	InsuranceDialog.OnInsuranceSelectedListener onInsuranceSelectedListener;
	/**
	 * 保价
	 */
	private InsuranceDialog mInsuranceDialog;


	public void setOnInsuranceSelectedListener(
			InsuranceDialog.OnInsuranceSelectedListener onInsuranceSelectedListener) {
		this.onInsuranceSelectedListener = onInsuranceSelectedListener;
	}

	private void showInsuranceDialog(PriceBean priceBean,
			InsuranceModel selectedModel, View itemView, TextView textView) {
		if (priceBean != null) {
			hideInsuranceDialog();

			if (mInsuranceDialog == null) {
				mInsuranceDialog = new InsuranceDialog(mContext);
			}
			mInsuranceDialog.updateData(priceBean.InsuranceList);
			mInsuranceDialog
					.setOnInsuranceSelectedListener(onInsuranceSelectedListener);
			mInsuranceDialog.setSelectedModel(selectedModel);
			mInsuranceDialog.setItemView(itemView);
			mInsuranceDialog.setTextView(textView);
			// The insurance dialog alone also receives the order item set through
			// setOrderSearchResultItem.
			mInsuranceDialog.setOrderSearchResultItem(mSearchResultItem);
			mInsuranceDialog.show();
		}
	}

	private void hideInsuranceDialog() {
		if (mInsuranceDialog != null) {
			mInsuranceDialog.dismiss();
		}
		mInsuranceDialog = null;
	}

	OnIncubatorSelectListener onIncubatorSelectListener;

	/**
	 * 保温箱选择点击事件
	 * 
	 * @param onIncubatorSelectListener
	 */
	public void setOnIncubatorSelectListener(
			OnIncubatorSelectListener onIncubatorSelectListener) {
		this.onIncubatorSelectListener = onIncubatorSelectListener;
	}

	public interface OnIncubatorSelectListener {
		void onIncubatorSelect(boolean isSelected);
	}


	/**
	 * 根据条件加载功能性按钮
	 */
	private List<Integer> getTagList(PriceRuleItem priceRuleItem,
			PriceBean priceBean, int sendType) {
		List<Integer> list = new ArrayList<Integer>();

		if (priceRuleItem != null) {
			if (priceRuleItem.getIsOpenCarryHotBox() == 1) {// 保温箱
				list.add(0);
			}

			if (OrderModel.isSendType(sendType)
					|| OrderModel.isGetType(sendType)) {
				// Insurance also depends on the app-wide config flag, read from mApp.
				if (mApp.getBaseSystemConfig().getShowBaoJiaAction() == 1) {// 能不能保价
					if (priceBean != null && priceBean.InsuranceList.size() > 0) {// 保价
						list.add(1);
					} else {// 此时回调保价对象，目的为解除保价现有的状态
						if (onInsuranceSelectedListener != null) {
							onInsuranceSelectedListener
									.onInsuranceSelected(new InsuranceModel(),
											false);
						}
					}
				}
			}

			if (OrderModel.isSendType(sendType)) {
				// Collection on delivery applies only to send types, not to get types.
				if (priceRuleItem.getIsOpenCollectingMoney() == 1) {// 代收
					list.add(2);
				} else {

					if (onCollectionMoneySureListener != null) {// 此时回调代收对象，目的为解除代收现有的状态
						onCollectionMoneySureListener
								.onCollectionMoneySure(0);
					}
				}
			}

			if (priceRuleItem.getIsOpenSelectGoodsWeight() == 1
					&& priceBean != null
					&& priceBean.GoodsWeightAddFeeList.size() > 0) {// 物品重量
				list.add(3);
			} else {
				// 回调重量对象，目的为解除重量现有状态
				if (onGoodsWeightSelectedListener != null) {
					onGoodsWeightSelectedListener
							.OnGoodsWeightSelected(new GoodsWeightModel(),
									false);
				}
			}

			if (priceRuleItem.getOpenUserTransport() == 1
					&& priceBean != null && priceBean.TransportList.size() > 0) {// 运输工具
				list.add(4);
			} else {

				// 回调运输工具对象，目的为解除运输工具现有状态
				if (onTransportSelectedListener != null) {
					onTransportSelectedListener
							.onTransportSelected(new TransportModel(), false);
				}

			}
		}

		return list;
	}

	// 以下为支付方式选项
	OnPayTypeSelectedListener onPayTypeSelectedListener;
	/**
	 * Holds the payment chips in the same order as the parsed list, so selectPayType can deselect
	 * the others.
	 */
	private View[] payTypeViews;

	public interface OnPayTypeSelectedListener {
		/**
		 * @param type
		 *            选中的支付方式，未选中时为 -1
		 */
		void onPayTypeSelected(int type);
	}

	public void setOnPayTypeSelectedListener(
			OnPayTypeSelectedListener onPayTypeSelectedListener) {
		this.onPayTypeSelectedListener = onPayTypeSelectedListener;
	}

	private void addPayTypesView(PriceBean priceBean) {
		// Reports -1 first, so an earlier payment choice is cleared before the chips are rebuilt.
		if(onPayTypeSelectedListener!=null){
			onPayTypeSelectedListener.onPayTypeSelected(-1);
		}
		

		String payTypeStr = "";
		if (priceBean != null) {
			payTypeStr = priceBean.getPayTypes();

		}

		if (!TextUtils.isEmpty(payTypeStr)) {
			if(serviceParentView!=null){
				serviceParentView.setVisibility(View.VISIBLE);
			}
			
			try {
				// For example, "5,6" gives two chips labelled 收货人支付 and 下单后支付. An entry that does
				// not parse as an integer keeps type -1, is still added with no text, and clicking
				// it does nothing.
				String[] paytypes = payTypeStr.split(",");
				if (paytypes != null) {
					payTypeViews = new View[paytypes.length];

					for (int i = 0; i < paytypes.length; i++) {
						View item = LayoutInflater.from(mContext).inflate(
								com.milanix.paotui.customer.R.layout.view_service_item, null);
						item.setOnClickListener(this);
						TextView item_text = (TextView) item
								.findViewById(com.milanix.paotui.customer.R.id.item_text);

						ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT);

						int paytype = -1;
						try {
							 paytype = Integer.parseInt(paytypes[i]);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						item.setTag(new ServiceModelTag(paytype, item_text));

						switch (paytype) {
						// 收货人支付
						case RECEIVER_PAY:
							item_text.setText("收货人支付");

							break;
						// 订单完成后支付
						case ORDER_DONE_PAY:
							item_text.setText("下单后支付");

							if(payTypeViews!=null){
							}
							
							break;
						default:
							break;
						}
						payTypeViews[i] = item;
						addView(item, params);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			//防止服务器没有支付方式的值，隐藏支付方式的视图
			if(serviceParentView!=null){
				serviceParentView.setVisibility(View.GONE);
			}
			
		}
	}

	public void setServiceParentView(View serviceParent) {
		this.serviceParentView = serviceParent;
	}
	
	
	/**
	 * Works like a radio group that can be emptied: tapping the selected chip clears it and
	 * reports -1, tapping another selects it, deselects the rest and reports its type.
	 */
	private void selectPayType(View currentView,int payType){
		if(payTypeViews!=null&&currentView!=null){
			View view;
			for (int i = 0; i < payTypeViews.length; i++) {
				view = payTypeViews[i];
				if(currentView.equals(view)){
					view.setSelected(!view.isSelected());
					
					if(onPayTypeSelectedListener!=null){
						if(view.isSelected()){
							onPayTypeSelectedListener.onPayTypeSelected(payType);
						}else{
							onPayTypeSelectedListener.onPayTypeSelected(-1);
						}
						
					}
					
				}else{
					view.setSelected(false);
				}
			}
		}
	}

	public void setOrderSearchResultItem(SearchResultItem searchResultItem) {
		this.mSearchResultItem = searchResultItem;
	}

	
	/**
	 * Dismisses all four dialogs, for use when the owning screen goes away.
	 */
	public void onDestory(){
		hideInsuranceDialog();
		hideTransportDialog();
		hideGoodsWeightDialog();
		hideCollectionDialog();
	}

}
