/*
 * Callback that receives the priced order items and the allowed multi-order count.
 */
package com.milanix.paotui.customer.asyn;

import com.milanix.paotui.customer.req.OrderItem;

import java.util.List;

public interface OnCalcDistanceCallBack {
    void OnDistanceCallBack(List<OrderItem> allOrderItems, int maxOrderNo);
}
