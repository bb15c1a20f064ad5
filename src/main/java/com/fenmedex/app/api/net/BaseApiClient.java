/*
 * Wraps Volley and OkHttp behind callback and RxJava Single methods for JSON, plain text, bitmaps
 * and multipart uploads. Volley runs over the same OkHttpClient, whose cookie jar reads and writes
 * the WebView cookie store, so cookies are shared by both stacks and by web views. Each request
 * gets the shared retry policy and the default headers merged with the caller's. Each Single
 * queues its request on subscription, cancels it on disposal and delivers on the main thread.
 * Failures become the app's HttpException types through mapVolleyError, on which the overridable
 * unwrapError, handleError and printAndMapError build.
 */
package com.fenmedex.app.api.net;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.j256.simplemagic.ContentType;
import com.orhanobut.logger.Logger;
import com.fenmedex.app.api.net.NetworkCallbacks.ErrorCallback;
import com.fenmedex.app.api.net.NetworkCallbacks.ProgressListener;
import com.fenmedex.app.api.net.NetworkCallbacks.SuccessCallback;
import com.fenmedex.app.http.exception.AuthFailedException;
import com.fenmedex.app.http.exception.HttpException;
import com.fenmedex.app.http.exception.NetworkException;
import com.fenmedex.app.http.exception.NoConnectionException;
import com.fenmedex.app.http.exception.NotFoundException;
import com.fenmedex.app.http.exception.ParseErrorException;
import com.fenmedex.app.http.exception.ServerException;
import com.fenmedex.app.http.exception.TimeoutException;
import com.fenmedex.app.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("UnusedReturnValue")
public abstract class BaseApiClient {
    /**
     * Used to move upload progress onto the main thread, since progress is reported from the
     * thread writing the request body.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private final RequestQueue requestQueue;
    /**
     * Shared by every request of this instance: one retry after the first attempt, with backoff
     * multiplier 1.0.
     */
    private final RetryPolicy retryPolicy;
    private OkHttpClient okHttpClient;

    {
        // Instance initializer, run for every instance before the constructor body, so each client
        // owns a separate Volley queue whose HTTP stack opens connections through OkHttp.
        requestQueue = Volley.newRequestQueue(MyApplication.getAppContext(), new HurlStack() {
            {
                // This block must stay above the client field: initializers run in textual order,
                // so okHttpClient is set before OkUrlFactory wraps it, and swapping them would
                // hand the factory a null client.
                okHttpClient = new OkHttpClient.Builder().cookieJar(new CookieJarImpl()).build();
            }

            private OkUrlFactory client = new OkUrlFactory(okHttpClient);

            @Override
            protected HttpURLConnection createConnection(URL url) throws IOException {
                return client.open(url);
            }
        });
    }

    /**
     * Timeout is in milliseconds; e.g. 10000 gives each request a 10-second starting timeout.
     */
    BaseApiClient(@IntRange(from = 1000) int timeout) {
        this.retryPolicy = new DefaultRetryPolicy(timeout, 1, 1.0F);
    }

    @NonNull
    protected HashMap<String, String> defaultHeaders() {
        return new HashMap<String, String>() {{
            put("X-Requested-With", "XMLHttpRequest");
        }};
    }

