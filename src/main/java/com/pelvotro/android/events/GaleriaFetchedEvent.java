/*
 * Bus event wrapping one Galeria, set in the constructor and read through getGaleria.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Galeria;

public class GaleriaFetchedEvent {
    private Galeria galeria;

    public GaleriaFetchedEvent(Galeria galeria) {
        this.galeria = galeria;
    }

    public Galeria getGaleria() {
        return galeria;
    }
}
