package com.pelvotro.android.model;

import java.util.List;

/**
 * Galería de fotos de un hijo; la miniatura viaja en Base64.
 */
public class Galeria {

    private Long id;
    private String nombre;
    private String thumbnail;
    private List<Foto> fotos;

    public Long getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<Foto> getFotos() {
        return fotos;
    }
}
