// Stand-in for the WeChat open SDK's WXAPIFactory (com.tencent.mm.opensdk.openapi). The APIs it makes
// talk to a stand-in messenger app (MessengerApi) instead of the real one.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new MessengerApi(context);
    }

    /**
     * Test hook, not part of the real SDK: whether the stand-in messenger's user completes payments
     * (true) or cancels them (false, the default).
     */
    public static void setUserPays(boolean pays) {
        MessengerApi.userPays = pays;
    }
}
