package com.milanix.paotui.customer.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for order_details_switch_ll. It forwards each click to the fragment's onClick,
 * and the debouncing base drops repeat clicks that arrive in quick succession.
 */
class OnLinePayFragment$$ViewBinder$1 extends DebouncingOnClickListener {
  private final OnLinePayFragment target;

  OnLinePayFragment$$ViewBinder$1(OnLinePayFragment$$ViewBinder binder, OnLinePayFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClick(view);
  }
}
