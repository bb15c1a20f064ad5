/*
 * Fills VisitedHistoryFragment's three view fields from the inflated layout and clears them again
 * on unbind. The constructor throws if any id is missing, and a second unbind throws.
 */
package com.fenmedex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class VisitedHistoryFragment_ViewBinding implements Unbinder {
  private VisitedHistoryFragment target;

  @UiThread
  public VisitedHistoryFragment_ViewBinding(VisitedHistoryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mTextNoData = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'mTextNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VisitedHistoryFragment target = this.target;
    // target doubles as the cleared marker: it is nulled here, so any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // VisitedHistoryFragment cancels its request before calling this, because its replies write
    // into these fields.
    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.mTextNoData = null;
  }
}
