/*
 * Shows a contract web page in a MyWebView, loading the launching Intent's data URI with a
 * progress bar while loading and an error view when the main frame fails. The WebViewClient and
 * WebChromeClient share loadFailed with the activity: onPageStarted clears it, onReceivedError
 * sets it, and both title callbacks keep the failure title while it is set. Phone, message, mail
 * and map links go to other apps. Besides the loading and logout calls, the page can call
 * onEditContract, which reopens the same Intent in ReadContractInformationActivity and closes this
 * screen.
 */
package com.fenmedex.app.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.orhanobut.logger.Logger;
import com.fenmedex.app.api.SessionUtils;
import com.fenmedex.app.api.UiUtils;
import com.fenmedex.app.application.BaseActivity;
import com.fenmedex.app.widget.MyWebView;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class WebContractActivity extends BaseActivity {
    @BindView(R.id.webView)
    MyWebView mMyWebView;
    @BindView(R.id.webViewError)
    View mWebViewError;
    @BindView(R.id.webViewLoading)
    ContentLoadingProgressBar mWebViewLoading;

    // 全局加载框
    private KProgressHUD loadingHud;

    // WebView 加载失败
    private boolean loadFailed = false;

    /**
     * Skips titles while loadFailed is true or equal to "Loading", so the failure title survives
     * late title reports.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (loadFailed || "Loading".equals(title)) return;
            setTitle(title);
        }
    };

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // ContentLoadingProgressBar has a show delay and a minimum visible time, so quick
            // loads may not flash it. Resetting the error view and flag lets a reload recover from
            // an earlier failure.
            mWebViewLoading.show();
            mWebViewError.setVisibility(View.GONE);
            loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, @SuppressWarnings("NullableProblems") String url) {
            mWebViewLoading.hide();
            String title = view.getTitle();
            // Same guard as onReceivedTitle, plus empty titles, so a page without a title keeps
            // the Intent-supplied one.
            if (loadFailed || TextUtils.isEmpty(title) || "Loading".equals(title)) return;
            setTitle(view.getTitle());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Sub-resource failures return here; only a main-frame failure replaces the page with
            // the error view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !request.isForMainFrame()) {
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Logger.e(error.getDescription().toString());
            }

            // Set first so title callbacks from the failed load cannot overwrite the failure
            // title.
            loadFailed = true;
            mWebViewLoading.hide();
            mWebViewError.setVisibility(View.VISIBLE);
            setTitle("加载失败");

            // 清除网页
            mMyWebView.evaluateJavascript("window.onload=function(){document.body&&(document.body.innerHTML='');};window.onload();", null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true cancels the WebView navigation for handled schemes; other URLs load normally
            // through the default handling.
            if (handleExternalScheme(Uri.parse(url))) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        // API 21+ form of the same check, reading the URI from the request.
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (handleExternalScheme(request.getUrl())) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        // 电话、短信、邮件、地图等链接交给系统应用处理
        private boolean handleExternalScheme(@NonNull Uri uri) {
            // Each listed scheme opens with ACTION_VIEW and always returns true, even when no app
            // handles it. For example "mailto:" starts a mail app or shows the toast, while an
            // https link returns false and loads in place.
            switch (uri.getScheme()) {
                case "tel":
                case "sms":
                case "smsto":
                case "mms":
                case "mmsto":
                case "mailto":
                case "geo":
                    try {
                        WebContractActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // No app on the device handles this kind of link.
                        Toast.makeText(WebContractActivity.this, "没有可以打开此链接的应用", Toast.LENGTH_SHORT).show();
                    }
                    return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Uses the same layout as WebAppActivity, so the bound view ids and the binding class
        // match.
        setContentView(R.layout.activity_web_app);

        ButterKnife.bind(this);
        initLoading();
        // Clients and the JS interface must be set before the restore or load below so the first
        // page's callbacks arrive.
        bindWebView();

        // The flag is restored together with the history so that after recreation the title guards
        // still see the failure state.
        if (savedInstanceState != null) {
            loadFailed = savedInstanceState.getBoolean("webViewIsLoadFailed");
            mMyWebView.restoreState(savedInstanceState);
        }

        // Only a fresh start, where restore left no URL, loads the Intent URI and applies
        // EXTRA_TITLE. A null title becomes the placeholder through setTitle.
        if (mMyWebView.getUrl() == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mMyWebView.loadUrl(uri.toString());
            } else {
                Toast.makeText(this, "uri不能为空", Toast.LENGTH_LONG).show();
            }
            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }
    }

    private void initLoading() {
        loadingHud = UiUtils.createProgressHud(this);
    }

    @Override
    protected void onDestroy() {
        // Also dismisses the overlay in case the page left it showing.
        mMyWebView.destroy();
        loadingHud.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebView resume follows super and pause precedes super, so the two mirror each other.
        mMyWebView.onResume();
    }


    @Override
    public void onPause() {
        mMyWebView.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Steps back through page history before leaving the activity.
        if (mMyWebView.canGoBack()) {
            mMyWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The key must equal the one read in onCreate.
        mMyWebView.saveState(outState);
        outState.putBoolean("webViewIsLoadFailed", loadFailed);
        super.onSaveInstanceState(outState);
    }

    private void bindWebView() {
        // Exposes the @JavascriptInterface methods below, including onEditContract, to the page.
        mMyWebView.setJavascriptInterface(this);
        mMyWebView.setWebViewClient(webViewClient);
        mMyWebView.setWebChromeClient(chromeClient);
    }

    @Override
    public void setTitle(CharSequence title) {
        // A null title, as from a missing EXTRA_TITLE, shows the placeholder instead.
        super.setTitle(title != null ? title : "加载中");
    }

    // 页面错误处理

    @OnClick(R.id.webViewError)
    void onWebViewErrorClicked() {
        // The reload triggers onPageStarted, which clears loadFailed and hides the error view.
        mMyWebView.reload();
    }

    // Bridge 注册函数

    @JavascriptInterface
    String getApiUrlSync(JSONObject msg) throws JSONException {
        // Returns the backend.url system property if it is set, otherwise the fixed default,
        // synchronously to the page.
        return System.getProperty("backend.url", "http://api.vendor.example/");
    }

    @JavascriptInterface
    void forceReLogin(JSONObject msg, CompletionHandler handler) throws JSONException {
        // Replies before the logout runs; the logout is posted to the main thread because bridge
        // methods run on a WebView background thread.
        handler.complete("success");
        runOnUiThread(() -> SessionUtils.logout(WebContractActivity.this));
    }

    @JavascriptInterface
    void showLoading(JSONObject msg, CompletionHandler handler) throws JSONException {
        handler.complete("success");
        // The overlay must be shown from the main thread, so only the reply happens on the calling
        // thread.
        runOnUiThread(() -> loadingHud.show());
    }

    @JavascriptInterface
    void hideLoading(JSONObject msg, CompletionHandler handler) throws JSONException {
        // Counterpart of showLoading.
        handler.complete("success");
        runOnUiThread(() -> loadingHud.dismiss());
    }

    @JavascriptInterface
    void onEditContract(JSONObject msg, CompletionHandler handler) throws JSONException {
        handler.complete("success");
        // Reuses the launching Intent, which still carries its data URI and extras such as
        // EXTRA_TITLE, and changes only its target class. finish then removes this page, so Back
        // from the next screen does not return here.
        runOnUiThread(() -> {
            Intent intent = getIntent();
            intent.setClass(WebContractActivity.this,ReadContractInformationActivity.class);
            startActivity(intent);
            finish();
        });
    }
}
