/*
 * Runs an order-entry form that gathers a place, a contact phone, a service type, a text or voice
 * note, a start time and an extra amount into mAddOrderHelper.mCompleteInfoReq. The helper does
 * the network work and reports back through showPriceInfo, which loads city price rules, and
 * onPreCalcComplete, which returns a cost. Most edits lead to CalcCost, which only asks for a cost
 * once a place is set. Startup runs onCreate, onCreateView, initView and then initData, whose
 * argument handling ends in initCommonContent attaching the phone watchers last. Flags on the
 * helper, such as mIsCalcCosting and needPay, tie the cost round trip to the submit button.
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
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.milanix.paotui.customer.view.OrderAdvertView;
import com.milanix.paotui.customer.view.OrderCostView;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.AppointmentTimeDialog;
import finals.view.FEditTextView;
import finals.view.drag.InputMethodLayout;

import java.util.List;

/**
 * Acts as its own listener for the helper's network callbacks, the type picker, recording
 * completion, touches on the record button, the appointment dialog, notes text changes, keyboard
 * state and notes focus. The phone field uses the separate watcher and focus-listener fields below
 * instead.
 */
public class UUHelpAddInfoFragment extends Fragment implements AddOrderHelper.NetRequestCallBack,
        GoodTypeSelectView.OnGoodTypeSelectListener, OnCompleteRecord, View.OnTouchListener,
        AppointmentTimeDialog.AppointmentTimeDialogCallback, TextWatcher, InputMethodLayout.onKeyboardsChangeListener,
        android.view.View.OnFocusChangeListener {
    @Bind(R.id.order_operations_view)
    GoodTypeSelectView order_operations_view;
    @Bind(R.id.uu_help_name_tv)
    TextView uu_help_name_tv;
    @Bind(R.id.note_layout)
    View note_layout;
    @Bind(R.id.notes)
    EditText notes;
    @Bind(R.id.set_send_addr)
    TextView set_send_addr;
    @Bind(R.id.send_addr)
    View send_addr;
    @Bind(R.id.collect_addr_send)
    View collect_addr_send;
    @Bind(R.id.addr_parent_layout)
    View addr_parent_layout;
    @Bind(R.id.set_contact_num)
    FEditTextView set_contact_num;
    @Bind(R.id.read_contacts_send)
    View read_contacts_send;
    @Bind(R.id.time_layout)
    View time_layout;
    @Bind(R.id.make_a_appointment_text)
    TextView make_a_appointment_text;
    @Bind(R.id.make_a_appointment)
    View make_a_appointment;
    @Bind(R.id.extra_service_money)
    EditText extra_service_money;
    @Bind(R.id.priceup_tip1)
    TextView priceup_tip1;
    @Bind(R.id.submit_order)
    TextView submit_order;
    @Bind(R.id.orderCostView)
    OrderCostView orderCostView;
    @Bind(R.id.voice_speak)
    View voice_speak;
    @Bind(R.id.voice_note_qipao)
    View voice_note_qipao;
    @Bind(R.id.voice_note_speaker)
    View voice_note_speaker;
    @Bind(R.id.voice_note_tip)
    TextView voice_note_tip;
    @Bind(R.id.del_voice)
    View del_voice;
    @Bind(R.id.warning_text)
    TextView warning_text;
    @Bind(R.id.advertisement_img)
    OrderAdvertView advertisementView;
    @Bind(R.id.special_notes)
    View special_notes;
    @Bind(R.id.u_man_service)
    View u_man_service;
    @Bind(R.id.send_title_name_addr)
    TextView send_title_name_addr;
    @Bind(R.id.send_title_name_time)
    TextView send_title_name_time;
    /**
     * Service type and note taken from a NewOrderBean argument. initData resets both to empty
     * before reading the arguments, and initCommonContent passes them to initUUNoteTiTle.
     */
    String mSpecialType = "";
    String mNote = "";
    int ExtraServiceMoney;
    private View mRootView;
    protected AddOrderHelper mAddOrderHelper;
    private BaseApplication mApp;
    private FgbQueueAddInfoActivity mActivity;
    //是否Update
    boolean set_contact_num_update = true;
    /**
     * Start day chosen in the appointment dialog. initData gives it a fixed placeholder date,
     * onSure replaces it, and setIsImmediatelyHelpOpen passes it to getSubscribe, which ignores it
     * for the not-booked form.
     */
    private String mUUHelpStartTime;
    // 按下录音按钮时的纵坐标
    private float pointY = 0f;
    /**
     * 联系人电话变化时更新地址与电话的选中状态
     */
    TextWatcher set_contact_numTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Each phone edit shows the related-address popup, refreshes the address row's selected
        // state, and marks the number with (自己) when it equals the user's own phone. When the
        // request exists, the trimmed number is copied into both its receiver and publisher
        // fields. If set_contact_num_update is false, the edit only sets it back to true;
        // otherwise UpdateCalcIfNeed may request a cost. This watcher is active only after
        // initCommonContent attaches it.
        @Override
        public void afterTextChanged(Editable s) {
            mAddOrderHelper.showRelationAddrPopWindow(set_contact_num, 6, 0);
            changeAddrAndPhoneSelect();

            if (mApp.getBaseUserConfig().getUserPhone().equals(set_contact_num.getText().toString().trim())) {
                set_contact_num.setRightHitText("(自己)");
            } else {
                set_contact_num.setRightHitText("");
            }

            if (mAddOrderHelper.mCompleteInfoReq != null) {
                mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(set_contact_num.getText().toString().trim());
                mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(set_contact_num.getText().toString().trim());
                if (!set_contact_num_update) {
                    set_contact_num_update = true;
                } else {
                    UpdateCalcIfNeed();
                }
            }
        }

    };
    /**
     * When the phone field gains focus while empty, lines from the clipboard are offered through
     * showTipsDialog so one can be pasted. An empty clipboard list ends the check without a
     * dialog. The parameter named isForce carries the has-focus flag.
     */
    View.OnFocusChangeListener mChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isForce) {
            if (isForce && view.equals(set_contact_num)) {
                if (TextUtils.isEmpty(set_contact_num.getText().toString())) {
                    List<String> mStrings = Utility.getClipBoardText(mActivity);
                    if (mStrings != null && mStrings.size() == 0) {
                        return;
                    } else {
                        mAddOrderHelper.showTipsDialog(mStrings, set_contact_num.getText());
                    }
                }
            }
        }
    };
    /**
     * Makes the same clipboard offer as mChangeListener, but fires whenever the phone text becomes
     * empty, for example after the user deletes the last digit.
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
            if (mEditable != null && TextUtils.isEmpty(mEditable.toString())) {
                List<String> mStrings = Utility.getClipBoardText(mActivity);
                if (mStrings != null && mStrings.size() == 0) {
                    return;
                } else {
                    mAddOrderHelper.showTipsDialog(mStrings, mEditable);
                }
            }
        }
    };

    /**
     * The bundle may carry SendType, NewOrderBean, SearchResultItem and OrderEnterBean; initData
     * and its helpers read each of them only if present.
     */
    public static UUHelpAddInfoFragment newInstance(Bundle bundle) {
        UUHelpAddInfoFragment fragment = new UUHelpAddInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to FgbQueueAddInfoActivity and throws ClassCastException
        // under any other host. The helper is built with that activity and this fragment, which
        // implements the helper's callback interfaces. setOnkeyboarddStateListener routes keyboard
        // changes to onKeyBoardStateChange.
        mActivity = ((FgbQueueAddInfoActivity) getActivity());
        mApp = (BaseApplication) getActivity().getApplication();
        mAddOrderHelper = new AddOrderHelper(mActivity, mActivity, this, this, this);
        mAddOrderHelper.setOnkeyboarddStateListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root view is inflated only once and reused whenever the fragment's view is rebuilt.
        // A reused view may still sit in its previous parent, and a view can have only one parent,
        // so it is detached before being returned. Binding, initView and initData still run on
        // every call.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_uu_help_addinfo, container, false);
        }
        ButterKnife.bind(this, mRootView);
        initView();
        ViewParent parent = mRootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mRootView);
        }
        initData();
        return mRootView;
    }

    private void initView() {
        notes.setOnFocusChangeListener(this);
        voice_speak.setOnTouchListener(this);
        // Removing before adding stops this fragment from being registered twice on notes when
        // onCreateView runs again with the reused root. The phone watchers are only removed here.
        // initCommonContent adds them back after the startup number is written, so filling the
        // field at startup does not fire them.
        notes.removeTextChangedListener(this);
        notes.addTextChangedListener(this);
        set_contact_num.removeTextChangedListener(mTextWatcher);
        set_contact_num.removeTextChangedListener(set_contact_numTextWatcher);
        order_operations_view.setOnGoodTypeSelectListener(this);
    }

    private void initData() {
        // Defaults are reset on every view creation, and SendType falls back to 7 when the
        // argument is absent. A NewOrderBean argument marks the order as new and skips
        // initNormalOrderContent. initCommonContent runs even when there are no arguments.
        mUUHelpStartTime = "1900-01-01";
        mSpecialType = "";
        mNote = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            mAddOrderHelper.SendType = bundle.getInt("SendType", 7);
            InitNewOrdeContentr(bundle);
            if (!mAddOrderHelper.isNewOrder) {
                initNormalOrderContent(bundle);
            }
        }
        initCommonContent(bundle);
    }

    /**
     * 初始化订单的通用内容
     *
     * @param bundle bundle
     */
    private void initCommonContent(Bundle bundle) {
        if (bundle != null && bundle.containsKey("OrderEnterBean")) {
            mAddOrderHelper.mOrderEnterBean = bundle.getParcelable("OrderEnterBean");
        }
        // Shows the start place when one came from the arguments and clears the label otherwise.
        // Either way, UpdateSendAddress re-evaluates the address row's selected state.
        if (mAddOrderHelper.startAddResultItem != null) {
            UpdateSendAddress(mAddOrderHelper.startAddResultItem.getAddressTitle(),
                    mAddOrderHelper.startAddResultItem.getUserNote());
        } else {
            UpdateSendAddress("", "");
        }
        mAddOrderHelper.setVoiceView(voice_note_speaker);
        InitCostView();
        // setIsImmediatelyHelpOpen resets Subscribe to the not-booked form before RefreshInfo may
        // call CalcCost. A first cost is therefore requested only when immediate help is open
        // (flag 1).
        setIsImmediatelyHelpOpen(mApp.getBaseAppConfig().getIsImmediatelyHelpOpen());
        initType();
        // initUUNoteTiTle sets the text of notes while this fragment is already its watcher.
        // afterTextChanged therefore writes the composed note into the request at this point and
        // clears any voice note.
        initUUNoteTiTle(mSpecialType, mNote);
        RefreshInfo();
        // Phone listeners are attached last, after every startup write to set_contact_num, so only
        // later edits, picks and fills reach them.
        set_contact_num.setOnFocusChangeListener(mChangeListener);
        set_contact_num.addTextChangedListener(mTextWatcher);
        set_contact_num.addTextChangedListener(set_contact_numTextWatcher);
    }

    /**
     * 创建普通订单需要从哪些界面接收的参数
     *
     * @param bundle
     */
    private void initNormalOrderContent(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("SearchResultItem")) {
                mAddOrderHelper.startAddResultItem = bundle.getParcelable("SearchResultItem");
            }
            // Without a NewOrderBean, the contact defaults to the user's own phone, so the field's
            // hint shows (自己). An optional SearchResultItem argument becomes the start place.
            UpdateContactNumber(mApp.getBaseUserConfig().getUserPhone(), "");
        }
    }

    /**
     * 处理传入的新订单信息（地址和联系人电话）
     *
     * @param bundle
     */
    private void InitNewOrdeContentr(Bundle bundle) {
        if (bundle != null) {
            NewOrderBean mNewOrderBean = bundle.getParcelable("NewOrderBean");
            if (mNewOrderBean != null) {
                // The start place and the note fields come from the bean. When the bean yields no
                // place, price rules are fetched by its city name instead, because
                // getPriceInfo(SearchResultItem) does nothing for a null place.
                mAddOrderHelper.startAddResultItem = NewOrderBean.getSearchResultItem(mNewOrderBean, 1);
                mSpecialType = mNewOrderBean.getGoodsType();
                mNote = mNewOrderBean.getNote();
                UpdateContactNumber(mNewOrderBean.getReceiverPhone(), "");

                if (mAddOrderHelper.startAddResultItem == null) {
                    getPriceInfo(mNewOrderBean.getCityName());
                }
                mAddOrderHelper.isNewOrder = true;
            }
        }
    }

    /**
     * 计算订单费用
     */
    private void CalcCost() {
        // A cost is requested only when a start place exists and either Subscribe begins with 1 (a
        // time booked through onSure) or immediate help is open (flag 1). For example, the
        // not-booked form with the flag at 0 sends nothing. mIsCalcCosting stays true until
        // onPreCalcComplete clears it, and meanwhile onKeyBoardStateChange holds back its own
        // recalculation.
        boolean isSubscribe = mAddOrderHelper.Subscribe.startsWith("1");
        int ImmediatelylineUpOpen = mApp.getBaseAppConfig()
                .getIsImmediatelyHelpOpen();
        if (mAddOrderHelper.startAddResultItem != null && (isSubscribe || ImmediatelylineUpOpen == 1)) {
            mAddOrderHelper.mIsCalcCosting = true;
            orderCostView.ResetCostView(true);
            mAddOrderHelper.startNetConCalcCost(mAddOrderHelper.startAddResultItem, null);
        }
    }

    /**
     * 初始化消费信息
     */
    public void InitCostView() {
        // Resets the coupon to 0 before the cost view is set up for the current SendType, so no
        // earlier coupon choice carries into the next cost.
        mAddOrderHelper.CouponID = "0";
        orderCostView.initView(mAddOrderHelper.SendType);
    }

    /**
     * 获取价格信息
     *
     * @param searchResultItem
     */
    private void getPriceInfo(SearchResultItem searchResultItem) {
        // A null place does nothing. Otherwise the cost view is reset with false, whereas CalcCost
        // passes true, and the helper fetches price rules that arrive later in showPriceInfo.
        if (searchResultItem != null) {
            orderCostView.ResetCostView(false);
            mAddOrderHelper.startGetPriceInfo(searchResultItem);
        }
    }

    /**
     * 获取城市配置信息
     *
     * @param city
     */
    private void getPriceInfo(String city) {
        // Fetches rules by city name rather than by place. InitNewOrdeContentr uses this when a
        // new-order argument has no usable place.
        orderCostView.ResetCostView(false);
        mAddOrderHelper.startGetPriceInfo(city);
    }

    /**
     * 更新联系人电话
     *
     * @param sPhone
     */
    private void UpdateContactNumber(String sPhone, String name) {
        // setText fires the phone watchers once they are attached. The request fields are still
        // written here directly, which covers startup, when the watchers are not yet attached. The
        // hint shows (自己) for the user's own number, the contact name in parentheses when one is
        // given, and nothing otherwise.
        set_contact_num.setText(sPhone);

        if (mApp.getBaseUserConfig().getUserPhone().equals(sPhone)) {
            set_contact_num.setRightHitText("(自己)");
        } else {
            if (TextUtils.isEmpty(name)) {
                set_contact_num.setRightHitText("");
            } else {
                set_contact_num.setRightHitText("(" + name + ")");
            }
        }
        mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(sPhone);
        mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(sPhone);
        changeAddrAndPhoneSelect();
    }

    /**
     * 根据totalTime判断语音内容
     *
     * @param isShow
     * @param totalTime
     */
    protected void isShowVoiceTip(boolean isShow, float totalTime) {
        // The bubble width grows with the recording length: voice_note_itp_width plus totalTime/80
        // of the screen width, with the added part capped at the screen width. For example, 20
        // seconds on a 1080 px screen adds 270 px. The label shows the float value, here 20.0'.
        if (isShow) {
            notes.setVisibility(View.GONE);
            voice_note_qipao.setVisibility(View.VISIBLE);

            float total_len = mActivity.getWindowManager().getDefaultDisplay()
                    .getWidth();
            float paddingLeft = (totalTime / 80) * total_len;
            if (paddingLeft > total_len) {
                paddingLeft = total_len;
            }

            voice_note_speaker.getLayoutParams().width = (int) (getResources()
                    .getDimension(R.dimen.voice_note_itp_width) + paddingLeft);
            voice_note_tip.setText(totalTime + "'");
        } else {
            notes.setVisibility(View.VISIBLE);
            voice_note_qipao.setVisibility(View.GONE);
        }
        // Runs in both branches, so the note row is selected whenever a voice bubble or non-blank
        // text is showing.
        changeNoteSelect();
    }

    @Override
    public void OnStopRecord(float totalTime) {
        mAddOrderHelper.HideKeyboard();
        // A recording counts only if not cancelled, longer than zero and not longer than MaxTime.
        // It replaces the text note, stores the file path, resets the file ID to 0 and truncates
        // the length, e.g. 12.7 to 12.
        if (!mAddOrderHelper.RecorderCancel && totalTime > 0 && totalTime <= mAddOrderHelper.MaxTime) {
            mAddOrderHelper.mCompleteInfoReq.setNote("");
            mAddOrderHelper.mCompleteInfoReq.setVoiceNoteLength((int) totalTime);
            mAddOrderHelper.mCompleteInfoReq.setVoiceNote(mAddOrderHelper.mFRecorderPlayer
                    .getRecordFile().getAbsolutePath());
            mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
        }
        // The display follows the same checks. A zero-length or cancelled recording hides the
        // bubble, one longer than MaxTime shows a toast and hides it, and any other length shows
        // it. In the hide cases the request keeps whatever note it had before.
        if (totalTime == 0 || mAddOrderHelper.RecorderCancel) {
            isShowVoiceTip(false, totalTime);
        } else if (totalTime > mAddOrderHelper.MaxTime) {
            Utility.toastGolbalMsg(
                    mActivity,
                    "语音内容超出了最大长度"
                            + mAddOrderHelper.MaxTime + "秒");
            isShowVoiceTip(false, totalTime);
        } else {
            isShowVoiceTip(true, totalTime);
        }
    }

    /**
     * 更新发单地址
     *
     * @param sAddress
     * @param sAddrInfo
     */
    protected void UpdateSendAddress(String sAddress, String sAddrInfo) {
        // Joins the title and detail with two spaces and trims the result. An empty detail leaves
        // just the title, and two empty values leave an empty label, which
        // changeAddrAndPhoneSelect treats as having no address.
        set_send_addr.setText((sAddress + "  " + sAddrInfo).trim());
        changeAddrAndPhoneSelect();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus on notes changes the window's soft-input mode. Losing focus hides the record
        // button, which onKeyBoardStateChange shows again only while notes has focus.
        if (hasFocus) {
            mActivity.getWindow().setSoftInputMode(16);
        } else {
            voice_speak.setVisibility(View.GONE);
        }
    }

    @Override
    public void onKeyBoardStateChange(int state, int preState, int keyboardHeight, int displayHeight) {
        // Acts only when the state actually changes. State -2 brings back the cost view, price tip
        // and warning, and validates the extra amount. State -3 hides them and shows the record
        // button if notes has focus.
        if (state != preState) {
            if (state == -2) {
                mAddOrderHelper.showWarningTipsView(warning_text);
                voice_speak.setVisibility(View.GONE);
                orderCostView.setVisibility(View.VISIBLE);
                priceup_tip1.setVisibility(View.VISIBLE);
                int money = 0;
                // A parse failure, for example "abc", leaves money at 0. A zero, negative or
                // unparsable entry is then rejected with a toast and the field is cleared. An
                // empty field counts as 0 without a toast.
                try {
                    if (!TextUtils.isEmpty(extra_service_money.getText().toString())) {
                        money = Integer.parseInt(extra_service_money.getText().toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (money <= 0 && !TextUtils.isEmpty(extra_service_money.getText().toString())) {
                    Utility.toastGolbalMsg(
                            mActivity,
                            "请输入正确的商品金额");
                    extra_service_money.setText("");
                } else {
                    changeTimeSelect();
                    // A cost is requested only when the amount has changed and no calculation is
                    // in flight. For example, entering 15 while GoodsMoney is 0 stores 15 and
                    // calls CalcCost, and clearing the field later stores 0 and calls it again.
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
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any edit of notes replaces the request's note with the type label, "($)" and the typed
        // text, and it removes any recorded voice note from the request, so the typed text takes
        // over from a recording.
        mAddOrderHelper.mCompleteInfoReq.setNote(uu_help_name_tv
                .getText().toString()
                + "($)"
                + notes.getText().toString());
        mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
        mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
        changeNoteSelect();
    }


    @Override
    public void onSure(TextView mTime, String time, String startDay, String endDay, boolean isSubscribe,
                       boolean canCalCost) {
        // A booked time is shown in orange and an immediate one in dark grey. Subscribe is rebuilt
        // from startDay, so with isSubscribe true, CalcCost can run even when immediate help is
        // closed. canCalCost is not read.
        if (isSubscribe) {
            mTime.setTextColor(Color.parseColor("#FF9232"));
        } else {
            mTime.setTextColor(Color.parseColor("#444444"));
        }
        mAddOrderHelper.Subscribe = getSubscribe(startDay, isSubscribe);
        mUUHelpStartTime = startDay;
        mTime.setText(time);
        changeTimeSelect();
        CalcCost();
    }

    @Override
    public void onCancel(TextView mTime) {

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pressing stores the starting Y position and begins recording.
                pointY = event.getY();
                voice_speak
                        .setBackgroundColor(getResources().getColor(R.color.voice_speak_bg));
                mAddOrderHelper.mFRecorderPlayer.startRecord();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                voice_speak
                        .setBackgroundColor(getResources().getColor(R.color.voice_speak_bg));
                // Releasing more than 200 px above or below the press point counts as a cancel.
                // The flag is set before stopRecord, so OnStopRecord, which reads it, sees the
                // outcome of this gesture.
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
                // While the finger moves, the same 200 px test switches the cancel hint on or off.
                if (Math.abs(event.getY() - pointY) > 200) {
                    mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(true);
                } else {
                    mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(false);
                }
                break;
        }
        // Returning true consumes every event, so after DOWN the view keeps receiving MOVE and UP.
        return true;
    }

    private void initType() {
        // SendType 7 and 8 choose the section titles and the hint for the extra amount. Any other
        // value leaves the text from the layout.
        switch (mAddOrderHelper.SendType) {
            case 7:
                send_title_name_addr.setText("帮帮地点");
                send_title_name_time.setText("帮帮时间");
                extra_service_money.setHint("请输入追加金额");
                break;
            case 8:
                send_title_name_addr.setText("取车地点");
                send_title_name_time.setText("取车时间");
                extra_service_money.setHint("小费，洗车/加油/保养费");
                break;
            default:
                break;
        }
    }

    private void initUUNoteTiTle(String specialType, String note) {
        // A non-empty service type from the arguments takes priority; otherwise the label falls
        // back according to SendType. The cursor is then placed at the end of the note.
        if (!TextUtils.isEmpty(specialType)) {
            uu_help_name_tv.setText(specialType);
        } else {
            if (mAddOrderHelper.SendType == 7) {
                uu_help_name_tv.setText("帮帮类型");
            } else if (mAddOrderHelper.SendType == 8) {
                uu_help_name_tv.setText("服务类型");
            }
        }
        notes.setText(note);
        notes.setSelection(notes.getText().toString().length());
        notes.setHint("备注描述");
    }

    @SuppressWarnings("deprecation")
    @OnClick({R.id.read_contacts_send, R.id.send_addr,
            R.id.make_a_appointment, R.id.submit_order,
            R.id.warning_text, R.id.collect_addr_send,
            R.id.orderCostView, R.id.u_man_service, R.id.voice_note_speaker, R.id.del_voice})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.read_contacts_send:
                // Request code 3 links the contact picker to the first branch of onActivityResult.
                // A failure to start the picker is caught and only printed.
                Intent intent = Utility.getContactsIntent(mActivity, UUHelpAddInfoFragment.class.getSimpleName());
                intent.putExtra("title", "选择联系人");
                try {
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.submit_order:
                // Submit checks run in order, and each failure returns. A place is required.
                // Missing price rules are fetched first, so the user must tap again once they
                // arrive. When immediate help is closed, a booked time is required.
                if (mAddOrderHelper.startAddResultItem == null) {
                    Utility.toastGolbalMsg(
                            mActivity,
                            "请选择帮忙地点");
                    return;
                }

                if (mAddOrderHelper.mPriceBean == null) {
                    getPriceInfo(mAddOrderHelper.startAddResultItem);
                    return;
                }

                if (mApp.getBaseAppConfig().getIsImmediatelyHelpOpen() == 0 && mAddOrderHelper.Subscribe.startsWith("0")) {
                    Utility.toastGolbalMsg(
                            mActivity,
                            "请选择开始帮忙时间");
                    return;
                }

                // The text note is rebuilt only when no voice note is set, so a recording stays
                // the order's note.
                if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq.getVoiceNote())) {
                    mAddOrderHelper.mCompleteInfoReq.setNote(uu_help_name_tv
                            .getText().toString()
                            + "($)"
                            + notes.getText().toString());
                }

                if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq.getReceiverPhone())) {
                    Utility.toastGolbalMsg(
                            mActivity,
                            "请输入联系人电话");
                    return;
                } else if (!FormatUtile.checkMobile(mAddOrderHelper.mCompleteInfoReq.getReceiverPhone())) {
                    Utility.toastGolbalMsg(
                            mActivity,
                            "联系人电话格式不正确");
                    return;
                } else {
                    // A non-empty extra amount needs a non-zero GoodsMoney, which
                    // onKeyBoardStateChange sets. When checkGoodsMoney returns true, a new cost is
                    // requested, and needPay makes onPreCalcComplete call checkAddMoney once that
                    // cost arrives instead of during this tap.
                    mAddOrderHelper.mCompleteInfoReq.setCollectingMoney(0);
                    if (!TextUtils.isEmpty(extra_service_money.getText().toString())) {
                        if (mAddOrderHelper.GoodsMoney == 0) {
                            Utility.toastGolbalMsg(
                                    mActivity,
                                    "请输入正确的追加金额");
                            return;
                        }

                        if (mAddOrderHelper.checkGoodsMoney(this.extra_service_money)) {
                            CalcCost();
                            mAddOrderHelper.needPay = true;
                            return;
                        }
                    }
                }

                // Without a finished pre-calculation, one is started and the user must tap again.
                // Otherwise checkAddMoney continues with the current cost.
                if (!mAddOrderHelper.isPreCalcComplete()) {
                    CalcCost();
                    return;
                }

                mAddOrderHelper.checkAddMoney();

                break;
            case R.id.send_addr:
                mAddOrderHelper.changeSendAddress();
                break;
            case R.id.make_a_appointment:
                mAddOrderHelper.showAppointmentTimeDialog(this,
                        make_a_appointment_text, mApp
                                .getBaseAppConfig()
                                .getIsImmediatelyHelpOpen());
                break;
            case R.id.warning_text:
                warning_text.setSelected(true);
                mAddOrderHelper.showWarningTipsView(warning_text);
                break;
            case R.id.collect_addr_send:
                // Request code 6 returns the chosen place to onActivityResult, where it becomes
                // the start place.
                Utility.openCommonAddressActivityForResult(mActivity, this,
                        6, mAddOrderHelper.startAddResultItem);
                break;
            case R.id.orderCostView:
                // The price detail opens only after a cost exists. It receives the result and
                // SendType, and its answer comes back under code 8 with the coupon and enterprise
                // choices.
                if (mAddOrderHelper.isPreCalcComplete()) {
                    Utility.statistics(
                            mActivity,
                            UUHelpAddInfoFragment.class.getSimpleName(),
                            PriceDetailActivity.class.getSimpleName(),
                            "ToPriceDetailActivity");
                    Intent intentPriceDetail = new Intent(mActivity,
                            PriceDetailActivity.class);
                    intentPriceDetail.putExtra("PreCalcCostResult",
                            mAddOrderHelper.mCostResult);
                    intentPriceDetail.putExtra("SendType", mAddOrderHelper.SendType);
                    startActivityForResult(intentPriceDetail,
                            8);
                }
                break;
            case R.id.u_man_service:
                // Toggling the option sets DriverRelation to 5 when selected and 0 otherwise, then
                // requests a new cost.
                boolean isSelect = u_man_service.isSelected();
                u_man_service.setSelected(!isSelect);
                if (u_man_service.isSelected()) {
                    mAddOrderHelper.mCompleteInfoReq.setDriverRelation(5);
                } else {
                    mAddOrderHelper.mCompleteInfoReq.setDriverRelation(0);
                }
                // 设置是否有上门服务需要 重新计算价格
                CalcCost();
                break;
            case R.id.voice_note_speaker:
                // 语音播放
                mAddOrderHelper.PlayAudio();
                break;
            case R.id.del_voice:
                // Deleting the recording restores the text note in the same composed form that
                // afterTextChanged writes, and shows the notes field again.
                mAddOrderHelper.deleteAudioFile();
                mAddOrderHelper.mCompleteInfoReq.setNote(uu_help_name_tv
                        .getText().toString()
                        + "($)"
                        + notes.getText().toString());
                mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
                mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
                isShowVoiceTip(false, 0f);
                break;
            default:
                break;
        }
    }

    /**
     * Drops the coupon back to 0 and passes the error message to the cost view's showRecalc.
     */
    public void showRecalc(String errorMsg) {
        mAddOrderHelper.CouponID = "0";
        orderCostView.showRecalc(errorMsg);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String sPhone = null;
            String name = null;
            if (data != null) {
                sPhone = data.getStringExtra("phoneNum");
                name = data.getStringExtra("name");
            }
            // Only a non-empty phone replaces the contact. A missing result intent leaves both
            // values null, so nothing changes.
            if (!TextUtils.isEmpty(sPhone)) {
                UpdateContactNumber(sPhone, name);
            }
        }

        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            mAddOrderHelper.startAddResultItem = data
                    .getParcelableExtra("SearchResultItem");
            if (mAddOrderHelper.startAddResultItem != null) {
                UpdateSendAddress(
                        mAddOrderHelper.startAddResultItem.getAddressTitle(),
                        mAddOrderHelper.startAddResultItem.getUserNote());
                // The chosen place's own contact number fills the phone only when the current
                // number is empty or shorter than 11 characters. set_contact_num_update is cleared
                // first, so the watcher run caused by this fill skips UpdateCalcIfNeed once.
                if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq.getPubUserMobile()) ||
                        (mAddOrderHelper.mCompleteInfoReq.getPubUserMobile().length() < 11)) {
                    String mString = mAddOrderHelper.startAddResultItem.getLinkManMobile();
                    if (!TextUtils.isEmpty(mString)) {
                        this.set_contact_num_update = false;
                        UpdateContactNumber(mString, "");
                    }
                }
            }
            // A new place resets the coupon and the booking, checks the extra amount again, and
            // calls RefreshInfo. RefreshInfo then requests a cost or fetches price rules for the
            // new place.
            mAddOrderHelper.CouponID = "0";
            setIsImmediatelyHelpOpen(mApp.getBaseAppConfig()
                    .getIsImmediatelyHelpOpen());
            mAddOrderHelper.checkGoodsMoney(this.extra_service_money);
            RefreshInfo();
        }

        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
            // EnterpriseID is taken even when no coupon comes back. A CouponID of -1 sets
            // NotUseCoupon, any other non-empty value clears it, and either case triggers a new
            // cost. An empty CouponID leaves the coupon and cost unchanged.
            String tmp = data.getStringExtra("CouponID");
            mAddOrderHelper.EnterpriseID = data.getIntExtra("EnterpriseID", 0);
            if (!TextUtils.isEmpty(tmp)) {
                mAddOrderHelper.CouponID = tmp;
                if ("-1".equals(mAddOrderHelper.CouponID)) {
                    mAddOrderHelper.NotUseCoupon = true;
                } else {
                    mAddOrderHelper.NotUseCoupon = false;
                }
                CalcCost();
            }
        } else if (requestCode == 9 && resultCode == Activity.RESULT_OK) {
            mActivity.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds four fields separated by "|": a booked flag, a constant 1, a start day and a fixed
     * placeholder date. For example, true with startDay D gives 1|1|D followed by the placeholder.
     * false ignores QueueStartTime and uses the placeholder for both dates, so the result starts
     * with 0.
     */
    private String getSubscribe(String QueueStartTime, boolean isSubscribe) {

        StringBuilder builder = new StringBuilder();
        if (isSubscribe) {
            builder.append("1");
            builder.append("|");
            builder.append("1");
            builder.append("|");
            builder.append(QueueStartTime);
            builder.append("|");
            builder.append("1900-01-01");
        } else {
            builder.append("0");
            builder.append("|");
            builder.append("1");
            builder.append("|");
            builder.append("1900-01-01");
            builder.append("|");
            builder.append("1900-01-01");
        }
        return builder.toString();
    }

    private void setIsImmediatelyHelpOpen(int IsImmediatelylineUpOpen) {
        // Always resets Subscribe to the not-booked form, which drops any earlier booking. With
        // flag 1 the time label reads 立即前往 in dark grey; otherwise it is empty and light grey,
        // which keeps the time row unselected.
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

    private void UpdateCalcIfNeed() {
        // Recomputes after a phone edit only when the number passes checkMobile and the city's
        // rule item has getAfterMobileGetOrderPrice set to 1.
        if (FormatUtile.checkMobile(set_contact_num.getText().toString())) {
            PriceRuleItem mItem = mAddOrderHelper.GetPriceRuleItem();
            if (mItem != null && mItem.getAfterMobileGetOrderPrice() == 1) {
                CalcCost();
            }
        }
    }

    private void RefreshInfo() {
        // Without a rule item nothing happens. When the rule's city matches CityName, CityName is
        // non-empty and price rules are loaded, a cost is requested. Otherwise rules are fetched
        // for the start place, which does nothing if no place is set.
        PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();
        if (item != null) {
            if (item.getCityName().equals(mAddOrderHelper.CityName)
                    && mAddOrderHelper.mPriceBean != null
                    && !TextUtils.isEmpty(mAddOrderHelper.CityName)) {
                CalcCost();
            } else {
                getPriceInfo(mAddOrderHelper.startAddResultItem);
            }
        }
    }

    private void CheckUman(PriceRuleItem item) {
        // The extra option appears only when the rule's getShowUDriverRobOrder is 1 and SendType
        // is 7. Hiding it also clears any selection and resets DriverRelation to 0, so a hidden
        // option does not stay in the request.
        if (item.getShowUDriverRobOrder() == 1 && mAddOrderHelper.SendType == 7) {// show
            special_notes.setVisibility(View.VISIBLE);
        } else {
            special_notes.setVisibility(View.GONE);
            if (u_man_service.isSelected()) {
                u_man_service.setSelected(false);
                mAddOrderHelper.mCompleteInfoReq.setDriverRelation(0);
            }
        }
    }

    public void updateCityConfig() {
        PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();
        if (item != null) {
            // Clears the chosen quick operation and records the rule's city, which RefreshInfo
            // compares against, then updates the extra option through CheckUman.
            mAddOrderHelper.QuickOperationsID = "";
            mAddOrderHelper.CityName = item.getCityName();
            CheckUman(item);
        }
    }

    /**
     * listener of order_operations_view
     */
    @Override
    public void onGoodTypeSelect(QuickOperationModel model, int index, boolean isAutoSelected) {
        // A null model restores the generic label and hint and clears the ID. Every selection,
        // including an automatic one, requests a new cost.
        if (model != null) {
            uu_help_name_tv.setText(model.getTitle());
            notes.setHint(model.getDescribe());
            mAddOrderHelper.QuickOperationsID = model.getQuickOperationsID();
        } else {
            uu_help_name_tv.setText("服务要求");
            notes.setHint("请填写服务要求");
            mAddOrderHelper.QuickOperationsID = "";
        }
        CalcCost();
    }

    private void changeNoteSelect() {
        // The note row is selected when the voice bubble is visible or the trimmed text is
        // non-empty. Text made only of spaces leaves it unselected.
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

    private void changeAddrAndPhoneSelect() {
        // The address row is selected only when an address label is shown and the phone passes
        // checkMobile.
        if (!TextUtils.isEmpty(set_send_addr.getText().toString())
                && FormatUtile
                .checkMobile(set_contact_num.getText().toString())) {
            addr_parent_layout.setSelected(true);
        } else {
            addr_parent_layout.setSelected(false);
        }
    }

    private void changeTimeSelect() {
        // The time row is selected only when both the time label and the extra amount are
        // non-empty. For example, immediate help closed with nothing booked leaves the label empty
        // and the row unselected.
        if (!TextUtils.isEmpty(make_a_appointment_text.getText().toString()) && !TextUtils.isEmpty(extra_service_money.getText().toString())) {
            time_layout.setSelected(true);
        } else {
            time_layout.setSelected(false);
        }
    }

    @Override
    public void showPriceInfo(PriceBean pBean, String errorMsg) {
        // The bean is stored even when null, so the next submit fetches the rules again. With
        // quick operations, the picker receives the list and the current label, and no cost is
        // requested here. Without them, the ID is cleared and a cost is requested at once. A null
        // bean shows errorMsg in the cost view and hides the picker and the advert.
        mAddOrderHelper.mPriceBean = pBean;
        updateCityConfig();
        if (pBean != null) {
            orderCostView.showStartMoney(pBean.getStartFee(), "");
            mAddOrderHelper.updatePriceTips(pBean.getAddFeeReason(),
                    priceup_tip1);

            if (pBean.QuickOperations.size() > 0) {
                order_operations_view.setVisibility(View.VISIBLE);
                order_operations_view.UpdateData(mActivity,
                        pBean.QuickOperations,
                        uu_help_name_tv.getText().toString(),
                        mAddOrderHelper.SendType, 0);
            } else {
                order_operations_view.setVisibility(View.GONE);
                mAddOrderHelper.QuickOperationsID = "";
                CalcCost();
            }

            if (pBean.SendOrderPageAdvert.size() > 0) {
                advertisementView.setVisibility(View.VISIBLE);
                advertisementView.updateView(pBean.SendOrderPageAdvert);
            } else {
                advertisementView.setVisibility(View.GONE);
            }

            if (warning_text != null) {
                mAddOrderHelper.showWarningTipsView(warning_text);
            }
        } else {
            orderCostView.showStartMoney("", errorMsg);
            advertisementView.setVisibility(View.GONE);
            order_operations_view.setVisibility(View.GONE);
            priceup_tip1.setText("");
        }
    }

    @Override
    public void onPreCalcComplete(PreCalcCostResult calcResult, AddPriceTipsDialog.AddPriceAllInfo addPriceAllInfo, String errorMsg) {
        // Clears the in-flight flag first so later edits can recompute. On success, the coupon ID
        // follows the result and setCostView decides NotUseCoupon, and a pending submit (needPay)
        // goes on to checkAddMoney once. On failure, the pending submit is dropped and the coupon
        // is reset through showRecalc.
        mAddOrderHelper.mIsCalcCosting = false;
        mAddOrderHelper.mCostResult = calcResult;
        mAddOrderHelper.mAddPriceAllInfo = addPriceAllInfo;
        if (calcResult != null) {
            mAddOrderHelper.updatePriceTips(calcResult.getAddFeeReason(),
                    priceup_tip1);
            mAddOrderHelper.CouponID = calcResult.getCouponID();
            mAddOrderHelper.NotUseCoupon = orderCostView.setCostView(
                    calcResult, 0, mAddOrderHelper.NotUseCoupon);
            if (mAddOrderHelper.needPay) {
                mAddOrderHelper.checkAddMoney();
                mAddOrderHelper.needPay = false;
            }
        } else {
            mAddOrderHelper.needPay = false;
            this.showRecalc(errorMsg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The address and submit controls stay disabled while the fragment is not resumed and are
        // enabled again in onResume, so taps during a transition are ignored.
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
        // The advert view, picker and helper are released before unbind, because unbind sets the
        // view fields to null. The null checks skip any of them that are already null.
        if (advertisementView != null) {
            advertisementView.onDestroy();
        }
        if (order_operations_view != null) {
            order_operations_view.onDestory();
        }
        order_operations_view = null;
        if (mAddOrderHelper != null) {
            mAddOrderHelper.onDestory();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
