package com.pelvotro.android.model;

/**
 * Representa el contenedor del link a las notas de un hijo
 */
public class NotasUrl {

    private String url;

    public String getUrl() {
        return url;
    }
}
