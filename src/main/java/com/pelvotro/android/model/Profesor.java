package com.pelvotro.android.model;

/**
 * Profesor de un hijo, destinatario posible de un mensaje
 */
public class Profesor {

    private Long id;
    private String nombre;
    private String email;

    public Long getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Lo que muestra el desplegable de destinatarios.
     */
    @Override
    public String toString() {
        return nombre;
    }
}
