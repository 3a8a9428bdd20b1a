/*
 * Requests a child's tareas for a given Periodo.
 */
package com.pelvotro.android.repositories;

import com.pelvotro.android.model.Periodo;

public interface TareaRepository {
    void fetchTareas(Long hijoId, Periodo periodo);
}
