/*
 * Binds DashboardFragment to its layout. The constructor looks up the WebView by id and stores it
 * in the fragment's mMyWebView field. It then finds six buttons and gives each a debounced click
 * listener that calls the matching fragment handler, keeping each button so unbind can detach it.
 * unbind reverses all of this and may run only once per binding.
 */
package com.fenmedex.app.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.fenmedex.app.widget.MyWebView;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private DashboardFragment target;

  /**
   * The six button fields exist only so unbind can remove the listeners it attached.
   */
  private View buttonTestView;

  private View buttonTestHttpView;

  private View buttonGetCookieView;

  private View buttonSetCookieView;

  private View buttonWebAppView;

  private View buttonLogoutView;

  @UiThread
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    View view;
    // A required lookup fails when the layout lacks the id or the view has another type; the
    // quoted description names the field in that failure.
    target.mMyWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mMyWebView'", MyWebView.class);
    view = Utils.findRequiredView(source, R.id.buttonTest, "method 'onButtonTestClick'");
    buttonTestView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still pending,
    // so a quick double tap runs onButtonTestClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonTestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonTestHttp, "method 'onButtonTestHttpClick'");
    buttonTestHttpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonTestHttpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonGetCookie, "method 'onButtonGetCookieClicked'");
    buttonGetCookieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonGetCookieClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSetCookie, "method 'onButtonSetCookieClicked'");
    buttonSetCookieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonSetCookieClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonWebApp, "method 'onButtonWebAppClicked'");
    buttonWebAppView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonWebAppClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonLogout, "method 'onButtonLogoutClicked'");
    buttonLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonLogoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DashboardFragment target = this.target;
    // A second unbind throws instead of silently running the cleanup twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fragment's mMyWebView is null, which is why DashboardFragment destroys the
    // WebView before unbinding and null-checks it when saving state.
    target.mMyWebView = null;

    // The anonymous listeners capture the fragment, so detaching them stops the buttons from
    // keeping the fragment reachable.
    buttonTestView.setOnClickListener(null);
    buttonTestView = null;
    buttonTestHttpView.setOnClickListener(null);
    buttonTestHttpView = null;
    buttonGetCookieView.setOnClickListener(null);
    buttonGetCookieView = null;
    buttonSetCookieView.setOnClickListener(null);
    buttonSetCookieView = null;
    buttonWebAppView.setOnClickListener(null);
    buttonWebAppView = null;
    buttonLogoutView.setOnClickListener(null);
    buttonLogoutView = null;
  }
}
