/*
 * Bus event carrying a list of Profesor records, kept and returned as the same reference.
 */
package com.pelvotro.android.events;

import com.pelvotro.android.model.Profesor;

import java.util.List;

public class ProfesoresFetchedEvent {
    private List<Profesor> profesores;

    public ProfesoresFetchedEvent(List<Profesor> profesores) {
        this.profesores = profesores;
    }

    public List<Profesor> getProfesores() {
        return profesores;
    }
}
