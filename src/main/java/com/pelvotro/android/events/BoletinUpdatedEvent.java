/*
 * Bus event wrapping one Boletin, set once in the constructor and read through getBoletin.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Boletin;

public class BoletinUpdatedEvent {
    private Boletin boletin;

    public BoletinUpdatedEvent(Boletin boletin) {
        this.boletin = boletin;
    }

    public Boletin getBoletin() {
        return boletin;
    }
}
