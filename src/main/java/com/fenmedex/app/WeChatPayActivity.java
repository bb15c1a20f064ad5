/*
 * Same request/callback shape as the login screen, but for WeChat payment. With is_call_pay set,
 * it builds a PayReq from the pay_request_data bundle and sends it; otherwise it hands the
 * callback intent to the SDK. A successful pay response is written into pay_response_data with
 * toBundle and returned with RESULT_OK. User cancel gives RESULT_CANCELED, and other errors give
 * -100 with the ApiException. The API instance comes from WechatPayManager using the application
 * context.
 */
package com.fenmedex.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;

import com.orhanobut.logger.Logger;
import com.fenmedex.app.api.WechatPayManager;
import com.fenmedex.app.application.ApiException;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 用于实现微信支付
 */
@SuppressLint("Registered")
public class WeChatPayActivity extends WeChatBaseActivity {

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Logger.i("微信支付结果:%d,%s", baseResp.errCode, baseResp.errStr);
            try {
                handleResponse(baseResp);
            } catch (ApiException e) {
                if (e.getCode() == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    setResult(RESULT_CANCELED);
                    finish();
                } else {
                    Intent data = new Intent();
                    data.putExtra("exception", e);
                    setResult(-100, data);
                    finish();
                }
                // Both error branches end here, so the success result below is built only after
                // handleResponse accepted the response.
                return;
            }

            Bundle bundle = new Bundle();
            // The whole response is copied into a Bundle so the caller can rebuild it rather than
            // read single fields.
            baseResp.toBundle(bundle);

            Intent data = new Intent();
            data.putExtra("pay_response_data", bundle);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        IWXAPI api = getWXApi();

        boolean isRequest = intent.getBooleanExtra("is_call_pay", false);
        if (isRequest) {
            // 调用支付
            Logger.i("发送微信支付请求");
            // Reads from getIntent(). onNewIntent calls setIntent before handleIntent, so in both
            // entry paths this matches the intent being handled.
            Bundle bundle = getIntent().getBundleExtra("pay_request_data");
            PayReq req = new PayReq();
            req.fromBundle(bundle);
            // A false return means WeChat was not reached and no callback will come, so the error
            // result is set right away.
            if (!api.sendReq(req)) {
                Intent data = new Intent();
                data.putExtra("exception", new ApiException(-1, "调用微信客户端失败,请稍后再试"));
                setResult(-100, data);
                finish();
            }
        } else {
            // 微信回调
            Logger.i("微信回调");
            api.handleIntent(intent, this);
        }
    }

    @Override
    protected IWXAPI getWXApi() {
        return WechatPayManager.getInstance(getApplicationContext()).getApi();
    }
}
