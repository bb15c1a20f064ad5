/*
 * Wires up MyWalletActivity's views. The deposit and balance rows are looked up, cast into the
 * activity's LinearLayout fields and given click listeners that pass the tapped view to
 * onViewClicked. The two amount text views are only stored. The row views are also kept here, so
 * unbind can take their listeners off after nulling the activity's fields.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  /**
   * Kept here because unbind clears the activity's own field first, yet still needs this view to
   * remove its listener.
   */
  private View depositView;

  private View balanceView;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    View view;
    // The lookup and the cast are separate steps because the same view serves as both a field and
    // a click source. The message names both, for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.linearLayoutMyDeposit, "field 'linearLayoutMyDeposit' and method 'onViewClicked'");
    target.linearLayoutMyDeposit = Utils.castView(view, R.id.linearLayoutMyDeposit, "field 'linearLayoutMyDeposit'", LinearLayout.class);
    depositView = view;
    // The debouncing listener drops a second tap that arrives before the first has settled, so a
    // quick double tap does not start the detail screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.linearLayoutMyBalance, "field 'linearLayoutMyBalance' and method 'onViewClicked'");
    target.linearLayoutMyBalance = Utils.castView(view, R.id.linearLayoutMyBalance, "field 'linearLayoutMyBalance'", LinearLayout.class);
    balanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTextDeposit = Utils.findRequiredViewAsType(source, R.id.textDeposit, "field 'mTextDeposit'", TextView.class);
    target.mTextBalance = Utils.findRequiredViewAsType(source, R.id.textBalance, "field 'mTextBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // Once target is null, every further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutMyDeposit = null;
    target.linearLayoutMyBalance = null;
    target.mTextDeposit = null;
    target.mTextBalance = null;

    // Clearing the listener removes the last reference from the view back to the activity, which
    // the anonymous listener held through target.
    depositView.setOnClickListener(null);
    depositView = null;
    balanceView.setOnClickListener(null);
    balanceView = null;
  }
}
