/*
 * Bus event pairing a message id with a read flag; both fields are final boxed types and may be
 * null.
 */
package com.pelvotro.android.events;

public class MensajeLeidoEvent {

    private final Long mensajeId;
    private final Boolean leido;

    public MensajeLeidoEvent(Long mensajeId, Boolean leido) {
        this.mensajeId = mensajeId;
        this.leido = leido;
    }

    public Long getMensajeId() {
        return mensajeId;
    }

    public Boolean isLeido() {
        return leido;
    }
}
