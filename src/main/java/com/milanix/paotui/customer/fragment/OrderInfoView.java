/*
 * Renders one order's details into an inflated row layout, whose variant is picked by an XML
 * attribute, and lets the user act on some rows. The constructor inflates the layout and caches
 * every title, content and row view. refreshInfo then runs four passes in a fixed order: make the
 * rows visible, set titles by send type, fill contents, and hide rows that the send type or empty
 * values make irrelevant. Clicks use the last order given to refreshInfo to show the note popup,
 * dial a phone, or hand the receiver phone to the hosting OrderDetailActivity.
 */
package com.milanix.paotui.customer.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.BaseApplication;
import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.activity.OrderDetailActivity;
import com.milanix.paotui.customer.model.CustomContentBean;
import com.milanix.paotui.customer.model.OrderModel;
import com.milanix.paotui.customer.view.OrderBeizhuPopWindow;
import com.milanix.paotui.lib.util.Utility;

/**
 * The view is both the container and the click listener for its rows; onClick tells the rows apart
 * by comparing the clicked view with the cached fields.
 */
public class OrderInfoView extends LinearLayout implements View.OnClickListener {
    // 文本标题以及内容
    private TextView order_id_content, start_address_title, start_address_content, receiver_phone_content,
            order_distance_content, price_content, notes_content, pubtime_content, add_money_content, reward_content,
            goods_weight_content, end_address_content, send_phone_content, receiver_phone_title,
            end_address_title, send_phone_title, appointment_content, appointment_title
            , collection_content
            , goods_type_content//物品类型
            , vercode_title//确认码标题
            , vercode_content//确认码
            , goods_weight_title //物品重量标题
            ;

    private TextView note_title;//备注留言标题

    // 布局文件外层View
    View rootView;
    // Base层Application对象
    private BaseApplication mApp;
    Context mContext;
    // 订单实体类
    private OrderModel mOrderModel;
    // 条目布局
    private View goods_weight_layout, add_money_layout, reward_layout, send_phone_layout,
            order_distance_layout, note_layout, end_address_layout, goods_type_layout,
            appointment_layout//个别订单类型显示为排队时间
            , vercode_layout//UU确认码
            , collection_layout //代收款
            ;

    /**
     * This row is shown only when the receiver is not a registered user, and clicking it forwards
     * the receiver phone to OrderDetailActivity.
     */
    private View seng_package;

