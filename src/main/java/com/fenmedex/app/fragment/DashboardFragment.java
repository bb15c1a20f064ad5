/*
 * Hosts a MyWebView that shows a bundled asset page, with buttons that call a script handler, read
 * and write the page's cookies, run an HTTP request, open WebAppActivity on the same page and
 * refresh the session. The fragment registers itself with the WebView so page script can call
 * testSyn and testAsyn. The WebView follows the fragment's lifecycle: it is bound and loaded in
 * onCreateView, paused and resumed with the fragment, and saved to and restored from the instance
 * bundle. In onDestroyView it is destroyed before the bindings are released.
 */
package com.fenmedex.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import io.reactivex.disposables.Disposable;

import com.chaoshensu.user.R;
import com.fenmedex.app.activity.WebAppActivity;
import com.fenmedex.app.api.SessionUtils;
import com.fenmedex.app.api.net.AppRequest;
import com.fenmedex.app.widget.MyWebView;

import org.json.JSONException;
import org.json.JSONObject;

import wendu.dsbridge.CompletionHandler;

public class DashboardFragment extends Fragment {


    /**
     * Key that onCreate reads from the fragment arguments; if there are no arguments, param stays
     * null.
     */
    private static final String ARG_PARAM1 = "param1";

    private String param;

    @BindView(R.id.webView)
    MyWebView mMyWebView;

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; one exists per
     * created view.
     */
    private Unbinder unbinder;

    /**
     * Holds the subscription from the latest HTTP test click; a new click replaces it, and
     * onDestroyView disposes whatever it holds then.
     */
    private Disposable httpRequest;

    /**
     * Set only when the host context implements FragmentListener, otherwise null; onDetach clears
     * it.
     */
    private FragmentListener listener;

    /**
     * Declares no methods; a host activity is captured in onAttach only if it implements this
     * type.
     */
    public interface FragmentListener {

    }

    public DashboardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param = getArguments().getString(ARG_PARAM1);
        }
        //启用Fragment的menu，否则回调onCreateMenu()函数无响应
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // Binding must come before setupWebView, because it is what fills mMyWebView.
        unbinder = ButterKnife.bind(this, view);

        setupWebView();

        // A fresh creation sets the msg=init cookie before loading the page, so the first load
        // already sees it. A recreation instead restores the history and page that
        // onSaveInstanceState wrote.
        if (savedInstanceState == null) {

            CookieManager.getInstance().setCookie("file:///android_asset/index.html", "msg=init");
            mMyWebView.loadUrl("file:///android_asset/index.html");
        } else {

            mMyWebView.restoreState(savedInstanceState);
        }


        return view;

    }

    @Override
    public void onDestroyView() {

        // Must run before unbind, which sets mMyWebView to null; with the order reversed this call
        // would fail.
        mMyWebView.destroy();

        // Clears mMyWebView and removes the click listeners from all six buttons.
        unbinder.unbind();
        // A reply after this would toast from a fragment that may have left its activity.
        if (httpRequest != null) {
            httpRequest.dispose();
        }

        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }


    @Override
    public void onPause() {
        // The WebView is paused before the fragment's own pause and resumed after the fragment's
        // resume, so it only runs while the fragment is in the foreground.
        mMyWebView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMyWebView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // This state is what restoreState reads in onCreateView when the fragment is recreated.
        // On the back stack the view is gone, and there is no WebView state to save.
        if (mMyWebView != null) {
            mMyWebView.saveState(outState);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void setupWebView() {

        //java向js注入函数
        mMyWebView.setJavascriptInterface(this);

        // Installing a WebViewClient keeps link navigation inside this WebView; onPageFinished
        // adds nothing beyond the default.
        mMyWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }


    /**
     * Passes the arguments 1 and "hello" to the page's addValue handler; the lambda receives the
     * page's return value and shows it in a toast.
     */
    @OnClick
    void onButtonTestClick() {
        //调用js的addValue函数，带参数和回调
        mMyWebView.callHandler("addValue", new Object[]{1, "hello"}, (s -> {

            Toast.makeText(getContext(), "call succeed,return value is " + s, Toast.LENGTH_SHORT).show();

        }));
    }

    @OnClick
    void onButtonTestHttpClick() {

        // One toast appears on subscribe and one from doFinally after success or error. In
        // between, either a success toast or the error's localized message is shown.
        httpRequest = AppRequest.DEFAULT_TIMEOUT.getStringObservable("http://m.demo-server.example/test.php", null, null)
                .doOnSubscribe(disposable -> Toast.makeText(getContext(), "开始", Toast.LENGTH_SHORT).show())
                .doFinally(() -> Toast.makeText(getContext(), "结束", Toast.LENGTH_SHORT).show())
                .subscribe((s -> Toast.makeText(getContext(), "成功", Toast.LENGTH_SHORT).show()),
                        (error -> Toast.makeText(getContext(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show()));
    }

    @OnClick
    void onButtonGetCookieClicked() {

        // Reads the cookies for whatever URL the WebView currently shows, which includes msg once
        // it has been set.
        String cookieStr = CookieManager.getInstance().getCookie(mMyWebView.getUrl());

        Toast.makeText(getContext(), cookieStr, Toast.LENGTH_SHORT).show();

    }

    @OnClick
    void onButtonSetCookieClicked() {

        // Overwrites the msg cookie for the current URL; on the start page this replaces the init
        // value set in onCreateView.
        CookieManager.getInstance().setCookie(mMyWebView.getUrl(), "msg=native");

        Toast.makeText(getContext(), "设置成功", Toast.LENGTH_SHORT).show();
    }

    @OnClick
    void onButtonWebAppClicked() {
        Intent intent = new Intent();
        // The data URI is the same asset page this fragment loads, handed to WebAppActivity to
        // open.
        intent.setData(Uri.parse("file:///android_asset/index.html"));
        intent.setClass(getContext(), WebAppActivity.class);
        startActivity(intent);
    }

    @OnClick
    void onButtonLogoutClicked() {
        SessionUtils.refreshSession(getContext());
    }

    @JavascriptInterface
    String testSyn(JSONObject msg) throws JSONException {
        // Returns the JSON's "msg" value with a fixed sync tag appended, for example {"msg":"hi"}
        // gives "hi" followed by that tag. A missing "msg" key makes getString throw
        // JSONException.
        return msg.getString("msg") + "［sync:com.chaoshensu.user]";
    }

    @JavascriptInterface
    void testAsyn(JSONObject msg, CompletionHandler completionHandler) throws JSONException {
        // Answers through the handler rather than a return value. If "msg" is missing, getString
        // throws before complete runs, so the handler is never completed.
        completionHandler.complete(msg.getString("msg") + " [async:com.chaoshensu.user]");
    }
}
