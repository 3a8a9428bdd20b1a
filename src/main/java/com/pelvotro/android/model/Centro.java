package com.pelvotro.android.model;

/**
 * Centro educativo al que se puede acceder. El picker muestra su nombre.
 */
public class Centro {

    private String nombre;
    private String url;

    public String getNombre() {
        return nombre;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return nombre;
    }
}
