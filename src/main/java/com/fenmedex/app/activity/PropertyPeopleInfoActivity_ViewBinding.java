/*
 * Looks up the detail screen's views by id, assigns them to its fields, and routes three clicks:
 * imageCall to onImageCallClicked, buttonIndependentLookHouse to onViewClicked and buttonFinish to
 * onButtonFinishClicked. unbind nulls every field and removes all three listeners, and it works
 * only once.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class PropertyPeopleInfoActivity_ViewBinding implements Unbinder {
  private PropertyPeopleInfoActivity target;

  /**
   * Each clickable view is kept in its own field so unbind can remove its listener after the
   * activity's fields are nulled.
   */
  private View viewImageCall;

  private View viewButtonIndependentLookHouse;

  private View viewButtonFinish;

  @UiThread
  public PropertyPeopleInfoActivity_ViewBinding(final PropertyPeopleInfoActivity target,
      View source) {
    this.target = target;

    // This single local is reused for each of the three clickable views in turn.
    View view;
    target.textCompany = Utils.findRequiredViewAsType(source, R.id.textCompany, "field 'textCompany'", TextView.class);
    target.textVillage = Utils.findRequiredViewAsType(source, R.id.textVillage, "field 'textVillage'", TextView.class);
    target.textFloor = Utils.findRequiredViewAsType(source, R.id.textFloor, "field 'textFloor'", TextView.class);
    target.layoutSpecific = Utils.findRequiredViewAsType(source, R.id.layoutSpecific, "field 'layoutSpecific'", LinearLayout.class);
    // ctrlMargin is declared as a plain View, so an untyped lookup is enough and no cast is
    // needed.
    target.ctrlMargin = Utils.findRequiredView(source, R.id.ctrlMargin, "field 'ctrlMargin'");
    target.textName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'textName'", TextView.class);
    target.textPhone = Utils.findRequiredViewAsType(source, R.id.textPhone, "field 'textPhone'", TextView.class);
    target.textLandLine = Utils.findRequiredViewAsType(source, R.id.textLandLine, "field 'textLandLine'", TextView.class);
    // The quoted text names both the field and the method, for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.imageCall, "field 'imageCall' and method 'onImageCallClicked'");
    target.imageCall = Utils.castView(view, R.id.imageCall, "field 'imageCall'", ImageView.class);
    viewImageCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageCallClicked();
      }
    });
    // The layout's buttonIndependentLookHouse is what leads to the deposit confirmation dialog in
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.buttonIndependentLookHouse, "field 'buttonIndependentLookHouse' and method 'onViewClicked'");
    target.buttonIndependentLookHouse = Utils.castView(view, R.id.buttonIndependentLookHouse, "field 'buttonIndependentLookHouse'", Button.class);
    viewButtonIndependentLookHouse = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // buttonFinish leads to the door opened confirmation dialog.
    view = Utils.findRequiredView(source, R.id.buttonFinish, "field 'buttonFinish' and method 'onButtonFinishClicked'");
    target.buttonFinish = Utils.castView(view, R.id.buttonFinish, "field 'buttonFinish'", Button.class);
    viewButtonFinish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonFinishClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyPeopleInfoActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeat call stops at the check above.
    this.target = null;

    target.textCompany = null;
    target.textVillage = null;
    target.textFloor = null;
    target.layoutSpecific = null;
    target.ctrlMargin = null;
    target.textName = null;
    target.textPhone = null;
    target.textLandLine = null;
    target.imageCall = null;
    target.buttonIndependentLookHouse = null;
    target.buttonFinish = null;

    // Removing the listeners drops each anonymous class's reference to the activity.
    viewImageCall.setOnClickListener(null);
    viewImageCall = null;
    viewButtonIndependentLookHouse.setOnClickListener(null);
    viewButtonIndependentLookHouse = null;
    viewButtonFinish.setOnClickListener(null);
    viewButtonFinish = null;
  }
}
