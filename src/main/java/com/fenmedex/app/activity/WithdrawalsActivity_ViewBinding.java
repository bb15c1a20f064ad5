/*
 * Binds WithdrawalsActivity's money field and OK button from a source view, and routes clicks on
 * OK and on the record text to the activity's handlers. The record text has no field, only a
 * listener, so just its view is kept for unbind. unbind clears the two fields, detaches both
 * listeners and throws if called a second time.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class WithdrawalsActivity_ViewBinding implements Unbinder {
  private WithdrawalsActivity target;

  private View buttonOkView;

  private View textRecordView;

  @UiThread
  public WithdrawalsActivity_ViewBinding(WithdrawalsActivity target, View source) {
    this.target = target;

    View view;
    target.mEditMoney = Utils.findRequiredViewAsType(source, R.id.editMoney, "field 'mEditMoney'", EditText.class);
    // One lookup serves both the mButtonOk field and the click listener below.
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'mButtonOk' and method 'onButtonOkClicked'");
    target.mButtonOk = Utils.castView(view, R.id.buttonOk, "field 'mButtonOk'", Button.class);
    buttonOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonOkClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textRecord, "method 'onTextRecordClicked'");
    textRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextRecordClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditMoney = null;
    target.mButtonOk = null;

    buttonOkView.setOnClickListener(null);
    buttonOkView = null;
    textRecordView.setOnClickListener(null);
    textRecordView = null;
  }
}
