package com.fenmedex.app.api.net;

import c.b.d.d_2;

import com.android.volley.toolbox.ImageRequest;

/**
 * Disposing cancels the image request, after which Volley delivers neither the bitmap nor an
 * error.
 */
final class ImageRequestDisposable implements d_2 {
    private final ImageRequest request;

    private ImageRequestDisposable(ImageRequest request) {
        this.request = request;
    }

    static d_2 fromImageRequest(ImageRequest request) {
        return new ImageRequestDisposable(request);
    }

    @Override
    public void a() {
        request.cancel();
    }
}
