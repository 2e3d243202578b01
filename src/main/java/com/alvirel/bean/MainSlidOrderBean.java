/*
 * Keeps the order screen's start and end points, note, quick-entry item and vehicle choice, and
 * copies them to and from a Bundle. Save writes each non-null field under a fixed key, and Restore
 * reads back only the keys that are present. The key strings in both methods must therefore stay
 * identical. A field that was null at Save time keeps whatever value this instance already has
 * when Restore runs.
 */
package com.alvirel.bean;

import android.os.Bundle;

import com.milanix.paotui.customer.model.OrderEnterBean;
import com.milanix.paotui.customer.model.SearchResultItem;

/**
 * 主界面滑动订单内容，用于保存当前常规下订单界面的数据
 * */
public class MainSlidOrderBean {
    // 当前订单起点信息
    private SearchResultItem StartResultItem = null;
    // 当前订单终点信息
    private SearchResultItem EndResultItem = null;
    // 订单备注
    private String UserNote = "";
    //当前弹出的界面的内容
    private HomeQuickBean homeQuickBean;
    //当前选择的车辆类型
    private OrderEnterBean orderEnterBean;

    /**
     * 设置订单起点数据
     *
     * @param startResultItem
     */
    public void setStartResultItem(SearchResultItem startResultItem) {
        StartResultItem = startResultItem;
    }

    /**
     * 获取订单起点
     *
     * @return
     *         SearchResultItem
     */
    public SearchResultItem getStartResultItem() {
        return StartResultItem;
    }

    /**
     * 设置订单终点数据
     *
     * @param endResultItem
     */
    public void setEndResultItem(SearchResultItem endResultItem) {
        EndResultItem = endResultItem;
    }

    /**
     * 获取订单终点
     *
     * @return
     *         SearchResultItem
     */
    public SearchResultItem getEndResultItem() {
        return EndResultItem;
    }

    /**
     * 设置订单备注
     *
     * @param userNote
     */
    public void setUserNote(String userNote) {
        // Accepts null, and Save then leaves a null note out.
        UserNote = userNote;
    }

    /**
     * 获取订单备注
     *
     * @return
     *         String
     */
    public String getUserNote() {
        return UserNote;
    }

    public void setHomeQuickBean(HomeQuickBean homeQuickBean) {
        this.homeQuickBean = homeQuickBean;
    }

    public HomeQuickBean getHomeQuickBean() {
        return homeQuickBean;
    }

    public void setOrderEnterBean(OrderEnterBean orderEnterBean) {this.orderEnterBean = orderEnterBean;}

    public OrderEnterBean getOrderEnterBean(){return orderEnterBean;}

    /**
     * 保存当前订单界面的数据信息
     *
     * @param bundle
     *         数据保存的管道bundle
     */
    public void Save(Bundle bundle) {
        // A null bundle makes Save do nothing.
        if (bundle != null) {
            if (StartResultItem != null) {
                // putParcelable compiles here only because SearchResultItem is Parcelable, and the
                // same holds for OrderEnterBean below.
                bundle.putParcelable("StartResultItem", StartResultItem);
            }
            if (EndResultItem != null) {
                bundle.putParcelable("EndResultItem", EndResultItem);
            }

            if(UserNote != null){
                bundle.putString("UserNote", UserNote);
            }

            if (homeQuickBean != null) {
                bundle.putParcelable("homeQuickBean", homeQuickBean);
            }

            if (orderEnterBean != null) {
                bundle.putParcelable("orderEnterBean", orderEnterBean);
            }

        }
    }

    /**
     * 恢复当前订单数据信息
     *
     * @param bundle
     *         数据保存的管道bundle
     */
    public void Restore(Bundle bundle) {
        if (bundle != null) {
            // An absent key leaves its field untouched. For example, Save with EndResultItem null
            // writes no EndResultItem key, so after Restore EndResultItem still holds its previous
            // value, which is null on a fresh instance.
            if (bundle.containsKey("StartResultItem")) {
                // getParcelable's return type is inferred from the field, so a value of another
                // class stored under this key would fail only at runtime.
                StartResultItem = bundle.getParcelable("StartResultItem");
            }
            if (bundle.containsKey("EndResultItem")) {
                EndResultItem = bundle.getParcelable("EndResultItem");
            }
            if (bundle.containsKey("UserNote")) {
                // getString would return null only if null had been stored here, and Save never
                // stores a null note.
                UserNote = bundle.getString("UserNote");
            }
            if (bundle.containsKey("homeQuickBean")) {
                homeQuickBean = bundle.getParcelable("homeQuickBean");
            }
            if (bundle.containsKey("orderEnterBean")) {
                orderEnterBean = bundle.getParcelable("orderEnterBean");
            }
        }


    }
}
