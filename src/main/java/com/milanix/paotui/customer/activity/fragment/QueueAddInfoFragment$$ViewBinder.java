/*
 * Connects each view of the queue order form to the matching field of the target fragment and
 * routes taps on the clickable ones to the fragment's single onClick handler. bind looks each view
 * up by id, casts it when the field has a narrower type than View, stores it, and attaches a click
 * listener where needed. unbind clears the same fields, so the fragment must not read them after
 * unbinding.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milanix.paotui.customer.R;

/**
 * T is bounded by QueueAddInfoFragment so the binder can write that fragment's package-visible
 * fields and call its package-visible onClick directly.
 */
public class QueueAddInfoFragment$$ViewBinder<T extends com.milanix.paotui.customer.activity.fragment.QueueAddInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * finder resolves ids against source, the root passed to ButterKnife.bind. Every lookup is
   * required: if an id is absent from the layout, ButterKnife throws and names the quoted field,
   * so each id listed here must exist in the inflated layout.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. The listeners use the clicked view and target, not
    // this variable, so reassigning it later does not affect listeners already attached.
    View view;
    // castView checks the view's runtime type against the field's declared type and fails with the
    // quoted description on a mismatch. Fields declared as plain View, such as send_addr, are
    // assigned without a cast.
    view = finder.findRequiredView(source, R.id.order_operations_view, "field 'order_operations_view'");
    target.order_operations_view = finder.castView(view, R.id.order_operations_view, "field 'order_operations_view'");
    view = finder.findRequiredView(source, R.id.queue_name_tv, "field 'queue_name_tv'");
    target.queue_name_tv = finder.castView(view, R.id.queue_name_tv, "field 'queue_name_tv'");
    view = finder.findRequiredView(source, R.id.notes, "field 'notes'");
    target.notes = finder.castView(view, R.id.notes, "field 'notes'");
    view = finder.findRequiredView(source, R.id.set_send_addr, "field 'set_send_addr'");
    target.set_send_addr = finder.castView(view, R.id.set_send_addr, "field 'set_send_addr'");
    view = finder.findRequiredView(source, R.id.send_addr, "field 'send_addr' and method 'onClick'");
    target.send_addr = view;
    // DebouncingOnClickListener drops further clicks until the first has been handled, so a quick
    // double tap reaches onClick once. doClick passes the clicked view on, and onClick switches on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.collect_addr_send, "field 'collect_addr_send' and method 'onClick'");
    target.collect_addr_send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.set_contact_num, "field 'set_contact_num'");
    target.set_contact_num = finder.castView(view, R.id.set_contact_num, "field 'set_contact_num'");
    view = finder.findRequiredView(source, R.id.read_contacts_send, "field 'read_contacts_send' and method 'onClick'");
    target.read_contacts_send = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.make_a_appointment_text, "field 'make_a_appointment_text'");
    target.make_a_appointment_text = finder.castView(view, R.id.make_a_appointment_text, "field 'make_a_appointment_text'");
    view = finder.findRequiredView(source, R.id.make_a_appointment, "field 'make_a_appointment' and method 'onClick'");
    target.make_a_appointment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.queue_time_length_text, "field 'queue_time_length_text'");
    target.queue_time_length_text = finder.castView(view, R.id.queue_time_length_text, "field 'queue_time_length_text'");
    view = finder.findRequiredView(source, R.id.queue_time_length, "field 'queue_time_length' and method 'onClick'");
    target.queue_time_length = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.priceup_tip1, "field 'priceup_tip1'");
    target.priceup_tip1 = finder.castView(view, R.id.priceup_tip1, "field 'priceup_tip1'");
    view = finder.findRequiredView(source, R.id.submit_order, "field 'submit_order' and method 'onClick'");
    // submit_order is both cast to TextView and given a listener. The listener goes on the same
    // view instance, so the cast only changes the type of the stored field.
    target.submit_order = finder.castView(view, R.id.submit_order, "field 'submit_order'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.orderCostView, "field 'orderCostView' and method 'onClick'");
    target.orderCostView = finder.castView(view, R.id.orderCostView, "field 'orderCostView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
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
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.voice_note_tip, "field 'voice_note_tip'");
    target.voice_note_tip = finder.castView(view, R.id.voice_note_tip, "field 'voice_note_tip'");
    view = finder.findRequiredView(source, R.id.del_voice, "field 'del_voice' and method 'onClick'");
    target.del_voice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field name differs from the id here: advertisementView is bound to advertisement_img, so
    // renaming either side must keep this pairing.
    view = finder.findRequiredView(source, R.id.advertisement_img, "field 'advertisementView'");
    target.advertisementView = finder.castView(view, R.id.advertisement_img, "field 'advertisementView'");
    view = finder.findRequiredView(source, R.id.special_notes, "field 'special_notes'");
    target.special_notes = view;
    view = finder.findRequiredView(source, R.id.u_man_service, "field 'u_man_service' and method 'onClick'");
    target.u_man_service = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.note_layout, "field 'note_layout'");
    target.note_layout = view;
    view = finder.findRequiredView(source, R.id.addr_parent_layout, "field 'addr_parent_layout'");
    target.addr_parent_layout = view;
    view = finder.findRequiredView(source, R.id.time_layout, "field 'time_layout'");
    target.time_layout = view;
  }

  /**
   * Clears every field that bind set. The listeners stay attached to the views and still refer to
   * target until those views are released.
   */
  @Override
  public void unbind(T target) {
    target.order_operations_view = null;
    target.queue_name_tv = null;
    target.notes = null;
    target.set_send_addr = null;
    target.send_addr = null;
    target.collect_addr_send = null;
    target.set_contact_num = null;
    target.read_contacts_send = null;
    target.make_a_appointment_text = null;
    target.make_a_appointment = null;
    target.queue_time_length_text = null;
    target.queue_time_length = null;
    target.priceup_tip1 = null;
    target.submit_order = null;
    target.orderCostView = null;
    target.voice_speak = null;
    target.voice_note_qipao = null;
    target.voice_note_speaker = null;
    target.voice_note_tip = null;
    target.del_voice = null;
    target.advertisementView = null;
    target.special_notes = null;
    target.u_man_service = null;
    target.note_layout = null;
    target.addr_parent_layout = null;
    target.time_layout = null;
  }
}
