/*
 * Renders the sender and receiver address rows of the order form, with their phone numbers, and
 * routes taps on them to address pickers. After XML inflation, onFinishInflate finds the child
 * views and wires clicks. initView must then supply the activity, the fragment and the result
 * listener, because most methods read the fragment's SendType and its start and end
 * SearchResultItem fields and skip their work while the fragment is null. Taps on the
 * common-address buttons open a CommonAddrDialog, and the chosen item is passed to the listener.
 * Taps on the address rows start SelectAdressActivity through the fragment. switchToBuy and
 * switchToNearBuy flip SendType between 1 and 5 and reshape the send row to match.
 */
package com.alvirel.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvirel.activity.SelectAddressActivity;
import com.alvirel.activity.SelectAdressActivity;
import com.alvirel.dialog.CommonAddrDialog;
import com.alvirel.fragment.AddOrderBaseFragment;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.bean.PriceRuleItem;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.model.SearchResultItem;
import com.milanix.paotui.lib.util.FormatUtile;
import com.milanix.paotui.lib.util.Utility;

import finals.CornerLinearLayout;

public class AddOrderAddrView extends LinearLayout implements View.OnClickListener {
    /**
     * Only this two-argument constructor exists, so the view is meant to be inflated from XML.
     * Every view field stays null until onFinishInflate runs.
     */
    public AddOrderAddrView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private Activity mActivity;
    private AddOrderBaseFragment mFragment;

    private CornerLinearLayout mAddrInfoPanel;

    private View mSendIconView;
    private TextView mSendAddr;
    private TextView mSendNoteAddr;
    private FrameLayout mSendCommonView;
    private LinearLayout mSendAddrLayout;
    private TextView mSendPhoneView;

    private TextView mReceiveAddr;
    private TextView mReceiveNoteAddr;
    private TextView mReceivePhoneView;
    private FrameLayout mReceiveCommonView;
    private LinearLayout mReceiveAddrLayout;

    private AddressBuyHeaderView mAddressBuyHeaderView;
    private TextView buy_special_note;
    /**
     * Call this after inflation, because the styling below goes through null-checked view fields
     * that onFinishInflate fills. Case 1 goes through switchToBuy, which also rewrites SendType
     * and refills the send row. Cases 3, 4 and 7 change only the send hint and icon. Any other
     * SendType keeps the layout defaults.
     */
    public void initView(Activity activity , AddOrderBaseFragment fragment,OnReceiveAddrResultListener onReceiveAddrResultListener){
        this.mActivity = activity;
        this.mFragment =  fragment;
        this.onReceiveAddrResultListener = onReceiveAddrResultListener;

        if(mFragment !=null){
            switch (mFragment.SendType){
                case 1://购买
                    switchToBuy();
                    break;
                case 3://取物
                    if(mSendIconView !=null)
                        mSendIconView.setBackgroundResource(R.drawable.get_round_icon);
                    if(mSendAddr !=null)
                        mSendAddr.setHint("请填写取货地址");
                    break;
                case 4://排队
                    if(mSendAddr !=null)
                        mSendAddr.setHint("请填写排队地址");
                    if(mSendIconView !=null)
                        mSendIconView.setBackgroundResource(R.drawable.queue_round_icon);
                    break;
                case 7://帮帮任务
                    if(mSendAddr !=null)
                        mSendAddr.setHint("请填写帮帮地址");
                    if(mSendIconView !=null)
                        mSendIconView.setBackgroundResource(R.drawable.uu_help_round_icon);
                    break;
                default:
                break;
            }
        }
    }
    @Override
    public void onClick(View v) {
        // View does not override equals, so these checks compare references. A click on
        // mAddressBuyHeaderView itself reaches here through the listener set in onFinishInflate,
        // but it matches no branch and is ignored.
        if(v.equals(mSendCommonView)){
            openSendCommonAddr();
        }else if(v.equals(mReceiveCommonView)){
            openReceiveCommonAddr();
        }else if(v.equals(mSendAddrLayout)){
            changeSendAddress();
        }else if(v.equals(mReceiveAddrLayout)){
            changeReceiveAddress();
        }
    }

