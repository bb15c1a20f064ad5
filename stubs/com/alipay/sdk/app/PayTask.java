// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), which hands an order to the wallet app
// and waits for the user. The stand-in wallet's user cancels (resultStatus "6001") unless a test has
// called PayTask.setUserPays(true). Then the payment service first notifies the merchant that the
// order is paid (HTTP GET <system property backend.url>pay/notify?out_trade_no=<the order's
// out_trade_no>), and payV2 returns "9000". The order string is URL-encoded key=value pairs joined by
// '&'; out_trade_no is read from its own key or from the JSON in biz_content. payV2 blocks, so it is
// called on a worker thread.
package com.alipay.sdk.app;

import android.app.Activity;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean userPays;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook, not part of the real SDK: whether the stand-in wallet's user completes payments
     * (true) or cancels them (false, the default).
     */
    public static void setUserPays(boolean pays) {
        userPays = pays;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (!userPays) {
            return result(PayResultStatus.CANCELED, "");
        }
        String outTradeNo = outTradeNo(orderInfo);
        if (outTradeNo == null) {
            return result(PayResultStatus.FAILED, "");
        }
        notifyMerchant(outTradeNo);
        JSONObject response = new JSONObject();
        try {
            response.put("alipay_trade_app_pay_response", new JSONObject()
                    .put("code", "10000")
                    .put("msg", "Success")
                    .put("out_trade_no", outTradeNo));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result(PayResultStatus.SUCCEEDED, response.toString());
    }

    private static Map<String, String> result(PayResultStatus status, String result) {
        Map<String, String> map = new HashMap<>();
        map.put("resultStatus", String.valueOf(status.getStatus()));
        map.put("result", result);
        map.put("memo", status.getMemo());
        return map;
    }

    private static String outTradeNo(String orderInfo) {
        try {
            for (String pair : orderInfo.split("&")) {
                int eq = pair.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8");
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                if (key.equals("out_trade_no")) {
                    return value;
                }
                if (key.equals("biz_content")) {
                    String inner = new JSONObject(value).optString("out_trade_no", null);
                    if (inner != null) {
                        return inner;
                    }
                }
            }
        } catch (UnsupportedEncodingException | JSONException e) {
            return null;
        }
        return null;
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
            System.err.println("Alipay stand-in: payment notification failed: " + e);
        }
    }
}
