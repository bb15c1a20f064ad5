/*
 * Adds a debounced click listener to PropertyOpenScanActivity's scan card that calls
 * onCardScanClicked. The card view is kept here, so unbind can remove the listener.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class PropertyOpenScanActivity_ViewBinding implements Unbinder {
  private PropertyOpenScanActivity target;

  private View cardScanView;

  @UiThread
  public PropertyOpenScanActivity_ViewBinding(PropertyOpenScanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.cardScan, "method 'onCardScanClicked'");
    cardScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCardScanClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws. No activity fields need nulling, so only the listener is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cardScanView.setOnClickListener(null);
    cardScanView = null;
  }
}
