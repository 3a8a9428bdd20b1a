/*
 * Bus event holding the URL of a request that got a non-success reply.
 */
package com.pelvotro.android.events;

public class ResponseErrorEvent {
    private String url;

    public ResponseErrorEvent(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
