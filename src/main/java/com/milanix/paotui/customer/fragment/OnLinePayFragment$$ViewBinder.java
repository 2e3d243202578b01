/*
 * Connects OnLinePayFragment's annotated fields to the views found in a source and routes clicks
 * on the pay button and the details toggle to the fragment's onClick. bind must run before the
 * fragment reads those fields. unbind clears them again.
 */
package com.milanix.paotui.customer.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milanix.paotui.customer.R;

public class OnLinePayFragment$$ViewBinder<T extends OnLinePayFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so every
    // one of these views must exist in the source layout.
    view = finder.findRequiredView(source, R.id.FreightMoney_tv, "field 'FreightMoney_tv'");
    target.FreightMoney_tv = finder.castView(view, R.id.FreightMoney_tv, "field 'FreightMoney_tv'");
    view = finder.findRequiredView(source, R.id.order_simple_info, "field 'order_simple_info'");
    target.order_simple_info = finder.castView(view, R.id.order_simple_info, "field 'order_simple_info'");
    view = finder.findRequiredView(source, R.id.order_details_switch_ll, "field 'order_details_switch_ll' and method 'onClick'");
    // The field is declared as a plain View, so no cast is needed here.
    target.order_details_switch_ll = view;
    // The listener keeps only the fragment; the binder argument is not stored.
    view.setOnClickListener(new OrderDetailsSwitchClick(this, target));
    view = finder.findRequiredView(source, R.id.order_info, "field 'order_info'");
    target.order_info = finder.castView(view, R.id.order_info, "field 'order_info'");
    view = finder.findRequiredView(source, R.id.orderType_tv, "field 'orderType_tv'");
    target.orderType_tv = finder.castView(view, R.id.orderType_tv, "field 'orderType_tv'");
    view = finder.findRequiredView(source, R.id.sendType_tv, "field 'sendType_tv'");
    target.sendType_tv = finder.castView(view, R.id.sendType_tv, "field 'sendType_tv'");
    view = finder.findRequiredView(source, R.id.sure_pay, "field 'sure_pay' and method 'onClick'");
    target.sure_pay = finder.castView(view, R.id.sure_pay, "field 'sure_pay'");
    view.setOnClickListener(new SurePayClick(this, target));
  }

  @Override
  public void unbind(T target) {
    // Clears the same seven fields that bind set, so the fragment no longer holds these views
    // after unbinding.
    target.FreightMoney_tv = null;
    target.order_simple_info = null;
    target.order_details_switch_ll = null;
    target.order_info = null;
    target.orderType_tv = null;
    target.sendType_tv = null;
    target.sure_pay = null;
  }

  /**
   * DebouncingOnClickListener filters repeated clicks that arrive in quick succession, then
   * doClick forwards to the fragment's onClick, which tells the views apart by id.
   */
  class OrderDetailsSwitchClick extends DebouncingOnClickListener {
    private final OnLinePayFragment target;

    OrderDetailsSwitchClick(OnLinePayFragment$$ViewBinder binder, OnLinePayFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      target.onClick(view);
    }
  }

  /**
   * Forwards the same way as OrderDetailsSwitchClick; both listeners share the one onClick.
   */
  class SurePayClick extends DebouncingOnClickListener {
    private final OnLinePayFragment target;

    SurePayClick(OnLinePayFragment$$ViewBinder binder, OnLinePayFragment target) {
      this.target = target;
    }

    @Override
    public void doClick(View view) {
      target.onClick(view);
    }
  }
}
