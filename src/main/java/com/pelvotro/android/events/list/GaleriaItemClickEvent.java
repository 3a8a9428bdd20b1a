package com.pelvotro.android.events.list;

import com.pelvotro.android.model.Galeria;

/**
 * Evento lanzado al seleccionar un ítem en la lista de galerías
 */
public class GaleriaItemClickEvent {

    /**
     * Carries the tapped galería to subscribers as given, including null.
     */
    private Galeria galeria;

    public GaleriaItemClickEvent(Galeria galeria) {
        this.galeria = galeria;
    }

    public Galeria getGaleria() {
        return galeria;
    }
}
