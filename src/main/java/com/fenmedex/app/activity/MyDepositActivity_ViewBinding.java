/*
 * The constructor finds the deposit text and the withdrawal button in the source view, both
 * required. It stores the button in a field because the activity keeps no reference to it and
 * unbind must detach its listener. unbind nulls target first, so calling it twice throws
 * IllegalStateException.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

/**
 * Binds textDeposit and connects buttonWithdrawals to onButtonWithdrawalsClicked. The debouncing
 * listener ignores a second tap in the same frame.
 */
public class MyDepositActivity_ViewBinding implements Unbinder {
  private MyDepositActivity target;

  private View withdrawalButton;

  @UiThread
  public MyDepositActivity_ViewBinding(MyDepositActivity target, View source) {
    this.target = target;

    target.textDeposit = Utils.findRequiredViewAsType(source, R.id.textDeposit, "field 'textDeposit'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.buttonWithdrawals, "method 'onButtonWithdrawalsClicked'");
    withdrawalButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the captured constructor argument rather than the target field.
        target.onButtonWithdrawalsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDepositActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDeposit = null;

    withdrawalButton.setOnClickListener(null);
    withdrawalButton = null;
  }
}
