package com.pelvotro.android.events.list;

import com.pelvotro.android.model.Boletin;

/**
 * Evento lanzado al seleccionar un ítem en la lista de boletines
 */
public class BoletinItemClickEvent {

    /**
     * Carries the tapped boletín to subscribers as given, including null.
     */
    private Boletin boletin;

    public BoletinItemClickEvent(Boletin boletin) {
        this.boletin = boletin;
    }

    public Boletin getBoletin() {
        return boletin;
    }
}
