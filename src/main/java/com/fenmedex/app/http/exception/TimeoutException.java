/*
 * Timeout failure whose message is supplied by ResultCode.http_timeout.
 */
package com.fenmedex.app.http.exception;

import com.fenmedex.app.application.ResultCode;

public class TimeoutException extends HttpException {

    public TimeoutException() {
        super(ResultCode.http_timeout.getMessage());
    }

}
