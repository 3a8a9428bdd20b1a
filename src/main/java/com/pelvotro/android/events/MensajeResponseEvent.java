/*
 * Bus event carrying a list of any Mensaje subtype together with the TipoMensaje that marks which
 * kind it holds.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Mensaje;
import com.pelvotro.android.model.TipoMensaje;

import java.util.List;

public class MensajeResponseEvent {
    private final TipoMensaje tipoMensaje;
    /**
     * The wildcard type lets a list of any Mensaje subtype be passed in without copying.
     */
    private List<? extends Mensaje> mensajes;

    public MensajeResponseEvent(List<? extends Mensaje> mensajes, TipoMensaje tipoMensaje) {
        this.mensajes = mensajes;
        this.tipoMensaje = tipoMensaje;
    }

    /**
     * Read-only use: the list is handed on as a list of Mensaje.
     */
    @SuppressWarnings("unchecked")
    public List<Mensaje> getMensajes() {
        return (List<Mensaje>) mensajes;
    }

    public TipoMensaje getTipoMensaje() {
        return tipoMensaje;
    }
}
