/*
 * Groups events into sections by period for the sectioned list. Each event is tested against four
 * named periods and added to the section of every period that includes its start date. An event
 * outside all of them goes to a section for its calendar month. Sections are built once in the
 * constructor and read through getSecciones.
 */
package com.pelvotro.android.adapter.list;

import com.pelvotro.android.model.Evento;
import com.pelvotro.android.model.Periodo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventoToSeccionConverter {

    private List<Seccion<Evento>> secciones;

    public EventoToSeccionConverter(List<Evento> eventos) {
        // Keyed by period, so events whose periods are equal as map keys share one section. The
        // section list is taken from the map values, which come in no set order.
        Map<Periodo, Seccion<Evento>> mapa = new HashMap<>();
        // A null event list gives an empty section list rather than null.
        if (eventos != null) {
            for (Evento evento : eventos) {
                List<Periodo> periodos = getPeriodoForEvento(evento);
                for (Periodo periodo : periodos) {
                    if (mapa.containsKey(periodo)) {
                        mapa.get(periodo).getElementos().add(evento);
                    } else {
                        List<Evento> eventosSeccion = new ArrayList<>();
                        eventosSeccion.add(evento);
                        Seccion<Evento> seccion = new Seccion<>(periodo, eventosSeccion);
                        mapa.put(periodo, seccion);
                    }
                }
            }
            secciones = new ArrayList<>(mapa.values());
        } else {
            secciones = new ArrayList<>();
        }
    }

    private List<Periodo> getPeriodoForEvento(Evento evento) {
        Date date = evento.getFechaInicio();
        List<Periodo> periodos = new ArrayList<>();
        // The checks are independent, so an event whose date several periods include is added to
        // each of their sections.
        if (Periodo.ESTA_SEMANA.includes(date))
            periodos.add(Periodo.ESTA_SEMANA);
        if (Periodo.SEMANA_SIGUIENTE.includes(date))
            periodos.add(Periodo.SEMANA_SIGUIENTE);
        if (Periodo.ESTE_MES.includes(date))
            periodos.add(Periodo.ESTE_MES);
        if (Periodo.MES_SIGUIENTE.includes(date))
            periodos.add(Periodo.MES_SIGUIENTE);

        // Events outside the four named periods get a period covering their whole calendar month,
        // from day 1 at 00:00 to the month's last millisecond, so the events of one month share
        // a section.
        if (periodos.isEmpty()) {
            Calendar init = Calendar.getInstance();
            init.setTime(date);
            init.set(Calendar.DAY_OF_MONTH, 1);
            init.set(Calendar.HOUR_OF_DAY, 0);
            init.set(Calendar.MINUTE, 0);
            init.set(Calendar.SECOND, 0);
            init.set(Calendar.MILLISECOND, 0);
            Calendar end = (Calendar) init.clone();
            // Example: a start of 17 March at 10:30 gives init 1 March 00:00:00.000; adding one
            // month and then subtracting one millisecond gives 31 March 23:59:59.999.
            end.add(Calendar.MONTH, 1);
            end.add(Calendar.MILLISECOND, -1);
            periodos.add(new Periodo(init.getTime(), end.getTime()));
        }

        return periodos;
    }


    public List<Seccion<Evento>> getSecciones() {
        return secciones;
    }
}
