/*
 * Drives an order form for an on-demand help service: it inflates the form, fills it from the
 * fragment arguments, and keeps the order request held by AddOrderHelper in step with every edit.
 * Price rules come back through showPriceInfo, which sets the city labels and the time mode and
 * offers quick service types. Picking a type or sub-item, a time, a coupon, an extra amount or a
 * new address leads to CalcCost, whose result returns through onPreCalcComplete into the cost
 * view. The helper is built in onCreate and must exist before onCreateView, because initData
 * writes into its fields at once. Notes can be typed or recorded by holding the voice button, and
 * the submit click runs a fixed chain of checks before handing off to checkAddMoney.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.alvirel.dialog.CommonAddrDialog;
import com.alvirel.record.OnCompleteRecord;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PriceDetailActivity;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.dialog.AddPriceTipsDialog;
import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.view.DialogChoseServiceContent;
import com.milanix.paotui.customer.view.OrderAdvertView;
import com.milanix.paotui.customer.view.OrderCostView;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.AppointmentTimeDialog;
import finals.view.FEditTextView;
import finals.view.drag.InputMethodLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as the one listener for the helper's network results, quick service-type picks, view
 * clicks, the end of a voice recording, the appointment time dialog, edits of the notes field,
 * keyboard state changes and notes focus, so most behaviour runs through the overrides below and
 * the helper's shared fields.
 */
