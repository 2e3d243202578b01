/*
 * Runs the order-entry screen: it collects sender and receiver addresses and phones, goods type,
 * schedule, insurance, transport, weight, collection money and a text or voice note into the
 * shared AddOrderHelper, and drives price lookup and cost calculation. Start-up goes onCreate,
 * then InitData, then initCommonContent, then RefreshInfo, which either recalculates at once or
 * fetches price info. The helper answers through showPriceInfo, which reconfigures the
 * city-dependent options and calls CalcCost; the cost result then arrives in onPreCalcComplete.
 * With SendType 0 the send field and view map to PubUserMobile and the start address; any other
 * SendType swaps those roles.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alvirel.anno.FCallback;
import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.PriceBean;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.PriceDetailActivity;
import com.milanix.paotui.customer.bean.InsuranceModel;
import com.milanix.paotui.customer.bean.NewOrderBean;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.dialog.AddPriceTipsDialog;
import com.milanix.paotui.customer.model.GoodsWeightModel;
import com.milanix.paotui.customer.model.QuickOperationModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.customer.model.TransportModel;
import com.milanix.paotui.customer.req.PreCalcCostResult;
import com.milanix.paotui.customer.view.FgbGoodsWeightDialog;
import com.milanix.paotui.customer.view.FgbTransportToolsDialog;
import com.milanix.paotui.customer.view.SafeMoneyDialog;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.view.AppointmentTimeDialog;
import finals.view.drag.InputMethodLayout;

/**
 * Extends an activity base and registers itself as the callback for helper network results,
 * goods-type selection, clicks, touches on the voice button, the appointment dialog, text changes
 * in the notes and loans fields, keyboard state and focus changes. The view fields it uses, such
 * as set_send_num and orderCostView, and mAddOrderHelper itself are inherited, not declared here.
 */
