/*
 * Provides a singleton guest account that logs in with the ID returned by MidService instead of
 * credentials. loginByMid polls for that ID and turns the first valid value into a session whose
 * user ID and session value are both the ID. It saves this through the shared saveSession path, so
 * isLoggedIn becomes true for guests too. fetchUserInfo reuses the cached UserInfo but overwrites
 * its name with the guest label and removes the avatar.
 */
package com.fenmedex.app.account;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.Single;

import com.chaoshensu.user.R;
import com.tencent.mid.api.MidService;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class GuestAccount extends BaseAccount {
    private static GuestAccount instance = null;

    private GuestAccount(Context context) {
        super(context);
    }

    /**
     * Keeps the first context passed in; later calls return the same instance whatever context
     * they pass.
     */
    public synchronized static GuestAccount getInstance(Context context) {
        if (instance == null) {
            instance = new GuestAccount(context);
        }
        return instance;
    }

    @Override
    protected int getUserType() {
        // Stored as the login type by saveSession, so getLoginUserType returns -999 while a guest
        // session is saved.
        return -999;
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
        return super.fetchUserInfo(context, forceUpdate)
                .map(userInfo -> {
                    userInfo.setUserName(context.getString(R.string.common_label_guest));
                    userInfo.setAvatar(null);
                    return userInfo;
                });
    }

    @Override
    public Single<Drawable> loadAvatar(Context context, UserInfo userInfo, boolean forceUpdate) {
        return super.loadAvatar(context, userInfo, forceUpdate);
    }

    @Override
    protected Drawable getDefaultAvatar(Context context) {
        return super.getDefaultAvatar(context);
    }

    //mid是否有效
    private boolean isValidMid(String mid) {
        // Rejects null, empty and the string "0".
        return !TextUtils.isEmpty(mid) && !mid.equals("0");
    }

    /**
     * Ten ticks start at once and come one second apart, and each asks for the ID. filter drops
     * invalid values and first takes the first survivor. If all ten fail, first emits "" after
     * about nine seconds.
     */
    public Single<JSONObject> loginByMid(Activity activity, String... param) {
        return Observable
                .intervalRange(0L, 10L, 0L, 1000L, TimeUnit.MILLISECONDS)//十次查询机会,间隔时间1s
                .flatMap(attempt -> Observable.just(MidService.getMid(activity)))//每次查询mid
                .filter(this::isValidMid)//查询成功,响应函数
                .first("")//返回""则查询失败
                .map(mid -> {
                    // Only "" can reach this point invalid, because filter already removed bad
                    // IDs. The error means no session is saved. For a valid ID the session key is
                    // empty and the ID serves as both user ID and session value.
                    if (!isValidMid(mid)) {
                        throw new Exception("获取mid超时");
                    }
                    return new JSONObject(new HashMap<String, String>() {{
                        put("userId", mid);
                        put("sessionKey", "");
                        put("sessionValue", mid);
                    }});
                })
                .doOnSuccess(jsonObject -> {
                    String userID = jsonObject.optString("userId");
                    String sessionKey = jsonObject.optString("sessionKey");
                    String sessionID = jsonObject.optString("sessionValue");
                    saveSession(activity, userID, sessionKey, sessionID);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<Boolean> logoutAsync(Context context) {
        return super.logoutAsync(context);
    }

}