    public void showSwitchToNearBuyView(boolean isShow){
        if(mAddressBuyHeaderView!=null){
            mAddressBuyHeaderView.showSwitchToNearBuyView(isShow);
        }
    }
    /**
     * Holds at most one dialog. showCommonAddrDialog replaces it, and hideCommonAddrDialog nulls
     * it.
     */
    CommonAddrDialog mCommonAddrDialog;
    public void showCommonAddrDialog(SearchResultItem searchResultItem, CommonAddrDialog.OnAddrSelectedListener listener, int addressType){
        // Tears down any earlier dialog first, so only one is ever on screen and its onDestroy
        // always runs.
        hideCommonAddrDialog();
            mCommonAddrDialog = new CommonAddrDialog(mActivity,searchResultItem);
            mCommonAddrDialog.setOnAddrSelectedListener(listener);
            mCommonAddrDialog.setOnOpenSelectAddrActivityListener(new CommonAddrDialog.OnOpenSelectAddrActivityListener() {
                @Override
                public void OnOpenSelectAddrActivity(int SourceType, SearchResultItem searchResultItem, int addressSubType, boolean NoData) {
                    // SourceType is sent as 1 and NoData as true whatever values the dialog passes
                    // in. The picker's result returns to the fragment with request code 4, and
                    // updateAddressInfo is the method that hands such an Intent back to this
                    // dialog.
                    if(mActivity !=null && mFragment !=null){
                        Utility.statistics(mActivity,getClass().getSimpleName(),SelectAddressActivity.class.getSimpleName(),"ToSelectAddressActivity");
                        Intent intent = new Intent(mActivity,SelectAddressActivity.class);
                        intent.putExtra("SourceType",1);
                        intent.putExtra("SearchResultItem",searchResultItem);
                        intent.putExtra("AddressSubType",addressSubType);
                        intent.putExtra("NoData",true);
                        mFragment.startActivityForResult(intent, 4);
                    }
                }
            });
            // addressType comes from the callers: 1 for the send side, 2 for the receive side.
            if(mFragment!=null)
                mCommonAddrDialog.setSendType(mFragment.SendType,addressType);
            mCommonAddrDialog.show();

    }

    /**
     * An unparceling failure is caught and logged, which leaves the item null. Nothing is updated
     * if the item is missing or the dialog has already been closed.
     */
    public void updateAddressInfo(Intent data){
        if(data !=null){
            SearchResultItem searchResultItem = null;
            try{
                searchResultItem = data.getParcelableExtra("SearchResultItem");
            }catch (Exception ex){
                ex.printStackTrace();
            }
            if(mCommonAddrDialog !=null && searchResultItem !=null)
                 mCommonAddrDialog.updateAddressInfo(searchResultItem);
        }
    }

    /**
     * onDestroy is called before dismiss so the dialog can release its own resources. The field is
     * cleared even when it was already null.
     */
    private void hideCommonAddrDialog(){
            if (mCommonAddrDialog != null) {
                mCommonAddrDialog.onDestroy();
                mCommonAddrDialog.dismiss();
            }
            mCommonAddrDialog = null;
    }

    /**
     * The dialog is seeded with the fragment's mSearchResultItem. A pick is reported to
     * resultForSendAddr, with addressType 1.
     */
    public void openSendCommonAddr(){
        if(mFragment!=null){
            showCommonAddrDialog(mFragment.mSearchResultItem, new CommonAddrDialog.OnAddrSelectedListener() {
                @Override
                public void onAddrSelected(SearchResultItem searchResultItem) {
                    if(onReceiveAddrResultListener!=null)
                        onReceiveAddrResultListener.resultForSendAddr(searchResultItem);
                }
            },1);
        }


    }

    /**
     * Same seed item as the send side. A pick goes to resultForReceiveAddr, with addressType 2.
     */
    public void openReceiveCommonAddr(){
        if(mFragment!=null){
            showCommonAddrDialog(mFragment.mSearchResultItem, new CommonAddrDialog.OnAddrSelectedListener() {
                @Override
                public void onAddrSelected(SearchResultItem searchResultItem) {
                    if(onReceiveAddrResultListener!=null)
                        onReceiveAddrResultListener.resultForReceiveAddr(searchResultItem);
                }
            },2);
        }

    }

