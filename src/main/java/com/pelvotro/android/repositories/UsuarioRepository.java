/*
 * Fetches a user by username, and the hijos of a user.
 */
package com.pelvotro.android.repositories;

import com.pelvotro.android.model.Usuario;

public interface UsuarioRepository {
    void fetchUsuario(String username);

    void fetchHijos(Usuario usuario);
}
