/*
 * Shared base for the WeChat callback screens. On creation it asks the subclass's IWXAPI from
 * getWXApi whether the WeChat app is installed and supports the API. Only when both checks pass
 * does it hand the launching intent to the subclass's handleIntent; otherwise it shows a blocking
 * dialog instead. Later intents delivered to the same instance take the same route through
 * onNewIntent. Subclasses implement the IWXAPIEventHandler callbacks and call handleResponse,
 * which turns any non-OK BaseResp into an ApiException carrying its error code.
 */
package com.fenmedex.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.fenmedex.app.application.ApiException;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.Locale;

/**
 * 组装常用的操作流程
 */
public abstract class WeChatBaseActivity extends AppCompatActivity implements IWXAPIEventHandler {

    @Override
    @CallSuper
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getWXApi is called here before handleIntent, so a subclass must be able to supply the
        // API from onCreate onward.
        IWXAPI api = getWXApi();

        if (!api.isWXAppInstalled()) {
            // 判断是否安装微信
            showAlertDialog("安装", "请安装微信后再试");
        } else if (!api.isWXAppSupportAPI()) {
            // 判断当前微信版本是否支持某个API
            showAlertDialog("更新", "请更新微信后再试");
        } else {
            handleIntent(getIntent());
        }
    }

    @Override
    @CallSuper
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() pointing at the newest intent, so code that reads it instead
        // of the parameter sees the same data.
        setIntent(intent);
        handleIntent(intent);
    }

    @CallSuper
    protected void handleResponse(BaseResp resp) throws ApiException {
        // Returns normally only for ERR_OK; callers treat "no exception thrown" as the success
        // path.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            return;
        }

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                throw new ApiException(resp.errCode, resp.errStr);
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // 用户取消
                throw new ApiException(resp.errCode, resp.errStr);
            case BaseResp.ErrCode.ERR_BAN:
                // ERR_BAN is the only listed code whose message replaces the SDK's errStr.
                throw new ApiException(resp.errCode, "应用未通过审核或签名错误");
            case BaseResp.ErrCode.ERR_SENT_FAILED:
                throw new ApiException(resp.errCode, resp.errStr);
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                throw new ApiException(resp.errCode, resp.errStr);
            default:
                // "操作失败"
                String errStr = !TextUtils.isEmpty(resp.errStr)
                        ? resp.errStr
                        : String.format(Locale.getDefault(), "操作失败(code:%d)", resp.errCode);

                throw new ApiException(resp.errCode, errStr);
        }
    }

    private void showAlertDialog(String positiveButtonText, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(android.R.string.dialog_alert_title);
        builder.setMessage(message);
        // Not cancelable, so the user must pick one of the two buttons, and both of them finish
        // the activity.
        builder.setCancelable(false);
        // The positive button opens a web page with ACTION_VIEW and then closes this screen
        // without setting a result.
        builder.setPositiveButton(positiveButtonText, (dialog, which) -> {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.tencent.mm")));
            finish();
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            // Only the negative button reports RESULT_CANCELED to the caller.
            setResult(RESULT_CANCELED);
            finish();
        });
        builder.show();
    }

    protected abstract IWXAPI getWXApi();

    protected abstract void handleIntent(Intent intent);

}
