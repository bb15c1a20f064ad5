package com.fenmedex.app.api.net;

import c.b.d.d_2;

import okhttp3.Call;

/**
 * Disposing cancels the OkHttp call, and multipartObservable then drops the "Canceled" IOException
 * that follows.
 */
final class CallDisposable implements d_2 {
    private final Call call;

    private CallDisposable(Call call) {
        this.call = call;
    }

    static d_2 fromCall(Call call) {
        return new CallDisposable(call);
    }

    @Override
    public void a() {
        call.cancel();
    }
}
