/*
 * ButterKnife binder that looks up RewardDialog's five bound views by id and casts them where a
 * field needs a specific type. It routes clicks on close and reward_sure to the dialog's onClick
 * through debouncing listeners. unbind clears the same five fields.
 */
package com.milanix.paotui.customer.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milanix.paotui.customer.R;

public class RewardDialog$$ViewBinder<T extends RewardDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the given field description, if the id is missing from the
    // source.
    view = finder.findRequiredView(source, R.id.view_parent, "field 'view_parent'");
    target.view_parent = view;
    view = finder.findRequiredView(source, R.id.close, "field 'close' and method 'onClick'");
    target.close = view;
    // DebouncingOnClickListener ignores further clicks that arrive before the first one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.viewpager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.reward_sure, "field 'reward_sure' and method 'onClick'");
    target.reward_sure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.reward_describe, "field 'reward_describe'");
    target.reward_describe = finder.castView(view, R.id.reward_describe, "field 'reward_describe'");
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners stay attached to the views.
    target.view_parent = null;
    target.close = null;
    target.mPager = null;
    target.reward_sure = null;
    target.reward_describe = null;
  }
}
