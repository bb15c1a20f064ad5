/*
 * Starts a WeChat payment through an entry activity and exposes the outcome as an RxJava Single.
 * pay() creates a new SingleSubject and launches the entry activity for a result. The calling
 * activity must pass its onActivityResult arguments to onPayResult(), which ends the subject with
 * a PayResp, PayCancelled or an ApiException.
 */
package com.fenmedex.app.api;
import io.reactivex.subjects.SingleSubject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import io.reactivex.Single;

import com.chaoshensu.user.R;
import com.fenmedex.app.api.net.ThirdPartyRequest;
import com.fenmedex.app.application.ApiException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPayManager {

    public static class PayCancelled extends Exception {
    }

    public static class PayError extends Exception {
    }

    private static WechatPayManager instance = null;

    private IWXAPI wxApi;

    /**
     * Holds the pending payment; it is replaced on each pay() and ended by onPayResult() or
     * release().
     */
    private io.reactivex.subjects.SingleSubject<PayResp> payObservable;
    private ThirdPartyRequest thirdPartyClient;

    private WechatPayManager(Context context) {
        String wechatAppId = context.getString(R.string.wechat_app_id);
        wxApi = WXAPIFactory.createWXAPI(context, wechatAppId, true);
        // The API is registered once, with the app id from resources, when the shared instance is
        // built.
        wxApi.registerApp(wechatAppId);

        thirdPartyClient = ThirdPartyRequest.DEFAULT_TIMEOUT;
    }

    public static synchronized WechatPayManager getInstance(Context context) {
        if (instance == null) {
            instance = new WechatPayManager(context);
        }
        return instance;
    }

    public Single<PayResp> pay(Activity activity, PayReq req) {
        // A superseded or cancelled payment is ended with PayCancelled, not a PayResp.
        if (payObservable != null && payObservable.hasObservers()) {
            payObservable.onError(new PayCancelled());
        }
        payObservable = SingleSubject.create();

        String className = "com.chaoshensu.user.wxapi.WXPayEntryActivity";

        Class<?> wxPayEntryClass;
        try {
            // The entry activity is looked up by name; if it is absent, the call fails at once,
            // and the subject created above is left pending.
            wxPayEntryClass = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return Single.error(new ApiException(-1, "找不到" + className));
        }

        Bundle bundle = new Bundle();
        req.toBundle(bundle);
        Intent intent = new Intent();
        intent.putExtra("is_call_pay", true);
        intent.putExtra("pay_request_data", bundle);
        intent.setClass(activity, wxPayEntryClass);
        // 2998 is the request code that onPayResult() matches; the request travels as a bundle
        // under pay_request_data with is_call_pay set.
        activity.startActivityForResult(intent, 2998);
        return payObservable;
    }

    public IWXAPI getApi() {
        return wxApi;
    }

    public boolean onPayResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 2998) {
            // Any other result code for 2998 emits nothing yet still returns true, leaving the
            // Single waiting.
            if (resultCode == Activity.RESULT_CANCELED) {
                payObservable.onError(new PayCancelled());
            } else if (resultCode == -100) {
                ApiException exception = (ApiException) data.getSerializableExtra("exception");
                payObservable.onError(exception);
            } else if (resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getBundleExtra("pay_response_data");
                PayResp response = new PayResp();
                response.fromBundle(bundle);
                payObservable.onSuccess(response);
            }
            return true;
        }

        // False tells the caller that the result belongs to some other request.
        return false;
    }

    public void release() {

        // Cancels on the same shared ThirdPartyRequest client that AlipayManager.release() cancels.
        thirdPartyClient.cancelAll();

        // Unlike AlipayManager.release(), the shared instance is kept, so the next getInstance()
        // returns this same object.
        if (payObservable != null && payObservable.hasObservers()) {
            payObservable.onError(new PayCancelled());
        }
    }
}
