/*
 * Response-parsing failure whose message comes from ResultCode.http_parse_error.
 */
package com.fenmedex.app.http.exception;

import com.fenmedex.app.application.ResultCode;

public class ParseErrorException extends HttpException {

    public ParseErrorException() {
        super(ResultCode.http_parse_error.getMessage());
    }
}
