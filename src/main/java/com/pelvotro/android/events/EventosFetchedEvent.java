/*
 * Bus event carrying a list of Evento records, kept and returned as the same reference.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Evento;

import java.util.List;

public class EventosFetchedEvent {
    private List<Evento> eventos;

    public EventosFetchedEvent(List<Evento> eventos) {
        this.eventos = eventos;
    }

    public List<Evento> getEventos() {
        return eventos;
    }
}
