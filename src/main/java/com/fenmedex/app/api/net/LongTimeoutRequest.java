package com.fenmedex.app.api.net;

public class LongTimeoutRequest extends BaseApiClient {
    /**
     * 10000 ms, the same as AppRequest.DEFAULT_TIMEOUT, but this instance has its own request
     * queue and OkHttp client.
     */
    public static LongTimeoutRequest LONG_TIMEOUT = new LongTimeoutRequest(10000);

    public LongTimeoutRequest(int timeout) {
        super(timeout);
    }
}
