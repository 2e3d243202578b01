/*
 * Binds every annotated view field of UUHelpAddInfoFragment to its view in an inflated layout, and
 * clears those fields again. bind looks up each id in the source and casts it when the field has a
 * narrower type than View. It then stores the view on the target. For the ids the fragment lists
 * in its @OnClick annotation, it also attaches a listener that forwards the tap to target.onClick.
 * unbind must follow bind; the fragment triggers it from onDestroy through ButterKnife.unbind.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milanix.paotui.customer.R;
import com.milanix.paotui.customer.view.OrderAdvertView;
import com.milanix.paotui.customer.view.OrderCostView;

import finals.view.FEditTextView;

/**
 * The type parameter is bounded by the fragment, so the binder can write the fragment's
 * package-private fields directly. ButterKnife.bind finds this binder by the fragment's class name
 * with the $$ViewBinder suffix.
 */
public class UUHelpAddInfoFragment$$ViewBinder<T extends UUHelpAddInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if the id is missing from the source, and its message uses
   * the description string to name the field and click method. A layout missing any of these ids
   * therefore fails here rather than later through a null field. The fragment passes its root view
   * as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_operations_view, "field 'order_operations_view'");
    target.order_operations_view = finder.castView(view, R.id.order_operations_view, "field 'order_operations_view'");
    view = finder.findRequiredView(source, R.id.uu_help_name_tv, "field 'uu_help_name_tv'");
    target.uu_help_name_tv = finder.castView(view, R.id.uu_help_name_tv, "field 'uu_help_name_tv'");
    // Fields declared as plain View take the found view as is. Only fields with a narrower type go
    // through castView, which names the field in its error when the view is of the wrong class.
    view = finder.findRequiredView(source, R.id.note_layout, "field 'note_layout'");
    target.note_layout = view;
    view = finder.findRequiredView(source, R.id.notes, "field 'notes'");
    target.notes = finder.castView(view, R.id.notes, "field 'notes'");
    view = finder.findRequiredView(source, R.id.set_send_addr, "field 'set_send_addr'");
    target.set_send_addr = finder.castView(view, R.id.set_send_addr, "field 'set_send_addr'");
    view = finder.findRequiredView(source, R.id.send_addr, "field 'send_addr' and method 'onClick'");
    target.send_addr = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so a double tap reaches onClick once. Every listener in this method calls
    // the same target.onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect_addr_send, "field 'collect_addr_send' and method 'onClick'");
    target.collect_addr_send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.addr_parent_layout, "field 'addr_parent_layout'");
    target.addr_parent_layout = view;
    view = finder.findRequiredView(source, R.id.set_contact_num, "field 'set_contact_num'");
    target.set_contact_num = finder.castView(view, R.id.set_contact_num, "field 'set_contact_num'");
    view = finder.findRequiredView(source, R.id.read_contacts_send, "field 'read_contacts_send' and method 'onClick'");
    target.read_contacts_send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.time_layout, "field 'time_layout'");
    target.time_layout = view;
    view = finder.findRequiredView(source, R.id.make_a_appointment_text, "field 'make_a_appointment_text'");
    target.make_a_appointment_text = finder.castView(view, R.id.make_a_appointment_text, "field 'make_a_appointment_text'");
    view = finder.findRequiredView(source, R.id.make_a_appointment, "field 'make_a_appointment' and method 'onClick'");
    target.make_a_appointment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.extra_service_money, "field 'extra_service_money'");
    target.extra_service_money = finder.castView(view, R.id.extra_service_money, "field 'extra_service_money'");
    view = finder.findRequiredView(source, R.id.priceup_tip1, "field 'priceup_tip1'");
    target.priceup_tip1 = finder.castView(view, R.id.priceup_tip1, "field 'priceup_tip1'");
    view = finder.findRequiredView(source, R.id.submit_order, "field 'submit_order' and method 'onClick'");
    // submit_order is both a typed field and a click source, so it is cast and also given a
    // listener. The listener goes on the found view, which is the same object now stored in the
    // field.
    target.submit_order = finder.castView(view, R.id.submit_order, "field 'submit_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.orderCostView, "field 'orderCostView' and method 'onClick'");
    target.orderCostView = finder.castView(view, R.id.orderCostView, "field 'orderCostView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voice_speak, "field 'voice_speak'");
    target.voice_speak = view;
    view = finder.findRequiredView(source, R.id.voice_note_qipao, "field 'voice_note_qipao'");
    target.voice_note_qipao = view;
    view = finder.findRequiredView(source, R.id.voice_note_speaker, "field 'voice_note_speaker' and method 'onClick'");
    target.voice_note_speaker = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voice_note_tip, "field 'voice_note_tip'");
    target.voice_note_tip = finder.castView(view, R.id.voice_note_tip, "field 'voice_note_tip'");
    view = finder.findRequiredView(source, R.id.del_voice, "field 'del_voice' and method 'onClick'");
    target.del_voice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.warning_text, "field 'warning_text' and method 'onClick'");
    target.warning_text = finder.castView(view, R.id.warning_text, "field 'warning_text'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The layout id advertisement_img fills the field advertisementView. The description uses the
    // field name, so a bind error names the Java field rather than the id.
    view = finder.findRequiredView(source, R.id.advertisement_img, "field 'advertisementView'");
    target.advertisementView = finder.castView(view, R.id.advertisement_img, "field 'advertisementView'");
    view = finder.findRequiredView(source, R.id.special_notes, "field 'special_notes'");
    target.special_notes = view;
    view = finder.findRequiredView(source, R.id.u_man_service, "field 'u_man_service' and method 'onClick'");
    target.u_man_service = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.send_title_name_addr, "field 'send_title_name_addr'");
    target.send_title_name_addr = finder.castView(view, R.id.send_title_name_addr, "field 'send_title_name_addr'");
    view = finder.findRequiredView(source, R.id.send_title_name_time, "field 'send_title_name_time'");
    target.send_title_name_time = finder.castView(view, R.id.send_title_name_time, "field 'send_title_name_time'");
  }

  /**
   * Sets every field assigned in bind back to null, so the fragment no longer holds the views; the
   * listeners added in bind stay on the views themselves. After this call, fragment code that
   * touches these fields sees null.
   */
  @Override public void unbind(T target) {
    target.order_operations_view = null;
    target.uu_help_name_tv = null;
    target.note_layout = null;
    target.notes = null;
    target.set_send_addr = null;
    target.send_addr = null;
    target.collect_addr_send = null;
    target.addr_parent_layout = null;
    target.set_contact_num = null;
    target.read_contacts_send = null;
    target.time_layout = null;
    target.make_a_appointment_text = null;
    target.make_a_appointment = null;
    target.extra_service_money = null;
    target.priceup_tip1 = null;
    target.submit_order = null;
    target.orderCostView = null;
    target.voice_speak = null;
    target.voice_note_qipao = null;
    target.voice_note_speaker = null;
    target.voice_note_tip = null;
    target.del_voice = null;
    target.warning_text = null;
    target.advertisementView = null;
    target.special_notes = null;
    target.u_man_service = null;
    target.send_title_name_addr = null;
    target.send_title_name_time = null;
  }
}
