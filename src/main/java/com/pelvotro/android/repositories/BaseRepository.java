package com.pelvotro.android.repositories;

import com.pelvotro.android.events.BusApi;

/**
 * Gives subclasses the bus and a one-shot way to bypass the cache after a change has been posted.
 */
public abstract class BaseRepository {

    protected BusApi busApi;

    public BaseRepository(BusApi busApi) {
        this.busApi = busApi;
    }

    /**
     * Dictate if the requests should be done from cache or not. If the related event is posted it manages to force a
     * network request only once, but if there is no event or the event has already been consumed this returns null to
     * let the API manage if it must use the cache or not
     *
     * @param eventClass class of the sticky event to be checked
     * @return "no-cache" if the request must be fetched from network, null otherwise
     */
    public String getCacheControl(Class eventClass) {
        Object stickyRefresh = busApi.getSticky(eventClass);
        String cacheControl = null;
        if (stickyRefresh != null) {
            //remove the event, so that not more request refresh the content
            busApi.removeSticky(stickyRefresh);
            // Only the first request after the sticky event is posted gets this value; later ones
            // get null.
            cacheControl = "no-cache";
        }

        return cacheControl;
    }
}
