/*
 * Binds SupportFacilitiesActivity's recycler view to its field and the complete text to
 * onTextCompleteClicked. unbind nulls the field and removes the listener. Construction throws if
 * either view is missing from the layout or the recycler has the wrong type.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class SupportFacilitiesActivity_ViewBinding implements Unbinder {
  private SupportFacilitiesActivity target;

  /**
   * The complete text has no activity field, so unbind reaches it only through this reference.
   */
  private View completeView;

  @UiThread
  public SupportFacilitiesActivity_ViewBinding(SupportFacilitiesActivity target, View source) {
    this.target = target;

    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.textComplete, "method 'onTextCompleteClicked'");
    completeView = view;
    // The debouncing listener ignores rapid repeat taps, so the result is set and the screen
    // finished once.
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
    // The target is copied to a local before being cleared, so its recycler field can still be
    // nulled.
    SupportFacilitiesActivity target = this.target;
    // A repeated unbind throws here instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;

    completeView.setOnClickListener(null);
    completeView = null;
  }
}
