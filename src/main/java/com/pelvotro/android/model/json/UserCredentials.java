package com.pelvotro.android.model.json;

import com.pelvotro.android.api.LoginError;

/**
 * Respuesta del login: el token, o los campos de error de LoginError.
 */
public class UserCredentials extends LoginError {

    private String token;

    public String getToken() {
        return token;
    }
}
