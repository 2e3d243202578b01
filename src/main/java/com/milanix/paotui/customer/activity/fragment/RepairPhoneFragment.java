/*
 * Drives a phone-repair order form: the service type banner, the on-site address, the contact
 * phone, the visit time, an extra money amount, and a typed or recorded note. Order state lives in
 * the shared AddOrderHelper: its request object, price config, Subscribe string, coupon fields and
 * in-flight flags. Each edit writes into the helper's request and may trigger a recalculation.
 * Pricing runs in a chain: getPriceInfo fetches the city price config, showPriceInfo stores it and
 * calls CalcCost, and CalcCost starts a network cost estimate whose result comes back in
 * onPreCalcComplete. Submitting checks the address, price config, time, phone and extra money in
 * that order before the helper finishes payment.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.annotation.SuppressLint;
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
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.view.OrderAdvertView;
import com.milanix.paotui.customer.view.OrderCostView;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.AppointmentTimeDialog;
import finals.view.FEditTextView;
import finals.view.drag.InputMethodLayout;

import java.util.List;

/**
 * Acts as the network, recording, appointment-dialog, keyboard, focus, click and note text-change
 * callback for its own helper, so most user events funnel through the methods below.
 */
public class RepairPhoneFragment extends Fragment implements AddOrderHelper.NetRequestCallBack,
        OnCompleteRecord, View.OnTouchListener, AppointmentTimeDialog.AppointmentTimeDialogCallback, TextWatcher,
        InputMethodLayout.onKeyboardsChangeListener,
        View.OnFocusChangeListener, View.OnClickListener {
    /**
     * Set in onCreate by casting the host activity, so this fragment must be hosted by a
     * RepairAddInfoActivity.
     */
    private RepairAddInfoActivity mActivity;
    private BaseApplication mApp;
    /**
     * Inflated only once and reused when the view is recreated.
     */
    private View mRootView;
    /**
     * 快修类型
     */
    private RepairPhoneTypeView repairPhoneTypeView;
    /**
     * 服务要求编辑区域
     */
    TextView uu_help_name_tv, voice_note_tip, make_a_appointment_text;
    EditText notes, extra_service_money;
    View voice_speak, voice_note_qipao, voice_note_speaker, del_voice, read_contacts_send, send_addr,
            time_layout, make_a_appointment;
    FEditTextView set_contact_num;
    OrderCostView orderCostView;
    View collect_addr_send, addr_parent_layout, note_layout;
    OrderAdvertView advertisementView;
    private TextView addorderTipsView;
    TextView set_send_addr, submit_order, priceup_tip1, warning_text;
    TextView send_title_name_addr, send_title_name_time;
    /**
     * Holds all order state shared between this fragment and the helper's callbacks: the request,
     * price bean, cost result, coupon, Subscribe and flags such as mIsCalcCosting and needPay.
     */
    protected AddOrderHelper mAddOrderHelper;
    /**
     * Seeded from a NewOrderBean when one is passed and reset to empty on every initData.
     */
    String mSpecialType = "", mNote = "";
    /**
     * Start day written into the Subscribe string by setIsImmediatelyHelpOpen and updated when the
     * appointment dialog confirms a time.
     */
    private String mUUHelpStartTime;

    public static RepairPhoneFragment newInstance(Bundle bundle) {
        RepairPhoneFragment fragment = new RepairPhoneFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (RepairAddInfoActivity) getActivity();
        mApp = Utility.getBaseApplication(mActivity);
        // The fragment is passed in three positions so the helper can call back into it for
        // network, recording and dialog events; it is also registered for keyboard state changes.
        mAddOrderHelper = new AddOrderHelper(mActivity, mActivity, this, this, this);
        mAddOrderHelper.setOnkeyboarddStateListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view tree is built and its listeners wired only on the first call; later calls reuse
        // mRootView.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_repair_phone_addinfo, container, false);
            initView();
        }
        // A reused root view may still be attached to an earlier container, and a view can have
        // only one parent. It is detached first so the framework can add it again.
        ViewParent vp = mRootView.getParent();
        if (vp instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) mRootView.getParent();
            parent.removeView(mRootView);
        }
        // Runs on every onCreateView, so the form is repopulated from the arguments each time the
        // view is recreated.
        initData();
        return mRootView;
    }

    private void initView() {
        repairPhoneTypeView = (RepairPhoneTypeView) mRootView.findViewById(R.id.repairPhoneTypeView);
        uu_help_name_tv = (TextView) mRootView.findViewById(R.id.uu_help_name_tv);
        note_layout = mRootView.findViewById(R.id.note_layout);
        notes = (EditText) mRootView.findViewById(R.id.notes);
        set_send_addr = (TextView) mRootView.findViewById(R.id.set_send_addr);
        send_addr = mRootView.findViewById(R.id.send_addr);
        collect_addr_send = mRootView.findViewById(R.id.collect_addr_send);
        addr_parent_layout = mRootView.findViewById(R.id.addr_parent_layout);
        set_contact_num = (FEditTextView) mRootView.findViewById(R.id.set_contact_num);
        read_contacts_send = mRootView.findViewById(R.id.read_contacts_send);
        time_layout = mRootView.findViewById(R.id.time_layout);
        make_a_appointment_text = (TextView) mRootView.findViewById(R.id.make_a_appointment_text);
        make_a_appointment = mRootView.findViewById(R.id.make_a_appointment);
        extra_service_money = (EditText) mRootView.findViewById(R.id.extra_service_money);
        priceup_tip1 = (TextView) mRootView.findViewById(R.id.priceup_tip1);
        addorderTipsView = (TextView) mRootView.findViewById(R.id.addorderTipsView);
        submit_order = (TextView) mRootView.findViewById(R.id.submit_order);
        orderCostView = (OrderCostView) mRootView.findViewById(R.id.orderCostView);
        voice_speak = mRootView.findViewById(R.id.voice_speak);
        voice_note_qipao = mRootView.findViewById(R.id.voice_note_qipao);
        voice_note_speaker = mRootView.findViewById(R.id.voice_note_speaker);
        voice_note_tip = (TextView) mRootView.findViewById(R.id.voice_note_tip);
        del_voice = mRootView.findViewById(R.id.del_voice);
        warning_text = (TextView) mRootView.findViewById(R.id.warning_text);
        advertisementView = (OrderAdvertView) mRootView.findViewById(R.id.advertisement_img);
        send_title_name_addr = (TextView) mRootView.findViewById(R.id.send_title_name_addr);
        send_title_name_time = (TextView) mRootView.findViewById(R.id.send_title_name_time);
        read_contacts_send.setOnClickListener(this);
        orderCostView.setOnClickListener(this);
        submit_order.setOnClickListener(this);
        collect_addr_send.setOnClickListener(this);
        send_addr.setOnClickListener(this);
        make_a_appointment.setOnClickListener(this);
        voice_note_speaker.setOnClickListener(this);
        del_voice.setOnClickListener(this);
        warning_text.setOnClickListener(this);
        notes.setOnFocusChangeListener(this);
        voice_speak.setOnTouchListener(this);
        notes.addTextChangedListener(this);
    }

    private void initData() {
        // Both phone watchers are detached before the fields are reset. Programmatic text set
        // during init then does not open the address popup or trigger a cost check, and
        // reattaching them in initCommonContent does not stack duplicates.
        set_contact_num.removeTextChangedListener(mTextWatcher);
        set_contact_num.removeTextChangedListener(set_contact_numTextWatcher);
        mUUHelpStartTime = "1900-01-01";
        mSpecialType = "";
        mNote = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // SendType defaults to 16 and the other helper fields to 0 or empty when the keys are
            // absent.
            mAddOrderHelper.SendType = bundle.getInt("SendType", 16);
            mAddOrderHelper.SubSendType = bundle.getInt("SubSendType", 0);
            mAddOrderHelper.TopContent = bundle.getString("TopContent", "");
            mAddOrderHelper.NoteContent = bundle.getString("NoteContent", "");
            mAddOrderHelper.QuickOperationsID = bundle.getString("QuickOperationID", "");
            mAddOrderHelper.QuickOperationsSubID = bundle.getString("QuickOperationsSubId", "");
            // A NewOrderBean is handled first and sets isNewOrder. The normal-order path, which
            // may override the address item and sets the user's own phone, runs only when
            // isNewOrder is false.
            InitNewOrdeContentr(bundle);
            if (!mAddOrderHelper.isNewOrder) {
                initNormalOrderContent(bundle);
            }
        }
        // Runs even when there are no arguments, so the address, time, cost view and watchers are
        // always set up.
        initCommonContent(bundle);
    }
    /**
     * 普通下单内容
     *
     * @param bundle
     */
    private void initCommonContent(Bundle bundle) {
        if (bundle != null && bundle.containsKey("OrderEnterBean")) {
            mAddOrderHelper.mOrderEnterBean = (OrderEnterBean) bundle
                    .getParcelable("OrderEnterBean");
        }
        // The address item here may come from a NewOrderBean or from a SearchResultItem argument;
        // without one the address line is cleared.
        if (mAddOrderHelper.startAddResultItem != null) {
            UpdateSendAddress(mAddOrderHelper.startAddResultItem.getAddressTitle(),
                    mAddOrderHelper.startAddResultItem.getUserNote());
        } else {
            UpdateSendAddress("", "");
        }

        // The type banner is shown and marked selected only when TopContent is non-empty.
        if (!TextUtils.isEmpty(mAddOrderHelper.TopContent)) {
            repairPhoneTypeView.setVisibility(View.VISIBLE);
            repairPhoneTypeView.setSelected(true);
            repairPhoneTypeView.updateContent(mAddOrderHelper.TopContent);
        } else {
            repairPhoneTypeView.setVisibility(View.GONE);
            repairPhoneTypeView.setSelected(false);
        }
        mAddOrderHelper.setVoiceView(voice_note_speaker);
        InitCostView();
        // Resets Subscribe to the immediate form and sets the time label before RefreshInfo
        // decides whether to fetch the price config or recalculate.
        setIsImmediatelyHelpOpen(mApp.getBaseAppConfig().getIsImmediatelyHelpOpen());
        initTxt(mSpecialType, mNote);
        RefreshInfo();
        // The phone field's listeners are attached last, after every programmatic setText above
        // has already run.
        set_contact_num.setOnFocusChangeListener(mChangeListener);
        set_contact_num.addTextChangedListener(mTextWatcher);
        set_contact_num.addTextChangedListener(set_contact_numTextWatcher);
    }

    /**
     * 正常下单流程内容
     *
     * @param bundle
     */
    private void initNormalOrderContent(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("SearchResultItem")) {
                mAddOrderHelper.startAddResultItem = bundle.getParcelable("SearchResultItem");
            }
            // A normal order defaults the contact phone to the logged-in user's own number.
            UpdateContactNumber(mApp.getBaseUserConfig().getUserPhone(), "");
        }
    }

    /**
     * 新下单重选
     *
     * @param bundle
     */
    private void InitNewOrdeContentr(Bundle bundle) {
        if (bundle != null) {
            NewOrderBean mNewOrderBean = bundle.getParcelable("NewOrderBean");
            if (mNewOrderBean != null) {
                mAddOrderHelper.startAddResultItem = NewOrderBean.getSearchResultItem(mNewOrderBean, 1);
                mSpecialType = mNewOrderBean.getGoodsType();
                mNote = mNewOrderBean.getNote();
                UpdateContactNumber(mNewOrderBean.getReceiverPhone(), "");
                // With no address to price from, the price config is fetched by the bean's city
                // name instead.
                if (mAddOrderHelper.startAddResultItem == null) {
                    getPriceInfo(mNewOrderBean.getCityName());
                }
                mAddOrderHelper.isNewOrder = true;
            }
        }
    }

    public void InitCostView() {
        // A coupon ID of "0" clears any chosen coupon before the cost view is rebuilt for the
        // current SendType.
        mAddOrderHelper.CouponID = String.valueOf(0);
        orderCostView.initView(mAddOrderHelper.SendType);
    }
    /**
     * 获取城市配置
     */
    private void getPriceInfo(SearchResultItem searchResultItem) {
        // A null item is ignored, so nothing is fetched until an address exists.
        if (searchResultItem != null) {
            orderCostView.ResetCostView(false);
            mAddOrderHelper.startGetPriceInfo(searchResultItem);
        }
    }

    private void getPriceInfo(String city) {
        orderCostView.ResetCostView(false);
        mAddOrderHelper.startGetPriceInfo(city);
    }

    /**
     * 更新联系人电话
     *
     * @param sPhone
     * @param name
     */
    private void UpdateContactNumber(String sPhone, String name) {
        // setText runs first because the phone watcher, if attached, also rewrites the suffix and
        // link man. The writes below then override it, so the suffix is "(自己)" for the user's own
        // number, "(name)" when a name is given, or empty otherwise.
        set_contact_num.setText(sPhone);
        if (mApp.getBaseUserConfig().getUserPhone().equals(sPhone)) {
            set_contact_num.setRightHitText("(自己)");
        } else if (TextUtils.isEmpty(name)) {
            set_contact_num.setRightHitText("");
        } else {
            set_contact_num.setRightHitText("(" + name + ")");
        }

        if (mAddOrderHelper.startAddResultItem != null) {
            mAddOrderHelper.startAddResultItem.setLinkMan(name);
            mAddOrderHelper.startAddResultItem.setLinkManMobile(sPhone);
        }
        // The same number is written as both receiver phone and publishing user phone.
        mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(sPhone);
        mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(sPhone);
        changeAddrAndPhoneSelect();
    }

    /**
     * Shows the voice bubble in place of the text note, or restores the text note.
     */
    protected void isShowVoiceTip(boolean isShow, float totalTime) {
        if (isShow) {
            notes.setVisibility(View.GONE);
            voice_note_qipao.setVisibility(View.VISIBLE);
            float total_len = (float) mActivity.getWindowManager().getDefaultDisplay().getWidth();
            // The bubble widens with recording length: extra width = totalTime / 80 × screen
            // width, capped at the screen width. For example, 20 s on a 1080 px screen adds 270 px
            // to the base dimension.
            float paddingLeft = (totalTime / 80) * total_len;
            if (paddingLeft > total_len) {
                paddingLeft = total_len;
            }
            voice_note_speaker.getLayoutParams().width = (int) (getResources().getDimension(
                    R.dimen.voice_note_itp_width) + paddingLeft);
            // The float duration is concatenated directly, so 20 seconds shows as "20.0'".
            voice_note_tip.setText(totalTime + "'");
        } else {
            notes.setVisibility(View.VISIBLE);
            voice_note_qipao.setVisibility(View.GONE);
        }
        changeNoteSelect();
    }
    /**
     * 录音结束
     */
    @Override
    public void OnStopRecord(float totalTime) {
        // A recording counts only when it was not cancelled and its length is above 0 and at most
        // MaxTime. It then replaces the text note in the request with the recorded file path and
        // length, and the file ID is reset to 0.
        mAddOrderHelper.HideKeyboard();
        if (!mAddOrderHelper.RecorderCancel && totalTime > 0 && totalTime <= mAddOrderHelper.MaxTime) {
            mAddOrderHelper.mCompleteInfoReq.setNote("");
            mAddOrderHelper.mCompleteInfoReq.setVoiceNoteLength((int) totalTime);
            mAddOrderHelper.mCompleteInfoReq.setVoiceNote(mAddOrderHelper.mFRecorderPlayer
                    .getRecordFile().getAbsolutePath());
            mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0L);
        }
        // A cancelled or zero-length recording, or one over MaxTime (which also shows a toast),
        // leaves the text note visible; only a kept recording shows the bubble.
        if (totalTime == 0 || mAddOrderHelper.RecorderCancel) {
            isShowVoiceTip(false, totalTime);
        } else {
            if (totalTime > mAddOrderHelper.MaxTime) {
                Utility.toastGolbalMsg(mActivity, "语音内容超出了最大长度" + mAddOrderHelper.MaxTime
                        + "秒");
                isShowVoiceTip(false, totalTime);
            } else {
                isShowVoiceTip(true, totalTime);
            }
        }
    }

    /**
     * 更新发货地址
     *
     * @param sAddress
     * @param sAddrInfo
     */
    protected void UpdateSendAddress(String sAddress, String sAddrInfo) {
        // Trimming drops the two-space separator when either part is empty, so an empty address
        // and note give "".
        set_send_addr.setText((sAddress + "  " + sAddrInfo).trim());
        changeAddrAndPhoneSelect();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Registered only on the notes field. Gaining focus makes the window resize for the
        // keyboard; losing it hides the press-to-talk button.
        if (hasFocus) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            voice_speak.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKeyBoardStateChange(int state, int preState, int keyboardHeight,
                                      int displayHeight) {
        // Only a real state change is handled. State -2 restores the cost views and validates the
        // extra amount; state -3 hides the cost views and shows the press-to-talk button if the
        // notes field has focus.
        if (state != preState) {
            if (state == -2) {
                voice_speak.setVisibility(View.GONE);
                orderCostView.setVisibility(View.VISIBLE);
                priceup_tip1.setVisibility(View.VISIBLE);
                // Text that does not parse leaves money at 0. "abc" or "0" therefore shows the
                // toast and clears the field, while an empty field passes with money 0.
                int money = 0;
                try {
                    if (!TextUtils.isEmpty(extra_service_money.getText().toString())) {
                        money = Integer.parseInt(extra_service_money.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (money <= 0 && !TextUtils.isEmpty(extra_service_money.getText().toString())) {
                    Utility.toastGolbalMsg(mActivity, "请输入正确的商品金额");
                    extra_service_money.setText("");
                } else {
                    changeTimeSelect();
                    // Recalculates only when the amount changed and no estimate is already in
                    // flight. For example, clearing a field that held 5 sets GoodsMoney to 0 and
                    // recalculates.
                    if (money != mAddOrderHelper.GoodsMoney && !mAddOrderHelper.mIsCalcCosting) {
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The request note is NoteContent, then the "($)" separator, then the typed text. Typing
        // also clears any recorded voice note from the request, so the last edit wins.
        mAddOrderHelper.mCompleteInfoReq.setNote(mAddOrderHelper.NoteContent + "($)"
                + notes.getText().toString());
        mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
        mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0L);
        changeNoteSelect();
    }

    @Override
    public void onSure(TextView mTime, String time, String startDay, String endDay,
                       boolean isSubscribe, boolean canCalCost) {
        // A scheduled time is shown in orange, an immediate one in dark grey.
        if (isSubscribe) {
            mTime.setTextColor(Color.parseColor("#FF9232"));
        } else {
            mTime.setTextColor(Color.parseColor("#444444"));
        }

        // Subscribe and the stored start day are updated before CalcCost, which reads Subscribe to
        // decide whether an estimate is allowed.
        mAddOrderHelper.Subscribe = getSubscribe(startDay, isSubscribe);
        mUUHelpStartTime = startDay;
        mTime.setText(time);
        changeTimeSelect();
        CalcCost();
    }

    @Override
    public void onCancel(TextView mTime) {

    }

    /**
     * Y position at touch-down, used to measure how far the finger has been dragged vertically.
     */
    private float pointY = 0;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                pointY = event.getY();
                voice_speak.setBackgroundColor(getResources().getColor(R.color.voice_speak_bg));
                mAddOrderHelper.mFRecorderPlayer.startRecord();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                voice_speak.setBackgroundColor(getResources().getColor(R.color.voice_speak_bg));
                if (Math.abs(event.getY() - pointY) > 200) {
                    mAddOrderHelper.RecorderCancel = true;
                } else {
                    mAddOrderHelper.RecorderCancel = false;
                }
                if (mAddOrderHelper.mFRecorderPlayer != null) {
                    mAddOrderHelper.mFRecorderPlayer.stopRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - pointY) > 200) {
                    mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(true);
                } else {
                    mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void initTxt(String specialType, String note) {
        uu_help_name_tv.setText("服务要求");
        notes.setText(note);
        // Puts the cursor after the restored note text.
        notes.setSelection(notes.getText().toString().length());
        notes.setHint("请填写服务要求");
        send_title_name_addr.setText("上门地点");
        send_title_name_time.setText("上门时间");
    }

    @Override
    public void onClick(View view) {
        // Opens the contact picker with request code 3; a missing activity to handle the intent is
        // caught and only logged.
        if (view.equals(read_contacts_send)) {
            Intent intent = Utility.getContactsIntent(
                    mActivity,
                    RepairPhoneFragment.class
                            .getSimpleName());
            intent.putExtra("title", "选择联系人");
            try {
                startActivityForResult(intent, 3);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (view.equals(orderCostView)) {
            // The price detail screen opens only after an estimate has completed, and its result
            // comes back as request 8 with the chosen coupon.
            if (mAddOrderHelper.isPreCalcComplete()) {
                Utility.statistics(mActivity, UUHelpAddInfoFragment.class.getSimpleName(),
                        PriceDetailActivity.class.getSimpleName(), "ToPriceDetailActivity");
                final Intent intentPriceDetail = new Intent(mActivity, PriceDetailActivity.class);
                intentPriceDetail.putExtra("PreCalcCostResult", mAddOrderHelper.mCostResult);
                intentPriceDetail.putExtra("SendType", mAddOrderHelper.SendType);
                startActivityForResult(intentPriceDetail, 8);
            }
        } else if (view.equals(submit_order)) {
            // Checks run in order: address, price config (missing config is fetched instead of
            // submitting), time, phone, then extra money. Only the first failing step acts.
            if (mAddOrderHelper.startAddResultItem == null) {
                Utility.toastGolbalMsg(mActivity, "请选择上门地点");
            } else if (mAddOrderHelper.mPriceBean == null) {
                getPriceInfo(mAddOrderHelper.startAddResultItem);
            } else if (mApp.getBaseAppConfig().getIsImmediatelyHelpOpen() == 0 && mAddOrderHelper.Subscribe.startsWith("0")) {
                Utility.toastGolbalMsg(mActivity, "请选择上门时间");
            } else {
                // The text note is rebuilt only when no voice note is set, so a kept recording is
                // not overwritten.
                if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq.getVoiceNote())) {
                    mAddOrderHelper.mCompleteInfoReq.setNote(mAddOrderHelper.NoteContent
                            + "($)" + notes.getText().toString());
                }
                if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq.getReceiverPhone())) {
                    Utility.toastGolbalMsg(mActivity, "请输入联系人电话");
                } else if (!FormatUtile.checkMobile(mAddOrderHelper.mCompleteInfoReq.getReceiverPhone())) {
                    Utility.toastGolbalMsg(mActivity, "联系人电话格式不正确");
                } else {
                    mAddOrderHelper.mCompleteInfoReq.setCollectingMoney(0);
                    // A non-empty extra field whose parsed value is 0 is rejected. If
                    // checkGoodsMoney returns true, a new estimate starts and needPay makes
                    // onPreCalcComplete call checkAddMoney once the result arrives.
                    if (!TextUtils.isEmpty(extra_service_money.getText().toString())) {
                        if (mAddOrderHelper.GoodsMoney == 0) {
                            Utility.toastGolbalMsg(mActivity, "请输入正确的追加金额");
                            return;
                        }
                        if (mAddOrderHelper.checkGoodsMoney(extra_service_money)) {
                            CalcCost();
                            mAddOrderHelper.needPay = true;
                            return;
                        }
                    }
                    // Without a finished estimate, submit only starts one and the user must submit
                    // again; otherwise the helper proceeds to payment.
                    if (!mAddOrderHelper.isPreCalcComplete()) {
                        CalcCost();
                    } else {
                        mAddOrderHelper.checkAddMoney();
                    }
                }
            }
        } else if (view.equals(collect_addr_send)) {
            // Opens the saved addresses screen with request code 6, handled in onActivityResult.
            Utility.openCommonAddressActivityForResult(mActivity, this, 6, mAddOrderHelper.startAddResultItem);
        } else if (view.equals(send_addr)) {
            mAddOrderHelper.changeSendAddress();
        } else if (view.equals(make_a_appointment)) {
            mAddOrderHelper.showAppointmentTimeDialog(this, make_a_appointment_text,
                    mApp.getBaseAppConfig().getIsImmediatelyHelpOpen());
        } else if (view.equals(voice_note_speaker)) {
            mAddOrderHelper.PlayAudio();
        } else if (view.equals(del_voice)) {
            // Deleting the recording restores the typed text as the request note and hides the
            // bubble.
            mAddOrderHelper.deleteAudioFile();
            mAddOrderHelper.mCompleteInfoReq.setNote(mAddOrderHelper.NoteContent + "($)" + notes.getText().toString());
            mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
            mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0L);
            isShowVoiceTip(false, 0);
        } else if (view.equals(warning_text)) {
            warning_text.setSelected(true);
            mAddOrderHelper.showWarningTipsView(warning_text);
        }
    }

    /**
     * 显示重新试算
     */
    public void showRecalc(String errorMsg) {
        // Clears the coupon so the next estimate starts without one.
        mAddOrderHelper.CouponID = String.valueOf(0);
        orderCostView.showRecalc(errorMsg);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; each request code is acted on only when its screen returned
        // OK.
        if (requestCode == 3 && resultCode == -1) {
            String sPhone = null;
            String name = null;
            if (data != null) {
                sPhone = data.getStringExtra("phoneNum");
                name = data.getStringExtra("name");
            }
            // An empty or missing phone number leaves the current contact unchanged.
            if (!TextUtils.isEmpty(sPhone)) {
                UpdateContactNumber(sPhone, name);
            }
        } else if (requestCode == 6 && resultCode == -1) {
            final SearchResultItem searchResultItem = data
                    .getParcelableExtra("SearchResultItem");
            if (searchResultItem != null) {
                // An address without a contact phone first opens a dialog to add one, and
                // updateAddrInfo then runs from the dialog's callback.
                if (TextUtils.isEmpty(searchResultItem.getLinkManMobile())) {
                    mAddOrderHelper.showAddPhoneDialog(searchResultItem, mAddOrderHelper.SendType,// 更新地址
                            1, new CommonAddrDialog.OnAddrSelectedListener() {

                        @Override
                        public void onAddrSelected(SearchResultItem searchResultItem) {
                            updateAddrInfo(searchResultItem);
                        }
                    });
                } else {
                    updateAddrInfo(searchResultItem);
                }
            }
        } else if (requestCode == 8 && resultCode == -1) {
            // EnterpriseID is always taken. The coupon and a recalculation apply only when an ID
            // came back; "-1" marks that no coupon should be used.
            String tmp = data.getStringExtra("CouponID");
            mAddOrderHelper.EnterpriseID = data.getIntExtra("EnterpriseID", 0);// 获得当前选中物品的EnterpriseID
            if (!TextUtils.isEmpty(tmp)) {
                mAddOrderHelper.CouponID = tmp;
                if ("-1".equals(mAddOrderHelper.CouponID)) {
                    mAddOrderHelper.NotUseCoupon = true;
                } else {
                    mAddOrderHelper.NotUseCoupon = false;
                }
                CalcCost();
            }
        } else if (requestCode == 9 && resultCode == -1) {
            // Request 9 passes its result straight up to the host activity and closes it.
            mActivity.setResult(resultCode, data);
            mActivity.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the address, copies its contact into the phone field, resets the coupon and time,
     * rechecks the extra amount, then refreshes pricing.
     */
    private void updateAddrInfo(SearchResultItem searchResultItem) {
        mAddOrderHelper.startAddResultItem = searchResultItem;
        if (mAddOrderHelper.startAddResultItem != null) {
            UpdateSendAddress(mAddOrderHelper.startAddResultItem.getAddressTitle(),
                    mAddOrderHelper.startAddResultItem.getUserNote());
            String mString = mAddOrderHelper.startAddResultItem.getLinkManMobile();
            if (!TextUtils.isEmpty(mString)) {
                // Clears the one-shot flag so the watcher fired by the following setText skips its
                // own cost check; RefreshInfo below handles pricing instead.
                set_contact_num_update = false;
                UpdateContactNumber(mString, mAddOrderHelper.startAddResultItem.getLinkMan());
            }
        }
        mAddOrderHelper.CouponID = String.valueOf(0);
        setIsImmediatelyHelpOpen(mApp.getBaseAppConfig().getIsImmediatelyHelpOpen());
        mAddOrderHelper.checkGoodsMoney(extra_service_money);
        RefreshInfo();
    }

    /**
     * Builds the pipe-separated Subscribe value: "1|1|start|fixed day" for a scheduled visit and
     * "0|1|fixed day|fixed day" otherwise. Its first character is what submit and CalcCost test.
     */
    private String getSubscribe(String QueueStartTime, boolean isSubscribe) {
        StringBuilder builder = new StringBuilder();
        if (isSubscribe) {
            builder.append("1|1|").append(QueueStartTime).append("|1900-01-01");
        } else {
            builder.append("0|1|1900-01-01|1900-01-01");
        }
        return builder.toString();
    }

    /**
     * Always resets to a non-scheduled Subscribe. When the flag is 1 the label offers an immediate
     * visit; otherwise it is blank and grey, so submit will ask for a time.
     */
    private void setIsImmediatelyHelpOpen(int IsImmediatelylineUpOpen) {
        mAddOrderHelper.Subscribe = getSubscribe(mUUHelpStartTime, false);
        if (IsImmediatelylineUpOpen == 1) {
            make_a_appointment_text.setText("立即前往");
            make_a_appointment_text.setTextColor(Color.parseColor("#444444"));
            changeTimeSelect();
        } else {
            make_a_appointment_text.setText("");
            make_a_appointment_text.setTextColor(Color.parseColor("#999999"));
            changeTimeSelect();
        }
    }

    /**
     * Without a price config this only fetches one, and showPriceInfo calls back here once it
     * arrives. With a config, an estimate starts only if an address exists and the visit is
     * scheduled or immediate help is open.
     */
    private void CalcCost() {
        if (mAddOrderHelper.mPriceBean == null) {
            getPriceInfo(mAddOrderHelper.getSearchResultItem());
        } else {
            boolean isSubscribe = mAddOrderHelper.Subscribe.startsWith("1");
            int ImmediatelylineUpOpen = mApp.getBaseAppConfig().getIsImmediatelyHelpOpen();
            if (mAddOrderHelper.startAddResultItem != null
                    && (isSubscribe || ImmediatelylineUpOpen == 1)) {
                // Set before the request so keyboard-close checks skip starting a second estimate;
                // onPreCalcComplete clears it.
                mAddOrderHelper.mIsCalcCosting = true;
                orderCostView.ResetCostView(true);
                mAddOrderHelper.startNetConCalcCost(mAddOrderHelper.startAddResultItem, null);
            }
        }
    }

    /**
     * One-shot switch read by the phone watcher; false suppresses a single cost check and is then
     * set back to true.
     */
    boolean set_contact_num_update = true;

    /**
     * Runs on every change to the phone field, including programmatic setText once attached.
     */
    TextWatcher set_contact_numTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit may show related saved addresses and re-evaluates whether the address
            // section counts as complete.
            mAddOrderHelper.showRelationAddrPopWindow(set_contact_num, 6, 0);
            changeAddrAndPhoneSelect();
            String name = "";
            // A hand-edited number keeps only the "(自己)" suffix for the user's own phone; any
            // picked contact name is dropped.
            if (mApp.getBaseUserConfig().getUserPhone()
                    .equals(set_contact_num.getText().toString().trim())) {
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
                mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(set_contact_num.getText()
                        .toString().trim());
                mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(set_contact_num.getText()
                        .toString().trim());
                if (!set_contact_num_update) {
                    set_contact_num_update = true;
                    return;
                }
                // Reached only when the one-shot flag was already true.
                UpdateCalcIfNeed();
            }
        }
    };

    /**
     * 按照集中配置更新费用
     */
    private void UpdateCalcIfNeed() {
        // Recalculates only once the field holds a valid mobile number and the current price rule
        // asks for a price after the mobile is entered.
        if (FormatUtile.checkMobile(set_contact_num.getText().toString())) {
            PriceRuleItem mItem = mAddOrderHelper.GetPriceRuleItem();
            if (mItem != null && mItem.getAfterMobileGetOrderPrice() == 1) {// 需要获取配送费
                CalcCost();
            }
        }
    }

    /**
     * 刷新界面中的数据
     */
    private void RefreshInfo() {
        // With no price rule nothing happens. If the rule's city matches the cached CityName and a
        // config is loaded, the cost is recalculated; otherwise the config is fetched again for
        // the current address.
        PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();
        if (item != null) {
            if (item.getCityName().equals(mAddOrderHelper.CityName)
                    && mAddOrderHelper.mPriceBean != null
                    && !TextUtils.isEmpty(mAddOrderHelper.CityName)) {// 城市没变化，并且已经有了，则直接更新界面
                CalcCost();
            } else {// 城市变化，拉数据 或者保存数据失败
                getPriceInfo(mAddOrderHelper.startAddResultItem);
            }
        }
    }

    /**
     * When the empty contact field gains focus, offers phone numbers found on the clipboard; an
     * empty clipboard list returns early.
     */
    View.OnFocusChangeListener mChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View paramView, boolean isForce) {
            if (!isForce)
                return;
            if ((!paramView.equals(set_contact_num))
                    || (!TextUtils.isEmpty(set_contact_num.getText().toString())))
                return;
            List<String> mStrings = Utility.getClipBoardText(mActivity);
            if ((mStrings != null) && (mStrings.size() == 0))
                return;
            mAddOrderHelper.showTipsDialog(mStrings, set_contact_num.getText());
        }
    };
    /**
     * Makes the same clipboard offer when the contact field is edited down to empty.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable mEditable) {
            if (mEditable == null || !TextUtils.isEmpty(mEditable.toString()))
                return;
            List<String> mStrings = Utility.getClipBoardText(mActivity);
            if (mStrings != null && mStrings.size() == 0)
                return;
            mAddOrderHelper.showTipsDialog(mStrings, mEditable);
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        }
    };

    /**
     * 更新城市配置信息
     */
    public void updateCityConfig() {
        // Caches the rule's city name so RefreshInfo can later tell whether the city has changed.
        PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();
        if (item != null) {
            mAddOrderHelper.CityName = item.getCityName();
        }
    }

    /**
     * The note section counts as filled when a voice bubble is shown or the typed note is not
     * blank.
     */
    private void changeNoteSelect() {
        if (voice_note_qipao.getVisibility() == View.VISIBLE) {
            note_layout.setSelected(true);
        } else {
            if (!TextUtils.isEmpty(notes.getText().toString().trim())) {
                note_layout.setSelected(true);
            } else {
                note_layout.setSelected(false);
            }
        }
    }

    /**
     * The address section counts as filled only with a non-empty address and a valid mobile
     * number.
     */
    private void changeAddrAndPhoneSelect() {
        if (!TextUtils.isEmpty(set_send_addr.getText().toString())
                && FormatUtile.checkMobile(set_contact_num.getText().toString())) {
            addr_parent_layout.setSelected(true);
        } else {
            addr_parent_layout.setSelected(false);
        }
    }

    /**
     * The time section counts as filled only when both the time label and the extra money field
     * have text.
     */
    private void changeTimeSelect() {
        if (!TextUtils.isEmpty(make_a_appointment_text.getText().toString())
                && !TextUtils.isEmpty(extra_service_money.getText().toString())) {
            time_layout.setSelected(true);
        } else {
            time_layout.setSelected(false);
        }
    }

    @Override
    public void showPriceInfo(PriceBean pBean, String errorMsg) {
        mAddOrderHelper.mPriceBean = pBean;
        mAddOrderHelper.showAddOrderTipsView(addorderTipsView);
        updateCityConfig();
        if (pBean != null) {
            orderCostView.showStartMoney(pBean.getStartFee(), "");
            mAddOrderHelper.updatePriceTips(pBean.getAddFeeReason(), priceup_tip1);
            if (pBean.SendOrderPageAdvert.size() > 0) {
                advertisementView.setVisibility(View.VISIBLE);
                advertisementView.updateView(pBean.SendOrderPageAdvert);
            } else {
                advertisementView.setVisibility(View.GONE);
            }
            CalcCost();
        } else {
            orderCostView.showStartMoney("", errorMsg);
            advertisementView.setVisibility(View.GONE);
            priceup_tip1.setText("");
        }
    }

    @Override
    public void onPreCalcComplete(PreCalcCostResult calcResult, AddPriceTipsDialog.AddPriceAllInfo addPriceAllInfo,
                                  String errorMsg) {
        // The in-flight flag is cleared first, whatever the outcome, so later edits can start a
        // new estimate.
        mAddOrderHelper.mIsCalcCosting = false;
        mAddOrderHelper.mCostResult = calcResult;
        mAddOrderHelper.mAddPriceAllInfo = addPriceAllInfo;
        if (calcResult != null) {
            mAddOrderHelper.updatePriceTips(calcResult.getAddFeeReason(), priceup_tip1);
            mAddOrderHelper.CouponID = calcResult.getCouponID();
            // The cost view returns the coupon-usage state it settled on, and that value replaces
            // the helper's.
            mAddOrderHelper.NotUseCoupon = orderCostView.setCostView(calcResult,
                    0, mAddOrderHelper.NotUseCoupon);
            // A submit that waited for this estimate now continues to payment, and the flag is
            // cleared so only one payment check runs.
            if (mAddOrderHelper.needPay) {
                mAddOrderHelper.checkAddMoney();
                mAddOrderHelper.needPay = false;
            }
        } else {
            // On failure the pending payment is dropped and the cost view offers a retry with the
            // error message.
            mAddOrderHelper.needPay = false;
            showRecalc(errorMsg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Address and submit taps are disabled while paused and re-enabled in onResume.
        collect_addr_send.setEnabled(false);
        submit_order.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        collect_addr_send.setEnabled(true);
        submit_order.setEnabled(true);
    }

    @Override
    public void onDestroy() {
        // The ad view and the helper are released before the fragment is destroyed.
        if (advertisementView != null) {
            advertisementView.onDestroy();
        }
        if (mAddOrderHelper != null) {
            mAddOrderHelper.onDestory();
        }
        super.onDestroy();
    }
}
