/*
 * Provides the singleton WeChat account: it registers the app with the WeChat SDK, runs
 * authorization, exchanges the code for an app session, and keeps WeChat tokens. loginByWechat
 * starts the entry activity and waits on a SingleSubject that onActivityResult completes, so the
 * host activity must forward its results here. Tokens live in the shared UserInfo preferences, so
 * clearSession deletes them too. When an authorization expires, fetchUserInfo refreshes the token
 * and retries.
 */
package com.fenmedex.app.account;
import io.reactivex.subjects.SingleSubject;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import com.chaoshensu.user.R;
import com.orhanobut.logger.Logger;
import com.fenmedex.app.api.SessionUtils;
import com.fenmedex.app.api.ApiClient;
import com.fenmedex.app.api.net.AppRequest;
import com.fenmedex.app.api.net.ThirdPartyRequest;
import com.fenmedex.app.application.ApiException;
import com.fenmedex.app.application.ResultCode;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAccount extends BaseAccount {
    private static WechatAccount instance = null;
    /**
     * Replaced on each login attempt; onActivityResult completes whichever subject is current.
     */
    private SingleSubject<String> authCodeSubject;
    private IWXAPI api;
    private String appId;

    /**
     * Shared by both WeChat calls: it parses the body, passes through any object without errcode,
     * and turns every object carrying errcode into an error.
     */
    private SingleTransformer<String, JSONObject> responseTransformer = upstream -> upstream
            .map(s -> {
                // Turns each character back into one byte with ISO-8859-1, then decodes those
                // bytes with the platform default charset. A body read as single-byte characters
                // is thus reinterpreted as multibyte text.
                String json = new String(s.getBytes(Charset.forName("ISO-8859-1")));
                try {
                    return new JSONObject(json);
                } catch (JSONException e) {
                    throw new Exception(ResultCode.app_json_format_error.getMessage());
                }
            })
            .map(jsonObject -> {
                if (!jsonObject.has("errcode")) {
                    return jsonObject;
                }

                int errorCode = jsonObject.optInt("errcode");
                String errorMsg = jsonObject.optString("errmsg");

                Logger.e(errorMsg);

                // 以下错误码视为授权失效
                switch (errorCode) {
                    case 40001:
                    case 40003:
                    case 40014:
                    case 40030:
                    case 41001:
                    case 41003:
                    case 41009:
                    case 42001:
                    case 42002:
                        throw new AuthExpiredException();
                    default:
                        throw new Exception(errorMsg);
                }
            });

    private UserInfo tokenInfo;

    private WechatAccount(Context context) {
        super(context);

        // This is the same object the base class keeps, so the token keys share the user-info file
        // with the profile fields.
        this.tokenInfo = getLocalUserInfo();

        // 通过appId将应用注册到微信
        appId = context.getApplicationContext().getString(R.string.wechat_app_id);
        // Built with the app ID from resources and registered right away, so getApi returns a
        // registered instance.
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    public synchronized static WechatAccount getInstance(Context context) {
        if (instance == null) {
            instance = new WechatAccount(context);
        }
        return instance;
    }

    public IWXAPI getApi() {
        return this.api;
    }

    @Override
    protected int getUserType() {
        return 1;
    }

    @Override
    protected void saveSession(Context context, String userId, String sessionKey, String sessionValue) {
        super.saveSession(context, userId, sessionKey, sessionValue);
    }

    @Override
    public void clearSession() {
        super.clearSession();
    }

    private void setAccessToken(String accessToken) {
        tokenInfo.putValue("accessToken", accessToken);
    }

    private String getAccessToken() {
        return tokenInfo.getValue("accessToken", "");
    }

    private void setRefreshToken(String refreshToken) {
        tokenInfo.putValue("refreshToken", refreshToken);
    }

    private String getRefreshToken() {
        return tokenInfo.getValue("refreshToken", "");
    }

    private void setOpenId(String openId) {
        tokenInfo.putValue("openId", openId);
    }

    private String getOpenId() {
        return tokenInfo.getValue("openId", "");
    }

    private void setUnionId(String unionId) {
        tokenInfo.putValue("unionId", unionId);
    }

    @Override
    public Single<UserInfo> fetchUserInfo(Context context, boolean forceUpdate) {
        // The refresh token and openId are captured once. The access token is read inside
        // the deferred call, so a token saved by the refresh below is used if the request runs
        // again.
        UserInfo userInfo = getLocalUserInfo();
        String refreshToken = getRefreshToken();
        String openId = getOpenId();
        return Single
                .defer(() -> requestUserInfo(getAccessToken(), openId))
                .map(jsonObject -> {
                    userInfo.setUserName(jsonObject.optString("nickname"));
                    userInfo.setGender(jsonObject.optInt("sex"));
                    userInfo.setAvatar(jsonObject.optString("headimgurl"));
                    return userInfo;
                })
                .retryWhen(errors -> errors.flatMap(error -> {
                    if (error instanceof AuthExpiredException) {
                        return refreshAccessToken(appId, refreshToken)
                                .doOnSuccess(jsonObject -> {
                                    setAccessToken(jsonObject.optString("access_token"));
                                }).toFlowable();
                    }
                    return io.reactivex.Flowable.error(error);
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(error -> {
                    // Runs after observeOn, so logout happens on the main thread. It happens only
                    // when the final error is an expired authorization, such as a refresh rejected
                    // with one of the listed codes.
                    if (error instanceof AuthExpiredException) {
                        SessionUtils.logout(context);
                    }
                });
    }

    private Single<JSONObject> requestUserInfo(String accessToken, String openId) {
        Map<String, Object> param = new HashMap<String, Object>() {{
            put("access_token", accessToken);
            put("openId", openId);
        }};
        // The base address comes from the backend.url system property when set, otherwise from the
        // WeChat default; the response passes through responseTransformer.
        return ThirdPartyRequest
                .DEFAULT_TIMEOUT.getStringObservable(System.getProperty("backend.url", "https://api.weixin.qq.com/") + "sns/userinfo", param, null)
                .compose(responseTransformer);
    }


    private Single<JSONObject> refreshAccessToken(String appId, String refreshToken) {
        Map<String, Object> formData = new HashMap<String, Object>() {{
            put("appid", appId);
            put("refresh_token", refreshToken);
            put("grant_type", "refresh_token");
        }};
        // Requests a new access token with grant_type refresh_token; fetchUserInfo saves only
        // access_token from the result.
        return ThirdPartyRequest.DEFAULT_TIMEOUT
                .getStringObservable(System.getProperty("backend.url", "https://api.weixin.qq.com/") + "sns/oauth2/refresh_token", formData, null)
                .compose(responseTransformer);
    }

    @Override
    public Single<Drawable> loadAvatar(Context context, UserInfo userInfo, boolean forceUpdate) {
        String url = userInfo.getAvatar();
        // Unlike the base class, this makes no URL check, so an empty or non-network avatar goes
        // straight to loadBitmap.
        return AppRequest.DEFAULT_TIMEOUT.loadBitmap(url)
                .map(bitmap -> new BitmapDrawable(context.getResources(), bitmap));
    }

    @Override
    protected Drawable getDefaultAvatar(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.notification_icon_account);
    }

    public Single<JSONObject> loginByWechat(Activity activity, String... param) {
        // 取消上次授权登录
        if (authCodeSubject != null && authCodeSubject.hasObservers()) {
            authCodeSubject.onError(new CancelException());
        }
        authCodeSubject = SingleSubject.create();

        // The entry activity is looked up by name at runtime; if it is absent, the method returns
        // an error without starting anything.
        String className = "com.chaoshensu.user.wxapi.WXEntryActivity";
        Class entryClass = null;
        try {
            entryClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return Single.error(new Exception("找不到" + className));
        }
        Intent intent = new Intent();
        intent.putExtra("is_login", true);
        intent.setClass(activity, entryClass);
        // onActivityResult matches request code 2998, and the is_login extra marks this launch as
        // a login.
        activity.startActivityForResult(intent, 2998);

        // SingleSubject keeps its result, so a code delivered before subscription still reaches
        // ApiClient.wechatLogin. The app session is saved first, then the four WeChat token fields
        // from data.wechat.
        return authCodeSubject
                .flatMap(ApiClient::wechatLogin)
                .doOnSuccess(jsonObject -> {
                    JSONObject data = jsonObject.optJSONObject("data");
                    saveSession(
                            activity,
                            data.optString("id"),
                            data.optString("sessionKey"),
                            data.optString("sessionValue")
                    );
                    JSONObject wechat = data.optJSONObject("wechat");
                    assert wechat != null;
                    setAccessToken(wechat.optString("access_token"));
                    setOpenId(wechat.optString("openid"));
                    setUnionId(wechat.optString("unionid"));
                    setRefreshToken(wechat.optString("refresh_token"));
                });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns false for other request codes so the caller can handle them; any matched request
        // returns true.
        if (requestCode != 2998) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            authCodeSubject.onError(new CancelException());
        } else if (resultCode == -100) {
            ApiException exception = (ApiException) data.getSerializableExtra("exception");
            authCodeSubject.onError(exception);
        } else if (resultCode == Activity.RESULT_OK) {
            String authCode = data.getStringExtra("code");
            authCodeSubject.onSuccess(authCode);
        }
        return true;
    }

    @Override
    public Single<Boolean> logoutAsync(Context context) {
        return super.logoutAsync(context);
    }

    /**
     * Public so callers can tell a user cancel or a superseded attempt apart from a real failure.
     */
    public static class CancelException extends Exception {
    }

    /**
     * Created only by responseTransformer and checked only inside this class, where it drives the
     * token refresh and logout.
     */
    private static class AuthExpiredException extends Exception {
        @Override
        public String getMessage() {
            return ResultCode.http_auth_failed.getMessage();
        }
    }

}
