/*
 * Looks up the personnel screen's views by id, assigns them to its fields, and sends clicks on
 * buttonFinish to onViewClicked. unbind reverses this once: it nulls every field and removes the
 * click listener.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class PropertyOpenSelectPersonnelActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can reach the activity's fields; set to null on the first unbind.
   */
  private PropertyOpenSelectPersonnelActivity target;

  /**
   * Kept apart from target.buttonFinish so the listener can still be removed after that field has
   * been nulled.
   */
  private View viewButtonFinish;

  @UiThread
  public PropertyOpenSelectPersonnelActivity_ViewBinding(
      final PropertyOpenSelectPersonnelActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup finds the view by id and casts it to the field's type; the quoted text names the
    // field in the error if the view is absent or of the wrong type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textStepOne1 = Utils.findRequiredViewAsType(source, R.id.textStepOne1, "field 'textStepOne1'", TextView.class);
    target.textStepTwo1 = Utils.findRequiredViewAsType(source, R.id.textStepTwo1, "field 'textStepTwo1'", TextView.class);
    target.textStepThree1 = Utils.findRequiredViewAsType(source, R.id.textStepThree1, "field 'textStepThree1'", TextView.class);
    target.textStepOne2 = Utils.findRequiredViewAsType(source, R.id.textStepOne2, "field 'textStepOne2'", TextView.class);
    target.textStepTwo2 = Utils.findRequiredViewAsType(source, R.id.textStepTwo2, "field 'textStepTwo2'", TextView.class);
    target.textStpThree2 = Utils.findRequiredViewAsType(source, R.id.textStpThree2, "field 'textStpThree2'", TextView.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", CardView.class);
    target.imagePhone = Utils.findRequiredViewAsType(source, R.id.imagePhone, "field 'imagePhone'", ImageView.class);
    // The button is looked up untyped first because the same view receives both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.buttonFinish, "field 'buttonFinish' and method 'onViewClicked'");
    target.buttonFinish = Utils.castView(view, R.id.buttonFinish, "field 'buttonFinish'", Button.class);
    viewButtonFinish = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick.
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
    PropertyOpenSelectPersonnelActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeat call hits the check above.
    this.target = null;

    target.mListView = null;
    target.toolbar = null;
    target.textStepOne1 = null;
    target.textStepTwo1 = null;
    target.textStepThree1 = null;
    target.textStepOne2 = null;
    target.textStepTwo2 = null;
    target.textStpThree2 = null;
    target.card = null;
    target.imagePhone = null;
    target.buttonFinish = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    viewButtonFinish.setOnClickListener(null);
    viewButtonFinish = null;
  }
}
