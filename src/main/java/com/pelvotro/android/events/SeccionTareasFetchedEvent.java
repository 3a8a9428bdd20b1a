/*
 * Bus event wrapping one Seccion of Tarea items, set in the constructor and read through
 * getSeccion.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.adapter.list.Seccion;
import com.pelvotro.android.model.Tarea;

public class SeccionTareasFetchedEvent {
    private Seccion<Tarea> seccion;

    public SeccionTareasFetchedEvent(Seccion<Tarea> seccion) {
        this.seccion = seccion;
    }

    public Seccion<Tarea> getSeccion() {
        return seccion;
    }
}
