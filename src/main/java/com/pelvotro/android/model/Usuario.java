/*
 * Holds the logged-in parent's profile. Only the username can be changed after creation, and the
 * photo is kept as text.
 */
package com.pelvotro.android.model;

/**
 * Usuario logeado (el padre o la madre)
 */
public class Usuario {

    /**
     * A boxed Long, so an absent id stays null and not 0.
     */
    private Long id;
    private String username;
    private String nombre;
    private String apellido;
    private String email;
    private String foto;

    public Long getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNombre() {
        return nombre;
    }

    public String getApellido() {
        return apellido;
    }

    public String getEmail() {
        return email;
    }

    public String getFoto() {
        return foto;
    }
}
