/*
 * Finds PaymentActivity's type icon, type label, amount field, recharge button and record link,
 * and stores each one on the activity. Debounced taps on the recharge button and the record link
 * go to their handlers. The two clickable views are kept here for unbind, which nulls the
 * activity's five fields, detaches both listeners and throws if called a second time.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  private View rechargeView;

  private View recordView;

  @UiThread
  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    View view;
    // These assignments run inside ButterKnife.bind, which is why PaymentActivity calls
    // readIntentExtras only after binding.
    target.mImageType = Utils.findRequiredViewAsType(source, R.id.imageType, "field 'mImageType'", ImageView.class);
    target.mTextType = Utils.findRequiredViewAsType(source, R.id.textType, "field 'mTextType'", TextView.class);
    target.mEditMoney = Utils.findRequiredViewAsType(source, R.id.editMoney, "field 'mEditMoney'", EditText.class);
    // The recharge button is both a field and a click source, so it is found first and then cast
    // to Button.
    view = Utils.findRequiredView(source, R.id.buttonRecharge, "field 'mButtonRecharge' and method 'onButtonRechargeClicked'");
    target.mButtonRecharge = Utils.castView(view, R.id.buttonRecharge, "field 'mButtonRecharge'", Button.class);
    rechargeView = view;
    // Debouncing drops a second tap that arrives before the first has settled, so one quick double
    // tap does not send savePayLog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonRechargeClicked();
      }
    });
    // The record text is handled the same way: stored as a field and also wired to
    // onTextRecordClicked.
    view = Utils.findRequiredView(source, R.id.textRecord, "field 'textRecord' and method 'onTextRecordClicked'");
    target.textRecord = Utils.castView(view, R.id.textRecord, "field 'textRecord'", TextView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextRecordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageType = null;
    target.mTextType = null;
    target.mEditMoney = null;
    target.mButtonRecharge = null;
    target.textRecord = null;

    // Removing both listeners drops the views' references to the activity that the anonymous
    // listeners captured.
    rechargeView.setOnClickListener(null);
    rechargeView = null;
    recordView.setOnClickListener(null);
    recordView = null;
  }
}
