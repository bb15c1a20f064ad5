/*
 * Server failure built from a plain message or from a JSON body. getMessage substitutes the
 * http_server_error text whenever the stored message is empty.
 */
package com.fenmedex.app.http.exception;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenmedex.app.application.ResultCode;

import org.json.JSONObject;

public class ServerException extends HttpException {

    /**
     * Only the JSON constructor sets this; it stays null when the exception is built from a
     * message.
     */
    public JSONObject json;

    public ServerException(String message) {
        super(message);
    }

    public ServerException(@NonNull JSONObject json) {
        super(json.toString());
        this.json = json;
    }


    @Override
    public String getMessage() {
        String message = super.getMessage();

        // Example: new ServerException((String) null) reports ResultCode.http_server_error's
        // message instead of null.
        if (TextUtils.isEmpty(message)) {

            message = ResultCode.http_server_error.getMessage();
        }

        return message;
    }
}
