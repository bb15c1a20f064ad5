/*
 * Wires RentHouseActivity's two images to its click handlers through DebouncingOnClickListener,
 * which ignores rapid repeat clicks. imageEntireRent calls onEntireRentClicked and imageFlatShare
 * calls onImageShareClicked. Both views are kept in fields so unbind can detach their listeners
 * later.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class RentHouseActivity_ViewBinding implements Unbinder {
  private RentHouseActivity target;

  private View viewEntireRent;

  private View viewFlatShare;

  @UiThread
  public RentHouseActivity_ViewBinding(final RentHouseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imageEntireRent, "method 'onEntireRentClicked'");
    viewEntireRent = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEntireRentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageFlatShare, "method 'onImageShareClicked'");
    viewFlatShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageShareClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once; target is cleared right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners stops later taps from calling into an activity that has already been
    // unbound.
    viewEntireRent.setOnClickListener(null);
    viewEntireRent = null;
    viewFlatShare.setOnClickListener(null);
    viewFlatShare = null;
  }
}
