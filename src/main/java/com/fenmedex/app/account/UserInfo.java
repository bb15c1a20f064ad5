/*
 * Wraps the "UserInfoPreferences" file as profile storage: every instance, whatever its context,
 * reads the same file, and each setter writes asynchronously with apply. getValue and putValue let
 * other account code keep extra string keys there, and clear removes those too.
 */
package com.fenmedex.app.account;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.DateFormat;
import java.util.Date;

public class UserInfo {
    private SharedPreferences prefs;

    public UserInfo(Context context) {
        prefs = context.getSharedPreferences("UserInfoPreferences", Context.MODE_PRIVATE);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    public String getUserName() {
        return prefs.getString("UserName", "");
    }

    public void setUserName(String userName) {
        prefs.edit().putString("UserName", userName).apply();
    }

    public void setUserPhone(String userPhone) {
        prefs.edit().putString("UserPhone", userPhone).apply();
    }

    public String getAvatar() {
        return prefs.getString("Avatar", "");
    }

    public void setAvatar(String url) {
        prefs.edit().putString("Avatar", url).apply();
    }

    public void setGender(int gender) {
        prefs.edit().putInt("Gender", gender).apply();
    }

    public String getLoginTimeText() {
        // The login time is stored in seconds, and the current time is used when none is saved.
        // For example, 1,600,000,000 seconds becomes 1,600,000,000,000 milliseconds for Date,
        // which is formatted with a medium date and short time in the default locale.
        Long time = prefs.getLong("LoginTime", System.currentTimeMillis() / 1000);
        Date loginTime = new Date(time * 1000);
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(loginTime);
    }

    public void setLoginTime(Long time) {
        prefs.edit().putLong("LoginTime", time).apply();
    }

    public String getValue(String key, String value) {
        return prefs.getString(key, value);
    }

    public void putValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

}
