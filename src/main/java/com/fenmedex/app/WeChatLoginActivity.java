/*
 * Runs a WeChat login as a two-way activity. When launched with the boolean extra is_login, it
 * sends a SendAuth request with the userinfo scope. When WeChat calls back, it passes the intent
 * to the SDK, which invokes onResp. onResp turns the auth response into an activity result:
 * RESULT_OK with the code extra, RESULT_CANCELED on user cancel, or -100 with the ApiException
 * under exception.
 */
package com.fenmedex.app;

import android.annotation.SuppressLint;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.fenmedex.app.account.WechatAccount;
import com.fenmedex.app.application.ApiException;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 用于实现微信登陆
 */
@SuppressLint("Registered")
public class WeChatLoginActivity extends WeChatBaseActivity {

    @Override
    public void onReq(BaseReq baseReq) {
        // Requests coming from WeChat are not handled; the screen just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Responses of any other type fall through and leave the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Logger.i("微信登录结果:%d,%s", baseResp.errCode, baseResp.errStr);
            try {
                handleResponse(baseResp);
            } catch (ApiException e) {
                if (e.getCode() == BaseResp.ErrCode.ERR_USER_CANCEL) {
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                } else {
                    Intent data = new Intent();
                    data.putExtra("exception", e);
                    setResult(-100, data);
                    finish();
                    return;
                }
            }
            // Reached only when handleResponse returned normally, i.e. errCode was ERR_OK, so the
            // cast applies to a successful login.
            SendAuth.Resp resp = (SendAuth.Resp) baseResp;
            Intent data = new Intent();
            data.putExtra("code", resp.code);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void handleIntent(Intent intent) {
        IWXAPI api = getWXApi();

        boolean isRequest = intent.getBooleanExtra("is_login", false);
        if (isRequest) {
            Logger.i("发送微信登录请求");
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            // A false return means no callback will follow, so the failure is reported at once. On
            // success the activity stays open and waits for the callback intent.
            if (!api.sendReq(req)) {
                Intent data = new Intent();
                data.putExtra("exception", new ApiException(-1, "调用微信客户端失败,请稍后再试"));
                setResult(-100, data);
                finish();
            }
        } else {
            Logger.i("微信回调");
            api.handleIntent(intent, this);
        }
    }

    @Override
    protected IWXAPI getWXApi() {
        return WechatAccount.getInstance(this).getApi();
    }
}
