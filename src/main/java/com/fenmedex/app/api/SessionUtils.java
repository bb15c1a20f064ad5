/*
 * Routes session work to the account implementation that matches the stored login user type, and
 * opens the login screen when the session ends. Lookups of user info and avatars, and the async
 * logout, go through that implementation. isLogin and logout use BaseAccount directly, so they
 * never reach the type check.
 */
package com.fenmedex.app.api;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import io.reactivex.Single;

import com.fenmedex.app.account.BaseAccount;
import com.fenmedex.app.account.GuestAccount;
import com.fenmedex.app.account.ServerAccount;
import com.fenmedex.app.account.UserInfo;
import com.fenmedex.app.account.WechatAccount;
import com.fenmedex.app.activity.LoginActivity;

public class SessionUtils {

    // 根据已保存的用户类型选择对应的账户实现
    private static BaseAccount getSessionManager(Context context) {
        switch (BaseAccount.getLoginUserType(context)) {
            // -999 marks a guest, 0 a server account and 1 a WeChat account; any other stored
            // value clears all saved data and then throws.
            case -999:
                return GuestAccount.getInstance(context);
            case 0:
                return ServerAccount.getInstance(context);
            case 1:
                return WechatAccount.getInstance(context);
            default:
                BaseAccount.clearAllData(context);
                throw new RuntimeException("用户类型错误，登录成功后saveSessionInfo中是否忘记调用setType？");
        }
    }

    public static Boolean isLogin(Context context) {
        return BaseAccount.isLoggedIn(context);
    }

    public static Single<UserInfo> getUserInfo(Context context, boolean needRefresh) {
        return (getSessionManager(context)).fetchUserInfo(context, needRefresh);
    }

    public static Single<Drawable> getUserAvatar(Context context, UserInfo user, boolean needRefresh) {
        return (getSessionManager(context)).loadAvatar(context, user, needRefresh);
    }

    public static void refreshSession(Context context) {
        getSessionManager(context)
                .logoutAsync(context)
                .subscribe(response -> toLogin(context)
                        , e -> Toast.makeText(context, e.getLocalizedMessage(), Toast.LENGTH_LONG).show());
    }


    public static void logout(Context context) {
        // Cleared without the user-type check: when several requests fail auth at once, the later
        // ones find the session already cleared and must still open login.
        BaseAccount.clearAllData(context);
        toLogin(context);
    }

    private static void toLogin(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets a non-activity context start the activity, and CLEAR_TASK clears the
        // existing task so that Back does not return to the earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
