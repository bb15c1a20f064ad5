package com.fenmedex.app.api.net;

import android.graphics.Bitmap;

import c.b.h_2;

import com.android.volley.Response;

/**
 * This is a raw listener for ImageRequest: each response is cast to Bitmap and handed to the
 * emitter.
 */
final class BitmapListener implements Response.Listener {
    private final h_2 emitter;

    private BitmapListener(h_2 emitter) {
        this.emitter = emitter;
    }

    static Response.Listener listenerFor(h_2 emitter) {
        return new BitmapListener(emitter);
    }

    @Override
    public void onResponse(Object o) {
        emitter.a((Bitmap) o);
    }
}
