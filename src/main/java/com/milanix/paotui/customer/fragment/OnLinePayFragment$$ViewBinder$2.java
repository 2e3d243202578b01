package com.milanix.paotui.customer.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Click listener for sure_pay. It forwards to the same onClick as the details switch, which tells
 * the two views apart by id.
 */
class OnLinePayFragment$$ViewBinder$2 extends DebouncingOnClickListener {
  private final OnLinePayFragment target;

  OnLinePayFragment$$ViewBinder$2(OnLinePayFragment$$ViewBinder binder, OnLinePayFragment target) {
    this.target = target;
  }

  @Override
  public void doClick(View view) {
    target.onClick(view);
  }
}
