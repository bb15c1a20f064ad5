/*
 * Failure for having no connection, with its message taken from ResultCode.http_no_connection.
 */
package com.fenmedex.app.http.exception;

import com.fenmedex.app.application.ResultCode;

public class NoConnectionException extends HttpException {

    public NoConnectionException() {
        super(ResultCode.http_no_connection.getMessage());
    }
}
