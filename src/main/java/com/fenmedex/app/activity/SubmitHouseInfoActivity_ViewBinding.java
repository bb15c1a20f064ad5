/*
 * Binds SubmitHouseInfoActivity's complete button to onButtonCompleteClicked and removes that
 * listener on unbind. The button is required: if the layout lacks it, construction throws. No
 * activity field is assigned.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class SubmitHouseInfoActivity_ViewBinding implements Unbinder {
  private SubmitHouseInfoActivity target;

  /**
   * The button has no activity field, so this reference is the only way unbind can reach it.
   */
  private View completeView;

  @UiThread
  public SubmitHouseInfoActivity_ViewBinding(SubmitHouseInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buttonComplete, "method 'onButtonCompleteClicked'");
    completeView = view;
    // The debouncing listener ignores rapid repeat taps, so finish is requested once per burst.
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
    // Clearing target on the first call makes any second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    completeView.setOnClickListener(null);
    completeView = null;
  }
}