    /**
     * The picker is seeded with the start item. If there is none, it falls back to the end item
     * and sets IsShowCurrentAddr to false. For buy types 1 and 5 it also receives a clone of the
     * end item and QuickOperationTitle. The fragment gets the result under request code 0.
     */
    public void changeSendAddress(){
        if(mActivity!=null && mFragment!=null){

            Intent intent = new Intent(mActivity, SelectAdressActivity.class);
            if(mFragment.mStartSearchResultItem !=null){
                intent.putExtra("SearchResultItem",mFragment.mStartSearchResultItem);
            }else{
                intent.putExtra("SearchResultItem",mFragment.mEndSearchResultItem);
                intent.putExtra("IsShowCurrentAddr",false);
            }
            if(mFragment.SendType== 1 || mFragment.SendType == 5){
                intent.putExtra("EndResultItem", SearchResultItem.clonSearchResltItem(mFragment.mEndSearchResultItem));
                intent.putExtra("SearchContent",  mFragment.QuickOperationTitle);
            }
            intent.putExtra("addressType",1);
            intent.putExtra("SendType",mFragment.SendType);
            intent.putExtra("OrderEnterBean",mFragment.mOrderEnterBean);
            mFragment.startActivityForResult(intent, 0);
        }
    }

    /**
     * Mirrors changeSendAddress with the roles swapped: the end item is preferred and the start
     * item is the fallback. There are no buy extras, and the request code is 1.
     */
    public void changeReceiveAddress(){
        if(mActivity!=null && mFragment !=null){
            Intent intent = new Intent(mActivity, SelectAdressActivity.class);
            if(mFragment.mEndSearchResultItem !=null){
                intent.putExtra("SearchResultItem",mFragment.mEndSearchResultItem);
            }else{
                intent.putExtra("SearchResultItem",mFragment.mStartSearchResultItem);
                intent.putExtra("IsShowCurrentAddr",false);
            }
            intent.putExtra("addressType",2);
            intent.putExtra("SendType",mFragment.SendType);
            intent.putExtra("OrderEnterBean",mFragment.mOrderEnterBean);
            mFragment.startActivityForResult(intent, 1);
        }
    }


    /**
     * Disabled views receive no clicks, so the common-address dialogs cannot be opened while the
     * host is paused. onResume enables them again.
     */
    public void onPause() {
        if(mSendCommonView!=null)
            mSendCommonView.setEnabled(false);
        if(mReceiveCommonView!=null)
            mReceiveCommonView.setEnabled(false);
    }
    public void onResume(){
        if(mSendCommonView!=null)
            mSendCommonView.setEnabled(true);
        if(mReceiveCommonView!=null)
            mReceiveCommonView.setEnabled(true);
    }

    /**
     * The name argument is ignored, and only the phone is shown. updateSenderNum below works the
     * same way.
     */
    public void updateReceiverNum(String phone,String name){
        if(mReceivePhoneView !=null)
            mReceivePhoneView.setText(phone);
    }

    public void updateSenderNum(String phone,String name){
        if(mSendPhoneView !=null)
            mSendPhoneView.setText(phone);
    }

    /**
     * Both arguments must be non-null, since each is trimmed unconditionally. switchToBuy passes
     * empty strings when there is no start item. For buy types 1 and 5, the title shrinks to 12sp
     * while both trimmed values are empty, so the hint shows, and it returns to 14sp otherwise.
     */
    public void updateSendAddress(String addressTitle,String userNote){
        if(mSendAddr!=null) {
            mSendAddr.setText(addressTitle.trim());
            if(mFragment !=null && (mFragment.SendType==1 || mFragment.SendType == 5)) {
                    if(TextUtils.isEmpty(addressTitle.trim()) && TextUtils.isEmpty(userNote.trim())){
                        mSendAddr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    }else{
                        mSendAddr.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    }
            }
        }
        if(mSendNoteAddr !=null) {
            // The note row hides only when both the title and the note trim to empty. For example,
            // title "" with note "  " hides it, while title "A" with note "" keeps an empty but
            // visible note row.
            if(TextUtils.isEmpty(addressTitle.trim()) && TextUtils.isEmpty(userNote.trim())){
                mSendNoteAddr.setVisibility(View.GONE);
            }else{
                mSendNoteAddr.setVisibility(View.VISIBLE);
            }
            mSendNoteAddr.setText(userNote.trim());
        }

    }
    /**
     * Follows the same visibility rule as the send side, with no text-size change.
     */
    public void updateReceiveAddress(String addressTitle,String userNote){
        if(mReceiveAddr!=null)
            mReceiveAddr.setText(addressTitle.trim());
        if(mReceiveNoteAddr !=null) {
            if(TextUtils.isEmpty(addressTitle.trim()) && TextUtils.isEmpty(userNote.trim())){
                mReceiveNoteAddr.setVisibility(View.GONE);
            }else{
                mReceiveNoteAddr.setVisibility(View.VISIBLE);
            }
            mReceiveNoteAddr.setText(userNote.trim());
        }
    }


