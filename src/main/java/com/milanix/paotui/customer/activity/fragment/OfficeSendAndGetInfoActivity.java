/*
 * Runs the order-entry screen where the user fills in pickup and delivery addresses, phone
 * numbers, goods type and optional extras, then submits the order through AddOrderHelper. The
 * helper holds the shared order state (SendType, start and end address items, price rules, coupon
 * and the mCompleteInfoReq request) and reports back through the NetRequestCallBack methods.
 * Start-up runs onCreate, then InitView, then InitData, which reads the launching Intent and
 * finishes in initCommonContent to fill the form and request prices. A price-rule fetch ends in
 * showPriceInfo, which sets up the city-specific options and calls CalcCost. The trial calculation
 * ends in onPreCalcComplete, which fills the cost bar. Edits to addresses, phones, time,
 * insurance, weight or transport feed back into CalcCost, and submit_order checks the form in a
 * fixed order before handing off to the helper's checkAddMoney.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.alvirel.dialog.CommonAddrDialog.OnAddrSelectedListener;
import com.alvirel.record.OnCompleteRecord;
import com.alvirel.util.FImageLoader;
import com.alvirel.util.FImageLoader.BitmapLoadCallBack;
import com.alvirel.util.FImageLoader.FBitmapDisplayConfig;
import com.alvirel.view.NewGoodTypeView;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.BaseActivity;
import com.milanix.paotui.customer.activity.PriceDetailActivity;
import com.milanix.paotui.customer.activity.fragment.AddOrderHelper.NetRequestCallBack;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.dialog.AddPriceTipsDialog.AddPriceAllInfo;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.view.FgbGoodsWeightDialog;
import com.milanix.paotui.customer.view.FgbTransportToolsDialog;
import com.milanix.paotui.customer.view.ObserverScrollView;
import com.milanix.paotui.customer.view.ObserverScrollView.OnScrollChangedListener;
import com.milanix.paotui.customer.view.OfficeGoodTypeViewGroup;
import com.milanix.paotui.customer.view.OfficeOrderCostView;
import com.milanix.paotui.customer.view.OrderAdvertView;
import com.milanix.paotui.customer.view.SafeMoneyDialog;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.AppointmentTimeDialog;
import finals.view.AppointmentTimeDialog.AppointmentTimeDialogCallback;
import finals.view.FEditTextView;
import finals.view.drag.InputMethodLayout.onKeyboardsChangeListener;

import java.util.List;

/**
 * 填写发货、取货信息的下单页面
 *
 */
