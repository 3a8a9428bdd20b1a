/*
 * Bus event carrying one boolean, set in the constructor and read through isEnviado.
 */
package com.pelvotro.android.events;

public class MensajeEnviadoEvent {
    private boolean enviado;

    public MensajeEnviadoEvent(boolean enviado) {
        this.enviado = enviado;
    }

    public boolean isEnviado() {
        return enviado;
    }
}
