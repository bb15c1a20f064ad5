/*
 * Binds HomeFragment to its layout. The constructor assigns the banner and five clickable views to
 * the fragment's fields, casting each to its declared type. It attaches a debounced click listener
 * to those five views and to the scan image, which has no field. Each clickable view is kept here
 * so unbind can null the fragment's six fields, detach the six listeners and mark the binding
 * cleared. A second unbind throws.
 */
package com.fenmedex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind; null means the bindings were already cleared.
   */
  private HomeFragment target;

  /**
   * These views are kept only so unbind can detach their listeners.
   */
  private View textLocationView;

  private View buttonLongRentView;

  private View buttonShortRentView;

  private View buttonPropertyOpenView;

  private View buttonHouseEntrustView;

  private View imageButtonScanView;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The banner gets a field but no click listener; a required lookup fails if the id is missing
    // or the view is not a Banner.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    // One lookup serves both the field and the click wiring. The description names both, so a
    // missing id reports the field and the handler together.
    view = Utils.findRequiredView(source, R.id.textLocation, "field 'mTextLocation' and method 'onTextLocationClicked'");
    // castView fails if the view under textLocation is not a TextView, before any listener is
    // attached.
    target.mTextLocation = Utils.castView(view, R.id.textLocation, "field 'mTextLocation'", TextView.class);
    textLocationView = view;
    // The debouncing listener drops a click that arrives while an earlier one is pending, so a
    // double tap opens the city picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextLocationClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLongRent, "field 'mButtonLongRent' and method 'onButtonLongRentClicked'");
    target.mButtonLongRent = Utils.castView(view, R.id.buttonLongRent, "field 'mButtonLongRent'", Button.class);
    buttonLongRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLongRentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonShortRent, "field 'mButtonShortRent' and method 'onButtonShortRentClicked'");
    target.mButtonShortRent = Utils.castView(view, R.id.buttonShortRent, "field 'mButtonShortRent'", Button.class);
    buttonShortRentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonShortRentClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonPropertyOpen, "field 'mButtonPropertyOpen' and method 'onButtonPropertyOpenClicked'");
    target.mButtonPropertyOpen = Utils.castView(view, R.id.buttonPropertyOpen, "field 'mButtonPropertyOpen'", Button.class);
    buttonPropertyOpenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonPropertyOpenClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonHouseEntrust, "field 'mButtonHouseEntrust' and method 'onButtonHouseEntrustClicked'");
    target.mButtonHouseEntrust = Utils.castView(view, R.id.buttonHouseEntrust, "field 'mButtonHouseEntrust'", Button.class);
    buttonHouseEntrustView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonHouseEntrustClicked();
      }
    });
    // The scan image is bound for its click only, since the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.imageButtonScan, "method 'onImageButtonScanClicked'");
    imageButtonScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImageButtonScanClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // Guarding on the cleared target makes a repeated unbind fail loudly instead of touching
    // nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the fragment's banner and location label are null, so later
    // callbacks that use them find no view.
    target.mBanner = null;
    target.mTextLocation = null;
    target.mButtonLongRent = null;
    target.mButtonShortRent = null;
    target.mButtonPropertyOpen = null;
    target.mButtonHouseEntrust = null;

    // Detaching the listeners releases the fragment they capture from the views.
    textLocationView.setOnClickListener(null);
    textLocationView = null;
    buttonLongRentView.setOnClickListener(null);
    buttonLongRentView = null;
    buttonShortRentView.setOnClickListener(null);
    buttonShortRentView = null;
    buttonPropertyOpenView.setOnClickListener(null);
    buttonPropertyOpenView = null;
    buttonHouseEntrustView.setOnClickListener(null);
    buttonHouseEntrustView = null;
    imageButtonScanView.setOnClickListener(null);
    imageButtonScanView = null;
  }
}
