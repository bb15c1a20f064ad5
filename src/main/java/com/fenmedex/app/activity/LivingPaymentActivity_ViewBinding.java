/*
 * Fills LivingPaymentActivity's layoutFather field with the LinearLayout found by id in source and
 * sets it back to null on unbind, which throws if it is called a second time.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class LivingPaymentActivity_ViewBinding implements Unbinder {
  private LivingPaymentActivity target;

  @UiThread
  public LivingPaymentActivity_ViewBinding(LivingPaymentActivity target, View source) {
    this.target = target;

    // layoutFather is the container that addRow appends rows to, so the cast requires a
    // LinearLayout at this id.
    target.layoutFather = Utils.findRequiredViewAsType(source, R.id.layoutFather, "field 'layoutFather'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingPaymentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutFather = null;
  }
}
