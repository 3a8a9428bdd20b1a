/*
 * Requests a child's events between a start time and an end time.
 */
package com.pelvotro.android.repositories;

public interface EventoRepository {
    void fetchEventos(Long hijoId, Long fechaInicio, Long fechaFin);
}
