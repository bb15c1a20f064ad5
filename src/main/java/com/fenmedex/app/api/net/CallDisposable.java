/*
 * Lets a Single cancel its OkHttp call on disposal; a cancelled call makes execute fail with an
 * IOException.
 */
package com.fenmedex.app.api.net;

import io.reactivex.functions.Cancellable;

import okhttp3.Call;

final class CallDisposable implements Cancellable {
    private final Call call;

    private CallDisposable(Call call) {
        this.call = call;
    }

    static Cancellable fromCall(Call call) {
        return new CallDisposable(call);
    }

    @Override
    public void cancel() {
        call.cancel();
    }
}
