/*
 * Links WebContractActivity's three bound fields to the views in its inflated layout and sends
 * error-view clicks to onWebViewErrorClicked; unbind clears all of it. It runs from
 * ButterKnife.bind in onCreate after setContentView, so the lookups find the views.
 */
package com.fenmedex.app.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.chaoshensu.user.R;
import com.fenmedex.app.widget.MyWebView;

public class WebContractActivity_ViewBinding implements Unbinder {
    private WebContractActivity target;

    private View webViewErrorView;

    @UiThread
    public WebContractActivity_ViewBinding(WebContractActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or has another type, and names the
        // field in the error.
        target.mMyWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mMyWebView'", MyWebView.class);

        View webViewErrorLayout = Utils.findRequiredView(source, R.id.webViewError, "field 'mWebViewError' and method 'onWebViewErrorClicked'");
        target.mWebViewError = webViewErrorLayout;
        webViewErrorView = webViewErrorLayout;
        // DebouncingOnClickListener drops taps that arrive before the previous click has been
        // handled, so quick repeated taps reload once.
        webViewErrorLayout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onWebViewErrorClicked();
            }
        });

        target.mWebViewLoading = Utils.findRequiredViewAsType(source, R.id.webViewLoading, "field 'mWebViewLoading'", ContentLoadingProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebContractActivity target = this.target;
        // target is cleared right after this check, so a second unbind always throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMyWebView = null;
        target.mWebViewError = null;
        target.mWebViewLoading = null;

        // Detaches the listener, which captured the activity, so the view stops referring to it.
        webViewErrorView.setOnClickListener(null);
        webViewErrorView = null;
    }
}
