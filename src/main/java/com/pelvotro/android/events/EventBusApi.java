/*
 * Forwards each BusApi call to the process-wide EventBus.getDefault(), so every caller of this
 * class shares one bus and one set of sticky events.
 */
package com.pelvotro.android.events;

import org.greenrobot.eventbus.EventBus;

/**
 * BusApi over EventBus.getDefault(), the bus the screens and adapters use.
 */
public class EventBusApi implements BusApi {

    @Override
    public void post(Object event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public <T> T getSticky(Class<T> eventType) {
        // Gives null when no sticky event of that type is held.
        return EventBus.getDefault().getStickyEvent(eventType);
    }

    @Override
    public void removeSticky(Object event) {
        EventBus.getDefault().removeStickyEvent(event);
    }
}
