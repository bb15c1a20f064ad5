/*
 * Connects three views in a MyRentActivity layout to that activity's fields, and later releases
 * them. The constructor looks up each view by id under the given root and casts it to the field's
 * type. A missing id makes the lookup throw an exception that names the field. unbind nulls the
 * same three fields and works once per binding.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MyRentActivity_ViewBinding implements Unbinder {
  private MyRentActivity target;

  @UiThread
  public MyRentActivity_ViewBinding(MyRentActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.mTextNoData = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'mTextNoData'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyRentActivity target = this.target;
    // A second unbind finds target already null and throws, so release happens exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.smartRefreshLayout = null;
    target.mTextNoData = null;
  }
}
