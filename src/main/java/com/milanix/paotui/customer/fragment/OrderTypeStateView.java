/*
 * Shows an order's type name, its goods type and a caller-supplied state label in an inflated
 * header layout. The constructor inflates the layout and caches the three text views. The two
 * update methods can be called in any order, any number of times.
 */
package com.milanix.paotui.customer.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.model.OrderModel;

public class OrderTypeStateView extends LinearLayout {
    private TextView orderTypeView,orderStateView;
    private TextView orderGoodsView;
    private Context mContext;
    public OrderTypeStateView(Context context, AttributeSet attrs){
        super(context,attrs);
        mContext = context;
        initView();
    }

    private void initView(){
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.include_order_type_and_name, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(view,params);
        // In the layout editor the text views are never looked up, so the null checks in the
        // update methods turn them into no-ops there.
        if(isInEditMode())return;

        orderTypeView = (TextView) view.findViewById(R.id.orderTypeView);
        orderStateView = (TextView) view.findViewById(R.id.orderStateView);
        orderGoodsView =  (TextView) view.findViewById(R.id.order_goods_view);
    }

    /**
     *   更新类型名字
     **/
    public void updateOrderTypeTitle(OrderModel order){

        if(order!=null){
            if(orderTypeView!=null){
                // OrderModel.getStateString builds the type name from the send type, the sub-send
                // name and the UU-buy flag.
                String OrderTitle= OrderModel.getStateString(order.getSendType(), order.getSubSendName()
                        , order.getIsUUQBuy());
                orderTypeView.setText(OrderTitle);
            }

            if (orderGoodsView!=null){
                // The goods view is hidden when the goods type is empty and shown again otherwise,
                // so reusing the view for another order stays correct.
                if(TextUtils.isEmpty(order.getGoodsType())){
                    orderGoodsView.setVisibility(View.GONE);
                }else {
                    orderGoodsView.setText(order.getGoodsType());
                    orderGoodsView.setVisibility(View.VISIBLE);
                }


            }

        }
    }

    /**
     *   更新订单状态
     **/
    public void updateOrderState(String pageTitle){
        if(orderStateView!=null){
            orderStateView.setText(pageTitle);

        }
    }
}
