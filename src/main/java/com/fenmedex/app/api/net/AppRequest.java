/*
 * Sends requests through the shared client base and shapes failures for this app's own server.
 * JSON request failures go through handleError, which signs the user out on an auth failure and
 * swaps a server error for the "msg" text of its JSON body when one is present. File uploads post
 * a policy-signed multipart form and pass the XML reply through jsonParser. jsonParser turns that
 * reply into a JSONObject, and turns an XML error body into an exception carrying its message.
 */
package com.fenmedex.app.api.net;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.Single;
import io.reactivex.SingleTransformer;

import com.android.volley.VolleyError;
import com.fenmedex.app.api.SessionUtils;
import com.fenmedex.app.api.net.NetworkCallbacks.ProgressListener;
import com.fenmedex.app.http.exception.AuthFailedException;
import com.fenmedex.app.http.exception.HttpException;
import com.fenmedex.app.http.exception.ParseErrorException;
import com.fenmedex.app.http.exception.ServerException;
import com.fenmedex.app.application.MyApplication;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRequest extends BaseApiClient {

    /**
     * Each shared instance is built when the class loads and owns its own request queue and HTTP
     * client, so the application context must already be available by then; the number is the
     * timeout in milliseconds.
     */
    public static AppRequest DEFAULT_TIMEOUT = new AppRequest(10000);
    public static AppRequest SHORT_TIMEOUT = new AppRequest(3000);
    public static AppRequest LONG_TIMEOUT = new AppRequest(60000);
    /**
     * Converts the XML reply text to JSON. On a ServerException, the exception's message is read
     * as XML and its Error.Message text becomes a plain Exception. If that XML yields no object or
     * lacks Error.Message, the result is ParseErrorException. Any other error passes through
     * unchanged.
     */
    private SingleTransformer<String, JSONObject> jsonParser = single ->
            single.map(s -> new fr.arnaudguyon.xmltojsonlib.XmlToJson.Builder(s).build().toJson())
                    .onErrorResumeNext(throwable -> {
                        Single<JSONObject> jsonObjectSingle;
                        if (!(throwable instanceof ServerException)) {
                            jsonObjectSingle = Single.error(throwable);
                        } else {
                            String response = throwable.getLocalizedMessage();
                            JSONObject errorJson = new fr.arnaudguyon.xmltojsonlib.XmlToJson.Builder(response).build().toJson();
                            if (errorJson == null) {
                                jsonObjectSingle = Single.error(new ParseErrorException());
                            } else {
                                try {
                                    String errorMsg = errorJson.getJSONObject("Error").getString("Message");
                                    jsonObjectSingle = Single.error(new Exception(errorMsg));
                                } catch (JSONException e) {
                                    jsonObjectSingle = Single.error(new ParseErrorException());
                                }
                            }
                        }

                        return jsonObjectSingle;
                    });

    public AppRequest(int timeout) {
        super(timeout);
    }

    @Override
    protected HttpException handleError(VolleyError volleyError) {
        // Among the base client's methods only jsonRequest and jsonObservable call handleError, so
        // string, bitmap and upload failures never reach this logout.
        HttpException error = super.handleError(volleyError);
        if (error instanceof AuthFailedException) {
            SessionUtils.logout(MyApplication.getAppContext());
        } else if (error instanceof ServerException) {
            JSONObject json = ((ServerException) error).json;
            if (json != null) {
                // A non-empty "msg" replaces the error, e.g. a body {"msg":"Expired"} yields
                // ServerException("Expired"); a missing or empty msg keeps the error from super.
                String msg = json.optString("msg");
                if (!TextUtils.isEmpty(msg)) {
                    error = new ServerException(msg);
                }
            }
        }
        return error;
    }

    public Single<JSONObject> uploadFile(@NonNull String url
            , @NonNull String accessKeyId
            , @NonNull String policy
            , @NonNull String signature
            , @NonNull String filename
            , @NonNull File file
            , @Nullable ProgressListener progressListener
    ) {
        // The file goes under the form field "file", with no extra headers, after these policy
        // fields.
        HashMap<String, String> formParams = uploadPolicyParams(accessKeyId, policy, signature, filename);
        return uploadFileObservable(url, "file", file, formParams, null, progressListener).compose(jsonParser);

    }

    private HashMap<String, String> uploadPolicyParams(String accessKeyId, String policy, String signature, String filename) {
        return new HashMap<String, String>() {{
            put("OSSAccessKeyId", accessKeyId);
            put("policy", policy);
            put("Signature", signature);
            put("success_action_status", "201");
            put("key", filename);
        }};
    }

}
