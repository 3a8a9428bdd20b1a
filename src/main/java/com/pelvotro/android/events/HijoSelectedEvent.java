/*
 * Bus event wrapping one Hijo, set in the constructor and read through getHijo.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Hijo;

public class HijoSelectedEvent {
    private Hijo hijo;

    public HijoSelectedEvent(Hijo hijo) {
        this.hijo = hijo;
    }

    public Hijo getHijo() {
        return hijo;
    }
}