    /**
     * Queues a callback-style JSON request at once and returns it so the caller can cancel it. An
     * HttpException thrown by the success callback goes to the error callback instead. A null
     * callback simply drops that outcome.
     */
    @SuppressWarnings("unchecked")
    private JsonObjectRequest jsonRequest(int method
            , @NonNull String url
            , @Nullable JSONObject data
            , @Nullable final Map<String, String> headers
            , @Nullable final SuccessCallback<JSONObject> successCallback
            , @Nullable final ErrorCallback errorCallback
    ) {
        JsonObjectRequest request = new JsonObjectRequest(method, url, data, response -> {
            Logger.v(response.toString());
            if (successCallback != null) {
                try {
                    successCallback.onSuccess(response);
                } catch (HttpException e) {
                    if (errorCallback != null) {
                        errorCallback.onError(e);
                    }
                }
            }
        }, volleyError -> {
            // Goes through handleError, so subclass handling such as AppRequest's logout also
            // applies to callback requests.
            HttpException exception = handleError(volleyError);
            if (errorCallback != null) {
                errorCallback.onError(exception);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headerMaps = new HashMap<>(defaultHeaders());
                if (headers != null) {
                    headerMaps.putAll(headers);
                }
                return headerMaps;
            }
        };
        request.setShouldCache(false).setRetryPolicy(retryPolicy);
        requestQueue.add(request);
        return request;
    }

    /**
     * Params are merged into the URL query by UrlUtils.buildUrl; null params leave the URL
     * untouched.
     */
    public JsonObjectRequest getJson(@NonNull String url
            , @Nullable Map<String, ?> params
            , @Nullable final Map<String, String> headers
            , @Nullable final SuccessCallback<JSONObject> successCallback
            , @Nullable final ErrorCallback errorCallback
    ) {
        if (params != null) {
            url = UrlUtils.buildUrl(url, params);
        }
        return jsonRequest(Request.Method.GET, url, null, headers, successCallback, errorCallback);
    }

    public JsonObjectRequest postJson(@NonNull String url
            , @Nullable JSONObject data
            , @Nullable final Map<String, String> headers
            , @Nullable final SuccessCallback<JSONObject> successCallback
            , @Nullable final ErrorCallback errorCallback
    ) {
        return jsonRequest(Request.Method.POST, url, data, headers, successCallback, errorCallback);
    }

    /**
     * Builds a cold Single, so each subscription queues a new StringRequest. Failures are mapped
     * by unwrapError only, without the JSON body step of handleError. params become the form body
     * through getParams; the GET helper passes null.
     */
    protected Single<String> stringObservable(int method,
                                           @NonNull String url,
                                           @Nullable Map<String, String> params,
                                           @Nullable Map<String, String> headers) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            StringRequest request = new StringRequest(method
                    , url,
                    response -> {
                        Logger.v(response);
                        emitter.onSuccess(response);
                    },
                    volleyError -> emitter.onError(unwrapError(volleyError))) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    // defaultHeaders returns a fresh map, so adding the caller's headers here
                    // changes no shared state.
                    HashMap<String, String> headerMaps = defaultHeaders();
                    if (headers != null) {
                        headerMaps.putAll(headers);
                    }
                    return headerMaps;
                }

                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };
            request.setShouldCache(false).setRetryPolicy(retryPolicy);
            requestQueue.add(request);
            // The request is already queued here; disposing cancels it.
            emitter.setCancellable(StringRequestDisposable.fromStringRequest(request));

        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<String> getStringObservable(@NonNull String url
            , @Nullable Map<String, ?> params
            , @Nullable final Map<String, String> headers
    ) {
        if (params != null) {
            url = UrlUtils.buildUrl(url, params);
        }
        return stringObservable(Request.Method.GET, url, null, headers);
    }

    /**
     * Same pattern as stringObservable, but the reply is parsed as a JSONObject and failures pass
     * through handleError. A JSON error body therefore becomes a ServerException built from that
     * JSON, and subclass overrides apply.
     */
    protected Single<JSONObject> jsonObservable(int method
            , @NonNull String url
            , @Nullable JSONObject data
            , @Nullable final Map<String, String> headers
    ) {
        return Single.create((SingleOnSubscribe<JSONObject>) emitter -> {
            JsonObjectRequest request = new JsonObjectRequest(method
                    , url
                    , data
                    , response -> {
                        Logger.v(response.toString());
                        emitter.onSuccess(response);
                    },
                    volleyError -> emitter.onError(handleError(volleyError))) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headerMaps = new HashMap<>(defaultHeaders());
                    if (headers != null) {
                        headerMaps.putAll(headers);
                    }
                    return headerMaps;
                }
            };
            request.setShouldCache(false).setRetryPolicy(retryPolicy);
            requestQueue.add(request);
            emitter.setCancellable(JsonRequestDisposable.fromJsonRequest(request));
        }).observeOn(AndroidSchedulers.mainThread());
    }

    public Single<JSONObject> getJsonObservable(@NonNull String url
            , @Nullable Map<String, ?> params
            , @Nullable final Map<String, String> headers) {
        if (params != null) {
            url = UrlUtils.buildUrl(url, params);
        }
        return jsonObservable(Request.Method.GET, url, null, headers);
    }

    public Single<JSONObject> postJsonObservable(@NonNull String url
            , @Nullable JSONObject data
            , @Nullable final Map<String, String> headers) {
        return jsonObservable(Request.Method.POST, url, data, headers);
    }

    /**
     * Unlike text and JSON, bitmaps may come from Volley's cache. Width and height 0 keep the full
     * size. RGB_565 stores 2 bytes per pixel with no alpha, so a 1000x1000 image takes 2,000,000
     * bytes instead of 4,000,000 in ARGB_8888.
     */
    public Single<Bitmap> loadBitmap(@NonNull String url) {
        return Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
            ImageRequest request = new ImageRequest(url
                    , BitmapListener.listenerFor(emitter)
                    , 0
                    , 0
                    , ImageView.ScaleType.CENTER_INSIDE
                    , Bitmap.Config.RGB_565,
                    (Response.ErrorListener) error -> emitter.onError(printAndMapError(error))
            );
            request.setShouldCache(true).setRetryPolicy(retryPolicy);
            requestQueue.add(request);
            emitter.setCancellable(ImageRequestDisposable.fromImageRequest(request));
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Detects the file's MIME type from its content on the io scheduler, then uploads through
     * multipartObservable. Any error during detection falls back to the generic type of
     * ContentType.OTHER instead of failing the upload. This includes a null match, whose
     * getMimeType call throws.
     */
    public Single<String> uploadFileObservable(@NonNull String url
            , @NonNull String fileKeyName
            , @NonNull File file
            , @Nullable Map<String, String> params
            , @Nullable Map<String, String> headers
            , @Nullable ProgressListener progressListener) {

        return Single.fromCallable(() -> {
            com.j256.simplemagic.ContentInfoUtil detector = new com.j256.simplemagic.ContentInfoUtil();
            String contentType = detector.findMatch(file).getMimeType();
            //noinspection ConstantConditions
            return contentType;
        }).onErrorReturnItem(ContentType.OTHER.getMimeType()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap((io.reactivex.functions.Function<String, SingleSource<? extends String>>) s -> {
            MediaType mimeType = MediaType.parse(s);
            RequestBody fileBody = RequestBody.create(mimeType, file);
            return multipartObservable(url, fileKeyName, file.getName(), fileBody, params, headers, progressListener);
        });
    }

    /**
     * Runs the upload with OkHttp directly, blocking on a new thread and delivering on the main
     * thread. Form fields are added before the file part, and the whole body is wrapped so written
     * bytes report progress. The read timeout is the retry policy's current timeout. newBuilder
     * keeps the shared client's cookie jar and dispatcher, so cancelAll also stops uploads.
     */
    protected Single<String> multipartObservable(@NonNull String url
            , @NonNull String fileKeyName
            , @NonNull String fileName
            , @NonNull RequestBody fileBody
            , @Nullable Map<String, String> params
            , @Nullable Map<String, String> headers
            , @Nullable ProgressListener progressListener) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder();
            bodyBuilder.setType(MultipartBody.FORM);

            if (params != null) {
                for (String key : params.keySet()) {
                    bodyBuilder.addFormDataPart(key, params.get(key));
                }
            }

            bodyBuilder.addPart(MultipartBody.Part.createFormData(fileKeyName, fileName, fileBody));

            RequestBody requestBody = io.github.lizhangqu.coreprogress.ProgressHelper.withProgress(bodyBuilder.build(), new io.github.lizhangqu.coreprogress.ProgressListener() {
                @Override
                public void onProgressChanged(long totalBytesWritten, long totalBytesRemaining,
                              float progress, float networkSpeed) {
                    if (progressListener != null) {
                        // Posting keeps the listener on the main thread instead of the writing
                        // thread.
                        mainHandler.post(() -> progressListener.onProgress(progress));
                    }
                }
            });

            okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder();
            requestBuilder.url(url).post(requestBody);
            if (headers != null) {
                for (String key : headers.keySet()) {
                    // header() replaces an earlier value of the same name, so each key yields one
                    // header.
                    requestBuilder.header(key, headers.get(key));
                }
            }

            okhttp3.Request request = requestBuilder.build();
            Call uploadCall = okHttpClient
                    .newBuilder()
                    .readTimeout(retryPolicy.getCurrentTimeout(), TimeUnit.MILLISECONDS)
                    .build()
                    .newCall(request);

            // Registered before execute, so disposing the Single while the call blocks cancels it.
            emitter.setCancellable(CallDisposable.fromCall(uploadCall));

            // try-with-resources closes the response on every path; a missing body is read as an
            // empty string.
            try (okhttp3.Response response = uploadCall.execute()) {
                ResponseBody responseBody = response.body();
                String body = responseBody == null ? "" : responseBody.string();
                Logger.v(body);
                if (response.isSuccessful()) {
                    emitter.onSuccess(body);
                } else {
                    // Non-2xx statuses become exceptions: 401 and 403 give AuthFailedException,
                    // 404 gives NotFoundException, and any other code gives a ServerException
                    // built from the body text.
                    switch (response.code()) {
                        case HttpURLConnection.HTTP_UNAUTHORIZED:
                        case HttpURLConnection.HTTP_FORBIDDEN:
                            throw new AuthFailedException();
                        case HttpURLConnection.HTTP_NOT_FOUND:
                            throw new NotFoundException();
                        default:
                            throw new ServerException(body);
                    }
                }
            } catch (IOException e) {
                String message = e.getMessage();
                // OkHttp reports a cancelled call as an IOException with message "Canceled"; that
                // case is neither logged nor emitted.
                if (!"Canceled".equals(message)) {
                    Logger.e(e.getLocalizedMessage());
                    emitter.onError(mapIoError(e));
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Order matters: in Volley, NoConnectionError is a subclass of NetworkError. It must be tested
     * first, or offline failures would come out as NetworkException.
     */
    private HttpException mapVolleyError(@NonNull VolleyError volleyError) {
        HttpException exception;
        if (volleyError instanceof TimeoutError) {
            exception = new TimeoutException();
        } else if (volleyError instanceof NoConnectionError) {
            exception = new NoConnectionException();
        } else if (volleyError instanceof NetworkError) {
            exception = new NetworkException();
        } else if (volleyError instanceof ParseError) {
            exception = new ParseErrorException();
        } else if (volleyError instanceof AuthFailureError) {
            exception = new AuthFailedException();
        } else if (volleyError instanceof ServerError) {
            if (volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                exception = new NotFoundException();
            } else {
                String errorMsg;
                try {
                    byte[] htmlBodyBytes = volleyError.networkResponse.data;
                    // HttpHeaderParser.parseCharset falls back to ISO-8859-1 when Content-Type
                    // names no charset; an unsupported name falls back to the platform default
                    // below.
                    errorMsg = new String(htmlBodyBytes, HttpHeaderParser.parseCharset(volleyError.networkResponse.headers));
                } catch (UnsupportedEncodingException e) {
                    errorMsg = new String(volleyError.networkResponse.data);
                }
                Logger.e("服务端返回错误信息：%s", errorMsg);
                exception = new ServerException(errorMsg);
            }
        } else {
            // Any other VolleyError is wrapped as a generic HttpException.
            exception = new HttpException(volleyError);
        }
        return exception;
    }

    @CallSuper
    protected HttpException unwrapError(@NonNull VolleyError volleyError) {
        return mapVolleyError(volleyError);
    }

    /**
     * Prints the stack trace and maps the error. If the result is a ServerException whose message
     * parses as a JSON object, it is replaced by a ServerException built from that JSON. E.g. a
     * message {"msg":"x"} becomes the JSON form, while "Bad gateway" stays as text.
     */
    @CallSuper
    protected HttpException handleError(@NonNull VolleyError volleyError) {
        volleyError.printStackTrace();
        HttpException exception = mapVolleyError(volleyError);
        if (exception instanceof ServerException) {
            ServerException serverException = (ServerException) exception;
            JSONObject json;
            try {
                json = new JSONObject(serverException.getLocalizedMessage());
            } catch (JSONException e) {
                json = null;
            }
            if (json != null) {
                exception = new ServerException(json);
            }
        }
        return exception;
    }

    /**
     * Used by loadBitmap: the stack trace plus the plain mapping, with no JSON parsing of the
     * body.
     */
    @CallSuper
    protected HttpException printAndMapError(@NonNull VolleyError volleyError) {
        volleyError.printStackTrace();
        return mapVolleyError(volleyError);
    }

    /**
     * Maps OkHttp upload failures the way mapVolleyError maps Volley's. Socket or connect timeouts
     * become TimeoutException, an unresolvable host NetworkException, a refused connection
     * NoConnectionException, and anything else is wrapped.
     */
    @NonNull
    private HttpException mapIoError(@NonNull IOException e) {
        HttpException exception;
        if (e instanceof SocketTimeoutException
                || e instanceof ConnectTimeoutException) {
            exception = new TimeoutException();
        } else if (e instanceof UnknownHostException) {
            exception = new NetworkException();
        } else if (e instanceof ConnectException) {
            exception = new NoConnectionException();
        } else {
            exception = new HttpException(e);
        }
        return exception;
    }

    /**
     * Cancels every Volley request of this instance's queue and every OkHttp call on its
     * dispatcher, uploads included.
     */
    public void cancelAll() {
        requestQueue.cancelAll(request -> true);
        okHttpClient.dispatcher().cancelAll();
    }

    /**
     * Bridges OkHttp cookies to the WebView CookieManager, so cookies from API responses are
     * visible to web views and cookies set in web views go out with API requests.
     */
    private static class CookieJarImpl implements CookieJar {
        private CookieManager cookieManager;

        public CookieJarImpl() {
            this.cookieManager = CookieManager.getInstance();
        }

        @Override
        public void saveFromResponse(@NonNull HttpUrl httpUrl, @NonNull List<Cookie> list) {
            // Each cookie is stored in its Set-Cookie form under the response URL.
            for (Cookie cookie : list) {
                cookieManager.setCookie(httpUrl.toString(), cookie.toString());
            }
            // Persists the store: CookieSyncManager.sync before Lollipop, where
            // CookieManager.flush is unavailable, and flush from Lollipop on.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.getInstance().sync();
            } else {
                cookieManager.flush();
            }
        }

        @Override
        public List<Cookie> loadForRequest(@NonNull HttpUrl httpUrl) {
            List<Cookie> cookieList = new ArrayList<>();
            String cookies = cookieManager.getCookie(httpUrl.toString());
            if (cookies != null) {
                // getCookie returns text such as "a=1; b=2", which splits into "a=1" and "b=2"; a
                // comma stays in its value. A part that is no cookie is left out.
                String[] allCookies = cookies.split(";");
                for (String cookie : allCookies) {
                    // Parsing against the request URL binds each cookie to that URL's host, since
                    // the stored text carries no attributes.
                    Cookie parsed = Cookie.parse(httpUrl, cookie.trim());
                    if (parsed != null) {
                        cookieList.add(parsed);
                    }
                }
            }
            return cookieList;
        }
    }
}
