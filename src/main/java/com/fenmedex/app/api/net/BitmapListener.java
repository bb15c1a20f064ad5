/*
 * Adapts Volley's raw image listener to a SingleEmitter, casting the delivered object to Bitmap
 * and completing the Single with it.
 */
package com.fenmedex.app.api.net;

import android.graphics.Bitmap;

import io.reactivex.SingleEmitter;

import com.android.volley.Response;

final class BitmapListener implements Response.Listener {
    private final SingleEmitter emitter;

    private BitmapListener(SingleEmitter emitter) {
        this.emitter = emitter;
    }

    static Response.Listener listenerFor(SingleEmitter emitter) {
        return new BitmapListener(emitter);
    }

    @Override
    public void onResponse(Object o) {
        emitter.onSuccess((Bitmap) o);
    }
}
