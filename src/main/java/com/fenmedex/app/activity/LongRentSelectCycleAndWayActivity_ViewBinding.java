/*
 * Binds LongRentSelectCycleAndWayActivity to its layout. The constructor finds each required view
 * by id, stores it in the matching activity field, and gives five of them click listeners that
 * forward to the activity. textProtocol, textProtocolInfo and buttonOk all call onClicked, while
 * textCheckInKnowledge and textContractParticulars call onViewClicked, and each handler then
 * branches on the clicked view's id. unbind clears the fields and detaches those listeners, and it
 * can run only once.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class LongRentSelectCycleAndWayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the binding was already cleared.
   */
  private LongRentSelectCycleAndWayActivity target;

  /**
   * Kept so unbind can remove the listeners even after the activity's fields are nulled.
   */
  private View viewTextProtocol;

  private View viewTextCheckInKnowledge;

  private View viewTextProtocolInfo;

  private View viewTextContractParticulars;

  private View viewButtonOk;

  @UiThread
  public LongRentSelectCycleAndWayActivity_ViewBinding(final LongRentSelectCycleAndWayActivity target,
      View source) {
    this.target = target;

    View view;
    // Views without a click handler are looked up and cast in one step, and a missing id throws
    // with the field name in the message.
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'mRecycler'", RecyclerView.class);
    target.mTextPayWay = Utils.findRequiredViewAsType(source, R.id.textPayWay, "field 'mTextPayWay'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.textVillageName = Utils.findRequiredViewAsType(source, R.id.textVillageName, "field 'textVillageName'", TextView.class);
    target.textHome = Utils.findRequiredViewAsType(source, R.id.textHome, "field 'textHome'", TextView.class);
    target.textArea = Utils.findRequiredViewAsType(source, R.id.textArea, "field 'textArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.textProtocol, "field 'textProtocol' and method 'onClicked'");
    target.textProtocol = Utils.castView(view, R.id.textProtocol, "field 'textProtocol'", TextView.class);
    viewTextProtocol = view;
    // DebouncingOnClickListener passes one click and ignores more until the main thread runs
    // again, so a double tap on an agreement toggle flips it only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view along so onClicked can switch on its id.
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textCheckInKnowledge, "field 'textCheckInKnowledge' and method 'onViewClicked'");
    target.textCheckInKnowledge = Utils.castView(view, R.id.textCheckInKnowledge, "field 'textCheckInKnowledge'", TextView.class);
    viewTextCheckInKnowledge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Shares its handler with textContractParticulars below; onViewClicked tells the two apart
        // by id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textProtocolInfo, "field 'textProtocolInfo' and method 'onClicked'");
    target.textProtocolInfo = Utils.castView(view, R.id.textProtocolInfo, "field 'textProtocolInfo'", TextView.class);
    viewTextProtocolInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textContractParticulars, "field 'textContractParticulars' and method 'onViewClicked'");
    target.textContractParticulars = Utils.castView(view, R.id.textContractParticulars, "field 'textContractParticulars'", TextView.class);
    viewTextContractParticulars = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonOk, "field 'buttonOk' and method 'onClicked'");
    target.buttonOk = Utils.castView(view, R.id.buttonOk, "field 'buttonOk'", Button.class);
    viewButtonOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LongRentSelectCycleAndWayActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecycler = null;
    target.mTextPayWay = null;
    target.toolbar = null;
    target.textVillageName = null;
    target.textHome = null;
    target.textArea = null;
    target.textProtocol = null;
    target.textCheckInKnowledge = null;
    target.textProtocolInfo = null;
    target.textContractParticulars = null;
    target.buttonOk = null;

    // Detaching each listener drops the reference to the activity that the listener holds through
    // target.
    viewTextProtocol.setOnClickListener(null);
    viewTextProtocol = null;
    viewTextCheckInKnowledge.setOnClickListener(null);
    viewTextCheckInKnowledge = null;
    viewTextProtocolInfo.setOnClickListener(null);
    viewTextProtocolInfo = null;
    viewTextContractParticulars.setOnClickListener(null);
    viewTextContractParticulars = null;
    viewButtonOk.setOnClickListener(null);
    viewButtonOk = null;
  }
}
