package com.fenmedex.app.api.net;

import c.b.d.d_2;

import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Disposing cancels the JSON request, after which Volley delivers neither the response nor an
 * error.
 */
final class JsonRequestDisposable implements d_2 {
    private final JsonObjectRequest request;

    private JsonRequestDisposable(JsonObjectRequest request) {
        this.request = request;
    }

    static d_2 fromJsonRequest(JsonObjectRequest request) {
        return new JsonRequestDisposable(request);
    }

    @Override
    public void a() {
        request.cancel();
    }
}
