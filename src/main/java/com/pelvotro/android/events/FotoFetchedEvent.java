/*
 * Bus event wrapping one Foto, set in the constructor and read through getFoto.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Foto;

public class FotoFetchedEvent {
    private Foto foto;

    public FotoFetchedEvent(Foto foto) {
        this.foto = foto;
    }

    public Foto getFoto() {
        return foto;
    }
}
