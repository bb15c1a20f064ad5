/*
 * Runs an Alipay order string through the SDK's PayTask on a worker thread and turns the returned
 * result map into calls on a Callback<JSONObject>. One shared instance holds a weak reference to
 * the activity it was first built with. pay() installs a fresh PayResultHandler, and the worker
 * hands the raw map to it as a message. release() drops queued messages, cancels the shared
 * request client and clears the instance so the next getInstance() builds a new one.
 */
package com.fenmedex.app.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.app.PayResultStatus;
import com.fenmedex.app.api.net.ThirdPartyRequest;
import com.fenmedex.app.application.ApiException;
import com.fenmedex.app.application.Callback;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝支付管理类
 */
public class AlipayManager {

    /**
     * Set by getInstance() and cleared only by release(); until then, activities passed to later
     * getInstance() calls are ignored.
     */
    private static AlipayManager instance = null;

    /**
     * Weak, so the manager does not keep the activity alive; if it has been collected, the worker
     * does nothing and no callback fires.
     */
    private WeakReference<Activity> activityRef;
    private Handler handler;
    private Thread thread;

    private ThirdPartyRequest thirdPartyClient;

    private static class PayResultHandler extends Handler {

        private com.fenmedex.app.application.Callback<JSONObject> callback = null;

        PayResultHandler(com.fenmedex.app.application.Callback<JSONObject> callback) {
            this.callback = callback;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            // Only what=1 is handled; any other message is ignored.
            switch (msg.what) {
                case 1: {
                    Map<String, String> result = (Map<String, String>) msg.obj;

                    String resultInfo = result.get("result");
                    JSONObject resultInfoJson = new JSONObject();
                    try {
                        // If the result text does not parse, the empty object made above is passed
                        // on instead.
                        resultInfoJson = new JSONObject(resultInfo);
                    } catch (JSONException ignored) {
                    }

                    String resultStatus = result.get("resultStatus");

                    // A missing resultStatus is treated as the FAILED code, so it reaches onError
                    // below.
                    PayResultStatus status = PayResultStatus.fromStatus(resultStatus == null
                            ? PayResultStatus.FAILED.getStatus() : Integer.parseInt(resultStatus));

                    if (status == PayResultStatus.SUCCEEDED || status == PayResultStatus.PAY_WAITTING) {
                        if (callback != null) {
                            callback.onSuccess(resultInfoJson);
                        }
                    } else if (status == PayResultStatus.CANCELED) {
                        if (callback != null) {
                            callback.onComplete();
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(new ApiException(status.getStatus(), status.getMemo()));
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * private constructor
     */
    private AlipayManager(@NonNull Activity activity) {
        activityRef = new WeakReference<>(activity);

        thirdPartyClient = ThirdPartyRequest.DEFAULT_TIMEOUT;
    }

    public static synchronized AlipayManager getInstance(@NonNull Activity activity) {
        if (instance == null) {
            instance = new AlipayManager(activity);
        }
        return instance;
    }

    /**
     * payV2 runs on a new thread and its result is posted as what=1. The thread reads the handler
     * field when it sends, so an earlier payment still running reports to the newest callback, and
     * a payment that ends after release() reports to none.
     */
    public void pay(String order, Callback<JSONObject> callback) {

        // A Handler made this way binds to the calling thread's Looper, so pay() must be called on
        // a Looper thread, and the callbacks run there.
        handler = new AlipayManager.PayResultHandler(callback);
        thread = new Thread(() -> {
            Activity act = activityRef.get();
            if (act != null) {
                PayTask alipay = new PayTask(act);
                // payV2 blocks until the payment flow returns, which is why it runs off the
                // calling thread.
                Map<String, String> result = alipay.payV2(order, false);
                Log.i("alipay result", result.toString());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                Handler resultHandler = handler;
                if (resultHandler != null) {
                    resultHandler.sendMessage(msg);
                }
            }
        });
        thread.start();
    }

    public void release() {

        if (thread != null && !thread.isInterrupted()) {
            thread.interrupt();
            thread = null;
        }

        if (handler != null) {
            // Passing null removes every queued message, so a result already posted but not yet
            // handled is dropped.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Cancels on the shared ThirdPartyRequest.DEFAULT_TIMEOUT client, which
        // WechatPayManager.release() also cancels.
        thirdPartyClient.cancelAll();

        instance = null;
    }
}