    // Both phone numbers valid, plus the addresses the current send type needs
    private boolean addrAndPhoneIsCompleted(){
        // Both phones must be non-empty and pass checkMobile, and mCompleteInfoReq must be
        // non-null. Send and get types, as OrderModel classifies them, need both addresses.
        // SendType 1 also needs both. SendType 5 needs only the end item, because near-buy has no
        // send address. Any other type needs only the start item.
        return (mFragment !=null &&
                !TextUtils.isEmpty(mFragment.mCompleteInfoReq.getPubUserMobile())
                &&FormatUtile.checkMobile(mFragment.mCompleteInfoReq.getPubUserMobile()) &&
                !TextUtils.isEmpty(mFragment.mCompleteInfoReq.getReceiverPhone())
                &&FormatUtile.checkMobile(mFragment.mCompleteInfoReq.getReceiverPhone())) &&
                ((OrderModel.isSendType(mFragment.SendType) || OrderModel.isGetType(mFragment.SendType))?
                        (mFragment.mStartSearchResultItem !=null && mFragment.mEndSearchResultItem!=null) :
                        (mFragment.SendType == 1 ? (mFragment.mStartSearchResultItem !=null && mFragment.mEndSearchResultItem!=null) :
                                mFragment.SendType == 5 ? (mFragment.mEndSearchResultItem!=null) :
                                        (mFragment.mStartSearchResultItem !=null))
                       );
    }
    /**
     * The panel's corner decoration follows whether the address and phone data are complete. Call
     * this again after any address or phone change.
     */
    public void changeAddrPhoneCornerView(){
        boolean isCompleted = addrAndPhoneIsCompleted();
        if(mAddrInfoPanel !=null)
            mAddrInfoPanel.drawCorner(isCompleted);
    }

