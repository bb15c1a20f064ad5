/*
 * Shows an invisible WebView that loads a bundled HTML page, then opens AdActivity once the page
 * finishes loading and closes itself. On destroy it blanks the WebView, detaches it from its
 * parent and stores it in MyApplication under the key "webView".
 */
package com.fenmedex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmedex.app.application.MyApplication;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.widget.MyWebView;

public class SplashActivity extends BaseActivity {
  MyWebView webView;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    webView = new MyWebView(this);
    // The WebView is kept invisible, so nothing of the page is shown while it loads.
    webView.setVisibility(View.INVISIBLE);
    setContentView(webView);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The client is removed first, so a later page-finished event cannot start AdActivity a
        // second time.
        webView.setWebViewClient(null);
        Intent intent = new Intent(getApplicationContext(), AdActivity.class);
        startActivity(intent);
        finish();
        // Passing 0 for both animations makes the switch to AdActivity happen with no transition.
        overridePendingTransition(0, 0);
      }
    });
    webView.loadUrl("file:///android_asset/webapp.html");
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Loading about:blank replaces the asset page before the view is stored.
    webView.loadUrl("about:blank");
    ViewParent parent = webView.getParent();
    // A View that still has a parent cannot be added to another ViewGroup, so it is detached
    // before being stored.
    if (parent != null) {
      ((ViewGroup) parent).removeView(webView);
    }
    MyApplication.putExtra("webView", webView);
  }

}
