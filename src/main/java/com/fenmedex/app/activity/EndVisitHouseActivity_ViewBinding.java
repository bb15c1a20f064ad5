/*
 * Wires EndVisitHouseActivity's complete button: the constructor looks the view up in source,
 * stores it in the activity's buttonComplete field and routes its clicks to onViewClicked, and
 * unbind reverses both steps. ButterKnife.bind(activity) constructs it, so the id must exist in
 * the inflated layout.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class EndVisitHouseActivity_ViewBinding implements Unbinder {
  private EndVisitHouseActivity target;

  private View buttonCompleteView;

  @UiThread
  public EndVisitHouseActivity_ViewBinding(final EndVisitHouseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException naming the field and method when the id is
    // absent from source, so a layout without buttonComplete fails here at bind time.
    view = Utils.findRequiredView(source, R.id.buttonComplete, "field 'buttonComplete' and method 'onViewClicked'");
    target.buttonComplete = Utils.castView(view, R.id.buttonComplete, "field 'buttonComplete'", Button.class);
    // Kept separately so unbind can still detach the click listener after the activity's field is
    // cleared.
    buttonCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EndVisitHouseActivity target = this.target;
    // A second unbind call ends here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonComplete = null;

    buttonCompleteView.setOnClickListener(null);
    buttonCompleteView = null;
  }
}
