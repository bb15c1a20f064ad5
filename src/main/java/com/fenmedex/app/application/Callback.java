/*
 * Result callback for asynchronous calls, with separate paths for a value, an ApiException and
 * completion.
 */
package com.fenmedex.app.application;

public interface Callback<T> {

    void onSuccess(T t);

    void onError(ApiException error);

    void onComplete();
}
