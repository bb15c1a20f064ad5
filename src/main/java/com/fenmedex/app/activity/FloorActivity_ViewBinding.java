/*
 * Connects FloorActivity to its layout: the two edit fields are looked up by id and cast to
 * EditText, and the complete text view gets a debounced click listener that calls
 * onTextCompleteClicked. unbind clears the fields and the listener and can run only once per
 * binding.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class FloorActivity_ViewBinding implements Unbinder {
  private FloorActivity target;

  private View textCompleteView;

  @UiThread
  public FloorActivity_ViewBinding(final FloorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // an EditText.
    target.mEditFloor = Utils.findRequiredViewAsType(source, R.id.editFloor, "field 'mEditFloor'", EditText.class);
    target.mEditFloorCount = Utils.findRequiredViewAsType(source, R.id.editFloorCount, "field 'mEditFloorCount'", EditText.class);
    // Only the listener needs this view; it is not stored on the activity, so the binding keeps
    // its own reference for unbind.
    view = Utils.findRequiredView(source, R.id.textComplete, "method 'onTextCompleteClicked'");
    textCompleteView = view;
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
    FloorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditFloor = null;
    target.mEditFloorCount = null;

    textCompleteView.setOnClickListener(null);
    textCompleteView = null;
  }
}
