/*
 * Bus event carrying a list of Galeria records, kept and returned as the same reference.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Galeria;

import java.util.List;

public class GaleriaListFetchedEvent {
    private List<Galeria> galerias;

    public GaleriaListFetchedEvent(List<Galeria> galerias) {
        this.galerias = galerias;
    }

    public List<Galeria> getGalerias() {
        return galerias;
    }
}
