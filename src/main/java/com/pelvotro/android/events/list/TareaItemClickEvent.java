package com.pelvotro.android.events.list;

import com.pelvotro.android.model.Tarea;

/**
 * Evento lanzado al seleccionar un ítem en la lista de tareas
 */
public class TareaItemClickEvent {

    /**
     * Carries the tapped tarea to subscribers as given, including null.
     */
    private Tarea tarea;

    public TareaItemClickEvent(Tarea tarea) {
        this.tarea = tarea;
    }

    public Tarea getTarea() {
        return tarea;
    }
}
