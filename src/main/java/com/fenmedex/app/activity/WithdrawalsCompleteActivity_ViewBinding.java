/*
 * Routes clicks on the complete button to onButtonCompleteClicked. There are no fields to bind, so
 * the only state is the target and the clicked view kept for unbind.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class WithdrawalsCompleteActivity_ViewBinding implements Unbinder {
  private WithdrawalsCompleteActivity target;

  private View buttonCompleteView;

  @UiThread
  public WithdrawalsCompleteActivity_ViewBinding(WithdrawalsCompleteActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonComplete, "method 'onButtonCompleteClicked'");
    buttonCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonCompleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listener ends the only path by which this binder calls into the activity.
    buttonCompleteView.setOnClickListener(null);
    buttonCompleteView = null;
  }
}
