/*
 * Callback interfaces for the request methods. The success callback may throw HttpException to
 * turn a reply into a failure; the others report errors and upload progress.
 */
package com.fenmedex.app.api.net;

import android.support.annotation.NonNull;

import com.fenmedex.app.http.exception.HttpException;

public class NetworkCallbacks {
    public interface ErrorCallback {
        void onError(@NonNull HttpException e);
    }

    public interface SuccessCallback<T> {
        void onSuccess(@NonNull T result) throws HttpException;
    }

    public interface ProgressListener {
        void onProgress(float progress);
    }
}
