/*
 * Connects ShortRentSpecialHouseResourceActivity's layout views to its fields and sends taps on
 * the city text and the back image to the activity's handlers. The constructor finds each view by
 * resource id in the source tree. A missing view or one of the wrong type therefore fails during
 * binding, not at first use. unbind reverses every assignment and listener and may run only once
 * per binding.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.yyydjk.library.DropDownMenu;

public class ShortRentSpecialHouseResourceActivity_ViewBinding implements Unbinder {
  private ShortRentSpecialHouseResourceActivity target;

  /**
   * Kept so unbind can detach the city listener after the activity's own mTextCity field has been
   * nulled.
   */
  private View textCityView;

  /**
   * The back image has no field on the activity, so this reference is the only way unbind can
   * reach it to remove its listener.
   */
  private View imageBackView;

  @UiThread
  public ShortRentSpecialHouseResourceActivity_ViewBinding(ShortRentSpecialHouseResourceActivity target,
      View source) {
    this.target = target;

    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'mEditSearch'", EditText.class);
    View view;
    // One lookup serves both the field and the click handler, so the view is found untyped here
    // and cast on the next line.
    view = Utils.findRequiredView(source, R.id.textCity, "field 'mTextCity' and method 'onTextCityClicked'");
    target.mTextCity = Utils.castView(view, R.id.textCity, "field 'mTextCity'", TextView.class);
    textCityView = view;
    // The debouncing listener ignores repeat taps that arrive in quick succession, so a double tap
    // reaches onTextCityClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTextCityClicked();
      }
    });
    target.mRecyclerHouse = Utils.findRequiredViewAsType(source, R.id.recyclerHouse, "field 'mRecyclerHouse'", RecyclerView.class);
    target.mSmartRefresh = Utils.findRequiredViewAsType(source, R.id.smartRefresh, "field 'mSmartRefresh'", SmartRefreshLayout.class);
    target.mTextNoData = Utils.findRequiredViewAsType(source, R.id.textNoData, "field 'mTextNoData'", TextView.class);
    // The description names only a method because nothing on the activity stores this view.
    view = Utils.findRequiredView(source, R.id.imageBack, "method 'onImageBackClicked'");
    imageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onImageBackClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the activity's views can
    // still be nulled below.
    ShortRentSpecialHouseResourceActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing the views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDropDownMenu = null;
    target.mEditSearch = null;
    target.mTextCity = null;
    target.mRecyclerHouse = null;
    target.mSmartRefresh = null;
    target.mTextNoData = null;

    // Removing the listener drops the anonymous class's reference to the activity held by the
    // view.
    textCityView.setOnClickListener(null);
    textCityView = null;
    imageBackView.setOnClickListener(null);
    imageBackView = null;
  }
}
