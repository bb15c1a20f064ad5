package com.fenmedex.app.api.net;

import c.b.d.d_2;

import com.android.volley.toolbox.StringRequest;

/**
 * Disposing cancels the string request, after which Volley delivers neither the response nor an
 * error.
 */
final class StringRequestDisposable implements d_2 {
    private final StringRequest request;

    private StringRequestDisposable(StringRequest request) {
        this.request = request;
    }

    static d_2 fromStringRequest(StringRequest request) {
        return new StringRequestDisposable(request);
    }

    @Override
    public void a() {
        request.cancel();
    }
}