public class AddInfoFragment extends AddressBaseActivity implements
        AddOrderHelper.NetRequestCallBack, GoodTypeSelectView.OnGoodTypeSelectListener, View.OnClickListener,
        View.OnTouchListener, AppointmentTimeDialog.AppointmentTimeDialogCallback, TextWatcher,
        InputMethodLayout.onKeyboardsChangeListener, View.OnFocusChangeListener {

    /**
     * Assigned in onCreate from getApplication(); it supplies the user's own phone and the user
     * and system config flags read throughout.
     */
    BaseApplication app;
    /**
     * Always this activity; it is kept as a field so that anonymous listeners and helper calls can
     * pass it as a Context.
     */
    Activity mActivity;
    // 代收货款上限，由计价规则更新
    int MaxCollectionMoney = Integer.MAX_VALUE;
    /**
     * Filled from a NewOrderBean in InitNewOrderContent; initCommonContent cuts it to the part
     * before the first "|" and copies it into the request.
     */
    String GoodsType = "";
    /** UI线程更新用Handler */
    private Handler mHandler = null;

    /**
     * 收货人Edittext TextWatch
     */
    TextWatcher set_receive_num_TextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(final CharSequence s, final int start,
                                  final int before, final int count) {

        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start,
                                      final int count, final int after) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // The receive field's number goes to a different request field depending on SendType:
            // ReceiverPhone when it is 0 and PubUserMobile otherwise. The popup arguments swap the
            // same way (7,1 against 6,3), which keeps address suggestions on the right side.
            changeReceiveAddrPhoneSelect();
            if (mAddOrderHelper.SendType == 0) {
                mAddOrderHelper.showRelationAddrPopWindow(set_receive_num, 7, 1);
            } else {
                mAddOrderHelper.showRelationAddrPopWindow(set_receive_num, 6, 3);
            }
            // The hint "(自己)" appears when the typed number equals the logged-in user's phone and
            // is cleared otherwise. UpdateReceiveNumber can also show a contact name here.
            if (app.getBaseUserConfig().getUserPhone().equals(set_receive_num.getText().toString().trim())) {
                set_receive_num.setRightHitText("(自己)");
            } else {
                set_receive_num.setRightHitText("");
            }
            if (mAddOrderHelper.mCompleteInfoReq != null) {
                if (mAddOrderHelper.SendType == 0) {
                    mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(set_receive_num.getText().toString().trim());
                } else {
                    mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(set_receive_num.getText().toString().trim());
                }
                // The first change after set_receive_num_update was cleared only sets the flag
                // again and skips the recalculation. resultForSendAddr and resultForReceiveAddr
                // clear the flag just before they fill the field from an address's link-man
                // mobile, so that programmatic fill does not start a price request. Later edits by
                // the user go on to UpdateCalcIfNeed.
                if (!mAddOrderHelper.set_receive_num_update) {
                    mAddOrderHelper.set_receive_num_update = true;
                } else {
                    UpdateCalcIfNeed();
                }
            } else {
                // Without a request object the number is not stored anywhere, so this edit only
                // updates the label and the popup.
                Log.e("Finals", "没有获取到数据");
            }
        }
    };

    /**
     * 发货人Edittext TextWatch
     */
    TextWatcher set_send_num_TextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(final CharSequence s, final int start,
                                  final int before, final int count) {

        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start,
                                      final int count, final int after) {

        }

        @Override
        public void afterTextChanged(final Editable editable) {
            // Mirrors the receive watcher with the roles swapped: with SendType 0 this number is
            // PubUserMobile, otherwise it is ReceiverPhone. The popup arguments are swapped in the
            // same way.
            changeSendAddrPhoneSelect();
            if (mAddOrderHelper.SendType == 0) {
                mAddOrderHelper.showRelationAddrPopWindow(set_send_num, 6, 2);
            } else {
                mAddOrderHelper.showRelationAddrPopWindow(set_send_num, 7, 1);
            }

            if (app.getBaseUserConfig().getUserPhone().equals(set_send_num.getText().toString().trim())) {
                set_send_num.setRightHitText("(自己)");
            } else {
                set_send_num.setRightHitText("");
            }
            if (mAddOrderHelper.mCompleteInfoReq != null) {
                if (mAddOrderHelper.SendType == 0) {
                    mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(set_send_num.getText().toString().trim());
                } else {
                    mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(set_send_num.getText().toString().trim());
                }
                // Same one-shot skip as the receive watcher, using set_send_num_update.
                if (!mAddOrderHelper.set_send_num_update) {
                    mAddOrderHelper.set_send_num_update = true;
                } else {
                    UpdateCalcIfNeed();
                }
            }
        }
    };

    /**
     * 两个电话都合法时，按计价规则决定是否计算价格
     */
    private void UpdateCalcIfNeed() {

        // Both fields must pass checkMobile, and the city's price rule must have
        // AfterMobileGetOrderPrice equal to 1. Otherwise a phone edit never triggers a
        // recalculation, and the price comes only from address, option or submit changes.
        if (FormatUtile.checkMobile(set_send_num.getText().toString()) && FormatUtile.checkMobile(set_receive_num.getText().toString())) {
            PriceRuleItem mItem = mAddOrderHelper.GetPriceRuleItem();
            if (mItem != null) {
                if (mItem.getAfterMobileGetOrderPrice() == 1) {
                    CalcCost();
                }
            }
        }

    }

    /**
     * 记住上次选择的城市名，如果上次的城市跟这次不一致，则重启计算
     */
    private String mPreCityName = "";
    /**
     * Set false by scrollToBottom when it had to expand the "more" section itself. closeSpecial on
     * resume then collapses that section again and sets the flag back to true.
     */
    private boolean isOpened = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The order here matters. The helper must exist before InitView and InitData, since both
        // write to it, and mHandler comes from the helper for the scroll posts. The helper gets
        // this activity twice, as activity and as context, plus this as both its network callback
        // and its keyboard listener.
        super.onCreate(savedInstanceState);
        mActivity = this;
        app = (BaseApplication) getApplication();
        mAddOrderHelper = new AddOrderHelper(mActivity, mActivity, null, this, this);
        mAddOrderHelper.setOnkeyboarddStateListener(this);
        mHandler = mAddOrderHelper.getHandler();
        InitView();
        InitData();
    }

    @Override
    protected void InitView() {

        // All listeners are attached after super.InitView(). The voice button starts hidden and is
        // shown only when the keyboard opens while the notes field has focus; see
        // onKeyBoardStateChange.
        super.InitView();
        voice_speak
                .setVisibility(View.GONE);

        collect_addr_send.setOnClickListener(this);
        collect_addr_receive.setOnClickListener(this);
        send_addr.setOnClickListener(this);
        receive_addr.setOnClickListener(this);

        make_a_appointment.setOnClickListener(this);
        choose_incubator.setOnClickListener(this);
        safe_money_view.setOnClickListener(this);
        is_collections_account.setOnClickListener(this);

        voice_note_speaker.setOnClickListener(this);
        del_voice.setOnClickListener(this);
        read_contacts_send.setOnClickListener(this);
        read_contacts_receive.setOnClickListener(this);
        orderCostView.setOnClickListener(this);
        submit_order.setOnClickListener(this);

        // This activity is the TextWatcher for both notes and loans. afterTextChanged acts only
        // while the notes field has focus, so edits to loans never reach the request from here;
        // the loans amount is read only on submit and when the keyboard closes.
        enter_usernotes.setOnFocusChangeListener(this);
        enter_usernotes.addTextChangedListener(this);

        loans.setOnFocusChangeListener(this);
        loans.addTextChangedListener(this);

        voice_speak.setOnTouchListener(this);

        u_man_service.setOnClickListener(this);
        transport_tools.setOnClickListener(this);
        goods_weight.setOnClickListener(this);
        more_title_layout.setOnClickListener(this);
        order_operations_view.setOnGoodTypeSelectListener(this);
    }

    protected void InitData() {
        // Without extras, SendType keeps the helper's value and initCommonContent still runs, with
        // a null bundle.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.mAddOrderHelper.SendType = bundle.getInt(
                    "SendType", 0);
            this.InitNewOrderContent(bundle);
            // Runs only while isNewOrder is false. InitNewOrderContent sets it true when it
            // applied a NewOrderBean, so a new-order bundle skips the single SearchResultItem
            // path.
            if (!this.mAddOrderHelper.isNewOrder) {
                initNormalOrderContent(bundle);
            }
        }
        initCommonContent(bundle);
    }

    private void initCommonContent(Bundle bundle) {
        // Address display follows SendType. With 0 the end item fills the receive view and the
        // start item fills the send view. With any other value the end item is shown as the send
        // address and the start item as the receive address. A missing item shows empty text.
        setType(this.mAddOrderHelper.SendType);
        // 显示地址
        if (mAddOrderHelper.SendType == 0) {
            if (this.mAddOrderHelper.endAddResultItem != null) {
                UpdateReceiveAddress(
                        this.mAddOrderHelper.endAddResultItem.getAddressTitle(),
                        this.mAddOrderHelper.endAddResultItem.getUserNote());
            } else {
                UpdateReceiveAddress("", "");
            }

            if (this.mAddOrderHelper.startAddResultItem != null) {
                this.UpdateSendAddress(this.mAddOrderHelper.startAddResultItem
                                .getAddressTitle(),
                        this.mAddOrderHelper.startAddResultItem.getUserNote());
            } else {
                UpdateSendAddress("", "");
            }
        } else {
            if (this.mAddOrderHelper.endAddResultItem != null) {
                UpdateSendAddress(
                        this.mAddOrderHelper.endAddResultItem.getAddressTitle(),
                        this.mAddOrderHelper.endAddResultItem.getUserNote());
            } else {
                UpdateSendAddress("", "");
            }
            if (this.mAddOrderHelper.startAddResultItem != null) {
                UpdateReceiveAddress(
                        this.mAddOrderHelper.startAddResultItem
                                .getAddressTitle(),
                        this.mAddOrderHelper.startAddResultItem.getUserNote());
            } else {
                this.UpdateReceiveAddress("", "");
            }
        }
        this.mAddOrderHelper.setVoiceView(voice_note_speaker);
        InitCostView();
        // Only the part before the first "|" is kept, so "A|B" becomes "A". For "|" alone split
        // returns an empty array, indexing it throws, the exception is swallowed and GoodsType
        // stays "|".
        if (!TextUtils.isEmpty(this.GoodsType)) {
            if (GoodsType.contains("|")) {
                try {
                    GoodsType = GoodsType.split("\\|")[0];
                } catch (Exception e) {

                }
            }
            this.mAddOrderHelper.mCompleteInfoReq.setGoodsType(GoodsType);
        }

        // Only the incubator toggle's selected state is restored from the user config here. The
        // request's SpecialType is written only when the toggle is clicked.
        if (app.getBaseUserConfig().getIncubator().equals("1")) {
            choose_incubator.setSelected(true);
        } else {
            choose_incubator.setSelected(false);
        }
        // RefreshInfo and the phone fills done earlier in InitData all happen before the watchers
        // below are attached, so none of those setText calls run the phone watchers or start a
        // recalculation.
        RefreshInfo();

        // Each phone field gets its own watcher plus the base class's mTextWatcher. The own
        // watcher updates the label, the popup and the request.
        set_receive_num.addTextChangedListener(set_receive_num_TextWatcher);
        set_receive_num.addTextChangedListener(mTextWatcher);
        set_send_num.addTextChangedListener(set_send_num_TextWatcher);
        set_send_num.addTextChangedListener(mTextWatcher);
    }

    private void initNormalOrderContent(Bundle bundle) {
        if (bundle != null) {

            // The one SearchResultItem extra becomes the end address when SendType is not 0 and
            // the start address when it is 0. The phone fields are then pre-filled according to
            // SendType.
            if (this.mAddOrderHelper.SendType != 0) {
                if (bundle.containsKey("SearchResultItem")) {
                    this.mAddOrderHelper.endAddResultItem = bundle
                            .getParcelable("SearchResultItem");
                }
            } else {
                if (bundle.containsKey("SearchResultItem")) {
                    this.mAddOrderHelper.startAddResultItem = bundle
                            .getParcelable("SearchResultItem");
                }
            }
            initPhoneNumber(mAddOrderHelper.SendType);
        }
    }

    private void InitNewOrderContent(Bundle bundle) {
        if (bundle != null) {
            NewOrderBean mNewOrderBean = null;
            // A parcel that cannot be read is logged and leaves mNewOrderBean null, so the bundle
            // is then handled like a normal order.
            try {
                if (bundle.containsKey("NewOrderBean")) {
                    mNewOrderBean = (NewOrderBean) bundle
                            .getParcelable("NewOrderBean");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mNewOrderBean != null) {
                // Index 1 gives the start address and index 2 the end address. Either may come
                // back null.
                this.mAddOrderHelper.startAddResultItem = NewOrderBean
                        .getSearchResultItem(mNewOrderBean, 1);
                this.mAddOrderHelper.endAddResultItem = NewOrderBean
                        .getSearchResultItem(mNewOrderBean, 2);
                GoodsType = mNewOrderBean.getGoodsType();
                // With neither address available, RefreshInfo would find no search item to use, so
                // price info is requested by the bean's city name instead.
                if (this.mAddOrderHelper.startAddResultItem == null
                        && this.mAddOrderHelper.endAddResultItem == null) {
                    getPriceInfo(mNewOrderBean.getCityName());
                }
                // Phones are placed with the same SendType swap as the addresses. With SendType 0
                // the user's phone goes in the send field. Otherwise the bean's receiver phone
                // goes there and the user's phone goes in the receive field.
                if (this.mAddOrderHelper.SendType == 0) {
                    UpdateSendNumber(mNewOrderBean.getUserPhone(), "");
                    UpdateReceiveNumber(mNewOrderBean.getReceiverPhone(), "");
                } else {

                    UpdateSendNumber(mNewOrderBean.getReceiverPhone(), "");
                    UpdateReceiveNumber(mNewOrderBean.getUserPhone(), "");
                }
                if (this.enter_usernotes != null) {
                    this.enter_usernotes.setText(mNewOrderBean
                            .getNote());
                }
                this.mAddOrderHelper.isNewOrder = true;
            }
        }
    }

    private void RefreshInfo() {
        PriceRuleItem item = this.mAddOrderHelper
                .GetPriceRuleItem();
        if (item != null) {
            // Three conditions must all hold to reuse what is loaded and just recalculate: the
            // rule's city equals CityName, a PriceBean is loaded and CityName is non-empty.
            // Otherwise the time is reset to "immediate" and price info is fetched again for
            // mSearchResultItem; that fetch does nothing when the item is null. With no price rule
            // at all, nothing happens.
            if (item.getCityName().equals(this.mAddOrderHelper.CityName) && this.mAddOrderHelper.mPriceBean != null && !TextUtils.isEmpty(this.mAddOrderHelper.CityName)) {
                CalcCost();
            } else {
                initTime();
                getPriceInfo(this.mAddOrderHelper.mSearchResultItem);
            }
        }
    }

    /**
     * 重置交通工具，并按计价规则显示或隐藏交通工具选择
     */
    private void checkTransportTools(PriceRuleItem item) {
        // The transport is reset to 0 before the visibility check, so an ID from an earlier city
        // is not sent. showPriceInfo then applies the first list entry with canCalcCost false.
        this.mAddOrderHelper.TransportID = 0;
        if (item != null) {
            if (item.getOpenUserTransport() == 1
                    && this.mAddOrderHelper.mPriceBean != null
                    && this.mAddOrderHelper.mPriceBean.TransportList.size() > 0) {
                transport_tools.setVisibility(View.VISIBLE);
                transport_tool_text.setText("");
            } else {
                transport_tools.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.equals(read_contacts_send)) {
            changeSendNum();
        } else if (v.equals(read_contacts_receive)) {
            changeReceiveNum();
        } else if (v.equals(orderCostView)) {
            // The detail screen opens only after a completed pre-calculation, since it receives
            // mCostResult. It is started with request code 8, and onActivityResult reads the
            // chosen coupon and enterprise from its result.
            if (this.mAddOrderHelper.isPreCalcComplete()) {
                Utility.statistics(mActivity, AddInfoFragment.class.getSimpleName(), PriceDetailActivity.class.getSimpleName(), "ToPriceDetailActivity");
                Intent intent = new Intent(this.mActivity,
                        PriceDetailActivity.class);
                intent.putExtra("PreCalcCostResult",
                        this.mAddOrderHelper.mCostResult);
                intent.putExtra("SendType",
                        this.mAddOrderHelper.SendType);
                startActivityForResult(intent, 8);
            }
        } else if (v.equals(submit_order)) {
            // Submit runs its checks in order and stops at the first one that fails, shown as a
            // toast. If the price info is missing but a search item exists, it only refetches the
            // price info and returns. Then come the addresses, the PubUserMobile presence and
            // format, the ReceiverPhone presence and format, and the goods type. The toast wording
            // for the first phone depends on SendType.
            if (mAddOrderHelper.mPriceBean == null && mAddOrderHelper.mSearchResultItem != null) {
                getPriceInfo(this.mAddOrderHelper.mSearchResultItem);
                return;
            } else if (this.mAddOrderHelper.startAddResultItem == null) {
                if (this.mAddOrderHelper.SendType == 0) {
                    Utility.toastGolbalMsg(this.mActivity, "请选择发货地址");
                } else if (this.mAddOrderHelper.SendType == 3) {
                    Utility.toastGolbalMsg(this.mActivity, "请选择取货地址");
                }
            } else if (this.mAddOrderHelper.endAddResultItem == null) {
                Utility.toastGolbalMsg(this.mActivity, "请选择收货地址");
            }
			/* 电话进行判断 */
            else if (TextUtils.isEmpty(
                    this.mAddOrderHelper.mCompleteInfoReq.getPubUserMobile()
            )) {
                if (this.mAddOrderHelper.SendType == 0) {
                    Utility.toastGolbalMsg(this.mActivity, "请输入发货人电话");
                } else {
                    Utility.toastGolbalMsg(this.mActivity, "请输入取货人电话");
                }
            } else if (!FormatUtile.checkMobile(
                    this.mAddOrderHelper.mCompleteInfoReq.getPubUserMobile()
            )) {
                if (this.mAddOrderHelper.SendType == 0) {
                    Utility.toastGolbalMsg(this.mActivity, "发货人电话格式不正确");
                } else {
                    Utility.toastGolbalMsg(this.mActivity, "取货人电话格式不正确");
                }
            } else if (TextUtils.isEmpty(
                    this.mAddOrderHelper.mCompleteInfoReq.getReceiverPhone()
            )) {
                // Writing empty text here fires the receive field's watchers, which store the
                // empty value in the request again.
                if (set_receive_num != null) {
                    set_receive_num.setText("");
                }
                Utility.toastGolbalMsg(this.mActivity, "请输入收货人电话");
            } else if (!FormatUtile.checkMobile(
                    this.mAddOrderHelper.mCompleteInfoReq.getReceiverPhone()
            )) {
                Utility.toastGolbalMsg(this.mActivity, "收货人电话格式不正确");
            } else if (TextUtils.isEmpty(
                    this.mAddOrderHelper.mCompleteInfoReq.getGoodsType()
            )) {
                Utility.toastGolbalMsg(this.mActivity, "请选择物品类型");
            }
            // 是否是代收货款
            else {
                // Amount check examples. Empty or non-numeric text, or digits too large for an
                // int, parse to 0 and are rejected. With MaxCollectionMoney 30, "50" shows
                // "最大代收货款金额30…", resets CollectingMoney to 0 and returns, while "20" stores 20.
                // When collection is unchecked, 0 is stored.
                if (this.is_collections_account.isSelected()) {
                    int Collection_money = 0;
                    try {
                        Collection_money = Integer.parseInt(this.loans.getText()
                                .toString());
                    } catch (Exception e) {

                    }
                    if (Collection_money <= 0) {
                        Utility.toastGolbalMsg(this.mActivity, "请输入正确的代收货款");
                        this.mAddOrderHelper.mCompleteInfoReq
                                .setCollectingMoney(0);
                        return;
                    } else if (Collection_money > MaxCollectionMoney) {
                        Utility.toastGolbalMsg(this.mActivity, "最大代收货款金额"
                                + MaxCollectionMoney + "，请重新输入");
                        this.mAddOrderHelper.mCompleteInfoReq
                                .setCollectingMoney(0);
                        return;
                    }
                    this.mAddOrderHelper.mCompleteInfoReq
                            .setCollectingMoney(Collection_money);
                } else {
                    this.mAddOrderHelper.mCompleteInfoReq.setCollectingMoney(0);
                }
                // If the pre-calculation has not finished, this tap only starts CalcCost, and the
                // user has to tap again to go on. Once it has finished, the helper's checkAddMoney
                // takes over.
                if (!this.mAddOrderHelper.isPreCalcComplete()) {
                    CalcCost();
                } else {
                    this.mAddOrderHelper.checkAddMoney();
                }
            }
        } else if (v.equals(collect_addr_send)) {
            // Request code 6 returns to resultForSendAddr and fills the start address; code 7
            // returns to resultForReceiveAddr and fills the end address. With SendType 0 the send
            // button asks for 6. Otherwise it asks for 7, which matches the send view showing the
            // end item in that mode.
            if (this.mAddOrderHelper.SendType == 0) {
                Utility.openCommonAddressActivityForResult(this.mActivity, null,
                        6,
                        this.mAddOrderHelper.mSearchResultItem);
            } else {
                Utility.openCommonAddressActivityForResult(this.mActivity, null,
                        7,
                        this.mAddOrderHelper.mSearchResultItem);
            }
        } else if (v.equals(collect_addr_receive)) {
            // The "more" section is expanded first, so the receive area at the bottom of the
            // scroll view is visible when the user comes back.
            scrollToBottom();
            if (this.mAddOrderHelper.SendType == 0) {
                Utility.openCommonAddressActivityForResult(this.mActivity, null,
                        7,
                        this.mAddOrderHelper.mSearchResultItem);
            } else {
                Utility.openCommonAddressActivityForResult(this.mActivity, null,
                        6,
                        this.mAddOrderHelper.mSearchResultItem);
            }
        } else if (v.equals(send_addr)) {
            // The send view edits the start address when SendType is 0 and the end address
            // otherwise, in line with the swapped display set up in initCommonContent.
            if (mAddOrderHelper.SendType == 0) {
                mAddOrderHelper.changeSendAddress();
            } else {
                mAddOrderHelper.changeReceiveAddress();
            }
        } else if (v.equals(receive_addr)) {
            if (mAddOrderHelper.SendType == 0) {
                mAddOrderHelper.changeReceiveAddress();
            } else {
                mAddOrderHelper.changeSendAddress();
            }
        } else if (v.equals(make_a_appointment)) {
            // The dialog reports back through onSure, which writes Subscribe and recalculates the
            // cost.
            this.mAddOrderHelper.showAppointmentTimeDialog(this,
                    make_a_appointment_text, 1);
        } else if (v.equals(choose_incubator)) {
            // SpecialType is "1|" or "0|" followed by the user's CallMeWithTake setting.
            // checkIncubatorIsOpen goes through this same branch, by calling performClick, when it
            // has to turn the option off.
            choose_incubator.setSelected(!choose_incubator.isSelected());
            if (choose_incubator.isSelected()) {
                this.mAddOrderHelper.mCompleteInfoReq.setSpecialType("1|"
                        + app.getBaseUserConfig().getCallMeWithTake());
            } else {
                this.mAddOrderHelper.mCompleteInfoReq.setSpecialType("0|"
                        + app.getBaseUserConfig().getCallMeWithTake());
            }
        } else if (v.equals(safe_money_view)) {
            // A chosen InsuranceID of 0 means no insurance, and the label goes back to "保价". Any
            // other ID shows the insurance name. Each non-null selection triggers CalcCost;
            // exceptions are only logged.
            this.mAddOrderHelper
                    .showSafeMoneyDialog(new SafeMoneyDialog.OnOldInsuranceSelectedListener() {
                        @Override
                        public void onInsuranceSelected(
                                InsuranceModel InsuranceModel) {
                            try {
                                if (InsuranceModel != null) {
                                    AddInfoFragment.this.mAddOrderHelper.GoodsInsuranceID = InsuranceModel
                                            .getInsuranceID();
                                    AddInfoFragment.this.mAddOrderHelper.TouBaoMoney = InsuranceModel
                                            .getTouBaoMoney();
                                    if (AddInfoFragment.this.mAddOrderHelper.GoodsInsuranceID == 0) {
                                        safe_money_view.setText("保价");
                                        safe_money_view.setSelected(false);
                                    } else {
                                        safe_money_view
                                                .setText(InsuranceModel
                                                        .getName());
                                        safe_money_view.setSelected(true);
                                    }
                                    CalcCost();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

        } else if (v.equals(is_collections_account)) {
            // Toggling collection only shows or hides the amount row. The amount itself is read on
            // submit.
            boolean isSelect = is_collections_account.isSelected();
            is_collections_account.setSelected(!isSelect);
            if (is_collections_account.isSelected()) { // 代收货款
                account.setVisibility(View.VISIBLE);
            } else {
                account.setVisibility(View.GONE);
            }
        } else if (v.equals(voice_note_speaker)) {
            this.mAddOrderHelper.PlayAudio();
        } else if (v.equals(del_voice)) {
            // After the audio file is deleted, the typed note text is written back into the
            // request and the voice-note fields are cleared, so the text note takes the place of
            // the deleted recording.
            this.mAddOrderHelper.deleteAudioFile();
            this.mAddOrderHelper.mCompleteInfoReq.setNote(enter_usernotes
                    .getText().toString());
            this.mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
            this.mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0L);
            this.isShowVoiceTip(false, 0.0F);
        } else if (v.equals(u_man_service)) {
            // A selected option sets DriverRelation to 5, an unselected one sets it to 0, and
            // either way the cost is recalculated.
            u_man_service.setSelected(!u_man_service.isSelected());
            if (u_man_service.isSelected()) {
                this.mAddOrderHelper.mCompleteInfoReq.setDriverRelation(5);
            } else {
                this.mAddOrderHelper.mCompleteInfoReq.setDriverRelation(0);
            }
            CalcCost();
        } else if (v.equals(transport_tools)) {
            this.mAddOrderHelper.showTransportToolsDialog();
        } else if (v.equals(goods_weight)) {
            this.mAddOrderHelper.showGoodsWeightDialog();
        } else if (v.equals(more_title_layout)) {
            more_title_layout.setSelected(!more_title_layout.isSelected());
            if (more_title_layout.isSelected()) {
                more_details_layout.setVisibility(View.VISIBLE);
                more_quire_txt.setText(getResources().getString(
                        R.string.click_fold));
                // The scroll is posted so that it runs after the newly visible details have been
                // laid out. The same runnable checks the collection box through performClick when
                // loans holds an amount other than empty or "0" while the box is unchecked, which
                // puts a pre-typed amount back in effect.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        root_scrollView.fullScroll(View.FOCUS_DOWN);// 让ScrollView自动滑到底部
                        if (!AddInfoFragment.this.is_collections_account.isSelected() && !"0".equals(AddInfoFragment.this.loans.getText().toString()) && !TextUtils.isEmpty(AddInfoFragment.this.loans.getText().toString())) {
                            AddInfoFragment.this.is_collections_account.performClick();
                        }

                    }
                });
            } else {
                more_details_layout.setVisibility(View.GONE);
                more_quire_txt.setText(getResources().getString(
                        R.string.click_unfold_more));
            }
        }
    }

    private void getPriceInfo(SearchResultItem searchResultItem) {
        // A null search item is ignored, and the cost view keeps its current state.
        if (searchResultItem != null) {
            this.orderCostView.ResetCostView(false);
            this.mAddOrderHelper.startGetPriceInfo(searchResultItem);
        }
    }

    private void getPriceInfo(String Citycode) {
        this.orderCostView.ResetCostView(false);
        this.mAddOrderHelper.startGetPriceInfo(Citycode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes handled here: 3 and 4 are the contact pickers for the send and receive
        // fields, 6 and 11 return a start address, 7 returns an end address, 8 returns from the
        // price detail screen, and 9 closes this screen. A contact result is applied only when it
        // carries a non-empty phone.
        if (requestCode == 3
                && resultCode == Activity.RESULT_OK) {
            String sPhone = null;
            String name = null;
            if (data != null) {
                sPhone = data.getStringExtra("phoneNum");
                name = data.getStringExtra("name");
            }
            if (!TextUtils.isEmpty(sPhone)) {
                UpdateSendNumber(sPhone, name);
            }
        } else if (requestCode == 4
                && resultCode == Activity.RESULT_OK) {
            String oPhone = null;
            String name = null;
            if (data != null) {
                oPhone = data.getStringExtra("phoneNum");
                name = data.getStringExtra("name");
            }
            if (!TextUtils.isEmpty(oPhone)) {
                UpdateReceiveNumber(oPhone, name);
            }
        } else if ((requestCode == 6 || requestCode == 11)
                && resultCode == Activity.RESULT_OK) {
            resultForSendAddr(data, requestCode);
        } else if (requestCode == 7
                && resultCode == Activity.RESULT_OK) {
            resultForReceiveAddr(data, requestCode);

        } else if (requestCode == 8
                && resultCode == Activity.RESULT_OK) {
            // EnterpriseID is always taken over, but the coupon changes only when one came back.
            // "-1" sets NotUseCoupon, and any non-empty value triggers CalcCost.
            String tmp = data.getStringExtra("CouponID");
            this.mAddOrderHelper.EnterpriseID = data.getIntExtra(
                    "EnterpriseID", 0);
            if (!TextUtils.isEmpty(tmp)) {
                this.mAddOrderHelper.CouponID = tmp;
                this.mAddOrderHelper.NotUseCoupon = "-1"
                        .equals(this.mAddOrderHelper.CouponID);
                CalcCost();
            }

        } else if (requestCode == 9
                && resultCode == Activity.RESULT_OK) {
            this.finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 初始化电话
     */
    private void initPhoneNumber(int SendType) {
        // SendType 0 and 3 both put the user's own phone in the send field and clear the receive
        // field; other values leave both unchanged. With 3, UpdateSendNumber stores the user's
        // phone as ReceiverPhone.
        switch (SendType) {
            case 0:

                UpdateSendNumber(app.getBaseUserConfig()
                        .getUserPhone(), "");
                UpdateReceiveNumber("", "");
                break;
            case 3:

                UpdateSendNumber(app.getBaseUserConfig()
                        .getUserPhone(), "");
                UpdateReceiveNumber("", "");
                break;
            default:
                break;
        }
    }

    /**
     * 计算价格
     */
    private void CalcCost() {
        // Both addresses are required. Without one, the call returns without touching the cost
        // view. The result comes back through onPreCalcComplete.
        if (this.mAddOrderHelper.startAddResultItem == null
                || this.mAddOrderHelper.endAddResultItem == null) {
            return;
        }
        this.orderCostView.ResetCostView(true);
        this.mAddOrderHelper.startNetConCalcCost(
                this.mAddOrderHelper.startAddResultItem,
                this.mAddOrderHelper.endAddResultItem);
    }

    public void InitCostView() {
        // The coupon is reset to "0" and the cost view is laid out for the current SendType.
        this.mAddOrderHelper.CouponID = "0";
        this.orderCostView.initView(this.mAddOrderHelper.SendType);
    }

    /**
     * 更新发货人
     */
    private void UpdateSendNumber(String sPhone, String name) {
        // The cursor is moved to the end of the new text. The label prefers "(自己)" for the user's
        // own number, then "(name)" when a contact name came with it, and is otherwise empty. The
        // number is stored with the SendType swap, so with 0 it becomes PubUserMobile.
        set_send_num.setText(sPhone);
        set_send_num.setSelection(set_send_num.getText().toString().length());
        if (app.getBaseUserConfig().getUserPhone().equals(sPhone)) {
            set_send_num.setRightHitText("(自己)");
        } else if (TextUtils.isEmpty(name)) {
            set_send_num.setRightHitText("");
        } else {
            set_send_num.setRightHitText("(" + name + ")");
        }
        if (this.mAddOrderHelper.SendType == 0) {
            this.mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(sPhone);
        } else {
            this.mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(sPhone);
        }
        changeSendAddrPhoneSelect();
    }

    /**
     * 更新收货人
     */
    private void UpdateReceiveNumber(String oPhone, String name) {
        // Mirrors UpdateSendNumber: with SendType 0 the number becomes ReceiverPhone, otherwise
        // PubUserMobile.
        set_receive_num.setText(oPhone);
        set_receive_num.setSelection(set_receive_num.getText().toString()
                .length());
        if (app.getBaseUserConfig().getUserPhone()
                .equals(oPhone)) {
            set_receive_num.setRightHitText("(自己)");
        } else if (TextUtils.isEmpty(name)) {
            set_receive_num.setRightHitText("");
        } else {
            set_receive_num.setRightHitText("(" + name + ")");
        }
        if (this.mAddOrderHelper.SendType == 0) {
            this.mAddOrderHelper.mCompleteInfoReq.setReceiverPhone(oPhone);
        } else {
            this.mAddOrderHelper.mCompleteInfoReq.setPubUserMobile(oPhone);
        }
        changeReceiveAddrPhoneSelect();
    }

    public void showRecalc(String errorMsg) {
        // A failed calculation drops the coupon choice back to "0" and shows the message with a
        // recalculate option in the cost view.
        this.mAddOrderHelper.CouponID = "0";
        this.orderCostView.showRecalc(errorMsg);
    }

    /** 按下时的Y坐标 */
    private float pointY = 0;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 按下语音录制按钮时
        switch (event.getAction()) {
            // Pressing the button records pointY, which later moves and the release compare
            // against, and starts recording.
            case MotionEvent.ACTION_DOWN: {
                pointY = event.getY();
                voice_speak.setBackgroundColor(getResources().getColor(
                        R.color.voice_speak_bg));
                this.mAddOrderHelper.mFRecorderPlayer.startRecord();
                break;
            }
            // 松开手势时执行录制完成
            case MotionEvent.ACTION_UP: {
            }
            // ACTION_UP has an empty block and falls through to here, so a release and a cancel
            // both stop recording in the same way.
            case MotionEvent.ACTION_CANCEL:
                voice_speak.setBackgroundColor(getResources().getColor(
                        R.color.voice_speak_bg));
                // A vertical drag of more than 200 px from the press point marks the take as
                // cancelled. For example, pressing at y=500 and releasing at y=250 gives 250,
                // which is over 200, and OnStopRecord then keeps no voice note.
                this.mAddOrderHelper.RecorderCancel = Math.abs(event.getY()
                        - pointY) > 200;
                if (this.mAddOrderHelper.mFRecorderPlayer != null) {
                    this.mAddOrderHelper.mFRecorderPlayer.stopRecord();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // While the finger is held down, the same 200 px limit switches the "release to
                // cancel" tip on and off.
                if (Math.abs(event.getY() - pointY) > 200) {
                    this.mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(true);
                } else {
                    this.mAddOrderHelper.mFRecorderPlayer.cancelRecordTip(false);
                }
                break;
            default:
                break;
        }
        // Returning true consumes every touch on the button, so it gets no normal click handling.
        return true;
    }

    @Override
    protected void onDestroy() {
        // The helper is released and set to null last, after the goods-type view has been
        // released.
        if (order_operations_view != null) {
            order_operations_view.onDestory();
        }
        if (this.mAddOrderHelper != null) {
            this.mAddOrderHelper.onDestory();
        }
        this.mAddOrderHelper = null;
        super.onDestroy();
    }

    @Override
    public void onSure(TextView mTime, String time, String startDay,
                       String endDay, boolean isSubscribe, boolean canCalCost) {
        if (isSubscribe) {
            // Subscribe takes the form "flag|1|startDay|1900-01-01", where flag 1 means scheduled.
            // Choosing "now" resets it to the same string that initTime writes. A scheduled time
            // is shown in orange, and the cost is always recalculated.
            this.mAddOrderHelper.Subscribe = "1|1|" + startDay + "|1900-01-01";
            mTime.setTextColor(Color.parseColor("#FF9232"));
        } else {
            this.mAddOrderHelper.Subscribe = "0|1|1900-01-01|1900-01-01";
            mTime.setTextColor(Color.parseColor("#444444"));
        }
        mTime.setText(time);
        CalcCost();
    }

    @Override
    public void onCancel(TextView mTime) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing a note clears the voice note, in the same way that a kept recording clears the
        // text; the request holds at most one of them.
        if (enter_usernotes.isFocused()) {
            this.mAddOrderHelper.mCompleteInfoReq.setNote(enter_usernotes
                    .getText().toString());
            this.mAddOrderHelper.mCompleteInfoReq.setVoiceNote("");
            this.mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0L);
            this.changeNoteSelect();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * 软键盘弹出或收起时的布局变化监听
     */
    @SuppressLint("InlinedApi")
    @Override
    public void onKeyBoardStateChange(int state, int preState,
                                      int keyboardHeight, int displayHeight) {
        // When the keyboard closes, the cost bar and the price tip come back. A non-empty
        // collection amount that parses to 0 or less, or does not parse at all (for example
        // "abc"), is cleared with a toast. Empty text is left alone.
        if (state != preState) {
            // 软键盘收起
            if (state == -2) {
                voice_speak.setVisibility(View.GONE);
                orderCostView.setVisibility(View.VISIBLE);
                priceup_tip1.setVisibility(View.VISIBLE);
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
            }
            // 软键盘弹起
            else if (state == -3) {
                // The voice button appears with the keyboard only while the notes field has focus.
                // The cost bar and the tip are hidden so they do not cover the input.
                if (enter_usernotes.isFocused()) {
                    voice_speak.setVisibility(View.VISIBLE);
                }
                orderCostView.setVisibility(View.GONE);
                priceup_tip1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // When notes or loans gains focus, the window is switched to resize mode, which lets
            // the keyboard layout listener see height changes. Losing focus hides the voice
            // button.
            this.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            voice_speak.setVisibility(View.GONE);
        }
    }

    @Override
    public void OnStopRecord(float totalTime) {
        this.mAddOrderHelper.HideKeyboard();
        // Only a recording that was not cancelled, has a positive length and is not longer than
        // MaxTime replaces the text note. Typing a note (afterTextChanged) clears the voice note
        // in turn, so at most one of them is kept.
        if (!this.mAddOrderHelper.RecorderCancel && totalTime > 0
                && totalTime <= this.mAddOrderHelper.MaxTime) {
            // 录音有效时，用语音备注替换文字备注
            this.mAddOrderHelper.mCompleteInfoReq.setNote("");
            // The length is cast to int and so truncated; a take of 3.7 is stored as 3.
            this.mAddOrderHelper.mCompleteInfoReq.setVoiceNoteLength((int) totalTime);
            this.mAddOrderHelper.mCompleteInfoReq.setVoiceNote(this.mAddOrderHelper.mFRecorderPlayer
                    .getRecordFile().getAbsolutePath());
            this.mAddOrderHelper.mCompleteInfoReq.setVoiceNoteFileID(0L);
        }
        // The base handler runs after the request has been updated.
        super.OnStopRecord(totalTime);
    }

    /**
     * 设置选择的交通工具信息
     */
    @FCallback(name = FgbTransportToolsDialog.class)
    public void setToolInfo(TransportModel mTransportModel, boolean canCalcCost) {
        // Called both by the transport dialog and by showPriceInfo; showPriceInfo passes
        // canCalcCost false to set a default without recalculating. A recalculation happens only
        // when the ID really changes, so going from 0 to 2 recalculates, while choosing 2 again
        // does nothing.
        if (mTransportModel != null) {
            transport_tool_text.setText(mTransportModel.getTransportName());
            int preTransportID = this.mAddOrderHelper.TransportID;
            this.mAddOrderHelper.TransportID = mTransportModel.getTransportID();
            if (canCalcCost) { // 是否需要重新计算费用
                if (this.mAddOrderHelper.TransportID != preTransportID) {
                    CalcCost();
                }

            }
        }
    }

    /**
     * 按计价规则显示或隐藏u_man_service选项
     */
    private void checkUman(PriceRuleItem item) {

        if (item != null) {
            // The checks below only ever clear IsAllGone. checkSpecialIsVisivle reads it after all
            // of them have run, so the order of calls in checkSpecialRequire matters.
            if (item.getShowUDriverRobOrder() == 1) {
                u_man_service.setVisibility(View.VISIBLE);
                this.mAddOrderHelper.IsAllGone = false;
            } else {
                // When the rule hides the option, it is also deselected and DriverRelation is
                // reset to 0, so a hidden choice is never submitted.
                if (u_man_service.isSelected()) {
                    u_man_service.setSelected(false);
                    this.mAddOrderHelper.mCompleteInfoReq.setDriverRelation(0);
                }
                u_man_service.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 是否有保温箱
     */
    private void checkIncubatorIsOpen(PriceRuleItem item) {
        if (item != null) {
            if (item.getIsOpenCarryHotBox() == 1) {
                choose_incubator.setVisibility(View.VISIBLE);
                this.mAddOrderHelper.IsAllGone = false;
            } else {
                // performClick goes through onClick, which toggles the selection and rewrites
                // SpecialType with the "0|" prefix before the button is hidden.
                if (choose_incubator.isSelected()) {
                    choose_incubator.performClick();
                }
                choose_incubator.setVisibility(View.GONE);
            }
        }
    }

    private void initTime() {
        // Resets the schedule to "immediate" in the same format as onSure. The label depends on
        // SendType: 0 and 3 have their own wording, and every other value falls to the default.
        this.mAddOrderHelper.Subscribe = "0|1|" + "1900-01-01" + "|"
                + "1900-01-01";
        make_a_appointment_text.setTextColor(Color.parseColor("#444444"));
        switch (this.mAddOrderHelper.SendType) {
            case 0:
                make_a_appointment_text.setText("立即发货");
                break;
            case 3:
                make_a_appointment_text.setText("立即取货");
                break;
            default:
                make_a_appointment_text.setText("立即前往");
                break;
        }
    }

    /**
     * 默认不购买保险、是否显示保险
     */
    private void initSafeMoney() {
        this.mAddOrderHelper.GoodsInsuranceID = 0;
        safe_money_view.setText("保价");
        safe_money_view.setSelected(false);
        // Unlike the other options, visibility here depends on the system config flag, not the
        // city price rule, together with a non-empty InsuranceList. The insurance ID is reset to 0
        // either way.
        if (app.getBaseSystemConfig().getShowBaoJiaAction() == 1
                && this.mAddOrderHelper.mPriceBean != null
                && this.mAddOrderHelper.mPriceBean.InsuranceList.size() > 0) {
            safe_money_view.setVisibility(View.VISIBLE);
            this.mAddOrderHelper.IsAllGone = false;
        } else {
            safe_money_view.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化、显示货物重量
     */
    private void checkGoodsWeight(PriceRuleItem item) {
        // The weight ID is reset to 0 before the visibility check. showPriceInfo then applies the
        // first list entry as the default without recalculating.
        this.mAddOrderHelper.GoodsWeightId = 0;
        if (item != null) {
            if (item.getIsOpenSelectGoodsWeight() == 1
                    && this.mAddOrderHelper.mPriceBean != null
                    && this.mAddOrderHelper.mPriceBean.GoodsWeightAddFeeList
                    .size() > 0) {
                goods_weight.setVisibility(View.VISIBLE);
                goods_weight_text.setText("");
            } else {
                goods_weight.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选择货物重量自定义控件回调，处理方法
     */
    @FCallback(name = FgbGoodsWeightDialog.class)
    public void setGoodsWeightInfo(GoodsWeightModel mModel, boolean canCalcCost) {
        if (mModel != null) {
            goods_weight_text.setText(mModel.getName());
            int preGoodsWeightId = this.mAddOrderHelper.GoodsWeightId;
            this.mAddOrderHelper.GoodsWeightId = mModel.getGoodsWeightId();
            // Recalculates only when called with canCalcCost and the weight ID really changed, as
            // in setToolInfo.
            if (canCalcCost && preGoodsWeightId != this.mAddOrderHelper.GoodsWeightId) {
                CalcCost();
            }
        }
    }

    private void checkSpecialRequire(PriceRuleItem item) {
        // The insurance, driver, incubator and collection checks each may clear IsAllGone. The
        // last call then hides other_condition_layout only if none of them showed its option.
        initSafeMoney();
        checkUman(item);
        checkIncubatorIsOpen(item);
        checkCollection(item);
        checkSpecialIsVisivle();
    }

    private void checkSpecialIsVisivle() {
        if (this.mAddOrderHelper.IsAllGone) {
            this.other_condition_layout.setVisibility(View.GONE);
        } else {
            this.other_condition_layout.setVisibility(View.VISIBLE);
        }
    }

    private void checkCollection(PriceRuleItem item) {
        if (item != null) {
            // Collection is offered only when SendType is 0 and the rule allows it. In that case
            // the rule's UserInputMaxMoney becomes the cap checked on submit. In every other case
            // CollectingMoney is reset to 0 and the checkbox is hidden and deselected.
            if (this.mAddOrderHelper.SendType == 0
                    && item.getIsOpenCollectingMoney() == 1) {
                this.MaxCollectionMoney = item
                        .getUserInputMaxMoney();
                if (item.getIsOpenCollectingMoney() == 1) {
                    is_collections_account.setVisibility(View.VISIBLE);
                    this.mAddOrderHelper.IsAllGone = false;
                    if (is_collections_account.isSelected()) {
                        account.setVisibility(View.VISIBLE);
                    } else {
                        account.setVisibility(View.GONE);
                    }
                    if (this.collection_notification != null) {
                        collection_notification.setText(item
                                .getCollectMoneyInfo());
                    }
                }
            } else {
                if (this.mAddOrderHelper.mCompleteInfoReq != null) {
                    this.mAddOrderHelper.mCompleteInfoReq.setCollectingMoney(0);
                }
                is_collections_account.setVisibility(View.GONE);
                is_collections_account.setSelected(false);
                account.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 更新城市的计价规则
     */
    public void updateCityConfig() {
        PriceRuleItem item = this.mAddOrderHelper
                .GetPriceRuleItem();
        if (item != null) {
            // mPreCityName is recorded only the first time a rule arrives. After that only
            // cleanAddress changes it, when a new address falls in another city.
            this.mAddOrderHelper.CityName = item.getCityName();

            if (TextUtils.isEmpty(this.mPreCityName)) {
                this.mPreCityName = this.mAddOrderHelper.CityName;
            }
            checkTransportTools(item);
            checkGoodsWeight(item);
            checkSpecialRequire(item);
        }
    }

    /**
     * 清理不在该城市的地址
     */
    private void cleanAddress(int requestCode) {
        boolean cityIsChanged = false;
        PriceRuleItem item = null;
        // Only two cases are checked: request code 6 with SendType 0 looks at the new start
        // address, and any other code with SendType 3 looks at the end address. If the address's
        // rule city differs from mPreCityName, the other address is dropped and its view cleared.
        // The new city is remembered and the cost view reset. RefreshInfo then always runs to
        // choose between recalculating and fetching new price info.
        if (requestCode == 6) {
            if (this.mAddOrderHelper.SendType == 0) {
                if (this.mAddOrderHelper.startAddResultItem != null) {
                    item = app.getBaseAppConfig().getPriceRuleItem(
                                    this.mAddOrderHelper.startAddResultItem.getCity(),
                                    this.mAddOrderHelper.startAddResultItem.getCounty()
                            );
                }
                if (item != null) {
                    if (!this.mPreCityName.equals(item.getCityName())) {
                        this.mAddOrderHelper.endAddResultItem = null;
                        UpdateReceiveAddress("", "");
                        cityIsChanged = true;
                    }
                }
            }
        } else {
            if (this.mAddOrderHelper.SendType == 3) {
                if (this.mAddOrderHelper.endAddResultItem != null) {
                    item = app.getBaseAppConfig().getPriceRuleItem(
                            this.mAddOrderHelper.endAddResultItem.getCity(),
                            this.mAddOrderHelper.endAddResultItem.getCounty()
                    );
                }
                if (item != null) {
                    if (!this.mPreCityName.equals(item.getCityName())) {
                        this.mAddOrderHelper.startAddResultItem = null;
                        UpdateReceiveAddress("", "");
                        cityIsChanged = true;
                    }
                }
            }
        }

        if (cityIsChanged) {
            this.mPreCityName = item.getCityName();
            this.orderCostView.ResetCostView(false);
        }
        RefreshInfo();

    }

    /**
     * 发货人地址返回
     */
    private void resultForSendAddr(Intent data, int requestCode) {
        String mString = "";
        if (data != null) {
            // With no result data, the previous start address is kept and simply shown again.
            this.mAddOrderHelper.startAddResultItem = data
                    .getParcelableExtra("SearchResultItem");
        }
        if (this.mAddOrderHelper.SendType == 0) {
            if (this.mAddOrderHelper.startAddResultItem != null) {
                UpdateSendAddress(
                        this.mAddOrderHelper.startAddResultItem.getAddressTitle(),
                        this.mAddOrderHelper.startAddResultItem.getUserNote());
                // 是否需要补充发货人电话
                if (TextUtils.isEmpty(this.mAddOrderHelper.mCompleteInfoReq.getPubUserMobile())
                        || this.mAddOrderHelper.mCompleteInfoReq.getPubUserMobile().length() < 11) {
                    mString = this.mAddOrderHelper.startAddResultItem.getLinkManMobile();
                    if (!TextUtils.isEmpty(mString)) {
                        this.mAddOrderHelper.set_send_num_update = false;
                        UpdateSendNumber(mString, "");
                    }
                }

            }
            if (this.mAddOrderHelper.endAddResultItem == null) {
                // 清空收货地址
                UpdateReceiveAddress("", "");
            }
        } else {
            if (this.mAddOrderHelper.startAddResultItem != null) {
                UpdateReceiveAddress(
                        this.mAddOrderHelper.startAddResultItem.getAddressTitle(),
                        this.mAddOrderHelper.startAddResultItem.getUserNote());
                // With a SendType other than 0 the start address is shown as the receive address.
                // Its link-man mobile fills the receive field, which in this mode is stored as
                // PubUserMobile, so the length check matches the field being written.
                if (TextUtils.isEmpty(this.mAddOrderHelper.mCompleteInfoReq.getPubUserMobile())
                        || this.mAddOrderHelper.mCompleteInfoReq.getPubUserMobile().length() < 11) {
                    mString = this.mAddOrderHelper.startAddResultItem
                            .getLinkManMobile();
                    if (!TextUtils.isEmpty(mString)) {
                        this.mAddOrderHelper.set_receive_num_update = false;
                        UpdateReceiveNumber(mString, "");
                    }
                }

            }
            if (this.mAddOrderHelper.endAddResultItem == null) {
                UpdateSendAddress("", "");
            }
        }
        // Changing an address drops the coupon back to "0" before cleanAddress and RefreshInfo, so
        // the next calculation starts without a coupon.
        this.mAddOrderHelper.CouponID = "0";
        cleanAddress(requestCode);
    }

    /**
     * 收货人地址返回
     */
    private void resultForReceiveAddr(Intent data, int requestCode) {
        String mString = "";
        if (data != null) {
            this.mAddOrderHelper.endAddResultItem = data
                    .getParcelableExtra("SearchResultItem");
        }

        if (this.mAddOrderHelper.SendType == 0) {
            if (this.mAddOrderHelper.endAddResultItem != null) {
                UpdateReceiveAddress(
                        this.mAddOrderHelper.endAddResultItem.getAddressTitle(),
                        this.mAddOrderHelper.endAddResultItem.getUserNote());
                // Same auto-fill rule as for the send address, applied to ReceiverPhone: it fills
                // only when that phone is empty or shorter than 11 characters, and it clears the
                // watcher flag first.
                if (TextUtils.isEmpty(this.mAddOrderHelper.mCompleteInfoReq.getReceiverPhone())
                        || this.mAddOrderHelper.mCompleteInfoReq.getReceiverPhone().length() < 11) {
                    mString = this.mAddOrderHelper.endAddResultItem
                            .getLinkManMobile();
                    if (!TextUtils.isEmpty(mString)) {
                        this.mAddOrderHelper.set_receive_num_update = false;
                        UpdateReceiveNumber(mString, "");
                    }
                }
            }
            if (this.mAddOrderHelper.startAddResultItem == null) {
                UpdateSendAddress("", "");
            }
        } else {

            if (this.mAddOrderHelper.endAddResultItem != null) {
                UpdateSendAddress(
                        this.mAddOrderHelper.endAddResultItem.getAddressTitle(),
                        this.mAddOrderHelper.endAddResultItem.getUserNote());
                if (TextUtils.isEmpty(this.mAddOrderHelper.mCompleteInfoReq.getReceiverPhone())
                        || this.mAddOrderHelper.mCompleteInfoReq.getReceiverPhone().length() < 11) {
                    mString = this.mAddOrderHelper.endAddResultItem
                            .getLinkManMobile();
                    if (!TextUtils.isEmpty(mString)) {
                        this.mAddOrderHelper.set_send_num_update = false;
                        UpdateSendNumber(mString, "");
                    }
                }
            }
            if (this.mAddOrderHelper.startAddResultItem == null) {
                UpdateReceiveAddress("", "");
            }

        }
        this.mAddOrderHelper.CouponID = "0";
        cleanAddress(requestCode);
    }

    /**
     * 进入到通讯录界面
     */
    private void changeSendNum() {
        // Request code 3 routes the chosen contact to UpdateSendNumber. A failure to start the
        // picker is only logged.
        Intent intent = Utility.getContactsIntent(mActivity,
                AddInfoFragment.class.getSimpleName());
        if (this.mAddOrderHelper.SendType == 0) {
            intent.putExtra("title", "选择发货人");
        } else {
            intent.putExtra("title", "选择收货人");
        }

        try {

            startActivityForResult(intent, 3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入到通讯录另一个人界面
     */
    private void changeReceiveNum() {

        // Request code 4 routes the chosen contact to UpdateReceiveNumber. A failure to start the
        // picker is ignored.
        Intent intent = Utility.getContactsIntent(mActivity,
                AddInfoFragment.class.getSimpleName());
        if (this.mAddOrderHelper.SendType == 0) {
            intent.putExtra("title", "选择收货人");
        } else {
            intent.putExtra("title", "选择取货人");
        }
        try {
            startActivityForResult(intent, 4);
        } catch (Exception e) {
        }
    }

    /**
     * 滚动到底部方法
     */
    private void scrollToBottom() {
        // If the section is already open, it only scrolls. Otherwise it expands the section the
        // same way onClick does, records isOpened false so closeSpecial can collapse it later, and
        // then scrolls after layout.
        if (more_title_layout.isSelected()) {
            isOpened = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    root_scrollView.fullScroll(View.FOCUS_DOWN);// 让ScrollView自动滑到底部
                }
            });

        } else {
            isOpened = false;
            more_title_layout.setSelected(true);
            more_details_layout.setVisibility(View.VISIBLE);
            more_quire_txt.setText(getResources().getString(R.string.click_fold));
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    root_scrollView.fullScroll(View.FOCUS_DOWN);// 让ScrollView自动滑到底部
                }
            });
        }
    }

    /**
     * 关闭更多特殊要求
     */
    private void closeSpecial() {
        // The collapse goes through performClick on more_title_layout, so it reuses onClick's
        // toggle, which hides the details and restores the label.
        if (!this.isOpened) {
            this.isOpened = true;
            more_title_layout.performClick();
        }
    }

    @Override
    public void onGoodTypeSelect(QuickOperationModel item, int position,
                                 boolean isAuto) {
        if (item != null) {
            // A null item leaves the goods type unchanged, and choosing a type does not
            // recalculate.
            this.mAddOrderHelper.mCompleteInfoReq.setGoodsType(item.getTitle());
        }

    }

    @Override
    public void onPreCalcComplete(PreCalcCostResult calcResult, AddPriceTipsDialog.AddPriceAllInfo mAddPriceAllInfo, String errorMsg) {
        // The result and the add-price info are stored even when they are null, which invalidates
        // any earlier result. A null result shows the error with a recalculate option. A non-null
        // one sets the coupon from the server, and NotUseCoupon takes the value that setCostView
        // returns.
        this.mAddOrderHelper.mCostResult = calcResult;
        this.mAddOrderHelper.mAddPriceAllInfo = mAddPriceAllInfo;
        if (calcResult != null) {
            this.mAddOrderHelper.updatePriceTips(calcResult.getAddFeeReason(), priceup_tip1);
            this.mAddOrderHelper.CouponID = calcResult.getCouponID();
            this.mAddOrderHelper.NotUseCoupon = orderCostView.setCostView(calcResult, 0, this.mAddOrderHelper.NotUseCoupon);
        } else {
            this.showRecalc(errorMsg);
        }
    }

    @Override
    public void showPriceInfo(PriceBean pBean, String errorMsg) {
        // The bean is stored before updateCityConfig, because that method's list checks read
        // mPriceBean. That call also resets the transport and weight IDs to 0 before the defaults
        // below are applied.
        this.mAddOrderHelper.mPriceBean = pBean;
        updateCityConfig(); // 更新城市计价规则相关控件
        if (pBean != null) {
            this.mAddOrderHelper.updatePriceTips(pBean.getAddFeeReason(), priceup_tip1); // 显示动态费用的Tips
            this.orderCostView.showStartMoney(pBean.getStartFee(), ""); // 设置起步价
            if (pBean.QuickOperations.size() > 0) {
                if (this.order_operations_view != null) {
                    this.order_operations_view.setVisibility(View.VISIBLE); // 显示快速下单
                    this.order_operations_view.UpdateData(this, pBean.QuickOperations,
                            this.mAddOrderHelper.mCompleteInfoReq.getGoodsType(),
                            this.mAddOrderHelper.SendType, 0);
                }
            } else {
                if (this.order_operations_view != null) {
                    this.order_operations_view.setVisibility(View.GONE); // 快速下单控件不显示
                }
            }
            if (pBean.GoodsWeightAddFeeList.size() > 0) {
                // Both defaults are applied with canCalcCost false, so exactly one CalcCost runs
                // below, after all the options are set.
                setGoodsWeightInfo(pBean.GoodsWeightAddFeeList.get(0), false); // 设置默认货物重量
            }
            if (pBean.TransportList.size() > 0) {
                setToolInfo(pBean.TransportList.get(0), false); // 设置默认交通工具
            }
            this.CalcCost(); // 计算价格
            if (pBean.SendOrderPageAdvert.size() > 0) {
                this.advertisementView.setVisibility(View.VISIBLE);
                this.advertisementView.updateView(pBean.SendOrderPageAdvert);
            } else {
                this.advertisementView.setVisibility(View.GONE);
            }
        } else {
            this.orderCostView.showStartMoney("", errorMsg);// 清空起步价并显示错误信息
            if (this.order_operations_view != null) { // 不显示快速下单
                this.order_operations_view.setVisibility(View.GONE);
            }
            this.advertisementView.setVisibility(View.GONE);
        }
    }

    /**
     * 暂停时禁用地址选择与提交按钮
     */
    @Override
    public void onPause() {
        super.onPause();
        // These controls stay disabled until onResume enables them again.
        this.collect_addr_send.setEnabled(false);
        this.collect_addr_receive.setEnabled(false);
        this.submit_order.setEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the controls are enabled again, a "more" section that scrollToBottom opened by
        // itself is collapsed.
        this.closeSpecial();
        this.collect_addr_send.setEnabled(true);
        this.collect_addr_receive.setEnabled(true);
        this.submit_order.setEnabled(true);
    }
}
