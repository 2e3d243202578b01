/*
 * Drives the form for placing a queuing order: it reads order data from its arguments and shows
 * the pickup address, contact phone, queue start time, queue length, and a text or voice note. It
 * keeps a price estimate current. Most order state lives in the shared AddOrderHelper, including
 * the start address, price bean, Subscribe string, coupon and request object; this fragment writes
 * user input there and calls the helper for requests, dialogs and recording. Pricing has two
 * steps: showPriceInfo receives the city price rules, then CalcCost requests an estimate that
 * arrives in onPreCalcComplete.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Besides the helper callbacks, this class serves as the TextWatcher and focus listener for the
 * notes field only, and as the touch listener for the record button.
 */
public class QueueAddInfoFragment extends Fragment implements AddOrderHelper.NetRequestCallBack,
        GoodTypeSelectView.OnGoodTypeSelectListener,
        OnCompleteRecord, View.OnTouchListener,
        AppointmentTimeDialog.AppointmentTimeDialogCallback,
        TextWatcher, InputMethodLayout.onKeyboardsChangeListener, View.OnFocusChangeListener {
    /**
     * Inflated once and reused whenever the view is recreated, so the bound fields keep pointing
     * at the same view objects.
     */
    private View mRootView;
    /**
     * Cast in onCreate, so the fragment only works inside FgbQueueAddInfoActivity; any other host
     * throws ClassCastException.
     */
    private FgbQueueAddInfoActivity mActivity;
    /**
     * Shared order state and request logic, built in onCreate with this fragment passed three
     * times as its callbacks.
     */
    protected AddOrderHelper mAddOrderHelper;

    private BaseApplication mApp;
    @Bind(R.id.set_send_addr)
    TextView set_send_addr;// 收货地址
    @Bind(R.id.send_addr)
    View send_addr;


    @Bind(R.id.set_contact_num)//联系人电话
            FEditTextView set_contact_num;
    @Bind(R.id.read_contacts_send)
    View read_contacts_send;
    @Bind(R.id.make_a_appointment)//预约下单
            View make_a_appointment;
    @Bind(R.id.make_a_appointment_text)
    TextView make_a_appointment_text;

    @Bind(R.id.time_layout)
    View time_layout;
    @Bind(R.id.queue_time_length)//排队时间
            View queue_time_length;
    @Bind(R.id.queue_time_length_text)
    TextView queue_time_length_text;

    @Bind(R.id.submit_order)//立即下单
            TextView submit_order;
    @Bind(R.id.voice_speak)//录音按钮
            View voice_speak;
    @Bind(R.id.voice_note_qipao)
    View voice_note_qipao;
    @Bind(R.id.voice_note_speaker)//播放按钮
            View voice_note_speaker;
    @Bind(R.id.voice_note_tip)//录音时间
            TextView voice_note_tip;
    @Bind(R.id.del_voice)
    View del_voice;

    @Bind(R.id.advertisement_img)
    OrderAdvertView advertisementView;//广播栏

    @Bind(R.id.u_man_service)
    View u_man_service;
    @Bind(R.id.collect_addr_send)
    View collect_addr_send;

    @Bind(R.id.special_notes)
    View special_notes;

    @Bind(R.id.priceup_tip1)
    TextView priceup_tip1;//涨价提示

    @Bind(R.id.orderCostView)
    OrderCostView orderCostView;

    @Bind(R.id.notes)
    EditText notes;//备注
    @Bind(R.id.queue_name_tv)//排队类型
            TextView queue_name_tv;
    @Bind(R.id.note_layout)
    View note_layout;
    @Bind(R.id.addr_parent_layout)
    View addr_parent_layout;

    @Bind(R.id.order_operations_view)
    GoodTypeSelectView order_operations_view;//快捷方式

    /**
     * Queue type and note prefilled from a NewOrderBean; initData resets both to empty before
     * reading the arguments.
     */
    String mSpecialType = "";
    String mNote = "";
    String queue_name_describe = "";

    /**
     * The arguments may carry SendType, NewOrderBean, SearchResultItem and OrderEnterBean. Each is
     * optional and read in initData.
     */
    public static QueueAddInfoFragment newInstance(Bundle bundle) {
        QueueAddInfoFragment fragment = new QueueAddInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (FgbQueueAddInfoActivity) getActivity();
        mApp = (BaseApplication) getActivity().getApplication();
        mAddOrderHelper = new AddOrderHelper(mActivity, mActivity,
                this, this, this);
        mAddOrderHelper.setOnkeyboarddStateListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated only on the first call. Later calls rebind the cached root and run
        // initView and initData again.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_queue_addinfo, container,
                    false);
        }
        // Must run before initView, which dereferences the bound fields.
        ButterKnife.bind(this, mRootView);
        initView();
        // 缓存的rootView需要判断是否已经被加过parent，
        // 如果有parent需要从parent删除，
        // 要不然会发生这个rootview已经有parent的错误。
        ViewParent parent = mRootView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mRootView);
        }
        initData();
        return mRootView;
    }

    /**
     * Each watcher is removed before it is added because onCreateView can run again on the same
     * cached views; without the removal, every recreation would register another copy and fire it
     * twice. The contact field's watchers are only removed here and are added back at the end of
     * initCommonContent, so prefilling the phone during initData does not trigger them.
     */
    private void initView() {
        notes.setOnFocusChangeListener(this);
        voice_speak.setOnTouchListener(this);
        notes.removeTextChangedListener(this);
        notes.addTextChangedListener(this);
        set_contact_num.removeTextChangedListener(mTextWatcher);
        set_contact_num.removeTextChangedListener(set_contact_numTextWatcher);
        order_operations_view.setOnGoodTypeSelectListener(this);
    }

    private void initData() {
        // This start time only reaches getSubscribe with isSubscribe false, which ignores it;
        // initQueueTimeDatas later replaces it with a computed time.
        mQueueStartTime = "1900-01-01";
        mSpecialType = "";
        mNote = "";
        Bundle bundle = getArguments();
        if (bundle != null) {
            // SendType must be set before initCommonContent calls InitCostView, which hands it to
            // the cost view; it defaults to 4 when absent.
            mAddOrderHelper.SendType = bundle.getInt("SendType", 4);
            // A NewOrderBean marks the order as new and supplies the address, type, note and
            // phone. Without one, initNormalOrderContent takes SearchResultItem and the user's own
            // phone.
            InitNewOrderContent(bundle);
            if (!mAddOrderHelper.isNewOrder) {
                initNormalOrderContent(bundle);
            }
        }
        // Runs even when the arguments are null, so the address label, cost view and queue-type
        // label are always initialised.
        initCommonContent(bundle);
    }

    private void initCommonContent(Bundle bundle) {
        // OrderEnterBean is copied to the helper only when present; otherwise the helper's earlier
        // value is left as is.
        if (bundle != null && bundle.containsKey("OrderEnterBean")) {
            mAddOrderHelper.mOrderEnterBean = bundle.getParcelable("OrderEnterBean");
        }
        if (mAddOrderHelper.startAddResultItem != null) {
            UpdateSendAddress(mAddOrderHelper.startAddResultItem.getAddressTitle(),
                    mAddOrderHelper.startAddResultItem.getUserNote());
        } else {
            // Empty parts trim to an empty label, which leaves the address and phone row
            // unselected.
            UpdateSendAddress("", "");// 空数据
        }

        mAddOrderHelper.setVoiceView(voice_note_speaker);

        InitCostView();
        // Resets Subscribe to not booked before setQueueType and RefreshInfo can trigger a cost
        // calculation.
        setIsImmediatelylineUpOpen(mApp.getBaseAppConfig()
                .getIsImmediatelylineUpOpen());

        setQueueType(mSpecialType, mNote);
        // Relies on startAddResultItem being set above. When GetPriceRuleItem returns null,
        // RefreshInfo does nothing.
        RefreshInfo();
        // The listeners are attached last so the phone already written by UpdateContactNumber
        // during initData raises no clipboard prompt and no recalculation.
        set_contact_num.setOnFocusChangeListener(mChangeListener);
        set_contact_num.addTextChangedListener(mTextWatcher);
        set_contact_num.addTextChangedListener(set_contact_numTextWatcher);
    }

    private void initNormalOrderContent(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("SearchResultItem")) {
                mAddOrderHelper.startAddResultItem = bundle
                        .getParcelable("SearchResultItem");
            }
            // Prefills the signed-in user's phone; UpdateContactNumber then marks it as the user's
            // own.
            UpdateContactNumber(mApp.getBaseUserConfig().getUserPhone(), "");
        }
    }

    private void InitNewOrderContent(Bundle bundle) {
        if (bundle != null) {
            NewOrderBean mNewOrderBean = bundle.getParcelable("NewOrderBean");
            if (mNewOrderBean != null) {
                mAddOrderHelper.startAddResultItem = NewOrderBean
                        .getSearchResultItem(mNewOrderBean, 1);
                mSpecialType = mNewOrderBean.getGoodsType();
                mNote = mNewOrderBean.getNote();
                UpdateContactNumber(mNewOrderBean.getReceiverPhone(), "");
                // When the bean yields no start address, prices are fetched by city name instead,
                // so the price rules can still load.
                if (mAddOrderHelper.startAddResultItem == null) {
                    getPriceInfo(mNewOrderBean.getCityName());
                }
                // Set only when a bean is present; initData reads it to skip the normal-order
                // prefill.
                mAddOrderHelper.isNewOrder = true;
            }
        }
    }

    /**
     * Requests an estimate only when a start address exists and either Subscribe starts with "1"
     * (a booked time) or immediate queuing is enabled (value 1). With immediate queuing off and no
     * booking, nothing is sent and the cost view keeps its last state. The result arrives in
     * onPreCalcComplete.
     */
    private void CalcCost() {
        boolean isSubscribe = mAddOrderHelper.Subscribe.startsWith("1");
        int ImmediatelylineUpOpen = mApp.getBaseAppConfig()
                .getIsImmediatelylineUpOpen();
        if (mAddOrderHelper.startAddResultItem != null
                && (isSubscribe || ImmediatelylineUpOpen == 1)) {
            orderCostView.ResetCostView(true);
            mAddOrderHelper
                    .startNetConCalcCost(
                            mAddOrderHelper.startAddResultItem,
                            null);
        }
    }

    /**
     * Resets the coupon to "0" whenever the cost view is rebuilt, so an earlier coupon choice does
     * not carry over.
     */
    public void InitCostView() {
        mAddOrderHelper.CouponID = "0";
        orderCostView.initView(mAddOrderHelper.SendType);
    }

    /**
     * A null address is ignored. The response from startGetPriceInfo arrives in showPriceInfo.
     */
    private void getPriceInfo(SearchResultItem searchResultItem) {
        if (searchResultItem != null) {
            orderCostView.ResetCostView(false);
            mAddOrderHelper.startGetPriceInfo(searchResultItem);
        }
    }

    /**
     * Used when only a city name is known, as for a new order without a usable address.
     */
    private void getPriceInfo(String city) {
        orderCostView.ResetCostView(false);
        mAddOrderHelper.startGetPriceInfo(city);
    }

    /**
     * Shows the phone with a suffix: "(自己)" when it equals the signed-in user's phone, otherwise
     * the contact name in parentheses, or nothing when the name is empty. The suffix is set after
     * setText, so it overrides the one the phone watcher sets during the text change. The same
     * number is written to both ReceiverPhone and PubUserMobile.
     */
    private void UpdateContactNumber(String sPhone, String name) {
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
     * When the empty phone field gains focus, offers the clipboard's text entries through the
     * helper's tips dialog. It returns early when the clipboard list is empty.
     */
    View.OnFocusChangeListener mChangeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View view, boolean isForce) {
            if (isForce && view.equals(set_contact_num)
                    && TextUtils.isEmpty(set_contact_num.getText().toString())) {
                List<String> mStrings = Utility
                        .getClipBoardText(mActivity);
                if (mStrings != null && mStrings.size() == 0) {
                    return;
                }
                mAddOrderHelper.showTipsDialog(mStrings,
                        set_contact_num.getText());
            }
        }
    };

    /**
     * Makes the same clipboard offer as mChangeListener, but fires when the phone text becomes
     * empty, for example after the user clears it.
     */
    TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before,
                                      int count) {
        }

        @Override
        public void afterTextChanged(Editable mEditable) {
            if (mEditable != null && TextUtils.isEmpty(mEditable.toString())) {
                List<String> mStrings = Utility
                        .getClipBoardText(mActivity);
                if (mStrings != null && mStrings.size() == 0) {
                    return;
                }
                mAddOrderHelper.showTipsDialog(mStrings, mEditable);
            }
        }
    };

    /**
     * On each phone edit: offers related addresses, refreshes the row highlight and the own-number
     * suffix, and copies the trimmed number into the request. set_contact_num_update lets one
     * change pass without a price refresh: while it is false, a change only flips it to true and
     * returns before UpdateCalcIfNeed. onActivityResult clears it before filling the number from a
     * saved address, and RefreshInfo runs right after.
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
            mAddOrderHelper.showRelationAddrPopWindow(set_contact_num, 6, 0);
            changeAddrAndPhoneSelect();
            if (mApp.getBaseUserConfig().getUserPhone()
                    .equals(set_contact_num.getText().toString().trim())) {
                set_contact_num.setRightHitText("(自己)");
            } else {
                set_contact_num.setRightHitText("");
            }
            if (mAddOrderHelper.mCompleteInfoReq != null) {
                mAddOrderHelper.mCompleteInfoReq
                        .setReceiverPhone(set_contact_num.getText()
                                .toString().trim());
                mAddOrderHelper.mCompleteInfoReq
                        .setPubUserMobile(set_contact_num.getText()
                                .toString().trim());
                if (!mAddOrderHelper.set_contact_num_update) {
                    mAddOrderHelper.set_contact_num_update = true;
                    return;
                }
                // 输入完手机后,是否需要刷新报价信息
                UpdateCalcIfNeed();
            }

        }
    };

    /**
     * Switches the notes area between the text field and the voice bubble. The speaker grows with
     * duration: its default width plus totalTime/80 of the screen width, capped at the full width.
     * For example, 20 seconds on a 1080-pixel-wide screen adds 270 pixels, and 80 seconds or more
     * adds the whole width.
     */
    protected void isShowVoiceTip(boolean isShow, float totalTime) {
        if (isShow) {
            notes.setVisibility(View.GONE);
            voice_note_qipao.setVisibility(View.VISIBLE);
            float total_len = mActivity.getWindowManager().getDefaultDisplay()
                    .getWidth();
            float paddingLeft = totalTime / 80 * total_len;
            if (paddingLeft > total_len) {
                paddingLeft = total_len;
            }

            voice_note_speaker.getLayoutParams().width = (int) (getResources()
                    .getDimension(R.dimen.voice_note_itp_width) + paddingLeft);
            // totalTime is a float, so the label reads like "20.0'".
            voice_note_tip.setText(totalTime + "'");
        } else {
            notes.setVisibility(View.VISIBLE);
            voice_note_qipao.setVisibility(View.GONE);
        }
        changeNoteSelect();
    }


    /**
     * Queue start time in "yyyy-MM-dd HH:mm" form, used to build Subscribe. It is updated by
     * initQueueTimeDatas and by the start-time dialog in onSure.
     */
    private String mQueueStartTime;


    // ----------------------------------OnFocusChangeListener----------------------------------//
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // When notes gains focus, resize mode makes the layout shrink above the keyboard. When it
        // loses focus, the record button is hidden; onKeyBoardStateChange shows that button only
        // while notes has focus.
        if (hasFocus) {
            mActivity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            voice_speak.setVisibility(View.GONE);
        }

    }

    // ----------------------------------OnFocusChangeListener----------------------------------//

    public void onKeyBoardStateChange(int state, int preState, int keyboardHeight, int displayHeight) {
        // Repeated reports of the same state are ignored. While the keyboard is up, the cost view
        // and price tip are hidden, and the record button appears only if notes has focus; hiding
        // the keyboard restores the cost view and tip. Other state values change nothing.
        if (state == preState) {
            return;
        }
        if (state == -2) {// 隐藏键盘
            voice_speak.setVisibility(View.GONE);
            orderCostView.setVisibility(View.VISIBLE);
            priceup_tip1.setVisibility(View.VISIBLE);
        } else if (state == -3) {// 弹出键盘
            if (notes.isFocused()) {
                voice_speak.setVisibility(View.VISIBLE);
            }
            orderCostView.setVisibility(View.GONE);
            priceup_tip1.setVisibility(View.GONE);
        }
    }


    // ----------------------------------TextWatcher----------------------------------//
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

    }

    /**
     * Each notes edit stores the note as the queue-type label, then "($)", then the typed text,
     * for example "Hospital($)bring ID". It also clears any voice note in the request, so a typed
     * note replaces a recording.
     */
    @Override
    public void afterTextChanged(Editable s) {
        mAddOrderHelper.mCompleteInfoReq.setNote(queue_name_tv.getText()
                .toString() + "($)" + notes.getText().toString());
        mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
        mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
        changeNoteSelect();
    }

    /**
     * Formats the earliest bookable start. Any exception is swallowed and null is returned.
     */
    private String getQueueStartTime(PriceRuleItem item) {
        String result = null;
        Calendar calendar = getQueueStartCalendar(item);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            result = format.format(calendar.getTime());
        } catch (Exception e) {
        }
        return result;
    }

    private String getQueueEndTime(PriceRuleItem item) {
        String result = null;
        Calendar calendar = getQueueEndCalendar(item);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            result = format.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Parses a start time and adds the current QueueTimeLength; getSubscribe uses this for booked
     * orders.
     */
    private String getQueueEndTime(String time) {
        String result = null;
        Calendar calendar = getQueueEndCalendar(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            result = format.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Captured once when the fragment object is created, so start times count from that moment,
     * not from when the rules or dialog arrive.
     */
    long currentMinu = System.currentTimeMillis();

    /**
     * Adds the minimum booking lead time, then moves the minutes up to the next multiple of ten.
     * Example: 14:03 plus 30 is 14:33; 33/10 is 3, so the minutes become 40 and the result is
     * 14:40. An exact 14:30 still moves to 14:40. Minutes of 50 or more become 60, which the
     * lenient Calendar rolls into the next hour. Seconds stay but the formatter drops them.
     */
    private Calendar getQueueStartCalendar(PriceRuleItem item) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMinu);
        calendar.add(Calendar.MINUTE, item.getSubscribeTimeMin());
        calendar.set(Calendar.MINUTE, (calendar.get(Calendar.MINUTE) / 10 + 1) * 10);
        return calendar;
    }

    @SuppressLint("SimpleDateFormat")
    private Calendar getQueueEndCalendar(String time) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date daystart = null;
        try {
            daystart = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(daystart);
        // Example: a start of 14:40 with a QueueTimeLength of 90 gives an end of 16:10.
        calendar.add(Calendar.MINUTE, mAddOrderHelper.QueueTimeLength);
        return calendar;
    }

    /**
     * End time of the default offer: the rounded start plus the rule's minimum queue length.
     */
    private Calendar getQueueEndCalendar(PriceRuleItem item) {
        Calendar calendar = getQueueStartCalendar(item);
        calendar.add(Calendar.MINUTE, item.getQueueMinTime());
        return calendar;
    }

    /**
     * Builds the pipe-separated Subscribe value. Booked orders get "1|1|start|end", where end is
     * start plus QueueTimeLength; unbooked orders get a fixed string starting "0|1|". CalcCost and
     * the submit check read only its first character.
     */
    private String getSubscribe(String QueueStartTime, boolean isSubscribe) {
        StringBuilder builder = new StringBuilder();
        if (isSubscribe) {
            builder.append("1|1|").append(QueueStartTime).append("|")
                    .append(getQueueEndTime(QueueStartTime));
        } else {
            builder.append("0|1|1900-01-01|1900-01-01");
        }
        return builder.toString();
    }

    /**
     * Applies the city's queue rules: the length starts at the minimum, the limits and step go to
     * the helper for the length dialog, and Subscribe is reset to not booked. For example, a
     * minimum of 90 is shown as "1小时30分钟".
     */
    private void initQueueTimeDatas(PriceRuleItem item) {
        mQueueStartTime = getQueueStartTime(item);
        mAddOrderHelper.QueueMinTime = item.getQueueMinTime();
        mAddOrderHelper.QueueTimeLength = item.getQueueMinTime();
        mAddOrderHelper.QueueMaxTime = item.getQueueMaxTime();
        mAddOrderHelper.QueueTimeUnitInterval = item.getQueueTimeUnitInterval();
        mAddOrderHelper.Subscribe = getSubscribe(mQueueStartTime, false);
        queue_time_length_text.setText(formatQueueTimeLength(mAddOrderHelper.QueueTimeLength));
        changeTimeSelect();
    }

    /**
     * Always resets Subscribe to not booked. When immediate queuing is enabled (1), the start row
     * reads "立即排队" in dark grey; otherwise it is empty and grey, so changeTimeSelect leaves the
     * time row unselected until a booking is made.
     */
    private void setIsImmediatelylineUpOpen(int IsImmediatelylineUpOpen) {
        mAddOrderHelper.Subscribe = getSubscribe(mQueueStartTime, false);
        if (IsImmediatelylineUpOpen == 1) {
            make_a_appointment_text.setText("立即排队");
            make_a_appointment_text
                    .setTextColor(Color.parseColor("#444444"));
            changeTimeSelect();
        } else {
            make_a_appointment_text.setText("");
            make_a_appointment_text
                    .setTextColor(Color.parseColor("#999999"));
            changeTimeSelect();
        }
    }

    /**
     * Recalculates after a phone edit only when the number passes checkMobile and the current rule
     * has getAfterMobileGetOrderPrice equal to 1.
     */
    private void UpdateCalcIfNeed() {
        if (FormatUtile.checkMobile(set_contact_num.getText().toString())) {
            PriceRuleItem mItem = mAddOrderHelper.GetPriceRuleItem();
            if (mItem != null
                    && mItem.getAfterMobileGetOrderPrice() == 1) {
                CalcCost();
            }
        } else {
            return;
        }
    }

    /**
     * If the rule belongs to the current, non-empty CityName and a price bean is loaded, only the
     * cost is recalculated. Otherwise prices are fetched again for the start address, and
     * showPriceInfo later calls CalcCost. Nothing happens without a rule.
     */
    private void RefreshInfo() {

        PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();
        if (item != null) {
            if (item.getCityName().equals(mAddOrderHelper.CityName) && mAddOrderHelper.mPriceBean != null && !TextUtils.isEmpty(mAddOrderHelper.CityName)) {
                CalcCost();
            } else {
                getPriceInfo(mAddOrderHelper.startAddResultItem);
            }
        }
    }

    /**
     * Hides the extra-service row when the rule disables it. A selected option is then cleared and
     * DriverRelation reset to 0, so a hidden choice is not submitted.
     */
    private void CheckUman(PriceRuleItem item) {
        if (item.getShowUDriverRobOrder() == 1) {
            special_notes.setVisibility(View.VISIBLE);
        } else {
            special_notes.setVisibility(View.GONE);
            if (u_man_service.isSelected()) {
                u_man_service.setSelected(false);
                mAddOrderHelper.mCompleteInfoReq.setDriverRelation(0);
            }
        }
    }

    /**
     * Splits minutes into days, hours and minutes, skipping zero parts. Example: 1530 is 1 day
     * with 90 left, so 1 hour and 30 minutes: "1天1小时30分钟". 0 gives an empty string, which leaves
     * the time row unselected.
     */
    private String formatQueueTimeLength(int QueueTimeLength) {
        StringBuffer buffer = new StringBuffer();
        int day = QueueTimeLength / 1440;
        int hour = (QueueTimeLength % 1440) / 60;
        int minute = (QueueTimeLength % 1440) % 60;
        if (day > 0) {
            buffer.append(day + "天");
        }
        if (hour > 0) {
            buffer.append(hour + "小时");
        }
        if (minute > 0) {
            buffer.append(minute + "分钟");
        }
        return buffer.toString();
    }

    /**
     * Runs after each price response. It records the rule's city so RefreshInfo can tell whether a
     * later address stays in the same city, then applies the extra-service and queue-time rules.
     */
    public void updateCityConfig() {
        PriceRuleItem item = mAddOrderHelper.GetPriceRuleItem();
        if (item != null) {
            mAddOrderHelper.CityName = item.getCityName();
            CheckUman(item);
            initQueueTimeDatas(item);
        }
    }

    /**
     * A null selection resets the label and hint to generic service-requirement text.
     */
    public void onGoodTypeSelect(QuickOperationModel mOrderCatalogodel, int index,
                                 boolean isAutoSelected) {
        if (mOrderCatalogodel != null) {
            queue_name_tv.setText(mOrderCatalogodel.getTitle());
            notes.setHint(mOrderCatalogodel.getDescribe());
        } else {
            queue_name_tv.setText("服务要求");
            notes.setHint("请填写服务要求");
        }
    }

    /**
     * The notes row counts as filled when the voice bubble is shown or the trimmed text is not
     * empty.
     */
    private void changeNoteSelect() {
        if (voice_note_qipao.getVisibility() == View.VISIBLE) {
            note_layout.setSelected(true);
        } else if (!TextUtils.isEmpty(notes.getText().toString().trim())) {
            note_layout.setSelected(true);
        } else {
            note_layout.setSelected(false);
        }
    }

    /**
     * The address row is highlighted only when an address label exists and the phone passes
     * checkMobile.
     */
    private void changeAddrAndPhoneSelect() {
        if (!TextUtils.isEmpty(set_send_addr.getText().toString())
                && FormatUtile.checkMobile(set_contact_num.getText()
                .toString())) {
            addr_parent_layout.setSelected(true);
        } else {
            addr_parent_layout.setSelected(false);
        }
    }


    /**
     * The time row is highlighted only when both the start label and the length label are
     * non-empty.
     */
    private void changeTimeSelect() {
        if (!TextUtils.isEmpty(make_a_appointment_text.getText().toString())
                && !TextUtils.isEmpty(queue_time_length_text.getText()
                .toString())) {
            time_layout.setSelected(true);
        } else {
            time_layout.setSelected(false);
        }

    }

    // ---------------------------------NetRequestCallBack--------------------------------------//
    @Override
    public void showPriceInfo(PriceBean pBean, String errorMsg) {
        // The bean is stored and updateCityConfig runs before the null check, so a failed request
        // also replaces the helper's bean. On success, the start fee, price tip, quick operations
        // and adverts are shown, and a cost calculation follows. On failure they are hidden and
        // errorMsg is shown in the cost view.
        mAddOrderHelper.mPriceBean = pBean;
        updateCityConfig();
        if (pBean != null) {
            orderCostView.showStartMoney(pBean.getStartFee(), "");
            mAddOrderHelper.updatePriceTips(pBean.getAddFeeReason(), priceup_tip1);
            if (pBean.QuickOperations.size() > 0) {
                order_operations_view.setVisibility(View.VISIBLE);
                order_operations_view.UpdateData(mActivity, pBean.QuickOperations,
                        queue_name_tv.getText().toString(),
                        mAddOrderHelper.SendType, 0);
            } else {
                order_operations_view.setVisibility(View.GONE);
            }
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
            order_operations_view.setVisibility(View.GONE);
            priceup_tip1.setText("");
        }
    }

    /**
     * Resets the coupon and shows errorMsg through the cost view's recalc state.
     */
    public void showRecalc(String errorMsg) {
        mAddOrderHelper.CouponID = "0";
        orderCostView.showRecalc(errorMsg);
    }

    /**
     * The result and add-price info are stored even when null, so isPreCalcComplete and
     * checkAddMoney see the latest outcome. On success, the server's coupon id replaces the local
     * one, and setCostView returns the new NotUseCoupon flag.
     */
    @Override
    public void onPreCalcComplete(PreCalcCostResult calcResult,
                                  AddPriceTipsDialog.AddPriceAllInfo addPriceAllInfo, String errorMsg) {
        mAddOrderHelper.mCostResult = calcResult;
        mAddOrderHelper.mAddPriceAllInfo = addPriceAllInfo;
        if (calcResult != null) {
            mAddOrderHelper.updatePriceTips(calcResult.getAddFeeReason(),
                    priceup_tip1);
            mAddOrderHelper.CouponID = calcResult.getCouponID();
            mAddOrderHelper.NotUseCoupon = orderCostView.setCostView(
                    calcResult, 0, mAddOrderHelper.NotUseCoupon);
        } else {
            showRecalc(errorMsg);
        }
    }

    /**
     * A recording is stored only if it was not cancelled and 0 < totalTime ≤ MaxTime. It then
     * replaces the text note, which is cleared, and its local file path goes into VoiceNote with
     * file id 0. An over-long recording shows a toast and hides the bubble. A cancelled or
     * zero-length one only hides the bubble.
     */
    @Override
    public void OnStopRecord(float totalTime) {
        mAddOrderHelper.HideKeyboard();
        if (!mAddOrderHelper.RecorderCancel && totalTime > 0
                && totalTime <= mAddOrderHelper.MaxTime) {
            mAddOrderHelper.mCompleteInfoReq.setNote("");
            mAddOrderHelper.mCompleteInfoReq
                    .setVoiceNoteLength((int) totalTime);
            mAddOrderHelper.mCompleteInfoReq
                    .setVoiceNote(mAddOrderHelper.mFRecorderPlayer
                            .getRecordFile().getAbsolutePath());
            mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
        }
        if (totalTime != 0 && !mAddOrderHelper.RecorderCancel) {
            if (totalTime > mAddOrderHelper.MaxTime) {
                Utility.toastGolbalMsg(mActivity, "语音内容超出了最大长度"
                        + mAddOrderHelper.MaxTime + "秒");
                isShowVoiceTip(false, totalTime);
            } else {
                isShowVoiceTip(true, totalTime);
            }
        } else {
            isShowVoiceTip(false, totalTime);
        }

    }

    /**
     * Serves both dialogs; the TextView tells which one called. For the start row, booked times
     * turn orange and immediate ones dark grey, and Subscribe is rebuilt from startDay. For the
     * length row, startDay carries the minutes; a non-numeric value keeps the old length.
     * Subscribe is then rebuilt with its booked flag kept, so the end time follows the new length.
     * Both paths recalculate the cost.
     */
    @Override
    public void onSure(TextView mTime, String time, String startDay,
                       String endDay, boolean isSubscribe, boolean canCalCost) {
        if (mTime.equals(make_a_appointment_text)) {
            if (isSubscribe) {
                mTime.setTextColor(Color.parseColor("#FF9232"));
            } else {
                mTime.setTextColor(Color.parseColor("#444444"));
            }
            mAddOrderHelper.Subscribe = getSubscribe(startDay, isSubscribe);
            mQueueStartTime = startDay;
            mTime.setText(time);
            CalcCost();
        } else if (mTime.equals(queue_time_length_text)) {
            mTime.setText(time);
            try {
                mAddOrderHelper.QueueTimeLength = Integer.valueOf(startDay);
            } catch (Exception e) {
            }
            mAddOrderHelper.Subscribe = getSubscribe(mQueueStartTime, mAddOrderHelper.Subscribe.startsWith("1") ? true : false);
            CalcCost();
        }
        changeTimeSelect();
    }

    @Override
    public void onCancel(TextView mTime) {
    }

    // 按下录音按钮时的Y坐标
    private float pointY = 0;

    /**
     * Press-and-hold recording. A press stores its Y position and starts recording. Moving more
     * than 200 pixels vertically shows the cancel hint, and releasing beyond that distance marks
     * the recording cancelled before it is stopped. Returning true keeps the later events of the
     * gesture coming to this listener.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pointY = event.getY();
                voice_speak.setBackgroundColor(getResources().getColor(
                        R.color.voice_speak_bg));
                mAddOrderHelper.mFRecorderPlayer.startRecord();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                voice_speak.setBackgroundColor(getResources().getColor(
                        R.color.voice_speak_bg));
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
        }
        return true;
    }

    /**
     * Shows the prefilled type or a generic label, inserts the note and puts the cursor at its
     * end. setText here fires the notes watcher, which writes the combined note into the request.
     */
    private void setQueueType(String specialType, String note) {
        if (!TextUtils.isEmpty(specialType)) {
            queue_name_tv.setText(specialType);
        } else {
            queue_name_tv.setText("排队类型");
        }
        notes.setText(note);
        notes.setSelection(notes.getText().toString().length());
        notes.setHint("备注描述");
    }

    /**
     * Submit checks run in order: a start address; loaded prices (if missing, they are fetched and
     * nothing is submitted); a booking when immediate queuing is off; then a phone that is present
     * and valid. The text note is written only when there is no voice note. checkAddMoney runs
     * only once a cost estimate is complete; otherwise the click just starts one.
     */
    @OnClick({R.id.read_contacts_send, R.id.submit_order,// 提交排队
            R.id.send_addr, R.id.make_a_appointment, R.id.collect_addr_send, R.id.orderCostView, R.id.u_man_service,
            R.id.queue_time_length, R.id.voice_note_speaker, R.id.del_voice})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.read_contacts_send:// 从联系人中读取手机号
                // Request code 3 matches the contact branch in onActivityResult. A failure to
                // start the picker is caught.
                Intent intent = Utility.getContactsIntent(mActivity, QueueAddInfoFragment.class.getSimpleName());
                intent.putExtra("title", "选择联系人");
                try {
                    startActivityForResult(intent, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.submit_order:// 提交
                if (mAddOrderHelper.startAddResultItem == null) {
                    Utility.toastGolbalMsg(mActivity, "请选择排队地点");
                } else if (mAddOrderHelper.mPriceBean == null) {
                    getPriceInfo(mAddOrderHelper.startAddResultItem);
                } else if (mApp.getBaseAppConfig()
                        .getIsImmediatelylineUpOpen() == 0
                        && mAddOrderHelper.Subscribe.startsWith("0")) {
                    Utility.toastGolbalMsg(mActivity, "请选择排队时间");
                } else {
                    if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq.getVoiceNote())) {
                        mAddOrderHelper.mCompleteInfoReq.setNote(queue_name_tv.getText()
                                .toString() + "($)" + notes.getText().toString());
                    }
                    if (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq.getReceiverPhone())) {
                        Utility.toastGolbalMsg(mActivity, "请输入联系人电话");
                    } else if (FormatUtile.checkMobile(mAddOrderHelper.mCompleteInfoReq.getReceiverPhone())) {
                        mAddOrderHelper.mCompleteInfoReq.setCollectingMoney(0);
                        if (!mAddOrderHelper.isPreCalcComplete()) {
                            CalcCost();
                        } else {
                            mAddOrderHelper.checkAddMoney();
                        }
                    } else {
                        Utility.toastGolbalMsg(mActivity, "联系人电话格式不正确");
                    }
                }

                break;
            case R.id.send_addr:// 调整发货地址
                mAddOrderHelper.changeSendAddress();
                break;
            case R.id.make_a_appointment://选择立即排队或者预约
                mAddOrderHelper.showAppointmentTimeDialog(this,
                        make_a_appointment_text, mApp.getBaseAppConfig()
                                .getIsImmediatelylineUpOpen());
                break;
            case R.id.collect_addr_send:// 常用地址
                // The chosen address comes back under request code 6.
                Utility.openCommonAddressActivityForResult(mActivity,
                        this, 6, mAddOrderHelper.startAddResultItem);
                break;
            case R.id.orderCostView:
                if (mAddOrderHelper.isPreCalcComplete()) {
                    Utility.statistics(mActivity, QueueAddInfoFragment.class.getSimpleName(), PriceDetailActivity.class.getSimpleName(), "ToPriceDetailActivity");
                    Intent intentPriceDetail = new Intent(mActivity, PriceDetailActivity.class);
                    intentPriceDetail.putExtra("PreCalcCostResult",
                            mAddOrderHelper.mCostResult);
                    intentPriceDetail.putExtra("SendType", mAddOrderHelper.SendType);
                    // Request code 8 returns the chosen coupon and enterprise.
                    startActivityForResult(intentPriceDetail, 8);
                }
                break;
            case R.id.u_man_service:
                // Toggles the extra service: DriverRelation becomes 5 when selected and 0
                // otherwise, then the cost is recalculated.
                boolean isSelect = u_man_service.isSelected();
                u_man_service.setSelected(!isSelect);
                if (u_man_service.isSelected()) {
                    mAddOrderHelper.mCompleteInfoReq.setDriverRelation(5);
                } else {
                    mAddOrderHelper.mCompleteInfoReq.setDriverRelation(0);
                }
                CalcCost();
                break;
            case R.id.queue_time_length:
                mAddOrderHelper.showQueueTimeLengthNewDialog(this, queue_time_length_text);
                break;
            case R.id.voice_note_speaker:
                mAddOrderHelper.PlayAudio();
                break;
            case R.id.del_voice:
                // Deleting the recording restores the text note in the request and shows the text
                // field again.
                mAddOrderHelper.deleteAudioFile();
                mAddOrderHelper.mCompleteInfoReq.setNote(queue_name_tv.getText()
                        .toString() + "($)" + notes.getText().toString());
                mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
                mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0);
                isShowVoiceTip(false, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Code 3: a non-empty phone from the contact picker replaces the contact. Code 6: the saved
     * address becomes the start, and its contact mobile is used only if the current number is
     * empty or shorter than 11 characters; the coupon and booking are reset before repricing. Code
     * 8: a non-empty CouponID is applied, with "-1" meaning no coupon, and EnterpriseID is read on
     * any OK result. Code 9 closes the activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            String sPhone = null;
            String name = null;
            if (data != null) {
                sPhone = data.getStringExtra("phoneNum");
                name = data.getStringExtra("name");
            }
            if (!TextUtils.isEmpty(sPhone)) {
                UpdateContactNumber(sPhone, name);
            }
        }

        if (requestCode == 6 && resultCode == Activity.RESULT_OK) {
            mAddOrderHelper.startAddResultItem = data
                    .getParcelableExtra("SearchResultItem");
            UpdateSendAddress(mAddOrderHelper.startAddResultItem.getAddressTitle(),
                    mAddOrderHelper.startAddResultItem.getUserNote());
            if (mAddOrderHelper.startAddResultItem != null
                    && (TextUtils.isEmpty(mAddOrderHelper.mCompleteInfoReq
                    .getPubUserMobile()) || mAddOrderHelper.mCompleteInfoReq
                    .getPubUserMobile().length() < 11)) {
                String mString = mAddOrderHelper.startAddResultItem.getLinkManMobile();
                if (!TextUtils.isEmpty(mString)) {
                    mAddOrderHelper.set_contact_num_update = false;
                    UpdateContactNumber(mString, "");
                }

            }
            mAddOrderHelper.CouponID = "0";
            setIsImmediatelylineUpOpen(mApp.getBaseAppConfig()
                    .getIsImmediatelylineUpOpen());
            RefreshInfo();
        }
        if (requestCode == 8 && resultCode == Activity.RESULT_OK) {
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
     * Joins title and note with two spaces and trims, so a missing part leaves no stray spaces.
     */
    protected void UpdateSendAddress(String sAddress, String sAddrInfo) {
        set_send_addr.setText((sAddress + "  " + sAddrInfo).trim());
        changeAddrAndPhoneSelect();
    }


    /**
     * Disables the saved-address and submit buttons while paused, so taps during that time do
     * nothing until onResume enables them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        collect_addr_send.setEnabled(false);
        submit_order.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        collect_addr_send.setEnabled(true);
        submit_order.setEnabled(true);
    }

    /**
     * Releases the advert view, the quick-operation view and the helper before unbinding.
     * Unbinding nulls every bound field, so no view field may be used afterwards.
     */
    @Override
    public void onDestroy() {
        if (advertisementView != null) {
            advertisementView.onDestroy();
        }
        if (order_operations_view != null) {
            order_operations_view.onDestory();
        }
        order_operations_view = null;
        mAddOrderHelper.onDestory();
        ButterKnife.unbind(this);
        super.onDestroy();
    }

}
