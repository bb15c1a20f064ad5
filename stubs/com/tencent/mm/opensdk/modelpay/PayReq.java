// Stand-in for the WeChat open SDK's PayReq (com.tencent.mm.opensdk.modelpay): the payment request
// built from the merchant server's prepay order.
package com.tencent.mm.opensdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Unlike the SDK's PayReq, this stub has no checkArgs or getType, and its bundle holds only the
 * eight fields below.
 */
public class PayReq extends BaseReq {

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
    /** The app's own data, handed back unchanged in the PayResp. */
    public String extData;

    public void toBundle(Bundle bundle) {
        bundle.putString("wxapi_payreq_appid", appId);
        bundle.putString("wxapi_payreq_partnerid", partnerId);
        bundle.putString("wxapi_payreq_prepayid", prepayId);
        bundle.putString("wxapi_payreq_packagevalue", packageValue);
        bundle.putString("wxapi_payreq_noncestr", nonceStr);
        bundle.putString("wxapi_payreq_timestamp", timeStamp);
        bundle.putString("wxapi_payreq_sign", sign);
        bundle.putString("wxapi_payreq_extdata", extData);
    }

    public void fromBundle(Bundle bundle) {
        appId = bundle.getString("wxapi_payreq_appid");
        partnerId = bundle.getString("wxapi_payreq_partnerid");
        prepayId = bundle.getString("wxapi_payreq_prepayid");
        packageValue = bundle.getString("wxapi_payreq_packagevalue");
        nonceStr = bundle.getString("wxapi_payreq_noncestr");
        timeStamp = bundle.getString("wxapi_payreq_timestamp");
        sign = bundle.getString("wxapi_payreq_sign");
        extData = bundle.getString("wxapi_payreq_extdata");
    }
}
