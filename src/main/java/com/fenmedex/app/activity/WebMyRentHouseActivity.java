/*
 * Hosts a rented-house web page in a WebView, with the same loading, error, title and link
 * handling as the house detail screen. onCreate reads houseId and roomId from the intent, then
 * restores the saved WebView or loads the intent's data URL. The page's script can log the user
 * out, show or hide a progress HUD, or ask for the backend address. It can also call
 * livingPayment, which opens LivingPaymentActivity for the stored house and room. The loadFailed
 * flag ties the clients, the title updates and the saved state together.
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
import com.fenmedex.app.widget.MyWebView;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class WebMyRentHouseActivity extends WebAppActivity {

    @BindView(R.id.webView)
    MyWebView mMyWebView;
    @BindView(R.id.webViewError)
    View mWebViewError;
    @BindView(R.id.webViewLoading)
    ContentLoadingProgressBar mWebViewLoading;
    /**
     * Filled by loadIntentExtras, defaulting to -1, and passed unchanged to LivingPaymentActivity.
     */
    private int houseId;

    /**
     * True after a main-frame load error until the next page starts; it blocks title updates and
     * survives recreation through the saved state.
     */
    private boolean loadFailed = false;
    private int roomId;

    private KProgressHUD loadingHud;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_app);
        ButterKnife.bind(this);
        initLoadingHud();
        bindWebViewListeners();
        loadIntentExtras();
        // Restoring comes before the getUrl check, so a recreated activity keeps its history
        // instead of loading the intent URL again.
        if (savedInstanceState != null) {
            loadFailed = savedInstanceState.getBoolean("webViewIsLoadFailed");
            mMyWebView.restoreState(savedInstanceState);
        }
        // Only a fresh WebView loads the data URL and takes the intent title; with no data URL a
        // toast is shown and nothing loads.
        if (mMyWebView.getUrl() == null) {
            Uri targetUrl = getIntent().getData();
            if (targetUrl != null) {
                mMyWebView.loadUrl(targetUrl.toString());
            } else
                Toast.makeText(this, "uri不能为空", Toast.LENGTH_LONG).show();
            setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        }
    }

    private void loadIntentExtras() {
        houseId = getIntent().getIntExtra("houseId", -1);
        roomId = getIntent().getIntExtra("roomId", -1);
    }

    private void initLoadingHud() {
        loadingHud = UiUtils.createProgressHud(this);
    }

    @Override
    protected void onDestroy() {
        // The HUD is dismissed in case showLoading left it visible.
        mMyWebView.destroy();
        loadingHud.dismiss();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMyWebView.onResume();
    }

    @Override
    public void onPause() {
        mMyWebView.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back steps through page history before leaving the activity.
        if (mMyWebView.canGoBack()) {
            mMyWebView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the WebView history together with loadFailed for onCreate to restore.
        mMyWebView.saveState(outState);
        outState.putBoolean("webViewIsLoadFailed", loadFailed);
        super.onSaveInstanceState(outState);
    }

    private void bindWebViewListeners() {
        // Makes the @JavascriptInterface methods below callable from the page.
        mMyWebView.setJavascriptInterface(this);
        mMyWebView.setWebViewClient(webViewClient);
        mMyWebView.setWebChromeClient(chromeClient);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // While loadFailed is set, or when the title is the literal Loading, the title is left
            // unchanged.
            if (!loadFailed && !"Loading".equals(title))
                WebMyRentHouseActivity.this.setTitle(title);
        }
    };

    @Override
    public void setTitle(CharSequence title) {
        // A null title becomes the fixed placeholder text.
        super.setTitle(title != null ? title : "加载中");
    }

    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // A new page shows the spinner, hides the error view and clears loadFailed, so a retry
            // starts clean.
            mWebViewLoading.show();
            mWebViewError.setVisibility(View.GONE);
            loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebViewLoading.hide();
            // Only a non-empty title other than Loading, on a page without error, replaces the
            // current title.
            String title = view.getTitle();
            if (!loadFailed && !TextUtils.isEmpty(title) && !"Loading".equals(title))
                WebMyRentHouseActivity.this.setTitle(view.getTitle());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only failures of the main frame show the error view; sub-resource errors are
            // ignored. Below API 21 every error counts.
            if (Build.VERSION.SDK_INT < 21 || request.isForMainFrame()) {
                if (Build.VERSION.SDK_INT >= 23)
                    Logger.e(error.getDescription().toString());
                loadFailed = true;
                mWebViewLoading.hide();
                mWebViewError.setVisibility(View.VISIBLE);
                WebMyRentHouseActivity.this.setTitle("加载失败");
                // Empties the body through an onload handler that is also called at once, clearing
                // the WebView's error page behind the error view.
                mMyWebView.evaluateJavascript("" +
                        "window.onload=function(){" +
                        "document.body&&(document.body.innerHTML='');" +
                        "};" +
                        "window.onload();", null);
            }
        }

        // Returning true when handleUri took the link stops the WebView from loading it; this
        // overload serves older API levels.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleUri(Uri.parse(url)))
                return true;
            else
                return super.shouldOverrideUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (handleUri(request.getUrl()))
                return true;
            else
                return super.shouldOverrideUrlLoading(view, request);
        }

        // Hands phone, message, mail and map links to other apps
        private boolean handleUri(@NonNull Uri uri) {
            // For example, mailto:a@b opens a mail app and returns true, while an https link
            // returns false and loads in the WebView.
            switch (uri.getScheme()) {
                case "tel":
                case "sms":
                case "smsto":
                case "mms":
                case "mmsto":
                case "mailto":
                case "geo":
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // No app on the device handles this kind of link.
                        Toast.makeText(WebMyRentHouseActivity.this, "没有可以打开此链接的应用", Toast.LENGTH_SHORT).show();
                    }
                    // True is returned even when no app could open the link, so the WebView never
                    // loads these schemes.
                    return true;
            }
            return false;
        }
    };

    @Override
    @OnClick
    void onWebViewErrorClicked() {
        // Reloading fires onPageStarted, which hides the error view.
        mMyWebView.reload();
    }

    @JavascriptInterface
    @Override
    void forceReLogin(JSONObject args, CompletionHandler jsCallback) throws JSONException {
        // Success goes back to the page before the logout runs.
        jsCallback.complete("success");
        runOnUiThread(() -> {
            SessionUtils.logout(this);
        });
    }

    @JavascriptInterface
    @Override
    void showLoading(JSONObject args, CompletionHandler jsCallback) throws JSONException {
        jsCallback.complete("success");
        // Bridge calls arrive off the main thread, so the HUD is shown on the UI thread.
        runOnUiThread(() -> loadingHud.show());
    }

    @JavascriptInterface
    @Override
    void hideLoading(JSONObject args, CompletionHandler jsCallback) throws JSONException {
        jsCallback.complete("success");
        runOnUiThread(() -> loadingHud.dismiss());
    }

    @JavascriptInterface
    void livingPayment(JSONObject args, CompletionHandler jsCallback) throws JSONException {
        // Answers the page first, then opens the payment screen with the houseId and roomId taken
        // from the intent.
        jsCallback.complete("success");
        runOnUiThread(() -> {
            Intent intent = new Intent();
            intent.putExtra("houseId", houseId);
            intent.putExtra("roomId", roomId);
            intent.setClass(this, LivingPaymentActivity.class);
            startActivity(intent);

        });
    }

    @JavascriptInterface
    @Override
    String getApiUrlSync(JSONObject args) throws JSONException {
        // Returns the backend.url system property, or the built-in default when it is unset.
        return System.getProperty("backend.url", "http://api.rental.example/");
    }
}
