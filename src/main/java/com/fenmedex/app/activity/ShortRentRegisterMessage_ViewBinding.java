/*
 * Connects ShortRentRegisterMessage's annotated fields and click handlers to the views under a
 * given root view. The constructor looks up each id, casts it to the field's type, and attaches
 * debouncing click listeners that call onButtonSubmitOrderClicked and onShortReturnClicked. It
 * keeps the two clicked views so that unbind can detach their listeners. unbind nulls every bound
 * field and may run only once.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class ShortRentRegisterMessage_ViewBinding implements Unbinder {
  /**
   * unbind clears this field, and a null value marks the bindings as already released.
   */
  private ShortRentRegisterMessage target;

  /**
   * These two views are held only so that unbind can remove their click listeners.
   */
  private View submitOrderView;

  private View shortReturnView;

  @UiThread
  public ShortRentRegisterMessage_ViewBinding(final ShortRentRegisterMessage target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with a message naming the field if the id is absent or the
    // view is of another type. The layout must therefore contain every one of these views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textVillageName = Utils.findRequiredViewAsType(source, R.id.textVillageName, "field 'textVillageName'", TextView.class);
    target.textUnit = Utils.findRequiredViewAsType(source, R.id.textUnit, "field 'textUnit'", TextView.class);
    target.textFloor = Utils.findRequiredViewAsType(source, R.id.textFloor, "field 'textFloor'", TextView.class);
    target.refundPolicyLayout = Utils.findRequiredViewAsType(source, R.id.refundPolicyLayout, "field 'refundPolicyLayout'", LinearLayout.class);
    target.startRentTime = Utils.findRequiredViewAsType(source, R.id.startRentTime, "field 'startRentTime'", TextView.class);
    target.rentDays = Utils.findRequiredViewAsType(source, R.id.rentDays, "field 'rentDays'", TextView.class);
    target.endRentTime = Utils.findRequiredViewAsType(source, R.id.endRentTime, "field 'endRentTime'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
    target.editIDCard = Utils.findRequiredViewAsType(source, R.id.editIDCard, "field 'editIDCard'", EditText.class);
    target.imageReduce = Utils.findRequiredViewAsType(source, R.id.imageReduce, "field 'imageReduce'", ImageView.class);
    target.textCount = Utils.findRequiredViewAsType(source, R.id.textCount, "field 'textCount'", TextView.class);
    target.imageAdd = Utils.findRequiredViewAsType(source, R.id.imageAdd, "field 'imageAdd'", ImageView.class);
    target.buttonSteward = Utils.findRequiredViewAsType(source, R.id.buttonSteward, "field 'buttonSteward'", Button.class);
    // The submit button is looked up once and serves both as a field and as the click source,
    // which is why the description names both.
    view = Utils.findRequiredView(source, R.id.buttonSubmitOrder, "field 'buttonSubmitOrder' and method 'onButtonSubmitOrderClicked'");
    target.buttonSubmitOrder = Utils.castView(view, R.id.buttonSubmitOrder, "field 'buttonSubmitOrder'", Button.class);
    submitOrderView = view;
    // DebouncingOnClickListener drops clicks that arrive before its posted reset runs on the main
    // thread, so a quick double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonSubmitOrderClicked();
      }
    });
    target.textProtocol = Utils.findRequiredViewAsType(source, R.id.textProtocol, "field 'textProtocol'", TextView.class);
    // textShortReturn has a click handler but no field, so it is found but never cast.
    view = Utils.findRequiredView(source, R.id.textShortReturn, "method 'onShortReturnClicked'");
    shortReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShortReturnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortRentRegisterMessage target = this.target;
    // A second call throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.textVillageName = null;
    target.textUnit = null;
    target.textFloor = null;
    target.refundPolicyLayout = null;
    target.startRentTime = null;
    target.rentDays = null;
    target.endRentTime = null;
    target.editName = null;
    target.editPhone = null;
    target.editIDCard = null;
    target.imageReduce = null;
    target.textCount = null;
    target.imageAdd = null;
    target.buttonSteward = null;
    target.buttonSubmitOrder = null;
    target.textProtocol = null;

    // Removing the listeners drops the anonymous listener objects, which capture target.
    submitOrderView.setOnClickListener(null);
    submitOrderView = null;
    shortReturnView.setOnClickListener(null);
    shortReturnView = null;
  }
}
