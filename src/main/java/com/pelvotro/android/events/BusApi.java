/*
 * Event bus contract with plain posts and sticky events that are stored, fetched by type and
 * removed.
 */
package com.pelvotro.android.events;

public interface BusApi {
    void post(Object event);
    void postSticky(Object event);
    <T> T getSticky(Class<T> eventType);
    void removeSticky(Object event);
}
