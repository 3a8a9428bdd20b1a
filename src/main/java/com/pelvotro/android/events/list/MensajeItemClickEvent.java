package com.pelvotro.android.events.list;

import com.pelvotro.android.model.Mensaje;

/**
 * Evento lanzado al seleccionar un ítem en la lista de mensajes
 */
public class MensajeItemClickEvent {

    /**
     * Carries the tapped mensaje to subscribers as given, including null.
     */
    private Mensaje mensaje;

    public MensajeItemClickEvent(Mensaje mensaje) {
        this.mensaje = mensaje;
    }

    public Mensaje getMensaje() {
        return mensaje;
    }
}