    public OrderInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context, attrs);
    }

    /**
     * Runs once from the constructor, and assigns every field that the refresh methods use, so
     * refreshInfo depends on it having completed.
     */
    private void InitView(Context context, AttributeSet attrs) {
        this.mContext = context;

        //解析XML中传入的参数
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.OrderInfoView);
        // Reads index 0 of the OrderInfoView styleable, which defaults to 0 when unset; 1 selects
        // include_order_detial2, 2 selects include_order_detial3, and any other value the base
        // layout.
        int layoutId = a.getInt(0, 0);
        a.recycle();

        int include_layout = R.layout.include_order_detial;
        if (layoutId == 1) include_layout = R.layout.include_order_detial2;
        else if (layoutId == 2) include_layout = R.layout.include_order_detial3;

        // The layout is inflated with no parent, so its root layout params are dropped; the
        // explicit params below make it fill the width and wrap its height.
        rootView = LayoutInflater.from(context).inflate(include_layout, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(rootView, params);

        // In the layout editor only the inflated layout is shown; the application cast and the
        // view lookups below are skipped there.
        if (isInEditMode()) return;

        mApp = (BaseApplication) context.getApplicationContext();
        // Each chosen layout variant needs all of these ids. If one is absent, findViewById
        // returns null and the next call on it throws; the catch then ends the lookups, and every
        // later field stays null.
        try {
            order_id_content = (TextView) rootView.findViewById(R.id.order_id_content);
            start_address_title = (TextView) rootView.findViewById(R.id.start_address_title);
            start_address_content = (TextView) rootView.findViewById(R.id.start_address_content);
            end_address_content = (TextView) rootView.findViewById(R.id.end_address_content);
            receiver_phone_content = (TextView) rootView.findViewById(R.id.receiver_phone_content);
            receiver_phone_content.setOnClickListener(this);
            price_content = (TextView) rootView.findViewById(R.id.price_content);
            order_distance_content = (TextView) rootView.findViewById(R.id.order_distance_content);
            notes_content = (TextView) rootView.findViewById(R.id.notes_content);
            order_distance_layout = rootView.findViewById(R.id.order_distance_layout);
            note_layout = rootView.findViewById(R.id.note_layout);
            note_title = (TextView) rootView.findViewById(R.id.note_title);
            note_layout.setOnClickListener(this);
            //排队时间替换 预约时间
            appointment_layout = rootView.findViewById(R.id.appointment_layout);
            appointment_title = (TextView) rootView.findViewById(R.id.appointment_title);
            appointment_content = (TextView) rootView.findViewById(R.id.appointment_content);

            pubtime_content = (TextView) rootView.findViewById(R.id.pubtime_content);
            send_phone_layout = rootView.findViewById(R.id.send_phone_layout);
            // Hidden right after inflation; initItemIsVisible shows it again, and
            // refreshItemIsGone then decides per send type.
            send_phone_layout.setVisibility(GONE);
            send_phone_content = (TextView) rootView.findViewById(R.id.send_phone_content);
            send_phone_content.setOnClickListener(this);
            send_phone_title = (TextView) rootView.findViewById(R.id.send_phone_title);
            goods_type_layout = rootView.findViewById(R.id.goods_type_layout);
            goods_type_content = (TextView) rootView.findViewById(R.id.goods_type_content);
            collection_layout = rootView.findViewById(R.id.collection_layout);
            collection_content = (TextView) rootView.findViewById(R.id.collection_content);
            end_address_layout = rootView.findViewById(R.id.end_address_layout);
            receiver_phone_title = (TextView) rootView.findViewById(R.id.receiver_phone_title);
            end_address_title = (TextView) rootView.findViewById(R.id.end_address_title);
            vercode_layout = rootView.findViewById(R.id.vercode_layout);
            vercode_content = (TextView) rootView.findViewById(R.id.vercode_content);
            vercode_title = (TextView) rootView.findViewById(R.id.vercode_title);

            //代收款 替换 重量布局
            add_money_layout = rootView.findViewById(R.id.add_money_layout);
            add_money_content = (TextView) rootView.findViewById(R.id.add_money_content);
            reward_layout = rootView.findViewById(R.id.reward_layout);
            reward_content = (TextView) rootView.findViewById(R.id.reward_content);
            goods_weight_layout = rootView.findViewById(R.id.goods_weight_layout);
            goods_weight_title = (TextView) rootView.findViewById(R.id.goods_weight_title);
            goods_weight_content = (TextView) rootView.findViewById(R.id.goods_weight_content);
            seng_package = rootView.findViewById(R.id.seng_package);
            seng_package.setOnClickListener(this);


        } catch (Exception e) {
        }
    }

    /**
     * refreshInfo:刷新控件数据. <br/>
     *
     */
    public void refreshInfo(OrderModel orderModel) {
        // The order is stored even when null, so a null refresh leaves the old texts on screen but
        // turns every click action into a no-op.
        mOrderModel = orderModel;
        if (orderModel != null) {
            clearFocus();
            //避免出现点击禁用
            setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
            // 初始化条目布局可见性。
            initItemIsVisible();
            // 刷新条目标题显示
            refreshItemTitle(orderModel);
            // 刷新条目内容显示
            refreshItemContent(orderModel);
            // 根据数据不同隐藏、显示某些条目
            refreshItemIsGone(orderModel);
            setDescendantFocusability(FOCUS_BEFORE_DESCENDANTS);//必须还原不然不能获取焦点
        }

    }

    @Override
    public void onClick(View v) {
        // The popup shows the raw note from the model, while notes_content shows the trimmed
        // version built in refreshItemContent.
        if (v.equals(note_layout)) {
            if (mOrderModel != null) {
                OrderBeizhuPopWindow pw = new OrderBeizhuPopWindow(getContext());
                pw.setShowContent(mOrderModel.getNote()).showPopupWindow(note_layout);
            }
        } else if (v.equals(send_phone_content)) {//发件电话
            if (mOrderModel != null) {
                Utility.CallPhone(getContext(), mOrderModel.getFromPhone());
            }

        } else if (v.equals(receiver_phone_content)) {//收件电话
            if (mOrderModel != null) {
                Utility.CallPhone(getContext(), mOrderModel.getReceiverPhone());
            }
        } else if (v.equals(seng_package)) {//送体验包
            // Only acts when the context given to the constructor is an OrderDetailActivity
            // itself; any other context ignores the click.
            if (mOrderModel != null && mContext instanceof OrderDetailActivity) {
                ((OrderDetailActivity) mContext).recommendReceive(mOrderModel.getReceiverPhone());
            }
        }
    }

    /**
     * initItemIsVisible:初始化条目布局可见性，默认全部显示，根据布局中各条目默认值处理,
     * 后面将刷新条目显示，然后单独处理。<br/>
     *
     */
    private void initItemIsVisible() {
        // seng_package is not reset here because refreshItemIsGone always sets it to either
        // visible or gone.
        appointment_layout.setVisibility(VISIBLE);
        end_address_layout.setVisibility(VISIBLE);
        send_phone_layout.setVisibility(VISIBLE);
        goods_weight_layout.setVisibility(VISIBLE);
        add_money_layout.setVisibility(VISIBLE);
        reward_layout.setVisibility(VISIBLE);
        collection_layout.setVisibility(VISIBLE);
        order_distance_layout.setVisibility(VISIBLE);
        goods_type_layout.setVisibility(VISIBLE);
        note_layout.setVisibility(VISIBLE);
        vercode_layout.setVisibility(VISIBLE);
    }

    /**
     * refreshItemContent:刷新文本框内容。
     */
    private void refreshItemContent(OrderModel mOrderModel) {
        if (mOrderModel != null) {
            order_id_content.setText(mOrderModel.getOrder());
            pubtime_content.setText(mOrderModel.getFabuTime());
            start_address_content.setText(mOrderModel.getStAddress());
            end_address_content.setText(mOrderModel.getEnAddress());
            refreshPhone(send_phone_content, mOrderModel.getFromPhone());
            refreshPhone(receiver_phone_content, mOrderModel.getReceiverPhone());
            goods_weight_content.setText(mOrderModel.getGoodsWeightName());
            // The online fee is appended as the model returns it, whereas reward and collection
            // amounts go through formate2FString first.
            add_money_content.setText(mOrderModel.getOnlineFee() + "元");
            reward_content.setText(Utility.formate2FString(mOrderModel.getRewardMoney()) + "元");
            collection_content.setText(Utility.formate2FString(mOrderModel.getCollectionMoney()) + "元");
            goods_type_content.setText(mOrderModel.getGoodsType());
            // 去除服务端加上的空格与回车
            String note = mOrderModel.getNote();
            // Removes every run of exactly three spaces and every newline; for example "a   b\nc"
            // becomes "abc", while single or double spaces stay.
            if (!TextUtils.isEmpty(note)) {
                note = mOrderModel.getNote().replace("   ", "").replace("\n", "");
            }
            notes_content.setText(note);
            vercode_content.setText(mOrderModel.getVerCode());

            // These three values are built from several fields, so each one has its own method.
            refreshPriceContent(mOrderModel);
            refreshDistanceContent(mOrderModel);
            refreshAppointmentContent(mOrderModel);
        }
    }

    /**
     * refreshPhone:刷新免登录用户手机号码 <br/>
     */
    private void refreshPhone(TextView targetPhoneView, String phone) {
        // Exact string comparison with the logged-in user's phone; when they match, the formatted
        // number gets the suffix (自己).
        String currPhone = mApp.getBaseUserConfig().getUserPhone();
        if (TextUtils.equals(phone, currPhone)) {// 若登录手机号与订单号码相同则添加（自己）
            targetPhoneView.setText(Utility.parcePhoneNumber(phone) + "(自己)");
        } else {
            targetPhoneView.setText(Utility.parcePhoneNumber(phone));
        }

    }

    /**
     * refreshDistanceContent:刷新距离布局. <br/>
     *
     */
    private void refreshDistanceContent(OrderModel orderModel) {
        if (orderModel != null) {
            // 是否需要重新格式化显示距离布局
            double distance = -1;
            try {
                distance = Double.parseDouble(orderModel.getDistance());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Example traces: "0.05" gives 小于100米, "0.5" gives 约500.0米 (the double is concatenated
            // unformatted), "2.5" gives 约2.5千米 using the original string, and a non-numeric string
            // is shown raw. A string that parses to exactly -1 is also shown raw, and any other
            // negative value falls into 小于100米.
            if (distance == -1) {
                order_distance_content.setText(orderModel.getDistance());
            } else if (distance < 0.1) {// 0-100米
                order_distance_content.setText("小于100米");
            } else if (distance < 1) {// 100米-1千米
                order_distance_content.setText("约" + 1000.0 * distance + "米");
            } else {
                order_distance_content.setText("约" + orderModel.getDistance() + "千米");
            }
        }
    }

    private void refreshAppointmentContent(OrderModel orderModel) {
        if (orderModel != null) {

            //判断窗口订单类型
            switch (orderModel.getSendType()) {
                case 4://排队
                case 6:
                case 7:
                case 8://代叫车
                case 10://代办服务
                case 16:
                    appointment_content.setText(orderModel.getLineUpTimeInfo());
                    break;
                default:
                    appointment_content.setText(orderModel.getSubscribeTime());
                    break;
            }

        }
    }

    private void refreshPriceContent(OrderModel orderModel) {
        if (orderModel != null) {

            // Builds the parenthetical price breakdown. Every entry except the idle-time discount
            // starts with a full-width comma, so a leading comma appears only when the idle
            // discount is absent.
            StringBuffer pricetip = new StringBuffer();
            if (orderModel.getIdleTimePriceOff() > 0) {// 闲时费
                pricetip.append("闲时优惠" + Utility.formate2FString(orderModel.getIdleTimePriceOff()) + "元");
            }
            if (!TextUtils.isEmpty(orderModel.getTotalPriceOff())) {// 优惠
                pricetip.append("，已优惠" + orderModel.getTotalPriceOff());
            }

            // Example: money "20", no idle discount, total discount "3元", send type 6 and goods
            // money "5" build "，已优惠3元，服务费5元", which loses its leading comma and is shown as
            // 20元（已优惠3元，服务费5元）.
            if (orderModel.getSendType() == 1 || orderModel.getSendType() == 5
                    || orderModel.getSendType() == 6 || orderModel.getSendType() == 7
                    || orderModel.getSendType() == 8 || OrderModel.isMonkeySendType(orderModel.getSendType())) {// 代购，帮取送服务费，代叫车，猴子拒取费
                // Any parse failure, including an empty or null goods money, leaves the value at
                // 0, so no goods entry is added.
                Double priceDouble = 0d;
                try {
                    priceDouble = Double.parseDouble(orderModel.getGoodsMoney());
                } catch (Exception e) {// 排除价格为空的情况。

                }
                // The label depends on the send type: 6, 7 and 8 use 服务费, monkey send types use
                // 追加费用, and the rest use 商品价格. The original goods-money string, not the parsed
                // double, is appended.
                if (priceDouble > 0) {
                    String priceTitle = "商品价格";
                    if (orderModel.getSendType() == 6 || orderModel.getSendType() == 7) {// 帮取送
                        priceTitle = "服务费";
                        pricetip.append("，" + priceTitle + orderModel.getGoodsMoney() + "元");
                    } else if (orderModel.getSendType() == 8) {// 代叫车
                        priceTitle = "服务费";
                        pricetip.append("，" + priceTitle + orderModel.getGoodsMoney() + "元");
                    } else if (OrderModel.isMonkeySendType(orderModel.getSendType())) {// 猴子拒取费
                        priceTitle = "追加费用";
                        pricetip.append("，" + priceTitle + orderModel.getGoodsMoney() + "元");
                    } else {
                        pricetip.append("，" + priceTitle + orderModel.getGoodsMoney() + "元");
                    }

                }
            }

            // Any nonzero insurance amount, even a negative one, adds an entry.
            if (orderModel.getTouBaoMoney() != 0) {// 投保费
                pricetip.append("，已投保" + Utility.formate2FString(orderModel.getTouBaoMoney()) + "元");
            }

            // Drops the leading full-width comma left when the breakdown does not start with the
            // idle-time discount.
            if (!TextUtils.isEmpty(pricetip) && "，".equals(pricetip.substring(0, 1))) {
                pricetip.delete(0, 1);
            }

            // A non-empty breakdown goes in full-width parentheses after the total; an empty one
            // leaves just the total followed by 元.
            if (!TextUtils.isEmpty(pricetip)) {
                price_content.setText(orderModel.getMoney() + "元（" + pricetip + "）");
            } else {
                price_content.setText(orderModel.getMoney() + "元");
            }

        }
    }

    /**
     * refreshItemIsGone:刷新条目布局是否显示,若不显示，需要单独处理。<br/>
     *
     */
    private void refreshItemIsGone(OrderModel orderModel) {
        // Runs after initItemIsVisible, so apart from seng_package it only hides rows. Types 0, 1,
        // 3, 5 and 11 to 14 hide the appointment row unless IsSubscribe is nonzero. Types 1 and 5
        // also hide the sender phone, and 5 hides the distance too. Types 4, 6, 7, 8, 10 and 16
        // hide the receiving address, sender phone and distance. Any other type keeps all three
        // rows.
        int orderType = orderModel.getSendType();
        switch (orderType) {
            case 1:
                if(orderModel.getIsSubscribe()==0)appointment_layout.setVisibility(GONE);
                send_phone_layout.setVisibility(GONE);
                break;
            case 5:
                if(orderModel.getIsSubscribe()==0)appointment_layout.setVisibility(GONE);
                send_phone_layout.setVisibility(GONE);
                order_distance_layout.setVisibility(GONE);
                break;
            case 0:
            case 3:
            case 11:
            case 12:
            case 13:
            case 14:
                if(orderModel.getIsSubscribe()==0)appointment_layout.setVisibility(GONE);
                break;
            //隐藏收货地址
            case 4:
            case 6:
            case 7:
            case 8:
            case 10://代办服务(没有收货地址)
            case 16:
                end_address_layout.setVisibility(GONE);
                send_phone_layout.setVisibility(GONE);
                order_distance_layout.setVisibility(GONE);
                break;
        }

        if (TextUtils.isEmpty(orderModel.getGoodsWeightName())) {
            goods_weight_layout.setVisibility(GONE);
        }

        // An empty or non-numeric online fee stays 0 and hides the row, the same as a zero fee.
        double addmoney = 0;
        try {
            addmoney = Double.parseDouble(orderModel.getOnlineFee());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        if (addmoney == 0) {
            add_money_layout.setVisibility(GONE);
        }

        if (orderModel.getRewardMoney() == 0) {
            reward_layout.setVisibility(GONE);
        }

        if (orderModel.getCollectionMoney() == 0) {
            collection_layout.setVisibility(GONE);
        }

        // For send types 1 and 5 the goods-type row is hidden even when a goods type is set.
        if (TextUtils.isEmpty(orderModel.getGoodsType()) || orderType == 1 || orderType == 5) {
            goods_type_layout.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(orderModel.getNote())) {
            note_layout.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(orderModel.getVerCode())) {
            vercode_layout.setVisibility(GONE);
        }

        // 收件人不是用户时显示送体验包
        if (orderModel.getReceiverIsUser() == 0) {
            seng_package.setVisibility(View.VISIBLE);
        } else {
            seng_package.setVisibility(View.GONE);
        }

    }

    /**
     * refreshItemTitle:刷新条目标题主要根据orderType设置。<br/>
     *
     */
    private void refreshItemTitle(OrderModel orderModel) {
        // Titles are chosen per send type. Types 1 and 5 set no sender-phone title because
        // refreshItemIsGone hides that row for them. Types 4, 6, 7, 8, 10 and 16 set no
        // receiving-address title, since that row is hidden for them.
        int orderType = orderModel.getSendType();
        switch (orderType) {
            case 1:
                appointment_title.setText("预约时间:");
                start_address_title.setText("购买地址:");
                end_address_title.setText("收货地址:");
                receiver_phone_title.setText("收货电话:");
                goods_weight_title.setText("商品重量:");
                vercode_title.setText("UU确认码:");
                note_title.setText("备注留言:");
                break;
            case 3:
            case 12:
            case 14:
                appointment_title.setText("预约时间:");
                start_address_title.setText("取货地址:");
                end_address_title.setText("收货地址:");
                send_phone_title.setText("取货电话:");
                receiver_phone_title.setText("收货电话:");
                goods_weight_title.setText("物品重量:");
                vercode_title.setText("UU确认码:");
                note_title.setText("备注留言:");
                break;
            case 4:
                appointment_title.setText("排队时间:");
                start_address_title.setText("排队地点:");
                receiver_phone_title.setText("联系电话:");
                vercode_title.setText("UU确认码:");
                note_title.setText("备注留言:");
                break;
            case 5:
                appointment_title.setText("预约时间:");
                start_address_title.setText("购买地址:");
                end_address_title.setText("收货地址:");
                receiver_phone_title.setText("收货电话:");
                goods_weight_title.setText("商品重量:");
                vercode_title.setText("UU确认码:");
                note_title.setText("备注留言:");
                break;
            case 6:
            case 7:
                appointment_title.setText("帮帮时间:");
                start_address_title.setText("帮帮地点:");
                receiver_phone_title.setText("联系电话:");
                vercode_title.setText("UU确认码:");
                note_title.setText("备注留言:");
                break;
            case 8:
                appointment_title.setText("取车时间:");
                start_address_title.setText("取车地点:");
                receiver_phone_title.setText("联系电话:");
                vercode_title.setText("UU确认码:");
                note_title.setText("备注留言:");
                break;
            case 0:
            case 11:
            case 13:
                appointment_title.setText("预约时间:");
                start_address_title.setText("发货地址:");
                end_address_title.setText("收货地址:");
                send_phone_title.setText("发货电话:");
                receiver_phone_title.setText("收货电话:");
                goods_weight_title.setText("物品重量:");
                vercode_title.setText("UU确认码:");
                note_title.setText("备注留言:");
                break;
            case 16:
                appointment_title.setText("上门时间:");
                start_address_title.setText("上门地点:");
                receiver_phone_title.setText("联系电话:");
                vercode_title.setText("UU确认码:");
                note_title.setText("备注留言:");
                break;
            case 10://代办服务
                // The send type and sub-send type are turned into strings by concatenation, so
                // type 10 is looked up as "10", together with the order's city; a null result
                // falls back to the fixed service labels.
                CustomContentBean config = mApp.getBaseAppConfig().getCustomContentBean(orderModel.getSendType() + "", orderModel.getSubSendType() + "",
                        orderModel.getCityName(), "");
                if (config != null) {
                    appointment_title.setText(config.getServiceTimeName());
                    start_address_title.setText(config.getServiceIocationName());
                    receiver_phone_title.setText(config.getContactNumberName());
                    note_title.setText(config.getRemarkName());
                } else {
                    appointment_title.setText("服务时间:");
                    start_address_title.setText("服务地点:");
                    receiver_phone_title.setText("联系电话:");
                    note_title.setText("服务要求:");
                }

                vercode_title.setText("UU确认码:");
                break;
            default:
                appointment_title.setText("预约时间:");
                start_address_title.setText("发货地址:");
                end_address_title.setText("收货地址:");
                send_phone_title.setText("发货电话:");
                receiver_phone_title.setText("收货电话:");
                goods_weight_title.setText("物品重量:");
                vercode_title.setText("UU确认码:");
                break;
        }
    }
}
