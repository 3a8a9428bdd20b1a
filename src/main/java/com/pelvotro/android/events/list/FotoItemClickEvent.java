package com.pelvotro.android.events.list;

import android.graphics.Bitmap;

/**
 * Evento lanzado al seleccionar un ítem en la lista de fotos galería
 */
public class FotoItemClickEvent {

    /**
     * Carries the tapped photo bitmap to subscribers as given, including null.
     */
    private Bitmap bitmap;

    public FotoItemClickEvent(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getFoto() {
        return bitmap;
    }
}
