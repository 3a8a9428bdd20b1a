/*
 * Bus event wrapping one NotasUrl, set in the constructor and read through getUrl.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.NotasUrl;

public class NotasUrlFetchedEvent {
    private NotasUrl url;

    public NotasUrlFetchedEvent(NotasUrl url) {
        this.url = url;
    }

    public NotasUrl getUrl() {
        return url;
    }
}
