/*
 * Network-error failure; its message is supplied by ResultCode.http_network_error.
 */
package com.fenmedex.app.http.exception;

import com.fenmedex.app.application.ResultCode;

public class NetworkException extends HttpException {

    public NetworkException() {
        super(ResultCode.http_network_error.getMessage());
    }
}
