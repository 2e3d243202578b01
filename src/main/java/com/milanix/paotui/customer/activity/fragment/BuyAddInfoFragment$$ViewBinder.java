/*
 * Connects BuyAddInfoFragment's view fields to the inflated layout and routes its clicks to the
 * fragment's onClick. bind walks the layout ids in a fixed order. For each id it finds the view
 * through the Finder and stores it in the matching field, casting when the field type is narrower
 * than View. For clickable ids it also attaches a DebouncingOnClickListener that forwards the
 * clicked view to target.onClick. unbind sets the same fields back to null, so the fields hold
 * nothing between unbind and the next bind.
 */
package com.milanix.paotui.customer.activity.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.milanix.paotui.customer.R;

/**
 * T is bounded by the fragment type, so fields and onClick are reached directly on target; they
 * must stay non-private for this class, which shares their package, to compile.
 */
public class BuyAddInfoFragment$$ViewBinder<T extends com.milanix.paotui.customer.activity.fragment.BuyAddInfoFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view passed to ButterKnife.bind, and finder performs the lookups inside it.
   * findRequiredView throws an exception naming the description string when an id is absent, so a
   * layout missing any of these ids stops binding there and leaves the later fields unset.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; the anonymous listeners below capture target, not this variable, so
    // reassigning it does not affect them.
    View view;
    // castView casts to the field's declared type (ScrollView here); a layout element of another
    // type makes it throw with the same description text.
    view = finder.findRequiredView(source, R.id.root_scrollView, "field 'root_scrollView'");
    target.root_scrollView = finder.castView(view, R.id.root_scrollView, "field 'root_scrollView'");
    view = finder.findRequiredView(source, R.id.order_operations_view, "field 'order_operations_view'");
    target.order_operations_view = finder.castView(view, R.id.order_operations_view, "field 'order_operations_view'");
    view = finder.findRequiredView(source, R.id.advertisement_img, "field 'advertisement_img'");
    target.advertisement_img = finder.castView(view, R.id.advertisement_img, "field 'advertisement_img'");
    view = finder.findRequiredView(source, R.id.set_send_addr, "field 'set_send_addr'");
    target.set_send_addr = finder.castView(view, R.id.set_send_addr, "field 'set_send_addr'");
    // Descriptions that name both a field and 'onClick' mark ids from the fragment's @OnClick
    // list: these both fill a field and receive a click listener.
    view = finder.findRequiredView(source, R.id.collect_addr_send, "field 'collect_addr_send' and method 'onClick'");
    // The field is declared as a plain View, so the found view is stored without a cast.
    target.collect_addr_send = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable step queued by the previous click, so a fast double tap, even across two of these
    // views, yields one onClick call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // Every clickable id reaches the same onClick, which tells them apart by comparing the
          // passed view with its fields, so those fields must be set before the first click
          // arrives.
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.send_addr, "field 'send_addr' and method 'onClick'");
    target.send_addr = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.send_title_name_addr, "field 'send_title_name_addr'");
    target.send_title_name_addr = finder.castView(view, R.id.send_title_name_addr, "field 'send_title_name_addr'");
    view = finder.findRequiredView(source, R.id.set_receive_addr, "field 'set_receive_addr'");
    target.set_receive_addr = finder.castView(view, R.id.set_receive_addr, "field 'set_receive_addr'");
    view = finder.findRequiredView(source, R.id.collect_addr_receive, "field 'collect_addr_receive' and method 'onClick'");
    target.collect_addr_receive = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.receive_addr, "field 'receive_addr' and method 'onClick'");
    target.receive_addr = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.set_receive_num, "field 'set_receive_num'");
    target.set_receive_num = finder.castView(view, R.id.set_receive_num, "field 'set_receive_num'");
    view = finder.findRequiredView(source, R.id.read_contacts_receive, "field 'read_contacts_receive' and method 'onClick'");
    target.read_contacts_receive = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.make_a_appointment, "field 'make_a_appointment' and method 'onClick'");
    target.make_a_appointment = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.make_a_appointment_name, "field 'make_a_appointment_name'");
    target.make_a_appointment_name = finder.castView(view, R.id.make_a_appointment_name, "field 'make_a_appointment_name'");
    view = finder.findRequiredView(source, R.id.make_a_appointment_text, "field 'make_a_appointment_text'");
    target.make_a_appointment_text = finder.castView(view, R.id.make_a_appointment_text, "field 'make_a_appointment_text'");
    view = finder.findRequiredView(source, R.id.enter_price_unit, "field 'enter_price_unit'");
    target.enter_price_unit = finder.castView(view, R.id.enter_price_unit, "field 'enter_price_unit'");
    view = finder.findRequiredView(source, R.id.enter_price, "field 'enter_price'");
    target.enter_price = finder.castView(view, R.id.enter_price, "field 'enter_price'");
    // price_panel is bound as a field only; the fragment sets its visibility in initView.
    view = finder.findRequiredView(source, R.id.price_panel, "field 'price_panel'");
    target.price_panel = view;
    view = finder.findRequiredView(source, R.id.choose_incubator_buy, "field 'choose_incubator_buy' and method 'onClick'");
    target.choose_incubator_buy = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.buy_notes, "field 'buy_notes'");
    target.buy_notes = finder.castView(view, R.id.buy_notes, "field 'buy_notes'");
    view = finder.findRequiredView(source, R.id.voice_note_qipao, "field 'voice_note_qipao'");
    target.voice_note_qipao = view;
    view = finder.findRequiredView(source, R.id.voice_note_speaker, "field 'voice_note_speaker' and method 'onClick'");
    target.voice_note_speaker = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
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
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // orderCostView, warning_text and submit_order are cast to their typed fields and also get
    // listeners; the listener goes on the same view object that was cast.
    view = finder.findRequiredView(source, R.id.orderCostView, "field 'orderCostView' and method 'onClick'");
    target.orderCostView = finder.castView(view, R.id.orderCostView, "field 'orderCostView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.warning_text, "field 'warning_text' and method 'onClick'");
    target.warning_text = finder.castView(view, R.id.warning_text, "field 'warning_text'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.submit_order, "field 'submit_order' and method 'onClick'");
    target.submit_order = finder.castView(view, R.id.submit_order, "field 'submit_order'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // voice_speak gets no click listener here; the fragment attaches a touch listener to it in
    // initView for press-to-record.
    view = finder.findRequiredView(source, R.id.voice_speak, "field 'voice_speak'");
    target.voice_speak = view;
    view = finder.findRequiredView(source, R.id.priceup_tip1, "field 'priceup_tip1'");
    target.priceup_tip1 = finder.castView(view, R.id.priceup_tip1, "field 'priceup_tip1'");
    view = finder.findRequiredView(source, R.id.buy_tips_view, "field 'buy_tips_view'");
    target.buy_tips_view = finder.castView(view, R.id.buy_tips_view, "field 'buy_tips_view'");
    view = finder.findRequiredView(source, R.id.receive_title_name_addr, "field 'receive_title_name_addr'");
    target.receive_title_name_addr = finder.castView(view, R.id.receive_title_name_addr, "field 'receive_title_name_addr'");
    view = finder.findRequiredView(source, R.id.receive_title_name_num, "field 'receive_title_name_num'");
    target.receive_title_name_num = finder.castView(view, R.id.receive_title_name_num, "field 'receive_title_name_num'");
    view = finder.findRequiredView(source, R.id.u_man_service_buy, "field 'u_man_service_buy' and method 'onClick'");
    target.u_man_service_buy = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.transport_tools, "field 'transport_tools' and method 'onClick'");
    target.transport_tools = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.transport_tool_text, "field 'transport_tool_text'");
    target.transport_tool_text = finder.castView(view, R.id.transport_tool_text, "field 'transport_tool_text'");
    view = finder.findRequiredView(source, R.id.goods_weight, "field 'goods_weight' and method 'onClick'");
    target.goods_weight = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.goods_weight_name, "field 'goods_weight_name'");
    target.goods_weight_name = finder.castView(view, R.id.goods_weight_name, "field 'goods_weight_name'");
    view = finder.findRequiredView(source, R.id.goods_weight_text, "field 'goods_weight_text'");
    target.goods_weight_text = finder.castView(view, R.id.goods_weight_text, "field 'goods_weight_text'");
    // These layout fields are plain Views whose visibility or selected state the fragment switches
    // to reflect what the user has filled in.
    view = finder.findRequiredView(source, R.id.other_condition_layout, "field 'other_condition_layout'");
    target.other_condition_layout = view;
    view = finder.findRequiredView(source, R.id.more_details_layout, "field 'more_details_layout'");
    target.more_details_layout = view;
    view = finder.findRequiredView(source, R.id.more_title_layout, "field 'more_title_layout' and method 'onClick'");
    target.more_title_layout = view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.more_quire_txt, "field 'more_quire_txt'");
    target.more_quire_txt = finder.castView(view, R.id.more_quire_txt, "field 'more_quire_txt'");
    view = finder.findRequiredView(source, R.id.receive_addr_and_phone, "field 'receive_addr_and_phone'");
    target.receive_addr_and_phone = view;
    view = finder.findRequiredView(source, R.id.buy_addr_parent_layout, "field 'buy_addr_parent_layout'");
    target.buy_addr_parent_layout = view;
    view = finder.findRequiredView(source, R.id.note_parent_layout, "field 'note_parent_layout'");
    target.note_parent_layout = view;
  }

  /**
   * Clears every field set in bind, in the same order, releasing the fragment's references to the
   * view tree; the listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.root_scrollView = null;
    target.order_operations_view = null;
    target.advertisement_img = null;
    target.set_send_addr = null;
    target.collect_addr_send = null;
    target.send_addr = null;
    target.send_title_name_addr = null;
    target.set_receive_addr = null;
    target.collect_addr_receive = null;
    target.receive_addr = null;
    target.set_receive_num = null;
    target.read_contacts_receive = null;
    target.make_a_appointment = null;
    target.make_a_appointment_name = null;
    target.make_a_appointment_text = null;
    target.enter_price_unit = null;
    target.enter_price = null;
    target.price_panel = null;
    target.choose_incubator_buy = null;
    target.buy_notes = null;
    target.voice_note_qipao = null;
    target.voice_note_speaker = null;
    target.voice_note_tip = null;
    target.del_voice = null;
    target.orderCostView = null;
    target.warning_text = null;
    target.submit_order = null;
    target.voice_speak = null;
    target.priceup_tip1 = null;
    target.buy_tips_view = null;
    target.receive_title_name_addr = null;
    target.receive_title_name_num = null;
    target.u_man_service_buy = null;
    target.transport_tools = null;
    target.transport_tool_text = null;
    target.goods_weight = null;
    target.goods_weight_name = null;
    target.goods_weight_text = null;
    target.other_condition_layout = null;
    target.more_details_layout = null;
    target.more_title_layout = null;
    target.more_quire_txt = null;
    target.receive_addr_and_phone = null;
    target.buy_addr_parent_layout = null;
    target.note_parent_layout = null;
  }
}
