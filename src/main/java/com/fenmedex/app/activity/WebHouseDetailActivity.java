/*
 * Hosts a house detail web page in a WebView and reacts to calls that the page's script makes
 * through the DSBridge interface. onCreate reads the house id, rent value and rent mode from the
 * launching intent, then restores the saved WebView or loads the intent's data URL. The page and
 * chrome clients drive the loading spinner, the error view and the title. Script calls answer the
 * page at once and then run on the UI thread. From there they open the long-rent or short-rent
 * flow, a deposit dialog that leads to property info, or a map app. The loadFailed flag is shared
 * by the clients, the title logic and the saved state.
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
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chaoshensu.user.R;
import com.orhanobut.logger.Logger;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.SessionUtils;
import com.fenmedex.app.api.UiUtils;
import com.fenmedex.app.widget.MyWebView;
import com.kaopiz.kprogresshud.KProgressHUD;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class WebHouseDetailActivity extends WebAppActivity {

    @BindView(R.id.webView)
    MyWebView mMyWebView;
    @BindView(R.id.webViewError)
    View mWebViewError;
    @BindView(R.id.webViewLoading)
    ContentLoadingProgressBar mWebViewLoading;

    /**
     * Set on a main-frame load error and cleared when the next page starts. While it is set, page
     * titles are ignored so the failure title stays. It is saved and restored with the instance
     * state.
     */
    private boolean loadFailed = false;

    private KProgressHUD loadingHud;
    /**
     * latitude and longitude are filled only by openAppMap and are null before that call.
     * placeName starts from the intent's name extra and is overwritten there.
     */
    private String latitude;
    private String longitude;
    private String placeName;
    /**
     * Copied from the intent in onCreate, each defaulting to -1 when its extra is missing;
     * rentValue picks the flow that rentHouse opens.
     */
    private int houseId;
    private int rentValue;
    private int rentMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_app);
        ButterKnife.bind(this);
        initLoadingHud();
        bindWebViewListeners();
        Intent intent = getIntent();
        // The intent keys differ from the field names: houseId is read from id and rentValue from
        // rentValue1.
        houseId = intent.getIntExtra("id", -1);
        rentValue = intent.getIntExtra("rentValue1", -1);
        rentMode = intent.getIntExtra("rentMode", -1);
        placeName = intent.getStringExtra("name");
        Log.d("-----------", latitude + "," + longitude + "," + placeName);
        String title = intent.getStringExtra(Intent.EXTRA_TITLE);
        // restoreState must run before the getUrl check below, so a recreated activity keeps its
        // restored history instead of reloading the intent's URL.
        if (savedInstanceState != null) {
            loadFailed = savedInstanceState.getBoolean("webViewIsLoadFailed");
            mMyWebView.restoreState(savedInstanceState);
        }
        // Only a fresh WebView with no page loads the intent's data URL and sets the intent title;
        // with no data URL a toast is shown and nothing loads.
        if (mMyWebView.getUrl() == null) {
            Uri targetUrl = getIntent().getData();
            if (targetUrl != null) {
                mMyWebView.loadUrl(targetUrl.toString());
            } else
                Toast.makeText(this, "uri不能为空", Toast.LENGTH_LONG).show();
            // A null EXTRA_TITLE goes through the setTitle override, which puts its placeholder
            // text in its place.
            setTitle(title);
        }

    }

    private void initLoadingHud() {
        loadingHud = UiUtils.createProgressHud(this);
    }


    @Override
    protected void onDestroy() {
        // The HUD is dismissed here as well because showLoading may have left it on screen.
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
        // The WebView pauses before super and resumes after it, matching the order of the activity
        // lifecycle.
        mMyWebView.onPause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no
        // earlier page.
        if (mMyWebView.canGoBack()) {
            mMyWebView.goBack();
        } else
            super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves both the WebView history and loadFailed so onCreate can rebuild the same state.
        mMyWebView.saveState(outState);
        outState.putBoolean("webViewIsLoadFailed", loadFailed);
        super.onSaveInstanceState(outState);
    }

    private void bindWebViewListeners() {
        // Registers this activity as the script bridge, so the @JavascriptInterface methods below
        // become callable from the page.
        mMyWebView.setJavascriptInterface(this);
        mMyWebView.setWebViewClient(webViewClient);
        mMyWebView.setWebChromeClient(chromeClient);
    }

    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            // Titles are skipped while loadFailed is set, and the literal title Loading is skipped
            // so a page's placeholder never shows.
            if (!loadFailed && !"Loading".equals(title))
                WebHouseDetailActivity.this.setTitle(title);
        }
    };

    @Override
    public void setTitle(CharSequence title) {
        // Every title change passes through here, so a null title becomes the fixed placeholder
        // text.
        super.setTitle(title != null ? title : "加载中");
    }

    /**
     * Asks the user to confirm the deposit. Confirming dismisses the dialog and starts the
     * property lookup; cancelling only dismisses it.
     */
    private void showPaymentDialog() {
        View dialogView = View.inflate(this, R.layout.view_dialog_simple_msg, null);
        final TextView textCancel = dialogView.findViewById(R.id.textCancel);
        final TextView textOk = dialogView.findViewById(R.id.textOk);
        final TextView msg = dialogView.findViewById(R.id.textMsg);
        msg.setText("你需要支付押金方可看房");
        android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        final android.support.v7.app.AlertDialog alertDialog = builder.show();
        textCancel.setOnClickListener(v -> alertDialog.dismiss());
        textOk.setOnClickListener(v -> {
            alertDialog.dismiss();
            startPropertyPeopleInfo();
        });

    }

    // Loads the house's property info, then opens PropertyPeopleInfoActivity
    private void startPropertyPeopleInfo() {
        // The callback reads data.property as an int and forwards it as personId, along with
        // rentValue1 and houseId. A failed request shows the error message in a short toast
        // instead.
        ApiClient.getPropertyList(houseId, -1, res -> {
            JSONObject data = res.optJSONObject("data");
            int property = data.optInt("property");
            Intent intent = new Intent();
            intent.setClass(this, PropertyPeopleInfoActivity.class);
            intent.putExtra("rentValue1", rentValue);
            intent.putExtra("houseId", houseId);
            intent.putExtra("personId", property);
            this.startActivity(intent);
        }, error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
    }

    private WebViewClient webViewClient = new WebViewClient() {

        // Each new page shows the spinner, hides the error view and clears loadFailed, so a retry
        // after an error starts clean.
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mWebViewLoading.show();
            mWebViewError.setVisibility(View.GONE);
            loadFailed = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mWebViewLoading.hide();
            // The title is applied only when no error occurred and the page has a non-empty title
            // other than Loading; otherwise the previous title stays.
            String title = view.getTitle();
            if (!loadFailed && !TextUtils.isEmpty(title) && !"Loading".equals(title))
                WebHouseDetailActivity.this.setTitle(view.getTitle());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures switch to the error view, so a failed image or script
            // inside a working page is ignored. Below API 21 the check stops before asking the
            // request which frame failed, so every error counts.
            if (Build.VERSION.SDK_INT < 21 || request.isForMainFrame()) {
                if (Build.VERSION.SDK_INT >= 23)
                    Logger.e(error.getDescription().toString());
                loadFailed = true;
                mWebViewLoading.hide();
                mWebViewError.setVisibility(View.VISIBLE);
                WebHouseDetailActivity.this.setTitle("加载失败");
                // Defines an onload handler that empties the body and calls it at once, so the
                // WebView's own error page content is cleared behind the error view.
                mMyWebView.evaluateJavascript("" +
                        "window.onload=function(){" +
                        "document.body&&(document.body.innerHTML='');" +
                        "};" +
                        "window.onload();", null);
            }
        }

        // The String overload serves older API levels. Both overloads return true when handleUri
        // took the link, which keeps the WebView from loading it itself.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (handleUri(Uri.parse(url)))
                return true;
            else
                return super.shouldOverrideUrlLoading(view, url);
        }

        // The request overload, used from API 21, passes the parsed URL straight to handleUri.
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
            // Example: tel:123 matches a case, opens the dialer and returns true. An http link
            // falls through to the end and returns false, so the WebView loads it.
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
                        Toast.makeText(WebHouseDetailActivity.this, "没有可以打开此链接的应用", Toast.LENGTH_SHORT).show();
                    }
                    // True is returned even when no app could open the link, so the WebView never
                    // tries to load these schemes.
                    return true;
            }
            return false;
        }
    };

    @Override
    @OnClick
    void onWebViewErrorClicked() {
        // Reloading fires onPageStarted, which hides the error view again.
        mMyWebView.reload();
    }

    @JavascriptInterface
    @Override
    void forceReLogin(JSONObject args, CompletionHandler jsCallback) throws JSONException {
        // The page receives success as soon as the call arrives, before the logout has run.
        jsCallback.complete("success");
        // Bridge methods are called off the main thread, so UI work is posted to it.
        runOnUiThread(() -> {
            SessionUtils.logout(this);
        });
    }

    @JavascriptInterface
    @Override
    void showLoading(JSONObject args, CompletionHandler jsCallback) throws JSONException {
        jsCallback.complete("success");
        // showLoading and hideLoading toggle the shared HUD, which onDestroy also dismisses.
        runOnUiThread(() -> loadingHud.show());
    }

    @JavascriptInterface
    @Override
    void hideLoading(JSONObject args, CompletionHandler jsCallback) throws JSONException {
        jsCallback.complete("success");
        runOnUiThread(() -> loadingHud.dismiss());
    }

    @JavascriptInterface
    void onLookHouse(JSONObject args, CompletionHandler jsCallback) throws JSONException {
        // The page is answered first; the dialog appears later on the UI thread.
        jsCallback.complete("success");
        runOnUiThread(() -> {
            showPaymentDialog();
        });
    }

    @JavascriptInterface
    void openAppMap(JSONObject args, CompletionHandler jsCallback) throws JSONException {
        jsCallback.complete("success");
        runOnUiThread(() -> {
            // Stores the page's coordinates and place name in the fields before opening the map;
            // optString turns missing keys into empty strings.
            latitude = args.optString("latitude");
            longitude = args.optString("longitude");
            placeName = args.optString("name");
            openMap(latitude, longitude, placeName);
        });
    }

    @JavascriptInterface
    void rentHouse(JSONObject args, CompletionHandler jsCallback) throws JSONException {
        jsCallback.complete("success");
        Logger.d("aaaaa:" + args.toString());
        // These values are read on the bridge thread and captured by the UI-thread lambda; missing
        // keys yield empty strings.
        String floor = args.optString("h_floor");
        String unit = args.optString("h_unit");
        String payWay = args.optString("h_l_p_n");
        String name = args.optString("h_name");
        String area = args.optString("h_area");


        runOnUiThread(() -> {
            // A rentValue of 1 opens the long-rent cycle and payment screen with pay way, name and
            // area. A value of 0 opens the short-rent calendar. Any other value, including the -1
            // default, does nothing.
            if (rentValue == 1) {
                Intent intent = new Intent();
                intent.setClass(this, LongRentSelectCycleAndWayActivity.class);
                intent.putExtra("payWay", payWay);
                intent.putExtra("houseId", houseId);
                // A missing roomId is passed on as -1.
                intent.putExtra("roomId", args.optInt("roomId", -1));
                intent.putExtra("rentMode", rentMode);
                intent.putExtra("villageName", args.optString("h_community"));
                intent.putExtra("floor", floor);
                intent.putExtra("unit", unit);
                intent.putExtra("name", name);
                intent.putExtra("area", area);
                startActivity(intent);
            } else if (rentValue == 0) {
                Intent intent = new Intent();
                intent.setClass(this, ShortRentSelectCalendarV2.class);
                intent.putExtra("houseId", houseId);
                intent.putExtra("roomId", args.optInt("roomId", -1));
                intent.putExtra("rentMode", rentMode);
                intent.putExtra("villageName", args.optString("h_community"));
                intent.putExtra("floor", floor);
                intent.putExtra("unit", unit);
                // The booked days are fetched first, so that the calendar can disable them.
                ApiClient.getOrderCalendar(houseId, args.optInt("roomId", -1)).subscribe(json -> {
                    // String.valueOf turns the data array into its JSON text; if data is absent or
                    // not an array, the extra becomes the text null. The activity starts only
                    // after the fetch succeeds, and a failure shows a toast instead.
                    intent.putExtra("disableDate", String.valueOf(json.optJSONArray("data")));
                    startActivity(intent);
                }, error -> Toast.makeText(this, error.getLocalizedMessage(), Toast.LENGTH_SHORT).show());
            }
        });
    }

    @JavascriptInterface
    @Override
    String getApiUrlSync(JSONObject args) throws JSONException {
        // Returns the backend.url system property, or the built-in default address when it is
        // unset.
        return System.getProperty("backend.url", "http://api.rental.example/");
    }

    /**
     * Builds a geo URI from the parts as given and lets a map app view it. For example, 30.5,
     * 114.3 and Park give geo:30.5,114.3?q=Park.
     */
    private void openMap(String latitude, String longitude, String name) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("geo:").append(latitude).append(",").append(longitude)
                .append("?").append("q=").append(name);
        Uri uri = Uri.parse(stringBuffer.toString());
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
