// Stand-in for MTA's StatService (com.tencent.stat), a usage-statistics service that cannot be
// reached here. Nothing is recorded or sent.
package com.tencent.stat;

import android.content.Context;

public class StatService {

    public static boolean startStatService(Context context, String appKey, String requiredSdkVersion) {
        return true;
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
