/*
 * Binds RentHousePaymentActivity's view fields and click handlers to its layout. Views that are
 * only fields are looked up with findRequiredViewAsType. Views that are both fields and click
 * targets are found once with findRequiredView, cast with castView, and kept in a view field so
 * unbind can remove their listeners. buttonPay is a click target only. Each listener is a
 * DebouncingOnClickListener, which ignores rapid repeat taps and forwards to the matching @OnClick
 * method.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class RentHousePaymentActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is live; unbind sets it to null, and a second unbind throws.
   */
  private RentHousePaymentActivity target;

  /**
   * Each of these view fields is kept only so unbind can clear that view's click listener.
   */
  private View viewWeChatPay;

  private View viewAlipay;

  private View viewIsDDeposit;

  private View viewLayoutNow;

  private View viewLayoutOrder;

  private View viewButtonPay;

  @UiThread
  public RentHousePaymentActivity_ViewBinding(final RentHousePaymentActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws at bind time if the id is missing or the view has the wrong type, and the
    // description string names the field in the error.
    target.mTextVillageName = Utils.findRequiredViewAsType(source, R.id.textVillageName, "field 'mTextVillageName'", TextView.class);
    target.mTextUnit = Utils.findRequiredViewAsType(source, R.id.textUnit, "field 'mTextUnit'", TextView.class);
    target.mTextRentTime = Utils.findRequiredViewAsType(source, R.id.textRentTime, "field 'mTextRentTime'", TextView.class);
    target.mTextFloor = Utils.findRequiredViewAsType(source, R.id.textFloor, "field 'mTextFloor'", TextView.class);
    target.mTextNow = Utils.findRequiredViewAsType(source, R.id.textNow, "field 'mTextNow'", TextView.class);
    target.mTextDeposit = Utils.findRequiredViewAsType(source, R.id.textDeposit, "field 'mTextDeposit'", TextView.class);
    target.mTextRent = Utils.findRequiredViewAsType(source, R.id.textRent, "field 'mTextRent'", TextView.class);
    target.mTextTotal = Utils.findRequiredViewAsType(source, R.id.textTotal, "field 'mTextTotal'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textWeChatPay, "field 'mTextWeChatPay' and method 'onTextWeChatPayClicked'");
    // castView reuses the view found just above, so the same instance becomes both the field and
    // the owner of the listener.
    target.mTextWeChatPay = Utils.castView(view, R.id.textWeChatPay, "field 'mTextWeChatPay'", TextView.class);
    viewWeChatPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextWeChatPayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textAlipay, "field 'mTextAlipay' and method 'onTextAlipayClicked'");
    target.mTextAlipay = Utils.castView(view, R.id.textAlipay, "field 'mTextAlipay'", TextView.class);
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextAlipayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textIsDDeposit, "field 'mTextIsDDeposit' and method 'onTextIsDDepositClicked'");
    target.mTextIsDDeposit = Utils.castView(view, R.id.textIsDDeposit, "field 'mTextIsDDeposit'", TextView.class);
    viewIsDDeposit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextIsDDepositClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutNow, "field 'mLayoutNow' and method 'onLayoutNowClicked'");
    target.mLayoutNow = Utils.castView(view, R.id.layoutNow, "field 'mLayoutNow'", LinearLayout.class);
    viewLayoutNow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutNowClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutOrder, "field 'mLayoutOrder' and method 'onLayoutOrderClicked'");
    target.mLayoutOrder = Utils.castView(view, R.id.layoutOrder, "field 'mLayoutOrder'", LinearLayout.class);
    viewLayoutOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutOrderClicked();
      }
    });
    // Plain label; loadBeforehandDeposit writes the deposit amount into it after its request
    // succeeds.
    target.mTextBeforehandDeposit = Utils.findRequiredViewAsType(source, R.id.textBeforehandDeposit, "field 'mTextBeforehandDeposit'", TextView.class);
    // buttonPay has no field in the activity, so only this listener and the kept reference are set
    // up.
    view = Utils.findRequiredView(source, R.id.buttonPay, "method 'onButtonPayClicked'");
    viewButtonPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonPayClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RentHousePaymentActivity target = this.target;
    // A second unbind throws here, because target is cleared right after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.mTextVillageName = null;
    target.mTextUnit = null;
    target.mTextRentTime = null;
    target.mTextFloor = null;
    target.mTextNow = null;
    target.mTextDeposit = null;
    target.mTextRent = null;
    target.mTextTotal = null;
    target.mTextWeChatPay = null;
    target.mTextAlipay = null;
    target.mTextIsDDeposit = null;
    target.mLayoutNow = null;
    target.mLayoutOrder = null;
    target.mTextBeforehandDeposit = null;

    // Detaching the listeners stops debounced taps from reaching the unbound activity; each view
    // reference is then dropped.
    viewWeChatPay.setOnClickListener(null);
    viewWeChatPay = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewIsDDeposit.setOnClickListener(null);
    viewIsDDeposit = null;
    viewLayoutNow.setOnClickListener(null);
    viewLayoutNow = null;
    viewLayoutOrder.setOnClickListener(null);
    viewLayoutOrder = null;
    viewButtonPay.setOnClickListener(null);
    viewButtonPay = null;
  }
}
