/*
 * Collects the details of a purchase order (where to buy, delivery address, receiver phone,
 * purchase time, goods price, a text or voice note, optional extras) and shows its estimated cost
 * before submission. Nearly all order state lives in the AddOrderHelper built in onCreate: the
 * fragment writes into its mCompleteInfoReq and fields, asks it for city price rules or a cost
 * calculation, and gets answers back in showPriceInfo and onPreCalcComplete. onCreateView runs
 * initView, then initData, which fills addresses and phones from the arguments and ends in
 * RefreshInfo; pickers return through onActivityResult, which resets the coupon and refreshes the
 * cost.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alvirel.anno.FCallback;
import com.alvirel.record.OnCompleteRecord;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PriceDetailActivity;
import com.milanix.paotui.customer.activity.SearchStoresActivity;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.dialog.AddPriceTipsDialog;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.view.BuyTipsViewGroup;
import com.milanix.paotui.customer.view.FgbTransportToolsDialog;
import com.milanix.paotui.customer.view.OrderAdvertView;
import com.milanix.paotui.customer.view.OrderCostView;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.AppointmentTimeDialog;
import finals.view.FEditTextView;
import finals.view.drag.InputMethodLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买订单填写信息界面
 */
public class BuyAddInfoFragment extends Fragment implements AddOrderHelper.NetRequestCallBack,
        GoodTypeSelectView.OnGoodTypeSelectListener, OnCompleteRecord, View.OnTouchListener,
        AppointmentTimeDialog.AppointmentTimeDialogCallback, TextWatcher, InputMethodLayout.onKeyboardsChangeListener,
        View.OnFocusChangeListener
{
	/**
	 * Scrolled to its bottom by runnables posted to mHandler, so the scroll happens after a
	 * pending visibility change has been laid out.
	 */
	@Bind(R.id.root_scrollView)
	ScrollView root_scrollView;
	@Bind(R.id.order_operations_view)
	GoodTypeSelectView order_operations_view;
	@Bind(R.id.advertisement_img)
	OrderAdvertView advertisement_img;
	// --------------------寄件人---------------
	@Bind(R.id.set_send_addr)
	TextView set_send_addr;// 设置发货地址
	@Bind(R.id.collect_addr_send)
	View collect_addr_send;// 收藏发货地址
	@Bind(R.id.send_addr)
	View send_addr;// 选择发货地址布局
	@Bind(R.id.send_title_name_addr)
	TextView send_title_name_addr;

	// ---------------收件人----------------------
	@Bind(R.id.set_receive_addr)
	TextView set_receive_addr;// 收货地址
	@Bind(R.id.collect_addr_receive)
	View collect_addr_receive;// 收藏收货地址
	@Bind(R.id.receive_addr)
	View receive_addr;// 选择收货地址布局
	@Bind(R.id.set_receive_num)
	FEditTextView set_receive_num;
	@Bind(R.id.read_contacts_receive)
	View read_contacts_receive;// 从通讯录选择收货人

	@Bind(R.id.make_a_appointment)
	View make_a_appointment;// 购买时间选择
	@Bind(R.id.make_a_appointment_name)
	TextView make_a_appointment_name;// 时间标题
	@Bind(R.id.make_a_appointment_text)
	TextView make_a_appointment_text;// 立即购买
	@Bind(R.id.enter_price_unit)
	TextView enter_price_unit;// 价格单位
	@Bind(R.id.enter_price)
	EditText enter_price;// 商品价格输入框
	@Bind(R.id.price_panel)
	View price_panel;// 商品价格布局

	@Bind(R.id.choose_incubator_buy)
	View choose_incubator_buy;// 保温箱状态

	@Bind(R.id.buy_notes)
	EditText buy_notes;// 购买备注
	@Bind(R.id.voice_note_qipao)
	View voice_note_qipao;// 语音备注
	@Bind(R.id.voice_note_speaker)
	View voice_note_speaker;// 语音备注按钮
	@Bind(R.id.voice_note_tip)
	TextView voice_note_tip;// 语音备注时间长度
	@Bind(R.id.del_voice)
	View del_voice;// 删除语音

	@Bind(R.id.orderCostView)
	OrderCostView orderCostView;// 费用预估价显示的view
	@Bind(R.id.warning_text)
	TextView warning_text;// 预警view

	@Bind(R.id.submit_order)
	TextView submit_order;

	@Bind(R.id.voice_speak)
	View voice_speak;// 语音按钮

	@Bind(R.id.priceup_tip1)
	TextView priceup_tip1;
	@Bind(R.id.buy_tips_view)
	BuyTipsViewGroup buy_tips_view;

	@Bind(R.id.receive_title_name_addr)
	TextView receive_title_name_addr;
	@Bind(R.id.receive_title_name_num)
	TextView receive_title_name_num;
	@Bind(R.id.u_man_service_buy)
	View u_man_service_buy;
	@Bind(R.id.transport_tools)
	View transport_tools;// 交通工具view
	@Bind(R.id.transport_tool_text)
	TextView transport_tool_text;// 交通工具
	@Bind(R.id.goods_weight)
	View goods_weight;// 商品重量view
	@Bind(R.id.goods_weight_name)
	TextView goods_weight_name;
	@Bind(R.id.goods_weight_text)
	TextView goods_weight_text;
	@Bind(R.id.other_condition_layout)
	View other_condition_layout;
	@Bind(R.id.more_details_layout)
	View more_details_layout;
	@Bind(R.id.more_title_layout)
	View more_title_layout;
	@Bind(R.id.more_quire_txt)
	TextView more_quire_txt;

	@Bind(R.id.receive_addr_and_phone)
	View receive_addr_and_phone;// 收货地址和个收货人电话的布局
	@Bind(R.id.buy_addr_parent_layout)
	View buy_addr_parent_layout;// 购买地址的布局
	@Bind(R.id.note_parent_layout)
	View note_parent_layout;// 备注布局

	/**
	 * Source of the user config: the user's own phone number, the saved incubator default and the
	 * CallMeWithTake value appended to the special type.
	 */
	private BaseApplication app;
	/**
	 * Set by casting getActivity() in onCreate, so the only valid host is FgbQueueAddInfoActivity;
	 * any other host throws ClassCastException there.
	 */
	private FgbQueueAddInfoActivity mActivity;
	/**
	 * Holds the order request, price bean, coupon, send type and flags that all methods here
	 * share; onDestroy sets it to null, so nothing here may run after that.
	 */
	protected AddOrderHelper mAddOrderHelper;

	String mNote = "";// 描述：
	String goodsType_buy;
	/**
	 * Title of the selected goods type; it prefixes the text note as title + "($)" + text and is
	 * sent as the search content to SearchStoresActivity.
	 */
	String buy_type_item;
	String buy_type_hint;

	/**
	 * 创建Fragment实例
	 */
	public static BuyAddInfoFragment newInstance(Bundle bundle)
	{
		// Arguments read later are SendType, NewOrderBean, isNearBuy, SearchResultItem and
		// OrderEnterBean; a null bundle leaves both addresses unset.
		BuyAddInfoFragment mFragment = new BuyAddInfoFragment();
		mFragment.setArguments(bundle);
		return mFragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The helper is built here, before any view exists, and receives this fragment as three of
		// its callbacks; onCreateView depends on it, so onCreate has to run first.
		mActivity = (FgbQueueAddInfoActivity) getActivity();
		app = (BaseApplication) getActivity().getApplication();
		mAddOrderHelper = new AddOrderHelper(mActivity, mActivity, this, this,
				this);
		mAddOrderHelper.setOnkeyboarddStateListener(this);
		// mHandler is taken from the helper rather than created here; the fold, unfold and scroll
		// runnables are posted to it.
		mHandler = mAddOrderHelper.getHandler();
	}

	/**
	 * Inflated once and kept for the fragment's lifetime, so a recreated view reuses the same
	 * widgets and their current text.
	 */
	private View mRootView;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
							 @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState)
	{
		if (mRootView == null)
		{
			mRootView = inflater.inflate(R.layout.fgb_fragment_buy_addinfo,
					container, false);
		}
		// Binding again on every call keeps the fields pointing at the cached widgets.
		ButterKnife.bind(this, mRootView);
		ViewParent parent = mRootView.getParent();
		// The cached view may still be attached to the previous container; detaching it avoids the
		// IllegalStateException Android throws when a view that already has a parent is added
		// again.
		if (parent instanceof ViewGroup)
		{
			((ViewGroup) parent).removeView(mRootView);
		}
		initView();
		initData();
		return mRootView;
	}

	private void initView()
	{
		order_operations_view.setOnGoodTypeSelectListener(this);

		make_a_appointment.setVisibility(View.VISIBLE);
		make_a_appointment_name.setText("购买时间");
		price_panel.setVisibility(View.VISIBLE);
		set_send_addr.setHint("请选择购买地址");
		goods_weight_name.setText("商品重量");
		goods_weight_text.setHint("请选择商品重量");
		voice_speak.setVisibility(View.GONE);

		// initView runs on every onCreateView against the same cached widgets, so listeners are
		// removed before being added; otherwise each callback would fire twice. The two
		// phone-field watchers are re-added only at the end of initCommonContent, so the phone
		// numbers written during initData do not trigger them.
		set_receive_num.removeTextChangedListener(set_receive_num_TextWatcher);
		set_receive_num.removeTextChangedListener(mTextWatcher);
		enter_price.removeTextChangedListener(this);
		buy_notes.removeTextChangedListener(this);
		buy_notes.setOnFocusChangeListener(this);
		enter_price.setOnFocusChangeListener(this);
		enter_price.addTextChangedListener(this);
		voice_speak.setOnTouchListener(this);
		buy_notes.addTextChangedListener(this);

		// mChangeListener reacts only when the phone field itself gains focus.
		set_receive_num.setOnFocusChangeListener(mChangeListener);

		warning_text.setVisibility(View.GONE);//默认预警不显示
	}

	private void initData()
	{
		mNote = "";
		Bundle bundle = getArguments();
		if (bundle != null)
		{
			// initCommonContent overwrites this SendType with 1 or 5 before anything in this
			// fragment reads it.
			mAddOrderHelper.SendType = bundle.getInt("SendType", 1);
			InitNewOrderContent(bundle);
			// isNewOrder becomes true in InitNewOrderContent once a NewOrderBean has been read;
			// only while it stays false is the plain SearchResultItem argument used.
			if (!mAddOrderHelper.isNewOrder)
			{
				initNormalOrderContent(bundle);
			}
		}
		// Runs even with null arguments, so the address rows, incubator state and cost view are
		// initialised in every case.
		initCommonContent(bundle);
	}

	private void initCommonContent(Bundle bundle)
	{
		PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();
		// SendType 5 is chosen only when there is no purchase address and the city rule allows
		// nearby buying, and CalcCost accepts SendType 5 without a start address. Example: no
		// start item and OpenNearByBuy 1 gives 5; a start item or a null rule gives 1.
		if (mAddOrderHelper.startAddResultItem == null && item != null
				&& item.getOpenNearByBuy() == 1)
		{
			mAddOrderHelper.SendType = 5;
		} else
		{
			mAddOrderHelper.SendType = 1;
		}

		if (bundle != null)
		{
			if (bundle.containsKey("OrderEnterBean"))
			{
				mAddOrderHelper.mOrderEnterBean = (OrderEnterBean) bundle
						.getParcelable("OrderEnterBean");
			}
		}

		// Empty strings still go through the update, so the row text is cleared and its selected
		// state recomputed.
		if (mAddOrderHelper.endAddResultItem != null)
		{
			UpdateReceiveAddress(
					mAddOrderHelper.endAddResultItem.getAddressTitle(),
					mAddOrderHelper.endAddResultItem.getUserNote());
		} else
		{
			UpdateReceiveAddress("", "");
		}

		if (mAddOrderHelper.startAddResultItem != null)
		{
			UpdateSendAddress(
					mAddOrderHelper.startAddResultItem.getAddressTitle(),
					mAddOrderHelper.startAddResultItem.getUserNote());
		} else
		{
			UpdateSendAddress("", "");
		}

		// Only the row's selected state follows the saved default; the request's special type is
		// written only when the row is clicked, either by the user or by checkIncubatorIsOpen's
		// performClick.
		if (app.getBaseUserConfig().getIncubator().equals("1"))
		{
			choose_incubator_buy.setSelected(true);
		} else
		{
			choose_incubator_buy.setSelected(false);
		}

		// InitCostView resets the coupon to "0" and sets up the cost view for the SendType chosen
		// above, before the first calculation.
		InitCostView();
		mAddOrderHelper.setVoiceView(voice_note_speaker);
		// 刷新价格信息
		RefreshInfo();
		// Attached after all initial phone writes, matching the removal in initView.
		set_receive_num.addTextChangedListener(set_receive_num_TextWatcher);
		set_receive_num.addTextChangedListener(mTextWatcher);
	}

	private void initNormalOrderContent(Bundle bundle)
	{
		if (bundle != null)
		{
			// The argument becomes the receive address, and both phones start as the user's own
			// number, which UpdateReceiveNumber marks with the "(自己)" hint.
			if (bundle.containsKey("SearchResultItem"))
			{
				mAddOrderHelper.endAddResultItem = bundle
						.getParcelable("SearchResultItem");
			}

			UpdateSendNumber(app.getBaseUserConfig().getUserPhone(), "");
			UpdateReceiveNumber(app.getBaseUserConfig().getUserPhone(), "");
		}
	}

	private void InitNewOrderContent(Bundle bundle)
	{
		if (bundle != null)
		{
			NewOrderBean mNewOrderBean = null;
			try
			{
				// A failed parcel read is logged and leaves the bean null, so none of the prefill
				// below runs and isNewOrder is left as it was.
				if (bundle.containsKey("NewOrderBean"))
				{
					mNewOrderBean = bundle.getParcelable("NewOrderBean");
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			if (mNewOrderBean != null)
			{
				boolean isNearBuy = bundle.getBoolean("isNearBuy", false);
				// With isNearBuy the purchase address stays unset, which initCommonContent turns
				// into SendType 5 when the city allows nearby buying.
				if (!isNearBuy)
				{
					// Index 1 yields the purchase address and index 2 the receive address.
					mAddOrderHelper.startAddResultItem = NewOrderBean
							.getSearchResultItem(mNewOrderBean, 1);
				}
				mAddOrderHelper.endAddResultItem = NewOrderBean
						.getSearchResultItem(mNewOrderBean, 2);

				if (buy_notes != null)
				{
					buy_notes.setText(mNewOrderBean.getNote());
					// Puts the cursor after the restored note.
					buy_notes.setSelection(buy_notes.getText().toString()
							.length());
				}

				buy_type_item = mNewOrderBean.getGoodsType();
				if (order_operations_view != null)
				{
					order_operations_view.CleanSelect();
				}
				UpdateSendNumber(app.getBaseUserConfig().getUserPhone(), "");

				// When neither address could be derived, price rules are requested by the bean's
				// city name instead of by location.
				if (mAddOrderHelper.startAddResultItem == null
						&& mAddOrderHelper.endAddResultItem == null)
				{
					getPriceInfo(mNewOrderBean.getCityName());
				}
				// Runs before the phone watchers are attached, so it fills the field without
				// opening the relation popup or recalculating.
				UpdateReceiveNumber(mNewOrderBean.getReceiverPhone(), "");
				mAddOrderHelper.isNewOrder = true;
			}
		}
	}

	private void RefreshInfo()
	{
		PriceRuleItem Item = mAddOrderHelper.GetPriceRuleItem();
		if (Item != null)
		{
			// Cached price data is reused only when the rule's city matches the stored CityName, a
			// PriceBean exists and CityName is non-empty; then only the cost is recalculated.
			// Otherwise the purchase time is reset and rules are fetched again for
			// mSearchResultItem. A null rule skips both.
			if (Item.getCityName().equals(mAddOrderHelper.CityName)
					&& mAddOrderHelper.mPriceBean != null
					&& !TextUtils.isEmpty(mAddOrderHelper.CityName))
			{
				CalcCost();
			} else
			{
				initTime();
				getPriceInfo(mAddOrderHelper.mSearchResultItem);
			}
		}
	}

	/**
	 * 检查交通工具
	 */
	private void checkTransportTools(PriceRuleItem item)
	{
		// The ID is reset even for a null rule. showPriceInfo calls this through updateCityConfig
		// and then passes the first TransportList entry to setToolInfo, so a fresh price bean with
		// transports ends with that entry's ID and name.
		mAddOrderHelper.TransportID = 0;
		if (item != null)
		{
			if (item.getOpenUserTransport() == 1
					&& mAddOrderHelper.mPriceBean != null
					&& mAddOrderHelper.mPriceBean.TransportList.size() > 0)
			{
				transport_tools.setVisibility(View.VISIBLE);
				transport_tool_text.setText("");
			} else
			{
				transport_tools.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 界面中各view的点击事件
	 */
	@OnClick({ R.id.orderCostView, R.id.submit_order,
			R.id.collect_addr_send, R.id.send_addr, R.id.receive_addr,
			R.id.collect_addr_receive, R.id.read_contacts_receive,
			R.id.make_a_appointment, R.id.choose_incubator_buy,
			R.id.voice_note_speaker, R.id.del_voice, R.id.u_man_service_buy,
			R.id.transport_tools, R.id.goods_weight, R.id.more_title_layout,R.id.warning_text })
	void onClick(View view)
	{
		// One handler for every bound click: the branch is picked by comparing the clicked view
		// with the bound fields, and at most one branch runs per click.
		if (view.equals(read_contacts_receive))
		{
			Intent mIntent = Utility
					.getContactsIntent(mActivity,
							BuyAddInfoFragment.class.getSimpleName());
			mIntent.putExtra("title", "选择收货人");
			try
			{
				// The picker answers under request code 4, handled in onActivityResult as the
				// receiver phone; an exception while starting it is ignored and nothing opens.
				startActivityForResult(mIntent, 4);
			} catch (Exception e)
			{
			}
		} else if (view.equals(orderCostView))
		{
			// The detail screen opens only after a cost result exists; it returns the chosen
			// coupon and enterprise under request code 8.
			if (!mAddOrderHelper.isPreCalcComplete())
			{
				return;
			}
			Utility.statistics(mActivity, BuyAddInfoFragment.class.getSimpleName(),
                    PriceDetailActivity.class.getSimpleName(),
					"ToPriceDetailActivity");
			Intent mIntent = new Intent(mActivity, PriceDetailActivity.class);
			mIntent.putExtra("PreCalcCostResult", mAddOrderHelper.mCostResult);
			mIntent.putExtra("SendType", mAddOrderHelper.SendType);
			startActivityForResult(mIntent, 8);
		} else if (view.equals(submit_order))
		{
			// Checks run in this order and stop at the first failure: receive address, loaded
			// price data (a missing bean starts a fetch instead of submitting), purchase address
			// unless the rule allows nearby buying, receiver phone present, then phone format. A
			// null price rule does not block a missing purchase address.
			if (mAddOrderHelper.endAddResultItem == null)
			{
				Utility.toastGolbalMsg(mActivity, "请选择收货地址");
			} else
			{
				if (mAddOrderHelper.mPriceBean == null)
				{
					getPriceInfo(mAddOrderHelper.endAddResultItem);
				} else
				{
					PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();

					if (mAddOrderHelper.startAddResultItem == null
							&& item != null && item.getOpenNearByBuy() != 1)
					{
						Utility.toastGolbalMsg(mActivity, "请选择购买地址");
					} else if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq
							.getReceiverPhone()))
					{
						if (set_receive_num != null)
						{
							// Setting empty text fires mTextWatcher, which may offer clipboard
							// contents as phone suggestions.
							set_receive_num.setText("");
						}
						Utility.toastGolbalMsg(mActivity, "请输入收货人电话");
					} else if (!FormatUtile
							.checkMobile(mAddOrderHelper.mCompleteInfoReq
									.getReceiverPhone()))
					{
						Utility.toastGolbalMsg(mActivity, "收货人电话格式不正确");
					} else
					{
						// The text note is rebuilt only when no voice note is set. Example: type
						// "Tea" and note "no sugar" give "Tea($)no sugar".
						if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq
								.getVoiceNote()))
						{
							mAddOrderHelper.mCompleteInfoReq.setNote(buy_type_item
									+ "($)"
									+ buy_notes.getText().toString());
						}
						if (!TextUtils.isEmpty(enter_price.getText()
								.toString()))
						{
							// GoodsMoney is set only when the keyboard closes
							// (onKeyBoardStateChange), so a non-empty field with GoodsMoney 0 is
							// rejected here. When checkGoodsMoney returns true, the cost is
							// recalculated and needPay makes onPreCalcComplete call checkAddMoney
							// once the result arrives.
							if (mAddOrderHelper.GoodsMoney == 0)
							{
								Utility.toastGolbalMsg(mActivity, "请输入正确的商品价格");
								return;
							} else if (mAddOrderHelper
									.checkGoodsMoney(enter_price))
							{
								CalcCost();
								mAddOrderHelper.needPay = true;
								return;
							}
						}

						// Without a finished pre-calculation this tap only recalculates and
						// needPay stays unset, so submit has to be tapped again; otherwise the
						// order goes on to checkAddMoney.
						if (!mAddOrderHelper.isPreCalcComplete())
						{
							CalcCost();
						} else
						{
							mAddOrderHelper.checkAddMoney();
						}
					}
				}
			}
		} else if (view.equals(collect_addr_send))
		{
			// The extras section is unfolded before leaving; if it was folded, closeSpecial folds
			// it again on the next onResume. The address picker answers under code 6.
			scrollToBottom();
			Utility.openCommonAddressActivityForResult(mActivity, this, 6,
					mAddOrderHelper.mSearchResultItem);
		} else if (view.equals(collect_addr_receive))
		{
			// Answers under code 7, handled as the receive address.
			Utility.openCommonAddressActivityForResult(mActivity, this, 7,
					mAddOrderHelper.mSearchResultItem);
		} else if (view.equals(send_addr))
		{
			mAddOrderHelper.changeSendAddress();
		} else if (view.equals(receive_addr))
		{
			mAddOrderHelper.changeReceiveAddress();
		} else if (view.equals(make_a_appointment))
		{
			mAddOrderHelper.showAppointmentTimeDialog(this,
					make_a_appointment_text, 1);
		} else if (view.equals(choose_incubator_buy))
		{
			// The special type becomes "1|" or "0|", matching the new selected state, followed by
			// the user's CallMeWithTake value.
			choose_incubator_buy.setSelected(!choose_incubator_buy.isSelected());
			if (choose_incubator_buy.isSelected())
			{
				mAddOrderHelper.mCompleteInfoReq.setSpecialType("1|"
						+ app.getBaseUserConfig().getCallMeWithTake());
			} else
			{
				mAddOrderHelper.mCompleteInfoReq.setSpecialType("0|"
						+ app.getBaseUserConfig().getCallMeWithTake());
			}
		} else if (view.equals(voice_note_speaker))
		{
			mAddOrderHelper.PlayAudio();
		} else if (view.equals(del_voice))
		{
			// Deleting the voice note restores the text note in the title + "($)" + text form and
			// hides the voice bubble.
			mAddOrderHelper.deleteAudioFile();
			mAddOrderHelper.mCompleteInfoReq.setNote(buy_type_item + "($)"
					+ buy_notes.getText().toString());
			mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
			mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);// 表示删除
			isShowVoiceTip(false, 0);
		} else if (view.equals(u_man_service_buy))
		{
			// Driver relation is 5 when the row is selected and 0 otherwise; the cost is then
			// recalculated with the new value.
			u_man_service_buy.setSelected(!u_man_service_buy.isSelected());
			if (u_man_service_buy.isSelected())
			{
				mAddOrderHelper.mCompleteInfoReq
						.setDriverRelation(5);
			} else
			{
				mAddOrderHelper.mCompleteInfoReq
						.setDriverRelation(0);
			}
			CalcCost();
		} else if (view.equals(transport_tools))
		{
			mAddOrderHelper.showTransportToolsDialog();
		} else if (view.equals(goods_weight))
		{
			mAddOrderHelper.showGoodsWeightDialog();
		} else if (view.equals(more_title_layout))
		{
			// Toggles the extras section. The scroll is posted so that it runs after the newly
			// visible details have been laid out; run directly, fullScroll would use the old
			// height.
			more_title_layout.setSelected(!more_title_layout.isSelected());
			if (more_title_layout.isSelected())
			{
				more_details_layout.setVisibility(View.VISIBLE);
				more_quire_txt.setText(getResources().getString(
						R.string.click_fold));
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						root_scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			} else
			{
				more_details_layout.setVisibility(View.GONE);
				more_quire_txt.setText(getResources().getString(
						R.string.click_unfold_more));
			}
		} else if (view.equals(warning_text))
		{
			// Marks the warning as selected before the helper shows its tips view.
			warning_text.setSelected(true);
			mAddOrderHelper.showWarningTipsView(warning_text);
		}
	}

	private void getPriceInfo(final SearchResultItem SearchResultItem)
	{
		// A null location starts no request and leaves the cost view untouched.
		if (SearchResultItem != null)
		{
			orderCostView.ResetCostView(false);
			mAddOrderHelper.startGetPriceInfo(SearchResultItem);
		}
	}

	private void getPriceInfo(String city)
	{
		// Unlike the location overload, this always resets the cost view and starts a request,
		// whatever city string it is given.
		orderCostView.ResetCostView(false);
		mAddOrderHelper.startGetPriceInfo(city);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// 设置发货人电话
		if (requestCode == 3 && resultCode == Activity.RESULT_OK)
		{
			// Request code 3 sets only the sender phone in the request; UpdateSendNumber changes
			// no view.
			String sPhone = null;
			String name = null;
			if (data != null)
			{
				sPhone = data.getStringExtra("phoneNum");
				name = data.getStringExtra("name");
			}
			if (!TextUtils.isEmpty(sPhone))
			{
				UpdateSendNumber(sPhone, name);
			}
		} else if (requestCode == 4 && resultCode == Activity.RESULT_OK)
		{
			// Request code 4 fills the receiver field and shows the contact name as its right-hand
			// hint.
			String oPhone = null;
			String name = null;
			if (data != null)
			{
				oPhone = data.getStringExtra("phoneNum");
				name = data.getStringExtra("name");
			}
			if (!TextUtils.isEmpty(oPhone))
			{
				UpdateReceiveNumber(oPhone, name);
			}
		} else if ((requestCode == 6 || requestCode == 11)
				&& resultCode == Activity.RESULT_OK)
		{
			// 发货人地址
			if (data != null)
			{
				// Codes 6 (common addresses) and 11 (store search) both deliver the purchase
				// address; receiving one sets SendType back to 1, leaving nearby-buy mode.
				mAddOrderHelper.startAddResultItem = data
						.getParcelableExtra("SearchResultItem");
			}
			if (mAddOrderHelper.startAddResultItem != null)
			{
				mAddOrderHelper.SendType = 1;
			}
			if (mAddOrderHelper.startAddResultItem != null)
			{
				UpdateSendAddress(
						mAddOrderHelper.startAddResultItem.getAddressTitle(),
						mAddOrderHelper.startAddResultItem.getUserNote());
				// The sender phone is replaced by the address contact's mobile only when the
				// current one is empty or shorter than 11 characters; for example a stored "138"
				// is replaced and an 11-digit number is kept.
				if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq
						.getPubUserMobile())
						|| mAddOrderHelper.mCompleteInfoReq.getPubUserMobile()
						.length() < 11)
				{
					String mString = mAddOrderHelper.startAddResultItem
							.getLinkManMobile();
					if (!TextUtils.isEmpty(mString))
					{
						UpdateSendNumber(mString, "");
					}
				}
			}// 设置收货人地址
			if (mAddOrderHelper.endAddResultItem == null)
			{
				UpdateReceiveAddress("", "");
			}
			// Any address change resets the coupon to "0" before the goods price is rechecked and
			// the price data or cost refreshed.
			mAddOrderHelper.CouponID = "0";
			mAddOrderHelper.checkGoodsMoney(enter_price);
			// 刷新价格信息
			RefreshInfo();
		} else if (requestCode == 7 && resultCode == Activity.RESULT_OK)
		{
			if (data != null)
			{
				mAddOrderHelper.endAddResultItem = data
						.getParcelableExtra("SearchResultItem");
			}
			if (mAddOrderHelper.endAddResultItem != null)
			{
				UpdateReceiveAddress(mAddOrderHelper.endAddResultItem
						.getAddressTitle(), mAddOrderHelper.endAddResultItem
						.getUserNote());
			}
			if (mAddOrderHelper.endAddResultItem != null
					&& (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq
					.getReceiverPhone()) || mAddOrderHelper.mCompleteInfoReq
					.getReceiverPhone().length() < 11))
			{
				String mString = mAddOrderHelper.endAddResultItem
						.getLinkManMobile();
				if (!TextUtils.isEmpty(mString))
				{
					// Clearing set_receive_num_update makes the phone watcher skip
					// UpdateCalcIfNeed for this one text change; RefreshInfo below handles the
					// refresh instead.
					mAddOrderHelper.set_receive_num_update = false;
					UpdateReceiveNumber(mString, "");
				}
			}

			if (mAddOrderHelper.startAddResultItem == null)
			{
				UpdateSendAddress("", "");
			}

			mAddOrderHelper.CouponID = "0";
			mAddOrderHelper.checkGoodsMoney(enter_price);
			// 刷新价格信息
			RefreshInfo();
		} else if (requestCode == 8 && resultCode == Activity.RESULT_OK)
		{
			// EnterpriseID is always taken, defaulting to 0. The coupon changes and the cost is
			// recalculated only when a non-empty CouponID comes back, and NotUseCoupon becomes
			// true exactly when that ID is "-1".
			String tmp = data.getStringExtra("CouponID");
			mAddOrderHelper.EnterpriseID = data.getIntExtra("EnterpriseID", 0);
			if (!TextUtils.isEmpty(tmp))
			{
				mAddOrderHelper.CouponID = tmp;
				mAddOrderHelper.NotUseCoupon = "-1"
						.equals(mAddOrderHelper.CouponID);
				CalcCost();
			}
		} else if (requestCode == 9 && resultCode == Activity.RESULT_OK)
		{
			// Code 9 closes the host activity.
			mActivity.finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 计算费用
	 */
	private void CalcCost()
	{
		// Runs only with a receive address plus either a purchase address or SendType 5, and
		// otherwise does nothing. mIsCalcCosting stays true until onPreCalcComplete, and while it
		// is set the keyboard-close price update is skipped.
		if ((mAddOrderHelper.SendType == 5 || mAddOrderHelper.startAddResultItem != null)
				&& mAddOrderHelper.endAddResultItem != null)
		{
			mAddOrderHelper.mIsCalcCosting = true;
			orderCostView.ResetCostView(true);
			mAddOrderHelper.startNetConCalcCost(
					mAddOrderHelper.startAddResultItem,
					mAddOrderHelper.endAddResultItem);
		}
	}

	public void InitCostView()
	{
		mAddOrderHelper.CouponID = "0";
		// initView takes SendType, so this must be called after SendType is settled.
		orderCostView.initView(mAddOrderHelper.SendType);
	}

	private void UpdateSendNumber(String sPhone, String name)
	{
		// Only the request is updated; this method changes no view.
		mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(sPhone);
	}

	private void UpdateReceiveNumber(String oPhone, String name)
	{
		// Once the phone watchers are attached, setText fires them and they reset the right hint;
		// the hint set below runs afterwards, so a contact name survives. The user's own number
		// shows "(自己)", a name shows "(name)", otherwise the hint is empty.
		set_receive_num.setText(oPhone);
		if (app.getBaseUserConfig().getUserPhone().equals(oPhone))
		{
			set_receive_num.setRightHitText("(自己)");
		} else if (TextUtils.isEmpty(name))
		{
			set_receive_num.setRightHitText("");
		} else
		{
			set_receive_num.setRightHitText("(" + name + ")");
		}
		mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(oPhone);
		changeReceiveAddrPhoneSelect();
	}

	public void showRecalc(String errorMsg)
	{
		// On a failed calculation the coupon goes back to "0" and the message is handed to the
		// cost view.
		mAddOrderHelper.CouponID = "0";
		orderCostView.showRecalc(errorMsg);
	}

	// 按下时的纵坐标，用于判断是否上滑取消录音
	private float mDownY = 0;

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		// Returning true consumes the gesture, which Android needs in order to keep delivering
		// MOVE and UP after DOWN. DOWN starts recording. UP or CANCEL stops it and flags it
		// cancelled when the finger moved more than 200 px vertically: down at y=900 and up at
		// y=650 is 250, so the recording is cancelled.
		switch (event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			voice_speak.setBackgroundColor(getResources().getColor(
					R.color.voice_speak_bg));
			mAddOrderHelper.mFRecorderPlayer.startRecord();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			voice_speak.setBackgroundColor(getResources().getColor(
					R.color.voice_speak_bg));
			mAddOrderHelper.RecorderCancel = Math
					.abs(event.getY() - mDownY) > 200;
			if (mAddOrderHelper.mFRecorderPlayer != null)
			{
				mAddOrderHelper.mFRecorderPlayer.stopRecord();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// While the finger moves, the cancel tip uses the same 200 px threshold, so what is
			// shown matches what releasing will do.
			if (Math.abs(event.getY() - mDownY) > 200)// 高度差
			{
				mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(true);
			} else
			{
				mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(false);
			}
			break;
		}
		return true;
	}

	@Override
	public void onSure(TextView mTime, String time, String startDay,
					   String endDay, boolean isSubscribe, boolean canCalCost)
	{
		if (isSubscribe)
		{
			// A scheduled time gives "1|1|" + startDay + "|1900-01-01", and an unscheduled one
			// gives the same fixed string initTime writes; the time text is recoloured to match.
			mAddOrderHelper.Subscribe = "1|1|" + startDay + "|1900-01-01";
			mTime.setTextColor(Color.parseColor("#FF9232"));
		} else
		{
			mAddOrderHelper.Subscribe = "0|1|1900-01-01|1900-01-01";
			mTime.setTextColor(Color.parseColor("#444444"));
		}
		mTime.setText(time);
		changeNoteSelect();
		// CalcCost runs for every confirmed time, still subject to its own address checks.
		CalcCost();
	}

	@Override
	public void onCancel(TextView mTime)
	{
	}

	private void UpdateCalcIfNeed()
	{
		// Recalculates only when the typed number passes checkMobile and the city rule has
		// AfterMobileGetOrderPrice == 1.
		if (FormatUtile.checkMobile(set_receive_num.getText().toString()))
		{
			PriceRuleItem mItem = mAddOrderHelper.GetPriceRuleItem();
			if (mItem != null
					&& mItem.getAfterMobileGetOrderPrice() == 1)
			{
				CalcCost();
			}
		}
	}

	/**
	 * Shared by enter_price and buy_notes, which are told apart by focus, so text set from code on
	 * an unfocused field (restored or appended notes) does not reach the request here. The price
	 * field only toggles its " 元" unit; its cost waits for the keyboard to close.
	 */
	@Override
	public void afterTextChanged(Editable editable)
	{
		if (enter_price.isFocused())
		{
			if (TextUtils.isEmpty(enter_price.getText().toString()))
			{
				enter_price_unit.setText("");
				enter_price_unit.setVisibility(View.INVISIBLE);
			} else
			{
				enter_price_unit.setText(" 元");
				enter_price_unit.setVisibility(View.VISIBLE);
			}
		} else if (buy_notes.isFocused())
		{
			// 文字描述
			mAddOrderHelper.mCompleteInfoReq.setNote(buy_type_item + "($)"
					+ buy_notes.getText().toString());
			// Typing a text note drops any voice note from the request.
			mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
			mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
			changeNoteSelect();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
								  int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onKeyBoardStateChange(int state, int preState,
									  int keyboardHeight, int displayHeight)
	{
		// Repeated reports of the same keyboard state are ignored.
		if (state != preState)
		{
			if (state == -2)// 键盘收起
			{
				voice_speak.setVisibility(View.GONE);
				orderCostView.setVisibility(View.VISIBLE);
				priceup_tip1.setVisibility(View.VISIBLE);
				mAddOrderHelper.showWarningTipsView(warning_text);
				// The price is applied only when the keyboard closes while the price field has
				// focus. Non-numeric or non-positive input is rejected: "12.5" fails
				// Integer.parseInt, leaves money at 0, shows a toast and clears the field.
				if (enter_price.isFocused())
				{
					int money = 0;
					try
					{
						if (!TextUtils.isEmpty(enter_price.getText()
								.toString()))
						{
							money = Integer.parseInt(enter_price.getText()
									.toString());
						}
					} catch (Exception e)
					{
					}

					if (money <= 0
							&& !TextUtils.isEmpty(enter_price.getText()
							.toString()))
					{
						Utility.toastGolbalMsg(mActivity, "请输入正确的商品金额");
						money = 0;
						enter_price.setText("");
						enter_price_unit.setVisibility(View.INVISIBLE);
					}
					// GoodsMoney changes and the cost is recalculated only when the value differs
					// and no calculation is in flight; during one, the new value is not stored
					// until a later keyboard close.
					if (money != mAddOrderHelper.GoodsMoney
							&& !mAddOrderHelper.mIsCalcCosting)
					{
						mAddOrderHelper.GoodsMoney = money;
						CalcCost();
					}
				}
			} else if (state == -3)// 键盘弹出
			{
				if (buy_notes.isFocused())
				{
					// The voice record button is offered only while the note field has focus.
					voice_speak.setVisibility(View.VISIBLE);
				}
				orderCostView.setVisibility(View.GONE);
				priceup_tip1.setVisibility(View.GONE);
				warning_text.setVisibility(View.GONE);
			}
		}
	}

	private void scrollToBottom()
	{
		// isOpened records whether the extras section was already unfolded; when this method
		// unfolds it, isOpened becomes false so closeSpecial folds it again on the next onResume.
		if(more_title_layout.isSelected()){
			isOpened = true;
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					root_scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}else{
			isOpened = false;
			more_title_layout.setSelected(true);
			more_details_layout.setVisibility(View.VISIBLE);
			more_quire_txt.setText(getResources().getString(
					R.string.click_fold));
			mHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					root_scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}
	}

	private void closeSpecial()
	{
		// performClick goes through onClick's more_title_layout branch and folds the section;
		// isOpened is set first, so this happens once per unfold.
		if(!isOpened){
			isOpened = true;
			more_title_layout.performClick();
		}
	}

	/**
	 * Starts true, so the first onResume leaves the section alone.
	 */
	private boolean isOpened = true;

	@Override
	public void showPriceInfo(PriceBean pBean, String errorMsg)
	{
		// The bean is stored even when null, so a failed fetch clears the cached rules and the
		// next RefreshInfo fetches again.
		mAddOrderHelper.mPriceBean = pBean;
		// Runs before the defaults below because checkTransportTools and checkGoodsWeight reset
		// the IDs that setToolInfo and setGoodsWeightInfo then set.
		updateCityConfig();
		if (pBean != null)
		{
			mAddOrderHelper.updatePriceTips(pBean.getAddFeeReason(),priceup_tip1);
			// 显示起步价
			orderCostView.showStartMoney(pBean.getStartFee(), "");
			if (pBean.QuickOperations.size() > 0)
			{
				order_operations_view.setVisibility(View.VISIBLE);
				order_operations_view.UpdateData(mActivity,
						pBean.QuickOperations, buy_type_item,
						mAddOrderHelper.SendType, 0);
			} else
			{
				order_operations_view.setVisibility(View.GONE);
			}

			if (pBean.GoodsWeightAddFeeList.size() > 0)
			{
				// The first weight and transport become the defaults with isOnClick false, so they
				// start no calculation of their own; the single CalcCost at the end covers them.
				setGoodsWeightInfo(pBean.GoodsWeightAddFeeList.get(0), false);
			}
			if (pBean.TransportList.size() > 0)
			{
				setToolInfo(pBean.TransportList.get(0), false);
			}

			if(pBean.SendOrderPageAdvert.size()>0){
				advertisement_img.setVisibility(View.VISIBLE);
				advertisement_img.updateView(pBean.SendOrderPageAdvert);
			}else{
				advertisement_img.setVisibility(View.GONE);
			}

			CalcCost();
		} else
		{
			// Without a bean, the error replaces the start fee, and the goods-type list, advert
			// and surcharge tip are cleared.
			orderCostView.showStartMoney("", errorMsg);
			order_operations_view.setVisibility(View.GONE);
			advertisement_img.setVisibility(View.GONE);
			priceup_tip1.setText("");
		}
	}

	/**
	 * 费用计算完成
	 */
	@Override
	public void onPreCalcComplete(PreCalcCostResult calcResult,
								  AddPriceTipsDialog.AddPriceAllInfo addPriceAllInfo, String errorMsg)
	{
		// The in-flight flag is cleared first, so a new calculation can start even when the result
		// is null.
		mAddOrderHelper.mIsCalcCosting = false;
		mAddOrderHelper.mCostResult = calcResult;
		mAddOrderHelper.mAddPriceAllInfo = addPriceAllInfo;
		if (calcResult != null)
		{
			mAddOrderHelper.updatePriceTips(calcResult.getAddFeeReason(),priceup_tip1);
			mAddOrderHelper.CouponID = calcResult.getCouponID();
			// setCostView returns the NotUseCoupon value to keep for the next request.
			mAddOrderHelper.NotUseCoupon = orderCostView.setCostView(
					calcResult, 0, mAddOrderHelper.NotUseCoupon);
			// needPay is set by the submit path after a price change; the pending submission goes
			// on to checkAddMoney once, then the flag is cleared.
			if (mAddOrderHelper.needPay)
			{
				mAddOrderHelper.checkAddMoney();
				mAddOrderHelper.needPay = false;
			}
		} else
		{
			// A failed calculation drops the pending submission, so a later successful result does
			// not submit by itself.
			mAddOrderHelper.needPay = false;
			showRecalc(errorMsg);
		}
	}

	private void checkUman(PriceRuleItem item)
	{
		if (item != null)
		{
			// Showing this option or the incubator clears IsAllGone; no code in this file sets it
			// back to true.
			if (item.getShowUDriverRobOrder() == 1)
			{
				u_man_service_buy.setVisibility(View.VISIBLE);
				mAddOrderHelper.IsAllGone = false;
			} else
			{
				// Hiding the option also drops its selection and resets DriverRelation to 0, so
				// the request does not keep an option the user can no longer see.
				if (u_man_service_buy.isSelected())
				{
					u_man_service_buy.setSelected(false);
					mAddOrderHelper.mCompleteInfoReq
							.setDriverRelation(0);
				}
				u_man_service_buy.setVisibility(View.GONE);
			}
		}
	}

	private void checkIncubatorIsOpen(PriceRuleItem item)
	{
		if (item != null)
		{
			if (item.getIsOpenCarryHotBox() == 1)
			{
				choose_incubator_buy.setVisibility(View.VISIBLE);
				mAddOrderHelper.IsAllGone = false;
			} else
			{
				// performClick goes through onClick, which deselects the row and writes the "0|"
				// special type before the row is hidden.
				if (choose_incubator_buy.isSelected())
				{
					choose_incubator_buy.performClick();
				}
				choose_incubator_buy.setVisibility(View.GONE);
			}
		}
	}

	private void initTime()
	{
		// Resets the purchase time to the unscheduled state, using the same fixed subscribe string
		// onSure writes when not scheduling.
		mAddOrderHelper.Subscribe = "0|1|1900-01-01|1900-01-01";
		make_a_appointment_text.setTextColor(Color.parseColor("#444444"));
		make_a_appointment_text.setText("立即购买");
		changeNoteSelect();
	}

	/**
	 * 检查商品重量
	 */
	private void checkGoodsWeight(PriceRuleItem item)
	{
		// Same pattern as checkTransportTools: the ID is reset to 0, and the row shows only when
		// the rule enables weights and the price bean lists some.
		mAddOrderHelper.GoodsWeightId = 0;
		if (item != null)
		{
			if (item.getIsOpenSelectGoodsWeight() == 1
					&& mAddOrderHelper.mPriceBean != null
					&& mAddOrderHelper.mPriceBean.GoodsWeightAddFeeList.size() > 0)
			{
				goods_weight.setVisibility(View.VISIBLE);
				goods_weight_text.setText("");
			} else
			{
				goods_weight.setVisibility(View.GONE);
			}
		}
	}

	@FCallback(name = FgbTransportToolsDialog.class)
	public void setToolInfo(TransportModel model, boolean isOnClick)
	{
		if (model != null)
		{
			transport_tool_text.setText(model.getTransportName());
			int preTransportID = mAddOrderHelper.TransportID;
			mAddOrderHelper.TransportID = model.getTransportID();
			// Only a user choice that changes the ID recalculates; for example picking ID 2 while
			// 2 is current updates only the text.
			if (isOnClick && mAddOrderHelper.TransportID != preTransportID)
			{
				CalcCost();
			}
		}
	}

	public void setGoodsWeightInfo(GoodsWeightModel model, boolean isOnClick)
	{
		if (model != null)
		{
			goods_weight_text.setText(model.getName());
			int preGoodsWeightId = mAddOrderHelper.GoodsWeightId;
			mAddOrderHelper.GoodsWeightId = model.getGoodsWeightId();
			// Same rule as setToolInfo, applied to the goods weight ID.
			if (isOnClick && preGoodsWeightId != mAddOrderHelper.GoodsWeightId)
			{
				CalcCost();
			}
		}
	}

	private void checkSpecialRequire(PriceRuleItem item)
	{
		// The two checks run before checkSpecialIsVisivle because they are what clear IsAllGone.
		checkUman(item);
		checkIncubatorIsOpen(item);
		checkSpecialIsVisivle();
	}

	private void checkSpecialIsVisivle()
	{
		if (mAddOrderHelper.IsAllGone)
		{
			other_condition_layout.setVisibility(View.GONE);
		} else
		{
			other_condition_layout.setVisibility(View.VISIBLE);
		}
	}

	protected void isShowVoiceTip(boolean isShow, float totalTime)
	{
		if (isShow)
		{
			buy_notes.setVisibility(View.GONE);
			voice_note_qipao.setVisibility(View.VISIBLE);
			float total_len = mActivity.getWindowManager().getDefaultDisplay()
					.getWidth();
			float paddingLeft;
			// The bubble widens in proportion to length: 20 on a 1080 px wide display adds 270 px
			// to the base width, and lengths of 80 or more add the full width.
			paddingLeft = (totalTime / 80.0F) * total_len;
			if (paddingLeft > total_len)
			{
				paddingLeft = total_len;
			}
			voice_note_speaker.getLayoutParams().width = (int) (getResources()
					.getDimension(R.dimen.voice_note_itp_width) + paddingLeft);
			// Float concatenation shows, for example, "20.0'".
			voice_note_tip.setText(totalTime + "'");
		} else
		{
			buy_notes.setVisibility(View.VISIBLE);
			voice_note_qipao.setVisibility(View.GONE);
		}
		changeNoteSelect();
	}

	protected void UpdateSendAddress(String sAddress, String sAddrInfo)
	{
		// Title and detail are joined by two spaces and trimmed, so two empty strings leave the
		// text empty and the hint visible.
		set_send_addr.setText((sAddress + "  " + sAddrInfo).trim());
		if (!TextUtils.isEmpty(set_send_addr.getText().toString()))
		{
			// Non-empty text gets 14sp; checkNearBuy sets the size along with the hint, 13sp for
			// the nearby-buy hint.
			set_send_addr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		}
		changeBuyAddrSelect();
	}

	protected void UpdateReceiveAddress(String rAddress, String rAddrInfo)
	{
		set_receive_addr.setText((rAddress + "  " + rAddrInfo).trim());
		changeReceiveAddrPhoneSelect();
	}

	View.OnFocusChangeListener mChangeListener = new View.OnFocusChangeListener()
	{

		@Override
		public void onFocusChange(View v, boolean hasFocus)
		{
			// Focusing the phone field while it is empty offers clipboard phone suggestions
			// through the helper; the dialog is skipped only when getClipBoardText returns an
			// empty list.
			if (hasFocus && v.equals(set_receive_num))
			{
				if(TextUtils.isEmpty(set_receive_num.getText().toString())){
					List<String> mStrings = Utility.getClipBoardText(mActivity);
					if (mStrings == null || mStrings.size() != 0)
					{
						mAddOrderHelper.showTipsDialog(mStrings,set_receive_num.getText());
					}
				}
			}
		}
	};

	private void checkNearBuy(PriceRuleItem item)
	{
		if (item != null)
		{
			// The hint, its colour and the text size follow the city's nearby-buy rule.
			if (item.getOpenNearByBuy() == 1)
			{
				set_send_addr.setHintTextColor(getResources().getColor(
						R.color.theme_text));
				set_send_addr.setHint("如不填写地址，默认就近购买");
				set_send_addr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			} else
			{
				set_send_addr.setHintTextColor(getResources().getColor(
						R.color.color_dbdbdb));
				set_send_addr.setHint("请选择购买地址");
				set_send_addr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
		}
	}

	public void updateCityConfig()
	{
		PriceRuleItem Item = mAddOrderHelper.GetPriceRuleItem();
		if (Item != null)
		{
			// CityName stored here is what RefreshInfo compares to decide whether the cached
			// PriceBean can be reused.
			mAddOrderHelper.CityName = Item.getCityName();
			checkTransportTools(Item);
			checkGoodsWeight(Item);
			checkSpecialRequire(Item);
			checkNearBuy(Item);
			mAddOrderHelper.showWarningTipsView(warning_text);
		}
	}

	TextWatcher set_receive_num_TextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after)
		{
		}

		@Override
		public void afterTextChanged(Editable editable)
		{
			// Runs on every change of the phone field once attached, including changes made from
			// code.
			mAddOrderHelper.showRelationAddrPopWindow(set_receive_num,
					7, 1);
			changeReceiveAddrPhoneSelect();

			if (app.getBaseUserConfig().getUserPhone()
					.equals(set_receive_num.getText().toString().trim()))
			{
				set_receive_num.setRightHitText("(自己)");
			} else
			{
				set_receive_num.setRightHitText("");
			}

			if (mAddOrderHelper.mCompleteInfoReq != null)
			{
				mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(set_receive_num
						.getText().toString().trim());
				// A false set_receive_num_update consumes this change without recalculating and
				// turns the flag back on; otherwise UpdateCalcIfNeed may recalculate.
				if (!mAddOrderHelper.set_receive_num_update)
				{
					mAddOrderHelper.set_receive_num_update = true;
				} else
				{
					UpdateCalcIfNeed();
				}
			} else
			{
				Log.e("Finals", "没有获取到数据");
			}
		}
	};

	TextWatcher mTextWatcher = new TextWatcher()
	{

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after)
		{
		}

		@Override
		public void afterTextChanged(Editable mEditable)
		{
			// Clearing the field offers clipboard suggestions again, under the same empty-list
			// rule as mChangeListener.
			if (mEditable != null
					&& TextUtils.isEmpty(mEditable.toString()))
			{
				List<String> mStrings = Utility.getClipBoardText(mActivity);
				if (mStrings == null || mStrings.size() != 0)
				{
					mAddOrderHelper.showTipsDialog(mStrings, mEditable);
				}
			}
		}
	};

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Shared by buy_notes and enter_price: gaining focus makes the window resize for the
		// keyboard, and losing focus hides the voice record button.
		if (hasFocus)
		{
			mActivity.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else
		{
			voice_speak.setVisibility(View.GONE);
		}
	}

	private Handler mHandler = null;

	@Override
	public void OnStopRecord(float totalTime)
	{
		// The keyboard is hidden first, whatever the outcome.
		mAddOrderHelper.HideKeyboard();
		// The note text is replaced by the voice file path only for a recording that was kept, has
		// a positive length and is not longer than MaxTime.
		if (!mAddOrderHelper.RecorderCancel && totalTime > 0
				&& totalTime <= mAddOrderHelper.MaxTime)
		{
			mAddOrderHelper.mCompleteInfoReq.setNote("");
			mAddOrderHelper.mCompleteInfoReq.setVoiceNoteLength((int) totalTime);
			mAddOrderHelper.mCompleteInfoReq.setVoiceNote(mAddOrderHelper.mFRecorderPlayer
					.getRecordFile().getAbsolutePath());
			mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
		}
		// The bubble is shown only for a kept recording within MaxTime. An over-long one gets a
		// toast and leaves the text note visible, and since the block above did not run, the
		// request keeps its previous note.
		if (totalTime != 0 && !mAddOrderHelper.RecorderCancel)
		{
			if (totalTime > mAddOrderHelper.MaxTime)
			{
				Utility.toastGolbalMsg(mActivity, "语音内容超出了最大长度"
						+ mAddOrderHelper.MaxTime + "秒");
				isShowVoiceTip(false, totalTime);
			} else
			{
				isShowVoiceTip(true, totalTime);
			}
		} else
		{
			isShowVoiceTip(false, totalTime);
		}
	}

	private void searchStores(String hotLabel)
	{
		Utility.statistics(mActivity, BuyAddInfoFragment.class.getSimpleName(),
                SearchStoresActivity.class.getSimpleName(),
				"ToSearchStoresActivity");
		Intent mIntent = new Intent(mActivity, SearchStoresActivity.class);

		// The receive address is preferred as the location passed to the store search; with
		// neither address set, none is passed.
		if (mAddOrderHelper.endAddResultItem != null)
		{
			mIntent.putExtra("SearchResultItem",
					mAddOrderHelper.endAddResultItem);
		} else if (mAddOrderHelper.startAddResultItem != null)
		{
			mIntent.putExtra("SearchResultItem",
					mAddOrderHelper.startAddResultItem);
		}

		mIntent.putExtra("SearchContent", buy_type_item);
		mIntent.putExtra("SendType", mAddOrderHelper.SendType);
		mIntent.putExtra("hotLabel", hotLabel);
		// The chosen store comes back under code 11 and is handled as the purchase address.
		startActivityForResult(mIntent, 11);
	}

	@Override
	public void onGoodTypeSelect(QuickOperationModel model, int position,
								 boolean isAutoSelected)
	{
		if (model != null)
		{
			buy_type_item = model.getTitle();
			buy_notes.setHint(model.getDescribe());
			buy_tips_view.setVisibility(View.GONE);
			if (mAddOrderHelper.mPriceBean != null)
			{
				for (int i = 0; i < mAddOrderHelper.mPriceBean.QuickOperations
						.size(); i++)
				{
					QuickOperationModel modelItem = mAddOrderHelper.mPriceBean.QuickOperations
							.get(i);
					// Tips appear only when the selected title is in the price bean's list and its
					// BuyDemand splits into more than one entry; otherwise they stay hidden.
					if (modelItem.getTitle().equals(model.getTitle()))
					{
						List<String> list = parseBuyDemand(model.getBuyDemand());
						if (list != null && list.size() > 1)
						{
							buy_tips_view.UpdataChangeView(list);
							buy_tips_view.setVisibility(View.VISIBLE);
						}
						break;
					}
				}
			}

			// 一键购物 以外才搜商家
			if (position != 0 && !isAutoSelected)
			{
				// Selections marked as automatic never open the store search.
				searchStores(model.getSonKeyword());
			}
		}
	}

	/**
	 * 收货地址不为空，联系人电话合法
	 */
	private void changeReceiveAddrPhoneSelect()
	{
		// 改变父布局的状态
		String edit_reciver_adddr = set_receive_addr.getText().toString();
		// Selected only with a non-empty receive address and a receiver number that passes
		// checkMobile.
		if (!TextUtils.isEmpty(edit_reciver_adddr)
				&& FormatUtile
				.checkMobile(set_receive_num.getText().toString()))
		{
			receive_addr_and_phone.setSelected(true);
		} else
		{
			receive_addr_and_phone.setSelected(false);
		}
	}

	/**
	 * 购买地址不为空
	 */
	private void changeBuyAddrSelect()
	{
		// 改变父布局的状态
        PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();
        // With nearby buying enabled, the purchase row counts as filled even when its text is
        // empty.
        if (item != null && item.getOpenNearByBuy() == 1){
            buy_addr_parent_layout.setSelected(true);
        }else{
            String edit_buy_addr = set_send_addr.getText().toString();
            if (!TextUtils.isEmpty(edit_buy_addr))
            {
                buy_addr_parent_layout.setSelected(true);
            } else
            {
                buy_addr_parent_layout.setSelected(false);
            }
        }
	}

	/**
	 * 购买内容不为空
	 */
	private void changeNoteSelect()
	{
		// 改变父布局的状态
		if (voice_note_qipao.getVisibility() == View.VISIBLE
				&& !TextUtils.isEmpty(make_a_appointment_text.getText()
				.toString()))// 语音备注显示&&时间不为空
		{
			note_parent_layout.setSelected(true);
		} else if (!TextUtils.isEmpty(buy_notes.getText().toString())
				&& !TextUtils.isEmpty(make_a_appointment_text.getText()
				.toString()))// 文字备注不为空&&时间不为空
		{
			note_parent_layout.setSelected(true);
		} else
		{
			note_parent_layout.setSelected(false);
		}

	}

	private List<String> parseBuyDemand(String BuyDemand)
	{
		if (TextUtils.isEmpty(BuyDemand))
		{
			return null;
		} else
		{
			List<String> list = new ArrayList<String>();
			try
			{
				// Splits on the literal "($)" separator, the same one used when notes are built;
				// "a($)b($)c" gives three entries, and String.split drops trailing empty pieces.
				String[] strs = BuyDemand.split("\\(\\$\\)");
				for (int i = 0; i < strs.length; i++)
				{
					list.add(strs[i]);
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			return list;
		}
	}

	public void setNoteString(String noteString)
	{
		String mMsg = noteString;
		if (buy_notes != null)
		{
			StringBuffer buffer = new StringBuffer();
			// Appends after a comma: existing "milk" plus "bread" becomes "milk,bread".
			if (TextUtils.isEmpty(buy_notes.getText().toString()))
			{
				buffer.append(mMsg);
			} else
			{
				buffer.append(buy_notes.getText().toString());
				buffer.append(",");
				buffer.append(mMsg);
			}
			// Unless buy_notes has focus, this setText does not update the request note (see
			// afterTextChanged).
			buy_notes.setText(buffer.toString());
			CharSequence text = buy_notes.getText();
			if (text instanceof Spannable)
			{
				Spannable spanText = (Spannable) text;
				// Moves the cursor to the end of the combined note.
				Selection.setSelection(spanText, text.length());
			}
			changeNoteSelect();
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Disabled views ignore clicks, so the address pickers and submit cannot fire while the
		// fragment is paused; onResume enables them again.
		collect_addr_send.setEnabled(false);
		collect_addr_receive.setEnabled(false);
		submit_order.setEnabled(false);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// closeSpecial runs first, so a section unfolded by scrollToBottom is folded on return.
		closeSpecial();
		// 重置状态
		collect_addr_send.setEnabled(true);
		collect_addr_receive.setEnabled(true);
		submit_order.setEnabled(true);
	}

	@Override
	public void onDestroy()
	{
		// Views and helper release their resources; mAddOrderHelper is nulled after its onDestory,
		// so no method here can be used afterwards.
		if (advertisement_img != null)
		{
			advertisement_img.onDestroy();
		}
		if (order_operations_view != null)
		{
			order_operations_view.onDestory();
		}
		order_operations_view = null;
		if (mAddOrderHelper != null)
		{
			mAddOrderHelper.onDestory();
			mAddOrderHelper = null;
		}
		super.onDestroy();
	}
}
