/*
 * Wraps a Volley JsonObjectRequest as a Cancellable, so disposing the JSON Single cancels the
 * request and Volley then delivers nothing.
 */
package com.fenmedex.app.api.net;

import io.reactivex.functions.Cancellable;

import com.android.volley.toolbox.JsonObjectRequest;

final class JsonRequestDisposable implements Cancellable {
    private final JsonObjectRequest request;

    private JsonRequestDisposable(JsonObjectRequest request) {
        this.request = request;
    }

    static Cancellable fromJsonRequest(JsonObjectRequest request) {
        return new JsonRequestDisposable(request);
    }

    @Override
    public void cancel() {
        request.cancel();
    }
}
