// Part of the WeChat open SDK stand-in (com.tencent.mm.opensdk.openapi): plays the installed messenger
// app behind IWXAPI. It answers a request as the messenger app does, by starting the app's
// "<package>.wxapi.WXEntryActivity" (sign-in) or "<package>.wxapi.WXPayEntryActivity" (payment) with
// the answer (BaseResp.toBundle) as the intent's extras, posted to the main looper.
// Sign-in is always granted: the code is "<openid>:<random>", where the openid is the messenger user's
// id for this install, kept in SharedPreferences. A payment is cancelled by the user unless a test has
// called WXAPIFactory.setUserPays(true); then, on a background thread, the payment service first
// notifies the merchant (HTTP GET <system property backend.url>pay/notify?out_trade_no=<prepayId>) and
// the answer is ERR_OK.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

class MessengerApi implements IWXAPI {

    private static final String KEY_COMMAND_TYPE = "wxapi_command_type";

    static volatile boolean userPays;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    MessengerApi(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean registerApp(String appId) {
        return true;
    }

    @Override
    public boolean isWXAppInstalled() {
        return true;
    }

    @Override
    public boolean isWXAppSupportAPI() {
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_OK;
            resp.code = openId() + ":" + UUID.randomUUID().toString().replace("-", "");
            answer(".wxapi.WXEntryActivity", resp);
            return true;
        }
        if (req instanceof PayReq) {
            String prepayId = ((PayReq) req).prepayId;
            PayResp resp = new PayResp();
            resp.extData = ((PayReq) req).extData;
            if (!userPays) {
                resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
                answer(".wxapi.WXPayEntryActivity", resp);
                return true;
            }
            new Thread(() -> {
                notifyMerchant(prepayId);
                resp.errCode = BaseResp.ErrCode.ERR_OK;
                answer(".wxapi.WXPayEntryActivity", resp);
            }).start();
            return true;
        }
        return false;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent.getExtras();
        if (extras == null || !extras.containsKey(KEY_COMMAND_TYPE)) {
            return false;
        }
        BaseResp resp;
        switch (extras.getInt(KEY_COMMAND_TYPE)) {
            case ConstantsAPI.COMMAND_SENDAUTH:
                resp = new SendAuth.Resp();
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                resp = new PayResp();
                break;
            default:
                return false;
        }
        resp.fromBundle(extras);
        handler.onResp(resp);
        return true;
    }

    private void answer(String activitySuffix, BaseResp resp) {
        mainHandler.post(() -> {
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_COMMAND_TYPE, resp.getType());
            resp.toBundle(bundle);
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            intent.setClassName(packageName, packageName + activitySuffix);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    /** The messenger user's openid for this install. */
    private String openId() {
        SharedPreferences prefs = context.getSharedPreferences("wechat_messenger_stand_in", Context.MODE_PRIVATE);
        String openId = prefs.getString("openid", null);
        if (openId == null) {
            openId = "o" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("openid", openId).commit();
        }
        return openId;
    }

    /** The payment service's notification to the merchant server that the order is paid. */
    private static void notifyMerchant(String outTradeNo) {
        try {
            URL url = new URL(System.getProperty("backend.url") + "pay/notify?out_trade_no="
                    + URLEncoder.encode(outTradeNo, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                if (in != null) {
                    while (in.read() != -1) {
                        // drain the reply
                    }
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            System.err.println("WeChat stand-in: payment notification failed: " + e);
        }
    }
}
