/*
 * Provides the singleton account for username and password login against the app's own API.
 * loginWithAccount saves the session returned by ApiClient.login. After that, fetchUserInfo pulls
 * the profile from the server into the shared UserInfo, and loadAvatar uses its photo URL. It
 * falls back to an account icon when that URL is not http or https.
 */
package com.fenmedex.app.account;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import io.reactivex.Single;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.ApiClient;

import org.json.JSONObject;

public class ServerAccount extends BaseAccount {
    private static ServerAccount instance = null;

    private ServerAccount(Context context) {
        super(context);
    }

    public synchronized static ServerAccount getInstance(Context context) {
        if (instance == null) {
            instance = new ServerAccount(context);
        }
        return instance;
    }

    @Override
    protected int getUserType() {
        // Saved by saveSession as the login type, so getLoginUserType returns 0 for this account.
        return 0;
    }

    @Override
    protected void saveSession(Context context, String userId, String sessionKey, String sessionValue) {
        super.saveSession(context, userId, sessionKey, sessionValue);
    }

    @Override
    public void clearSession() {
        super.clearSession();
    }

    @Override
    public Single<UserInfo> fetchUserInfo(Context context, boolean forceUpdate) {
        // retry sits before map, so a failed request is attempted once more, but a parse error
        // thrown in map is not retried.
        return ApiClient.getUserInfo()
                .retry(1L)
                .map(json -> {
                    UserInfo userInfo = getLocalUserInfo();
                    JSONObject user = json.optJSONObject("data");
                    String phone = user.optString("phone");
                    String nickName = user.optString("nickname");
                    // An empty nickname falls back to the phone: nickname "" with phone "12345"
                    // stores "12345" as the user name.
                    if (TextUtils.isEmpty(nickName)) {
                        nickName = phone;
                    }
                    userInfo.setUserPhone(phone);
                    userInfo.setUserName(nickName);
                    userInfo.setLoginTime(user.optLong("last_time"));
                    // getInt and getString throw when sex or photo is missing. That fails the
                    // Single after phone, name and login time are already saved. last_time uses
                    // optLong and stores 0 when absent.
                    userInfo.setGender(user.getInt("sex"));
                    userInfo.setAvatar(user.getString("photo"));
                    return userInfo;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Drawable> loadAvatar(Context context, UserInfo userInfo, boolean forceUpdate) {
        return super.loadAvatar(context, userInfo, forceUpdate);
    }

    @Override
    protected Drawable getDefaultAvatar(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.notification_icon_account);
    }

    public Single<JSONObject> loginWithAccount(Activity activity, String... param) {
        // At least two parameters are required, username first and then password; with fewer, this
        // throws before any request.
        String username = param[0];
        String password = param[1];
        return ApiClient.login(username, password)
                .doOnSuccess(jsonObject -> {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Stores id, sessionKey and sessionValue from the data object only when login
                    // succeeds.
                    saveSession(
                            activity,
                            data.optString("id"),
                            data.optString("sessionKey"),
                            data.optString("sessionValue")
                    );
                });
    }

    @Override
    public Single<Boolean> logoutAsync(Context context) {
        return super.logoutAsync(context);
    }

}
