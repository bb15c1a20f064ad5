/*
 * Wraps a Volley StringRequest as a Cancellable, so disposing the text Single cancels the request
 * and Volley then delivers nothing.
 */
package com.fenmedex.app.api.net;

import io.reactivex.functions.Cancellable;

import com.android.volley.toolbox.StringRequest;

final class StringRequestDisposable implements Cancellable {
    private final StringRequest request;

    private StringRequestDisposable(StringRequest request) {
        this.request = request;
    }

    static Cancellable fromStringRequest(StringRequest request) {
        return new StringRequestDisposable(request);
    }

    @Override
    public void cancel() {
        request.cancel();
    }
}
