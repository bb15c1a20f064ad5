/*
 * Base checked exception for request failures, built from a message or a wrapped cause.
 */
package com.fenmedex.app.http.exception;

public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Exception exception) {
        super(exception);
    }

}
