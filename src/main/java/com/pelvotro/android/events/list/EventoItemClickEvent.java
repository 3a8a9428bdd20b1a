package com.pelvotro.android.events.list;

import com.pelvotro.android.model.Evento;

/**
 * Evento lanzado al seleccionar un ítem en la lista de eventos
 */
public class EventoItemClickEvent {

    /**
     * Carries the tapped evento to subscribers as given, including null.
     */
    private Evento evento;

    public EventoItemClickEvent(Evento evento) {
        this.evento = evento;
    }

    public Evento getEvento() {
        return evento;
    }
}
