/*
 * Renders the action-button footer of one order row and forwards every button click to a single
 * listener. After inflation, onFinishInflate looks up the child views and makes this view their
 * click listener. Each updateView call hides everything, then picks the send-side or receive-side
 * rules from the order's type and state and shows a subset of buttons. Each shown button is tagged
 * with a map of the row position and an action code, so the listener can tell both row and action
 * from the clicked view alone. updateView only works after onFinishInflate has filled the fields.
 */
package com.alvirel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.req.MyOrderItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the OnClickListener for all ten image buttons, so every click arrives at the one onClick
 * below.
 */
public class OrderListBottomView extends LinearLayout implements View.OnClickListener{
    private ImageView add_money;
    private ImageView complete_order;
    private ImageView delete_order;
    private ImageView comment_order;
    private ImageView order_reward;
    private ImageView send_msg;
    private ImageView topay_order;
    private ImageView back_trace;
    private ImageView sure_receive;
    private ImageView again_order;
    /**
     * Left-side unpaid-fee prompt; it is reset to INVISIBLE, which keeps its layout space, while
     * the buttons are reset to GONE.
     */
    private TextView txt_arrive_pay;

    /**
     * Container whose visibility decides whether the footer shows at all; the receive-side path
     * reads it back after setting it.
     */
    private View bottom_panel;



    /**
     * 0 为订单评价
     * 1 为配送员信息
     * 2 为加小费
     * 3 为返回追踪
     * 4 为确认收货
     * 5 为去支付
     * 6 再来一单
     */
    public static final int COMMENT = 0;
    /**
     * These codes are stored under the "Type" key of each button's tag; they are not contiguous,
     * as 7 is unused and 8 is CALL_RECEIVE_MAN.
     */
    public static final int DRIVER_INFO = 1;
    public static final int ADD_TIP = 2;
    public static final int BACE_TRACE = 3;
    public static final int SUREFINISH = 4;
    public static final int TO_PAY = 5;
    public static final int AIGIN_ORDER = 6;
    /**
     * Used as the tag type of the send_msg button in the send-side states 3 to 9.
     */
    public static final int CALL_RECEIVE_MAN = 8;


    /**
     * 9 货到付款
     */
    public static final int RECEIVE_PAY = 9;

    /**
     * 10完成订单
     */
    public static final int COMPLETE_ORDER = 10;

    /**
     * 11删除订单
     */
    public static final int DELETE_ORDER = 11;


    /**
     * 12消息提醒
     */
    public static final int MSG_TIP = 12;

    /**
     * 13打赏配送员
     */
    public static final int REWARD = 13;

    /**
     * No constructor looks up children; the fields are filled only in onFinishInflate, so the view
     * must be inflated from XML that contains every referenced id.
     */
    public OrderListBottomView(Context context) {
        super(context);
    }

    public OrderListBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderListBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        topay_order = (ImageView) findViewById(R.id.topay_order);
        topay_order.setOnClickListener(this);

        add_money = (ImageView) findViewById(R.id.add_money);
        add_money.setOnClickListener(this);

        complete_order = (ImageView) findViewById(R.id.complete_order);
        complete_order.setOnClickListener(this);

        delete_order = (ImageView) findViewById(R.id.delete_order);
        delete_order.setOnClickListener(this);

        comment_order = (ImageView) findViewById(R.id.comment_order);
        comment_order.setOnClickListener(this);

        order_reward = (ImageView) findViewById(R.id.order_reward);
        order_reward.setOnClickListener(this);

        send_msg = (ImageView) findViewById(R.id.send_msg);
        send_msg.setOnClickListener(this);

        back_trace = (ImageView) findViewById(R.id.back_trace);
        back_trace.setOnClickListener(this);

        sure_receive = (ImageView) findViewById(R.id.sure_receive);
        sure_receive.setOnClickListener(this);

        again_order = (ImageView) findViewById(R.id.again_order);
        again_order.setOnClickListener(this);

        // bottom_panel and txt_arrive_pay get no click listener, so taps on them are not
        // forwarded.
        bottom_panel = findViewById(R.id.bottom_panel);

