/*
 * Binds NoPayOrderDialog's two required views into its ingore and go_to_pay fields and routes
 * clicks on both to its click method. Clicks go through DebouncingOnClickListener, which drops
 * repeated taps that arrive too quickly. unbind nulls both fields so the target no longer holds
 * the views.
 */
package com.milanix.paotui.customer.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milanix.paotui.customer.R;

public class NoPayOrderDialog$$ViewBinder<T extends com.milanix.paotui.customer.view.NoPayOrderDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string is used in the error raised when this id is missing from the source.
    view = finder.findRequiredView(source, R.id.ingore, "field 'ingore' and method 'click'");
    target.ingore = finder.castView(view, R.id.ingore, "field 'ingore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.go_to_pay, "field 'go_to_pay' and method 'click'");
    target.go_to_pay = finder.castView(view, R.id.go_to_pay, "field 'go_to_pay'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.click(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.ingore = null;
    target.go_to_pay = null;
  }
}
