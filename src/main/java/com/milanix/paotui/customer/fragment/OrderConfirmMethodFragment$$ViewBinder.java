/*
 * Binds the views of OrderConfirmMethodFragment's layout to its fields by id and wires the four
 * li_ rows to the fragment's onClick; unbind clears those same fields. bind must run after the
 * layout exists, because findRequiredView fails with the quoted field description when an id is
 * absent.
 */
package com.milanix.paotui.customer.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milanix.paotui.customer.R;

public class OrderConfirmMethodFragment$$ViewBinder<T extends OrderConfirmMethodFragment>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The description names both the field and the method, so a missing id reports everything
		// that depended on it.
		view = (View) finder.findRequiredView(source, R.id.li_balance,
				"field 'li_balance' and method 'onClick'");
		target.li_balance = view;
		// DebouncingOnClickListener drops further clicks until its re-enable post has run on the
		// main thread, so a fast double tap reaches onClick once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.img_freeOfPayment = (View) finder.findRequiredView(source,
				R.id.img_freeOfPayment, "field 'img_freeOfPayment'");
		// castView checks that the found view really is a TextView and reports the same field
		// description if it is not.
		target.tv_balance = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_balance,
						"field 'tv_balance'"), R.id.tv_balance,
				"field 'tv_balance'");
		target.img_aliay = (View) finder.findRequiredView(source,
				R.id.img_aliay, "field 'img_aliay'");
		target.img_weixin = (View) finder.findRequiredView(source,
				R.id.img_weixin, "field 'img_weixin'");
		view = (View) finder.findRequiredView(source, R.id.li_aliay,
				"field 'li_aliay' and method 'onClick'");
		target.li_aliay = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.li_freeOfPayment,
				"field 'li_freeOfPayment' and method 'onClick'");
		target.li_freeOfPayment = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.img_balance = (View) finder.findRequiredView(source,
				R.id.img_balance, "field 'img_balance'");
		view = (View) finder.findRequiredView(source, R.id.li_weixin,
				"field 'li_weixin' and method 'onClick'");
		target.li_weixin = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.tv_balance_gray = (TextView) finder.castView(
				(View) finder.findRequiredView(source, R.id.tv_balance_gray,
						"field 'tv_balance_gray'"), R.id.tv_balance_gray,
				"field 'tv_balance_gray'");
		target.li_balance_gray = (View) finder.findRequiredView(source,
				R.id.li_balance_gray, "field 'li_balance_gray'");
	}

	@Override
	public void unbind(T target) {
		// Only the field references are cleared; the click listeners set in bind stay on the
		// views.
		target.li_balance = null;
		target.img_freeOfPayment = null;
		target.tv_balance = null;
		target.img_aliay = null;
		target.img_weixin = null;
		target.li_aliay = null;
		target.li_freeOfPayment = null;
		target.img_balance = null;
		target.li_weixin = null;
		target.tv_balance_gray = null;
		target.li_balance_gray = null;
	}
}
