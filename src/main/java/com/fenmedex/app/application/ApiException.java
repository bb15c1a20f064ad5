/*
 * Checked exception carrying an integer result code and a message, compared by both values.
 */
package com.fenmedex.app.application;

public class ApiException extends Exception {
    private int code;
    /**
     * Kept separately so getMessage and getLocalizedMessage return exactly the message passed in.
     */
    private String message;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String getLocalizedMessage() {
        return getMessage();
    }

    public int getCode() {
        return code;
    }


    @Override
    public boolean equals(Object o) {
        if (o instanceof ApiException) {
            ApiException e = (ApiException) o;
            // Two instances match only if both code and message match, so codes -41 and -42 with
            // the same text are not equal.
            if (this.getCode() == e.getCode() && this.getLocalizedMessage().equals(e.getLocalizedMessage())) {
                return true;
            }
        }
        return false;
    }
}
