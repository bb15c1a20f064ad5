// Stand-in for MTA's MidService (com.tencent.mid.api), whose device-id service cannot be reached
// here. The id is a random UUID made on first use and kept in SharedPreferences, so it stays the
// same for the life of the install.
package com.tencent.mid.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MidService {

    private static final String PREFS_NAME = "mid_service";
    private static final String KEY_MID = "mid";

    public static synchronized String getMid(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String mid = prefs.getString(KEY_MID, null);
        if (mid == null) {
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_MID, mid).commit();
        }
        return mid;
    }
}
