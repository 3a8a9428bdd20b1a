/*
 * Bus event wrapping one Usuario, set in the constructor and read through getUsuario.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Usuario;

public class UsuarioFetchedEvent {
    private Usuario usuario;

    public UsuarioFetchedEvent(Usuario usuario) {
        this.usuario = usuario;
    }

    public Usuario getUsuario() {
        return usuario;
    }
}