        txt_arrive_pay = (TextView) findViewById(R.id.txt_arrive_pay);
    }


    /**
     * Puts every button back to GONE and re-enables add_money, comment_order and order_reward, so
     * flags and visibility set for an earlier order cannot carry into the next refresh.
     */
    private void initAllView() {

        topay_order.setVisibility(GONE);

        add_money.setVisibility(GONE);
        add_money.setEnabled(true);

        complete_order.setVisibility(GONE);

        delete_order.setVisibility(GONE);

        comment_order.setVisibility(GONE);
        comment_order.setEnabled(true);

        order_reward.setVisibility(GONE);
        order_reward.setEnabled(true);

        send_msg.setVisibility(GONE);

        back_trace.setVisibility(GONE);

        sure_receive.setVisibility(GONE);

        again_order.setVisibility(GONE);


        txt_arrive_pay.setVisibility(INVISIBLE);

        bottom_panel.setVisibility(GONE);

    }

    /**
     * @param isMS_REQUEST_CODE
     * true 只隐藏底部操作栏
     * false 按订单状态刷新底部操作栏
     */
    public void updateView(MyOrderItem myOrderItem,int position,boolean isMS_REQUEST_CODE){
        // When true, only the panel is hidden; buttons, enabled flags and tags keep whatever the
        // last refresh left.
        if(isMS_REQUEST_CODE){
            bottom_panel.setVisibility(GONE);
        }else{
            initAllView();
            // A type of 2 takes the receive rules; every other value, including 1, takes the send
            // rules.
            if(myOrderItem.getSendReceiveType() == 2){
                updateReceiveView(myOrderItem,position);
            }else{
                updateSendView(myOrderItem,position);
            }

        }


    }


    private void updateSendView(MyOrderItem myOrderItem,int position) {
        // The panel is made visible before the state is checked, so a state with no case in
        // updateSendRightView leaves a visible panel with no buttons.
        bottom_panel.setVisibility(VISIBLE);

        updateSendRightView(myOrderItem,position);
        updateLeftView(myOrderItem);
    }

    private void updateReceiveView(MyOrderItem myOrderItem,int position){

        // Must run first, because it decides the panel visibility that the next check reads.
        updateReceiveRightView(myOrderItem,position);
        if(bottom_panel.getVisibility() == VISIBLE){
            updateLeftView(myOrderItem);//有显示底部信息，就检测是否需要展示左边提示语
        }
    }

    private void updateReceiveRightView(MyOrderItem myOrderItem,int position){

        // Starts hidden; only the cases below that set VISIBLE show a footer for receive-side
        // orders.
        bottom_panel.setVisibility(GONE);

        switch (myOrderItem.getState()) {
            case -1:// 已取消

                bottom_panel.setVisibility(View.VISIBLE);

                delete_order.setVisibility(VISIBLE);
                setTag(delete_order,position,DELETE_ORDER);

                if(myOrderItem.getSendReceiveType() == 1){
                    again_order.setVisibility(VISIBLE);
                    setTag(again_order,position,AIGIN_ORDER);
                }

                break;
            case 0:// 未支付
            case 1:// 上传中
            case 2:// 上传完成，去支付状态待后台审核
                bottom_panel.setVisibility(GONE);
                break;

            case 5:// 已支付，配送员抢单
            case 42:// 配送员路上，配送到达
            case 3:// 已支付，店长审核中/已审核，配送员未抢单
            case 4:// 配送员未抢单，店长审核完成
            case 6:// 配送员抢单,配送员已领取
            case 61:
            case 62:
            case 41:// 配送员路上，物品开始
                // Example: completePay 1, isFinishButtonShow 0, isOpenRedPacketByDriver 1 passes
                // the check, so the reward and complete buttons both show even though the finish
                // flag is 0.
                if(myOrderItem.getCompletePay() == 1 &&(myOrderItem.getIsFinishButtonShow() == 1 || myOrderItem.getIsOpenRedPacketByDriver() == 1)){

                    bottom_panel.setVisibility(View.VISIBLE);
                    if(myOrderItem.getIsOpenRedPacketByDriver() == 1){
                        order_reward.setVisibility(VISIBLE);
                        setTag(order_reward,position,REWARD);
                    }

                    complete_order.setVisibility(VISIBLE);
                    setTag(complete_order,position,COMPLETE_ORDER);
                }



                break;

            case 10:// 已取件，配送完成，等待买家收货
            case 11:// 配送完成，可做物品评价
                bottom_panel.setVisibility(View.VISIBLE);
                // Pay-on-delivery with nothing paid yet shows only the pay button, tagged
                // RECEIVE_PAY rather than TO_PAY.
                if(myOrderItem.getPayType()==2 && myOrderItem.getCompletePay()==0){
                    topay_order.setVisibility(VISIBLE);
                    setTag(topay_order,position,RECEIVE_PAY);
                }else {

                    delete_order.setVisibility(VISIBLE);
                    setTag(delete_order,position,DELETE_ORDER);

                    comment_order.setVisibility(VISIBLE);
                    setTag(comment_order,position,COMMENT);
                    // A praise value of 0 or below keeps commenting possible; any positive value
                    // greys the button out.
                    if (myOrderItem.getPraise() <= 0) {
                        comment_order.setEnabled(true);
                    } else {
                        comment_order.setEnabled(false);
                    }

                    if(myOrderItem.getIsOpenRedPacketByDriver() == 1){
                        order_reward.setVisibility(VISIBLE);
                        setTag(order_reward,position,REWARD);
                    }

                }
                break;
        }
    }

    /**
     * Only ever makes the prompt visible; hiding relies on initAllView having set it INVISIBLE
     * beforehand.
     */
    private void updateLeftView(MyOrderItem myOrderItem){
        switch (myOrderItem.getState()) {
            case -1:// 已取消
            case 0:// 未支付
            case 1:// 上传中
            case 2:// 上传完成，去支付状态待后台审核
                txt_arrive_pay.setVisibility(INVISIBLE);
                break;
            default:
                if(myOrderItem.getPayType()==2 && myOrderItem.getCompletePay()==0){
                    txt_arrive_pay.setVisibility(VISIBLE);
                    // The amount is concatenated exactly as getNeedPayMoney returns it, so a value
                    // of 12.5 reads "订单跑腿费：12.5元未支付，请尽快支付".
                    txt_arrive_pay.setText("订单跑腿费："+myOrderItem.getNeedPayMoney()+"元未支付，请尽快支付");
                }
                break;
        }

    }


    /**
     * Send-side button rules; a state with no case here shows no buttons.
     */
    private void updateSendRightView(MyOrderItem myOrderItem,int position){


        switch (myOrderItem.getState()) {
            case -1:// 已取消

                delete_order.setVisibility(VISIBLE);
                setTag(delete_order,position,DELETE_ORDER);

                again_order.setVisibility(VISIBLE);
                setTag(again_order,position,AIGIN_ORDER);
                break;
            case 0:// 未支付
                topay_order.setVisibility(VISIBLE);
                // The only place TO_PAY is used; later unpaid cases use RECEIVE_PAY, so the
                // listener can tell an unpaid order from pay-on-delivery.
                setTag(topay_order,position,TO_PAY);

                break;
            case 1:// 上传中
            case 2:// 上传完成，去支付状态待后台审核

                add_money.setVisibility(VISIBLE);
                setTag(add_money,position,ADD_TIP);

                again_order.setVisibility(VISIBLE);
                setTag(again_order,position,AIGIN_ORDER);


                break;

            case 7:// 配送员已到达

                // Same pay-on-delivery check as the other delivery states: while unpaid, it
                // replaces all other buttons.
                if(myOrderItem.getPayType()==2 && myOrderItem.getCompletePay()==0){

                    topay_order.setVisibility(VISIBLE);
                    setTag(topay_order,position,RECEIVE_PAY);
                }else {
                    back_trace.setVisibility(VISIBLE);
                    setTag(back_trace,position,BACE_TRACE);
                    if(myOrderItem.getIsFinishButtonShow() == 1){
                        complete_order.setVisibility(VISIBLE);
                        setTag(complete_order,position,COMPLETE_ORDER);
                    }

                    if(myOrderItem.getIsOpenRedPacketByDriver() == 1){
                        order_reward.setVisibility(VISIBLE);
                        setTag(order_reward,position,REWARD);
                    }


                }




                break;



            case 3:// 已支付，店长审核中/已审核，配送员未抢单
            case 4:
            case 5:// 已支付，配送员抢单
            case 6:// 配送员抢单,配送员已领取
            case 61:
            case 62:
            case 41:// 配送员路上，物品开始
            case 42:// 配送员路上，配送到达
            case 9:// 配送员取件，物品结束
                if(myOrderItem.getPayType()==2 && myOrderItem.getCompletePay()==0){
                    topay_order.setVisibility(VISIBLE);
                    setTag(topay_order,position,RECEIVE_PAY);
                }else {
                    if(myOrderItem.getIsFinishButtonShow() == 1){
                        complete_order.setVisibility(VISIBLE);
                        setTag(complete_order,position,COMPLETE_ORDER);
                    }

                    send_msg.setVisibility(VISIBLE);
                    // send_msg carries CALL_RECEIVE_MAN, not MSG_TIP.
                    setTag(send_msg,position,CALL_RECEIVE_MAN);

                    again_order.setVisibility(View.VISIBLE);
                    setTag(again_order,position,AIGIN_ORDER);

                    if(myOrderItem.getIsOpenRedPacketByDriver() == 1){
                        order_reward.setVisibility(VISIBLE);
                        setTag(order_reward,position,REWARD);
                    }

                }

                break;

            case 8:// 配送员取件完成
                if(myOrderItem.getPayType()==2 && myOrderItem.getCompletePay()==0){
                    topay_order.setVisibility(VISIBLE);
                    setTag(topay_order,position,RECEIVE_PAY);
                }else {

                    if(myOrderItem.getIsFinishButtonShow() == 1){
                        complete_order.setVisibility(VISIBLE);
                        setTag(complete_order,position,COMPLETE_ORDER);
                    }

                    // State 8 is the only state that offers the receipt-confirmation button,
                    // tagged SUREFINISH.
                    sure_receive.setVisibility(VISIBLE);
                    setTag(sure_receive,position,SUREFINISH);

                    if(myOrderItem.getIsOpenRedPacketByDriver() == 1){
                        order_reward.setVisibility(VISIBLE);
                        setTag(order_reward,position,REWARD);
                    }

                }
                break;

            case 10:// 已取件，配送完成，等待买家收货
            case 11:// 配送完成，可做物品评价
                if(myOrderItem.getPayType()==2 && myOrderItem.getCompletePay()==0){
                    topay_order.setVisibility(VISIBLE);
                    setTag(topay_order,position,RECEIVE_PAY);
                }else{
                    again_order.setVisibility(VISIBLE);
                    setTag(again_order,position,AIGIN_ORDER);

                    delete_order.setVisibility(VISIBLE);
                    setTag(delete_order,position,DELETE_ORDER);

                    comment_order.setVisibility(VISIBLE);
                    setTag(comment_order,position,COMMENT);

                    if (myOrderItem.getPraise() <= 0) {
                        comment_order.setEnabled(true);
                    } else {
                        comment_order.setEnabled(false);
                    }

                    // The reward button always shows here; it is disabled only when the driver
                    // red-packet flag is 0 and rewardMoney is above 0. For example, flag 0 with
                    // reward 5 gives a visible but disabled button, and flag 1 leaves it enabled
                    // from initAllView.
                    order_reward.setVisibility(VISIBLE);
                    setTag(order_reward,position,REWARD);
                    if(myOrderItem.getIsOpenRedPacketByDriver() == 0){
                        if(myOrderItem.getRewardMoney() > 0){
                            order_reward.setEnabled(false);
                        }
                    }

                }


                break;
        }
    }


    /**
     * Stays null until set; clicks made before then are dropped.
     */
    private OnOrderOperateListener onOrderOperateListener;
    @Override
    public void onClick(View v) {
        if(onOrderOperateListener != null){
            onOrderOperateListener.OnOrderOperate(v);
        }
    }

    public void setOnOrderOperateListener(OnOrderOperateListener onOrderOperateListener) {
        this.onOrderOperateListener = onOrderOperateListener;
    }

    public interface OnOrderOperateListener{
        void OnOrderOperate(View v);
    }

    /**
     * Has a different parameter list from View.setTag, so it tags the given child, not this view.
     * Each call creates a new map, which replaces any earlier tag on that child.
     */
    void setTag(View view,int position,int Type)
    {

        Map<String, Integer> itemMap = new HashMap<>();
        itemMap.put("Position",position);
        itemMap.put("Type",Type);

        view.setTag(itemMap);
    }
}
