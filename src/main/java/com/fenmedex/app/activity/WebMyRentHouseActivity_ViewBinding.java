/*
 * Connects WebMyRentHouseActivity's web view, error view and loading bar to the inflated layout
 * and routes error-view taps to onWebViewErrorClicked. unbind clears them again, and the
 * superclass constructor and unbind handle the bindings declared higher up.
 */
package com.fenmedex.app.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.fenmedex.app.widget.MyWebView;

public class WebMyRentHouseActivity_ViewBinding extends WebAppActivity_ViewBinding {
  private WebMyRentHouseActivity target;

  private View webViewErrorView;

  @UiThread
  public WebMyRentHouseActivity_ViewBinding(WebMyRentHouseActivity target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or a wrong view type fails here, naming the field in the message.
    target.mMyWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mMyWebView'", MyWebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.webViewError, "field 'mWebViewError' and method 'onWebViewErrorClicked'");
    target.mWebViewError = view;
    webViewErrorView = view;
    // Rapid repeated taps are suppressed by the debouncing listener, so a burst reloads once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWebViewErrorClicked();
      }
    });
    target.mWebViewLoading = Utils.findRequiredViewAsType(source, R.id.webViewLoading, "field 'mWebViewLoading'", ContentLoadingProgressBar.class);
  }

  @Override
  public void unbind() {
    WebMyRentHouseActivity target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMyWebView = null;
    target.mWebViewError = null;
    target.mWebViewLoading = null;

    // The stored view reference allows the listener to be removed after the target's fields are
    // nulled.
    webViewErrorView.setOnClickListener(null);
    webViewErrorView = null;

    super.unbind();
  }
}
