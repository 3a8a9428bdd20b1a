/*
 * Bus event for a login outcome, built by one of two constructors that fix the result type. The
 * usuario-and-credentials constructor marks SUCCESS and leaves error null. The string constructor
 * marks ERROR and leaves usuario and credentials null. Readers should check getResultType before
 * using the other getters.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Usuario;
import com.pelvotro.android.model.json.UserCredentials;

public class LoginResponseEvent {

    public enum ResultType {SUCCESS, ERROR}

    private ResultType result;
    private Usuario usuario;
    private UserCredentials credentials;
    private String error;

    public LoginResponseEvent(Usuario usuario, UserCredentials credentials) {
        result = ResultType.SUCCESS;
        this.usuario = usuario;
        this.credentials = credentials;
    }

    public LoginResponseEvent(String error) {
        result = ResultType.ERROR;
        this.error = error;
    }

    public ResultType getResultType() {
        return result;
    }

    public Usuario getUsuario() {
        return usuario;
    }

    public UserCredentials getCredentials() {
        return credentials;
    }

    public String getError() {
        return error;
    }
}
