/*
 * Wraps a Volley ImageRequest as a Cancellable, so disposing the bitmap Single cancels the request
 * and Volley then delivers nothing.
 */
package com.fenmedex.app.api.net;

import io.reactivex.functions.Cancellable;

import com.android.volley.toolbox.ImageRequest;

final class ImageRequestDisposable implements Cancellable {
    private final ImageRequest request;

    private ImageRequestDisposable(ImageRequest request) {
        this.request = request;
    }

    static Cancellable fromImageRequest(ImageRequest request) {
        return new ImageRequestDisposable(request);
    }

    @Override
    public void cancel() {
        request.cancel();
    }
}
