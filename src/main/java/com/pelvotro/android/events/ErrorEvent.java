/*
 * Bus event for a failed request, pairing the request URL with the Throwable from its final
 * attempt.
 */
package com.pelvotro.android.events;

public class ErrorEvent {
    private String url;
    private Throwable exception;

    public ErrorEvent(String url, Throwable exception) {
        this.url = url;
        this.exception = exception;
    }

    public String getUrl() {
        return url;
    }

    public Throwable getException() {
        return exception;
    }
}
