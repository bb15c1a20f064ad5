/*
 * Binds UnitAddressActivity's three input fields and two checkboxes to its fields and the complete
 * text to onTextCompleteClicked. Each lookup is required and type-checked, so a missing view or
 * one of the wrong class throws during construction. unbind nulls all five fields, removes the
 * click listener and may be called only once.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class UnitAddressActivity_ViewBinding implements Unbinder {
  private UnitAddressActivity target;

  /**
   * The complete text has no activity field, so this is the only reference unbind can use to
   * detach its listener.
   */
  private View completeView;

  @UiThread
  public UnitAddressActivity_ViewBinding(UnitAddressActivity target, View source) {
    this.target = target;

    target.mEditBuildNumber = Utils.findRequiredViewAsType(source, R.id.editBuildNumber, "field 'mEditBuildNumber'", EditText.class);
    target.mEditUnitNumber = Utils.findRequiredViewAsType(source, R.id.editUnitNumber, "field 'mEditUnitNumber'", EditText.class);
    target.mEditHouseNumber = Utils.findRequiredViewAsType(source, R.id.editHouseNumber, "field 'mEditHouseNumber'", EditText.class);
    target.mCheckbox1 = Utils.findRequiredViewAsType(source, R.id.checkbox1, "field 'mCheckbox1'", CheckBox.class);
    target.mCheckbox2 = Utils.findRequiredViewAsType(source, R.id.checkbox2, "field 'mCheckbox2'", CheckBox.class);
    View view;
    view = Utils.findRequiredView(source, R.id.textComplete, "method 'onTextCompleteClicked'");
    completeView = view;
    // The debouncing listener ignores rapid repeat taps, so the validation and possible finish run
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextCompleteClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before this.target is cleared, so its fields can still be
    // nulled below.
    UnitAddressActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditBuildNumber = null;
    target.mEditUnitNumber = null;
    target.mEditHouseNumber = null;
    target.mCheckbox1 = null;
    target.mCheckbox2 = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    completeView.setOnClickListener(null);
    completeView = null;
  }
}