public class CustomUUHelpAddInfoFragment extends Fragment implements AddOrderHelper.NetRequestCallBack,
        GoodTypeSelectView.OnGoodTypeSelectListener, View.OnClickListener, OnCompleteRecord, View.OnTouchListener,
        AppointmentTimeDialog.AppointmentTimeDialogCallback, TextWatcher, InputMethodLayout.onKeyboardsChangeListener,
        View.OnFocusChangeListener {

    /**
     * Cached root, so a second onCreateView reuses the same inflated tree instead of inflating
     * again; the view lookups and the data setup still rerun on each call.
     */
    private View mRootView;

    /**
     * The bundle is read later by initData for the keys SendType, SubSendType, NewOrderBean,
     * SearchResultItem and OrderEnterBean.
     */
    public static CustomUUHelpAddInfoFragment newInstance(Bundle bundle) {
        CustomUUHelpAddInfoFragment mFragment = new CustomUUHelpAddInfoFragment();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    /**
     * Set in onCreate by casting getActivity(), so the host must be an FgbQueueAddInfoActivity or
     * creation fails with a ClassCastException.
     */
    private FgbQueueAddInfoActivity mActivity;
    /**
     * Holds the order state that every method here shares: the request object, the chosen address,
     * the price bean, the coupon, the subscribe string, the amounts and the flags. It is released
     * and set to null in onDestroy.
     */
    protected AddOrderHelper mAddOrderHelper;
    GoodTypeSelectView order_operations_view;
    View time_arrow_view;
    View voice_speak;
    TextView add_money_title;
    View read_contacts_layout;
    View common_addr;
    View send_addr_layout;
    View relation_label_layout;
    TextView relation_label_name;
    TextView relation_label_item_name;
    private View relation_label_parent_layout;
    FEditTextView set_contact_num;
    TextView set_send_addr;
    TextView contact_num_title;
    TextView note_title;
    private View addr_parent_layout;
    private View relation_label_note_layout;
    /**
     * Rebuilds the sub-item list for the chosen quick type and picks one sub-item. The type is
     * matched by title against the price bean's QuickOperations, and the chosen model's SonKeyword
     * is parsed into Title/ID maps. A sub-item equal to the current mServiceSmallType is kept;
     * otherwise the first is taken. Example: SonKeyword "Wash|3($)Iron|4" with small type "Iron"
     * gives title Iron and id 4, and with small type "" it gives Wash and 3. A null model clears
     * the big type and the quick-operation id.
     */
    @Override
    public void onGoodTypeSelect(QuickOperationModel model, int position, boolean isShowHotMan) {
        if (mAddOrderHelper.mServiceContentList == null) {
            mAddOrderHelper.mServiceContentList = new ArrayList<HashMap<String, String>>();
        }
        // Emptied first, so that when no title matches or the keyword is blank, no sub-items
        // remain from an earlier pick.
        mAddOrderHelper.mServiceContentList.clear();
        // These defaults hide the sub-item row and send id "0" unless a sub-item is found below.
        String title = "";
        String id = "0";

        if (model != null) {
            relation_label_item_name.setHint(model.getDescribe());
            mServiceBigType = model.getTitle();
            mAddOrderHelper.QuickOperationsID = model.getQuickOperationsID();
            if (mAddOrderHelper.mPriceBean != null) {
                for (int index = 0; index < mAddOrderHelper.mPriceBean.QuickOperations.size(); index++) {
                    QuickOperationModel modelItem = mAddOrderHelper.mPriceBean.QuickOperations
                            .get(index);
                    if (modelItem != null) {
                        if (modelItem.getTitle().equals(model.getTitle())) {
                            if (!TextUtils.isEmpty(model.getSonKeyword())) {
                                List<HashMap<String, String>> mServiceContentList = parseServiceContent(model
                                        .getSonKeyword());
                                mAddOrderHelper.mServiceContentList = mServiceContentList;
                                if (mAddOrderHelper.mServiceContentList != null
                                        && mAddOrderHelper.mServiceContentList.size() > 0) {
                                    boolean smallTypeIsMatch = false;
                                    if (!TextUtils.isEmpty(mServiceSmallType)) {
                                        for (int i = 0; i < mServiceContentList.size(); i++) {
                                            HashMap<String, String> mContentItem = mServiceContentList
                                                    .get(i);
                                            if (mContentItem != null
                                                    && mServiceSmallType.equals(mContentItem
                                                            .get("Title"))) {
                                                smallTypeIsMatch = true;
                                                title = mContentItem.get("Title");
                                                id = mContentItem.get("ID");
                                                break;
                                            }
                                        }
                                    }
                                    // 类型未选中子类时，默认选中第一个
                                    if (!smallTypeIsMatch) {
                                        HashMap<String, String> mContentItem = mServiceContentList
                                                .get(0);
                                        if (mContentItem != null) {
                                            title = mContentItem.get("Title");
                                            id = mContentItem.get("ID");
                                        }
                                    }
                                }
                            }
                            // Stops at the first entry with an equal title, whether or not any
                            // sub-items were parsed from it.
                            break;
                        }
                    }
                }
            }
        } else {
            relation_label_item_name.setHint("请选择服务内容");
            mServiceBigType = "";
            mAddOrderHelper.QuickOperationsID = "";
        }

        // The sub-item row is shown only when a real sub-item was chosen; a blank title or the
        // default id "0" hides it.
        if (TextUtils.isEmpty(title) || "0".equals(id)) {
            relation_label_parent_layout.setVisibility(View.GONE);
        } else {
            relation_label_parent_layout.setVisibility(View.VISIBLE);
        }

        // Reached on every pick, even with the blank defaults, so the small type and the helper's
        // sub id are reset and a cost calculation is attempted each time.
        setServiceContent(title, id);
    }

    View del_voice;

    TextView make_a_appointment_text;
    View make_a_appointment;
    TextView time_title;
    View voice_note_speaker;
    TextView voice_note_tip;
    View voice_note_qipao;
    EditText notes;
    EditText extra_service_money;
    TextView submit_order;
    TextView warning_text;
    TextView priceup_tip1;
    OrderCostView orderCostView;
    OrderAdvertView advertisementView;
    int ExtraServiceMoney;
    public static final int ICON_NUM_SERVICE_CONTENT = 1;
    public static final int ICON_NUM_NOTE = 2;
    public static final int ICON_NUM_ADDR = 3;
    public static final int ICON_NUM_PHONE = 4;
    public static final int ICON_NUM_TIME = 5;
    public static final int ICON_NUM_ADD_MONEY = 6;
    public static final int ICON_NUM_ORDERLIST = 7;
    public static final int ICON_NUM_COUPON = 8;

    /**
     * Builds the helper here, before onCreateView, because initData and initCommonContent write
     * straight into its fields. This fragment is also registered for the helper's keyboard state
     * changes.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (FgbQueueAddInfoActivity) getActivity();
        mApp = (BaseApplication)getActivity().getApplication();
        mAddOrderHelper = new AddOrderHelper(mActivity, mActivity, this, this, this);
        mAddOrderHelper.setOnkeyboarddStateListener(this);
    }

    /**
     * Reuses the cached root when there is one, but still reruns initView and initData, so
     * listeners are bound again and the form is refilled from the arguments. The root is detached
     * from any earlier parent first, because adding a view that still has a parent makes the
     * framework throw IllegalStateException.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_uu_special_addinfo, container, false);
        }

        initView();

        ViewParent mViewGroup = mRootView.getParent();
        if (mViewGroup instanceof ViewGroup) {
            ((ViewGroup) mViewGroup).removeView(mRootView);
        }
        initData();
        return mRootView;
    }

    private View time_layout;

    /**
     * Binds every view and listener. The notes watcher is removed before it is added, so repeated
     * calls do not stack it. The two contact-number watchers are only removed here and are added
     * back at the end of initCommonContent, so the phone numbers filled in from the arguments do
     * not fire the clipboard and address popups.
     */
    private void initView() {
        order_operations_view = (GoodTypeSelectView) mRootView
                .findViewById(R.id.order_operations_view);
        order_operations_view.setOnGoodTypeSelectListener(this);

        relation_label_layout = mRootView
                .findViewById(R.id.relation_label_layout);
        relation_label_name = (TextView) mRootView
                .findViewById(R.id.relation_label_name);
        relation_label_item_name = (TextView) mRootView
                .findViewById(R.id.relation_label_item_name);

        note_title = (TextView) mRootView.findViewById(R.id.note_title);

        notes = (EditText) mRootView
                .findViewById(R.id.notes);
        voice_speak = mRootView.findViewById(R.id.voice_speak);

        voice_note_qipao = mRootView.findViewById(R.id.voice_note_qipao);
        voice_note_speaker = mRootView.findViewById(R.id.voice_note_speaker);
        voice_note_tip = (TextView) mRootView.findViewById(R.id.voice_note_tip);
        del_voice = mRootView.findViewById(R.id.del_voice);

        send_addr_layout = mRootView.findViewById(R.id.send_addr_layout);
        set_send_addr = (TextView) mRootView.findViewById(R.id.set_send_addr);
        send_title_name_addr = (TextView) mRootView.findViewById(R.id.send_title_name_addr);
        common_addr = mRootView.findViewById(R.id.common_addr);

        contact_num_title = (TextView) mRootView.findViewById(R.id.contact_num_title);
        set_contact_num = (FEditTextView) mRootView
                .findViewById(R.id.set_contact_num);
        read_contacts_layout = mRootView
                .findViewById(R.id.read_contacts_layout);

        time_title = (TextView) mRootView.findViewById(R.id.time_title);
        make_a_appointment_text = (TextView) mRootView
                .findViewById(R.id.make_a_appointment_text);
        make_a_appointment = mRootView
                .findViewById(R.id.make_a_appointment);
        time_arrow_view = mRootView.findViewById(R.id.time_arrow_view);

        add_money_title = (TextView) mRootView.findViewById(R.id.add_money_title);

        extra_service_money = (EditText) mRootView
                .findViewById(R.id.extra_service_money);
        priceup_tip1 = (TextView) mRootView.findViewById(R.id.priceup_tip1);
        addorderTipsView = (TextView) mRootView.findViewById(R.id.addorderTipsView);
        submit_order = (TextView) mRootView
                .findViewById(R.id.submit_order);
        orderCostView = (OrderCostView) mRootView
                .findViewById(R.id.orderCostView);
        warning_text = (TextView) mRootView
                .findViewById(R.id.warning_text);
        advertisementView = (OrderAdvertView) mRootView.findViewById(R.id.advertisement_img);

        relation_label_note_layout = mRootView.findViewById(R.id.relation_label_note_layout);

        relation_label_parent_layout = mRootView.findViewById(R.id.relation_label_parent_layout);
        addr_parent_layout = mRootView.findViewById(R.id.addr_parent_layout);
        time_layout = mRootView.findViewById(R.id.time_layout);

        read_contacts_layout.setOnClickListener(this);
        orderCostView.setOnClickListener(this);
        submit_order.setOnClickListener(this);
        send_addr_layout.setOnClickListener(this);
        common_addr.setOnClickListener(this);
        make_a_appointment.setOnClickListener(this);
        voice_note_speaker.setOnClickListener(this);
        del_voice.setOnClickListener(this);
        warning_text.setOnClickListener(this);
        relation_label_layout.setOnClickListener(this);

        // Focus on the notes field switches the window to resize mode, and losing focus hides the
        // voice button; see onFocusChange.
        notes.setOnFocusChangeListener(this);
        voice_speak.setOnTouchListener(this);

        notes.removeTextChangedListener(this);
        notes.addTextChangedListener(this);
        set_contact_num.removeTextChangedListener(mTextWatcher);
        set_contact_num.removeTextChangedListener(set_contact_numTextWatcher);
    }

    /**
     * The big type is the quick-operation title and the small type is the chosen sub-item title;
     * getJointNote joins both with the "($)" separator.
     */
    private String mServiceBigType;
    private String mServiceSmallType;
    /**
     * Service time mode from the custom content config: 0 allows booking, 1 is immediate only and
     * 2 is booking only (see setIsImmediatelyHelpOpen). It stays 0 until a config is found.
     */
    private int mServiceTimeType;
    /**
     * Resets the service types and reads the arguments; SendType falls back to 10 and SubSendType
     * to 0. A NewOrderBean sets isNewOrder, which skips the normal path that would take the
     * SearchResultItem and the user's own phone. initCommonContent runs even with no arguments, so
     * the address text, the cost view and the price refresh are set up in every case.
     */
    private void initData() {
        mServiceBigType = "";
        mServiceSmallType = "";

        Bundle mBundle = getArguments();

        if (mBundle != null) {
            mAddOrderHelper.SendType = mBundle.getInt("SendType", 10);
            mAddOrderHelper.SubSendType = mBundle.getInt("SubSendType", 0);
            InitNewOrderContent(mBundle);
            if (!mAddOrderHelper.isNewOrder) {
                initNormalOrderContent(mBundle);
            }
        }

        initCommonContent(mBundle);
    }

    /**
     * Finishes the setup shared by both paths: it shows the chosen address or blanks it, links the
     * voice bubble to the helper, resets the coupon and the cost view, and then calls RefreshInfo
     * to fetch prices or calculate. The contact watchers and the focus listener are attached last,
     * after all programmatic phone updates.
     */
    private void initCommonContent(Bundle mBundle) {
        if (mBundle != null) {
            if (mBundle.containsKey("OrderEnterBean")) {
                mAddOrderHelper.mOrderEnterBean = (OrderEnterBean) mBundle
                        .getParcelable("OrderEnterBean");
            }
        }
        if (mAddOrderHelper.startAddResultItem != null) {
            UpdateSendAddress(mAddOrderHelper.startAddResultItem.getAddressTitle(),
                    mAddOrderHelper.startAddResultItem.getUserNote());
        } else {
            UpdateSendAddress("", "");
        }
        mAddOrderHelper.setVoiceView(voice_note_speaker);

        InitCostView();

        RefreshInfo();
        set_contact_num.setOnFocusChangeListener(mChangeListener);
        set_contact_num.addTextChangedListener(mTextWatcher);
        set_contact_num.addTextChangedListener(set_contact_numTextWatcher);
    }

    /**
     * Normal path: the address comes from the SearchResultItem argument, and the contact number
     * defaults to the logged-in user's phone, which brings up the "(自己)" self hint.
     */
    private void initNormalOrderContent(Bundle mBundle) {
        if (mBundle != null) {
            if(mBundle.containsKey("SearchResultItem")){
                mAddOrderHelper.startAddResultItem = (SearchResultItem) mBundle.getParcelable("SearchResultItem");
            }
            UpdateContactNumber(mApp.getBaseUserConfig().getUserPhone(), "");
        }
    }

    // 是否新流程订单
    private void InitNewOrderContent(Bundle mBundle) {
        if (mBundle != null) {
            NewOrderBean mNewOrderBean = (NewOrderBean) mBundle
                    .getParcelable("NewOrderBean");
            if (mNewOrderBean != null) {
                mAddOrderHelper.startAddResultItem = NewOrderBean.getSearchResultItem(
                        mNewOrderBean, 1);
                if (mAddOrderHelper.startAddResultItem != null) {
                    UpdateSendAddress(mAddOrderHelper.startAddResultItem.getAddressTitle(),
                            mAddOrderHelper.startAddResultItem
                                    .getUserNote());
                }
                String mSpecialType = mNewOrderBean.getGoodsType();
                if (!TextUtils.isEmpty(mSpecialType)) {
                    if (mSpecialType.contains("($)")) {
                        try {
                            String[] strs = mSpecialType
                                    .split("\\(\\$\\)");
                            if (strs.length > 1) {
                                mServiceBigType = strs[0];
                                mServiceSmallType = strs[1];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        mServiceBigType = mSpecialType;
                    }
                }
                if (notes != null) {
                    notes.setText(mNewOrderBean.getNote());
                }
                UpdateContactNumber(mNewOrderBean.getReceiverPhone(), "");
                if (mAddOrderHelper.startAddResultItem == null) {
                    getPriceInfo(mNewOrderBean.getCityName());
                }
                // Marks the new-order path, so initData skips initNormalOrderContent.
                mAddOrderHelper.isNewOrder = true;
            }
        }
    }

    /**
     * When the contact field gains focus while empty, this reads the clipboard text and, if the
     * list is not empty, hands it with the field's Editable to the helper's tips dialog.
     */
    TextView.OnFocusChangeListener mChangeListener = new TextView.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                if (v.equals(set_contact_num)) {
                    // 当此输入框没有内容时，
                    if (TextUtils.isEmpty(set_contact_num.getText().toString())) {
                        List<String> mStrings = Utility.getClipBoardText(mActivity);
                        if (mStrings != null && mStrings.size() == 0) {
                            return;
                        }
                        mAddOrderHelper.showTipsDialog(mStrings, set_contact_num.getText());
                    }
                }
            }
        }
    };

    /**
     * Makes the same clipboard offer as the focus listener, triggered each time an edit leaves the
     * contact field empty.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable mEditable) {
            // 如果输入框为空，则查询剪切板
            if (mEditable != null && TextUtils.isEmpty(mEditable.toString())) {
                List<String> mStrings = Utility.getClipBoardText(mActivity);
                if (mStrings != null && mStrings.size() == 0) {
                    return;
                }

                mAddOrderHelper.showTipsDialog(mStrings, mEditable);
            }
        }
    };


    /**
     * Without a price bean, this first fetches prices for the current address, and the answer
     * arrives in showPriceInfo. Otherwise a pre-calculation runs only when there is an address and
     * either booking is chosen (Subscribe starts with "1") or the time mode is 0 or 1; in mode 2
     * with no booked time nothing happens. mIsCalcCosting stays true until onPreCalcComplete and
     * stops the keyboard handler from starting another calculation.
     */
    private void CalcCost() {
        if (mAddOrderHelper.mPriceBean == null) {
            getPriceInfo(mAddOrderHelper.getSearchResultItem());
        } else {
            boolean isSubscribe = mAddOrderHelper.Subscribe.startsWith("1");
            if (mAddOrderHelper.startAddResultItem != null
                    && (isSubscribe || mServiceTimeType == 0 || mServiceTimeType == 1)) {
                mAddOrderHelper.mIsCalcCosting = true;
                orderCostView.ResetCostView(true);
                mAddOrderHelper.startNetConCalcCost(mAddOrderHelper.startAddResultItem, null);
            }
        }
    }

    /**
     * Sets the coupon id back to "0" before redrawing the cost view for the current SendType, so a
     * later calculation does not carry the old coupon id.
     */
    public void InitCostView() {
        // 重置优惠券
        mAddOrderHelper.CouponID = "0";
        orderCostView.initView(mAddOrderHelper.SendType);
    }

    /**
     * Called when a calculation fails: it clears the coupon id the same way InitCostView does and
     * passes the error message to the cost view's recalc display.
     */
    public void showRecalc(String errorMsg) {
        // 重置优惠券
        mAddOrderHelper.CouponID = "0";
        orderCostView.showRecalc(errorMsg);
    }


    /**
     * Address overload: it does nothing for a null address; otherwise it resets the cost view and
     * asks the helper for the price rules of that address.
     */
    private void getPriceInfo(SearchResultItem searchResultItem) {
        if (searchResultItem != null) {
            orderCostView.ResetCostView(false);
            mAddOrderHelper.startGetPriceInfo(searchResultItem);
        }
    }

    /**
     * City overload, used when a new order has no address yet; it runs even when the city name is
     * empty.
     */
    private void getPriceInfo(String city) {
        orderCostView.ResetCostView(false);
        mAddOrderHelper.startGetPriceInfo(city);
    }

    /**
     * Shows a phone and writes it into the request as both the receiver mobile and the
     * publishing-user mobile, and into the address item. The right hint reads "(自己)" when the
     * phone equals the user's own; otherwise it shows a name X as "(X)", or nothing when the name
     * is empty. The text is set first, so any attached contact watcher runs before the lines
     * below, and the name and phone written here are the ones that remain.
     */
    private void UpdateContactNumber(String sPhone, String name) {
        set_contact_num.setText(sPhone);

        if (mApp.getBaseUserConfig().getUserPhone().equals(sPhone)) {
            set_contact_num.setRightHitText("(自己)");
        } else if (TextUtils.isEmpty(name)) {
            set_contact_num.setRightHitText("");
        } else {
            set_contact_num.setRightHitText("(" + name + ")");
        }

        mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(sPhone);
        mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(sPhone);

        if (mAddOrderHelper.startAddResultItem != null) {
            mAddOrderHelper.startAddResultItem.setLinkManMobile(sPhone);
            mAddOrderHelper.startAddResultItem.setLinkMan(name);
        }
        changeAddrAndPhoneSelect();
    }

    /**
     * Accepts a recording only when it was not cancelled and lasted more than 0 and at most
     * MaxTime seconds. In that case the typed note is dropped from the request and replaced by the
     * recorded file path and length, with file id 0. A zero length or a cancel hides the bubble,
     * and an over-long recording shows the limit in a toast and also hides it. The typed text
     * stays in the notes field but is no longer sent.
     */
    @Override
    public void OnStopRecord(float totalTime) {
        mAddOrderHelper.HideKeyboard();
        if (!mAddOrderHelper.RecorderCancel && totalTime > 0 && totalTime <= mAddOrderHelper.MaxTime) {
            mAddOrderHelper.mCompleteInfoReq.setNote("");
            mAddOrderHelper.mCompleteInfoReq.setVoiceNoteLength((int) totalTime);
            mAddOrderHelper.mCompleteInfoReq.setVoiceNote(mAddOrderHelper.mFRecorderPlayer.getRecordFile().getAbsolutePath());
            mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
        }

        if (totalTime == 0 || mAddOrderHelper.RecorderCancel) {
            isShowVoiceTip(false, totalTime);
            return;
        } else {
            if (totalTime > mAddOrderHelper.MaxTime) {
                Utility.toastGolbalMsg(mActivity, "语音内容超出了最大长度"
                        + mAddOrderHelper.MaxTime + "秒");
                isShowVoiceTip(false, totalTime);
            } else {
                isShowVoiceTip(true, totalTime);
            }
        }
    }

    /**
     * Swaps the notes field for the voice bubble and widens the bubble with the recording length:
     * extra width = totalTime / 80 × screen width, capped at the screen width. Example: 20 seconds
     * on a 1080-pixel screen adds 270 pixels to the base voice_note_itp_width. The label is built
     * from a float, so 20 shows as "20.0'".
     */
    protected void isShowVoiceTip(boolean isShowVoiceTip, float totalTime) {
        if (isShowVoiceTip) {
            notes.setVisibility(View.GONE);
            voice_note_qipao.setVisibility(View.VISIBLE);
            float total_len = mActivity.getWindowManager().getDefaultDisplay().getWidth();
            float paddingLeft = (totalTime / 80.0f) * total_len;
            if (paddingLeft > total_len) {
                paddingLeft = total_len;
            }
            ViewGroup.LayoutParams mParams = voice_note_speaker.getLayoutParams();
            mParams.width = (int) (getResources().getDimension(R.dimen.voice_note_itp_width) + paddingLeft);
            voice_note_tip.setText(totalTime + "'");
        } else {
            notes.setVisibility(View.VISIBLE);
            voice_note_qipao.setVisibility(View.GONE);
        }
    }

    /**
     * Receives a sub-item from the service content dialog, as the FCallback annotation names it,
     * and also from onGoodTypeSelect. The title becomes the small type and the id becomes the
     * helper's sub id; then the note highlight and the cost are refreshed.
     */
    @FCallback(DialogChoseServiceContent.class)
    public void setServiceContent(String title, String id) {
        relation_label_item_name.setText(title);
        mServiceSmallType = title;
        mAddOrderHelper.QuickOperationsSubID = id;
        changeNoteSelect();
        CalcCost();
    }

    /**
     * Joins the address title and note with two spaces and trims the result, so an empty note
     * leaves only the title. Two empty parts give "", which clears the address highlight.
     */
    protected void UpdateSendAddress(String sAddress, String sAddrInfo) {
        set_send_addr.setText((sAddress + "  " + sAddrInfo).trim());
        changeAddrAndPhoneSelect();
    }

    /**
     * Registered only on the notes field. Gaining focus sets the window to resize for the
     * keyboard; losing it hides the record button, which the keyboard handler shows again only
     * while notes has focus.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus){
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            voice_speak.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when the state changes. State -2 brings back the cost view and the tips and
     * commits the extra amount: text that is not a positive integer is rejected with a toast and
     * cleared, and a new valid amount is stored in GoodsMoney and recalculated unless a
     * calculation is running. Example: "15" with GoodsMoney 10 stores 15 and calls CalcCost, "abc"
     * parses to 0 and is cleared, and empty text counts as 0. State -3 hides the cost view, the
     * tips and the warning, and shows the voice button if notes has focus.
     */
    @Override
    public void onKeyBoardStateChange(int state, int preState, int keyboardHeight, int displayHeight) {
        if (state != preState) {
            if (state == -2) {
                voice_speak.setVisibility(View.GONE);
                orderCostView.setVisibility(View.VISIBLE);
                priceup_tip1.setVisibility(View.VISIBLE);
                int money = 0;
                try {
                    if (!TextUtils.isEmpty(extra_service_money.getText()
                            .toString())) {
                        money = Integer
                                .parseInt(extra_service_money.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (money <= 0 && !TextUtils.isEmpty(extra_service_money.getText().toString())) {
                    Utility.toastGolbalMsg(mActivity, "请输入正确的金额");
                    extra_service_money.setText("");
                } else if (money != mAddOrderHelper.GoodsMoney) {
                    if (!mAddOrderHelper.mIsCalcCosting) {
                        mAddOrderHelper.GoodsMoney = money;
                        CalcCost();
                    }
                }
            } else if (state == -3) {
                if (notes.isFocused()) {
                    voice_speak.setVisibility(View.VISIBLE);
                }
                warning_text.setVisibility(View.GONE);
                orderCostView.setVisibility(View.GONE);
                priceup_tip1.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on every edit of the contact field. It shows the helper's related-address popup,
     * updates the highlight and the self hint, and copies the trimmed number into the address item
     * and the request. The set_contact_num_update flag swallows one change: while it is false an
     * edit only sets it to true, and later edits call UpdateCalcIfNeed. updateAddrInfo clears the
     * flag before it fills in a number, so that fill does not start a second calculation next to
     * RefreshInfo.
     */
    TextWatcher set_contact_numTextWatcher = new TextWatcher() {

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
            mAddOrderHelper.showRelationAddrPopWindow(set_contact_num, 6, 0);
            changeAddrAndPhoneSelect();
            String name = "";
            if (mApp.getBaseUserConfig().getUserPhone().equals(set_contact_num.getText().toString().trim())) {
                name = "自己";
            }
            if (!TextUtils.isEmpty(name)) {
                set_contact_num.setRightHitText("(" + name + ")");
            } else {
                set_contact_num.setRightHitText("");
            }

            if (mAddOrderHelper.startAddResultItem != null) {
                mAddOrderHelper.startAddResultItem.setLinkMan(name);
                mAddOrderHelper.startAddResultItem.setLinkManMobile(set_contact_num.getText().toString().trim());
            }

            if (mAddOrderHelper.mCompleteInfoReq != null) {
                mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(set_contact_num.getText().toString().trim());
                mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(set_contact_num.getText().toString().trim());

                if (!mAddOrderHelper.set_contact_num_update) {
                    mAddOrderHelper.set_contact_num_update = true;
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

    /**
     * Notes watcher: any edit, including setText from the arguments, makes the typed text the
     * note, rebuilt with the service types, and drops a recorded voice note and its file id from
     * the request.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mAddOrderHelper.mCompleteInfoReq.setNote(getJointNote());
        mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
        mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
        changeNoteSelect();
    }

    /**
     * Puts the service types in front of the notes text, with the same "($)" separator that
     * InitNewOrderContent splits on. Example: big "Wash", small "Iron" and notes "two shirts" give
     * "Wash($)Iron($)two shirts". With no small type the result is "Wash($)two shirts", and an
     * empty big type still leaves a leading "($)".
     */
    private String getJointNote() {
        StringBuffer mNote = new StringBuffer();
        mNote.append(mServiceBigType);
        mNote.append("($)");
        if (!TextUtils.isEmpty(mServiceSmallType)) {
            mNote.append(mServiceSmallType);
            mNote.append("($)");
        }
        mNote.append(notes.getText().toString());
        return mNote.toString();
    }

    /**
     * Appointment dialog result: stores the Subscribe string, colours the time text by whether the
     * time is valid, shows the time, recalculates only when the dialog asks for it, and updates
     * the time highlight.
     */
    @Override
    public void onSure(TextView mTime, String time, String startDay,
                       String endDay, boolean timeIsCorrect, boolean isNeedUpdatePriceTipofTime) {
        mAddOrderHelper.Subscribe = getSubscribe(startDay, timeIsCorrect);
        if (timeIsCorrect) {
            mTime.setTextColor(Color.parseColor("#FF9232"));
        } else {
            mTime.setTextColor(Color.parseColor("#444444"));
        }

        mTime.setText(time);
        if (isNeedUpdatePriceTipofTime) {
            CalcCost();
        }
        changeTimeSelect();
    }

    /**
     * Cancelling leaves Subscribe and the shown time unchanged.
     */
    @Override
    public void onCancel(TextView mTime) {

    }

    /**
     * Y position at the press, used to measure how far the finger has slid during a recording.
     */
    private float pointY = 0;

    /**
     * Hold-to-record on the voice button. A press starts recording, and a vertical slide of more
     * than 200 pixels from the press point shows the cancel tip. Release or cancel stops
     * recording, and RecorderCancel is set when the final distance is over 200, so OnStopRecord
     * discards the recording. Returning true keeps the whole gesture on this view.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 手指按下
                pointY = event.getY();
                voice_speak.setBackgroundColor(getResources().getColor(R.color.voice_speak_bg));
                mAddOrderHelper.mFRecorderPlayer.startRecord();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // 手指离开
                voice_speak.setBackgroundColor(getResources().getColor(R.color.voice_speak_bg));
                mAddOrderHelper.RecorderCancel = Math.abs(event.getY() - pointY) > 200 ? true
                        : false;
                // 如果Recorder不为空，结束录音
                if (mAddOrderHelper.mFRecorderPlayer != null) {
                    mAddOrderHelper.mFRecorderPlayer.stopRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 手指移动
                if (Math.abs(event.getY() - pointY) > 200) {
                    mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(true);
                } else {
                    mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(false);
                }
                break;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Submit runs its checks in a fixed order and stops at the first failure: address,
            // then price rules (fetched if missing), then service content when its row is shown,
            // then note text unless a voice note exists, then a present and valid phone, then a
            // booked time in mode 2, and last the extra amount. The field names in the toasts come
            // from the custom content bean when it has them.
            case R.id.submit_order:
                if (mAddOrderHelper.startAddResultItem == null) {
                    Utility.toastGolbalMsg(mActivity, "请选择地点");
                    break;
                }
                if (mAddOrderHelper.mPriceBean == null) {
                    getPriceInfo(mAddOrderHelper.startAddResultItem);
                    break;
                }

                if (relation_label_layout.isShown() && TextUtils.isEmpty(relation_label_item_name.getText().toString())) {
                    if (mAddOrderHelper.mCustomContentBean != null
                            && !TextUtils.isEmpty(mAddOrderHelper.mCustomContentBean.getRelationLabelName())) {
                        Utility.toastGolbalMsg(mActivity, "请选择"
                                + mAddOrderHelper.mCustomContentBean.getRelationLabelName());
                    } else {
                        Utility.toastGolbalMsg(mActivity, "请选择服务类型");
                    }
                    break;
                }


                // With no voice note, the joint note is rebuilt before the empty-text check, so
                // the request matches the field even if no edit fired the watcher.
                if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq.getVoiceNote())) {
                    mAddOrderHelper.mCompleteInfoReq.setNote(getJointNote());
                    if (TextUtils.isEmpty(notes.getText().toString())) {
                        if (mAddOrderHelper.mCustomContentBean != null
                                && !TextUtils.isEmpty(mAddOrderHelper.mCustomContentBean.getRemarkName())) {
                            Utility.toastGolbalMsg(mActivity, "请填写"
                                    + mAddOrderHelper.mCustomContentBean.getRemarkName());
                        } else {
                            Utility.toastGolbalMsg(mActivity, "请填写服务要求");
                        }
                        break;
                    }
                }

                if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq.getReceiverPhone())) {
                    if (mAddOrderHelper.mCustomContentBean != null
                            && !TextUtils.isEmpty(mAddOrderHelper.mCustomContentBean.getContactNumberName())) {
                        Utility.toastGolbalMsg(mActivity, "请输入"
                                + mAddOrderHelper.mCustomContentBean.getContactNumberName());
                    } else {
                        Utility.toastGolbalMsg(mActivity, "请输入联系电话");
                    }
                    break;
                }
                if (!FormatUtile.checkMobile(mAddOrderHelper.mCompleteInfoReq
                        .getReceiverPhone())) {
                    Utility.toastGolbalMsg(mActivity, "电话格式不正确");
                    break;
                }
                // Mode 2 allows booking only, so a Subscribe that still starts with "0" means no
                // valid time was chosen.
                if (mServiceTimeType == 2
                        && mAddOrderHelper.Subscribe.startsWith("0")) {
                    if (mAddOrderHelper.mCustomContentBean != null
                            && !TextUtils.isEmpty(mAddOrderHelper.mCustomContentBean.getServiceTimeName())) {
                        Utility.toastGolbalMsg(mActivity, "请选择"
                                + mAddOrderHelper.mCustomContentBean.getServiceTimeName());
                    } else {
                        Utility.toastGolbalMsg(mActivity, "请选择时间");
                    }
                    break;
                }
                // Collecting money is reset to 0 on every submit attempt that gets this far.
                mAddOrderHelper.mCompleteInfoReq.setCollectingMoney(0);
                // When there is extra-amount text, GoodsMoney 0 means the keyboard handler never
                // committed a positive value. When checkGoodsMoney returns true, a new calculation
                // is started and needPay makes onPreCalcComplete continue with checkAddMoney.
                if (!TextUtils.isEmpty(extra_service_money.getText().toString())) {
                    if (mAddOrderHelper.GoodsMoney == 0) {
                        Utility.toastGolbalMsg(mActivity, "请输入正确的追加金额");
                        break;
                    }
                    if (mAddOrderHelper.checkGoodsMoney(extra_service_money)) {
                        CalcCost();
                        mAddOrderHelper.needPay = true;
                        break;
                    }
                }
                // The last step needs a finished pre-calculation; otherwise one is started and the
                // user has to tap again.
                if (!mAddOrderHelper.isPreCalcComplete()) {
                    CalcCost();
                    break;
                }
                mAddOrderHelper.checkAddMoney();
                break;
            // Mode 0 opens the dialog with immediate help allowed (1) and mode 2 opens it without
            // (0). Mode 1 opens nothing, and its button is also disabled in
            // setIsImmediatelyHelpOpen.
            case R.id.make_a_appointment:
                int IsImmediatelyHelpOpen;
                if (mServiceTimeType == 0) {
                    IsImmediatelyHelpOpen = 1;
                } else if (mServiceTimeType == 2) {
                    IsImmediatelyHelpOpen = 0;
                } else {
                    break;
                }
                mAddOrderHelper.showAppointmentTimeDialog(
                        this,
                        make_a_appointment_text,
                        IsImmediatelyHelpOpen);
                break;
            case R.id.warning_text:
                warning_text.setSelected(true);
                mAddOrderHelper.showWarningTipsView(warning_text);
                break;
            // Price detail opens only after a finished calculation; request code 8 brings the
            // chosen coupon and enterprise id back to onActivityResult.
            case R.id.orderCostView:
                if (mAddOrderHelper.isPreCalcComplete()) {
                    Intent intentPriceDetail = new Intent(mActivity,
                            PriceDetailActivity.class);
                    intentPriceDetail.putExtra("PreCalcCostResult", mAddOrderHelper.mCostResult);
                    intentPriceDetail.putExtra("SendType", mAddOrderHelper.SendType);
                    startActivityForResult(intentPriceDetail, 8);
                }
                break;
            // Request code 6 brings a picked common address back to onActivityResult.
            case R.id.common_addr:
                Utility.openCommonAddressActivityForResult(mActivity,
                        this, 6, mAddOrderHelper.startAddResultItem);
                break;
            case R.id.send_addr_layout:
                mAddOrderHelper.changeSendAddress();
                break;
            // Request code 3 brings the picked phone and name back; an exception when starting the
            // picker is caught and only printed.
            case R.id.read_contacts_layout:
                Intent intent = Utility.getContactsIntent(mActivity, CustomUUHelpAddInfoFragment.class
                        .getSimpleName());
                intent.putExtra("title", "选择联系人");
                try {
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.relation_label_layout:
                mAddOrderHelper.showDialogChoseServiceContent();
                break;

            case R.id.voice_note_speaker:
                mAddOrderHelper.PlayAudio();
                break;
            // Deleting the recording puts the typed note, with the service types, back into the
            // request and shows the notes field again.
            case R.id.del_voice:
                mAddOrderHelper.deleteAudioFile();
                mAddOrderHelper.mCompleteInfoReq.setNote(getJointNote());
                mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
                mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
                isShowVoiceTip(false, 0);
            default:
                break;
        }
    }

    /**
     * Results by request code. Code 3 sets the contact when a non-empty phone comes back. Code 6
     * applies a chosen address, first asking for a phone through the helper's dialog when the
     * address has none. Code 8 stores the enterprise id in every case; when a coupon id comes
     * back, it stores that id, sets NotUseCoupon when the id is "-1", and recalculates. Code 9
     * finishes the host activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 3 && resultCode == Activity.RESULT_OK){
            String sPhone = null;
            String name = null;

            if (data != null) {
                sPhone = data.getStringExtra("phoneNum");
                name = data.getStringExtra("name");
            }
            if (!TextUtils.isEmpty(sPhone)) {
                UpdateContactNumber(sPhone, name);
            }
        }else if(requestCode == 6 && resultCode == Activity.RESULT_OK){
            SearchResultItem searchResultItem = data.getParcelableExtra("SearchResultItem");
            if (searchResultItem != null) {
                if (TextUtils.isEmpty(searchResultItem.getLinkManMobile())) {
                    mAddOrderHelper
                            .showAddPhoneDialog(
                                    searchResultItem,
                                    mAddOrderHelper.SendType,
                                    1,
                                    new CommonAddrDialog.OnAddrSelectedListener() {

                                        @Override
                                        public void onAddrSelected(
                                                SearchResultItem mResultItem) {
                                            updateAddrInfo(mResultItem);
                                        }
                                    });
                } else {
                    updateAddrInfo(searchResultItem);
                }
            }
        } else if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            String tmp = data.getStringExtra("CouponID");
            mAddOrderHelper.EnterpriseID = data.getIntExtra("EnterpriseID", 0);
            if(!TextUtils.isEmpty(tmp)){
                mAddOrderHelper.CouponID = tmp;
                mAddOrderHelper.NotUseCoupon = "-1".equals(mAddOrderHelper.CouponID);
                CalcCost();
            }
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            mActivity.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Makes the address current and shows it. If the address carries a mobile, its contact and
     * name are filled in with the watcher flag cleared. Then the coupon id is reset, the extra
     * amount is checked again through checkGoodsMoney, and RefreshInfo either recalculates or
     * fetches prices again.
     */
    private void updateAddrInfo(SearchResultItem searchResultItem) {
        mAddOrderHelper.startAddResultItem = searchResultItem;
        if (mAddOrderHelper.startAddResultItem != null) {
            UpdateSendAddress(mAddOrderHelper.startAddResultItem.getAddressTitle(),
                    mAddOrderHelper.startAddResultItem.getUserNote());
            String mString = mAddOrderHelper.startAddResultItem
                    .getLinkManMobile();

            if (!TextUtils.isEmpty(mString)) {
                mAddOrderHelper.set_contact_num_update = false;
                UpdateContactNumber(mString,
                        mAddOrderHelper.startAddResultItem.getLinkMan());
            }
        }

        mAddOrderHelper.CouponID = "0";
        mAddOrderHelper.checkGoodsMoney(extra_service_money);
        RefreshInfo();
    }


    /**
     * Builds a four-field Subscribe string separated by "|": a valid time gives "1|1|" + start +
     * "|1900-01-01", and otherwise the fixed string below. In this class only the first character
     * is read, by CalcCost and by the submit check.
     */
    private String getSubscribe(String QueueStartTime, boolean timeIsCorrect) {
        StringBuilder sb = new StringBuilder();
        if (timeIsCorrect) {
            sb.append("1|1|");
            sb.append(QueueStartTime);
            sb.append("|1900-01-01");
        } else {
            sb.append("0|1|1900-01-01|1900-01-01");
        }
        return sb.toString();
    }

    /**
     * Recalculates after a phone edit only when the number passes checkMobile and the current
     * price rule has AfterMobileGetOrderPrice set to 1.
     */
    private void UpdateCalcIfNeed() {
        if (FormatUtile.checkMobile(set_contact_num.getText().toString())) {
            PriceRuleItem mItem = mAddOrderHelper.GetPriceRuleItem();
            if (mItem != null && mItem.getAfterMobileGetOrderPrice() == 1) {
                CalcCost();
            }
        }
    }

    /**
     * With no price rule nothing happens. A calculation runs when the rule's city equals the
     * helper's non-empty CityName and prices are loaded; in any other case prices are fetched
     * again for the current address, which does nothing when there is no address.
     */
    private void RefreshInfo() {
        PriceRuleItem mItem = mAddOrderHelper.GetPriceRuleItem();
        if (mItem != null) {
            // 同城才下算一次价
            if (mItem.getCityName().equals(mAddOrderHelper.CityName)
                    && mAddOrderHelper.mPriceBean != null
                    && !TextUtils.isEmpty(mAddOrderHelper.CityName)) {
                CalcCost();
            } else {
                getPriceInfo(mAddOrderHelper.startAddResultItem);
            }
        }
    }

    private TextView addorderTipsView;
    TextView send_title_name_addr;
    private BaseApplication mApp;

    /**
     * Looks up the custom content config for the send type, sub type, city and county of the
     * current address; without an address the bean stays null and nothing changes. Each label or
     * hint is replaced only when the config value is non-empty, so otherwise the earlier text
     * stays. The time mode is read from the config and applied to the time row.
     */
    private void initIconAndText(PriceRuleItem mItem) {
        mAddOrderHelper.mCustomContentBean = null;
        if (mAddOrderHelper.startAddResultItem != null) {
            mAddOrderHelper.mCustomContentBean = ((BaseApplication) mActivity
                    .getApplication()).getBaseAppConfig().getCustomContentBean(
                    mAddOrderHelper.SendType + "", mAddOrderHelper.SubSendType + "",
                    mAddOrderHelper.startAddResultItem.getCity(),
                    mAddOrderHelper.startAddResultItem.getCounty());
        }
        if (mAddOrderHelper.mCustomContentBean != null) {
            if (!TextUtils.isEmpty(mAddOrderHelper.mCustomContentBean.getRelationLabelName())) {
                relation_label_name.setText(mAddOrderHelper.mCustomContentBean.getRelationLabelName());
            }
            if (!TextUtils.isEmpty(mAddOrderHelper.mCustomContentBean.getRemarkName())) {
                note_title.setText(mAddOrderHelper.mCustomContentBean.getRemarkName());
            }

            if (!TextUtils.isEmpty(mAddOrderHelper.mCustomContentBean.getRemarkDefaultText())) {
                notes.setHint(mAddOrderHelper.mCustomContentBean.getRemarkDefaultText());
            }

            if (!TextUtils.isEmpty(mAddOrderHelper.mCustomContentBean.getServiceIocationName())) {
                send_title_name_addr.setText(mAddOrderHelper.mCustomContentBean.getServiceIocationName());
            }
            if (!TextUtils.isEmpty(mAddOrderHelper.mCustomContentBean.getContactNumberName())) {
                contact_num_title.setText(mAddOrderHelper.mCustomContentBean.getContactNumberName());
            }

            if (!TextUtils.isEmpty(mAddOrderHelper.mCustomContentBean.getServiceTimeName())) {
                time_title.setText(mAddOrderHelper.mCustomContentBean.getServiceTimeName());
            }

            add_money_title.setText("追加金额");
            mServiceTimeType = mAddOrderHelper.mCustomContentBean.getServiceTimeType();
            setIsImmediatelyHelpOpen(mServiceTimeType);
        }
    }

    /**
     * 根据服务时间类型设置时间选项：0 可选择预约，1 仅立即前往，2 只能预约
     *
     * @param IsImmediatelylineUpOpen 服务时间类型
     */
    private void setIsImmediatelyHelpOpen(int IsImmediatelylineUpOpen) {
        switch (IsImmediatelylineUpOpen) {
            case 0:
                make_a_appointment.setEnabled(true);
                time_arrow_view.setVisibility(View.VISIBLE);
                make_a_appointment_text.setText("立即前往");
                make_a_appointment_text.setTextColor(Color.parseColor("#444444"));
                break;
            case 1:
                make_a_appointment.setEnabled(false);
                time_arrow_view.setVisibility(View.GONE);
                make_a_appointment_text.setText("立即前往");
                make_a_appointment_text.setTextColor(Color
                        .parseColor("#444444"));
                break;
            case 0x2:
                make_a_appointment.setEnabled(true);
                time_arrow_view.setVisibility(View.VISIBLE);
                make_a_appointment_text.setText("");
                make_a_appointment_text.setTextColor(Color
                        .parseColor("#999999"));
                // Mode 2 also builds the appointment dialog from the price rule's booking range.
                // It then calls onSure with the dialog's current time, marked valid and without a
                // recalculation, so Subscribe starts with "1" and the time shows at once. Without
                // a rule the time text stays empty.
                PriceRuleItem mItem = mAddOrderHelper.GetPriceRuleItem();
                if (mItem != null) {
                    mAddOrderHelper.timeDialog = new AppointmentTimeDialog(
                            mActivity,
                            make_a_appointment_text,
                            mItem.getSubscribeTimeMin(),
                            mItem.getSubscribeTimeMax(),
                            mAddOrderHelper.SendType, 0,
                            10);
                    onSure(make_a_appointment_text,
                            mAddOrderHelper.timeDialog.mTimeview.getTime(),
                            mAddOrderHelper.timeDialog.mTimeview.getDayLeft(),
                            "", true, false);
                }
                break;
            default:
                break;
        }
        // Runs for every mode, including unknown ones, so the time highlight follows the text.
        changeTimeSelect();

    }

    /**
     * Applies the city's rules after prices load: it clears both quick-operation ids, stores the
     * rule's city name that RefreshInfo compares against, and reloads the labels and the time
     * mode. Without a rule nothing changes.
     */
    public void updateCityConfig() {

        PriceRuleItem mItem = mAddOrderHelper.GetPriceRuleItem();
        if (mItem != null) {
            mAddOrderHelper.QuickOperationsSubID = "";
            mAddOrderHelper.QuickOperationsID = "";
            mAddOrderHelper.CityName = mItem.getCityName();
            initIconAndText(mItem);
        }
    }

    /**
     * 方法说明:拆分服务内容
     * @param serviceContent
     * @return 服务内容列表，内容为空时返回null
     */
    private List<HashMap<String, String>> parseServiceContent(String serviceContent) {
        // Splits on "($)" into items and splits each item on "|" into Title and ID. Items without
        // "|" or with nothing after it are dropped, and parts after the second are ignored.
        // Example: "Wash|3($)Iron|" gives one map, Title=Wash and ID=3. Non-empty input never
        // returns null, though the list may be empty.
        if (TextUtils.isEmpty(serviceContent)) {
            return null;
        }
        List<HashMap<String, String>> mServiceLists = new ArrayList<HashMap<String, String>>();
        try {
            String[] strs = serviceContent.split("\\(\\$\\)");
            for (int i = 0; i < strs.length; i++) {
                if (strs[i] != null && strs[i].contains("|")) {
                    String[] itemStrs = strs[i].split("\\|");
                    if (itemStrs != null && itemStrs.length > 1) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("Title", itemStrs[0]);
                        map.put("ID", itemStrs[1]);
                        mServiceLists.add(map);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mServiceLists;
    }

    /**
     * Highlights the note row when a sub-item is chosen and either the voice bubble is showing or
     * the typed notes are not blank.
     */
    private void changeNoteSelect() {
        if (voice_note_qipao.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(relation_label_item_name.getText().toString())) {
            relation_label_note_layout.setSelected(true);
        } else {
            if (TextUtils.isEmpty(notes.getText().toString().trim()) || TextUtils.isEmpty(relation_label_item_name.getText().toString())) {
                relation_label_note_layout.setSelected(false);
            } else {
                relation_label_note_layout.setSelected(true);
            }
        }
    }

    /**
     * Highlights the address row only when an address is shown and the contact field holds a
     * number that checkMobile accepts.
     */
    private void changeAddrAndPhoneSelect(){
        if(!TextUtils.isEmpty(set_send_addr.getText().toString()) && FormatUtile.checkMobile(set_contact_num.getText().toString())){
            addr_parent_layout.setSelected(true);
        }else{
            addr_parent_layout.setSelected(false);
        }
    }

    private void changeTimeSelect(){
        if(!TextUtils.isEmpty(make_a_appointment_text.getText().toString())){
            time_layout.setSelected(true);
        }else{
            time_layout.setSelected(false);
        }
    }

    /**
     * Price rules callback. The bean is stored even when it is null, and updateCityConfig runs
     * first, so the quick ids are cleared before the type list is filled again. With quick
     * operations, the list is handed to the type view together with the current big type. Without
     * them, the ids stay empty and a calculation starts directly, since no type pick will trigger
     * one. A null bean shows the error and hides the type list and the adverts.
     */
    @Override
    public void showPriceInfo(PriceBean pBean, String errorMsg) {
        mAddOrderHelper.mPriceBean = pBean;
        mAddOrderHelper.showAddOrderTipsView(addorderTipsView);
        updateCityConfig();
        if (pBean != null) {
            orderCostView.showStartMoney(pBean.getStartFee(), "");
            mAddOrderHelper.updatePriceTips(pBean.getAddFeeReason(), priceup_tip1);
            if (pBean.QuickOperations.size() > 0) {
                order_operations_view.setVisibility(View.VISIBLE);
                order_operations_view
                        .UpdateData(mActivity,
                                pBean.QuickOperations,
                                mServiceBigType,
                                mAddOrderHelper.SendType,
                                mAddOrderHelper.SubSendType);
            } else {
                order_operations_view.setVisibility(View.GONE);
                mAddOrderHelper.QuickOperationsID = "";
                mAddOrderHelper.QuickOperationsSubID = "";
                CalcCost();
            }
            if (pBean.SendOrderPageAdvert.size() > 0) {
                advertisementView.setVisibility(View.VISIBLE);
                advertisementView.updateView(pBean.SendOrderPageAdvert);
            } else {
                advertisementView.setVisibility(View.GONE);
            }
        } else {
            orderCostView.showStartMoney("", errorMsg);
            advertisementView.setVisibility(View.GONE);
            order_operations_view.setVisibility(View.GONE);
            priceup_tip1.setText("");
        }
    }

    /**
     * Pre-calculation callback: it clears the in-progress flag and stores the result and the
     * surcharge info. On success the coupon id comes from the result and NotUseCoupon from the
     * cost view, and a pending submit (needPay) goes on to checkAddMoney. On failure needPay is
     * dropped and showRecalc clears the coupon.
     */
    @Override
    public void onPreCalcComplete(PreCalcCostResult calcResult,
                                  AddPriceTipsDialog.AddPriceAllInfo addPriceAllInfo, String errorMsg) {
        mAddOrderHelper.mIsCalcCosting = false;
        mAddOrderHelper.mCostResult = calcResult;
        mAddOrderHelper.mAddPriceAllInfo = addPriceAllInfo;
        if (calcResult != null) {
            mAddOrderHelper.updatePriceTips(calcResult.getAddFeeReason(), priceup_tip1);
            mAddOrderHelper.CouponID = calcResult.getCouponID();
            mAddOrderHelper.NotUseCoupon = orderCostView.setCostView(calcResult, 0,
                    mAddOrderHelper.NotUseCoupon);
            if (mAddOrderHelper.needPay) {
                mAddOrderHelper.checkAddMoney();
                mAddOrderHelper.needPay = false;
            }
        } else {
            mAddOrderHelper.needPay = false;
            showRecalc(errorMsg);
        }
    }

    /**
     * Common address and submit are disabled while the fragment is paused and enabled again in
     * onResume, so taps during the pause are ignored.
     */
    @Override
    public void onPause() {
        super.onPause();
        common_addr.setEnabled(false);
        submit_order.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        common_addr.setEnabled(true);
        submit_order.setEnabled(true);
    }

    /**
     * Releases the advert view, the type list and the helper before the framework's own teardown,
     * and clears the references to the type list and the helper.
     */
    @Override
    public void onDestroy() {
        if(advertisementView != null){
            advertisementView.onDestroy();
        }
        if(order_operations_view != null){
            order_operations_view.onDestory();
        }
        order_operations_view = null;
        if(mAddOrderHelper != null){
            mAddOrderHelper.onDestory();
            mAddOrderHelper = null;
        }
        super.onDestroy();
    }
}
