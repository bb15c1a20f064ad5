/*
 * Binds OpenDoorInputPasswordActivity's rescan button, timer text and chronometer to its fields.
 * It also routes debounced taps on the rescan and end buttons to their no-argument handlers. The
 * two clickable views are kept here, so unbind can remove their listeners after it nulls the
 * activity's three fields.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class OpenDoorInputPasswordActivity_ViewBinding implements Unbinder {
  private OpenDoorInputPasswordActivity target;

  private View rescanView;

  private View endView;

  @UiThread
  public OpenDoorInputPasswordActivity_ViewBinding(OpenDoorInputPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // The rescan button is both a field and a click source, so it is found first and then cast.
    view = Utils.findRequiredView(source, R.id.buttonRescan, "field 'mButtonRescan' and method 'onButtonRescanClicked'");
    target.mButtonRescan = Utils.castView(view, R.id.buttonRescan, "field 'mButtonRescan'", Button.class);
    rescanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonRescanClicked();
      }
    });
    target.mTextTimer = Utils.findRequiredViewAsType(source, R.id.textTimer, "field 'mTextTimer'", TextView.class);
    // This id comes from android.support.v4.R rather than the app's R, matching the activity's
    // annotation, so the layout must use that id.
    target.mChronometer = Utils.findRequiredViewAsType(source, android.support.v4.R.id.chronometer, "field 'mChronometer'", Chronometer.class);
    // The end button only needs a click handler, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.buttonEnd, "method 'onButtonEndClicked'");
    endView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonEndClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDoorInputPasswordActivity target = this.target;
    // Because target is null after the first call, a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonRescan = null;
    target.mTextTimer = null;
    target.mChronometer = null;

    rescanView.setOnClickListener(null);
    rescanView = null;
    endView.setOnClickListener(null);
    endView = null;
  }
}
