/*
 * Attaches click listeners to NoticeOfStay's three notice texts, and each listener calls one
 * handler that takes no arguments. The three views are kept here so unbind can detach those
 * listeners. The activity receives no view fields, so unbind only clears the listeners and this
 * object's references.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class NoticeOfStay_ViewBinding implements Unbinder {
  private NoticeOfStay target;

  private View tenancyNoticeView;

  private View depositReturnView;

  private View chargeView;

  @UiThread
  public NoticeOfStay_ViewBinding(NoticeOfStay target, View source) {
    this.target = target;

    View view;
    // The message mentions only a method because no field of the activity holds this view.
    view = Utils.findRequiredView(source, R.id.textTenancyNotice, "method 'onTextTenancyNoticeClicked'");
    tenancyNoticeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handlers take no parameters, so the tapped view is ignored.
        target.onTextTenancyNoticeClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textDepositReturn, "method 'onTextDepositReturnClicked'");
    depositReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextDepositReturnClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.textCharge, "method 'onTextChargeClicked'");
    chargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTextChargeClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // This unbind tests and clears the field directly, with no local copy, because no activity
    // fields remain to be nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    tenancyNoticeView.setOnClickListener(null);
    tenancyNoticeView = null;
    depositReturnView.setOnClickListener(null);
    depositReturnView = null;
    chargeView.setOnClickListener(null);
    chargeView = null;
  }
}
