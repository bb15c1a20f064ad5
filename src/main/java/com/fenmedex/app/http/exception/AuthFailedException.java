/*
 * Authentication failure whose message comes from ResultCode.http_auth_failed.
 */
package com.fenmedex.app.http.exception;

import com.fenmedex.app.application.ResultCode;

public class AuthFailedException extends HttpException {

    public AuthFailedException() {
        super(ResultCode.http_auth_failed.getMessage());
    }
}