public class OfficeSendAndGetInfoActivity extends BaseActivity implements
		NetRequestCallBack, OnScrollChangedListener, OnClickListener,
		OnTouchListener, AppointmentTimeDialogCallback, TextWatcher,
		onKeyboardsChangeListener, OnFocusChangeListener, OnCompleteRecord,
		NewGoodTypeView.OnGoodTypeSelectListener {
	/**
	 * Scroll view whose scroll callback, setonScrollChanged, drives the header title animation and
	 * where the goods-type bar sits, through changeTitleView.
	 */
	ObserverScrollView scrollview;
	private View banner;
	private ImageView title_banner, subtitle_banner;
	View backView, moreView, other_condition_layout,transport_tools,
			goods_weight,type_send_title, type_get_title, more_title_layout;

	/**
	 * 更多要求部分-----start
	 **/
	TextView more_quire_txt;
	View office_more_details_layout;
	private View uman_fade;
	/**
	 * 更多要求部分-----end
	 **/
	// 选择物品类型
	ViewGroup goodsview_frame, goodsview_frame_top;
	OfficeGoodTypeViewGroup order_operations_view;

	// 更多要求部分,预约时间
	View voice_speak, appheader_img_title_big, make_a_appointment, notes_layout,
			choose_incubator, voice_note_qipao, voice_note_speaker, del_voice, receive_addr,
			switch_addr, send_addr, collect_addr_send, collect_addr_receive;
	TextView transport_tool_text,goods_weight_name,goods_weight_text;
	EditText enter_usernotes;
	TextView voice_note_tip;

	// 联系方式
	FEditTextView set_receive_num, set_send_num;
	TextView set_receive_addr, set_send_addr, contacts_send_name,receive_title_name_addr,
			receive_title_name_num, contacts_receive_name,make_a_appointment_name,make_a_appointment_text;
	View contacts_receive_icon, contacts_send_icon, read_contacts_send,
			read_contacts_receive, switch_num,
			contact_send_line, contact_receive_line;

	OfficeOrderCostView officeOrderCostView;
	TextView cost_txt, submit_order;

	// 预约时间
	AppointmentTimeDialog timeDialog;

	/**
	 * Upper limit for the cash-on-delivery amount checked at submit. It stays at
	 * Integer.MAX_VALUE, so no cap applies, until checkCollection copies the limit from the city's
	 * price rule.
	 */
	int MaxCollectionMoney = Integer.MAX_VALUE;

	/**
	 * Goods type read from a NewOrderBean in InitNewOrderContent. initCommonContent turns every
	 * "|" into "," before putting it on the request.
	 */
	String GoodsType = "";
	OrderAdvertView advertisementView;
	private Animation mBigAnimaton, mSmallAnimaton;
	BaseApplication app;
	Activity mActivity;

	/**
	 * Keep the same title animation from being posted again on every scroll event. changeTitleView
	 * sets one flag and clears the other when the scroll offset crosses the banner height.
	 */
	private boolean mSmallAnimIsRunning, mBigAnimIsRunning;

	TextView priceup_tip1;
	private TextView addorderTipsView;

	// 有关资金
	TextView safeMoney;
	View is_collections_account, account;
	// 代收货款描述
	TextView collection_notification;
	EditText loans;

	// 两种类型，发货和取货
	View title_type_layout;

	/**
	 * Owns the order state this screen reads and writes. It is set to null in onDestroy after its
	 * own teardown.
	 */
	private AddOrderHelper mAddOrderHelper;

	private FImageLoader fImageLoader;
	private FBitmapDisplayConfig mBitmapDisplayConfig;

	/**
	 * Handler taken from the helper. It runs the delayed expand click, the scroll-to-bottom and
	 * the two title animation runnables.
	 */
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (BaseApplication) getApplicationContext();
		mActivity = this;
		fImageLoader = new FImageLoader(this);
		mBitmapDisplayConfig = new FBitmapDisplayConfig();
		mBitmapDisplayConfig.setBitmapConfig(Bitmap.Config.ARGB_8888);
		mBitmapDisplayConfig.setShowOriginal(true);
		// The helper is created before any layout is set, because its SendType, read from the
		// Intent, decides which layout is inflated.
		mAddOrderHelper = new AddOrderHelper(this, this, null, this, null);
		mAddOrderHelper.setOnkeyboarddStateListener(this);
		// A missing "SendType" extra falls back to 11, one of the two send types that select the
		// send tab in setType.
		mAddOrderHelper.SendType = getIntent().getIntExtra("SendType",
				11);
		// Types 11 and 12 use the office layout. Any other value, including 13 and 14, uses the
		// other layout, so both layouts must contain every id that InitView looks up.
		if (mAddOrderHelper.SendType == 12
				|| mAddOrderHelper.SendType == 11)
			setContentView(R.layout.activity_office_info);
		else
			setContentView(R.layout.activity_uman_info);
		// The recorder player is set up before the handler is fetched and before InitView, so the
		// touch-to-record button can use it as soon as it is bound.
		mAddOrderHelper.initRecorderPlayer(this);
		mHandler = mAddOrderHelper.getHandler();
		// InitView must run before InitData, because InitData and its helpers write into the views
		// that InitView binds.
		InitView();
		InitData();
	}

	/**
	 * Binds every view field and registers this activity as their listener. onClick identifies the
	 * clicked view by comparing it against these fields, so a field left unbound would never match
	 * any branch.
	 */
	protected void InitView() {
		scrollview = (ObserverScrollView) findViewById(R.id.scrollview);
		scrollview.setOnScrollChangedListener(this);

		banner = findViewById(R.id.banner);
		title_banner = (ImageView) findViewById(R.id.title_banner);
		subtitle_banner = (ImageView) findViewById(R.id.subtitle_banner);

		backView = findViewById(R.id.appheader_btn_left);
		moreView = findViewById(R.id.appheader_btn_right);

		appheader_img_title_big = findViewById(R.id.appheader_img_title_big);
		other_condition_layout = findViewById(R.id.other_condition_layout);
		goodsview_frame = (ViewGroup) findViewById(R.id.goodsview_frame);
		goodsview_frame_top = (ViewGroup) findViewById(R.id.goodsview_frame_top);

		order_operations_view = (OfficeGoodTypeViewGroup) findViewById(R.id.order_operations_view);
		order_operations_view.setOnGoodTypeSelectListener(this);

		advertisementView = (OrderAdvertView) findViewById(R.id.advertisement_img);

		set_send_addr = (TextView) findViewById(R.id.set_send_addr);
		set_receive_addr = (TextView) findViewById(R.id.set_receive_addr);

		// 常用地址
		collect_addr_send = findViewById(R.id.collect_addr_send);
		collect_addr_receive = findViewById(R.id.collect_addr_receive);

		send_addr = findViewById(R.id.send_addr);
		receive_addr = findViewById(R.id.receive_addr);

		make_a_appointment = findViewById(R.id.make_a_appointment);
		make_a_appointment_name = (TextView) findViewById(R.id.make_a_appointment_name);
		make_a_appointment_text = (TextView) findViewById(R.id.make_a_appointment_text);

		choose_incubator = findViewById(R.id.choose_incubator);

		notes_layout = findViewById(R.id.notes_layout);
		enter_usernotes = (EditText) findViewById(R.id.enter_usernotes);
		voice_note_qipao = findViewById(R.id.voice_note_qipao);
		voice_note_speaker = findViewById(R.id.voice_note_speaker);
		voice_note_tip = (TextView) findViewById(R.id.voice_note_tip);
		del_voice = findViewById(R.id.del_voice);

		switch_addr = findViewById(R.id.switch_addr);
		set_send_num = (FEditTextView) findViewById(R.id.set_send_num);
		// Both phone fields share mChangeListener, which offers numbers from the clipboard when a
		// field gains focus while it is empty.
		set_send_num.setShowCloseButton(true);
		set_send_num.setOnFocusChangeListener(mChangeListener);
		set_receive_num = (FEditTextView) findViewById(R.id.set_receive_num);
		set_receive_num.setOnFocusChangeListener(mChangeListener);
		set_receive_num.setShowCloseButton(true);
		read_contacts_send = findViewById(R.id.read_contacts_send);
		read_contacts_receive = findViewById(R.id.read_contacts_receive);
		contacts_send_icon = findViewById(R.id.contacts_send_icon);
		contacts_send_name = (TextView) findViewById(R.id.contacts_send_name);
		contact_send_line = findViewById(R.id.contact_send_line);
		contacts_receive_icon = findViewById(R.id.contacts_receive_icon);
		contacts_receive_name = (TextView) findViewById(R.id.contacts_receive_name);
		contact_receive_line = findViewById(R.id.contact_receive_line);

		switch_num = findViewById(R.id.switch_num);

		officeOrderCostView = (OfficeOrderCostView) findViewById(R.id.officeOrderCostView);

		cost_txt = (TextView) findViewById(R.id.cost_txt);
		submit_order = (TextView) findViewById(R.id.submit_order);
		voice_speak = findViewById(R.id.voice_speak);

		priceup_tip1 = (TextView) findViewById(R.id.priceup_tip1);
		addorderTipsView = (TextView) findViewById(R.id.addorderTipsView);

		safeMoney = (TextView) findViewById(R.id.safe_money);
		is_collections_account = findViewById(R.id.is_collections_account);
		account = findViewById(R.id.account);
		collection_notification = (TextView) findViewById(R.id.collection_notification);
		loans = (EditText) findViewById(R.id.loans);

		receive_title_name_addr = (TextView) findViewById(R.id.receive_title_name_addr);
		receive_title_name_num = (TextView) findViewById(R.id.receive_title_name_num);

		//交通工具及货物重量
		transport_tools = findViewById(R.id.transport_tools);
		transport_tool_text = (TextView) findViewById(R.id.transport_tool_text);

		goods_weight = findViewById(R.id.goods_weight);
		goods_weight_name = (TextView) findViewById(R.id.goods_weight_name);
		goods_weight_text = (TextView) findViewById(R.id.goods_weight_text);

		title_type_layout = findViewById(R.id.title_type_layout);
		type_send_title = findViewById(R.id.type_send_title);
		type_get_title = findViewById(R.id.type_get_title);
		more_title_layout = findViewById(R.id.more_title_layout);
		// 更多要求部分
		more_quire_txt = (TextView) findViewById(R.id.more_quire_txt);

		office_more_details_layout = findViewById(R.id.office_more_details_layout);
		uman_fade = findViewById(R.id.uman_fade);

		// The voice button starts hidden. onKeyBoardStateChange shows it only while the keyboard
		// is open and the notes field has focus.
		voice_speak.setVisibility(View.GONE);

		backView.setOnClickListener(this);
		moreView.setOnClickListener(this);
		collect_addr_send.setOnClickListener(this);
		collect_addr_receive.setOnClickListener(this);
		send_addr.setOnClickListener(this);
		receive_addr.setOnClickListener(this);
		make_a_appointment.setOnClickListener(this);
		choose_incubator.setOnClickListener(this);
		safeMoney.setOnClickListener(this);
		is_collections_account.setOnClickListener(this);
		voice_note_speaker.setOnClickListener(this);
		del_voice.setOnClickListener(this);
		switch_addr.setOnClickListener(this);
		read_contacts_send.setOnClickListener(this);
		read_contacts_receive.setOnClickListener(this);
		switch_num.setOnClickListener(this);
		officeOrderCostView.setOnClickListener(this);
		submit_order.setOnClickListener(this);
		// The notes field and the loans field share this activity as focus listener and text
		// watcher. afterTextChanged checks which field has focus before acting.
		enter_usernotes.setOnFocusChangeListener(this);
		enter_usernotes.addTextChangedListener(this);
		loans.setOnFocusChangeListener(this);
		loans.addTextChangedListener(this);
		// The voice button uses a touch listener rather than a click listener, because recording
		// lasts from press to release.
		voice_speak.setOnTouchListener(this);
		transport_tools.setOnClickListener(this);
		goods_weight.setOnClickListener(this);
		type_get_title.setOnClickListener(this);
		type_send_title.setOnClickListener(this);
		more_title_layout.setOnClickListener(this);
	}

	/**
	 * The big-title animation ends with the header image visible and the small one ends with it
	 * invisible, so the image's final state matches the scroll position.
	 */
	protected void InitData() {
		mBigAnimaton = AnimationUtils.loadAnimation(this,
				R.anim.office_big_title_anim);
		mSmallAnimaton = AnimationUtils.loadAnimation(this,
				R.anim.office_small_title_anim);

		mBigAnimaton.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				appheader_img_title_big.setVisibility(View.VISIBLE);
			}
		});
		mSmallAnimaton.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				appheader_img_title_big.setVisibility(View.INVISIBLE);
			}
		});

		// The speaker view is handed to the helper before the Intent content is read, so a voice
		// note can be played back later.
		mAddOrderHelper.setVoiceView(voice_note_speaker);
		Bundle bundle = getIntent().getExtras();
		// With extras present, quick-order content from a NewOrderBean is read first. That sets
		// isNewOrder when a bean exists, and the plain extras are read only when it did not.
		// initCommonContent runs even when there are no extras, with a null bundle.
		if (bundle != null) {
			InitNewOrderContent(bundle);
			if (!mAddOrderHelper.isNewOrder) {
				initNormalOrderContent(bundle);
			}
		}
		initCommonContent(bundle);
	}

	/**
	 * 初始化公共的信息
	 * 
	 * @param bundle
	 */
	private void initCommonContent(Bundle bundle) {
		// Both SendType branches do the same thing: each address label is filled from the matching
		// helper item, or cleared when that item is null.
		setType(mAddOrderHelper.SendType, false);
		if (mAddOrderHelper.SendType != 11
				&& mAddOrderHelper.SendType != 13) {
			if (mAddOrderHelper.endAddResultItem != null)
				UpdateReceiveAddress(
						mAddOrderHelper.endAddResultItem.getAddressTitle(),
						mAddOrderHelper.endAddResultItem.getUserNote());
			else
				UpdateReceiveAddress("", "");
			if (mAddOrderHelper.startAddResultItem != null)
				UpdateSendAddress(
						mAddOrderHelper.startAddResultItem.getAddressTitle(),
						mAddOrderHelper.startAddResultItem.getUserNote());
			else
				UpdateSendAddress("", "");
		} else {
			if (mAddOrderHelper.endAddResultItem != null) {
				UpdateReceiveAddress(
						mAddOrderHelper.endAddResultItem.getAddressTitle(),
						mAddOrderHelper.endAddResultItem.getUserNote());
			} else {
				UpdateReceiveAddress("", "");
			}

			if (mAddOrderHelper.startAddResultItem != null) {
				UpdateSendAddress(
						mAddOrderHelper.startAddResultItem.getAddressTitle(),
						mAddOrderHelper.startAddResultItem.getUserNote());
			} else {
				UpdateSendAddress("", "");
			}
		}

		// InitCostView resets the coupon to "0" and lays out the cost bar for the current SendType
		// before any price request starts.
		InitCostView();
		// For example, "A|B|C" becomes "A,B,C". An empty GoodsType leaves the request's goods type
		// untouched.
		if (!TextUtils.isEmpty(GoodsType)) {
			if (GoodsType.contains("|")) {
				GoodsType = GoodsType.replace("|", ",");
			}
			mAddOrderHelper.mCompleteInfoReq.setGoodsType(GoodsType);
		}

		// RefreshInfo either recalculates at once, when rules for the current city are already
		// loaded, or fetches the price rules.
		RefreshInfo();

		// The phone watchers are attached last, so the setText calls made earlier during setup do
		// not trigger the relation popup, the clipboard tips or a recalculation.
		set_receive_num.addTextChangedListener(set_receive_num_TextWatcher);
		set_receive_num.addTextChangedListener(mTextWatcher);
		set_send_num.addTextChangedListener(set_send_num_TextWatcher);
		set_send_num.addTextChangedListener(mTextWatcher);
	}

	/**
	 * 初始化非一键下单的额外信息
	 * 
	 * @param bundle
	 */
	private void initNormalOrderContent(Bundle bundle) {
		// A "SearchResultItem" extra becomes the start address for send types 11 and 13, and the
		// end address for every other type. The phones are then prefilled with the user's own
		// number on the matching side.
		if (bundle != null) {
			if (mAddOrderHelper.SendType == 11
					|| mAddOrderHelper.SendType == 13) {
				if (bundle.containsKey("SearchResultItem"))
					mAddOrderHelper.startAddResultItem = (SearchResultItem) bundle
							.getParcelable("SearchResultItem");
			} else {
				if (bundle.containsKey("SearchResultItem"))
					mAddOrderHelper.endAddResultItem = (SearchResultItem) bundle
							.getParcelable("SearchResultItem");
			}
			initPhoneNumber(mAddOrderHelper.SendType);
		}
	}

	/**
	 * 初始化一键下单的额外信息
	 * 
	 * @param bundle
	 */
	private void InitNewOrderContent(Bundle bundle) {
		if (bundle != null) {
			NewOrderBean mNewOrderBean = null;
			// If reading the parcel throws, the error is printed and the screen carries on as if
			// no bean had been passed.
			try {
				if (bundle.containsKey("NewOrderBean")) {
					mNewOrderBean = bundle.getParcelable("NewOrderBean");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (mNewOrderBean != null) {
				// The start address is built from the bean with argument 1 unless "isNearBuy" is
				// true. In that case the start item is left as it was, which is null at startup.
				// The end address always uses argument 2.
				if (!bundle.getBoolean("isNearBuy", false)) {
					mAddOrderHelper.startAddResultItem = NewOrderBean
							.getSearchResultItem(mNewOrderBean,
									1);
				}
				mAddOrderHelper.endAddResultItem = NewOrderBean
						.getSearchResultItem(mNewOrderBean,
								2);
				GoodsType = mNewOrderBean.getGoodsType();
				mAddOrderHelper.QuickOperationsID = mNewOrderBean
						.getQuickOperationID();

				// The note goes into both the text field and the request, so submitting works
				// without any further typing.
				if (enter_usernotes != null) {
					enter_usernotes.setText(mNewOrderBean.getNote());
					mAddOrderHelper.mCompleteInfoReq.setNote(mNewOrderBean
							.getNote());
				}

				UpdateSendNumber(mNewOrderBean.getUserPhone(), "");

				// When neither address could be built, price rules are fetched by the bean's city
				// name instead of by a route.
				if (mAddOrderHelper.startAddResultItem == null
						&& mAddOrderHelper.endAddResultItem == null)
					getPriceInfo(mNewOrderBean.getCityName());
				UpdateReceiveNumber(mNewOrderBean.getReceiverPhone(), "");
				// isNewOrder being true makes InitData skip initNormalOrderContent, and it also
				// triggers the one-time delayed expansion in onWindowFocusChanged.
				mAddOrderHelper.isNewOrder = true;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On the first window focus after a quick order, the flag is cleared so this runs only
		// once. Then, 1000 ms later, a simulated click on more_title_layout expands the
		// extra-requirements section.
		if (hasFocus) {
			if (mAddOrderHelper.isNewOrder) {
				mAddOrderHelper.isNewOrder = false;
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						more_title_layout.performClick();
					}
				}, 1000);
			}
		}
	}

	/**
	 * 刷新有关时间呀活动的价格信息
	 */
	private void RefreshInfo() {
		// With a rule item for the helper's CityName, a loaded price bean and a non-empty
		// CityName, only the cost is recalculated. Otherwise the appointment time is reset and the
		// rules are fetched again for mSearchResultItem, which ends in showPriceInfo. A null rule
		// item does nothing.
		PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();
		if (item != null) {
			if (item.getCityName().equals(mAddOrderHelper.CityName)
					&& mAddOrderHelper.mPriceBean != null
					&& !TextUtils.isEmpty(mAddOrderHelper.CityName)) {
				CalcCost();
				return;
			} else {
				initTime();
				getPriceInfo(mAddOrderHelper.mSearchResultItem);
			}
		}
	}

	/**
	 * 判断是否可使用交通工具
	 * 
	 * @param item
	 */
	private void checkTransportTools(PriceRuleItem item) {
		// TransportID is reset to 0 so a choice from an earlier city does not carry over;
		// showPriceInfo then applies the first transport entry. The row is shown only when the
		// rule's open-transport value is 1 and the price bean has at least one transport.
		mAddOrderHelper.TransportID = 0;
		if (item != null) {
			if (item != null) {
				if (item.getOpenUserTransport() == 1
						&& mAddOrderHelper.mPriceBean != null
						&& mAddOrderHelper.mPriceBean.TransportList.size() > 0) {
					transport_tools.setVisibility(View.VISIBLE);
					transport_tool_text.setText("");
				} else {
					transport_tools.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		// Each click is routed by comparing the view against the fields bound in InitView. At most
		// one branch runs.
		if (view.equals(backView)) {
			finish();
		} else if (view.equals(moreView)) {
			mAddOrderHelper
					.openUserNotification(OfficeSendAndGetInfoActivity.class
							.getSimpleName());
		} else if (view.equals(type_send_title)) {
			// Tapping the tab that is already selected does nothing. From type 13 or 14 the switch
			// stays within that pair (send 13, get 14); from any other type it goes to 11 or 12.
			if (!type_send_title.isSelected()) {
				if (mAddOrderHelper.SendType == 14
						|| mAddOrderHelper.SendType == 13) {
					changeView(13);
				} else {
					changeView(11);
				}
			}
		} else if (view.equals(type_get_title)) {
			if (!type_get_title.isSelected()) {
				if (mAddOrderHelper.SendType == 14
						|| mAddOrderHelper.SendType == 13) {
					changeView(14);
				} else {
					changeView(12);
				}

			}
		} else if (view.equals(more_title_layout)) {
			// The toggled selected state alone decides whether the section expands or collapses,
			// and the label switches between "收起" and "更多要求" to match.
			more_title_layout.setSelected(!more_title_layout.isSelected());
			if (more_title_layout.isSelected()) {
				more_quire_txt.setText("收起");
				office_more_details_layout.setVisibility(View.VISIBLE);
				uman_fade.setVisibility(View.GONE);
				// The scroll is posted so it runs after layout has measured the section that just
				// became visible. Scrolling at once would use the old content height.
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						scrollview.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});

			} else {
				more_quire_txt.setText("更多要求");
				office_more_details_layout.setVisibility(View.GONE);
				uman_fade.setVisibility(View.VISIBLE);
			}

		} else if (view.equals(read_contacts_send)) {

			// Results for request code 3 come back to onActivityResult and go to UpdateSendNumber.
			// The picker title depends on whether the screen is in send or get mode.
			Intent intent = Utility.getContactsIntent(this,
					OfficeSendAndGetInfoActivity.class.getSimpleName());
			if (mAddOrderHelper.SendType != 11
					&& mAddOrderHelper.SendType != 13) {
				intent.putExtra("title", "选择取货人");
			} else {
				intent.putExtra("title", "选择发货人");
			}
			try {
				startActivityForResult(intent, 3);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (view.equals(read_contacts_receive)) {
			// Results for request code 4 come back to onActivityResult and go to
			// UpdateReceiveNumber.
			Intent intent = Utility.getContactsIntent(this,
					OfficeSendAndGetInfoActivity.class.getSimpleName());
			intent.putExtra("title", "选择收货人");
			try {
				startActivityForResult(intent, 4);
			} catch (Exception ex) {
			}
		} else if (view.equals(switch_num)) {
			// A manual swap passes false, so the change to the receiver field can trigger a
			// recalculation through its watcher.
			changePhone(false);
		} else if (view.equals(officeOrderCostView)) {
			// The price detail screen opens only once a trial calculation has finished. It returns
			// under request code 8 with a coupon choice, which is handled in onActivityResult.
			if (mAddOrderHelper.isPreCalcComplete()) {
				Utility.statistics(
						mActivity,
						OfficeSendAndGetInfoActivity.class.getSimpleName(),
						PriceDetailActivity.class.getSimpleName(),
						"ToPriceDetailActivity");
				Intent intent = new Intent(mActivity, PriceDetailActivity.class);
				intent.putExtra("PreCalcCostResult", mAddOrderHelper.mCostResult);
				intent.putExtra("SendType", mAddOrderHelper.SendType);
				startActivityForResult(intent, 8);
			}
		} else if (view.equals(submit_order)) {
			// Submit checks run in this order: a missing price bean with a search item refetches
			// rules and stops, then the start address, end address, sender phone (empty, then
			// format), receiver phone (empty, then format), and goods type. The first failing
			// check shows one toast and ends the click.
			if (mAddOrderHelper.mPriceBean == null
					&& mAddOrderHelper.mSearchResultItem != null) {
				getPriceInfo(mAddOrderHelper.mSearchResultItem);
			} else if (mAddOrderHelper.startAddResultItem == null) {
				if (mAddOrderHelper.SendType != 11
						&& mAddOrderHelper.SendType != 13) {
					Utility.toastGolbalMsg(mActivity, "请选择取货地址");
				} else {
					Utility.toastGolbalMsg(mActivity, "请选择发货地址");
				}
			} else if (mAddOrderHelper.endAddResultItem == null) {
				Utility.toastGolbalMsg(mActivity, "请选择收货地址");
			} else if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq
					.getPubUserMobile())) {
				if (mAddOrderHelper.SendType != 11
						&& mAddOrderHelper.SendType != 13) {
					Utility.toastGolbalMsg(mActivity, "请输入取货人电话");
				} else {
					Utility.toastGolbalMsg(mActivity, "请输入发货人电话");
				}
			} else if (!FormatUtile
					.checkMobile(mAddOrderHelper.mCompleteInfoReq
							.getPubUserMobile())) {
				if (mAddOrderHelper.SendType != 11
						&& mAddOrderHelper.SendType != 13) {
					Utility.toastGolbalMsg(mActivity, "取货人电话格式不正确");
				} else {
					Utility.toastGolbalMsg(mActivity, "发货人电话格式不正确");
				}
			} else if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq
					.getReceiverPhone())) {
				// The receiver field is emptied so it matches the empty value held in the request.
				if (set_receive_num != null)
					set_receive_num.setText("");
				Utility.toastGolbalMsg(mActivity, "请输入收货人电话");
			} else if (!FormatUtile
					.checkMobile(mAddOrderHelper.mCompleteInfoReq
							.getReceiverPhone())) {
				Utility.toastGolbalMsg(mActivity, "收货人电话格式不正确");
			} else if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq
					.getGoodsType())) {
				Utility.toastGolbalMsg(mActivity, "请选择物品类型");
			} else {
				// Cash on delivery is used only when the toggle is selected and the mode is 11 or
				// 13. For example, with a limit of 500, "600" shows the limit toast, and "abc"
				// parses to 0 and shows the invalid-amount toast. Both set the request amount to 0
				// and stop the submit.
				if (is_collections_account.isSelected()
						&& (mAddOrderHelper.SendType == 11 || mAddOrderHelper.SendType == 13)) {
					int Collection_money = 0;
					try {
						Collection_money = Integer.parseInt(loans.getText()
								.toString());
					} catch (Exception e) {
					}
					if (Collection_money <= 0) {
						Utility.toastGolbalMsg(mActivity, "请输入正确的代收货款");
						mAddOrderHelper.mCompleteInfoReq.setCollectingMoney(0);
						return;
					} else if (Collection_money > MaxCollectionMoney) {
						Utility.toastGolbalMsg(mActivity, "最大代收货款金额"
								+ MaxCollectionMoney + "，请重新输入");
						mAddOrderHelper.mCompleteInfoReq.setCollectingMoney(0);
						return;
					} else {
						mAddOrderHelper.mCompleteInfoReq
								.setCollectingMoney(Collection_money);
					}
				} else {
					mAddOrderHelper.mCompleteInfoReq.setCollectingMoney(0);
				}
				// Without a finished trial calculation, the first tap only recalculates. A later
				// tap, once the result is complete, goes on to the helper's checkAddMoney.
				if (!mAddOrderHelper.isPreCalcComplete()) {
					CalcCost();
				} else {
					mAddOrderHelper.checkAddMoney();
				}
			}
		} else if (view.equals(collect_addr_send)) {
			// 进入常用地址
			Utility.openCommonAddressActivityForResult(this, null, 6,
					mAddOrderHelper.mSearchResultItem);
		} else if (view.equals(collect_addr_receive)) {
			// 进入常用地址
			Utility.openCommonAddressActivityForResult(this, null, 7,
					mAddOrderHelper.mSearchResultItem);
		} else if (view.equals(switch_addr)) {
			// Passing false lets changeAddress refresh prices for the swapped route.
			changeAddress(false);
		} else if (view.equals(send_addr)) {
			mAddOrderHelper.changeSendAddress();
		} else if (view.equals(receive_addr)) {
			mAddOrderHelper.changeReceiveAddress();
		} else if (view.equals(make_a_appointment)) {
			// The dialog writes its text into make_a_appointment_text and confirms through onSure
			// on this activity.
			mAddOrderHelper.showAppointmentTimeDialog(this,
					make_a_appointment_text, 1);
		} else if (view.equals(choose_incubator)) {
			// The special type is "1|" or "0|" followed by the user's call-me setting, so the
			// incubator flag is written in front of that setting. Two toggles bring the request
			// back to its first value.
			choose_incubator.setSelected(!choose_incubator.isSelected());
			if (choose_incubator.isSelected()) {
				mAddOrderHelper.mCompleteInfoReq.setSpecialType("1|"
						+ app.getBaseUserConfig().getCallMeWithTake());
			} else {
				mAddOrderHelper.mCompleteInfoReq.setSpecialType("0|"
						+ app.getBaseUserConfig().getCallMeWithTake());
			}
		} else if (view.equals(safeMoney)) {
			// 保价
			mAddOrderHelper
					.showSafeMoneyDialog(new SafeMoneyDialog.OnOldInsuranceSelectedListener() {
						@Override
						public void onInsuranceSelected(InsuranceModel model) {
							// An insurance ID of 0 restores the plain "保价" label in its unselected
							// state, and any other ID shows the plan's name as selected. The cost
							// is recalculated in both cases, and exceptions are only printed.
							try {
								if (model != null) {
									mAddOrderHelper.GoodsInsuranceID = model
											.getInsuranceID();
									mAddOrderHelper.TouBaoMoney = model
											.getTouBaoMoney();
									if (mAddOrderHelper.GoodsInsuranceID == 0) {
										safeMoney.setText("保价");
										safeMoney.setSelected(false);
									} else {
										safeMoney.setText(model.getName());
										safeMoney.setSelected(true);
									}
									CalcCost();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} else if (view.equals(is_collections_account)) {
			// The amount field follows the toggle's new state. Submit reads the toggle's selected
			// state to decide whether cash on delivery applies.
			boolean isSelect = is_collections_account.isSelected();
			is_collections_account.setSelected(!isSelect);
			if (is_collections_account.isSelected())
				account.setVisibility(View.VISIBLE);
			else
				account.setVisibility(View.GONE);
		} else if (view.equals(voice_note_speaker)) {
			mAddOrderHelper.PlayAudio();
		} else if (view.equals(del_voice)) {
			// Deleting the voice note puts the typed text back as the request note, clears both
			// voice fields, and shows the text input again.
			mAddOrderHelper.deleteAudioFile();
			mAddOrderHelper.mCompleteInfoReq.setNote(enter_usernotes.getText()
					.toString());
			mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
			mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
			isShowVoiceTip(false, 0);
		} else if (view.equals(transport_tools)) {
			//选择交通工具
			mAddOrderHelper.showTransportToolsDialog();
		}else if(view.equals(goods_weight)) {
			//选择货物重量
			mAddOrderHelper.showGoodsWeightDialog();
		}
	}

	/**
	 * 获取当前线路的价格计算规则
	 * 
	 * @param searchResultItem
	 */
	private void getPriceInfo(SearchResultItem searchResultItem) {
		// A null item does nothing and leaves the cost view as it is. Otherwise the cost view is
		// reset with false, where CalcCost passes true, and the helper fetches the rules, which
		// arrive in showPriceInfo.
		if (searchResultItem != null) {
			officeOrderCostView.ResetCostView(false);
			mAddOrderHelper.startGetPriceInfo(searchResultItem);
		}
	}

	// 获取当前城市的价格计算规则
	private void getPriceInfo(String city) {
		// Unlike the route version, this one always resets the cost view and starts the fetch.
		officeOrderCostView.ResetCostView(false);
		mAddOrderHelper.startGetPriceInfo(city);
	}

	/**
	 * 切换地址
	 * 
	 * @param mIsChangingView
	 */
	private void changeAddress(boolean mIsChangingView) {
		// Swaps the start and end address items and redraws both labels, clearing any label whose
		// item is now null. The coupon goes back to "0" because it belonged to the old route.
		SearchResultItem item = mAddOrderHelper.startAddResultItem;
		mAddOrderHelper.startAddResultItem = mAddOrderHelper.endAddResultItem;
		mAddOrderHelper.endAddResultItem = item;
		if (mAddOrderHelper.startAddResultItem != null) {
			UpdateSendAddress(
					mAddOrderHelper.startAddResultItem.getAddressTitle(),
					mAddOrderHelper.startAddResultItem.getUserNote());
		} else {
			UpdateSendAddress("", "");
		}

		if (mAddOrderHelper.endAddResultItem != null) {
			UpdateReceiveAddress(
					mAddOrderHelper.endAddResultItem.getAddressTitle(),
					mAddOrderHelper.endAddResultItem.getUserNote());
		} else {
			UpdateReceiveAddress("", "");
		}
		mAddOrderHelper.CouponID = "0";
		// changeView passes true and fetches prices itself afterwards, so the refresh here is
		// skipped to avoid a second request.
		if (!mIsChangingView)
			RefreshInfo();
	}

	@Override
	public void onActivityResult(final int requestCode, int resultCode,
			final Intent data) {

		// A resultCode of -1 is Activity.RESULT_OK. A contact with an empty phone is ignored. The
		// name may be null, which UpdateSendNumber treats the same as no name.
		if (requestCode == 3 && resultCode == -1) {
			String sPhone = null;
			String name = null;
			if (data != null) {
				sPhone = data.getStringExtra("phoneNum");
				name = data.getStringExtra("name");
			}
			if (!TextUtils.isEmpty(sPhone))
				UpdateSendNumber(sPhone, name);
		} else if (requestCode == 4 && resultCode == -1) {
			String oPhone = null;
			String name = null;
			if (data != null) {
				oPhone = data.getStringExtra("phoneNum");
				name = data.getStringExtra("name");
			}
			if (!TextUtils.isEmpty(oPhone))
				UpdateReceiveNumber(oPhone, name);
		} else if (requestCode == 6 || requestCode == 11) {
			// 收到快捷发货地址
			if (resultCode == -1) {
				// Request codes 6 and 11 both set the sender address. An address without a link
				// mobile first opens showAddPhoneDialog, and the address is applied only from that
				// dialog's callback.
				SearchResultItem searchResultItem = data
						.getParcelableExtra("SearchResultItem");
				if (searchResultItem != null) {
					if (TextUtils.isEmpty(searchResultItem.getLinkManMobile())) {
						mAddOrderHelper.showAddPhoneDialog(searchResultItem,
								mAddOrderHelper.SendType,
								1,
								new OnAddrSelectedListener() {
									@Override
									public void onAddrSelected(
											SearchResultItem searchResultItem) {
										updateSendAddrInfo(searchResultItem);
									}
								});
					} else {
						updateSendAddrInfo(searchResultItem);
					}
				}
			}
		} else if (requestCode == 7) {
			// 收到快捷收货地址
			if (resultCode == -1) {
				// Mirror of the sender case for request code 7, applying the result through
				// updateReceiveAddrInfo.
				SearchResultItem searchResultItem = data
						.getParcelableExtra("SearchResultItem");
				if (searchResultItem != null) {
					if (TextUtils.isEmpty(searchResultItem.getLinkManMobile())) {
						mAddOrderHelper.showAddPhoneDialog(searchResultItem,
								mAddOrderHelper.SendType,
								2,
								new OnAddrSelectedListener() {
									@Override
									public void onAddrSelected(
											SearchResultItem searchResultItem) {
										updateReceiveAddrInfo(searchResultItem);
									}
								});
					} else {
						updateReceiveAddrInfo(searchResultItem);
					}
				}
			}
		} else if (requestCode == 8) {
			// 优惠券信息
			if (resultCode == -1) {
				// EnterpriseID is stored even when no CouponID comes back. A non-empty CouponID is
				// stored, "-1" sets NotUseCoupon, and the cost is recalculated. An empty CouponID
				// keeps the old coupon and does not recalculate.
				String tmp = data.getStringExtra("CouponID");
				mAddOrderHelper.EnterpriseID = data.getIntExtra("EnterpriseID",
						0);
				if (!TextUtils.isEmpty(tmp)) {
					mAddOrderHelper.CouponID = tmp;
					if (mAddOrderHelper.CouponID.equals("-1"))
						mAddOrderHelper.NotUseCoupon = true;
					else
						mAddOrderHelper.NotUseCoupon = false;
					CalcCost();
				}
			}
		} else if (requestCode == 9) {
			// Request code 9 with RESULT_OK closes this screen.
			if (resultCode == -1) {
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 快捷发货
	 * 
	 * @param searchResultItem
	 */
	private void updateSendAddrInfo(SearchResultItem searchResultItem) {
		// The new item replaces the start address and its label is redrawn. The helper's coupon
		// goes back to "0" because the route changed.
		mAddOrderHelper.startAddResultItem = searchResultItem;
		if (mAddOrderHelper.startAddResultItem != null) {
			UpdateSendAddress(
					mAddOrderHelper.startAddResultItem.getAddressTitle(),
					mAddOrderHelper.startAddResultItem.getUserNote());
			String mString = mAddOrderHelper.startAddResultItem
					.getLinkManMobile();
			if (!TextUtils.isEmpty(mString)) {
				// The update flag is cleared before UpdateSendNumber, so the watcher fired by its
				// setText only re-arms the flag and skips UpdateCalcIfNeed. RefreshInfo at the end
				// does the single recalculation.
				mAddOrderHelper.set_send_num_update = false;
				UpdateSendNumber(mString, mAddOrderHelper.startAddResultItem
						.getLinkMan());
			}
		}

		// If there is still no end address, its label is cleared so it shows its hint.
		if (mAddOrderHelper.endAddResultItem == null)
			UpdateReceiveAddress("", "");
		mAddOrderHelper.CouponID = "0";
		RefreshInfo();
	}

	/**
	 * 快捷收货
	 * 
	 * @param searchResultItem
	 */
	private void updateReceiveAddrInfo(SearchResultItem searchResultItem) {
		// Mirror of updateSendAddrInfo for the end address. The receive update flag is cleared so
		// the watcher does not recalculate before RefreshInfo does.
		mAddOrderHelper.endAddResultItem = searchResultItem;
		UpdateReceiveAddress(
				mAddOrderHelper.endAddResultItem.getAddressTitle(),
				mAddOrderHelper.endAddResultItem.getUserNote());
		if (mAddOrderHelper.endAddResultItem != null) {
			String mString = mAddOrderHelper.endAddResultItem
					.getLinkManMobile();
			if (!TextUtils.isEmpty(mString)) {
				mAddOrderHelper.set_receive_num_update = false;
				UpdateReceiveNumber(mString, mAddOrderHelper.endAddResultItem
						.getLinkMan());
			}
		}

		if (mAddOrderHelper.startAddResultItem == null)
			UpdateSendAddress("", "");
		mAddOrderHelper.CouponID = "0";
		RefreshInfo();
	}

	/**
	 * 初始化电话号码
	 * 
	 * @param SendType
	 */
	private void initPhoneNumber(int SendType) {
		// Send types put the user's own phone on the sender side, and get types put it on the
		// receiver side. Any other type leaves both fields unchanged.
		switch (SendType) {
		case 11:
		case 13:
			UpdateSendNumber(app.getBaseUserConfig().getUserPhone(), "");
			UpdateReceiveNumber("", "");
			break;
		case 12:
		case 14:
			UpdateSendNumber("", "");
			UpdateReceiveNumber(app.getBaseUserConfig().getUserPhone(), "");
			break;
		default:
			break;
		}
	}

	/**
	 * 开始计算价格
	 */
	private void CalcCost() {
		// Without a price bean, the rules are fetched for the helper's search item, and
		// showPriceInfo calls CalcCost again once the bean arrives. With both addresses set, the
		// cost view shows its reset state and a trial calculation starts, answered by
		// onPreCalcComplete. Otherwise nothing happens.
		if (mAddOrderHelper.mPriceBean == null) {
			getPriceInfo(mAddOrderHelper.getSearchResultItem());
		} else if (mAddOrderHelper.startAddResultItem != null
				&& mAddOrderHelper.endAddResultItem != null) {
			officeOrderCostView.ResetCostView(true);
			mAddOrderHelper.startNetConCalcCost(
					mAddOrderHelper.startAddResultItem,
					mAddOrderHelper.endAddResultItem);
		}
	}

	/**
	 * 初始化价格显示的界面
	 */
	public void InitCostView() {
		// The coupon goes back to "0" whenever the cost view is rebuilt for the current SendType.
		mAddOrderHelper.CouponID = "0";
		officeOrderCostView.initView(mAddOrderHelper.SendType);
	}

	/**
	 * 更新发货人的信息
	 * 
	 * @param sPhone
	 */
	private void UpdateSendNumber(String sPhone, String name) {
		// setText runs first because, once the watchers are attached, it fires
		// set_send_num_TextWatcher, which sets the hint and link man from the own-phone check
		// alone. The lines after it then overwrite those with the passed name: the user's own
		// phone gives "(自己)", another number with name N gives "(N)", and no name gives an empty
		// hint.
		set_send_num.setText(sPhone);
		set_send_num.setSelection(set_send_num.getText().toString().length());
		if (app.getBaseUserConfig().getUserPhone().equals(sPhone)) {
			set_send_num.setRightHitText("(自己)");
		} else {
			if (TextUtils.isEmpty(name))
				set_send_num.setRightHitText("");
			else
				set_send_num.setRightHitText("(" + name + ")");
		}

		mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(sPhone);

		if (mAddOrderHelper.startAddResultItem != null) {
			mAddOrderHelper.startAddResultItem.setLinkManMobile(sPhone);
			mAddOrderHelper.startAddResultItem.setLinkMan(name);
		}
	}

	/**
	 * 更新收货人信息
	 * 
	 * @param oPhone
	 */
	private void UpdateReceiveNumber(String oPhone, String name) {
		// Same order as UpdateSendNumber: setText fires the receiver watcher first, and the hint,
		// request phone and end-address link man set here then take its place.
		set_receive_num.setText(oPhone);
		set_receive_num.setSelection(set_receive_num.getText().toString()
				.length());
		if (app.getBaseUserConfig().getUserPhone().equals(oPhone)) {
			set_receive_num.setRightHitText("(自己)");
		} else {
			if (TextUtils.isEmpty(name))
				set_receive_num.setRightHitText("");
			else
				set_receive_num.setRightHitText("(" + name + ")");
		}
		mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(oPhone);

		if (mAddOrderHelper.endAddResultItem != null) {
			mAddOrderHelper.endAddResultItem.setLinkManMobile(oPhone);
			mAddOrderHelper.endAddResultItem.setLinkMan(name);
		}
	}

	/**
	 * 显示试算提示之后，需要进行重新试算的UI
	 * 
	 * @param errorMsg
	 */
	public void showRecalc(String errorMsg) {
		// The coupon goes back to "0" so the next calculation starts without one, and the cost
		// view shows the error with a way to recalculate.
		mAddOrderHelper.CouponID = "0";
		officeOrderCostView.showRecalc(errorMsg);
	}

	/**
	 * Y coordinate of the press on the voice button, compared against later move and release
	 * events.
	 */
	float y = 0;

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		// A press starts recording. A vertical move of more than 200 px from the press point shows
		// the cancel tip. For example, press at y=500 and release at y=250: the distance is 250 >
		// 200, so RecorderCancel is set; release at y=400 keeps the recording. OnStopRecord reads
		// that flag.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			y = event.getY();
			voice_speak.setBackgroundColor(getResources().getColor(
					R.color.voice_speak_bg));
			mAddOrderHelper.mFRecorderPlayer.startRecord();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(event.getY() - y) > 200) {
				mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(true);
			} else {
				mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(false);
			}
			break;
		// ACTION_CANCEL is handled like a release, so recording also stops when the system takes
		// the gesture away.
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			voice_speak.setBackgroundColor(getResources().getColor(
					R.color.voice_speak_bg));
			if (Math.abs(event.getY() - y) > 200) {
				mAddOrderHelper.RecorderCancel = true;
			} else {
				mAddOrderHelper.RecorderCancel = false;
			}
			if (mAddOrderHelper.mFRecorderPlayer != null)
				mAddOrderHelper.mFRecorderPlayer.stopRecord();
			break;
		}
		// Returning true consumes the press, so the move and release events for the same gesture
		// keep arriving here.
		return true;
	}

	/**
	 * 确认预约时间的回调
	 */
	@Override
	public void onSure(TextView mTime, String time, String startDay,
			String endDay, boolean isInAdvance, boolean canCalCost) {
		// Booking ahead stores "1|1|" plus startDay plus a fixed tail in Subscribe, and immediate
		// delivery stores a fixed literal. The cost is recalculated because the time is part of
		// the order that is priced.
		if (isInAdvance) {
			mAddOrderHelper.Subscribe = "1|1|" + startDay + "|1900-01-01";
		} else {
			mAddOrderHelper.Subscribe = "0|1|1900-01-01|1900-01-01";
		}
		mTime.setText(time);
		CalcCost();
	}

	@Override
	public void onCancel(TextView mTime) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Shared by the notes and loans fields, but it acts only while the notes field has focus,
		// so loan edits and setText calls on an unfocused field leave the voice note alone. Typing
		// a text note clears any voice note from the request.
		if (enter_usernotes.isFocused()) {
			mAddOrderHelper.mCompleteInfoReq.setNote(enter_usernotes.getText()
					.toString());
			mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
			mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
		}
	}

	/**
	 * 如果收发货人电话都被输入，则重新试算
	 */
	private void UpdateCalcIfNeed() {
		// Recalculates only when both phone fields pass the mobile format check and the city
		// rule's after-mobile pricing value is 1.
		if (FormatUtile.checkMobile(set_send_num.getText().toString())
				&& FormatUtile.checkMobile(set_receive_num.getText().toString())) {
			PriceRuleItem mItem = mAddOrderHelper.GetPriceRuleItem();
			if (mItem != null) {
				if (mItem.getAfterMobileGetOrderPrice() == 1) {
					CalcCost();
				}
			}
		}
	}

	/**
	 * Watcher on the receiver phone field: it refreshes the "(自己)" hint, copies the trimmed number
	 * to the end address and the request, and may recalculate.
	 */
	TextWatcher set_receive_num_TextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			mAddOrderHelper.showRelationAddrPopWindow(set_receive_num,
					7,
					1);
			// Only the user's own number gets a name here ("自己"). Any other number clears the end
			// address's link man, which UpdateReceiveNumber restores when it supplies a name.
			String name = "";
			if (app.getBaseUserConfig().getUserPhone()
					.equals(set_receive_num.getText().toString().trim())) {
				name = "自己";
			}

			if (!TextUtils.isEmpty(name)) {
				set_receive_num.setRightHitText("(" + name + ")");
			} else {
				set_receive_num.setRightHitText("");
			}

			if (mAddOrderHelper.endAddResultItem != null) {
				mAddOrderHelper.endAddResultItem.setLinkManMobile(set_receive_num
						.getText().toString().trim());
				mAddOrderHelper.endAddResultItem.setLinkMan(name);
			}
			if (mAddOrderHelper.mCompleteInfoReq != null) {
				mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(set_receive_num
						.getText().toString().trim());
				// The update flag works as a one-shot skip. When it is false, this change only
				// re-arms it; when it is true, UpdateCalcIfNeed may recalculate. For example,
				// updateReceiveAddrInfo clears it, its setText re-arms it without a calculation,
				// and the next user edit can recalculate.
				if (!mAddOrderHelper.set_receive_num_update) {
					mAddOrderHelper.set_receive_num_update = true;
				} else {
					UpdateCalcIfNeed();
				}
			} else {
				Log.e("Finals", "没有获取到数据");
			}
		}
	};

	/**
	 * Watcher on the sender phone field, mirroring the receiver watcher for the start address and
	 * the request's PubUserMobile.
	 */
	TextWatcher set_send_num_TextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// SendType 0 passes a different last argument to the relation popup than every other
			// type.
			if (mAddOrderHelper.SendType == 0) {
				mAddOrderHelper.showRelationAddrPopWindow(set_send_num,
						6,
						2);
			} else {
				mAddOrderHelper.showRelationAddrPopWindow(set_send_num,
						6,
						3);
			}
			String name = "";
			if (app.getBaseUserConfig().getUserPhone()
					.equals(set_send_num.getText().toString().trim())) {
				name = "自己";
			}
			if (!TextUtils.isEmpty(name)) {
				set_send_num.setRightHitText("(" + name + ")");
			} else {
				set_send_num.setRightHitText("");
			}
			if (mAddOrderHelper.startAddResultItem != null) {
				mAddOrderHelper.startAddResultItem.setLinkManMobile(set_send_num
						.getText().toString().trim());
				mAddOrderHelper.startAddResultItem.setLinkMan(name);
			}

			if (mAddOrderHelper.mCompleteInfoReq != null) {
				mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(set_send_num
						.getText().toString().trim());
				// Same one-shot skip as the receiver watcher, using set_send_num_update.
				if (!mAddOrderHelper.set_send_num_update) {
					mAddOrderHelper.set_send_num_update = true;
				} else {
					UpdateCalcIfNeed();
				}
			}
		}
	};

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	@SuppressLint("InlinedApi")
	public void onKeyBoardStateChange(int state, int preState,
			int keyboardHeight, int displayHeight) {
		// Only real state changes are handled. State -2 brings back the cost bar and price tips;
		// state -3 hides them.
		if (state != preState) {
			if (state == -2) {
				voice_speak.setVisibility(View.GONE);
				officeOrderCostView.setVisibility(View.VISIBLE);
				mAddOrderHelper.showPriceTips(priceup_tip1);
				// 如果选择了代收款，点击输入框之外的地方后检测输入是否合适
				if (is_collections_account.isSelected()) {
					int CollectionMoney = 0;
					try {
						CollectionMoney = Integer.parseInt(loans.getText()
								.toString());
					} catch (Exception e) {

					}
					if (CollectionMoney <= 0
							&& !TextUtils.isEmpty(loans.getText().toString())) {
						Utility.toastGolbalMsg(mActivity, "请输入正确的代收货款金额");
						loans.setText("");
					}
				}
			} else if (state == -3) {
				// The voice button appears only when the notes field is the one being edited.
				if (enter_usernotes.isFocused())
					voice_speak.setVisibility(View.VISIBLE);
				officeOrderCostView.setVisibility(View.GONE);
				priceup_tip1.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onFocusChange(View view, boolean focus) {
		// Gaining focus switches the window to SOFT_INPUT_ADJUST_RESIZE, so the layout resizes
		// above the keyboard. Losing focus hides the voice button.
		if (focus) {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		} else {
			voice_speak.setVisibility(View.GONE);
		}
	}

	OnFocusChangeListener mChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View view, boolean focus) {
			// Only a field that is empty when it gains focus reacts. The clipboard tips dialog is
			// skipped only for a non-null empty list.
			if (focus) {
				if (view.equals(set_send_num)) {
					if (TextUtils.isEmpty(set_send_num.getText().toString())) {
						List<String> mStrings = Utility
								.getClipBoardText(OfficeSendAndGetInfoActivity.this);
						if (mStrings != null && mStrings.size() == 0) {

						} else {
							mAddOrderHelper.showTipsDialog(mStrings,
									set_send_num.getText());
						}
					}
				} else {
					if (view.equals(set_receive_num)) {
						if (TextUtils.isEmpty(set_receive_num.getText().toString())) {
							List<String> mStrings = Utility
									.getClipBoardText(OfficeSendAndGetInfoActivity.this);
							if (mStrings != null && mStrings.size() == 0) {

							} else {
								mAddOrderHelper
										.showTipsDialog(mStrings,
												set_receive_num.getText());
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Added to both phone fields. When a field becomes empty, for example after its close button
	 * clears it, clipboard numbers are offered the same way as on focus.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable mEditable) {
			if (mEditable != null && TextUtils.isEmpty(mEditable.toString())) {
				List<String> mStrings = Utility
						.getClipBoardText(OfficeSendAndGetInfoActivity.this);
				if (mStrings != null && mStrings.size() == 0) {

				} else {
					mAddOrderHelper.showTipsDialog(mStrings, mEditable);
				}
			}
		}
	};

	@Override
	public void onGoodTypeSelect(QuickOperationModel model,
			boolean isScrollTypeChage) {
		// A non-null model always updates the goods type and QuickOperationsID. The cost is
		// recalculated only when the selection came from a scroll-type change and the ID differs
		// from before. A null model is ignored.
		if (model != null) {
			String preQuickOperationsID = mAddOrderHelper.QuickOperationsID;
			mAddOrderHelper.mCompleteInfoReq.setGoodsType(model.getTitle());
			mAddOrderHelper.QuickOperationsID = model.getQuickOperationsID();
			if (isScrollTypeChage
					&& !preQuickOperationsID
							.equals(mAddOrderHelper.QuickOperationsID)) {
				CalcCost();
			}
		}
	}

	@FCallback(name = FgbTransportToolsDialog.class)
	public void setToolInfo(TransportModel model, boolean isChooseChangeCost) {
		// Called from the transport dialog through the FCallback annotation, and from
		// showPriceInfo with false, so applying the default entry does not recalculate on its own.
		if (model != null) {
			transport_tool_text.setText(model.getTransportName());
			int preTransportID = mAddOrderHelper.TransportID;
			mAddOrderHelper.TransportID = model.getTransportID();
			if (isChooseChangeCost
					&& mAddOrderHelper.TransportID != preTransportID) {
				CalcCost();
			}
		}
	}

	/**
	 * 判断是否显示保温箱
	 * 
	 * @param item
	 */
	private void checkIncubatorIsOpen(PriceRuleItem item) {
		// When the city closes the hot box while it is selected, performClick goes through
		// onClick, so the request's special type flips to "0|" before the view is hidden.
		if (item != null) {
			if (item.getIsOpenCarryHotBox() == 1) {
				choose_incubator.setVisibility(View.VISIBLE);
				mAddOrderHelper.IsAllGone = false;
			} else {
				if (choose_incubator.isSelected()) {
					choose_incubator.performClick();
				}
				choose_incubator.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 初始化时间
	 */
	private void initTime() {
		// Resets Subscribe to immediate delivery. The label follows the mode, and any type outside
		// 11 to 14 shows "立即前往".
		mAddOrderHelper.Subscribe = "0|1|1900-01-01|1900-01-01";
		switch (mAddOrderHelper.SendType) {
		case 11:
		case 13:
			make_a_appointment_text.setText("立即发货");
			break;
		case 12:
		case 14:
			make_a_appointment_text.setText("立即取货");
			break;
		default:
			make_a_appointment_text.setText("立即前往");
			break;
		}
	}

	/**
	 * 初始化保价
	 */
	private void initSafeMoney() {
		// The insurance choice is cleared each time rules arrive. The button is shown only when
		// the system config value is 1 and the price bean lists at least one insurance option.
		mAddOrderHelper.GoodsInsuranceID = 0;
		safeMoney.setText("保价");
		safeMoney.setSelected(false);
		if (app.getBaseSystemConfig().getShowBaoJiaAction() == 1
				&& mAddOrderHelper.mPriceBean != null
				&& mAddOrderHelper.mPriceBean.InsuranceList.size() > 0) {
			safeMoney.setVisibility(View.VISIBLE);
			mAddOrderHelper.IsAllGone = false;
		} else {
			safeMoney.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断货物重量是否可选，设置数据回显
	 * 
	 * @param item
	 */
	private void checkGoodsWeight(PriceRuleItem item){
		// GoodsWeightId is reset to 0 so an earlier choice does not carry over; showPriceInfo then
		// applies the first weight entry. The row is shown only when the rule's value is 1 and the
		// bean has weight entries.
		mAddOrderHelper.GoodsWeightId = 0;
		if (item != null) {
			//是否打开并且货物重量信息不为空
			if (item.getIsOpenSelectGoodsWeight() == 1
					&& mAddOrderHelper.mPriceBean != null
					&& mAddOrderHelper.mPriceBean.GoodsWeightAddFeeList.size() > 0) {
				goods_weight.setVisibility(View.VISIBLE);
				goods_weight_text.setText("");
			} else {
				goods_weight.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 设置货物重量信息
	 * 
	 * @param model
	 * @param isChooseChangeCost
	 */
	@FCallback(name = FgbGoodsWeightDialog.class)
	public void setGoodsWeightInfo(GoodsWeightModel model,
								   boolean isChooseChangeCost) {
		// Called from the weight dialog through the FCallback annotation, and from showPriceInfo
		// with false. It recalculates only for a real change, for example from weight 0 to a new
		// ID with isChooseChangeCost true.
		if (model != null) {
			goods_weight_text.setText(model.getName());
			int preGoodsWeightId = mAddOrderHelper.GoodsWeightId;
			mAddOrderHelper.GoodsWeightId = model.getGoodsWeightId();
			if (isChooseChangeCost
					&& preGoodsWeightId != mAddOrderHelper.GoodsWeightId) {
				CalcCost();
			}
		}
	}

	/**
	 * 判断是否含有特殊要求
	 * 
	 * @param item
	 */
	private void checkSpecialRequire(PriceRuleItem item) {
		// 初始化保价
		initSafeMoney();
		// The incubator is checked only for types 13 and 14. For other types its visibility is
		// left as it was.
		if (mAddOrderHelper.SendType == 14
				|| mAddOrderHelper.SendType == 13) {
			checkIncubatorIsOpen(item);
		}
		checkCollection(item);
		checkSpecialIsVisivle();
	}

	/**
	 * 如果所有的按钮都隐藏了，则将更多要求全部隐藏
	 */
	private void checkSpecialIsVisivle() {
		// In this class IsAllGone is only ever set to false, by the insurance, incubator and
		// collection checks. When it is still true, the whole extra-options section is hidden.
		if (mAddOrderHelper.IsAllGone) {
			other_condition_layout.setVisibility(View.GONE);
		} else {
			other_condition_layout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示代收货款
	 * 
	 * @param item
	 */
	private void checkCollection(PriceRuleItem item) {
		// For send types with collection open in the rule, the limit is copied, the toggle is
		// shown, the amount field follows the toggle, and the rule's text is shown. Otherwise the
		// request amount is reset to 0 and the toggle is hidden and deselected, so submit sends no
		// amount. A null item changes nothing.
		if (item != null) {
			// 如果是发货并且开启了代收货款
			if ((mAddOrderHelper.SendType == 11 || mAddOrderHelper.SendType == 13)
					&& item.getIsOpenCollectingMoney() == 1) {
				MaxCollectionMoney = item.getUserInputMaxMoney();
				// 设置中打开了交易账户
				if (item.getIsOpenCollectingMoney() == 1) {
					is_collections_account.setVisibility(View.VISIBLE);
					mAddOrderHelper.IsAllGone = false;
					if (is_collections_account.isSelected())
						account.setVisibility(View.VISIBLE);
					else
						account.setVisibility(View.GONE);
					if (collection_notification != null)
						collection_notification
								.setText(item.getCollectMoneyInfo());
				}
			} else {
				if (mAddOrderHelper.mCompleteInfoReq != null) {
					mAddOrderHelper.mCompleteInfoReq.setCollectingMoney(0);
				}
				is_collections_account.setVisibility(View.GONE);
				is_collections_account.setSelected(false);
				account.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 根据城市配置更新UI
	 */
	public void updateCityConfig() {
		PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();
		if (item != null) {
			// CityName is stored first, because RefreshInfo compares against it to decide whether
			// the loaded rules can be reused.
			mAddOrderHelper.CityName = item.getCityName();
			checkTransportTools(item);
			checkGoodsWeight(item);
			checkSpecialRequire(item);
		}
	}

	/**
	 * 根据类型更新界面
	 * 
	 * @param param
	 */
	protected void setType(int param, boolean mIsChangingView) {
		// Types 11 and 13 select the send tab, and 12 and 14 the get tab; the first of each pair
		// and the second use different backgrounds. Passing true keeps the time label's text, so a
		// chosen time survives a tab switch. Any other type leaves the views unchanged.
		switch (param) {
		case 11:
		case 13:
			type_send_title.setSelected(true);
			type_get_title.setSelected(false);

			if (param == 11) {
				title_type_layout.setBackgroundResource(R.drawable.office_send_title_bg);
			} else {
				title_type_layout.setBackgroundResource(R.drawable.uman_send_title_bg);
			}

			make_a_appointment_name.setText("发货时间");
			if (!mIsChangingView)
				make_a_appointment_text.setText("立即发货");
			set_send_addr.setHint("请选择发货地址");
			contacts_send_icon.setVisibility(View.GONE);
			contacts_send_name.setText("替他人下单");

			contact_send_line.setVisibility(View.VISIBLE);
			set_send_num.setHint("请输入发货人手机号码");
			contacts_receive_icon.setVisibility(View.VISIBLE);
			contacts_receive_name.setText("");
			contact_receive_line.setVisibility(View.GONE);

			break;
		case 12:
		case 14:
			type_send_title.setSelected(false);
			type_get_title.setSelected(true);

			if (param == 12) {
				title_type_layout.setBackgroundResource(R.drawable.office_get_title_bg);
			} else {
				title_type_layout.setBackgroundResource(R.drawable.uman_get_title_bg);
			}

			make_a_appointment_name.setText("取货时间");
			if (!mIsChangingView)
				make_a_appointment_text.setText("立即取货");
			set_send_addr.setHint("请选择取货地址");
			contacts_send_icon.setVisibility(View.VISIBLE);
			contacts_send_name.setText("");
			contact_send_line.setVisibility(View.GONE);

			contacts_receive_icon.setVisibility(View.GONE);
			contacts_receive_name.setText("替他人下单");
			contact_receive_line.setVisibility(View.VISIBLE);
			set_send_num.setHint("请输入取货人手机号码");
			break;
		default:
			break;
		}
	}

	/**
	 * 是否显示语音输入的底部UI提示
	 * 
	 * @param isShow
	 * @param totalTime
	 *            时间，用于显示
	 */
	protected void isShowVoiceTip(boolean isShow, float totalTime) {
		// The speaker bubble grows with length. For example, a 20 s clip on a 1080 px wide screen
		// adds 20/80*1080 = 270 px to the base width, and a 100 s clip would add 1350 px, capped
		// at 1080. The tip reads "20.0'".
		if (isShow) {
			enter_usernotes.setVisibility(View.GONE);
			voice_note_qipao.setVisibility(View.VISIBLE);
			float total_len = getWindowManager().getDefaultDisplay()
					.getWidth();
			float paddingLeft = (totalTime / 80 * total_len);
			if (paddingLeft > total_len)
				paddingLeft = total_len;
			voice_note_speaker.getLayoutParams().width = (int) (getResources()
					.getDimension(R.dimen.voice_note_itp_width) + paddingLeft);
			voice_note_tip.setText(totalTime + "'");
		} else {
			enter_usernotes.setVisibility(View.VISIBLE);
			voice_note_qipao.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新发货人地址信息
	 * 
	 * @param sAddress
	 * @param sAddrInfo
	 */
	protected void UpdateSendAddress(String sAddress, String sAddrInfo) {
		// Two spaces join the parts and trim removes the surplus: ("A", "") shows "A", and ("",
		// "") shows an empty label, so the hint appears.
		set_send_addr.setText((sAddress + "  " + sAddrInfo).trim());
	}

	/**
	 * 更新收货人地址信息
	 * 
	 * @param rAddress
	 * @param rAddrInfo
	 */
	protected void UpdateReceiveAddress(String rAddress, String rAddrInfo) {
		// Same joining rule as UpdateSendAddress, for the receive label.
		set_receive_addr.setText((rAddress + "  " + rAddrInfo).trim());
	}

	@Override
	public void OnStopRecord(float totalTime) {
		// A zero-length or cancelled recording, or one longer than MaxTime (which also shows a
		// toast), hides the voice bubble. Any other recording shows it with its length. The
		// keyboard is hidden in every case.
		if ((totalTime != 0 && !mAddOrderHelper.RecorderCancel)) {
			if (totalTime > mAddOrderHelper.MaxTime) {
				Utility.toastGolbalMsg(this, "语音内容超出了最大长度"
						+ mAddOrderHelper.MaxTime + "秒");
				// 隐藏录音底部的提示
				isShowVoiceTip(false, totalTime);
			} else {
				// 显示底部录音的提示
				isShowVoiceTip(true, totalTime);
			}
		} else {
			// 隐藏录音底部的提示
			isShowVoiceTip(false, totalTime);
		}
		mAddOrderHelper.HideKeyboard();
		// A non-cancelled positive recording no longer than MaxTime replaces the text note with
		// the recorded file path, with file id 0.
		if (!mAddOrderHelper.RecorderCancel && totalTime > 0
				&& totalTime <= mAddOrderHelper.MaxTime) {
			mAddOrderHelper.mCompleteInfoReq.setNote("");
			mAddOrderHelper.mCompleteInfoReq.setVoiceNoteLength((int) totalTime);
			mAddOrderHelper.mCompleteInfoReq.setVoiceNote(mAddOrderHelper.mFRecorderPlayer
					.getRecordFile().getAbsolutePath());
			mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
		}
	}

	/**
	 * 交换发货人和收货人联系电话内容
	 * 
	 * @param mIsChangingView
	 */
	private void changePhone(boolean mIsChangingView) {
		// Swaps the two numbers in the request and writes them back to the fields; for example,
		// sender A with receiver B becomes sender B with receiver A. The sender flag is cleared,
		// so its watcher only re-arms it. The receiver flag is true for a manual swap, so that
		// change may recalculate, and false during changeView, which fetches prices itself.
		String text = mAddOrderHelper.mCompleteInfoReq.getPubUserMobile();
		mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(mAddOrderHelper.mCompleteInfoReq
				.getReceiverPhone());
		mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(text);
		mAddOrderHelper.set_send_num_update = false;
		set_send_num.setText(mAddOrderHelper.mCompleteInfoReq.getPubUserMobile());
		set_send_num.setSelection(set_send_num.getText().toString().length());
		if (!mIsChangingView)
			mAddOrderHelper.set_receive_num_update = true;
		else
			mAddOrderHelper.set_receive_num_update = false;
		set_receive_num.setText(mAddOrderHelper.mCompleteInfoReq.getReceiverPhone());
		set_receive_num.setSelection(set_receive_num.getText().toString()
				.length());
	}

	/**
	 * 切换到取货和发货
	 * 
	 * @param sendtype
	 */
	private void changeView(int sendtype) {
		// SendType is set first because setType and checkCollection read it. Addresses and phones
		// are swapped because sender and receiver swap roles between send and get. The final fetch
		// reconfigures the screen through showPriceInfo.
		mAddOrderHelper.SendType = sendtype;
		setType(mAddOrderHelper.SendType, true);
		changeAddress(true);
		changePhone(true);
		checkCollection(mAddOrderHelper.GetPriceRuleItem());
		getPriceInfo(mAddOrderHelper.mSearchResultItem);
	}

	@Override
	public void setonScrollChanged(int x, int y, int deltaX, int deltaY) {
		// y is the vertical scroll offset, which changeTitleView compares with the banner height.
		changeTitleView(y);
	}

	/**
	 * 滚动的试试变化动画
	 */
	private void changeTitleView(float bottom) {
		// Example: with a banner 300 px high, a scroll to 350 moves the goods-type bar into the
		// top frame and posts the big-title animation once; scrolling back to 100 returns it to
		// the inline frame and posts the small one.
		float bannerHeight = banner.getHeight();

		// The bar is removed from both frames before it is added again, because addView throws an
		// IllegalStateException for a view that already has a parent.
		goodsview_frame.removeView(order_operations_view);
		goodsview_frame_top.removeView(order_operations_view);
		if (bottom >= bannerHeight) {
			goodsview_frame_top.addView(order_operations_view);
		} else {
			goodsview_frame.addView(order_operations_view);
		}

		if (bottom >= bannerHeight) {
			mSmallAnimIsRunning = false;
			if (!mBigAnimIsRunning) {
				mBigAnimIsRunning = true;
				mHandler.removeCallbacks(ToBigRunnable);
				mHandler.removeCallbacks(ToSmallRunnable);
				mHandler.post(ToBigRunnable);
			}
		} else if (bottom < bannerHeight) {
			mBigAnimIsRunning = false;
			if (!mSmallAnimIsRunning) {
				mHandler.removeCallbacks(ToBigRunnable);
				mHandler.removeCallbacks(ToSmallRunnable);
				mSmallAnimIsRunning = true;
				mHandler.post(ToSmallRunnable);
			}
		}
	}

	/**
	 * 显示头部广告图
	 */
	private void showBannerImage() {
		// Each banner image loads only when its URL is non-empty. On success the width is scaled
		// to keep the aspect ratio at the fixed height: a 600x200 bitmap at height 60 gets width
		// 180. A failed load leaves the view unchanged.
		if (mAddOrderHelper.mPriceBean != null) {
			if (!TextUtils.isEmpty(mAddOrderHelper.mPriceBean.getTitleImage())) {
				final ViewGroup.LayoutParams titleParams = title_banner
						.getLayoutParams();
				if (fImageLoader != null) {
					fImageLoader.display(title_banner,
							mAddOrderHelper.mPriceBean.getTitleImage(),
							mBitmapDisplayConfig, new BitmapLoadCallBack() {
								@Override
								public void onLoadStarted(View container,
										String uri) {
								}

								@Override
								public void onLoadCompleted(View view,
										String uri, Bitmap bitmap) {

									title_banner.setImageBitmap(bitmap);
									titleParams.width = (int) (((float) bitmap
											.getWidth() / (float) bitmap
											.getHeight()) * titleParams.height);

									title_banner.setLayoutParams(titleParams);
								}

								@Override
								public void onLoadFailed(View view, String uri,
										Drawable drawable) {
								}
							});
				}
			}
			if (!TextUtils
					.isEmpty(mAddOrderHelper.mPriceBean.getSubTitleImage())) {
				final ViewGroup.LayoutParams subTitleParams = subtitle_banner
						.getLayoutParams();
				if (fImageLoader != null) {
					fImageLoader.display(subtitle_banner,
							mAddOrderHelper.mPriceBean.getSubTitleImage(),
							mBitmapDisplayConfig,
							new BitmapLoadCallBack<View>() {
								@Override
								public void onLoadStarted(View container,
										String uri) {
								}

								@Override
								public void onLoadCompleted(View view,
										String uri, Bitmap bitmap) {
									subtitle_banner.setImageBitmap(bitmap);
									subTitleParams.width = (int) (((float) bitmap
											.getWidth() / (float) bitmap
											.getHeight()) * subTitleParams.height);
									subtitle_banner
											.setLayoutParams(subTitleParams);
								}

								@Override
								public void onLoadFailed(View view, String uri,
										Drawable drawable) {
								}
							});
				}
			}
		}
	}

	/**
	 * 当试算完成时进行的操作
	 * 
	 * @param calcResult
	 * @param errorMsg
	 *            回调
	 */
	@Override
	public void onPreCalcComplete(PreCalcCostResult calcResult,
			AddPriceAllInfo addPriceAllInfo, String errorMsg) {
		// The result and the add-price info are stored even when they are null. A non-null result
		// updates the price tips and the coupon, and setCostView returns the updated no-coupon
		// choice. A null result shows the error with a way to recalculate.
		mAddOrderHelper.mCostResult = calcResult;
		mAddOrderHelper.mAddPriceAllInfo = addPriceAllInfo;
		if (calcResult != null) {
			mAddOrderHelper.updatePriceTips(calcResult.getAddFeeReason(),
					priceup_tip1);
			mAddOrderHelper.CouponID = calcResult.getCouponID();
			// 返回值为修改过的不使用优惠券信息
			mAddOrderHelper.NotUseCoupon = officeOrderCostView.setCostView(
					calcResult, mAddOrderHelper.NotUseCoupon);
		} else {
			showRecalc(errorMsg);
		}
	}

	@Override
	public void showPriceInfo(PriceBean pBean, String errorMsg) {
		// The bean is stored before updateCityConfig and showBannerImage, which both read it.
		// Those two also run for a null bean.
		mAddOrderHelper.mPriceBean = pBean;
		mAddOrderHelper.showAddOrderTipsView(addorderTipsView);
		updateCityConfig();
		showBannerImage();
		if (pBean != null) {
			// 更新显示在上方的加减价信息
			mAddOrderHelper.updatePriceTips(pBean.getAddFeeReason(),
					priceup_tip1);
			if (pBean.QuickOperations.size() > 0) {
				// 显示物品快捷类型
				order_operations_view.setVisibility(View.VISIBLE);
				order_operations_view.UpdateData(pBean.QuickOperations,
						mAddOrderHelper.QuickOperationsID,
						mAddOrderHelper.SendType);
			} else {
				order_operations_view.setVisibility(View.GONE);
			}
			officeOrderCostView.showStartMoney(pBean.getStartFee(), "");

			// The first weight and transport entries are applied as defaults with false, so
			// neither triggers a calculation; the single CalcCost after them prices the order with
			// both defaults in place.
			if(pBean.GoodsWeightAddFeeList.size() > 0) {
				setGoodsWeightInfo(pBean.GoodsWeightAddFeeList.get(0),false);
			}

			if (pBean.TransportList.size() > 0) {
				setToolInfo(pBean.TransportList.get(0), false);
			}
			CalcCost();

			if (pBean.SendOrderPageAdvert.size() > 0) {
				advertisementView.setVisibility(View.VISIBLE);
				advertisementView.updateView(pBean.SendOrderPageAdvert);
			} else {
				advertisementView.setVisibility(View.GONE);
			}

		} else {
			// Without a bean, the start fee area shows the error and the goods types, advert and
			// price tip are hidden.
			officeOrderCostView.showStartMoney("", errorMsg);
			order_operations_view.setVisibility(View.GONE);
			advertisementView.setVisibility(View.GONE);

			priceup_tip1.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The address shortcuts and submit are disabled while the screen is not in the foreground,
		// and onResume turns them back on.
		collect_addr_send.setEnabled(false);
		collect_addr_receive.setEnabled(false);
		submit_order.setEnabled(false);

	}

	@Override
	public void onResume() {
		super.onResume();
		collect_addr_send.setEnabled(true);
		collect_addr_receive.setEnabled(true);
		submit_order.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// Views and the image loader are torn down before super.onDestroy. The helper is set to
		// null after its own teardown, so later uses of mAddOrderHelper here see null.
		if (advertisementView != null)
			advertisementView.onDestroy();
		if (appheader_img_title_big != null)
			appheader_img_title_big.clearAnimation();
		mSmallAnimaton = null;
		mBigAnimaton = null;
		if (mAddOrderHelper != null)
			mAddOrderHelper.onDestory();
		mAddOrderHelper = null;
		if (order_operations_view != null)
			order_operations_view.onDestory();
		if (fImageLoader != null)
			fImageLoader.onDestroy();
		super.onDestroy();
	}

	/**
	 * 小标题大标题动画
	 */
	Runnable ToBigRunnable = new Runnable() {

		@Override
		public void run() {
			// Any running title animation is cleared first, and the image is made visible, so the
			// growing animation starts from a shown view. The listener set in InitData fixes the
			// final visibility.
			appheader_img_title_big.clearAnimation();
			appheader_img_title_big.setVisibility(View.VISIBLE);
			appheader_img_title_big.startAnimation(mBigAnimaton);

		}
	};

	Runnable ToSmallRunnable = new Runnable() {

		@Override
		public void run() {
			// Clears the big-title animation before starting the shrinking one. The listener set
			// in InitData makes the image invisible when it ends.
			appheader_img_title_big.clearAnimation();
			appheader_img_title_big.startAnimation(mSmallAnimaton);
		}
	};
}
