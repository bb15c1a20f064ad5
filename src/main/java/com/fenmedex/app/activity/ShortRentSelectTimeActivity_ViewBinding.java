/*
 * Binds the time-selection activity's views: the constructor finds the required list view by id
 * and stores it in target.mListView, and unbind clears that field and the target link.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class ShortRentSelectTimeActivity_ViewBinding implements Unbinder {
  private ShortRentSelectTimeActivity target;

  @UiThread
  public ShortRentSelectTimeActivity_ViewBinding(ShortRentSelectTimeActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShortRentSelectTimeActivity target = this.target;
    // A second unbind finds target already null and throws, so bindings are cleared exactly once.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mListView = null;
  }
}