    /**
     * mSendCommonView and mSendAddrLayout are used without null checks, so the inflated layout
     * must contain them. The receive views and the buy header are optional.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAddrInfoPanel = (CornerLinearLayout)findViewById(R.id.addr_info_panel);

        mSendIconView = findViewById(R.id.send_icon_view);
        mSendAddr = (TextView)findViewById(R.id.send_addr);
        mSendNoteAddr = (TextView)findViewById(R.id.send_note_addr);
        mSendCommonView = (FrameLayout)findViewById(R.id.send_common_view);
        mSendCommonView.setOnClickListener(this);
        mSendAddrLayout = (LinearLayout)findViewById(R.id.send_addr_layout);
        mSendAddrLayout.setOnClickListener(this);
        mSendPhoneView = (TextView)findViewById(R.id.send_phone_view);

        mReceiveAddr = (TextView)findViewById(R.id.receive_addr);
        mReceiveNoteAddr = (TextView)findViewById(R.id.receive_note_addr);
        mReceivePhoneView = (TextView)findViewById(R.id.receive_phone_view);
        mReceiveCommonView = (FrameLayout)findViewById(R.id.receive_common_view);
        if(mReceiveCommonView!=null)
            mReceiveCommonView.setOnClickListener(this);
        mReceiveAddrLayout = (LinearLayout)findViewById(R.id.receive_addr_layout);
        if(mReceiveAddrLayout !=null)
            mReceiveAddrLayout.setOnClickListener(this);
        mAddressBuyHeaderView = (AddressBuyHeaderView)findViewById(R.id.addressBuyHeaderView);
        if(mAddressBuyHeaderView!=null) {
            mAddressBuyHeaderView.setOnClickListener(this);
            mAddressBuyHeaderView.setOnViewClickListenr(new AddressBuyHeaderView.OnClickListenerCallback() {
                @Override
                public void onViewClick(int clickType) {
                  if(clickType == 1){
                      if(mFragment.SendType == 5){
                          switchToBuy();
                          // After switching back to buy, an empty send address is shaken to prompt
                          // the user to fill it in. onDestory clears this animation.
                          if(mFragment.mStartSearchResultItem==null)
                              Utility.shake(mSendAddr).start();
                          if(onReceiveAddrResultListener!=null)
                              onReceiveAddrResultListener.switchToBuy();
                      }
                  }else if(clickType==0){
                      if(mFragment.SendType == 1){
                          switchToNearBuy();
                          if(onReceiveAddrResultListener!=null)
                              onReceiveAddrResultListener.switchToNearBuy();
                      }
                  }
                }
            });
        }
        buy_special_note = (TextView)findViewById(R.id.buy_special_note);
    }


    /**
     * SendType is set before updateSendAddress so that the buy-type text sizing applies even when
     * the previous type was not 1 or 5. This reverses each change made by switchToNearBuy: it
     * shows the common button and the address text, re-enables the row and hides the special note.
     */
    public void switchToBuy(){
        if(mFragment !=null){
            mFragment.SendType = 1;

            if(mFragment.mStartSearchResultItem !=null)
                updateSendAddress(mFragment.mStartSearchResultItem.getAddressTitle(),mFragment.mStartSearchResultItem.getUserNote());
            else
                updateSendAddress("","");
        }

        if(mAddressBuyHeaderView!=null)
            mAddressBuyHeaderView.switchToBuy();
        if(mSendCommonView !=null)
            mSendCommonView.setVisibility(View.VISIBLE);
        if(mSendAddrLayout!=null)
            mSendAddrLayout.setEnabled(true);

        if(buy_special_note !=null){
            buy_special_note.setVisibility(View.GONE);
        }

        if(mSendAddr !=null)
            mSendAddr.setVisibility(VISIBLE);
    }

    /**
     * Disabling the send row blocks its clicks, so the address picker cannot open in near-buy
     * mode. The special note shows the end price rule's near-buy text, or near_buy_tips when there
     * is no rule. The note is updated only while a fragment is attached.
     */
    public void switchToNearBuy(){
        if(mAddressBuyHeaderView!=null)
            mAddressBuyHeaderView.switchToNearBuy();
        if(mSendCommonView !=null)
            mSendCommonView.setVisibility(View.GONE);
        if(mSendAddrLayout!=null)
            mSendAddrLayout.setEnabled(false);

        if(mFragment!=null) {
            mFragment.SendType = 5;
            if(buy_special_note !=null){
                buy_special_note.setVisibility(View.VISIBLE);
                PriceRuleItem priceRuleItem = mFragment.getEndPriceRuleItem();
                if(priceRuleItem!=null)
                    buy_special_note.setText(priceRuleItem.getNearByBuyNote());
                else
                    buy_special_note.setText(getResources().getString(R.string.near_buy_tips));
            }
        }
        if(mSendAddr !=null)
            mSendAddr.setVisibility(GONE);
        if(mSendNoteAddr !=null)
            mSendNoteAddr.setVisibility(GONE);
    }

    /**
     * The host must call this on teardown to dismiss any open dialog and stop the send-address
     * shake animation.
     */
    public void onDestory(){
        hideCommonAddrDialog();
        if(mSendAddr!=null)
            mSendAddr.clearAnimation();
    }
    /**
     * Set only through initView. Every call through it is null-checked.
     */
    OnReceiveAddrResultListener onReceiveAddrResultListener;
    /**
     * The two result methods carry picks from the common-address dialog. The two switch methods
     * fire after this view has already changed SendType and its layout.
     */
    public interface OnReceiveAddrResultListener{
        public void resultForSendAddr(SearchResultItem searchResultItem);
        public void  resultForReceiveAddr(SearchResultItem searchResultItem);
        public void switchToNearBuy();
        public void switchToBuy();
    }
}
