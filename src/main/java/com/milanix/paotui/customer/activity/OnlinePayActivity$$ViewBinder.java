package com.milanix.paotui.customer.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milanix.paotui.customer.R;

/**
 * Wires the annotated fields of OnlinePayActivity to its layout views.
 */
public class OnlinePayActivity$$ViewBinder<T extends OnlinePayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string only labels the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.appheader_btn_left, "field 'appheader_btn_left' and method 'back'");
    target.appheader_btn_left = view;
    // Rapid repeated taps are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View clicked
      ) {
        target.back();
      }
    });
    view = finder.findRequiredView(source, R.id.appheader_txt_title, "field 'appheader_txt_title'");
    target.appheader_txt_title = finder.castView(view, R.id.appheader_txt_title, "field 'appheader_txt_title'");
  }

  /**
   * Drops the view references after unbind.
   */
  @Override public void unbind(T target) {
    target.appheader_btn_left = null;
    target.appheader_txt_title = null;
  }
}
