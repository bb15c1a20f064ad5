/*
 * Failure for a nonexistent resource, using a fixed message instead of a ResultCode one.
 */
package com.fenmedex.app.http.exception;

public class NotFoundException extends HttpException {

    public NotFoundException() {
        super("请求的资源不存在");
    }
}
