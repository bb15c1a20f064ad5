/*
 * Attaches LivingPayRecordActivity's toolbar, refresh layout and list view to its fields by id,
 * casting each to its declared type, and clears them again on unbind. It sets no click listeners,
 * so unbind has only the three fields to release.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LivingPayRecordActivity_ViewBinding implements Unbinder {
  private LivingPayRecordActivity target;

  @UiThread
  public LivingPayRecordActivity_ViewBinding(LivingPayRecordActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The cast is checked against SmartRefreshLayout, so the layout must use that class for this
    // id.
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LivingPayRecordActivity target = this.target;
    // Unbinding twice throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.smartRefreshLayout = null;
    target.mListView = null;
  }
}
