/*
 * Gson fills the three fields from the error body by name. isTokenError is true only when
 * errorcode equals "invalidtoken", and false when errorcode is null.
 */
package com.pelvotro.android.api;

/**
 * Error body of the centro's web service.
 */
public class JsonErrorResponse {

    private static final String TOKEN_ERROR = "invalidtoken";

    private String exception;
    private String errorcode;
    private String message;

    public String getException() {
        return exception;
    }

    public String getErrorcode() {
        return errorcode;
    }

    public String getMessage() {
        return message;
    }

    public boolean isTokenError() {
        return TOKEN_ERROR.equals(errorcode);
    }
}
