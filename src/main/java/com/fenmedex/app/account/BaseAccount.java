/*
 * Holds login state shared by every account type: static helpers read and write the session fields
 * in the "UserPreferences" file, and each instance also owns a UserInfo backed by its own
 * preferences file. Subclasses supply a user type code and call saveSession after a successful
 * login. isLoggedIn and getLoginUserType then read what saveSession stored. clearSession and
 * clearAllData wipe both preference files and the WebView cookies, so isLoggedIn returns false
 * afterwards.
 */
package com.fenmedex.app.account;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.CallSuper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;

import io.reactivex.Single;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.net.AppRequest;

import org.json.JSONObject;

public abstract class BaseAccount {
    private SharedPreferences prefs;
    private UserInfo userInfo;

    BaseAccount(Context context) {
        prefs = getPreferences(context);
        userInfo = new UserInfo(context);
    }

    /**
     * Returns -1 when no login has been saved or after the preferences are cleared; otherwise it
     * returns the code that the saving subclass gave from getUserType.
     */
    public static int getLoginUserType(Context context) {
        return getPreferences(context).getInt("CurrentLoginUserType", -1);
    }

    /**
     * Logged in means only that a non-empty SessionID is stored; the user type and user ID are not
     * checked.
     */
    public static Boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getSessionId(context));
    }

    private static void setLoginUserType(Context context, int type) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putInt("CurrentLoginUserType", type).apply();
    }

    private static void setUserId(Context context, String userId) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("UserID", userId).apply();
    }

    public static String getSessionId(Context context) {
        SharedPreferences prefs = getPreferences(context);
        return prefs.getString("SessionID", "");
    }

    private static void setSessionId(Context context, String sessionId) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("SessionID", sessionId).apply();
    }

    private static void setSessionKey(Context context, String sessionKey) {
        SharedPreferences prefs = getPreferences(context);
        prefs.edit().putString("SessionKey", sessionKey).apply();
    }

    /**
     * Every static helper and every instance reopens this same private file, so all account
     * subclasses read and overwrite one set of session keys.
     */
    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("UserPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Writes the four values with separate apply calls. The user type comes from the subclass, so
     * saving through one account replaces whatever another account stored.
     */
    @CallSuper
    protected void saveSession(Context context, String userId, String sessionKey, String sessionValue) {
        setLoginUserType(context, getUserType());
        setUserId(context, userId);
        setSessionKey(context, sessionKey);
        setSessionId(context, sessionValue);
    }

    @CallSuper
    public void clearSession() {
        // Clears the user-info file, then this class's session file, then the cookies; after this
        // isLoggedIn reports false.
        userInfo.clear();
        prefs.edit().clear().apply();
        CookieManager cookieManager = CookieManager.getInstance();
        // Before Lollipop, cookies are removed with the old synchronous call and pushed out by
        // CookieSyncManager. Newer releases use the asynchronous removal with no callback and
        // flush to storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//版本兼容
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
    }

    /**
     * Makes no request: it emits the cached UserInfo object on the main thread, so callers see
     * whatever a subclass last wrote into it.
     */
    public Single<UserInfo> fetchUserInfo(Context context, boolean forceUpdate) {
        return Single
                .just(new JSONObject())
                .map(jsonObject -> userInfo)
                .retry(1L)
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected final UserInfo getLocalUserInfo() {
        return userInfo;
    }

    public Single<Drawable> loadAvatar(Context context, UserInfo userInfo, boolean forceUpdate) {
        String url = userInfo.getAvatar();
        // Anything that is not an http or https URL, including an empty stored avatar, resolves at
        // once to the subclass's default drawable instead of a network load.
        if (!URLUtil.isNetworkUrl(url)) {
            return Single.just(getDefaultAvatar(context));
        }

        return AppRequest.DEFAULT_TIMEOUT.loadBitmap(url).map(bitmap -> new BitmapDrawable(context.getResources(), bitmap));
    }

    protected Drawable getDefaultAvatar(Context context) {
        return ContextCompat.getDrawable(context, R.mipmap.ic_launcher);
    }

    /**
     * Clears the session as a side effect of success, so nothing is cleared until a caller
     * subscribes.
     */
    @CallSuper
    public Single<Boolean> logoutAsync(Context context) {
        return Single
                .just(true)
                .doOnSuccess(aBoolean -> clearSession());
    }

    protected abstract int getUserType();

    /**
     * Works without an account instance, so it can reset state before any singleton exists; it
     * clears the same two files and the cookies as clearSession.
     */
    public static void clearAllData(Context context) {
        // Store 相关设置
        getPreferences(context).edit().clear().apply();

        // UserInfo 相关设置
        new UserInfo(context).clear();

        // Cookie 相关设置
        CookieManager cookieManager = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {//版本兼容
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } else {
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
    }

}
