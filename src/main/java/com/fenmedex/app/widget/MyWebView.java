/*
 * A DWebView subclass that applies fixed settings when constructed, refuses malformed URLs with a
 * toast, and tears itself down step by step. initSettings configures scrolling, caching, storage,
 * geolocation and cookies, and appends an app tag to the default user agent. It throws if
 * file-scheme cookies can no longer be enabled. destroy blanks the page, detaches the view from
 * its parent and persists cookies before the base destroy runs. getUrl and canGoBack treat
 * about:blank as no page.
 */
package com.fenmedex.app.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebBackForwardList;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import java.util.Map;

import wendu.dsbridge.DWebView;

public class MyWebView extends DWebView {
    public MyWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.initSettings();
    }

    public MyWebView(final Context context) {
        super(context);
        this.initSettings();
    }

    private void initSettings() {
        // Returning here in the layout editor preview keeps the preview from touching WebSettings
        // or CookieManager.
        if (this.isInEditMode()) {
            return;
        }

        WebView.setWebContentsDebuggingEnabled(false);

        // Zero leaves the initial zoom at the WebView default.
        this.setInitialScale(0);
        this.setVerticalScrollBarEnabled(false);
        this.setScrollContainer(false);

        //覆盖模式，关掉水波效果
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);

        final WebSettings webSettings = this.getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSaveFormData(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);

        final String defaultUA = WebSettings.getDefaultUserAgent(this.getContext());
        webSettings.setUserAgentString(defaultUA + " fenmeDex/1.0.0");

        //file协议cookie支持
        CookieManager.setAcceptFileSchemeCookies(true);
        // setAcceptFileSchemeCookies only works before CookieManager is first created. This check
        // catches a call that comes too late and fails loudly instead of quietly losing
        // file-scheme cookies.
        if (!CookieManager.allowFileSchemeCookies()) {
            throw new RuntimeException("由于在初始化该View之前已经有某个地方使用了CookieManager.getInstance()," +
                    "所以这里设置CookieManager.setAcceptFileSchemeCookies()无效，请手动在Application中设置一次");
        }

        //存储cookie
        CookieManager.getInstance().setAcceptCookie(true);
    }

    @Override
    public void destroy() {
        this.stopLoading();
        // Loading an empty document replaces the current page, so its content stops before
        // teardown.
        this.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        this.clearHistory();
        this.removeAllViews();
        // The view is removed from its parent before super.destroy(), because a WebView should be
        // detached when it is destroyed.
        final ViewParent viewParent = this.getParent();
        if (viewParent != null) {
            ((ViewGroup) viewParent).removeView(this);
        }

        // Before Lollipop, cookies are saved through CookieSyncManager. From Lollipop on,
        // CookieManager.flush() writes them to storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            final CookieSyncManager cookieSyncManager = CookieSyncManager.getInstance();
            // 确保cookie正常保存
            cookieSyncManager.sync();
        } else {
            final CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.flush();
        }

        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        // An invalid URL is never loaded: a short toast is shown and the method returns without
        // navigating.
        if (!URLUtil.isValidUrl(url)) {
            Toast.makeText(this.getContext(), "URL格式错误", Toast.LENGTH_SHORT).show();
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (!URLUtil.isValidUrl(url)) {
            Toast.makeText(this.getContext(), "URL格式错误", Toast.LENGTH_SHORT).show();
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    @Override
    public String getUrl() {
        // A blank page, such as the one destroy() loads, is reported as null.
        return "about:blank".equals(super.getUrl()) ? null : super.getUrl();
    }

    @Override
    public boolean canGoBack() {
        final WebBackForwardList webBackForwardList = this.copyBackForwardList();
        // Example: with history [about:blank, page] and the current index at 1, going back would
        // only reach the blank page. This returns false in that case even when the base canGoBack
        // is true.
        return !(webBackForwardList.getCurrentIndex() == 1 &&
                "about:blank".equals(webBackForwardList.getItemAtIndex(0).getUrl())) && super.canGoBack();
    }
}
